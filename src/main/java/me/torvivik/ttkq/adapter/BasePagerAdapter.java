/*
 * Stores page items for a ViewPager and supplies the view-based bookkeeping every subclass shares:
 * each page's key object is its view, destroying a page takes that view out of the container, and
 * every page counts as changed on notify.
 */
package me.torvivik.ttkq.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter backed by a list whose pages are views. Subclasses build and add each page in
 * instantiateItem; destroyItem removes it again. notifyDataSetChanged rebuilds every page.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    /**
     * Final and private, and setItems refills this same list, so subclasses reach items only
     * through getItem and getCount.
     */
    private final List<T> items = new ArrayList<>();
    protected OnItemClickListener<T> itemClickListener;

    /**
     * Replaces the items with the given ones; null leaves the adapter empty. Does not notify.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Returns null for a position outside the list.
     */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds only when instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so all pages are bound again.
        return POSITION_NONE;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, int position, T item);
    }
}
