/*
 * Connects SearchActivity's fields and click handlers to views under the given source, which
 * defaults to the window's decor view. The back and clear icons are stored in fields and also get
 * click listeners, while tv_search only gets a listener. Each listener is a
 * DebouncingOnClickListener that calls the matching activity method. unbind may run only once,
 * after which it throws IllegalStateException; it nulls the activity's fields, removes the three
 * listeners and drops the held views.
 */
package me.torvivik.ttkq.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.torvivik.ttkq.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * backView, clearView and searchView are held only so unbind can detach their listeners.
   */
  private View backView;

  private View clearView;

  private View searchView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackIV' and method 'onIconBack'");
    target.mBackIV = Utils.castView(view, R.id.iv_back, "field 'mBackIV'", ImageView.class);
    backView = view;
    // doClick forwards the tap to the activity; the debouncing base class decides whether a rapid
    // repeat tap reaches it.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIconBack();
      }
    });
    target.mSearchET = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mClearIV' and method 'onClearText'");
    target.mClearIV = Utils.castView(view, R.id.iv_clear, "field 'mClearIV'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearText();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onSearchClick'");
    searchView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIV = null;
    target.mSearchET = null;
    target.mClearIV = null;

    backView.setOnClickListener(null);
    backView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
