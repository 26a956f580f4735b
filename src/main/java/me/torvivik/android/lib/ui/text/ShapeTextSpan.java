/*
 * Replaces a run of text with its own label: a fixed text drawn inside a rounded, filled or
 * stroked background shape, with inner padding and outer margins. ShapeSpanBuilder sets the styles
 * on one span, and build returns it. The label's measured text width plus padding is cached in
 * contentWidth and recomputed whenever the text size or padding changes. getSize reports that
 * width plus margins and copies the label paint's font metrics into the line's, and draw centers a
 * background as tall as the text on the line and places the text by its alignment. Only the
 * constructor's text is ever drawn, never the characters the span covers.
 */
package me.torvivik.android.lib.ui.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 实现以下背景可调的标签:
 * TEXT_ALIGN
 * strokeWidth
 * foregroundColor
 * radius
 * textPadding
 * */
public class ShapeTextSpan extends ReplacementSpan {

    private final CharSequence text;
    private final ShapeDrawable backgroundShape = new ShapeDrawable();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int marginLeft;
    private int marginRight;
    private int paddingLeft;
    private int paddingRight;
    private int contentWidth;

    /**
     * Package-private, so code outside this package makes a span through ShapeSpanBuilder; the
     * defaults are left-aligned text on a filled background.
     */
    ShapeTextSpan(CharSequence text) {
        this.text = text;

        setTextAlign(Paint.Align.LEFT);
        setBackgroundStyle(Paint.Style.FILL);
    }

    void setTextAlign(Paint.Align align) {
        textPaint.setTextAlign(align);
    }

    void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }

    void setBackgroundColor(int color) {
        backgroundShape.getPaint().setColor(color);
    }

    void setBackgroundStyle(Paint.Style style) {
        backgroundShape.getPaint().setStyle(style);
    }

    /**
     * Takes effect only in STROKE style, where draw also insets the shape by half this width so
     * the stroke's outer edge stays inside the label area.
     */
    void setStrokeWidth(int strokeWidth) {
        backgroundShape.getPaint().setStrokeWidth(strokeWidth);
    }

    void setTextSize(int size) {
        textPaint.setTextSize(size);
        contentWidth = measureContentWidth();
    }

    void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        contentWidth = measureContentWidth();
    }

    void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        contentWidth = measureContentWidth();
    }

    void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    void setCornerRadius(int cornerRadius) {
        setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    }

    void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // RoundRectShape takes an x and y radius pair per corner, clockwise from the top-left, so
        // each corner gets the same value for both.
        float[] radii = new float[8];
        radii[1] = radii[0] = topLeft;
        radii[3] = radii[2] = topRight;
        radii[5] = radii[4] = bottomRight;
        radii[7] = radii[6] = bottomLeft;

        backgroundShape.setShape(new RoundRectShape(radii, null, null));
    }

    /**
     * The sum is truncated; for example, text measuring 40.6 px with paddings of 6 and 6 gives 52.
     */
    private int measureContentWidth() {
        return (int) (textPaint.measureText(text, 0, text.length()) + paddingLeft + paddingRight);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Copying the label paint's metrics makes the line's height follow the label's text size
        // rather than that of the surrounding text.
        if (fm != null) {
            Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
            fm.top = metricsInt.top;
            fm.leading = metricsInt.leading;
            fm.ascent = metricsInt.ascent;
            fm.descent = metricsInt.descent;
            fm.bottom = metricsInt.bottom;
        }
        // The margins widen the space the span takes, but only contentWidth is covered by the
        // background.
        return contentWidth + marginLeft + marginRight;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The middle of the span's own line, which need not be the first.
        float centerY = top + (bottom - top) / 2;

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The background is as tall as the label font from top to bottom, centered on the line,
        // rather than the line's full height.
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        int left = (int) (x + marginLeft);
        int shapeTop = (int) (centerY - textHeight / 2);
        int right = left + contentWidth;
        int shapeBottom = (int) (centerY + textHeight / 2);

        int inset = 0;
        // Fill style needs no inset; for example, a 4 px stroke pulls each side in by 2.
        if (backgroundShape.getPaint().getStyle() == Paint.Style.STROKE) {
            inset = (int) (backgroundShape.getPaint().getStrokeWidth() / 2);
        }
        backgroundShape.setBounds(left + inset, shapeTop + inset, right - inset, shapeBottom - inset);
        backgroundShape.draw(canvas);

        Rect bounds = backgroundShape.getBounds();
        // This baseline centers the glyphs' ascent-to-descent box on centerY; for example, ascent
        // -30 and descent 8 put the baseline 11 px below centerY.
        float textY = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2;
        int textX;

        // The paint's alignment decides which point of the text sits at textX, so LEFT puts the
        // text's start after the left padding and RIGHT puts its end before the right padding.
        switch (textPaint.getTextAlign()) {
            case LEFT:
                textX = bounds.left + paddingLeft;
                break;
            case CENTER:
                textX = bounds.centerX() + paddingLeft;
                break;
            case RIGHT:
                textX = bounds.right - paddingRight;
                break;
            default:
                textX = bounds.left + paddingLeft;
                break;
        }

        canvas.drawText(this.text, 0, this.text.length(), textX, textY, textPaint);
    }

    /**
     * Each setter changes the one span made in the constructor, and build returns that same
     * instance, so calls made after build still change the built span.
     */
    public static class ShapeSpanBuilder {

        private final ShapeTextSpan span;

        public ShapeSpanBuilder(CharSequence text) {
            span = new ShapeTextSpan(text);
        }

        public ShapeSpanBuilder textColor(int textColor) {
            span.setTextColor(textColor);
            return this;
        }

        public ShapeSpanBuilder textSize(int textSize) {
            span.setTextSize(textSize);
            return this;
        }

        public ShapeSpanBuilder backgroundColor(int backgroundColor) {
            span.setBackgroundColor(backgroundColor);
            return this;
        }

        public ShapeSpanBuilder backgroundStyle(Paint.Style style) {
            span.setBackgroundStyle(style);
            return this;
        }

        public ShapeSpanBuilder strokeWidth(int strokeWidth) {
            span.setStrokeWidth(strokeWidth);
            return this;
        }

        public ShapeSpanBuilder cornerRadius(int cornerRadius) {
            span.setCornerRadius(cornerRadius);
            return this;
        }

        public ShapeSpanBuilder cornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
            span.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
            return this;
        }

        public ShapeSpanBuilder paddingLeft(int paddingLeft) {
            span.setPaddingLeft(paddingLeft);
            return this;
        }

        public ShapeSpanBuilder paddingRight(int paddingRight) {
            span.setPaddingRight(paddingRight);
            return this;
        }

        public ShapeSpanBuilder marginLeft(int marginLeft) {
            span.setMarginLeft(marginLeft);
            return this;
        }

        public ShapeSpanBuilder marginRight(int marginRight) {
            span.setMarginRight(marginRight);
            return this;
        }

        public ShapeTextSpan build() {
            return span;
        }
    }
}
