/*
 * Builds one scrolling feed with fixed rows: position 0 holds a StarCarouselLayout, 1 a
 * StarGridLayout, 2 a title row, and every later position a product card. The three header rows
 * are always present, so the count is headerCount plus the number of products even when carousel
 * and grid data are empty. The setters only replace the backing lists and reset flags, and rows
 * change on screen when the caller notifies the adapter. Carousel and grid data are pushed into
 * their views once per data set or per new view, as tracked in loadedFlags. A product click
 * reports the adapter position with the matching ProductBody.
 */
package me.torvivik.ttkq.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import me.torvivik.android.lib.ui.recycler.RecyclerViewHolder;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.lib.util.Formatters;
import me.torvivik.android.sdk.data.beans.config.HomeCarousel;
import me.torvivik.android.sdk.data.beans.config.HomeGrid;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.ui.home.widget.StarCarouselLayout;
import me.torvivik.ttkq.ui.home.widget.StarGridLayout;

public class GuessLikeAdapter extends RecyclerView.Adapter {

    private RequestManager requestManager;
    private OnProductClickListener clickListener;

    /**
     * Built in the constructor from a gray placeholder and 4dp rounded corners, and reused for
     * every product picture.
     */
    private final RequestOptions placeholderOptions;
    /**
     * These type constants match the fixed positions returned by getItemViewType and also serve as
     * keys in loadedFlags.
     */
    private final int TYPE_CAROUSEL = 0;
    private final int TYPE_GRID = 1;
    private final int TYPE_TITLE = 2;
    private final int TYPE_PRODUCT = 3;

    // carousel, grid and title rows come before the products
    private final int headerCount = 3;

    private final List<HomeCarousel> carouselItems = new ArrayList<>();
    private final List<HomeGrid> gridItems = new ArrayList<>();
    private final List<ProductBody> products = new ArrayList<>();

