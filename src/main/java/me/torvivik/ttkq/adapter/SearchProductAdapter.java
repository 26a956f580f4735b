/*
 * Renders search result rows, each a ProductBody shown as a picture, title, sale count, prices, an
 * optional coupon badge and an optional shop line with a shop type icon. Rows are inflated in
 * createItemHolder, which also forwards taps with the current position and item, and are filled in
 * bindProduct. The coupon wrapper and shop group get an explicit visibility in both branches, so a
 * recycled row does not keep the previous product's state for them.
 */
package me.torvivik.ttkq.adapter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import me.torvivik.android.lib.ui.recycler.RecyclerViewHolder;
import me.torvivik.android.lib.util.Formatters;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.R;

public class SearchProductAdapter extends BaseListAdapter {

    private RequestManager requestManager;
    private final RequestOptions placeholderOptions;

    public SearchProductAdapter() {
        // Only a gray placeholder is set here, with no corner transform.
        placeholderOptions = new RequestOptions().placeholder(R.drawable.bg_gray_corner_4dp);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindProduct((RecyclerViewHolder) holder, position);
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_product, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(itemView, position, getItem(position));
                }
            }
        });
        return holder;
    }

    public void bindProduct(RecyclerViewHolder holder, int position) {
        ProductBody product = (ProductBody) getItem(position);
        if (product == null) {
            return;
        }

        ImageView picView = holder.getView(R.id.iv_pic);
        TextView titleView = holder.getView(R.id.tv_title);
        View couponAmountWrapper = holder.getView(R.id.coupon_amount_wrapper);
        TextView couponAmountView = holder.getView(R.id.tv_coupon_amount);
        TextView zkPriceView = holder.getView(R.id.tv_zk_price);
        TextView finalPricePrefixView = holder.getView(R.id.tv_final_price_prefix);
        TextView finalPriceView = holder.getView(R.id.tv_final_price);
        TextView saleCountView = holder.getView(R.id.tv_sale_count);

        TextPaint zkPricePaint = zkPriceView.getPaint();
        // The flag is ORed into the current flags, so other paint flags are kept and rebinding
        // does not turn the strike-through off.
        zkPricePaint.setFlags(zkPricePaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Without a RequestManager the picture is not loaded, but the text is still bound.
        if (requestManager != null) {
            requestManager.load(product.getPicUrl())
                    .apply(placeholderOptions)
                    .into(picView);
        }

        titleView.setText(product.getTitle());

        // The formatted count is followed by a fixed suffix, and the 1 is passed through to
        // Formatters.formatCount.
        String saleCountText = Formatters.formatCount(product.getSaleCount(), 1) + "人付款";
        saleCountView.setText(saleCountText);

        String couponAmount = product.getCouponAmount();
        // With a coupon, the badge shows the amount, the discounted price is struck with the
        // currency symbol, and the coupon price follows a prefix string. Without one, the badge is
        // hidden, the reserve price is struck, and the discounted price follows the plain currency
        // symbol.
        if (product.hasCoupon()) {
            couponAmountWrapper.setVisibility(View.VISIBLE);
            couponAmountView.setText(String.format("%s元券", couponAmount));
            zkPriceView.setText(Formatters.withRmbSymbol(product.getCouponZkPrice()));
            finalPricePrefixView.setText(R.string.after_coupon_with_rmb);
            finalPriceView.setText(product.getCouponPrice());
        } else {
            couponAmountWrapper.setVisibility(View.GONE);
            zkPriceView.setText(Formatters.withRmbSymbol(product.getReservePrice()));
            finalPricePrefixView.setText(R.string.symbol_rmb);
            finalPriceView.setText(product.getCouponZkPrice());
        }

        String shopTitle = product.getShopName();
        Group shopGroup = holder.getView(R.id.group_shop);
        // TextUtils.isEmpty treats both null and "" as no shop, which hides the whole shop group.
        if (TextUtils.isEmpty(shopTitle)) {
            shopGroup.setVisibility(View.GONE);
        } else {
            shopGroup.setVisibility(View.VISIBLE);

            TextView shopTitleView = holder.getView(R.id.tv_shop_title);
            shopTitleView.setText(shopTitle);

            ImageView shopTypeIconView = holder.getView(R.id.iv_shop_type);
            if (requestManager != null) {
                // Taobao is checked before Tmall, so a product reporting both gets the Taobao
                // icon, and one reporting neither gets the icon hidden.
                if (product.isTaobao()) {
                    shopTypeIconView.setVisibility(View.VISIBLE);
                    // Local drawable resource ids also go through Glide, into the same icon view.
                    requestManager.load(R.drawable.ic_taobao).into(shopTypeIconView);
                } else if (product.isTmall()) {
                    shopTypeIconView.setVisibility(View.VISIBLE);
                    requestManager.load(R.drawable.ic_tmall).into(shopTypeIconView);
                } else {
                    shopTypeIconView.setVisibility(View.GONE);
                }
            }
        }
    }

}
