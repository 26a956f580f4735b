/*
 * A Scroller that runs startScroll for one configured duration, 500 ms unless setDuration changes
 * it, no matter what duration the caller passes.
 */
package me.torvivik.android.lib.ui.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    private int duration = 500;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    // Ignores the requested duration and always uses the configured one.
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this, the four-argument form would use the Scroller's default duration.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public int getFixedDuration() {
        return duration;
    }

    /**
     * Only scrolls started after this call use the new value, and no range check is made here.
     */
    public void setDuration(int time) {
        duration = time;
    }
}
