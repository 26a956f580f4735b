/*
 * Draws a rounded scrollbar track with a thumb that mirrors a RecyclerView's scroll position along
 * one axis. Across the axis the view is twice the radius plus padding thick, and along it the view
 * takes all the room its parent allows. A ScrollbarScrollListener, registered by
 * setupWithRecyclerView, reads the RecyclerView's computed offset, extent and range on each scroll
 * and passes them to updateScrollState, which stores them and redraws. onDraw then scales those
 * values to the track length. Attaching and detaching register and unregister the listener,
 * keeping the same RecyclerView across both.
 */
package me.torvivik.android.lib.ui.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import me.torvivik.ttkq.R;

public class RecyclerScrollbar extends View {

    /**
     * These are in the RecyclerView's scroll units, not pixels; onDraw scales them to the track,
     * and all three stay zero until the first updateScrollState.
     */
    private int mScrollRange;
    private int mScrollOffset;
    private int mScrollExtent;
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mRadius;
    /**
     * Every check compares against LinearLayout.HORIZONTAL only, so any other value is treated as
     * vertical.
     */
    private int mOrientation;
    private RecyclerView mRecyclerView;
    private ScrollbarScrollListener mScrollListener;

    public RecyclerScrollbar(Context context) {
        this(context, null);
    }

