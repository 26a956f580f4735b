/*
 * Covers the content with a full-area panel holding a centred spinner and a centred message, with
 * only one of them visible at a time. showLoading and setText make the panel visible and switch
 * between the two, while hideLayout hides the whole panel. A tap on the message is the only thing
 * that calls the retry listener.
 */
package me.torvivik.android.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Overlay over a content area: a spinner while loading, or a message that retries when tapped.
 */
public class LoadingLayout extends FrameLayout {

    private ProgressBar progressBar;
    private TextView messageView;
    private OnRetryListener retryListener;

    public LoadingLayout(Context context) {
        super(context);
        setupViews(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Swallows touches so the content underneath can't be used while the overlay shows.
        setClickable(true);
        // A background from XML or a style is kept; white is only the fallback, so the content
        // behind stays hidden.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(0xFF999999);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // 16dp of padding on every side enlarges the area that can be tapped to retry.
        messageView.setPadding(padding, padding, padding, padding);
        // Starts hidden, so a new layout shows the spinner.
        messageView.setVisibility(GONE);
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set or replaced after the views
                // are built; with none set, a tap does nothing.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        // Making the panel visible first means this also works after hideLayout.
        setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLayout() {
        // Only the panel is hidden; the spinner and message keep their state for the next show.
        setVisibility(GONE);
    }

    /**
     * Shows the message instead of the spinner.
     */
    public void setText(CharSequence text) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setText(text);
        messageView.setVisibility(VISIBLE);
    }

    public void setText(@StringRes int resId) {
        // getText keeps any styling in the string resource.
        setText(getResources().getText(resId));
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
