/*
 * Looks up the activity's five bound views by id, assigns them to its fields, and clears them
 * again on unbind. The one-argument constructor searches from the window's decor view, so
 * setContentView must already have run.
 */
package me.torvivik.ttkq.ui.collection;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.ui.recycler.LoadMoreRecyclerView;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.ttkq.R;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity mTarget;

  public CollectionActivity_ViewBinding(CollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails at once if the id is missing from the layout or the view has the wrong type,
   * and the message names the field.
   */
  public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
    this.mTarget = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mScrollTopLayout = Utils.findRequiredViewAsType(source, R.id.scroll_top, "field 'mScrollTopLayout'", ScrollTopLayout.class);
  }

  @Override
  public void unbind() {
    // mTarget also marks whether the views are bound: the first unbind nulls it and every field,
    // and a second call throws.
    CollectionActivity target = mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mLoadingLayout = null;
    target.mRecyclerView = null;
    target.mScrollTopLayout = null;
  }
}
