/*
 * Shows one material category's products in a two-column grid with pull-to-refresh, retry, paging
 * and a scroll-to-top control. newInstance stores the material id in the arguments, and onCreate
 * builds a MaterialListPresenter from that id. The view is inflated once and kept for later view
 * recreations. The presenter is attached in onViewCreated and detached in onDestroyView. onResume
 * requests the first page while the adapter is empty, and the presenter answers through
 * showProducts, showError, appendProducts or showLoadMoreError.
 */
package me.torvivik.ttkq.ui.home.list;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.ui.recycler.GridSpacingItemDecoration;
import me.torvivik.android.lib.ui.recycler.LoadMoreRecyclerView;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.BaseListAdapter;
import me.torvivik.ttkq.adapter.ProductCardAdapter;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.ui.material.MaterialContract;
import me.torvivik.ttkq.ui.material.MaterialListPresenter;
import me.torvivik.ttkq.util.Navigator;

public class HomeMaterialListFragment extends BaseFragment implements MaterialContract.MaterialView {
  public static final String TAG = "HomeGoodLiveListFragment";
  private static final String MATERIAL_ID_KEY = "material_id";
  @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.loading_layout) LoadingLayout mLoadingLayout;
  @BindView(R.id.recycler_view) LoadMoreRecyclerView mRecyclerView;
  @BindView(R.id.scroll_top) ScrollTopLayout mScrollTopLayout;

  /**
   * The adapter lives as long as the fragment, so loaded items survive view recreation and
   * onResume does not reload them.
   */
  private final ProductCardAdapter mAdapter = new ProductCardAdapter();

  /**
   * Kept so that onCreateView returns the same view each time; the bound view fields therefore
   * keep pointing at the same objects.
   */
  private View mRootView;
  private MaterialListPresenter mPresenter;

  public static HomeMaterialListFragment newInstance(long materialId) {
    HomeMaterialListFragment fragment = new HomeMaterialListFragment();
    Bundle args = new Bundle();
    args.putLong(MATERIAL_ID_KEY, materialId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    Long materialId = null;
    if (args != null) {
      // A missing key yields 0, so a missing id and an id of 0 both end in the exception below.
      materialId = args.getLong(MATERIAL_ID_KEY, 0);
    }
    // The fragment cannot work without an id, so creating it without newInstance fails here at
    // once.
    if (materialId == null || materialId == 0) {
      throw new IllegalArgumentException("material id 不能为空");
    }

    mPresenter = new MaterialListPresenter(materialId);
    // The Glide request manager is tied to this fragment, so image loads follow the fragment's
    // lifecycle.
    mAdapter.setRequestManager(Glide.with(this));
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The root view is created once and reused; detach it from any previous parent.
    if (mRootView == null) {
      mRootView = inflater.inflate(R.layout.frag_home_material_list, container, false);
      initViews(mRootView);
    }
    ViewParent parent = mRootView.getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(mRootView);
    }
    return mRootView;
  }

  /**
   * Runs only on the first inflation, so listeners and the item decoration are added once.
   */
  private void initViews(View view) {
    ButterKnife.bind(this, view);

    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        mPresenter.loadFirstPage();
      }
    });
    mLoadingLayout.setOnRetryListener(new LoadingLayout.OnRetryListener() {
      @Override
      public void onRetry() {
        mPresenter.loadFirstPage();
      }
    });

    mScrollTopLayout.attachRecyclerView(mRecyclerView);
    // Sets 12dp padding on the left, top and right and keeps the layout's own bottom padding.
    int padding = DensityUtils.dpToPx(12);
    mRecyclerView.setPadding(padding, padding, padding, mRecyclerView.getPaddingBottom());
    // Adds 8dp spacing between cells; the layout manager below makes two columns.
    mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getContext(), TypedValue.COMPLEX_UNIT_DIP, 8.0F, 8.0F));
    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        mPresenter.loadNextPage();
      }
    });
    mAdapter.setItemClickListener(new BaseListAdapter.OnItemClickListener<ProductBody>() {
      @Override
      public void onItemClick(View v, int position, ProductBody data) {
        Context context = getContext();
        // A click with no data, or one that arrives after detach when there is no context, is
        // ignored.
        if (data == null || context == null) {
          return;
        }

        Map<String, String> attrs = new HashMap<>();
        attrs.put("from", "好券直播");
        Navigator.openProductDetail(context, data, attrs);
      }
    });
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mPresenter.attachView(this);
    // On a reused view that already has items, the grid is redrawn; an empty adapter is left for
    // onResume to load.
    if (!isAdapterEmpty()) {
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Loads only while the adapter is empty, so returning to this page keeps the earlier list
    // instead of fetching it again.
    if (isAdapterEmpty()) {
      mLoadingLayout.showLoading();
      mPresenter.loadFirstPage();
    }
  }

  private boolean isAdapterEmpty() {
    return mAdapter.getItemCount() == 0;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    mPresenter.detachView();
  }

  @Override
  public void showProducts(List<ProductBody> items) {
    mRefreshLayout.setRefreshing(false);
    // Scrolls to the top, because a first-page result replaces the whole list.
    mRecyclerView.scrollToPosition(0);

    // A null or empty result shows the empty hint in the loading layout and hides the grid.
    if (CollectionUtils.isEmpty(items)) {
      mLoadingLayout.setText(R.string.hint_empty_data_set);
      mRecyclerView.setVisibility(View.GONE);
    } else {
      mLoadingLayout.hideLayout();
      mRecyclerView.setVisibility(View.VISIBLE);

      mAdapter.setItems(items);
      // The adapter is attached on the first non-empty result. Later results only notify the
      // adapter and turn load-more back on.
      if (mRecyclerView.getAdapter() == null) {
        mRecyclerView.setAdapter(mAdapter);
      } else {
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setLoadMoreReady();
      }
    }
  }

  @Override
  public void showError(String error) {
    mRefreshLayout.setRefreshing(false);
    // The error text takes the list's place; the loading layout's retry calls loadFirstPage again.
    mLoadingLayout.setText(error);
    mRecyclerView.setVisibility(View.GONE);
  }

  @Override
  public void appendProducts(List<ProductBody> items) {
    if (CollectionUtils.isEmpty(items)) {
      // An empty page marks the end of the data, so no further pages are requested.
      mRecyclerView.setLoadMoreNoMore();
    } else {
      // The start position is read before adding. For example, 20 existing items plus 10 new ones
      // gives notifyItemRangeInserted(20, 10).
      int startPosition = mAdapter.getItemCount();
      mAdapter.addItems(items);
      mAdapter.notifyItemRangeInserted(startPosition, items.size());
      mRecyclerView.setLoadMoreReady();
    }
  }

  @Override
  public void showLoadMoreError(String error) {
    // The message is not used; only the list's load-more state changes.
    mRecyclerView.setLoadMoreFailed();
  }
}
