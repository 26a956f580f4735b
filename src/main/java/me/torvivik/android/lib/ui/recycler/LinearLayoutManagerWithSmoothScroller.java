/*
 * Replaces the default smooth scroll of a LinearLayoutManager with a scroller that moves at a
 * scaled speed, caps each duration it computes at 200 ms, and lines the target up with the top of
 * the list. Each smoothScrollToPosition call builds a new scroller for that target.
 */
package me.torvivik.android.lib.ui.recycler;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    /**
     * Multiplies the time per pixel; the default 0.5 halves it, so scrolling runs twice as fast as
     * the base scroller.
     */
    private final float speedFactor;

    public LinearLayoutManagerWithSmoothScroller(Context c) {
        this(c, 0.5f);
    }

    public LinearLayoutManagerWithSmoothScroller(Context c, float speedFactor) {
        super(c);
        this.speedFactor = speedFactor;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CappedSmoothScroller scroller = new CappedSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private class CappedSmoothScroller extends LinearSmoothScroller {

        CappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Long distances speed up instead of taking longer than 200 ms.
            return Math.min(200, super.calculateTimeForScrolling(dx));
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return super.calculateSpeedPerPixel(displayMetrics) * speedFactor;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Vertical scrolls stop with the target item's top at the list's top edge.
            return SNAP_TO_START;
        }
    }
}
