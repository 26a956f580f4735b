/*
 * Tracks a RecyclerView's total scroll offset on both axes by summing each scroll delta.
 */
package me.torvivik.android.lib.ui.recycler;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOffsetTracker extends RecyclerView.OnScrollListener {

    private int mHorizontalOffset;
    private int mVerticalOffset;

    public int getHorizontalOffset() {
        return mHorizontalOffset;
    }

    public int getVerticalOffset() {
        return mVerticalOffset;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A 0,0 callback, as after a layout pass, carries no delta, so both totals are reset from
        // the RecyclerView's computed offsets instead.
        if (dx != 0 || dy != 0) {
            mHorizontalOffset += dx;
            mVerticalOffset += dy;
        } else {
            mHorizontalOffset = recyclerView.computeHorizontalScrollOffset();
            mVerticalOffset = recyclerView.computeVerticalScrollOffset();
        }
    }
}
