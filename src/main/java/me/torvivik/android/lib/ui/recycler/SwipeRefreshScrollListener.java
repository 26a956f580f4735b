/*
 * Turns off a SwipeRefreshLayout while the user drags the list and restores its earlier enabled
 * state once scrolling stops, holding the layout weakly.
 */
package me.torvivik.android.lib.ui.recycler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;

public class SwipeRefreshScrollListener extends RecyclerView.OnScrollListener {
    private final WeakReference<SwipeRefreshLayout> layoutRef;

    private Boolean savedEnabled = null;

    public SwipeRefreshScrollListener(SwipeRefreshLayout refreshLayout) {
        this.layoutRef = new WeakReference<>(refreshLayout);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Only the first drag since the last idle saves the state; later drag events would
            // otherwise record the already disabled value.
            if (savedEnabled == null) {
                savedEnabled = isSwipeEnabled();
            }
            setSwipeEnabled(false);
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (savedEnabled != null) {
                setSwipeEnabled(savedEnabled);
                savedEnabled = null;
            }
        }
    }

    /**
     * Null means the layout has been collected.
     */
    public Boolean isSwipeEnabled() {
        SwipeRefreshLayout layout = layoutRef.get();
        if (layout != null) {
            return layout.isEnabled();
        } else {
            return null;
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        SwipeRefreshLayout layout = layoutRef.get();
        if (layout != null) {
            layout.setEnabled(enabled);
        }
    }
}
