/*
 * Shows a flat list of category nodes as two row kinds chosen by isParent: a text header and an
 * image cell. One click listener per row reports the position and the node. Images load through a
 * RequestManager the caller supplies; without one, cells get only their names.
 */
package me.torvivik.ttkq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import me.torvivik.android.lib.ui.recycler.RecyclerViewHolder;
import me.torvivik.android.sdk.data.beans.category.CategoryNode;
import me.torvivik.ttkq.R;

/**
 * Flat category grid: a parent is a header row (the grid's span lookup lets it span every
 * column), each child a cell with image and name. Clicks report the node of either kind.
 */
public class CategoryAdapter extends BaseListAdapter<CategoryNode, RecyclerViewHolder> {

    /**
     * View type ids; anything that is not a parent, including a missing node, counts as a child.
     */
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * Shared by every image load, so all cells show the same gray placeholder while loading.
     */
    private final RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.bg_gray_corner_4dp);
    private RequestManager requestManager;

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * Returns null for a position outside the list.
     */
    public CategoryNode getNode(int position) {
        return getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        CategoryNode node = getItem(position);
        // A null node falls back to the child type, so the cell layout is used.
        return node != null && node.isParent() ? TYPE_PARENT : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_PARENT
                ? R.layout.list_item_category_parent : R.layout.list_item_category_child;
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Read at click time rather than bind time, so the position stays right after
                    // items shift; NO_POSITION (-1) reaches the listener with a null item.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(itemView, position, getItem(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        CategoryNode node = getItem(position);
        if (node == null) {
            return;
        }

        // The view type picked the layout in onCreateViewHolder, so a parent position always holds
        // the header view here.
        if (getItemViewType(position) == TYPE_PARENT) {
            // The header layout's root is the TextView itself.
            ((TextView) holder.itemView).setText(node.getName());
            return;
        }

        ImageView imageView = holder.getView(R.id.iv_image);
        TextView nameView = holder.getView(R.id.tv_name);
        nameView.setText(node.getName());
        // Without a RequestManager the image view is not touched.
        if (requestManager != null) {
            requestManager.load(node.getImgUrl())
                    .apply(requestOptions)
                    .into(imageView);
        }
    }
}
