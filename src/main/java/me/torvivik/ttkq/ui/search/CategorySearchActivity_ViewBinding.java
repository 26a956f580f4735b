/*
 * Binds CategorySearchActivity's mToolbar field to the view with id toolbar, found under the
 * window's decor view when the one-argument constructor is used. unbind clears that field and may
 * run only once; a second call throws IllegalStateException.
 */
package me.torvivik.ttkq.ui.search;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.torvivik.ttkq.R;

public class CategorySearchActivity_ViewBinding implements Unbinder {
  private CategorySearchActivity target;

  public CategorySearchActivity_ViewBinding(CategorySearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CategorySearchActivity_ViewBinding(CategorySearchActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CategorySearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
