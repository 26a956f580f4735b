/*
 * Lays out a horizontal row of CircleIndicator dots that follows a ViewPager's current page.
 * setupWithViewPager detaches from any earlier pager. It then registers a page listener that
 * forwards page selection to setSelect, an adapter change listener, and a data set observer on the
 * current adapter. Adapter swaps and data changes both end in setPagerAdapter, which throws away
 * the dots and creates one per ItemCountProvider count, with the first one selected.
 * adapterObserver remembers the adapter it is registered with, so it can still be unregistered
 * after the pager has moved to another adapter.
 */
package me.torvivik.android.lib.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

import me.torvivik.ttkq.R;

public class PagerDiscIndicator extends LinearLayout {

    /**
     * Read once from XML attributes; addIndicatorDot copies these values into each dot it creates.
     */
    private int indicatorRadius;
    private int indicatorPadding;
    private int indicatorColor;
    private int indicatorSelectedColor;

    /**
     * The pager currently wired up; setupWithViewPager uses it to remove the listeners it added
     * earlier.
     */
    private ViewPager pager;
    private DiscPageChangeListener pageListener;//页切换监听
    private DiscAdapterChangeListener adapterChangeListener;//adapter更新监听
    private DiscAdapterObserver adapterObserver;//data更新监听

    public PagerDiscIndicator(Context context) {
        this(context, null);
    }

    public PagerDiscIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerDiscIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Missing attributes default to 0, which means a zero radius, no padding and fully
        // transparent colors.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PagerDiscIndicator);
        indicatorRadius = ta.getDimensionPixelOffset(R.styleable.PagerDiscIndicator_indicatorRadius, 0);
        indicatorPadding = ta.getDimensionPixelOffset(R.styleable.PagerDiscIndicator_indicatorPadding, 0);
        indicatorColor = ta.getColor(R.styleable.PagerDiscIndicator_indicatorColor, 0);
        indicatorSelectedColor = ta.getColor(R.styleable.PagerDiscIndicator_indicatorSelectedColor, 0);
        ta.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every child must be a CircleIndicator so the casts in getIndicatorAt hold. This also
        // rejects other children declared in XML, since every addView overload funnels into this
        // one.
        if (!(child instanceof CircleIndicator)) {
            throw new IllegalArgumentException("Only Indicator child allowed!");
        }
        super.addView(child, index, params);
    }

    public CircleIndicator getIndicatorAt(int index) {
        return (CircleIndicator) super.getChildAt(index);
    }

    @Override
    public View getChildAt(int index) {
        return getIndicatorAt(index);
    }

    public void setSelect(int pagePosition) {
        if (pagePosition < 0) {
            return;
        }
        int childCount = getIndicatorCount();
        if (childCount <= 0) {
            return;
        }
        // Pages beyond the dot count wrap around: with 3 dots, page 7 selects dot 7 % 3 = 1. Every
        // other dot is deselected in the same pass.
        int position = pagePosition % childCount;
        for (int i = 0; i < childCount; i++) {
            getIndicatorAt(i).setSelected(i == position);
        }
    }

    public int getSelectedIndex() {
        // Returns the first selected dot, or -1 when there are no dots or none is selected.
        int count = getIndicatorCount();
        for (int i = 0; i < count; i++) {
            if (getIndicatorAt(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public int getIndicatorCount() {
        return getChildCount();
    }

    // ViewPager adapter set
    void setPagerAdapter(PagerAdapter adapter) {
        // Rebuilds from scratch: an adapter that is null or does not implement ItemCountProvider
        // leaves no dots. When dots are built, the first one starts selected, so a caller that
        // knows the real page calls setSelect afterwards.
        removeAllViews();
        if (adapter instanceof ItemCountProvider) {
            int count = ((ItemCountProvider) adapter).getItemCount();
            for (int i = 0; i < count; i++) {
                boolean selected = (i == 0);
                addIndicatorDot(selected);
            }
        }
    }

    private void addIndicatorDot(boolean selected) {
        CircleIndicator indicator = new CircleIndicator(getContext());
        // Selection is set before the colors, and setColors then applies the matching color
        // whichever state was set.
        indicator.setSelected(selected);
        indicator.setRadius(indicatorRadius);
        indicator.setColors(indicatorColor, indicatorSelectedColor);
        indicator.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
        addView(indicator);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches from the previous pager first, so calling this again, or with null, leaves no
        // listener or observer still driving this view.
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
            // Listener objects are created once and reused for every pager they are attached to.
            if (pageListener == null) {
                pageListener = new DiscPageChangeListener(this);
            }
            // Add OnPageChangeListener for selected update handler
            viewPager.addOnPageChangeListener(pageListener);
            if (adapterChangeListener == null) {
                adapterChangeListener = new DiscAdapterChangeListener();
            }
            // Add OnAdapterChangeListener for Adapter change handler
            viewPager.addOnAdapterChangeListener(adapterChangeListener);
            // Render existing views.
            PagerAdapter adapter = pager.getAdapter();
            // The dots are built before the observer is registered. The pager's current item is
            // applied last, because this rebuild leaves the first dot selected.
            setPagerAdapter(adapter);
            // Add observer handle DataSetChanged
            if (adapter != null) {
                if (adapterObserver == null) {
                    adapterObserver = new DiscAdapterObserver(adapter);
                }
                adapter.registerDataSetObserver(adapterObserver);
            }
            // Update selected position
            setSelect(viewPager.getCurrentItem());
        } else {
            // With no pager, all dots are removed.
            pager = null;
            setPagerAdapter(null);
        }
    }

    /**
     * Static and holding only a weak reference, so the pager's listener list does not keep the
     * indicator alive; once the indicator is collected, page events are ignored.
     */
    static class DiscPageChangeListener implements ViewPager.OnPageChangeListener {

        private final WeakReference<PagerDiscIndicator> indicatorRef;

        DiscPageChangeListener(PagerDiscIndicator indicator) {
            indicatorRef = new WeakReference<>(indicator);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            PagerDiscIndicator indicator = indicatorRef.get();
            if (indicator != null) {
                indicator.setSelect(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Inner class, so it can move the enclosing view's observer and rebuild its dots.
     */
    private class DiscAdapterChangeListener implements ViewPager.OnAdapterChangeListener {

        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            // The data change observer moves to the new adapter.
            if (adapterObserver != null) {
                // Unregisters from the adapter the observer was created for, not from oldAdapter,
                // so the registration and the stored adapter stay in step.
                adapterObserver.adapter.unregisterDataSetObserver(adapterObserver);
                adapterObserver = null;
            }
            if (newAdapter != null) {
                adapterObserver = new DiscAdapterObserver(newAdapter);
                newAdapter.registerDataSetObserver(adapterObserver);
            }
            // Rebuilding resets the selection to the first dot.
            setPagerAdapter(newAdapter);
        }
    }

    private class DiscAdapterObserver extends DataSetObserver {

        final PagerAdapter adapter;

        DiscAdapterObserver(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            // Any data change rebuilds every dot from the adapter's item count, which also moves
            // the selection back to the first dot.
            setPagerAdapter(this.adapter);
        }
    }
}
