/*
 * Shows search results as a two-column product grid with sort tabs, a coupon-only checkbox and a
 * filter dialog. All of these edit one SearchParams and reload through SearchListPresenter. The
 * fragment is the presenter's view: loadFirstPage answers with showProductsPage or showError, and
 * loadNextPage answers with appendProducts or showLoadMoreError. The params come from the
 * arguments bundle, and onCreate throws if they are missing. The view attaches to the presenter in
 * onViewCreated and detaches in onDestroyView, and the first load starts by clicking the general
 * tab in code.
 */
package me.torvivik.ttkq.ui.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.ui.recycler.GridSpacingItemDecoration;
import me.torvivik.android.lib.ui.recycler.LoadMoreRecyclerView;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.product.SearchParams;
import me.torvivik.android.sdk.data.beans.product.SortOrder;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.BaseListAdapter;
import me.torvivik.ttkq.adapter.SearchProductAdapter;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.Navigator;
import me.torvivik.ttkq.widget.SortableTextView;

public class SearchListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, SearchContract.SearchView {

    public static final String TAG = "SearchListFragment";

    private static final String ARG_SEARCH_PARAMS = "search_params";

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.scroll_top)
    ScrollTopLayout mScrollTopLayout;
    @BindView(R.id.tv_filter)
    TextView mFilterTV;
    @BindView(R.id.tv_general)
    View mGeneralTab;
    @BindView(R.id.tv_sale_count)
    View mSaleCountTab;
    @BindView(R.id.tv_price)
    SortableTextView mPriceTab;
    @BindView(R.id.cb_coupon_only)
    AppCompatCheckBox mCouponOnlyCB;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;

    /**
     * Current query state. Each tab, the checkbox and the filter dialog change or replace it
     * before calling onRefresh.
     */
    private SearchParams searchParams;
    /**
     * The presenter and adapter are created with the fragment, so they outlive a view recreation
     * while the views are bound again.
     */
    private final SearchListPresenter presenter = new SearchListPresenter();
    private final SearchProductAdapter adapter = new SearchProductAdapter();

    /**
     * Keyword and category ids travel inside a Parcelable SearchParams in the arguments, which the
     * system restores when it recreates the fragment.
     */
    public static SearchListFragment newInstance(String keyword, String categoryIds) {
        SearchListFragment fragment = new SearchListFragment();
        Bundle args = new Bundle();
        SearchParams searchParams = new SearchParams();
        searchParams.setKeyword(keyword);
        searchParams.setCategoryIds(categoryIds);
        args.putParcelable(ARG_SEARCH_PARAMS, searchParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            searchParams = args.getParcelable(ARG_SEARCH_PARAMS);
        }
        // Also catches a bundle without the key, because getParcelable returns null in that case.
        if (searchParams == null) {
            throw new IllegalArgumentException("search params can not be null!");
        }
        // Glide is tied to this fragment's lifecycle for the adapter's image loads.
        adapter.setRequestManager(Glide.with(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_search_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mRefreshLayout.setOnRefreshListener(this);
        mLoadingLayout.setOnRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                presenter.loadFirstPage(searchParams);
            }
        });

        mScrollTopLayout.attachRecyclerView(mRecyclerView);
        int padding = DensityUtils.dpToPx(12);
        // Only left, top and right padding change. Turning off clipToPadding lets items scroll
        // under the padding instead of being cut at its edge.
        mRecyclerView.setPadding(padding, padding, padding, mRecyclerView.getPaddingBottom());
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getContext(), TypedValue.COMPLEX_UNIT_DIP, 8.0F, 8.0F));
        mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });

        adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener<ProductBody>() {
            @Override
            public void onItemClick(View view, int position, ProductBody bean) {
                Context context = getContext();
                // Clicks with no bean, or after the fragment is detached, are ignored. The detail
                // screen receives a fixed source tag under the key from.
                if (bean != null && context != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("from", "\u641c\u7d22\u5217\u8868");
                    Navigator.openProductDetail(context, bean, params);
                }
            }
        });

        CompoundButtonCompat.setButtonTintList(mCouponOnlyCB, buildTabColors());
        mCouponOnlyCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling stores the new coupon flag and reloads from the first page, then logs
                // the event.
                searchParams.setHasCoupon(isChecked);
                onRefresh();
                Analytics.onCouponOnlyClick(isChecked);
            }
        });

        // Attached before performClick below, so the first loadFirstPage has a view to report to.
        presenter.attachView(this);

        // Selects the general tab and starts the first load through onGeneralClick, the same path
        // as a user tap.
        mGeneralTab.performClick();
    }

    /**
     * ColorStateList uses the first matching state set, so the checked entry must come before the
     * wild card, which matches every state. Checked gets the accent color and anything else gets
     * the secondary text color.
     */
    private ColorStateList buildTabColors() {
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                StateSet.WILD_CARD
        }, new int[]{
                AppContext.getResources().getColor(R.color.colorAccent),
                AppContext.getResources().getColor(R.color.textColorSecondary)
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void showProductsPage(List<ProductBody> beans, boolean hasMore) {
        // Stops the pull-to-refresh spinner whether or not the page has items.
        mRefreshLayout.setRefreshing(false);
        // An empty first page hides the grid and shows the empty-data text, and the adapter keeps
        // its old items.
        if (CollectionUtils.isEmpty(beans)) {
            mLoadingLayout.setText(R.string.hint_empty_data_set);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mLoadingLayout.hideLayout();
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(beans);
            // The adapter is attached on the first non-empty page only. Later first pages reuse it
            // and notify a full change.
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // hasMore decides whether reaching the end of the list calls loadNextPage again.
            if (hasMore) {
                mRecyclerView.setLoadMoreReady();
            } else {
                mRecyclerView.setLoadMoreNoMore();
            }
        }
    }

    @Override
    public void showError(String error) {
        mRefreshLayout.setRefreshing(false);
        mLoadingLayout.setText(error);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void appendProducts(List<ProductBody> beans) {
        // An empty next page is treated as the end of the results.
        if (CollectionUtils.isEmpty(beans)) {
            mRecyclerView.setLoadMoreNoMore();
        } else {
            // The count taken before addItems is where the insert starts. For example, with 20
            // items and 10 new ones, rows 20 to 29 are announced.
            int oldCount = adapter.getItemCount();
            adapter.addItems(beans);
            adapter.notifyItemRangeInserted(oldCount, beans.size());
            mRecyclerView.setLoadMoreReady();
        }
    }

    @Override
    public void showLoadMoreError(String error) {
        mRecyclerView.setLoadMoreFailed();
    }

    @Override
    public void onRefresh() {
        // With items on screen, shows the swipe spinner and jumps to the top. With none, shows the
        // full loading state instead.
        if (adapter.getItemCount() > 0) {
            mRefreshLayout.setRefreshing(true);
            mRecyclerView.scrollToPosition(0);
        } else {
            mLoadingLayout.showLoading();
        }
        presenter.loadFirstPage(searchParams);
    }

    @OnClick(R.id.tv_general)
    void onGeneralClick(View view) {
        // A null sort order means general ordering, and it is also logged as null.
        searchParams.setSortOrder(null);
        mGeneralTab.setSelected(true);
        mSaleCountTab.setSelected(false);
        mPriceTab.setSelected(false);

        onRefresh();

        Analytics.onSearchSortClick(null, searchParams.getKeyword());
    }

    @OnClick(R.id.tv_sale_count)
    void onSaleCountClick(View view) {
        searchParams.setSortOrder(SortOrder.Sale_DES);
        mGeneralTab.setSelected(false);
        mSaleCountTab.setSelected(true);
        mPriceTab.setSelected(false);

        onRefresh();

        Analytics.onSearchSortClick(
                searchParams.getSortOrder().value, searchParams.getKeyword());
    }

    @OnClick(R.id.tv_price)
    void onPriceClick(View view) {
        // Any state other than Asc, including the first tap, switches to ascending. Asc switches
        // to descending.
        if (mPriceTab.getSortType() == SortableTextView.SortType.Asc) {
            mPriceTab.setSortType(SortableTextView.SortType.Desc);
            searchParams.setSortOrder(SortOrder.Price_DES);
        } else {
            mPriceTab.setSortType(SortableTextView.SortType.Asc);
            searchParams.setSortOrder(SortOrder.Price_ASC);
        }
        mGeneralTab.setSelected(false);
        mSaleCountTab.setSelected(false);
        mPriceTab.setSelected(true);

        onRefresh();

        Analytics.onSearchSortClick(
                searchParams.getSortOrder().value, searchParams.getKeyword());
    }

    @OnClick(R.id.tv_filter)
    void onFilterClick() {
        showFilterDialog();
        Analytics.onSearchFilterClick();
    }

    private void showFilterDialog() {
        // The dialog edits a copy, so the current params stay untouched until the dialog returns
        // new ones.
        SearchFilterDialogFragment dialog = SearchFilterDialogFragment.newInstance(searchParams.copy());
        dialog.setDismissCallback(new SearchFilterDialogFragment.DismissCallback() {
            @Override
            public void onFilterDismissed(DialogInterface dialog, SearchParams newParams) {
                // The filter tab is highlighted whenever the returned params carry any filter,
                // even when they are unchanged.
                mFilterTV.setSelected(newParams.hasAnyFilter());

                // Reloading is skipped when nothing changed. Otherwise the returned object becomes
                // the current params.
                if (searchParams.equals(newParams)) {
                    return;
                }

                searchParams = newParams;
                onRefresh();
            }
        });
        dialog.show(getFragmentManager(), "FilterDialog");
    }
}
