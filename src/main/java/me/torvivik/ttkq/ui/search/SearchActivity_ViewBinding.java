package me.torvivik.ttkq.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.f;

import me.torvivik.ttkq.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View backView;

  private View clearView;

  private View searchView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    view = f.a(source, R.id.iv_back, "field 'mBackIV' and method 'onIconBack'");
    target.mBackIV = f.c(view, R.id.iv_back, "field 'mBackIV'", ImageView.class);
    backView = view;
    view.setOnClickListener(new butterknife.a.b_2() {
      @Override
      public void a(View v) {
        target.onIconBack();
      }
    });
    target.mSearchET = f.b(source, R.id.et_search, "field 'mSearchET'", EditText.class);
    view = f.a(source, R.id.iv_clear, "field 'mClearIV' and method 'onClearText'");
    target.mClearIV = f.c(view, R.id.iv_clear, "field 'mClearIV'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new butterknife.a.b_2() {
      @Override
      public void a(View v) {
        target.onClearText();
      }
    });
    view = f.a(source, R.id.tv_search, "method 'onSearchClick'");
    searchView = view;
    view.setOnClickListener(new butterknife.a.b_2() {
      @Override
      public void a(View v) {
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
