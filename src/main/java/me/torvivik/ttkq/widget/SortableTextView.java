/*
 * Draws a pair of up and down sort arrows after the text and tints them by the current sort
 * direction. setSortText appends one space and attaches the SortArrowSpan to it, so the span draws
 * the arrows in place of that character. setSortType retints the arrows and redraws the view.
 * Deselecting the view resets the direction to None. Plain setText calls do not add the span, so
 * text must go through setSortText to show the arrows.
 */
package me.torvivik.ttkq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.ttkq.R;

public class SortableTextView extends AppCompatTextView {

    private final SortArrowSpan arrowSpan;

    public SortableTextView(Context context) {
        this(context, null);
    }

    public SortableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arrowSpan = new SortArrowSpan(context);
        // Runs any text from XML attributes through setSortText so it also gets the arrows;
        // arrowSpan must already exist at this point.
        setSortText(getText());
    }

    public void setSortText(CharSequence text) {
        if (text == null) {
            text = "";
        }

        // For example, "Price" becomes "Price " with length 6, and the span covers index 5 to 6,
        // which is the added space.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text).append(" ");
        int textLength = text.length();
        spannable.setSpan(arrowSpan, textLength, textLength + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        setText(spannable);
    }

    public SortType getSortType() {
        return arrowSpan.getSortType();
    }

    public void setSortType(SortType sortType) {
        arrowSpan.setSortType(sortType);
        // Only a redraw is needed, not a relayout, because the span's width does not depend on the
        // sort type.
        invalidate();
    }

    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);
        // Selecting the view keeps the current type; only deselecting clears it.
        if (!selected) {
            setSortType(SortType.None);
        }
    }

    public enum SortType {
        None, Asc, Desc;
    }


    private static class SortArrowSpan extends ReplacementSpan {

        /**
         * Used both as horizontal space on each side of the arrows and as the vertical gap from
         * the line's middle.
         */
        private int padding = DensityUtils.dpToPx(2);
        private SortType sortType = SortType.None;
        private Drawable upArrow;
        private Drawable downArrow;

        SortArrowSpan(Context context) {
            // mutate() gives this span its own drawable state, so tinting here does not recolour
            // the same arrows in other views.
            upArrow = AppCompatResources.getDrawable(context, R.drawable.vc_arrow_sort_up).mutate();
            downArrow = AppCompatResources.getDrawable(context, R.drawable.vc_arrow_sort_down).mutate();

            setArrowBounds(upArrow, downArrow);
        }

        private void setArrowBounds(Drawable upArrow, Drawable downArrow) {
            // Both arrows are 6dp by 3dp; getSize and draw read only upArrow's bounds, so the two
            // must stay the same size.
            upArrow.setBounds(0, 0, DensityUtils.dpToPx(6), DensityUtils.dpToPx(3));
            downArrow.setBounds(0, 0, DensityUtils.dpToPx(6), DensityUtils.dpToPx(3));
        }

        SortType getSortType() {
            return sortType;
        }

        void setSortType(SortType type) {
            sortType = type;
            switch (sortType) {
                case Asc:
                    tintActive(upArrow);
                    tintInactive(downArrow);
                    break;
                case Desc:
                    tintInactive(upArrow);
                    tintActive(downArrow);
                    break;
                case None:
                default:
                    tintInactive(upArrow);
                    tintInactive(downArrow);
                    break;
            }
        }

        private void tintInactive(Drawable draw) {
            // The colour is read from resources on every retint.
            int color = AppContext.getResources().getColor(R.color.textColorPrimary);
            draw.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        private void tintActive(Drawable draw) {
            int color = AppContext.getResources().getColor(R.color.colorAccent);
            draw.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        @Override
        public int getSize(final Paint paint,
                           final CharSequence text,
                           final int start,
                           final int end,
                           final Paint.FontMetricsInt fm) {
            // Does not touch fm, so the span leaves the line height unchanged. For example, with
            // 2dp = 4px and 6dp = 12px, the width is 12 + 4 * 2 = 20px.
            return upArrow.getBounds().width() + padding * 2;
        }

        @Override
        public void draw(final Canvas canvas,
                         final CharSequence text,
                         final int start,
                         final int end,
                         final float x,
                         final int top,
                         final int y,
                         final int bottom,
                         final Paint paint) {
            final int height = upArrow.getBounds().height();
            // middle is the middle of the span's own line. The up arrow ends padding above it and
            // the down arrow starts padding below it, leaving a gap of 2 × padding. For example,
            // with a 40px line at top 0, 6px arrows and 4px padding, up spans 10..16 and down
            // spans 24..30.
            final int middle = top + (bottom - top) / 2;

            // save and restore keep each translation from carrying over to the next arrow or to
            // the rest of the text.
            canvas.save();
            canvas.translate(x + padding, middle - height - padding);
            upArrow.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(x + padding, middle + padding);
            downArrow.draw(canvas);
            canvas.restore();
        }
    }
}
