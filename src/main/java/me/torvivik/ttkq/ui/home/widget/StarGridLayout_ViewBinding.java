/*
 * Fills the grid's RecyclerView field by id from a source view, by default the layout itself, and
 * clears it on unbind; a second unbind throws because target is already null.
 */
package me.torvivik.ttkq.ui.home.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.torvivik.ttkq.R;

public class StarGridLayout_ViewBinding implements Unbinder {
  private StarGridLayout target;

  public StarGridLayout_ViewBinding(StarGridLayout target) {
    this(target, target);
  }

  public StarGridLayout_ViewBinding(StarGridLayout target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_grid, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StarGridLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