    public RecyclerScrollbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerScrollbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The reads sit in a try so the TypedArray is recycled even if one of them throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewScrollbar);
        try {
            mRadius = a.getDimensionPixelOffset(R.styleable.RecyclerViewScrollbar_scrollbarRadius, 0);
            // The field starts at 0, which is LinearLayout.HORIZONTAL, so a horizontal default
            // hits setOrientation's early return and changes nothing.
            setOrientation(a.getInteger(R.styleable.RecyclerViewScrollbar_scrollbarOrientation,
                    LinearLayout.HORIZONTAL));
            // A missing color attribute yields 0, a fully transparent color, so the thumb or track
            // stays invisible unless a color is given.
            setThumbColor(a.getColor(R.styleable.RecyclerViewScrollbar_thumbColor, 0));
            setTrackColor(a.getColor(R.styleable.RecyclerViewScrollbar_trackColor, 0));
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Under AT_MOST, the Integer.MAX_VALUE that desiredWidth returns for a horizontal bar
        // shrinks to the parent's limit, so the bar fills the length it is offered; across the
        // axis it takes its thickness unless the limit is smaller.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(widthSize, desiredWidth());
                break;
            case MeasureSpec.UNSPECIFIED:
                width = desiredWidth();
                break;
            default:
                width = 0;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(heightSize, desiredHeight());
                break;
            case MeasureSpec.UNSPECIFIED:
                height = desiredHeight();
                break;
            default:
                height = 0;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Across the axis the bar is as thick as the thumb's diameter plus padding; for example,
     * radius 4 with left and right padding of 2 gives a 12 px wide vertical bar.
     */
    private int desiredWidth() {
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            return Integer.MAX_VALUE;
        } else {
            return mRadius * 2 + getPaddingLeft() + getPaddingRight();
        }
    }

    private int desiredHeight() {
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            return mRadius * 2 + getPaddingTop() + getPaddingBottom();
        } else {
            return Integer.MAX_VALUE;
        }
    }

    public void setThumbColor(int color) {
        if (getThumbColor() == color) {
            return;
        }

        mThumbPaint.setColor(color);
        invalidate();
    }

    public int getThumbColor() {
        return mThumbPaint.getColor();
    }

    public void setTrackColor(int color) {
        if (getTrackColor() == color) {
            return;
        }

        mTrackPaint.setColor(color);
        invalidate();
    }

    public int getTrackColor() {
        return mTrackPaint.getColor();
    }

    public void setRadius(int radius) {
        if (getRadius() == radius) {
            return;
        }

        mRadius = radius;
        // The bar's thickness is twice the radius, so its size changes too.
        requestLayout();
        invalidate();
    }

    public int getRadius() {
        return mRadius;
    }

    public void setOrientation(int orientation) {
        if (getOrientation() == orientation) {
            return;
        }

        mOrientation = orientation;
        // Width and height needs swap with the orientation, so a new layout pass is needed and not
        // just a redraw.
        requestLayout();
        invalidate();
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void updateScrollState(int offset, int extent, int range) {
        mScrollRange = range;
        mScrollOffset = offset;
        mScrollExtent = extent;
        invalidate();
    }

    /**
     * Removes the listener from any previous RecyclerView before adding it to the new one, so
     * calling this twice with the same view does not register it twice. One listener is created
     * lazily and reused across views, and null unhooks the bar and forgets the RecyclerView.
     * Current scroll values are not read here, so the thumb moves only on the next onScrolled.
     */
    public void setupWithRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView != null && mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }

        if (recyclerView == null) {
            mRecyclerView = null;
            return;
        }

        mRecyclerView = recyclerView;
        if (mScrollListener == null) {
            mScrollListener = new ScrollbarScrollListener(this);
        }
        recyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Measured from the canvas rather than the view, minus the padding at both ends of the axis.
     */
    private int getTrackLength(Canvas c) {
        int length;
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            length = c.getWidth() - getPaddingLeft() - getPaddingRight();
        } else {
            length = c.getHeight() - getPaddingTop() - getPaddingBottom();
        }
        return length;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the listener again with the RecyclerView kept through a detach.
        setupWithRecyclerView(mRecyclerView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching unregisters the listener, so the RecyclerView stops pushing updates to a view
        // that is off screen; the RecyclerView is kept for the next attach.
        if (mRecyclerView != null && mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        final int totalSize = getTrackLength(c);
        // A zero or negative track, as when the padding exceeds the view's size, skips drawing
        // entirely.
        if (totalSize <= 0) {
            return;
        }

        // ratio is scroll units per pixel. For example, range 2000 over a 400 px track gives ratio
        // 5, so extent 500 becomes a 100 px thumb and offset 300 starts it 60 px after the leading
        // padding.
        final float ratio = (mScrollRange * 1.0f) / totalSize;
        final float length = mScrollExtent / ratio;
        final float offset = mScrollOffset / ratio;

        final RectF trackBounds = mBounds;
        // Across the axis the track spans the view minus padding; along it, it spans totalSize
        // from the leading padding.
        trackBounds.left = getPaddingLeft();
        trackBounds.top = getPaddingTop();
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            trackBounds.right = trackBounds.left + totalSize;
            trackBounds.bottom = getHeight() - getPaddingBottom();
        } else {
            trackBounds.right = getWidth() - getPaddingRight();
            trackBounds.bottom = trackBounds.top + totalSize;
        }
        c.drawRoundRect(trackBounds, mRadius, mRadius, mTrackPaint);

        // This reuses the same RectF as the track, so the thumb keeps the track's extent across
        // the axis and only its start and end along the axis change.
        final RectF thumbBounds = mBounds;
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            thumbBounds.left = getPaddingLeft() + offset;
            thumbBounds.right = thumbBounds.left + length;
        } else {
            thumbBounds.top = getPaddingTop() + offset;
            thumbBounds.bottom = thumbBounds.top + length;
        }
        c.drawRoundRect(thumbBounds, mRadius, mRadius, mThumbPaint);
    }

    /**
     * Static and holding the scrollbar only weakly, so being registered on a RecyclerView does not
     * keep the scrollbar reachable; once the scrollbar is collected, onScrolled does nothing.
     */
    static class ScrollbarScrollListener extends RecyclerView.OnScrollListener {

        final WeakReference<RecyclerScrollbar> recyclerScrollbar;

        ScrollbarScrollListener(RecyclerScrollbar recyclerScrollbar) {
            super();
            this.recyclerScrollbar = new WeakReference<>(recyclerScrollbar);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerScrollbar scrollbar = recyclerScrollbar.get();
            if (scrollbar == null) {
                return;
            }

            int offset;
            int extent;
            int range;
            // The scrollbar's orientation is read on each event, so an orientation change takes
            // effect on the next scroll.
            if (scrollbar.getOrientation() == LinearLayout.HORIZONTAL) {
                offset = recyclerView.computeHorizontalScrollOffset();
                extent = recyclerView.computeHorizontalScrollExtent();
                range = recyclerView.computeHorizontalScrollRange();
            } else {
                offset = recyclerView.computeVerticalScrollOffset();
                extent = recyclerView.computeVerticalScrollExtent();
                range = recyclerView.computeVerticalScrollRange();
            }

            scrollbar.updateScrollState(offset, extent, range);
        }
    }
}
