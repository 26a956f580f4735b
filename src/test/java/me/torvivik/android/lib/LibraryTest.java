/*
 * Exercises library widgets and utilities under Robolectric with native graphics, so that views
 * really render. Most tests build a widget from an attribute set and pass it through draw() to get
 * a bitmap of its measured size. They then check exact pixel colours and sizes against numbers
 * worked out from the widget's attributes. Pages and rows supply minimal pager and list adapters
 * with known sizes, and the main looper is idled wherever work is posted to it. The last tests
 * check how CacheUtils handles mount broadcasts and what digests Hasher gives for known inputs.
 */
package me.torvivik.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import me.torvivik.android.lib.ui.indicator.ItemCountProvider;
import me.torvivik.android.lib.ui.indicator.PagerDiscIndicator;
import me.torvivik.android.lib.ui.indicator.PagerNumberIndicator;
import me.torvivik.android.lib.ui.recycler.DividerItemDecoration;
import me.torvivik.android.lib.ui.recycler.LinearLayoutManagerWithSmoothScroller;
import me.torvivik.android.lib.ui.recycler.LoadMoreRecyclerView;
import me.torvivik.android.lib.ui.recycler.RecyclerScrollbar;
import me.torvivik.android.lib.ui.text.DrawableTextView;
import me.torvivik.android.lib.ui.text.ShapeTextSpan;
import me.torvivik.android.lib.ui.viewpager.ViewPagerScroller;
import me.torvivik.android.lib.util.CacheUtils;
import me.torvivik.android.lib.util.digest.Hasher;
import me.torvivik.ttkq.R;

