/*
 * Shows the logged-in user's collected products as a two-column grid with pull-to-refresh, retry,
 * scroll-to-top and paging as the user scrolls. The activity owns a CollectionPresenterImpl and
 * attaches itself as its view once the layout is bound. Refresh, retry and load-more gestures go
 * to loadFirstPage or loadNextPage. The presenter answers through showProducts, appendProducts,
 * showError and showLoadMoreError, which switch between the loading layout and the grid. With no
 * token the activity finishes before any layout or presenter setup.
 */
package me.torvivik.ttkq.ui.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.ui.recycler.LoadMoreRecyclerView;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.adapter.BaseListAdapter;
import me.torvivik.ttkq.adapter.ProductCardAdapter;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.AppUtils;
import me.torvivik.ttkq.util.Navigator;

/**
 * Description: 我的收藏
 */
public class CollectionActivity extends ClipboardActivity implements CollectionContract.CollectionView {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;

    @BindView(R.id.scroll_top)
    ScrollTopLayout mScrollTopLayout;

    /**
     * The adapter and presenter live as long as the activity. The adapter is handed to the list
     * only when the first non-empty page arrives.
     */
    private final ProductCardAdapter mAdapter = new ProductCardAdapter();
    private final CollectionPresenterImpl mPresenter = new CollectionPresenterImpl();


    /**
     * A non-Activity context has no task to join, so the intent gets FLAG_ACTIVITY_NEW_TASK;
     * Android refuses that start without it.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CollectionActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkLogin may call finish(), and that makes isFinishing() return true just below.
        checkLogin();
        // Not logged in: the presenter would throw on attach without a token
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.lay_toolbar_with_list);
        Analytics.onCollectionPageView();
        // Binding must come after setContentView and before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
        // Attach before the first load, because attachView reads the user id and access token that
        // loadFirstPage sends.
        mPresenter.attachView(this);
        mLoadingLayout.showLoading();
        mPresenter.loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's detachView disposes both page requests, so their callbacks no longer
        // reach this activity.
        mPresenter.detachView();
    }

    /**
     * When AccountManager has no token this shows a toast and calls finish(). It does not return
     * early from onCreate itself; onCreate checks isFinishing() afterwards.
     */
    private void checkLogin() {
        if (AccountManager.getToken() == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initViews() {
        mToolbar.setTitle("我的收藏");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button opens the home screen through AppUtils; it does
                // not just finish this activity.
                AppUtils.launchHome(CollectionActivity.this);
            }
        });
        // Pull-to-refresh and the loading layout's retry both restart from page one.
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

        // Padding of 8 dp on the left, top and right, with clipToPadding off, lets cards scroll
        // through the padding area. Bottom padding is zero.
        int spacing = DensityUtils.dpToPx(8);
        mRecyclerView.setPadding(spacing, spacing, spacing, 0);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadNextPage();
            }
        });
        mAdapter.setRequestManager(Glide.with(this));
        mAdapter.setItemClickListener(new BaseListAdapter.OnItemClickListener<ProductBody>() {
            @Override
            public void onItemClick(View itemView, int position, ProductBody product) {
                // Null items are ignored. Otherwise the detail page opens with a "from" entry that
                // names this screen as the source.
                if (product == null) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("from", "我的收藏");
                Navigator.openProductDetail(CollectionActivity.this, product, params);
            }
        });
    }

    /**
     * Stops the refresh spinner in both outcomes. A null or empty list puts empty-state text in
     * the loading layout and hides the grid. The first non-empty result attaches the adapter.
     * Later results, such as a refresh, replace the items, redraw everything and re-arm load-more.
     */
    @Override
    public void showProducts(List<ProductBody> products) {
        mRefreshLayout.setRefreshing(false);
        if (CollectionUtils.isEmpty(products)) {
            mLoadingLayout.setText("暂无收藏");
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mLoadingLayout.hideLayout();
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setItems(products);
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setLoadMoreReady();
            }
        }
    }

    @Override
    public void appendProducts(List<ProductBody> products) {
        // An empty page puts the list in its no-more state and does not re-arm load-more. Example:
        // with 40 cards shown and 20 new ones, start is 40, so rows 40 to 59 are inserted and only
        // the new cards animate.
        if (CollectionUtils.isEmpty(products)) {
            mRecyclerView.setLoadMoreNoMore();
        } else {
            int start = mAdapter.getItemCount();
            mAdapter.addItems(products);
            mAdapter.notifyItemRangeInserted(start, products.size());
            mRecyclerView.setLoadMoreReady();
        }
    }

    @Override
    public void showError(String msg) {
        // The grid is hidden even when earlier pages were already shown.
        mRefreshLayout.setRefreshing(false);
        //这里很明显，错误和"暂无数据"公用同一个页面
        mLoadingLayout.setText(msg);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadMoreError(String msg) {
        // Only the list's load-more state changes to failed; cards already shown stay, and msg is
        // not displayed.
        mRecyclerView.setLoadMoreFailed();
    }

}
