/*
 * Drives the collection and browsing-history screens, reached through the 我的 tab of MainActivity,
 * against the stub server and the local history table. Collection tests seed server-side
 * favourites through ProductPidApi, then check paging, the detail launch and a refresh racing a
 * late page. History tests insert rows straight into the DAO, built from the server's product
 * details, then check date headers, long-click delete, paging after a delete and delete-all. Every
 * test starts from an emptied history table. shown() reads the adapter back as header strings and
 * ids, so a whole list can be compared in one assertEquals.
 */
package me.torvivik.ttkq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.db.HistoryProduct;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.db.dao.HistoryProductDao;
import me.torvivik.android.sdk.data.db.AppDatabase;
import me.torvivik.android.sdk.data.repository.ProductApi;
import me.torvivik.android.sdk.data.repository.ProductPidApi;
import me.torvivik.ttkq.ui.collection.CollectionActivity;
import me.torvivik.ttkq.ui.detail.ProductDetailActivity;
import me.torvivik.ttkq.ui.detail.ProductDetailWithCouponFragment;
import me.torvivik.ttkq.ui.history.ViewHistoryActivity;
import me.torvivik.ttkq.ui.main.MainActivity;

/** The user's collection and the browsing history, opened from the 我的 tab. */
public class CollectionHistoryTest extends AppTestBase {
    /**
     * One day in milliseconds; subtracting it puts a row under the previous day's date header.
     */
    static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void clearHistory() {
        // The DAO's Completable runs on an io thread and is awaited, so the table is empty before
        // the test body starts.
        dao().deleteAll().subscribeOn(Schedulers.io()).blockingAwait();
    }

    @Test
    public void collectionListsPagesAndOpensADetail() {
        Token token = logIn("13800138000");
        // 3 seeded + 20 more: pages of 20 and 3, the last one added first.
        for (long id = 560000010301L; id <= 560000010310L; id++) {
            // Each pass adds id and id + 100: ten passes give 20 additions, the last being
            // 560000010410. blockingFirst makes the server hold all of them before the screen
            // opens.
            ProductPidApi.addPid(token.getUid(), token.getAccessToken(), id).blockingFirst();
            ProductPidApi.addPid(token.getUid(), token.getAccessToken(), id + 100).blockingFirst();
        }
        CollectionActivity collection = openFromMyTab(R.id.cl_collection, CollectionActivity.class);
        RecyclerView list = collection.findViewById(R.id.recycler_view);
        // A non-null adapter is taken as the sign that the first page has arrived.
        waitUntil("first page", () -> list.getAdapter() != null);
        // First page: 20 of the 23 items.
        assertEquals(20, list.getAdapter().getItemCount());

        // Position 0 is the newest addition, 560000010410, as the id check below confirms.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted(collection);
        ProductBody product = detail.getParcelableExtra(ProductDetailActivity.EXTRA_PRODUCT);
        assertEquals(Long.valueOf(560000010410L), product.getId());
        // The screen names itself as the source through the from extra.
        assertEquals("我的收藏", detail.getStringExtra("from"));

        // A refresh drops a next page still on its way.
        refreshWhileTheNextPageIsLate(list, collection.findViewById(R.id.refresh_layout), "/v1/user/collections");
        // Still one page of 20: the late second page was dropped, not appended.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollBy(0, 100_000);
        // Scrolling to the end now fetches the remaining 3, giving 20 + 3 = 23.
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void collectionNeedsLogin() {
        // start is given the Application, so the intent it records is read from the Application's
        // shadow.
        CollectionActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no token stored, setup alone leads to the toast and to finishing.
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(collection.isFinishing());
    }

    @Test
    public void historyShowsRowsUnderDateHeadersAndOpensADetail() {
        long now = System.currentTimeMillis();
        // Two rows from now, one second apart, and one from a day earlier: this gives two date
        // headers.
        insert(row(560000010102L, now), row(560000010201L, now - 1000), row(560000010101L, now - DAY));
        ViewHistoryActivity history = openFromMyTab(R.id.cl_history, ViewHistoryActivity.class);
        RecyclerView list = historyList(history);
        // Each day's header comes before its rows, newest first: 2 headers + 3 rows = 5 items.
        assertEquals(Arrays.asList(day(now), 560000010102L, 560000010201L, day(now - DAY), 560000010101L), shown(list));

        // The row keeps no coupon: the detail finds the product by search and shows its coupon.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent intent = nextStarted(history);
        assertEquals("浏览历史", intent.getStringExtra("from"));
        // The captured intent is built into a real activity to see which fragment it ends up
        // showing.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitUntil("coupon detail", () -> detail.getSupportFragmentManager()
                .findFragmentById(R.id.fl_container) instanceof ProductDetailWithCouponFragment);
    }