/** The library widgets no screen uses, built with their attributes, and Hasher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {

    /**
     * The pixel assertions compare against this exact ARGB value, so it must match the colour at
     * the drawable's centre.
     */
    private static final int TMALL_RED = 0xFFFF0036; // ic_tmall's colour

    /**
     * A fresh folder for each test, deleted after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The application wrapped in AppTheme, so attributes that the widgets look up in the theme
     * resolve.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void drawableTextViewDrawsItsDrawableAfterTheTextAtFontHeight() {
        DrawableTextView view = new DrawableTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.xDrawableRight, "@drawable/ic_tmall")
                .addAttribute(android.R.attr.text, "天猫")
                .build());
        // The view appends one character, a space, to carry the drawable, so the text reads "天猫 ".
        assertEquals("天猫 ", view.getText().toString());

        Paint.FontMetrics fm = view.getPaint().getFontMetrics();
        // fm.top is negative and fm.bottom is positive, so their difference is the full font
        // height; the cast truncates it.
        int size = (int) (fm.bottom - fm.top);  // a square drawable scaled to the font's height
        int textWidth = Math.round(view.getPaint().measureText("天猫"));
        Bitmap bitmap = draw(view, View.MeasureSpec.UNSPECIFIED, 0, View.MeasureSpec.UNSPECIFIED, 0);
        // The width is the text plus the square drawable; a delta of 1 allows for measureText
        // returning a float while view sizes are whole pixels.
        assertEquals(textWidth + size, bitmap.getWidth(), 1);
        // Sampled at the drawable's centre: size/2 to the right of where the text ends and size/2
        // down from the top of the first line.
        assertEquals(TMALL_RED, bitmap.getPixel(textWidth + size / 2, size / 2));

        // Selected, the drawable takes the text's colour for the selected state.
        view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.BLUE, Color.BLACK}));
        // The first state set that matches wins: selected picks BLUE, and the empty set matches
        // every other state with BLACK.
        view.setSelected(true);
        // Redrawn after the state change so the bitmap shows the drawable's new colour.
        bitmap = draw(view, View.MeasureSpec.UNSPECIFIED, 0, View.MeasureSpec.UNSPECIFIED, 0);
        assertEquals(Color.BLUE, bitmap.getPixel(textWidth + size / 2, size / 2));
    }

    @Test
    public void textSpansDrawOnTheLineThatHoldsThem() {
        // The drawable after a text that wraps sits on the last line, from the font's top.
        DrawableTextView view = new DrawableTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.xDrawableRight, "@drawable/ic_tmall")
                .addAttribute(android.R.attr.text, "天猫天猫天猫天猫天猫")
                .build());
        Paint.FontMetrics fm = view.getPaint().getFontMetrics();
        int size = (int) (fm.bottom - fm.top);
        // A width of exactly four characters, so the ten characters plus the appended one wrap as
        // 0..3, 4..7 and 8..10.
        int width = Math.round(view.getPaint().measureText("天猫天猫"));
        Bitmap bitmap = draw(view, View.MeasureSpec.EXACTLY, width, View.MeasureSpec.UNSPECIFIED, 0);
        Layout layout = view.getLayout();
        int span = view.getText().length() - 1;
        int line = layout.getLineForOffset(span);
        assertEquals(2, line);
        // x is the left edge of that character plus half the drawable. y is the line's baseline
        // plus the negative fm.top, which is the font's top on that line, plus half the drawable.
        assertEquals(TMALL_RED, bitmap.getPixel((int) layout.getPrimaryHorizontal(span) + size / 2,
                (int) (layout.getLineBaseline(line) + fm.top) + size / 2));

        // A tag on the second line has its background in that line's middle.
        TextView text = new TextView(context);
        // Indices 0 and 1 are the first 天猫, 2 is the newline, and 3 and 4 are the second 天猫, so
        // the span 3..5 covers the whole second line.
        SpannableString tagged = new SpannableString("天猫\n天猫");
        tagged.setSpan(new ShapeTextSpan.ShapeSpanBuilder("天猫").textSize(20).backgroundColor(Color.BLUE)
                .paddingLeft(4).paddingRight(4).build(), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(tagged);
        bitmap = draw(text, View.MeasureSpec.UNSPECIFIED, 0, View.MeasureSpec.UNSPECIFIED, 0);
        layout = text.getLayout();
        assertEquals(Color.BLUE, bitmap.getPixel(2, (layout.getLineTop(1) + layout.getLineBottom(1)) / 2));
    }

    @Test
    public void recyclerScrollbarSizesItselfAndDrawsTheThumbWhereTheListIs() {
        RecyclerScrollbar bar = new RecyclerScrollbar(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.scrollbarRadius, "3px")
                .addAttribute(R.attr.thumbColor, "#FFFF0000")
                .addAttribute(R.attr.trackColor, "#FF00FF00")
                .addAttribute(android.R.attr.padding, "2px")
                .build());
        // Offset 500 and extent 500 of 2000 on a 196 px track: the thumb covers 51..100.
        bar.updateScrollState(500, 500, 2000);
        // Measured with AT_MOST 200 by 300, the bar takes the whole width but only the height it
        // needs.
        Bitmap bitmap = draw(bar, View.MeasureSpec.AT_MOST, 200, View.MeasureSpec.AT_MOST, 300);
        assertEquals(200, bitmap.getWidth());
        // Twice the 3 px radius plus 2 px of padding above and 2 px below gives 10.
        assertEquals(3 * 2 + 2 + 2, bitmap.getHeight());
        // y 5 is the middle of the 10 px bar. x 30 lies before the thumb starts at 51, x 75 lies
        // inside it, and x 150 lies after it ends at 100.
        assertEquals(Color.GREEN, bitmap.getPixel(30, 5));
        assertEquals(Color.RED, bitmap.getPixel(75, 5));
        assertEquals(Color.GREEN, bitmap.getPixel(150, 5));
    }

    @Test
    public void verticalRecyclerScrollbarFollowsTheListDownTheBar() {
        RecyclerScrollbar vertical = new RecyclerScrollbar(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.scrollbarRadius, "4px")
                .addAttribute(R.attr.scrollbarOrientation, "vertical")
                .addAttribute(R.attr.thumbColor, "#FFFF0000")
                .addAttribute(R.attr.trackColor, "#FF00FF00")
                .build());
        vertical.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        // In the vertical bar the roles swap: the width is twice the 4 px radius, 8, and the
        // height fills the 300 px allowed.
        assertEquals(8, vertical.getMeasuredWidth());
        assertEquals(300, vertical.getMeasuredHeight());

        // A 400 px list of 2000 px scrolled by 1000: the thumb covers 200..280 of a 400 px bar.
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // 40 rows of 50 px give 2000 px of content.
        list.setAdapter(rows(40));
        // Laid out first, so the list has a height and children before the bar attaches and the
        // scroll happens.
        draw(list, View.MeasureSpec.EXACTLY, 100, View.MeasureSpec.EXACTLY, 400);
        // Attached before scrollBy, so the scroll reaches the bar.
        vertical.setupWithRecyclerView(list);
        list.scrollBy(0, 1000);
        Bitmap bitmap = draw(vertical, View.MeasureSpec.EXACTLY, 8, View.MeasureSpec.EXACTLY, 400);
        // x 4 is the bar's middle. y 190 lies above the thumb at 200, y 240 lies inside it, and y
        // 290 lies below its end at 280.
        assertEquals(Color.GREEN, bitmap.getPixel(4, 190));
        assertEquals(Color.RED, bitmap.getPixel(4, 240));
        assertEquals(Color.GREEN, bitmap.getPixel(4, 290));
    }

    @Test
    public void recyclerScrollbarFollowsTheListAgainAfterItIsReattached() {
        // A real activity, so the views get attached to a window and their attach and detach
        // callbacks run.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(rows(40));
        root.addView(list, new FrameLayout.LayoutParams(100, 400));
        RecyclerScrollbar bar = new RecyclerScrollbar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.scrollbarOrientation, "vertical")
                .addAttribute(R.attr.thumbColor, "#FFFF0000")
                .addAttribute(R.attr.trackColor, "#FF00FF00")
                .build());
        root.addView(bar);
        activity.setContentView(root);
        bar.setupWithRecyclerView(list);
        // Runs whatever the attach and setup posted to the main looper before the bar is taken
        // out.
        shadowOf(Looper.getMainLooper()).idle();

        // Taken out and put back, as a re-added layout is: the thumb still covers 200..280.
        root.removeView(bar);
        root.addView(bar);
        // Scrolled only after the bar is back, so the thumb can move only if the bar is listening
        // again. The numbers are the same as above: 1000 of 2000 px on a 400 px bar gives
        // 200..280.
        list.scrollBy(0, 1000);
        // Measured and laid out again at 8 by 400 on its own, outside root's layout.
        Bitmap bitmap = draw(bar, View.MeasureSpec.EXACTLY, 8, View.MeasureSpec.EXACTLY, 400);
        assertEquals(Color.GREEN, bitmap.getPixel(4, 190));
        assertEquals(Color.RED, bitmap.getPixel(4, 240));
    }

    @Test
    public void loadMoreListForwardsChangesOfItsCurrentAdapterOnly() {
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(context);
        RecyclerView.Adapter<RecyclerView.ViewHolder> first = rows(3);
        RecyclerView.Adapter<RecyclerView.ViewHolder> second = rows(5);
        // Replacing the adapter straight away must stop any forwarding from the first one.
        list.setAdapter(first);
        list.setAdapter(second);
        int[] changes = {0};
        // The observer sits on the adapter the list exposes through getRealAdapter and counts
        // onChanged calls.
        list.getRealAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        first.notifyDataSetChanged();
        // first has been replaced, so its change must not arrive.
        assertEquals(0, changes[0]);
        second.notifyDataSetChanged();
        assertEquals(1, changes[0]);
    }

    @Test
    public void pagerIndicatorsFollowAReplacedAdapter() {
        ViewPager pager = new ViewPager(context);
        PagerDiscIndicator dots = new PagerDiscIndicator(context);
        PagerNumberIndicator number = new PagerNumberIndicator(context);
        pager.setAdapter(new Pages(3));
        dots.setupWithViewPager(pager);
        number.setupWithViewPager(pager);

        // The pager's new adapter's data changes reach both, and setting up again does not throw.
        Pages replaced = new Pages(4);
        // Replaced after setup, so the indicators must notice by themselves that the pager's
        // adapter changed.
        pager.setAdapter(replaced);
        replaced.grow();
        // 4 pages plus one from grow gives 5; the number indicator shows current item 0 as 1.
        assertEquals(5, dots.getIndicatorCount());
        assertEquals("1/5", number.getText().toString());
        // Setting up again on the same pager must not throw.
        dots.setupWithViewPager(pager);
        number.setupWithViewPager(pager);

        // Set up on another pager, they follow its adapter, not the one they had before.
        ViewPager other = new ViewPager(context);
        Pages otherPages = new Pages(2);
        other.setAdapter(otherPages);
        dots.setupWithViewPager(other);
        number.setupWithViewPager(other);
        otherPages.grow();
        // 2 pages plus one from grow gives 3, so both indicators now follow otherPages rather than
        // replaced.
        assertEquals(3, dots.getIndicatorCount());
        assertEquals("1/3", number.getText().toString());
    }

    @Test
    public void viewPagerScrollerStretchesAPageChangeToTheGivenDuration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new Pages(3));
        // 100 px wide, so one page is 100 px of scrollX.
        activity.setContentView(pager, new FrameLayout.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // Stretches each page change to 2000 ms.
        ViewPagerScroller.setScrollDuration(activity, pager, 2000);

        // The stock scroller takes 200 ms for one page; computeScroll is what a frame's draw calls.
        pager.setCurrentItem(1, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        pager.computeScroll();
        // At 300 ms the stock 200 ms scroll would already be done, so a scrollX still short of 100
        // shows the longer duration.
        assertTrue(pager.getScrollX() < 100);
        // 2.3 s in total is past 2000 ms, so the scroll has reached the second page at 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pager.computeScroll();
        assertEquals(100, pager.getScrollX());
    }

    @Test
    public void dividerItemDecorationSpacesAndDrawsDividersButSkipsTheLast() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(rows(3));
        DividerItemDecoration decoration = new DividerItemDecoration(DividerItemDecoration.VERTICAL);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.BLUE);
        // Only the 4 px height matters in a vertical list: it becomes the gap between rows and the
        // strip drawn in it.
        divider.setSize(1, 4);
        decoration.setDivider(divider);
        // No gap and no strip after the last row.
        decoration.setSkipLastDivider(true);
        list.addItemDecoration(decoration);

        Bitmap bitmap = draw(list, View.MeasureSpec.EXACTLY, 100, View.MeasureSpec.EXACTLY, 300);
        // 50 px rows with a 4 px gap put row 1 at 54 and row 2 at 108.
        assertEquals(54, list.getChildAt(1).getTop());
        assertEquals(108, list.getChildAt(2).getTop());
        // The strips fill 50..54 and 104..108, so y 52 and y 106 are blue.
        assertEquals(Color.BLUE, bitmap.getPixel(50, 52));
        assertEquals(Color.BLUE, bitmap.getPixel(50, 106));
        // Empty rows draw nothing, so 0 (transparent) marks y 25 in row 0 and y 157 in row 2,
        // which ends at 158. y 160 is where a strip after the last row would be.
        assertEquals(0, bitmap.getPixel(50, 25));
        assertEquals(0, bitmap.getPixel(50, 157));
        assertEquals(0, bitmap.getPixel(50, 160));
    }

    @Test
    public void smoothScrollerBringsTheTargetToTheTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManagerWithSmoothScroller lm = new LinearLayoutManagerWithSmoothScroller(activity);
        list.setLayoutManager(lm);
        list.setAdapter(rows(50));
        activity.setContentView(list, new FrameLayout.LayoutParams(100, 300));
        // Idled so the first layout runs: 300 px of 50 px rows puts rows 0 to 5 on screen, with
        // row 3 at y 150.
        shadowOf(Looper.getMainLooper()).idle();

        // Row 3 is already on screen: it still goes to the top (the stock scroller would leave it).
        list.smoothScrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Row 3 ends up at the top edge rather than staying at y 150.
        assertEquals(3, lm.findFirstVisibleItemPosition());
        assertEquals(0, lm.findViewByPosition(3).getTop());

        // Row 30 is far off screen; the scroll still ends with it at the top.
        list.smoothScrollToPosition(30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(30, lm.findFirstVisibleItemPosition());
        assertEquals(0, lm.findViewByPosition(30).getTop());
    }

    @Test
    public void cacheUtilsHearsStorageBeingMountedAndRemoved() {
        Context app = RuntimeEnvironment.getApplication();
        // Starts listening before any broadcast is sent.
        CacheUtils.startMountMonitoring(app);
        // The shadow state is set before the broadcast, so whatever CacheUtils reads when the
        // broadcast arrives already reflects it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sdcard")));
        // Broadcasts are delivered on the main looper, so it is idled before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CacheUtils.isExternalStorageWritable());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///storage/sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the storage is removed, it is not even readable.
        assertFalse(CacheUtils.isExternalStorageReadable());
    }

    @Test
    public void hasherGivesKnownDigestsOfStringsAndFiles() throws Exception {
        // The well-known MD5 and SHA-256 digests of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Hasher.md5Hex("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                Hasher.sha256Hex("abc"));

        // One million "a": read in many buffer-sized chunks.
        File file = tmp.newFile("a.txt");
        // One million 'a' bytes, a common test message with well-known digests.
        byte[] bytes = new byte[1_000_000];
        Arrays.fill(bytes, (byte) 'a');
        Files.write(file.toPath(), bytes);
        Hasher md5 = new Hasher("MD5");
        assertEquals("7707d6ae4e027c70eea2a935c2296f21", md5.digestFileHex(file));
        // Hashing the same file twice with one Hasher gives the same digest, so no state carries
        // over between calls.
        assertEquals("7707d6ae4e027c70eea2a935c2296f21", md5.digestFileHex(file));
        assertEquals("cdc76e5c9914fb9281a1c7e284d73e67f1809a48a497200e046d39ccc7112cd0",
                new Hasher("SHA-256").digestFileHex(file));
        // Byte digests on the same instance are still correct after the file digests.
        assertEquals("900150983cd24fb0d6963f7d28e17f72",
                md5.digestHex("abc".getBytes(StandardCharsets.UTF_8)));

        // An unknown algorithm name fails in the constructor with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new Hasher("NO-SUCH-HASH"));
    }

    /** Measures, lays out and draws the view into a bitmap of its size. */
    private static Bitmap draw(View view, int widthMode, int width, int heightMode, int height) {
        // Layout must follow measure, because getWidth and getHeight stay 0 until layout runs and
        // createBitmap throws on a zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode),
                View.MeasureSpec.makeMeasureSpec(height, heightMode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** n empty pages, counted for the dots too; grow adds one. */
    private static class Pages extends PagerAdapter implements ItemCountProvider {
        /**
         * Mutable so that grow can add a page; getCount and getItemCount report the same number to
         * the pager and to the indicators.
         */
        int count;

        Pages(int count) {
            this.count = count;
        }

        void grow() {
            count++;
            // Notifies this adapter's observers; the indicator assertions depend on this call
            // reaching them.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** An adapter of n empty rows, 50 px high. */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int n) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // The fixed 50 px height is what the tests' numbers rest on.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            // Nothing is bound, so the rows stay transparent in the bitmaps.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return n;
            }
        };
    }
}
