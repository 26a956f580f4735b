/*
 * Draws a Drawable divider after each RecyclerView item and reserves room for it. getItemOffsets
 * adds the divider's intrinsic height below each item (vertical) or its intrinsic width to its
 * right (horizontal), and onDraw paints the divider into that strip. Both paths ask
 * shouldSkipDivider, so an item that gets no offset also gets no drawing. Nothing happens until
 * setDivider supplies a Drawable, and the skip settings can change at any time.
 */
package me.torvivik.android.lib.ui.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Reused for every child in both draw loops, so drawing allocates no Rect per item.
     */
    private final Rect bounds = new Rect();

    /**
     * Stays null until setDivider is called; until then onDraw returns early and getItemOffsets
     * reserves no space.
     */
    private Drawable divider;
    private int orientation;
    /**
     * Adapter positions compared one by one; null means no position is skipped, and duplicates are
     * harmless.
     */
    private int[] skipIndices;
    private boolean skipLastDivider;

    public DividerItemDecoration(int orientation) {
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any value other than 0 or 1 is rejected, so onDraw and getItemOffsets only ever see the
        // two known orientations.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    public void setDivider(Drawable divider) {
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.divider = divider;
    }

    public void setSkipIndices(int[] skipIndices) {
        this.skipIndices = skipIndices;
    }

    public void setSkipLastDivider(boolean skipLastDivider) {
        this.skipLastDivider = skipLastDivider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager there are no laid-out children to decorate.
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        // The clip set below is undone by restore, so it does not carry into later drawing on the
        // same canvas.
        canvas.save();
        final int left;
        final int right;
        // When the list clips to its padding, the divider is narrowed to the padded width and
        // clipped so it never paints over the padding; otherwise it spans the full view width.
        if (recyclerView.getClipToPadding()) {
            left = recyclerView.getPaddingLeft();
            right = recyclerView.getWidth() - recyclerView.getPaddingRight();
            canvas.clipRect(left, recyclerView.getPaddingTop(), right, recyclerView.getHeight() - recyclerView.getPaddingBottom());
        } else {
            left = 0;
            right = recyclerView.getWidth();
        }

        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (shouldSkipDivider(recyclerView, position)) {
                continue;
            }
            // Decorated bounds include the bottom offset added in getItemOffsets, so the divider
            // lands in that reserved strip.
            recyclerView.getDecoratedBoundsWithMargins(child, bounds);
            // Adding the child's translation keeps the divider attached to an item while it is
            // animated.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            // Top is measured up from the bottom; e.g. bottom 400 with a 2 px divider gives the
            // strip from 398 to 400.
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        canvas.save();
        final int top;
        final int bottom;
        if (recyclerView.getClipToPadding()) {
            top = recyclerView.getPaddingTop();
            bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
            canvas.clipRect(recyclerView.getPaddingLeft(), top,
                    recyclerView.getWidth() - recyclerView.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = recyclerView.getHeight();
        }

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm != null) {
            final int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                int position = recyclerView.getChildAdapterPosition(child);
                if (shouldSkipDivider(recyclerView, position)) {
                    continue;
                }
                lm.getDecoratedBoundsWithMargins(child, bounds);
                // Mirrors the vertical case along the x axis: the strip ends at the item's right
                // edge plus its X translation and is as wide as the divider's intrinsic width.
                final int right = bounds.right + Math.round(child.getTranslationX());
                final int left = right - divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Skipped positions and a missing divider get zero offsets, keeping the reserved space in
        // step with what onDraw paints.
        if (divider == null || shouldSkipDivider(parent, parent.getChildAdapterPosition(view))) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    private boolean shouldSkipDivider(RecyclerView parent, int position) {
        // For a LoadMoreRecyclerView the count comes from the wrapping adapter, which includes the
        // footer; e.g. with 5 real items it reports 6, so only position 5 (the footer) is skipped
        // and the last real item keeps its divider. A plain RecyclerView with 5 items skips
        // position 4.
        if (skipLastDivider) {
            RecyclerView.Adapter adapter = parent instanceof LoadMoreRecyclerView ?
                    ((LoadMoreRecyclerView) parent).getRealAdapter() : parent.getAdapter();
            if (adapter != null && (position + 1) >= adapter.getItemCount()) {
                return true;
            }
        }

        if (skipIndices != null) {
            for (int skipIndex : skipIndices) {
                if (position == skipIndex) return true;
            }
        }
        return false;
    }
}
