/*
 * A page listener that turns a SwipeRefreshLayout off while the user drags a ViewPager and
 * restores its earlier enabled state once scrolling stops. It keeps only a weak reference to the
 * layout, so each layout access does nothing once the layout has been collected.
 */
package me.torvivik.android.lib.ui.viewpager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

/**
 * 解决{@link SwipeRefreshLayout}和{@link ViewPager}不能滑动手势冲突的问题。
 * 当{@link ViewPager}在滑动时，监听。用于禁止{@link SwipeRefreshLayout}
 * 进行下拉刷新的手势。<br />
 * <br />
 * <b>注册方法：</b>
 * <pre>
 * <code>SwipeRefreshLayout swipeRefreshLayout = ...;
 * ViewPager viewPager = ...;
 * ...
 * SwipeRefreshPageListener listener = new SwipeRefreshPageListener(swipeRefreshLayout);
 * viewPager.{@link ViewPager#addOnPageChangeListener(ViewPager.OnPageChangeListener)}(listener);</code>
 * </pre>
 */
public class SwipeRefreshPageListener extends ViewPager.SimpleOnPageChangeListener {

    private final WeakReference<SwipeRefreshLayout> layoutRef;
    /**
     * Null means nothing is saved; otherwise it holds the enabled state captured before the drag.
     */
    private Boolean savedEnabled = null;

    public SwipeRefreshPageListener(SwipeRefreshLayout layout) {
        layoutRef = new WeakReference<>(layout);
    }

    public void setLayoutEnabled(boolean state) {
        SwipeRefreshLayout layout = layoutRef.get();
        if (layout != null) {
            layout.setEnabled(state);
        }
    }

    public Boolean getEnabledState() {
        SwipeRefreshLayout layout = layoutRef.get();
        if (layout != null) {
            return layout.isEnabled();
        }
        return null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Only the first DRAGGING event saves the state, so a repeated one does not capture
            // the false that this listener itself set.
            if (savedEnabled == null) {
                savedEnabled = getEnabledState();
            }
            setLayoutEnabled(false);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // 恢复状态
            if (savedEnabled != null) {
                // SETTLING is ignored, so the layout stays disabled until IDLE. If the layout was
                // already gone when the drag began, nothing was saved and nothing is restored.
                setLayoutEnabled(savedEnabled);
                savedEnabled = null;
            }
        }
    }
}
