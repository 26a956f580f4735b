/*
 * Arranges children in rows that wrap at the available width, with a fixed gap between neighbours
 * and between rows. onMeasure and onLayout walk the children with the same wrapping rule, so the
 * rows that are measured are the rows that are laid out. The layout params overrides make sure
 * every child has margins those two methods can read. Each child gets click and long-click
 * listeners when it is added, and these forward to the one listener set on the layout.
 */
package me.torvivik.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out left to right and wraps to a new row when a child no longer fits. Taps and
 * long presses on children go to the {@link OnChildClickListener} with the child's index; a long
 * press is never followed by a tap.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Set once in the constructor; no gap is added before the first child of a row or after the
     * last row.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private OnChildClickListener childClickListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp in pixels for this screen, e.g. 24 at density 3, used for both gaps.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        horizontalSpacing = spacing;
        verticalSpacing = spacing;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    @Override
    public void onViewAdded(final View child) {
        // Any click or long-click listener the child had before being added is replaced by these.
        super.onViewAdded(child);
        // The index is looked up at tap time, so it stays right after other chips are removed.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOfChild(v);
                if (childClickListener != null && index >= 0) {
                    childClickListener.onChildClick(FlowLayout.this, v, index);
                }
            }
        });
        child.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int index = indexOfChild(v);
                if (childClickListener != null && index >= 0) {
                    // The listener's boolean result is not read; the return below decides.
                    childClickListener.onChildLongClick(FlowLayout.this, v, index);
                }
                // Always consumed, so lifting the finger after a long press never also taps.
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, the row never wraps, so all children sit in one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean firstInLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured against the full spec with nothing marked as used, so each may
            // be as wide as the whole layout.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // needed is the row width if this child joins the row. Example with a 300 pixel row
            // and a 24 pixel gap: widths 100, 100 and 100 give 100, then 224, then 348. The last
            // is too wide, so the third child starts a new row of 100.
            int needed = firstInLine ? childWidth : lineWidth + horizontalSpacing + childWidth;
            // The first child of a row is always placed there, even when it is wider than the row,
            // so a row is never empty.
            if (!firstInLine && needed > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                // Adds the finished row's height plus one row gap; the last row is added after the
                // loop, without a trailing gap.
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            firstInLine = false;
        }
        if (!firstInLine) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += lineHeight;
        }
        // resolveSize keeps the wanted size within the parent's limit: with EXACTLY it uses the
        // parent's size, and with AT_MOST the smaller of the two.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Bounds are relative to this view, so the right limit is the width minus the right
        // padding. Measured from x, which starts at the left padding, this is the same row width
        // onMeasure used.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean firstInLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap test as in onMeasure; the two must stay in step, or children would be
            // placed in rows that were never measured.
            if (!firstInLine && x + horizontalSpacing + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
                firstInLine = true;
            }
            if (!firstInLine) {
                x += horizontalSpacing;
            }
            // The child is placed inside its margins, and x then advances past the child and its
            // margins.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            firstInLine = false;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Children added with plain LayoutParams are converted here, which keeps the
        // MarginLayoutParams casts in onMeasure and onLayout valid.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other types makes addView convert them through generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    public interface OnChildClickListener {
        void onChildClick(FlowLayout parent, View child, int index);

        boolean onChildLongClick(FlowLayout parent, View child, int index);
    }

    /**
     * Override only what you need.
     */
    public abstract static class OnChildClickAdapter implements OnChildClickListener {
        @Override
        public void onChildClick(FlowLayout parent, View child, int index) {
        }

        @Override
        public boolean onChildLongClick(FlowLayout parent, View child, int index) {
            // This false has no effect, because the layout always consumes long presses.
            return false;
        }
    }
}
