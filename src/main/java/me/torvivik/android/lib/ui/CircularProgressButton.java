/*
 * Replaces the button's label with a rotating three-quarter arc drawn in onDraw, driven by an
 * animator that updates the start angle and redraws. showProgress saves the text and enabled
 * state, and hideProgress restores them, so the two calls are meant to be paired. Repeated calls
 * to either are ignored while the button is already in that state.
 */
package me.torvivik.android.lib.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that can swap its text for a spinning arc while a request runs. The button is disabled
 * while the arc shows.
 */
public class CircularProgressButton extends AppCompatButton {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ValueAnimator animator;
    /**
     * Angle in degrees, from 0 to 360, where onDraw starts the arc; the animator writes it.
     */
    private float startAngle;
    private boolean inProgress;
    /**
     * Label and enabled state from before showProgress, put back by hideProgress.
     */
    private CharSequence savedText;
    private boolean savedEnabled;

    public CircularProgressButton(Context context) {
        super(context);
        setupPaint();
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPaint();
    }

    private void setupPaint() {
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The 2dp stroke is converted to pixels for this screen's density, e.g. 6 pixels at
        // density 3.
        arcPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    }

    public void showProgress() {
        // Without this guard, a second call would save the empty text and disabled state, and
        // hideProgress would restore those.
        if (inProgress) {
            return;
        }
        inProgress = true;
        savedText = getText();
        savedEnabled = isEnabled();
        setText("");
        setEnabled(false);
        // One full turn per second, repeating forever at constant speed; each frame stores the
        // angle and invalidates so onDraw paints it.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void hideProgress() {
        if (!inProgress) {
            return;
        }
        inProgress = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setText(savedText);
        setEnabled(savedEnabled);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating animator so it no longer invalidates a view that has left the
        // window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!inProgress) {
            return;
        }
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The arc spans 60% of the height inside the padding, with a minimum of 1 pixel, and is
        // centred on the whole view. For example, a 48 pixel tall button with 12 pixels of padding
        // top and bottom gets a 14.4 pixel circle.
        float size = Math.max(contentHeight * 0.6f, 1f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcBounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        // Uses the text colour for the button's current state, which is disabled while the arc
        // shows.
        arcPaint.setColor(getCurrentTextColor());
        // A 270 degree sweep leaves a 90 degree gap that visibly turns as startAngle changes.
        canvas.drawArc(arcBounds, startAngle, 270f, false, arcPaint);
    }
}
