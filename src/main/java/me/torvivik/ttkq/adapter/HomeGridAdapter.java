/*
 * Grid of home shortcuts, each row an image and a label from a HomeGrid item. Images load with 4dp
 * rounded corners through the RequestManager given to setRequestManager, which has to be set
 * before rows bind. Stable ids are on, and getItemId returns each item's own id, so RecyclerView
 * can match rows to items across data changes. Clicks go through onItemClick to the shared item
 * click listener with the row's current position and item.
 */
package me.torvivik.ttkq.adapter;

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

import me.torvivik.android.lib.ui.recycler.RecyclerViewHolder;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.sdk.data.beans.config.HomeGrid;
import me.torvivik.ttkq.R;

public class HomeGridAdapter extends BaseListAdapter {

    private RequestManager requestManager;
    private RequestOptions requestOptions;

    public HomeGridAdapter() {
        // This has to be called before the adapter is attached, because RecyclerView throws if
        // stable-id mode changes while observers are registered.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindGridItem((RecyclerViewHolder) holder, position);
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
        this.requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(4)));
    }

    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_grid, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        itemView.setOnClickListener((v) -> onItemClick(holder, itemView, v));
        return holder;
    }

    private void onItemClick(RecyclerViewHolder holder, View itemView, View v) {
        if (itemClickListener != null) {
            // The position is read at click time, so a recycled holder reports the row it
            // currently shows.
            int position = holder.getAdapterPosition();
            itemClickListener.onItemClick(itemView, position, getItem(position));
        }
    }

    public void bindGridItem(RecyclerViewHolder holder, int position) {
        HomeGrid datum = (HomeGrid) getItem(position);
        if (datum == null) {
            return;
        }

        ImageView gridView = holder.getView(R.id.iv_grid);
        TextView labelView = holder.getView(R.id.tv_label);

        requestManager.load(datum.getImgUrl())
                .apply(requestOptions)
                .into(gridView);

        labelView.setText(datum.getTitle());
    }

    @Override
    public long getItemId(int position) {
        HomeGrid datum = (HomeGrid) getItem(position);
        // Falls back to the base id when there is no item at the position. Each item id has to be
        // unique for stable ids to map one row to one item.
        return datum != null ? datum.getId() : super.getItemId(position);
    }
}
