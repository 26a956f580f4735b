/*
 * Adds spacing between the cells of a GridLayoutManager list through item offsets only; nothing is
 * drawn. The constructor turns both spacings into whole pixels, and getItemOffsets splits the
 * horizontal one between neighbouring cells, with includeEdge deciding whether the outer edges and
 * first row get space too.
 */
package me.torvivik.android.lib.ui.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing, halfSpacing;
    private boolean includeEdge = false;


    /**
     * unit is a TypedValue unit such as COMPLEX_UNIT_DIP. Both spacings are converted to pixels
     * and truncated.
     */
    public GridSpacingItemDecoration(Context context, int unit, float spacingHorizontal,
                                     float spacingVertical, boolean includeEdge) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        setSpacing((int) TypedValue.applyDimension(unit, spacingHorizontal, dm),
                (int) TypedValue.applyDimension(unit, spacingVertical, dm));
        this.includeEdge = includeEdge;
    }

    public GridSpacingItemDecoration(Context context, int unit, float spacingHorizontal,
                                     float spacingVertical) {
        this(context, unit, spacingHorizontal, spacingVertical, false);
    }

    private void setSpacing(int horizontal, int vertical) {
        // Integer halving drops an odd pixel: a horizontal spacing of 9 px gives 4 px per side, so
        // the gap between two columns is 8 px.
        halfSpacing = horizontal / 2;
        spacing = vertical;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int left, right, top = 0, bottom = 0;
        // Both casts assume a GridLayoutManager and its layout params; any other manager makes
        // this throw ClassCastException.
        GridLayoutManager glm = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = lp.getViewLayoutPosition();
        int spanCount = glm.getSpanCount();
        int columnSpan = lp.getSpanSize();
        int columnIndex = lp.getSpanIndex();
        if (includeEdge) {
            // With edges, only positions below spanCount get top spacing, and outermost sides get
            // the full 2 × halfSpacing; e.g. with 3 spans and halfSpacing 4, the cell at span
            // index 2 gets left 4 and right 8.
            top = position < spanCount ? spacing : 0;
            left = columnIndex == 0 ? halfSpacing * 2 : halfSpacing;
            right = (columnIndex + columnSpan >= spanCount) ? halfSpacing * 2 : halfSpacing;
        } else {
            // Without edges, the first column has no left space and a cell reaching the last span
            // has no right space, so only inner gaps are spaced.
            left = columnIndex != 0 ? halfSpacing : 0;
            right = (columnIndex + columnSpan) < spanCount ? halfSpacing : 0;
        }
        // Every item gets the vertical spacing below it, the last row included.
        bottom = spacing;
        outRect.set(left, top, right, bottom);
    }
}
