/*
 * Draws one filled, anti-aliased circle whose color switches between a normal and a selected
 * color. onMeasure asks for a size of radius plus padding, and onDraw fits the circle into
 * whatever content area the parent actually granted. setSelected and setColors both apply the
 * matching color to the shared Paint and redraw, while a changed radius requests a new layout.
 */
package me.torvivik.android.lib.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class CircleIndicator extends View {
    private final Paint paint;
    private int radius;
    private int normalColor;
    private int selectedColor;
    private boolean selected;

    public CircleIndicator(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY keeps the parent's size, UNSPECIFIED takes the computed size and AT_MOST takes
        // the smaller of the two; e.g. radius 10 with 4 px padding on each side wants 28, so an
        // AT_MOST limit of 20 yields 20.
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                widthSize = computeWidth();
                break;
            case MeasureSpec.AT_MOST:
                widthSize = Math.min(computeWidth(), widthSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                widthSize = 0;
                break;
        }
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                heightSize = computeHeight();
                break;
            case MeasureSpec.AT_MOST:
                heightSize = Math.min(computeHeight(), heightSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                heightSize = 0;
                break;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    private int computeWidth() {
        return getRadius() * 2 + getPaddingLeft() + getPaddingRight();
    }

    private int computeHeight() {
        return getRadius() * 2 + getPaddingTop() + getPaddingBottom();
    }

    public void setRadius(int radius) {
        if (radius == this.radius) {
            return;
        }
        // The measured size depends on the radius, so a new measure pass is requested rather than
        // just a redraw.
        this.radius = radius;
        requestLayout();
    }

    public int getRadius() {
        return radius;
    }

    @Override
    public void setSelected(boolean selected) {
        // Returning early on an unchanged value also skips the color update, so the paint keeps
        // its current color until setColors runs.
        if (selected == this.selected) return;
        this.selected = selected;
        paint.setColor(selected ? selectedColor : normalColor);
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        // Reapplies the color for the current state, so new colors show without toggling
        // selection.
        paint.setColor(selected ? selectedColor : normalColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The circle is centered on the view with half the smaller content side as its radius,
        // halved in integer math: 28x28 with 4 px padding gives min(20, 20) / 2 = 10, and a 21 px
        // side also gives 10.
        canvas.drawCircle(w / 2f, h / 2f, Math.min((w - getPaddingLeft() - getPaddingRight()), (h - getPaddingTop() - getPaddingBottom())) / 2, paint);
    }
}
