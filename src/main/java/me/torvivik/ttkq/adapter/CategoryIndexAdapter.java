/*
 * Shows a list of category names in which at most one entry carries the selected flag. Each row is
 * a single TextView whose selected state comes from its CategoryNode. Rows are inflated in
 * createItemHolder and filled in bindCategory, and a click passes the row's current position and
 * item to the shared item click listener. selectCategory moves the flag from the previously
 * selected node to the new one and refreshes both rows so they rebind.
 */
package me.torvivik.ttkq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.torvivik.android.lib.ui.recycler.RecyclerViewHolder;
import me.torvivik.android.sdk.data.beans.category.CategoryNode;
import me.torvivik.ttkq.R;

public class CategoryIndexAdapter extends BaseListAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCategory((RecyclerViewHolder) holder, position);
    }

    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category_index, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when the holder is created,
                // because a recycled holder later shows a different row.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, position, getItem(position));
                }
            }
        });
        return holder;
    }

    public void bindCategory(RecyclerViewHolder holder, int position) {
        // The inflated layout root is cast directly to TextView, so list_item_category_index must
        // have a TextView as its root.
        TextView nameView = (TextView) holder.itemView;
        CategoryNode datum = (CategoryNode) getItem(position);
        if (datum == null) {
            return;
        }

        nameView.setSelected(datum.getSelected());
        nameView.setText(datum.getName());
    }

    public void selectCategory(int position) {
        CategoryNode node = (CategoryNode) getItem(position);
        if (node == null) {
            return;
        }
        CategoryNode selectedNode = findSelectedNode();
        // Selecting the node that already holds the flag returns here, so no row is refreshed.
        if (selectedNode == node) {
            return;
        }

        // Example: with node 2 selected, selecting 5 sets and refreshes 5 first, then clears 2 and
        // refreshes the index found for it, leaving one selected node.
        node.setSelected(true);
        refreshItem(position);
        if (selectedNode != null) {
            selectedNode.setSelected(false);
            refreshItem(items.indexOf(selectedNode));
        }
    }

    /**
     * Scans items in order and returns the first node whose flag is set, or null when none is
     * selected. Every item is cast to CategoryNode.
     */
    private CategoryNode findSelectedNode() {
        for (Object item : items) {
            CategoryNode node = (CategoryNode) item;
            if (node.getSelected()) {
                return node;
            }
        }
        return null;
    }

}
