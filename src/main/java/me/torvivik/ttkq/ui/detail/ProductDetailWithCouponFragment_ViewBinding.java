/*
 * Connects the coupon product-detail fragment to its inflated layout with ButterKnife helpers. The
 * constructor looks up every required view by id, stores it in the fragment's package-visible
 * fields, and gives four views debounced click listeners that call back into the fragment. Two of
 * those views, the coupon info area and the bottom get-coupon button, both lead to
 * onGetCouponClick. The binding keeps the fragment and the clickable views in its own fields so
 * that unbind() can later null the fragment's fields and remove the listeners; unbind() may run
 * only once.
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

public class ProductDetailWithCouponFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind() sets it back to null and uses that as its
     * already-cleared marker.
     */
    private ProductDetailWithCouponFragment target;

    /**
     * Views that received click listeners, kept so unbind() can remove those listeners again.
     */
    private View viewByIdFavorite;
    private View viewByIdScrollTop;
    private View viewById3;
    private View viewById4;

    public ProductDetailWithCouponFragment_ViewBinding(final ProductDetailWithCouponFragment target, View source) {
        this.target = target;

        // Each required lookup throws, with a message naming the field in the description string,
        // when the id is missing from the layout or the view has a different type.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'mViewPager'", ViewPager.class);
        target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'mPagerIndicator'", PagerNumberIndicator.class);
        target.mPriceTagTV = Utils.findRequiredViewAsType(source, R.id.tv_price_tag, "field 'mPriceTagTV'", TextView.class);
        target.mCouponPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'mCouponPriceTV'", TextView.class);
        target.mZkPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_zk_price, "field 'mZkPriceTV'", TextView.class);
        target.mSaleCountTV = Utils.findRequiredViewAsType(source, R.id.tv_sale_count, "field 'mSaleCountTV'", TextView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
        target.mAmountTV = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'mAmountTV'", TextView.class);
        target.mTimeRangeTV = Utils.findRequiredViewAsType(source, R.id.tv_time_range, "field 'mTimeRangeTV'", TextView.class);
        target.mDescTV = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", TextView.class);
        target.mShopLayout = Utils.findRequiredViewAsType(source, R.id.ll_shop, "field 'mShopLayout'", ViewGroup.class);
        target.mShopIV = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'mShopIV'", ImageView.class);
        target.mShopTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_shop_title, "field 'mShopTitleTV'", TextView.class);

        View view;
        // The favorite icon is both stored in a field and given a click handler, so one lookup
        // serves both and the description names both uses.
        view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'mFavoriteIV' and method 'onFavoriteClick'");
        target.mFavoriteIV = Utils.castView(view, R.id.iv_favorite, "field 'mFavoriteIV'", ImageView.class);
        viewByIdFavorite = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been dispatched, so fast double taps do not trigger the action twice.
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

        // This view is only clickable and is never stored in a fragment field, so it is looked up
        // without a cast.
        view = Utils.findRequiredView(source, R.id.cl_coupon_info, "method 'onGetCouponClick'");
        viewById3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetCouponClick();
            }
        });

        // A second entry point for the same onGetCouponClick handler.
        view = Utils.findRequiredView(source, R.id.tv_get_coupon_bottom, "method 'onGetCouponClick'");
        viewById4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetCouponClick();
            }
        });
    }

    /**
     * A second call throws because target has already been nulled.
     */
    @Override
    public void unbind() {
        ProductDetailWithCouponFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind() call fail at the check above.
        this.target = null;

        target.mScrollView = null;
        target.mViewPager = null;
        target.mPagerIndicator = null;
        target.mPriceTagTV = null;
        target.mCouponPriceTV = null;
        target.mZkPriceTV = null;
        target.mSaleCountTV = null;
        target.mTitleTV = null;
        target.mAmountTV = null;
        target.mTimeRangeTV = null;
        target.mDescTV = null;
        target.mShopLayout = null;
        target.mShopIV = null;
        target.mShopTitleTV = null;
        target.mFavoriteIV = null;
        target.mScrollTop = null;

        // Removing each listener drops the anonymous classes' reference to the fragment, so the
        // views no longer keep it reachable.
        viewByIdFavorite.setOnClickListener(null);
        viewByIdFavorite = null;
        viewByIdScrollTop.setOnClickListener(null);
        viewByIdScrollTop = null;
        viewById3.setOnClickListener(null);
        viewById3 = null;
        viewById4.setOnClickListener(null);
        viewById4 = null;
    }
}
