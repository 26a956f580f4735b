/*
 * Robolectric tests drive the search screens through their views and check the results list
 * against ids fetched directly from the local server for the same query. Each test opens
 * SearchActivity from the home search box or with a keyword extra, clicks views, then polls with
 * waitUntil until shownProducts equals serverIds. The query string in each assertion, e.g.
 * "q=新款&sort=price_des", must therefore match the parameters the screen sends. shownProducts
 * returns null until a SearchListFragment with a visible list sits in fl_container, so a wait on
 * it also means "results are up". Helpers idle the main looper between steps because clicks,
 * dialogs and fragment transactions post their work.
 */
package me.torvivik.ttkq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.torvivik.android.lib.ui.FlowLayout;
import me.torvivik.android.sdk.data.beans.category.CategoryNode;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.adapter.BaseListAdapter;
import me.torvivik.ttkq.adapter.CategoryAdapter;
import me.torvivik.ttkq.ui.backdoor.BackdoorActivity;
import me.torvivik.ttkq.ui.detail.ProductDetailActivity;
import me.torvivik.ttkq.ui.main.MainActivity;
import me.torvivik.ttkq.ui.search.CategorySearchActivity;
import me.torvivik.ttkq.ui.search.SearchActivity;
import me.torvivik.ttkq.ui.search.SearchListFragment;
import me.torvivik.ttkq.widget.SortableTextView;

/** The search screen with its history, the results list, the category search. */
public class SearchTest extends AppTestBase {

    @Test
    public void historyKeepsSearchesNewestFirstAndDeletesOneOrAll() {
        // The third search repeats the first, yet only two chips appear with the repeated term
        // first: a repeated search moves its term to the front instead of adding a chip.
        SearchActivity search = openSearchFromHome();
        search("连衣裙", search);
        search("T恤", search);
        search("连衣裙", search);
        FlowLayout chips = showHistory(search, 2);
        assertEquals(Arrays.asList("连衣裙", "T恤"), texts(chips));

        // A long press asks before deleting and does not also run the chip's search.
        longPress(chips.getChildAt(1));
        // ShadowDialog returns the most recent dialog, which must be the delete confirmation
        // raised by the long press.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Had the long press also counted as a click, the chip's search would have put a
        // SearchListFragment in the container.
        assertFalse(currentFragment(search) instanceof SearchListFragment);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the second chip, "T恤"; the wait polls because the removal is posted.
        waitUntil("one chip", () -> chips.getChildCount() == 1);
        assertEquals(Arrays.asList("连衣裙"), texts(showHistory(search, 1)));

        search.findViewById(R.id.iv_clear_history).performClick();
        // Waits for a dialog other than the delete one, so the positive button pressed next
        // belongs to the clear-all confirmation.
        waitUntil("clear dialog", () -> ShadowDialog.getLatestDialog() != dialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, showHistory(search, 0).getChildCount());
    }

    @Test
    public void emptyTextToastsAndTheBackdoorCodeOpensTheDebugScreen() {
        SearchActivity search = openSearchFromHome();
        // Clicking search with an empty box gives the toast and never swaps in the results
        // fragment.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(search.getString(R.string.non_null_search_text), ShadowToast.getTextOfLatestToast());
        assertFalse(currentFragment(search) instanceof SearchListFragment);

        ((EditText) search.findViewById(R.id.et_search)).setText("666666");
        Intent backdoor = nextStarted(search);
        assertEquals(BackdoorActivity.class.getName(), backdoor.getComponent().getClassName());
        // Builds the started activity from that intent to check it comes up without throwing.
        Robolectric.buildActivity(BackdoorActivity.class, backdoor).setup();
    }

    @Test
    public void resultsFollowTheSortTabsCouponBoxAndFilterChips() throws Exception {
        SearchActivity search = openSearchWith("新款");
        // Each expectShown waits for the list to equal the server's first page for that exact
        // query, so every tab and box is checked by its effect on the list.
        expectShown(search, "q=新款");
        List<Long> general = shownProducts(search);
        search.findViewById(R.id.tv_sale_count).performClick();
        expectShown(search, "q=新款&sort=total_sales_des");
        // Makes sure the sales sort really changes the list, so the later checks are not passing
        // on an unchanged list.
        assertFalse(general.equals(shownProducts(search)));
        search.findViewById(R.id.tv_price).performClick();
        expectShown(search, "q=新款&sort=price_asc");
        search.findViewById(R.id.tv_price).performClick();
        expectShown(search, "q=新款&sort=price_des");

        search.findViewById(R.id.cb_coupon_only).performClick();
        // The coupon box appends has_coupon and keeps the sort chosen before it.
        expectShown(search, "q=新款&sort=price_des&has_coupon=true");
        DialogFragment filter = openFilter(search);
        filter.getDialog().findViewById(R.id.tv_tmall).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        filter.getDialog().findViewById(R.id.btn_confirm).performClick();
        expectShown(search, "q=新款&sort=price_des&has_coupon=true&is_tmall=true");
        // The filter tab stays selected while a filter from the dialog is in force.
        assertTrue(search.findViewById(R.id.tv_filter).isSelected());
    }

