/*
 * Connects the fragment's text view and two buttons found in an inflated view, and forwards button
 * clicks to the fragment's ignore and search handlers. unbind reverses every link and can run only
 * once.
 */
package me.torvivik.ttkq.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.torvivik.ttkq.R;

/**
 * {@link ClipboardDetectedDialogFragment} Binder
 */
public class ClipboardDetectedDialogFragment_ViewBinding implements Unbinder {
    private ClipboardDetectedDialogFragment target;

    private View ignoreButton;
    private View searchButton;

    public ClipboardDetectedDialogFragment_ViewBinding(final ClipboardDetectedDialogFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is missing or has the wrong type, and the message names
        // the field or method.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_ignore, "method 'onIgnoreClick'");
        ignoreButton = view;
        // The debouncing listener drops a repeated tap that arrives before the first click has
        // been handled, so a double tap normally reaches onIgnoreClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIgnoreClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchClick'");
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick();
            }
        });
    }

    @Override
    public void unbind() {
        ClipboardDetectedDialogFragment target = this.target;
        // A second unbind throws instead of silently clearing references that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;

        ignoreButton.setOnClickListener(null);
        ignoreButton = null;
        searchButton.setOnClickListener(null);
        searchButton = null;
    }
}
