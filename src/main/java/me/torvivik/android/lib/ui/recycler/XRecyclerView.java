/*
 * A RecyclerView whose height can be capped at a pixel maximum, with -1 meaning no cap.
 */
package me.torvivik.android.lib.ui.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {

    private int maxHeight = -1;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A set cap replaces the parent's height spec with AT_MOST max; e.g. max 600 px with 900
        // px of content measures 600, with 300 px it measures 300.
        super.onMeasure(widthSpec, maxHeight != -1 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Remeasures so the new cap takes effect.
        requestLayout();
    }
}