    @Test
    public void deletingTheOnlyRowShowsTheEmptyState() {
        // One row gives two items: the header at position 0 and the row at 1.
        insert(row(560000010101L, System.currentTimeMillis()));
        ViewHistoryActivity history = openFromMyTab(R.id.cl_history, ViewHistoryActivity.class);
        RecyclerView list = historyList(history);
        // A long click asks for confirmation; confirm presses the positive button and waits for
        // the toast.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        confirm("已删除");
        // The header goes with its only row, leaving 0 items.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEmptyState(history);
    }

    @Test
    public void loadingMoreAfterADeleteSkipsNoRow() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 22; i++) {
            // 22 rows, 1 ms apart and newest first, all under today's header. For i 0–10 the ids
            // run 560000010101–560000010111, and for i 11–21 they run 560000010201–560000010211.
            insert(row(560000010101L + i / 11 * 100 + i % 11, now - i));
        }
        ViewHistoryActivity history = openFromMyTab(R.id.cl_history, ViewHistoryActivity.class);
        RecyclerView list = historyList(history);
        // Position 1 is the newest row, just under the header.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        confirm("已删除");
        // Scrolling to the end asks for the next page after the delete.
        list.scrollBy(0, 100_000);
        // One date header and all 21 rows left: the second page starts right after the first.
        waitUntil("second page", () -> shown(list).size() == 22);
    }

    @Test
    public void deleteAllEmptiesTheList() {
        long now = System.currentTimeMillis();
        insert(row(560000010101L, now), row(560000010102L, now - DAY));
        ViewHistoryActivity history = openFromMyTab(R.id.cl_history, ViewHistoryActivity.class);
        historyList(history);
        // Delete-all goes through the options menu and its confirmation dialog.
        shadowOf(history).clickMenuItem(R.id.menu_delete_all);
        confirm("已删除全部");
        assertEmptyState(history);
        // A second delete-all on the now empty list answers with the toast checked below.
        shadowOf(history).clickMenuItem(R.id.menu_delete_all);
        assertEquals("列表为空", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the main screen, taps the 我的 tab, then the entry, and runs the screen it opens. */
    private static <T extends Activity> T openFromMyTab(int entry, Class<T> type) {
        // setup runs the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_bottom_tabs)).getChildAt(2).performClick();
        // The tab's fragment and its view may not exist right after the click, so both are polled.
        waitUntil("我的 tab", () -> myTab(main) != null && myTab(main).getView() != null);
        myTab(main).getView().findViewById(entry).performClick();
        // Runs the click's queued work so the started intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started activities, so the intent is built into the target
        // activity here.
        return Robolectric.buildActivity(type, nextStarted(main)).setup().get();
    }

    private static Fragment myTab(MainActivity main) {
        // The tag under which MainActivity holds the 我的 tab fragment.
        return main.getSupportFragmentManager().findFragmentByTag("Me");
    }

    private static RecyclerView historyList(ViewHistoryActivity history) {
        RecyclerView list = history.findViewById(R.id.recycler_view);
        waitUntil("history list", () -> list.getAdapter() != null);
        return list;
    }

    /** Date headers as text, products as their ids. */
    private static List<Object> shown(RecyclerView list) {
        List<Object> items = new ArrayList<>();
        // The app's history adapter exposes its mixed items: date header strings and
        // HistoryProduct rows.
        for (Object item : ((me.torvivik.ttkq.adapter.HistoryProductAdapter) list.getAdapter()).getItems()) {
            items.add(item instanceof HistoryProduct ? ((HistoryProduct) item).getId() : item);
        }
        return items;
    }

    private static void confirm(String toast) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the toast makes sure the delete has finished before anything is checked.
        waitUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void assertEmptyState(ViewHistoryActivity history) {
        // The empty state is checked three ways: the list is hidden, the message is shown in the
        // loading layout, and the first page query comes back empty.
        assertEquals(View.GONE, history.findViewById(R.id.recycler_view).getVisibility());
        assertTrue(visibleTexts(history.findViewById(R.id.loading_layout)).contains("还没有浏览历史哦"));
        assertTrue(dao().queryPage(0, 20).subscribeOn(Schedulers.io()).blockingGet().isEmpty());
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also needs every ancestor to be visible, so text inside hidden containers is
        // left out.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The history row the detail screen writes for the product, at the given time. */
    private static HistoryProduct row(long id, long time) {
        // Built from the server's detail reply, as the detail screen does, so the rows match real
        // ones; only the time is set by the test.
        HistoryProduct row = ProductApi.getProductDetail(id).blockingFirst().getData().toHistoryProduct();
        row.setCreateTime(time);
        return row;
    }

    private static void insert(HistoryProduct... rows) {
        for (HistoryProduct row : rows) {
            dao().insert(row).subscribeOn(Schedulers.io()).blockingAwait();
        }
    }

    private static String day(long time) {
        // Must give exactly the header text the adapter shows, since shown(list) is compared with
        // equals; it uses the default time zone.
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
    }

    private static HistoryProductDao dao() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).historyProductDao();
    }
}
