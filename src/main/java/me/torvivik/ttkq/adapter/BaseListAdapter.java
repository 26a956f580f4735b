/*
 * Keeps the item list and click listeners for list screens; subclasses bind views and call the
 * listeners from their own handlers. Data changes go in through setItems and addItems and reach
 * the screen only when refresh, refreshItem or another notify call runs.
 */
package me.torvivik.ttkq.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter backed by a list, with item click and long-click listeners for subclasses
 * to call. setItems and addItems do not notify; callers notify or attach the adapter themselves.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Protected and replaced wholesale by setItems, so subclasses should read the field each time
     * rather than hold on to the list.
     */
    protected List<T> items = new ArrayList<>();
    protected OnItemClickListener<T> itemClickListener;
    protected OnItemLongClickListener<T> itemLongClickListener;

    /**
     * Replaces the items with a copy of the given list; null leaves the adapter empty.
     */
    public void setItems(List<T> items) {
        // The copy keeps later changes to the caller's list out, and lets addItems append without
        // touching the caller's list.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
    }

    /**
     * Appends the given items; null adds nothing.
     */
    public void addItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * The live backing list: changes to it change the adapter's content.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Returns null for a position outside the list.
     */
    public T getItem(int position) {
        // Covers NO_POSITION (-1) from getAdapterPosition during layout changes; e.g. getItem(-1)
        // returns null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener<T> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, int position, T item);
    }
}
