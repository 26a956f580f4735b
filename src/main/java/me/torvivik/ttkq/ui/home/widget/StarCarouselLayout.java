/*
 * Shows the home banner carousel as a ViewPager with a dot indicator on an accent gradient, and
 * opens the target of a tapped banner. The banner list is repeated many times and the pager starts
 * in the middle, so it can be swiped either way for a long time. Auto-scroll is one delayed task
 * on a main-looper handler. The task advances a page, and the pager returning to idle after that
 * scroll posts the task again; a drag or detaching from the window cancels it.
 */
package me.torvivik.ttkq.ui.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import me.torvivik.android.lib.ui.pager.CarouselPageTransformer;
import me.torvivik.android.lib.ui.viewpager.SwipeRefreshPageListener;
import me.torvivik.android.lib.ui.viewpager.ViewPagerScroller;
import me.torvivik.android.lib.ui.indicator.PagerDiscIndicator;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.sdk.data.beans.config.HomeCarousel;
import me.torvivik.android.sdk.data.beans.config.JumpType;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.BasePagerAdapter;
import me.torvivik.ttkq.adapter.HomeCarouselAdapter;
import me.torvivik.ttkq.util.AlibcTradeHelper;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.Navigator;

public class StarCarouselLayout extends FrameLayout implements BasePagerAdapter.OnItemClickListener<HomeCarousel> {

    /**
     * Holds the repeated banner list; it is attached to the pager in the constructor.
     */
    private final HomeCarouselAdapter adapter = new HomeCarouselAdapter();
    /**
     * Runs the auto-scroll task on the main looper, so the pager is only touched from the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ties the indicator to the pager again on every attach, in addition to the constructor
        // call.
        mPagerIndicator.setupWithViewPager(mImagesVP);
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending advance so it does not fire while the view is off the window.
        stopAutoScroll();
    }

    /**
     * Moves one page forward with a smooth scroll. It does not repost itself; the idle state after
     * the scroll calls startAutoScroll. It stops at the last page, and does nothing while the
     * adapter is empty.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count == 0) {
                return;
            }
            int nextItem = mImagesVP.getCurrentItem() + 1;
            if (nextItem >= count) {
                return;
            }
            mImagesVP.setCurrentItem(nextItem, true);
        }
    };

    private void startAutoScroll() {
        // Removing first keeps at most one task pending, since repeated idle events or attaches
        // would otherwise queue several.
        stopAutoScroll();
        handler.postDelayed(autoScrollTask, 4000);
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    @BindView(R.id.vp_images)
    ViewPager mImagesVP;
    @BindView(R.id.pager_indicator)
    PagerDiscIndicator mPagerIndicator;

    public StarCarouselLayout(Context context) {
        this(context, null);
    }

    public StarCarouselLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private GradientDrawable createBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        int accentColor = context.getResources().getColor(R.color.colorAccent);
        // Goes from the accent colour at the top to transparent at the bottom.
        drawable.setColors(new int[]{accentColor, Color.TRANSPARENT});
        return drawable;
    }

    public StarCarouselLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before bind so both @BindView fields can be found; every
        // pager call below depends on them.
        inflate(context, R.layout.lay_star_carousel, this);
        setBackground(createBackground(context));
        ButterKnife.bind(this, this);
        // Each page change animates over 600 ms, well inside the 4000 ms gap between automatic
        // advances.
        ViewPagerScroller.setScrollDuration(context, mImagesVP, 600);
        mImagesVP.setPageTransformer(true, new CarouselPageTransformer());
        mImagesVP.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // A user drag cancels the pending advance; reaching idle, whether after a drag or
                // an automatic scroll, schedules the next one.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopAutoScroll();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startAutoScroll();
                }
            }
        });
        adapter.setItemClickListener(this);
        adapter.setRequestManager(Glide.with(this));
        mImagesVP.setAdapter(adapter);
        mPagerIndicator.setupWithViewPager(mImagesVP);
    }

    public void bindSwipeRefresh(SwipeRefreshLayout layout) {
        // Each call adds another listener built on the given refresh layout; earlier ones stay.
        mImagesVP.addOnPageChangeListener(new SwipeRefreshPageListener(layout));
    }

    /**
     * Opens the banner's target by its jump type. Taobao needs an Activity context, WebView and
     * Material go through Navigator, and any other type shows a message asking for an upgrade. The
     * click is logged to Analytics in every branch, including the failing ones.
     */
    @Override
    public void onItemClick(View itemView, int position, HomeCarousel carousel) {
        Context context = getContext();
        JumpType type = carousel.getJumpType();
        if (type == JumpType.Taobao) {
            if (context instanceof Activity) {
                AlibcTradeHelper.openUrl((Activity) context, carousel.getAndJumpUrl());
            } else {
                Toast.makeText(context, "上下文异常，跳转失败", Toast.LENGTH_SHORT).show();
            }
        } else if (type == JumpType.WebView) {
            Navigator.openWebPage(context, carousel.getAndJumpUrl());
        } else if (type == JumpType.Material) {
            Navigator.openMaterial(context, carousel.getTitle(), carousel.getMaterialId());
        } else {
            Toast.makeText(context, "不支持当前跳转类型，请升级至最新版本", Toast.LENGTH_SHORT).show();
        }
        Analytics.onCarouselClick(carousel.getTitle());
    }

    /**
     * An empty list hides the pager and indicator and stops scrolling. Otherwise the list is
     * repeated 10000 times and the pager starts at size * 5000. Example: 3 banners give 30000
     * pages and start at 15000. Since 15000 is a multiple of 3, the first banner shows, with 15000
     * pages left either way.
     */
    public void setCarouselList(List<HomeCarousel> carousels) {
        if (CollectionUtils.isEmpty(carousels)) {
            mImagesVP.setVisibility(GONE);
            mPagerIndicator.setVisibility(GONE);
            stopAutoScroll();
        } else {
            mImagesVP.setVisibility(VISIBLE);
            mPagerIndicator.setVisibility(VISIBLE);
            int size = carousels.size();
            adapter.setItemCount(size);
            // repeat the items so the pager can scroll "endlessly" from the middle
            adapter.setItems(repeatItems(10000, carousels));
            adapter.notifyDataSetChanged();
            mImagesVP.setCurrentItem(size * 5000);
            startAutoScroll();
        }
    }

    /**
     * Returns a new list with times copies of items back to back; every copy shares the same
     * element objects.
     */
    private List<HomeCarousel> repeatItems(int times, List<HomeCarousel> items) {
        List<HomeCarousel> list = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            list.addAll(items);
        }
        return list;
    }
}
