/*
 * Connects RVTestActivity to its layout. The constructor stores the RecyclerView on the activity
 * and routes clicks on five buttons to the refresh, add, fast-refresh and stop handlers. unbind
 * clears the activity's field and detaches each listener, and it may run only once. All lookups
 * are required, so a missing id or a view of the wrong type fails while binding.
 */
package me.torvivik.ttkq.ui.backdoor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.torvivik.ttkq.R;

public class RVTestActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind checks it to reject a second call.
     */
    private RVTestActivity target;

    /**
     * Kept only so unbind can detach the listener.
     */
    private View refreshButton;

    private View addButton;

    private View fastRefreshButton;

    private View fastRefresh2Button;

    private View stopButton;

    public RVTestActivity_ViewBinding(RVTestActivity target) {
        // The decor view is the search root, so setContentView must have run already.
        this(target, target.getWindow().getDecorView());
    }

    public RVTestActivity_ViewBinding(final RVTestActivity target, View source) {
        this.target = target;

        View view;
        // Throws when recycler_view is absent or not a RecyclerView, naming the field in the
        // message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefresh'");
        refreshButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefresh();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAdd'");
        addButton = view;
        // Taps on add are debounced, so two taps handled back to back run onAdd once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_refresh_fast, "method 'onFastRefresh'");
        fastRefreshButton = view;
        // Each accepted tap restarts the loop from scratch, because onFastRefresh clears pending
        // callbacks before posting.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFastRefresh();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_refresh_fast_2, "method 'onFastRefresh2'");
        fastRefresh2Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFastRefresh2();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_stop, "method 'onStopRefresh'");
        stopButton = view;
        // Stop is debounced like the rest, though a repeated stop would only clear an empty queue.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStopRefresh();
            }
        });
    }

    @Override
    public void unbind() {
        RVTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view reference is dropped here; the activity's adapter and Handler are left as
        // they are.
        target.recyclerView = null;

        // Each anonymous listener captures target, so clearing it keeps a surviving button from
        // holding the activity.
        refreshButton.setOnClickListener(null);
        refreshButton = null;
        addButton.setOnClickListener(null);
        addButton = null;
        fastRefreshButton.setOnClickListener(null);
        fastRefreshButton = null;
        fastRefresh2Button.setOnClickListener(null);
        fastRefresh2Button = null;
        stopButton.setOnClickListener(null);
        stopButton = null;
    }
}
