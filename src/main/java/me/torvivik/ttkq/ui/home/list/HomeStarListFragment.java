/*
 * Shows the featured home page as a vertical list of carousel banners, grid entries and products,
 * with pull-to-refresh, retry, paging and scroll-to-top. The view is inflated once and kept. The
 * presenter and adapter are created with the fragment, so loaded data outlives the view.
 * onViewCreated attaches the presenter and calls loadData unless getFinished is true. The
 * presenter then fills data through the three show data calls, shows showContent or
 * showEmptyMessage, and pages through appendProducts or onLoadMoreError. The presenter is detached
 * in onDestroyView.
 */
package me.torvivik.ttkq.ui.home.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import me.torvivik.android.sdk.data.beans.config.HomeCarousel;
import me.torvivik.android.sdk.data.beans.config.HomeGrid;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.GuessLikeAdapter;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.util.Navigator;

public class HomeStarListFragment extends BaseFragment implements HomeListContract.HomeListView {
  public static final String TAG = "HomeStarListFragment";
  @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.loading_layout) LoadingLayout mLoadingLayout;
  @BindView(R.id.scroll_top) ScrollTopLayout mScrollTopLayout;
  @BindView(R.id.recycler_view) LoadMoreRecyclerView mRecyclerView;

  /**
   * Created with the fragment rather than the view, so the presenter's getFinished state survives
   * view recreation.
   */
  private final HomeListPresenter mPresenter = new HomeListPresenter();
  /**
   * One adapter holds banners, grid entries and products as a single list.
   */
  private final GuessLikeAdapter mAdapter = new GuessLikeAdapter();

  private View mRootView;

  public static HomeStarListFragment newInstance() {
    return new HomeStarListFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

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
      mRootView = inflater.inflate(R.layout.frag_home_star_list, container, false);
      initViews(mRootView);
    }
    ViewParent parent = mRootView.getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(mRootView);
    }
    return mRootView;
  }

  /**
   * Runs only on the first inflation, so listeners are registered once.
   */
  private void initViews(View view) {
    ButterKnife.bind(this, view);

    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        mPresenter.loadData();
      }
    });
    mLoadingLayout.setOnRetryListener(new LoadingLayout.OnRetryListener() {
      @Override
      public void onRetry() {
        mPresenter.loadData();
      }
    });

    mScrollTopLayout.attachRecyclerView(mRecyclerView);
    // A single-column vertical list, unlike the two-column material grid.
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        mPresenter.loadMore();
      }
    });
    mAdapter.setClickListener(new GuessLikeAdapter.OnProductClickListener() {
      @Override
      public void onItemClick(View v, int position, ProductBody data) {
        Context context = getContext();
        // A click with no data, or one that arrives after detach when there is no context, is
        // ignored.
        if (data == null || context == null) {
          return;
        }

        Map<String, String> attrs = new HashMap<>();
        attrs.put("from", "猜你喜欢");
        Navigator.openProductDetail(context, data, attrs);
      }
    });
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mPresenter.attachView(this);
    // Starts a load while getFinished is false; once it is true, the kept adapter data is only
    // redrawn.
    if (!mPresenter.getFinished()) {
      mLoadingLayout.showLoading();
      mPresenter.loadData();
    } else {
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    mPresenter.detachView();
  }

  /**
   * The three show* data calls each replace their part of the adapter's data and tell the adapter,
   * so a list shown during a refresh never lays out stale rows.
   */
  @Override
  public void showBanners(List<HomeCarousel> items) {
    mAdapter.setCarouselItems(items);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void showEntries(List<HomeGrid> items) {
    mAdapter.setGridItems(items);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void showProducts(List<ProductBody> items) {
    mAdapter.setProducts(items);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void showContent() {
    // Stops the refresh spinner and shows the list after the show data calls have filled the
    // adapter.
    mRefreshLayout.setRefreshing(false);
    mLoadingLayout.hideLayout();
    mRecyclerView.setVisibility(View.VISIBLE);
    // The first content attaches the adapter. Later content only notifies it and turns load-more
    // back on.
    if (mRecyclerView.getAdapter() == null) {
      mRecyclerView.setAdapter(mAdapter);
    } else {
      mAdapter.notifyDataSetChanged();
      mRecyclerView.setLoadMoreReady();
    }
  }

  @Override
  public void showEmptyMessage(String message) {
    mRefreshLayout.setRefreshing(false);
    // The message takes the list's place; the loading layout's retry calls loadData again.
    mLoadingLayout.setText(message);
    mRecyclerView.setVisibility(View.GONE);
  }

  @Override
  public void appendProducts(List<ProductBody> items) {
    if (CollectionUtils.isEmpty(items)) {
      // An empty page marks the end of the data, so no further pages are requested.
      mRecyclerView.setLoadMoreNoMore();
    } else {
      // The start position is the adapter's whole count before adding. For example, 12 rows plus
      // 10 new products gives notifyItemRangeInserted(12, 10).
      int startPosition = mAdapter.getItemCount();
      mAdapter.addProducts(items);
      mAdapter.notifyItemRangeInserted(startPosition, items.size());
      mRecyclerView.setLoadMoreReady();
    }
  }

  @Override
  public void onLoadMoreError(String message) {
    // The message is not used; only the list's load-more state changes.
    mRecyclerView.setLoadMoreFailed();
  }
}
