/*
 * A clickable container that slides in from the bottom once an attached RecyclerView has scrolled
 * past a vertical offset threshold, slides out again at or below it, and jumps the list to its
 * first item when clicked. The scroll listener drives show and hide, and the shown flag keeps each
 * transition from restarting on every scroll event.
 */
package me.torvivik.android.lib.ui.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import java.lang.ref.WeakReference;

import me.torvivik.android.lib.util.DensityUtils;

public class ScrollTopLayout extends FrameLayout {
    /**
     * Held weakly so this view does not keep the list alive.
     */
    private WeakReference<RecyclerView> recyclerViewRef;
    private boolean shown;
    private final ScrollOffsetTracker scrollListener = new ScrollOffsetTracker() {
        private final int threshold = DensityUtils.dpToPx(720);

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (getVerticalOffset() > threshold) {
                show();
            } else {
                hide();
            }
        }
    };

    public ScrollTopLayout(Context context) {
        super(context);
        setupClickListener();
    }

    public ScrollTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public ScrollTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener((v) -> ScrollTopLayout.this.scrollToTop(v));
    }

    private void scrollToTop(View view) {
        RecyclerView rv = getAttachedRecyclerView();
        if (rv != null) {
            // Jumps without animation.
            rv.scrollToPosition(0);
        }
    }

    private RecyclerView getAttachedRecyclerView() {
        return recyclerViewRef != null ? recyclerViewRef.get() : null;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        recyclerViewRef = new WeakReference<>(recyclerView);
        // Removing before adding keeps one listener from being registered twice on the same list;
        // attaching another list without detaching leaves the listener on the first as well.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void detachRecyclerView() {
        RecyclerView rv = getAttachedRecyclerView();
        if (rv != null) {
            rv.removeOnScrollListener(scrollListener);
            recyclerViewRef = null;
        }
    }

    private ViewGroup getSceneRoot() {
        ViewParent parent = getParent();
        return parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }

    public void show() {
        ViewGroup sceneRoot = getSceneRoot();
        // The parent is the transition's scene root; without one, nothing changes.
        if (sceneRoot == null) {
            return;
        }
        // shown starts false, so hide does nothing until show has run and the starting visibility
        // stays as set.
        if (shown) {
            return;
        }
        shown = true;
        Slide transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(300L);
        transition.addTarget(this);
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
        setVisibility(VISIBLE);
    }

    public void hide() {
        ViewGroup sceneRoot = getSceneRoot();
        if (sceneRoot == null) {
            return;
        }
        if (!shown) {
            return;
        }
        shown = false;
        Slide transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(300L);
        transition.addTarget(this);
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
        setVisibility(GONE);
    }
}