    @Test
    public void sortArrowsAreDrawnOnTheLineOfTheirSpan() {
        SortableTextView price = new SortableTextView(RuntimeEnvironment.getApplication());
        price.setSortText("价格");
        Spanned text = (Spanned) price.getText();
        List<Float> arrowTops = new ArrayList<>();
        // Records the dy of every translate instead of drawing, so the test sees where the span
        // puts each arrow.
        Canvas canvas = new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                arrowTops.add(dy);
            }
        };
        // The span wrapped onto a second line, 40 to 80.
        text.getSpans(0, text.length(), ReplacementSpan.class)[0].draw(canvas, text, 2, 3, 0, 40, 70, 80, new Paint());
        // Two translates, one per arrow; each must fall strictly between 40 and 80, the band of
        // the line the span was drawn on.
        assertEquals(2, arrowTops.size());
        for (float top : arrowTops) {
            assertTrue("arrow at " + top, top > 40 && top < 80);
        }
    }

    @Test
    public void aPriceRangeWithMinAboveMaxIsRefusedAndAnEmptiedFieldDropsItsBound() throws Exception {
        SearchActivity search = openSearchWith("新款");
        expectShown(search, "q=新款");
        DialogFragment filter = openFilter(search);
        ((EditText) filter.getDialog().findViewById(R.id.et_start_price)).setText("50");
        ((EditText) filter.getDialog().findViewById(R.id.et_end_price)).setText("30");
        filter.getDialog().findViewById(R.id.btn_confirm).performClick();
        // With 50 above 30 the confirm button only toasts.
        assertEquals("最低价不能大于最高价哦", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the dialog is still showing, so the refused range did not dismiss it.
        assertTrue(filter.getDialog().isShowing());

        // Emptying the lowest price drops that bound.
        ((EditText) filter.getDialog().findViewById(R.id.et_start_price)).setText("");
        filter.getDialog().findViewById(R.id.btn_confirm).performClick();
        // With the start field empty only end_price=30 is sent, and the results match that query.
        expectShown(search, "q=新款&end_price=30");
        // An accepted range dismisses the dialog, so getDialog returns null.
        assertNull(filter.getDialog());
    }

    @Test
    public void scrollingToTheEndLoadsPageTwoAndATapOpensTheDetail() throws Exception {
        SearchActivity search = openSearchWith("新款");
        expectShown(search, "q=新款");
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // A refresh drops a next page still on its way.
        refreshWhileTheNextPageIsLate(list, search.findViewById(R.id.refresh_layout), "/v1/products/remote/search");
        // After the refresh the list holds exactly page one, so the late next page was not
        // appended.
        assertEquals(serverIds("q=新款"), shownProducts(search));
        // Scrolling past the last item makes the list request page two; the expected list is page
        // one's ids followed by page two's.
        list.scrollToPosition(list.getAdapter().getItemCount());
        List<Long> twoPages = serverIds("q=新款");
        twoPages.addAll(serverIds("q=新款&page_no=2"));
        waitUntil("page 2", () -> twoPages.equals(shownProducts(search)));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // frames lay the list out
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted(search);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        ProductBody product = detail.getParcelableExtra(ProductDetailActivity.EXTRA_PRODUCT);
        // The tapped first row's product travels in the intent; its id must be the first id of
        // page one.
        assertEquals(twoPages.get(0), product.getId());
    }

    @Test
    public void anOddGridLaysOutUpwardFromItsFullRowFooter() throws Exception {
        SearchActivity search = openSearchWith("面膜");
        expectShown(search, "q=面膜");
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // This query answers seven products, an odd count, so the grid's last row has one product.
        assertEquals(7, list.getAdapter().getItemCount());
        list.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Position 7, one past the seventh product, is the footer.
        View footer = list.findViewHolderForAdapterPosition(7).itemView;
        assertEquals(list.getPaddingLeft(), footer.getLeft());
        // The footer spans the whole row between the list's paddings instead of taking one grid
        // column.
        assertEquals(list.getWidth() - list.getPaddingRight(), footer.getRight());
    }

    @Test
    public void aCategoryOpensItsProductsAndMissingExtrasClose() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_bottom_tabs)).getChildAt(1).performClick();
        waitUntil("categories", () -> leafHolder(main) != null);
        // Only a leaf node, not a parent, opens a product search.
        leafHolder(main).itemView.performClick();
        Intent intent = nextStarted(main);
        assertEquals(CategorySearchActivity.class.getName(), intent.getComponent().getClassName());
        CategorySearchActivity category = Robolectric.buildActivity(CategorySearchActivity.class, intent).setup().get();
        // The category search asks the server with the category's name and id as q and cat.
        expectShown(category, "q=连衣裙&cat=10101");
        shadowOf(category).clickMenuItem(R.id.menu_search);
        assertEquals(SearchActivity.class.getName(), nextStarted(category).getComponent().getClassName());

        // Reuses the same intent without its title extra.
        intent.removeExtra(CategorySearchActivity.EXTRA_TITLE);
        CategorySearchActivity untitled = Robolectric.buildActivity(CategorySearchActivity.class, intent).setup().get();
        // A missing title toasts, finishes the activity and adds no results fragment.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(untitled.isFinishing());
        assertNull(untitled.getSupportFragmentManager().findFragmentById(R.id.fl_container));
    }

    // ---- helpers

    private static SearchActivity openSearchFromHome() {
        // The home search box appears only once the home fragment has made its view, hence the
        // wait before clicking it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("home search box", () -> main.findViewById(R.id.tv_search) != null);
        main.findViewById(R.id.tv_search).performClick();
        Intent intent = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static SearchActivity openSearchWith(String keyword) {
        // Passes the keyword as an extra and skips the home screen, so the search runs on start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.EXTRA_KEY, keyword);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** Waits until the list shows what the replacement answers for query's first page. */
    private static void expectShown(FragmentActivity activity, String query) throws Exception {
        // The expected ids are fetched once; only the screen's side is polled.
        List<Long> expected = serverIds(query);
        waitUntil(query, () -> expected.equals(shownProducts(activity)));
    }

    private static DialogFragment openFilter(FragmentActivity activity) {
        activity.findViewById(R.id.tv_filter).performClick();
        // Idling lets the dialog fragment's transaction commit, so the "FilterDialog" tag can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FilterDialog");
    }

    private static RecyclerView.ViewHolder leafHolder(MainActivity main) {
        RecyclerView all = main.findViewById(R.id.rv_all_category);
        // Scans only attached rows, so it returns null until the category list exists and is laid
        // out.
        for (int i = 0; all != null && i < all.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = all.getChildViewHolder(all.getChildAt(i));
            CategoryNode node = ((CategoryAdapter) all.getAdapter()).getNode(holder.getAdapterPosition());
            if (node != null && !node.isParent()) {
                return holder;
            }
        }
        return null;
    }

    private static void search(String text, SearchActivity search) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        // Idling after setText lets text listeners run before the search click.
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.tv_search).performClick();
        // Any non-null list counts; the contents are not checked here.
        waitUntil("results of " + text, () -> shownProducts(search) != null);
    }

    private static FlowLayout showHistory(SearchActivity search, int chips) {
        // Clicking iv_clear brings the history panel back.
        search.findViewById(R.id.iv_clear).performClick();
        // Waits for the exact chip count, so a stale panel with the old count does not pass.
        waitUntil(chips + " history chips", () -> search.findViewById(R.id.fl_search_history) != null
                && ((FlowLayout) search.findViewById(R.id.fl_search_history)).getChildCount() == chips);
        return search.findViewById(R.id.fl_search_history);
    }

    private static Fragment currentFragment(FragmentActivity search) {
        // Idling first lets pending fragment transactions land before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return search.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** The products the results list shows, or null while it has none. */
    @SuppressWarnings("unchecked")
    private static List<Long> shownProducts(FragmentActivity search) {
        Fragment fragment = currentFragment(search);
        if (!(fragment instanceof SearchListFragment) || fragment.getView() == null) {
            return null;
        }
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // A list with no adapter or not visible counts as no results, the same as a missing
        // fragment.
        if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
            return null;
        }
        List<Long> ids = new ArrayList<>();
        // Every adapter item is taken to be a ProductBody; ids keep adapter order, so comparisons
        // also check order.
        for (Object product : ((BaseListAdapter<Object, ?>) list.getAdapter()).getItems()) {
            ids.add(((ProductBody) product).getId());
        }
        return ids;
    }

    private static List<String> texts(FlowLayout chips) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            texts.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the touch past the long-press timeout plus 200 ms so the long-press callback fires
        // before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // The up event shares the down time, so both events belong to one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ids the replacement answers for a search query, e.g. "q=新款&sort=price_asc". */
    private static List<Long> serverIds(String query) throws Exception {
        // The multi-argument URI constructor quotes the query, and toASCIIString percent-encodes
        // its Chinese characters for URL.
        URL url = new URL(new URI("http", "127.0.0.1:" + server.getPort(), "/v1/products/remote/search", query, null).toASCIIString());
        List<Long> ids = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // Ids come from the "data" array in the order the server lists them.
            for (JsonElement p : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data")) {
                ids.add(p.getAsJsonObject().get("id").getAsLong());
            }
        }
        return ids;
    }
}
