/*
 * Binds the history fragment's two FlowLayout fields and sends clicks on the clear icon to
 * onClearHistory through a debouncing listener. unbind sets those fields to null, removes the
 * listener, and throws if it is called a second time.
 */
package me.torvivik.ttkq.ui.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.torvivik.android.lib.ui.FlowLayout;
import me.torvivik.ttkq.R;

public class SearchHistoryFragment_ViewBinding implements Unbinder {
  private SearchHistoryFragment target;

  /**
   * Kept only so that unbind can detach the listener, because the icon has no field on the
   * fragment.
   */
  private View clearHistoryView;

  public SearchHistoryFragment_ViewBinding(final SearchHistoryFragment target, View source) {
    this.target = target;

    View view;
    target.mHistoryFL = Utils.findRequiredViewAsType(source, R.id.fl_search_history, "field 'mHistoryFL'", FlowLayout.class);
    target.mHotFL = Utils.findRequiredViewAsType(source, R.id.fl_hot_search, "field 'mHotFL'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_history, "method 'onClearHistory'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearHistory();
      }
    });
  }

  @Override
  public void unbind() {
    SearchHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHistoryFL = null;
    target.mHotFL = null;

    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
