/*
 * Connects MainActivity's mBottomTabs field to the layout view with id ll_bottom_tabs, looking it
 * up under the window's decor view unless another root is passed, and clears the field again on
 * unbind.
 */
package me.torvivik.ttkq.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.torvivik.ttkq.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mBottomTabs = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tabs, "field 'mBottomTabs'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomTabs = null;
  }
}
