package me.torvivik.android.lib.ui;

import me.torvivik.ttkq.R;

/**
 * The app resources the lib widgets use, in one place.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class LayoutIds {
        public static final int lay_loadmore_footer = R.layout.lay_loadmore_footer;
    }

    public static final class IdRes {
        public static final int tv_status = R.id.tv_status;
        public static final int pb_loading = R.id.pb_loading;
        public static final int fake_status_bar = R.id.fake_status_bar;
    }

    public static final class StringRes {
        public static final int load_failed_click_retry = R.string.load_failed_click_retry;
        public static final int no_more_data = R.string.no_more_data;
    }

    public static final class Styleable {
        public static final int[] PagerDiscIndicator = R.styleable.PagerDiscIndicator;
        public static final int PagerDiscIndicator_indicatorRadius = R.styleable.PagerDiscIndicator_indicatorRadius;
        public static final int PagerDiscIndicator_indicatorPadding = R.styleable.PagerDiscIndicator_indicatorPadding;
        public static final int PagerDiscIndicator_indicatorColor = R.styleable.PagerDiscIndicator_indicatorColor;
        public static final int PagerDiscIndicator_indicatorSelectedColor = R.styleable.PagerDiscIndicator_indicatorSelectedColor;

        public static final int[] RecyclerViewScrollbar = R.styleable.RecyclerViewScrollbar;
        public static final int RecyclerViewScrollbar_radius = R.styleable.RecyclerViewScrollbar_scrollbarRadius;
        public static final int RecyclerViewScrollbar_orientation = R.styleable.RecyclerViewScrollbar_scrollbarOrientation;
        public static final int RecyclerViewScrollbar_thumbColor = R.styleable.RecyclerViewScrollbar_thumbColor;
        public static final int RecyclerViewScrollbar_trackColor = R.styleable.RecyclerViewScrollbar_trackColor;

        public static final int[] DrawableTextView = R.styleable.DrawableTextView;
        public static final int DrawableTextView_xDrawableRight = R.styleable.DrawableTextView_xDrawableRight;
    }
}
