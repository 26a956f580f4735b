/*
 * Looks up the five views the history screen needs by id and assigns them to its fields, taking
 * them either from the activity's decor view or from a given root, and clears them again in
 * unbind. Each lookup uses findRequiredViewAsType, which fails with the quoted field name if the
 * id is missing or the view has a different type. unbind may run only once.
 */
package me.torvivik.ttkq.ui.history;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.ui.recycler.LoadMoreRecyclerView;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.ttkq.R;

public class ViewHistoryActivity_ViewBinding implements Unbinder {
  private ViewHistoryActivity target;

  public ViewHistoryActivity_ViewBinding(ViewHistoryActivity target) {
    // The decor view is the root of the whole window, so an id anywhere in the activity's content
    // is found.
    this(target, target.getWindow().getDecorView());
  }

  public ViewHistoryActivity_ViewBinding(ViewHistoryActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mScrollTopLayout = Utils.findRequiredViewAsType(source, R.id.scroll_top, "field 'mScrollTopLayout'", ScrollTopLayout.class);
  }

  @Override
  public void unbind() {
    ViewHistoryActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field so the activity no longer refers to its views after unbinding.
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mScrollTopLayout = null;
  }
}
