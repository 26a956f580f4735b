/*
 * Caps the scroll view's height by replacing the height spec passed to the default measuring;
 * setMaxHeight changes the cap and asks for a new layout.
 */
package me.torvivik.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose height can be capped, like XRecyclerView.
 */
public class XNestedScrollView extends NestedScrollView {

    /**
     * -1 means no limit. Any other value, in pixels, caps the measured height.
     */
    private int maxHeight = -1;

    public XNestedScrollView(Context context) {
        super(context);
    }

    public XNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST spec lets shorter content wrap and stops taller content at the cap, where it
        // scrolls. With maxHeight 600, content of 400 gives 400 and content of 900 gives 600. The
        // parent's own height spec is not used while a cap is set.
        super.onMeasure(widthMeasureSpec, maxHeight != -1 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Without this, the new cap would wait for some other layout pass.
        requestLayout();
    }
}
