/*
 * Shows the pager's position as text of the form "current/total", counting pages from 1.
 * setupWithViewPager wires three hooks: a page listener that feeds page selection, an adapter
 * change listener that moves the data observer to the new adapter, and a data observer that
 * reloads the total. Each reload goes through setPagerAdapter, which reads the adapter's page
 * count and shows position 1. The pager's actual page is applied during setup and on later page
 * changes.
 */
package me.torvivik.android.lib.ui.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

public class PagerNumberIndicator extends AppCompatTextView {

    /**
     * Stays -1 until the first setSelect, and afterwards holds the number last displayed.
     */
    private int selectedPosition = -1;
    private int totalCount = 0;

    private ViewPager pager;
    private NumberPageChangeListener pageListener;
    private NumberAdapterChangeListener adapterChangeListener;
    private NumberAdapterObserver adapterObserver;

    public PagerNumberIndicator(Context context) {
        this(context, null);
    }

    public PagerNumberIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerNumberIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelect(int position) {
        // Takes a value that is already 1-based and does no range check; e.g. 3 with totalCount 5
        // shows "3/5".
        selectedPosition = position;
        setText(selectedPosition + "/" + totalCount);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getTotalCount() {
        return totalCount;
    }

    // ViewPager adapter set
    void setPagerAdapter(PagerAdapter adapter) {
        // Uses getCount directly, unlike the dot indicator, which needs ItemCountProvider.
        if (adapter != null) {
            totalCount = adapter.getCount();
            setSelect(1);
        } else {
            totalCount = 0;
            // Without an adapter, the text becomes "0/0".
            setSelect(0);
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches from the previous pager first, so calling this again, or with null, leaves no
        // listener or observer still updating this text.
        if (pager != null) {
            // Removed added OnPageChangeListener
            if (pageListener != null) {
                pager.removeOnPageChangeListener(pageListener);
            }
            if (adapterChangeListener != null) {
                pager.removeOnAdapterChangeListener(adapterChangeListener);
            }
            // Clear data change observer from the adapter it was registered with, which the pager
            // may since have replaced
            if (adapterObserver != null) {
                PagerAdapter adapter = adapterObserver.adapter;
                if (adapter != null) {
                    adapter.unregisterDataSetObserver(adapterObserver);
                }
                adapterObserver = null;
            }
        }
        if (viewPager != null) {
            pager = viewPager;
            if (pageListener == null) {
                pageListener = new NumberPageChangeListener(this);
            }
            // Add OnPageChangeListener for selected update handler
            viewPager.addOnPageChangeListener(pageListener);
            if (adapterChangeListener == null) {
                adapterChangeListener = new NumberAdapterChangeListener();
            }
            // Add OnAdapterChangeListener for Adapter change handler
            viewPager.addOnAdapterChangeListener(adapterChangeListener);
            // Render existing views.
            PagerAdapter adapter = pager.getAdapter();
            // This shows position 1. The pager's real item is applied below, converted from
            // 0-based, e.g. item 2 of 5 becomes "3/5".
            setPagerAdapter(adapter);
            // Add observer handle DataSetChanged
            if (adapter != null) {
                if (adapterObserver == null) {
                    adapterObserver = new NumberAdapterObserver(adapter);
                }
                adapter.registerDataSetObserver(adapterObserver);
            }
            // Update selected position
            setSelect(viewPager.getCurrentItem() + 1);
        } else {
            // With no pager, the text resets to "0/0".
            pager = null;
            setPagerAdapter(null);
        }
    }

    /**
     * Static and holding only a weak reference, so the pager does not keep the indicator alive;
     * once the indicator is collected, page events are ignored.
     */
    static class NumberPageChangeListener implements ViewPager.OnPageChangeListener {

        private final WeakReference<PagerNumberIndicator> indicatorRef;

        NumberPageChangeListener(PagerNumberIndicator indicator) {
            indicatorRef = new WeakReference<>(indicator);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            PagerNumberIndicator indicator = indicatorRef.get();
            if (indicator != null) {
                // Pager positions are 0-based and the display is 1-based.
                indicator.setSelect(position + 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class NumberAdapterChangeListener implements ViewPager.OnAdapterChangeListener {

        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            // The data change observer moves to the new adapter.
            if (adapterObserver != null) {
                // Unregisters from the adapter the observer was created for, which may differ from
                // oldAdapter.
                adapterObserver.adapter.unregisterDataSetObserver(adapterObserver);
                adapterObserver = null;
            }
            if (newAdapter != null) {
                adapterObserver = new NumberAdapterObserver(newAdapter);
                newAdapter.registerDataSetObserver(adapterObserver);
            }
            // Reloading shows position 1 of the new adapter's count.
            setPagerAdapter(newAdapter);
        }
    }

    private class NumberAdapterObserver extends DataSetObserver {

        final PagerAdapter adapter;

        NumberAdapterObserver(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            // A data change reloads the total and resets the display to position 1.
            setPagerAdapter(this.adapter);
        }
    }
}
