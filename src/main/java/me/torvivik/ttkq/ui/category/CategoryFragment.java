/*
 * Shows categories as two linked lists: a vertical column of parent tags and a three-column grid
 * that holds each parent as a full-width header followed by its children. onViewCreated binds the
 * views, attaches the presenter and asks it to load, and the presenter answers through
 * showCategories or showError. Tapping a tag centres it and jumps the grid to that parent's
 * header. Scrolling the grid selects the tag of the first visible node, so the two lists stay in
 * step through the position and parentIndex the presenter stores on each node. Tapping a child
 * opens a search for it.
 */
package me.torvivik.ttkq.ui.category;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import java.util.List;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.sdk.data.beans.category.CategoryNode;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.BaseListAdapter;
import me.torvivik.ttkq.adapter.CategoryAdapter;
import me.torvivik.ttkq.adapter.CategoryIndexAdapter;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.Navigator;

/**
 * 分类
 */
public class CategoryFragment extends BaseFragment implements CategoryContract.CategoryView {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.rv_index_category)
    RecyclerView mIndexCategoryRV;
    @BindView(R.id.rv_all_category)
    RecyclerView mAllCategoryRV;

    @BindView(R.id.scroll_top)
    ScrollTopLayout mScrollTopLayout;

    /**
     * The adapters and the presenter live as long as the fragment, so a recreated view reuses
     * them; the presenter is attached in onViewCreated and detached in onDestroyView.
     */
    private final CategoryIndexAdapter indexAdapter = new CategoryIndexAdapter();
    private final CategoryAdapter allAdapter = new CategoryAdapter();

    private final CategoryPresenter presenter = new CategoryPresenter();
    private Unbinder unbinder;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since every @BindView field used below is null until then.
        unbinder = ButterKnife.bind(this, view);

        // The view is attached before loadData so that the result has a view to reach.
        presenter.attachView(this);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData();
            }
        });

        mLoadingLayout.setOnRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                presenter.loadData();
            }
        });

        setupRecyclerViews();

        // This is the initial load. Pull-to-refresh and the loading layout's retry call the same
        // method, so each result replaces both lists as a whole.
        presenter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound view fields, and detachView passes the running request to
        // Disposables.dispose, so neither is left tied to the destroyed view.
        unbinder.unbind();
        presenter.detachView();
    }

    private void setupRecyclerViews() {
        // This is 40dp in pixels, the height assumed for one tag when centring it. The offset
        // center - offset / 2 puts the tag's top that far down: a 600px list with 120px tags gives
        // 300 - 60 = 240, which leaves the tag in the middle.
        final int offset = DensityUtils.dpToPx(40);

        // 分类快捷标签
        final LinearLayoutManager indexLayoutManager =
                new LinearLayoutManager(getContext());
        final DefaultItemAnimator animator = new DefaultItemAnimator();
        // Change animations are off, so rows rebound by a change notification are redrawn in place
        // instead of cross-fading.
        animator.setSupportsChangeAnimations(false);
        mIndexCategoryRV.setItemAnimator(animator);
        mIndexCategoryRV.setLayoutManager(indexLayoutManager);
        indexAdapter.setItemClickListener(new BaseListAdapter.OnItemClickListener<CategoryNode>() {
            @Override
            public void onItemClick(View view, int position, CategoryNode item) {
                if (item == null) {
                    return;
                }
                int center = mIndexCategoryRV.getHeight() / 2;
                int itemOffset = center - offset / 2;
                indexLayoutManager.scrollToPositionWithOffset(position, itemOffset);
                indexAdapter.selectCategory(position);

                // getPosition is the parent's index in the grid list, set by the presenter, so an
                // offset of 0 puts its header row at the top of the grid.
                int pos = item.getPosition();
                ((LinearLayoutManager) mAllCategoryRV.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
            }
        });

        // 所有分类标签
        final GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getContext(), 3);
        // Parent nodes fill all three spans, so each group starts on its own header row, and
        // children take one span, three to a row. A parent with five children uses one header row
        // and two child rows.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                CategoryNode node = allAdapter.getNode(position);
                if (node != null && node.isParent()) {
                    return 3;
                }
                return 1;
            }
        });
        mScrollTopLayout.attachRecyclerView(mAllCategoryRV);
        mAllCategoryRV.setLayoutManager(gridLayoutManager);

        // Glide.with(this) ties the grid's image loads to this fragment's lifecycle.
        allAdapter.setRequestManager(Glide.with(this));
        allAdapter.setItemClickListener(new BaseListAdapter.OnItemClickListener<CategoryNode>() {
            @Override
            public void onItemClick(View view, int position, CategoryNode item) {
                // The context can be null once the fragment is detached, and navigation needs it.
                if (getContext() == null || item == null) {
                    return;
                }
                if (item.isParent()) {
                    // 父标签不处理
                    return;
                }
                Analytics.onCategoryItemClick(item);
                Navigator.openCategorySearch(getContext(), item.getId(), item.getName(), item.getKeyword());
            }
        });

        // Keeps the tag column in step with the grid: the first visible node's parentIndex is the
        // tag to select. lastPosition starts at -1, so the first scroll always syncs, while later
        // scrolls within the same group do nothing.
        mAllCategoryRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastPosition = -1;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int pos = gridLayoutManager.findFirstVisibleItemPosition();
                CategoryNode node = allAdapter.getNode(pos);
                // A null node leaves the tag selection unchanged.
                if (node != null) {
                    int p = node.getParentIndex();
                    if (lastPosition != p) {
                        int center = mIndexCategoryRV.getHeight() / 2;
                        int itemOffset = center - offset / 2;
                        indexLayoutManager.scrollToPositionWithOffset(p, itemOffset);
                        indexAdapter.selectCategory(p);
                        lastPosition = p;
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_search)
    public void onClick() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Opens the search screen, passing null as its second argument.
        Navigator.openSearch(context, null);
    }

    @Override
    public void showCategories(List<CategoryNode> indexCategory, List<CategoryNode> allCategory) {
        // The refresh spinner is stopped on both success and error, whatever started the load.
        mRefreshLayout.setRefreshing(false);

        // Emptiness is judged by the tag list only. The grid is then empty too, because the
        // presenter adds to it only alongside a parent tag.
        if (CollectionUtils.isEmpty(indexCategory)) {
            mLoadingLayout.setText("暂无数据");
            mIndexCategoryRV.setVisibility(View.INVISIBLE);
            mAllCategoryRV.setVisibility(View.INVISIBLE);
        } else {
            mLoadingLayout.hideLayout();
            mIndexCategoryRV.setVisibility(View.VISIBLE);
            mAllCategoryRV.setVisibility(View.VISIBLE);

            // Items are set before the adapter is attached, so the first layout already has data.
            indexAdapter.setItems(indexCategory);
            // The adapter is set only on the first result. Later refreshes reuse it through
            // scrollToPosition(0) and notifyDataSetChanged().
            if (mIndexCategoryRV.getAdapter() == null) {
                mIndexCategoryRV.setAdapter(indexAdapter);
            } else {
                mIndexCategoryRV.scrollToPosition(0);
                indexAdapter.notifyDataSetChanged();
            }

            allAdapter.setItems(allCategory);
            if (mAllCategoryRV.getAdapter() == null) {
                mAllCategoryRV.setAdapter(allAdapter);
            } else {
                mAllCategoryRV.scrollToPosition(0);
                allAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Both lists are hidden so the loading layout's message is the only content; retrying from
        // there calls loadData again.
        mRefreshLayout.setRefreshing(false);
        mLoadingLayout.setText(errorMsg);
        mIndexCategoryRV.setVisibility(View.INVISIBLE);
        mAllCategoryRV.setVisibility(View.INVISIBLE);
    }

}
