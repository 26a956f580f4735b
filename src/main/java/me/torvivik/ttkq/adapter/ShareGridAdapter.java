/*
 * Grid of share targets, each row an icon and a title from a ShareGridItem. Rows are inflated in
 * createItemHolder, which attaches a listener that passes the holder's current position and item
 * to the shared item click listener, and bindShareItem fills them. Icons are drawable resource ids
 * loaded through the RequestManager, and only when one has been set.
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

import me.torvivik.android.lib.ui.recycler.RecyclerViewHolder;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.share.ShareGridItem;

public class ShareGridAdapter extends BaseListAdapter {

    private RequestManager requestManager;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindShareItem((RecyclerViewHolder) holder, position);
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_share_grid, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when tapped, not when created, because the holder is
                    // reused for other positions.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(itemView, position, getItem(position));
                }
            }
        });
        return holder;
    }

    public void bindShareItem(RecyclerViewHolder holder, int position) {
        ShareGridItem datum = (ShareGridItem) getItem(position);
        if (datum == null) {
            return;
        }

        ImageView iconView = holder.getView(R.id.iv_grid);
        TextView titleView = holder.getView(R.id.tv_label);

        if (requestManager != null) {
            // Glide accepts a resource id as its model, so local icons use the same loading path
            // as remote images. Without a manager, only the title is set.
            requestManager.load(datum.getDrawableId()).into(iconView);
        }
        titleView.setText(datum.getTitle());
    }

}
