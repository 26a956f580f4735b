/*
 * Turns a list of ProductBody items into product cards for a RecyclerView. onCreateViewHolder
 * inflates list_item_product_card and gives each holder one click listener, which reports the
 * holder's current position and item to the itemClickListener kept by BaseListAdapter.
 * onBindViewHolder fills the texts, picks either the coupon price or the plain price, and starts
 * the picture load. Every picture load shares the one RequestOptions built in the constructor and
 * the RequestManager from setRequestManager, so that manager must be set before binding for
 * pictures to appear.
 */
package me.torvivik.ttkq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import me.torvivik.android.lib.ui.recycler.RecyclerViewHolder;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.lib.util.Formatters;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.R;

/**
 * One product card per item for two-column grids: picture, title, coupon badge, price with its
 * prefix and sales. Pictures load only after a RequestManager has been supplied.
 */
public class ProductCardAdapter extends BaseListAdapter<ProductBody, RecyclerViewHolder> {

    /**
     * Built once and reused for every load: a gray rounded placeholder and a 4 dp corner rounding,
     * whose pixel size DensityUtils works out when the adapter is created.
     */
    private final RequestOptions requestOptions;
    /**
     * Null until setRequestManager is called; while it is null, binding leaves picView untouched.
     */
    private RequestManager requestManager;

    public ProductCardAdapter() {
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.bg_gray_corner_4dp)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(4))));
    }

    /**
     * Holders bound before this call get no picture until they are bound again, e.g. after
     * notifyDataSetChanged.
     */
    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_product_card, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        // The position is read at click time, because the holder may have been rebound since.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(itemView, position, getItem(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // A null item returns before any view is touched, so the holder keeps the texts of
        // whatever it showed last.
        ProductBody data = getItem(position);
        if (data == null) {
            return;
        }
        Context context = holder.itemView.getContext();

        ImageView picView = holder.getView(R.id.iv_pic);
        TextView titleView = holder.getView(R.id.tv_title);
        TextView couponAmountView = holder.getView(R.id.tv_coupon_amount);
        TextView pricePrefixView = holder.getView(R.id.tv_price_prefix);
        TextView priceView = holder.getView(R.id.tv_price);
        TextView saleCountView = holder.getView(R.id.tv_sale_count);

        titleView.setText(data.getTitle());
        // INVISIBLE keeps the badge's space, so cards with and without a coupon line up.
        if (data.hasCoupon()) {
            couponAmountView.setVisibility(View.VISIBLE);
            // Only this branch fills the badge; the coupon amount goes through
            // home_coupon_amount_format.
            couponAmountView.setText(context.getString(R.string.home_coupon_amount_format, data.getCouponAmount()));
            pricePrefixView.setText(R.string.after_coupon_with_rmb);
            // With a coupon the price is getCouponPrice behind the after_coupon_with_rmb prefix;
            // without one it is getCouponZkPrice behind the bare RMB symbol.
            priceView.setText(data.getCouponPrice());
        } else {
            couponAmountView.setVisibility(View.INVISIBLE);
            pricePrefixView.setText(R.string.symbol_rmb);
            priceView.setText(data.getCouponZkPrice());
        }
        // The sale count goes through Formatters.formatCount, with 1 as its second argument,
        // before home_sale_count_format wraps it.
        saleCountView.setText(context.getString(R.string.home_sale_count_format,
                Formatters.formatCount(data.getSaleCount(), 1)));

        // Each bind starts a new request into picView; Glide's into() clears an earlier request on
        // the same view, so a recycled card does not receive the previous item's picture late.
        if (requestManager != null) {
            requestManager.load(data.getPicUrl())
                    .apply(requestOptions)
                    .into(picView);
        }
    }
}
