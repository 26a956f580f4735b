/*
 * Replaces a ViewPager's private scroller, through reflection, with a FixedDurationScroller, so
 * that page scrolls started through it animate over a chosen duration with an ease-out curve.
 */
package me.torvivik.android.lib.ui.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerScroller {

    /**
     * Computes (t - 1)^5 + 1, which is 0 at t = 0, 1 at t = 1 and 0.96875 at t = 0.5, so the
     * motion is fast at first and slows near the end.
     */
    private static final Interpolator SCROLL_INTERPOLATOR =
            new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    float input = t - 1.0f;
                    return input * input * input * input * input + 1.0f;
                }
            };

    private ViewPagerScroller() {
    }

    public static void setScrollDuration(Context context, ViewPager pager, int duration) {
        // A null context or pager, or a non-positive duration, returns without changing anything.
        if (context == null) {
            return;
        }
        if (pager == null) {
            return;
        }
        if (duration <= 0) {
            return;
        }
        try {
            FixedDurationScroller scroller = new FixedDurationScroller(context, SCROLL_INTERPOLATOR);
            scroller.setDuration(duration);
            // If field "mScroller" is missing or cannot be set, the exception is printed and the pager
            // keeps its current scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(pager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
