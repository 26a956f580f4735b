/*
 * Connects the no-coupon product-detail fragment to its layout. The constructor assigns each
 * required view to a fragment field and gives three views debounced click listeners: favorite,
 * scroll-to-top and the go-Taobao button. The clickable views are also kept here so that unbind(),
 * which may run only once, can null the fragment's fields and remove those listeners.
 */
package me.torvivik.ttkq.ui.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.torvivik.android.lib.ui.indicator.PagerNumberIndicator;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.ttkq.R;

public class ProductDetailWithoutCouponFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value means the bindings are already cleared.
   */
  private ProductDetailWithoutCouponFragment target;

  /**
   * Views with listeners, remembered only so unbind() can remove them.
   */
  private View viewByIdFavorite;
  private View viewByIdScrollTop;
  private View viewById4;

  public ProductDetailWithoutCouponFragment_ViewBinding(final ProductDetailWithoutCouponFragment target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, with a message naming the field.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'mViewPager'", ViewPager.class);
    target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'mPagerIndicator'", PagerNumberIndicator.class);
    target.mZkPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_zk_price, "field 'mZkPriceTV'", TextView.class);
    target.mReservePriceTV = Utils.findRequiredViewAsType(source, R.id.tv_reserve_price, "field 'mReservePriceTV'", TextView.class);
    target.mSaleCountTV = Utils.findRequiredViewAsType(source, R.id.tv_sale_count, "field 'mSaleCountTV'", TextView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    target.mDescTV = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", TextView.class);
    target.mShopLayout = Utils.findRequiredViewAsType(source, R.id.ll_shop, "field 'mShopLayout'", ViewGroup.class);
    target.mShopIV = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'mShopIV'", ImageView.class);
    target.mShopTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_shop_title, "field 'mShopTitleTV'", TextView.class);

    View view;
    // One lookup both fills mFavoriteIV and receives the click handler.
    view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'mFavoriteIV' and method 'onFavoriteClick'");
    target.mFavoriteIV = Utils.castView(view, R.id.iv_favorite, "field 'mFavoriteIV'", ImageView.class);
    viewByIdFavorite = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.scroll_top, "field 'mScrollTop' and method 'onScrollTopClick'");
    target.mScrollTop = Utils.castView(view, R.id.scroll_top, "field 'mScrollTop'", ScrollTopLayout.class);
    viewByIdScrollTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScrollTopClick();
      }
    });

    // The go-Taobao button is only clickable and has no fragment field, so it is not cast.
    view = Utils.findRequiredView(source, R.id.tv_go_taobao, "method 'onGoTaobaoClick'");
    viewById4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoTaobaoClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProductDetailWithoutCouponFragment target = this.target;
    // target is cleared before anything else, so a second call fails here instead of touching
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mViewPager = null;
    target.mPagerIndicator = null;
    target.mZkPriceTV = null;
    target.mReservePriceTV = null;
    target.mSaleCountTV = null;
    target.mTitleTV = null;
    target.mDescTV = null;
    target.mShopLayout = null;
    target.mShopIV = null;
    target.mShopTitleTV = null;
    target.mFavoriteIV = null;
    target.mScrollTop = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so the views
    // no longer keep it reachable.
    viewByIdFavorite.setOnClickListener(null);
    viewByIdFavorite = null;
    viewByIdScrollTop.setOnClickListener(null);
    viewByIdScrollTop = null;
    viewById4.setOnClickListener(null);
    viewById4 = null;
  }
}
