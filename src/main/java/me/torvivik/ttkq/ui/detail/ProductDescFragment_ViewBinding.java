/*
 * Binds the fragment's button and image list from its inflated view, wires the button's click to
 * onGetDescClick, and undoes all of this on unbind.
 */
package me.torvivik.ttkq.ui.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import me.torvivik.ttkq.R;

public class ProductDescFragment_ViewBinding implements Unbinder {
  private ProductDescFragment mTarget;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View mGetDescView;

  public ProductDescFragment_ViewBinding(final ProductDescFragment target, View source) {
    this.mTarget = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_get_desc, "field 'mGetDescBtn' and method 'onGetDescClick'");
    target.mGetDescBtn = Utils.castView(view, R.id.btn_get_desc, "field 'mGetDescBtn'", MaterialButton.class);
    mGetDescView = view;
    // ButterKnife's debouncing listener drops clicks that arrive right after one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetDescClick(v);
      }
    });
    target.mDescRV = Utils.findRequiredViewAsType(source, R.id.rv_desc, "field 'mDescRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductDescFragment target = mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mGetDescBtn = null;
    target.mDescRV = null;

    // With the listener removed, the button can no longer call into the fragment after unbind.
    mGetDescView.setOnClickListener(null);
    mGetDescView = null;
  }
}
