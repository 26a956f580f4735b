/*
 * Scales each page by its distance from the current position while paging.
 */
package me.torvivik.android.lib.ui.pager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks the pages beside the current one, so a carousel shows smaller neighbours at its edges.
 */
public class CarouselPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Position 0 is the current page and ±1 its neighbours; beyond 1, the scale stays at 0.9.
        // At 0.5, the scale is 1 - 0.1 × 0.5 = 0.95.
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
