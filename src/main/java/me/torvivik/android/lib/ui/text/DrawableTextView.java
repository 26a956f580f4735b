/*
 * Shows text followed by an inline drawable that is scaled to the font's height and tinted with
 * the text colors. The constructor loads the drawable named by an attribute into one DrawableSpan
 * and wraps the text already set from XML. setDrawableText appends a space and covers it with that
 * span; the span's getSize scales the drawable's bounds and its draw paints it. Selecting the view
 * retints the drawable and switches it between the selected and default state.
 */
package me.torvivik.android.lib.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import me.torvivik.ttkq.R;

public class DrawableTextView extends AppCompatTextView {

    /**
     * One span instance is reused for every setDrawableText call; text given to setText directly
     * carries no span and shows no drawable.
     */
    private final DrawableSpan drawableSpan;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int drawableRes;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        try {
            drawableRes = a.getResourceId(R.styleable.DrawableTextView_xDrawableRight, 0);
            // No attribute means no drawable.
            Drawable drawable = drawableRes == 0 ? null : AppCompatResources.getDrawable(context, drawableRes);
            drawableSpan = new DrawableSpan(drawable);
        } finally {
            a.recycle();
        }

        // The superclass constructor set the XML text before the span existed, so it is wrapped
        // here to show the drawable from the start.
        setDrawableText(getText());
    }

    /**
     * Null becomes empty text, which leaves the drawable alone on the line. For example, "Hi"
     * becomes "Hi " with the span over index 2.
     */
    public void setDrawableText(CharSequence msg) {
        if (msg == null) {
            msg = "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(msg).append(" ");

        // The appended space is replaced by the drawable
        int start = msg.length();
        builder.setSpan(drawableSpan, start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        drawableSpan.setSelectedState(selected);
    }

    private class DrawableSpan extends ReplacementSpan {

        private final Drawable drawable;

        DrawableSpan(Drawable drawable) {
            if (drawable == null) {
                this.drawable = null;
            } else {
                // mutate gives this view its own drawable state, so the tint and state set here do
                // not reach other users of the same drawable resource.
                this.drawable = DrawableCompat.wrap(drawable.mutate());
            }
        }

        void setSelectedState(boolean selected) {
            if (drawable == null) {
                return;
            }
            // The tint list is reapplied on each call, so text colors changed since the last
            // selection are picked up.
            DrawableCompat.setTintList(drawable, getTextColors());
            if (selected) {
                drawable.setState(new int[]{android.R.attr.state_selected});
            } else {
                drawable.setState(StateSet.WILD_CARD);
            }
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            if (drawable == null) {
                return 0;
            }
            Rect bounds = drawable.getBounds();
            int height = bounds.isEmpty() ? drawable.getIntrinsicHeight() : bounds.height();
            int width = bounds.isEmpty() ? drawable.getIntrinsicWidth() : bounds.width();
            // A zero height returns 0 before it can be used as a divisor below.
            if (height == 0) {
                return 0;
            }

            float desiredMeasure = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
            // Example: a drawable with empty bounds and an intrinsic size of 24 wide by 48 high,
            // with a font 32 px from top to bottom, gets bounds of 16 by 32. Later calls start
            // from those bounds, which keeps the aspect ratio.
            drawable.setBounds(0, 0, (int) (desiredMeasure / height * width), (int) desiredMeasure);
            return bounds.width();
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            if (drawable == null) {
                return;
            }

            canvas.save();
            // From the font's top on the span's own line, the height getSize scaled it to.
            canvas.translate(x, y + paint.getFontMetrics().top);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
