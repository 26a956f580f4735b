/*
 * ProgressBar that is always indeterminate: every constructor switches it to indeterminate mode
 * after the superclass has read any XML attributes, so an attribute cannot turn it into a
 * determinate bar.
 */
package me.torvivik.android.lib.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate spinner shown by the loading dialog.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