    // carousel and grid are bound once until their data or their view is replaced
    private final SparseBooleanArray loadedFlags = new SparseBooleanArray();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((RecyclerViewHolder) holder, position);
    }

    public GuessLikeAdapter() {
        RequestOptions imageCornerOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(4)));
        placeholderOptions = new RequestOptions()
                .placeholder(R.drawable.bg_gray_corner_4dp)
                .apply(imageCornerOptions);
    }

    public void setClickListener(OnProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public void setCarouselItems(List<HomeCarousel> list) {
        this.carouselItems.clear();
        if (list != null) {
            this.carouselItems.addAll(list);
        }
        // Clearing the flag makes the next bindCarousel push the new list. Without it, the view
        // would keep showing the old items.
        loadedFlags.put(TYPE_CAROUSEL, false);
    }

    public void setGridItems(List<HomeGrid> list) {
        this.gridItems.clear();
        if (list != null) {
            this.gridItems.addAll(list);
        }
        loadedFlags.put(TYPE_GRID, false);
    }

    public void setProducts(List<ProductBody> list) {
        this.products.clear();
        if (list != null) {
            this.products.addAll(list);
        }
    }

    /**
     * Appends to the existing products, unlike setProducts, which clears them first. A null list
     * adds nothing.
     */
    public void addProducts(List<ProductBody> list) {
        if (list != null) {
            this.products.addAll(list);
        }
    }

    public boolean isCarouselEmpty() {
        return this.carouselItems.isEmpty();
    }

    public boolean isGridEmpty() {
        return this.gridItems.isEmpty();
    }

    public boolean isProductsEmpty() {
        return this.products.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: 20 products give 23 rows, and no products still gives 3.
        return headerCount + this.products.size();
    }

    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        Context context = parent.getContext();
        switch (viewType) {
            case TYPE_CAROUSEL:
                View carouselView = LayoutInflater.from(context).inflate(R.layout.list_item_star_carousel, parent, false);
                holder = new RecyclerViewHolder(carouselView);
                // A new view has no items yet, so its first bind must push them.
                loadedFlags.put(TYPE_CAROUSEL, false);
                break;
            case TYPE_GRID:
                View gridView = LayoutInflater.from(context).inflate(R.layout.list_item_star_grid, parent, false);
                holder = new RecyclerViewHolder(gridView);
                // This is the same reset as for the carousel, because a freshly inflated grid view
                // has not yet received its items.
                loadedFlags.put(TYPE_GRID, false);
                break;
            case TYPE_TITLE:
                View headerView = LayoutInflater.from(context).inflate(R.layout.list_item_guess_like_product_header, parent, false);
                holder = new RecyclerViewHolder(headerView);
                break;
            default:
                View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_guess_like_product, parent, false);
                holder = new RecyclerViewHolder(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // The position is read at click time. getProduct turns it back into a
                            // list index and yields null when it is outside the products, for
                            // example the -1 of a holder no longer bound to a position.
                            int position = holder.getAdapterPosition();
                            clickListener.onItemClick(itemView, position, getProduct(position));
                        }
                    }
                });
                break;
        }
        return holder;
    }

    public void bindItem(RecyclerViewHolder holder, int position) {
        // Dispatch goes through getItemViewType, so binding and holder creation agree on which row
        // is which.
        switch (getItemViewType(position)) {
            case TYPE_CAROUSEL:
                bindCarousel(holder);
                break;
            case TYPE_GRID:
                bindGrid(holder);
                break;
            case TYPE_TITLE:
                bindHeader(holder);
                break;
            default:
                bindProduct(holder, position);
                break;
        }
    }

    private ProductBody getProduct(int position) {
        // Subtracts the header rows, so position 5 maps to products index 2. Positions 0 to 2 give
        // negative indexes and return null.
        int dataPosition = position - headerCount;
        return (dataPosition >= 0 && dataPosition < products.size()) ? products.get(dataPosition) : null;
    }

    private void bindCarousel(RecyclerViewHolder holder) {
        // Skips the work after the first bind until setCarouselItems or a new view clears the
        // flag.
        if (loadedFlags.get(TYPE_CAROUSEL, false)) return;

        StarCarouselLayout carouselLayout = (StarCarouselLayout) holder.itemView;
        carouselLayout.setCarouselList(this.carouselItems);
        loadedFlags.put(TYPE_CAROUSEL, true);
    }

    private void bindGrid(RecyclerViewHolder holder) {
        // Follows the same once-only rule as the carousel, keyed by TYPE_GRID.
        if (loadedFlags.get(TYPE_GRID, false)) return;

        StarGridLayout gridLayout = (StarGridLayout) holder.itemView;
        gridLayout.setGridList(this.gridItems);
        loadedFlags.put(TYPE_GRID, true);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) gridLayout.getLayoutParams();
        // The grid gets an 8dp top margin only when the carousel is empty, and 0 when a carousel
        // sits above it. Because of the early return, the margin is recomputed only after the flag
        // has been cleared.
        layoutParams.topMargin = DensityUtils.dpToPx(isCarouselEmpty() ? 8 : 0);
    }

    private void bindHeader(RecyclerViewHolder holder) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The title row gets 8dp above it when the grid has items, and no margin when the grid is
        // empty.
        layoutParams.topMargin = DensityUtils.dpToPx(this.isGridEmpty() ? 0 : 8);
    }

    private void bindProduct(RecyclerViewHolder holder, int position) {
        ProductBody product = getProduct(position);
        if (product == null) {
            return;
        }

        ImageView picView = holder.getView(R.id.iv_pic);
        TextView titleView = holder.getView(R.id.tv_title);
        TextView descView = holder.getView(R.id.tv_desc);
        TextView couponPriceView = holder.getView(R.id.tv_coupon_price);
        TextView zkPriceView = holder.getView(R.id.tv_zk_price);
        TextPaint zkPricePaint = zkPriceView.getPaint();
        // The strike-through is ORed into the existing paint flags, so other flags stay set and
        // rebinding a recycled view keeps it on.
        zkPricePaint.setFlags(zkPricePaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView saleCountView = holder.getView(R.id.tv_sale_count);
        TextView couponAmountView = holder.getView(R.id.tv_coupon_amount);

        titleView.setText(product.getTitle());
        descView.setText(product.getDescription());

        // The sale count is formatted by Formatters.formatCount with 1 as its second argument, and
        // a fixed suffix is appended.
        String saleCountText = Formatters.formatCount(product.getSaleCount(), 1) + "人付款";
        saleCountView.setText(saleCountText);

        // With a coupon, the large price is the coupon price, the struck price is the discounted
        // price with the currency symbol, and the coupon amount badge shows. Without one, the
        // discounted price takes the large slot, the reserve price is struck, and the badge is
        // hidden so a recycled row shows no stale amount.
        if (product.hasCoupon()) {
            couponPriceView.setText(product.getCouponPrice());
            zkPriceView.setText(Formatters.withRmbSymbol(product.getCouponZkPrice()));
            couponAmountView.setVisibility(View.VISIBLE);
            couponAmountView.setText(product.getCouponAmount() + "元券");
        } else {
            couponPriceView.setText(product.getCouponZkPrice());
            zkPriceView.setText(product.getReservePrice());
            couponAmountView.setVisibility(View.GONE);
        }

        // The picture loads only once a RequestManager is set, while the text fields are filled
        // either way.
        if (this.requestManager != null) {
            this.requestManager.load(product.getPicUrl())
                    .apply(placeholderOptions)
                    .into(picView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 map to the three header types, and every position from 3 up is a
        // product.
        int viewType;
        switch (position) {
            case 0:
                viewType = TYPE_CAROUSEL;
                break;
            case 1:
                viewType = TYPE_GRID;
                break;
            case 2:
                viewType = TYPE_TITLE;
                break;
            default:
                viewType = TYPE_PRODUCT;
                break;
        }
        return viewType;
    }

    /**
     * Callback for product card taps. The item is null when the tapped position does not map to a
     * product.
     */
    public interface OnProductClickListener {
        void onItemClick(View itemView, int position, ProductBody item);
    }

}
