/*
 * Connects the filter dialog's layout to its fragment. The constructor looks up each required view
 * in the source hierarchy and stores the five option TextViews and the two price EditTexts in the
 * fragment's fields. It also attaches click listeners that forward to the fragment's handler
 * methods. Views that only take a click handler are kept in private fields here so that unbind can
 * detach them later. unbind clears the fragment's view fields and every listener this constructor
 * installed.
 */
package me.torvivik.ttkq.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.torvivik.ttkq.R;

public class SearchFilterDialogFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings. It is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private SearchFilterDialogFragment target;

  /**
   * Each View field holds a view that was given a click listener. It is kept only so that unbind
   * can remove that listener.
   */
  private View tmallView;
  private View freeShipmentView;
  private View lowRefundRateView;
  private View goodRateView;
  private View prePayView;
  private View filterPanelView;
  private View dimView;
  private View resetView;
  private View confirmView;

  public SearchFilterDialogFragment_ViewBinding(final SearchFilterDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException, naming the described field or method, when
    // the id is not in source. A layout that lacks any of these ids therefore fails at bind time
    // instead of leaving a null field.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_tmall, "field 'mTmallTV' and method 'onTmallClick'");
    // castView throws if the found view is not a TextView. The same view is stored on the fragment
    // and also gets a listener.
    target.mTmallTV = Utils.castView(view, R.id.tv_tmall, "field 'mTmallTV'", TextView.class);
    tmallView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable step posted by the previous click, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTmallClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_free_shipment, "field 'mFreeShipmentTV' and method 'onFreeShipmentClick'");
    target.mFreeShipmentTV = Utils.castView(view, R.id.tv_free_shipment, "field 'mFreeShipmentTV'", TextView.class);
    freeShipmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreeShipmentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_low_refund_rate, "field 'mLowRefundRateTV' and method 'onLowRefundRateClick'");
    target.mLowRefundRateTV = Utils.castView(view, R.id.tv_low_refund_rate, "field 'mLowRefundRateTV'", TextView.class);
    lowRefundRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLowRefundRateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_good_rate, "field 'mGoodRateTV' and method 'onGoodRateClick'");
    target.mGoodRateTV = Utils.castView(view, R.id.tv_good_rate, "field 'mGoodRateTV'", TextView.class);
    goodRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoodRateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pre_pay, "field 'mPrePayTV' and method 'onPrePayClick'");
    target.mPrePayTV = Utils.castView(view, R.id.tv_pre_pay, "field 'mPrePayTV'", TextView.class);
    prePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrePayClick(p0);
      }
    });
    // The price inputs get no listener, so only their fragment fields are cleared in unbind.
    target.mStartPriceET = Utils.findRequiredViewAsType(source, R.id.et_start_price, "field 'mStartPriceET'", EditText.class);
    target.mEndPriceET = Utils.findRequiredViewAsType(source, R.id.et_end_price, "field 'mEndPriceET'", EditText.class);
    // This panel and the next three views are bound for clicks only, and the fragment keeps no
    // field for them.
    view = Utils.findRequiredView(source, R.id.cl_filter_panel, "method 'onFilterPanelClick'");
    filterPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterPanelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_dim, "method 'onDimClick'");
    dimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDimClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onResetClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFilterDialogFragment target = this.target;
    // target is nulled before anything else, so a repeated call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTmallTV = null;
    target.mFreeShipmentTV = null;
    target.mLowRefundRateTV = null;
    target.mGoodRateTV = null;
    target.mPrePayTV = null;
    target.mStartPriceET = null;
    target.mEndPriceET = null;

    // Removing each listener cuts the link from the view to the fragment that the anonymous
    // listener holds.
    tmallView.setOnClickListener(null);
    tmallView = null;
    freeShipmentView.setOnClickListener(null);
    freeShipmentView = null;
    lowRefundRateView.setOnClickListener(null);
    lowRefundRateView = null;
    goodRateView.setOnClickListener(null);
    goodRateView = null;
    prePayView.setOnClickListener(null);
    prePayView = null;
    filterPanelView.setOnClickListener(null);
    filterPanelView = null;
    dimView.setOnClickListener(null);
    dimView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
