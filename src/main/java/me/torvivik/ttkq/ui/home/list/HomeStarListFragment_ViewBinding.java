/*
 * Assigns HomeStarListFragment's four bound views from an inflated layout and sets them back to
 * null on unbind. Each lookup requires the id to exist with the expected view type. unbind may be
 * called once.
 */
package me.torvivik.ttkq.ui.home.list;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.ui.recycler.LoadMoreRecyclerView;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.ttkq.R;

public class HomeStarListFragment_ViewBinding implements Unbinder {
  private HomeStarListFragment target;

  public HomeStarListFragment_ViewBinding(HomeStarListFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, and the message names the field.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mScrollTopLayout = Utils.findRequiredViewAsType(source, R.id.scroll_top, "field 'mScrollTopLayout'", ScrollTopLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeStarListFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's fields so that the fragment no longer refers to these views after
    // unbind.
    target.mRefreshLayout = null;
    target.mLoadingLayout = null;
    target.mScrollTopLayout = null;
    target.mRecyclerView = null;
  }
}
