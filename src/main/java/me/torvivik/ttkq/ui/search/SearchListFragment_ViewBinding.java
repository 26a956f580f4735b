/*
 * Connects the search list fragment to its inflated layout. Each required view is found by id and
 * stored in the fragment's fields, and clicks on the four sort and filter controls are sent to the
 * fragment's handlers. The constructor does all the binding at once. unbind reverses it a single
 * time, leaving every bound field null and every listener removed.
 */
package me.torvivik.ttkq.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.ui.recycler.LoadMoreRecyclerView;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.widget.SortableTextView;

public class SearchListFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value here marks the binding as already released.
     */
    private SearchListFragment target;

    /**
     * Kept apart from the fragment's fields so unbind can still remove these click listeners after
     * it has nulled the fields.
     */
    private View generalTabView;
    private View saleCountTabView;
    private View priceTabView;
    private View filterView;

    /**
     * source is the root view to search. findRequiredView throws if an id is missing, and the
     * quoted description names the field and method in that error.
     */
    public SearchListFragment_ViewBinding(final SearchListFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_general, "field 'mGeneralTab' and method 'onGeneralClick'");
        target.mGeneralTab = view;
        generalTabView = view;
        // DebouncingOnClickListener suppresses a click that follows another too quickly, so a fast
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGeneralClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sale_count, "field 'mSaleCountTab' and method 'onSaleCountClick'");
        target.mSaleCountTab = view;
        saleCountTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaleCountClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_price, "field 'mPriceTab' and method 'onPriceClick'");
        // Unlike the general and sale-count tabs, this view is cast to SortableTextView; castView
        // throws if the layout holds another type under this id.
        target.mPriceTab = Utils.castView(view, R.id.tv_price, "field 'mPriceTab'", SortableTextView.class);
        priceTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPriceClick(v);
            }
        });
        target.mCouponOnlyCB = Utils.findRequiredViewAsType(source, R.id.cb_coupon_only, "field 'mCouponOnlyCB'", AppCompatCheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_filter, "field 'mFilterTV' and method 'onFilterClick'");
        target.mFilterTV = Utils.castView(view, R.id.tv_filter, "field 'mFilterTV'", TextView.class);
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The filter handler takes no argument, so the clicked view is not passed on.
                target.onFilterClick();
            }
        });
        // These four are fields only, with no click handler, so nothing about them has to be kept
        // for unbind.
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mScrollTopLayout = Utils.findRequiredViewAsType(source, R.id.scroll_top, "field 'mScrollTopLayout'", ScrollTopLayout.class);
    }

    @Override
    public void unbind() {
        SearchListFragment target = this.target;
        // A second unbind fails fast here instead of nulling fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGeneralTab = null;
        target.mSaleCountTab = null;
        target.mPriceTab = null;
        target.mCouponOnlyCB = null;
        target.mFilterTV = null;
        target.mLoadingLayout = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mScrollTopLayout = null;

        // Each listener holds the fragment, so removing them stops the views from keeping the
        // fragment reachable.
        generalTabView.setOnClickListener(null);
        generalTabView = null;
        saleCountTabView.setOnClickListener(null);
        saleCountTabView = null;
        priceTabView.setOnClickListener(null);
        priceTabView = null;
        filterView.setOnClickListener(null);
        filterView = null;
    }
}
