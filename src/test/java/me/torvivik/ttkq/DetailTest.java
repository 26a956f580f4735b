/*
 * Opens ProductDetailActivity the way the app does, with a ProductBody that carries only an id,
 * and checks what the screen loads from the stub server. It covers the fragment chosen by coupon,
 * prices and shop, similar products and description images, favouriting, sharing to the clipboard
 * and to a missing app, the buy links, and the history row written. Each test empties the local
 * history table first. open captures the intent that ProductDetailActivity.start records on the
 * Application and builds it to resumed. detailPage then waits for the expected fragment and its
 * view in fl_container, because the fragment is chosen only after the product loads.
 */
package me.torvivik.ttkq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.torvivik.android.sdk.data.beans.db.HistoryProduct;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.db.AppDatabase;
import me.torvivik.ttkq.ui.account.login.LoginActivity;
import me.torvivik.ttkq.ui.detail.ProductDetailActivity;
import me.torvivik.ttkq.ui.detail.ProductDetailWithCouponFragment;
import me.torvivik.ttkq.ui.detail.ProductDetailWithoutCouponFragment;
import me.torvivik.ttkq.ui.dialog.ShareDialogFragment;

/** Product detail, similar products and description, favourite, share, buy, history. */
public class DetailTest extends AppTestBase {
    /**
     * The seeded product that the detail shows with the coupon fragment.
     */
    static final long COUPON = 560000010101L;
    /**
     * The seeded product that the detail shows with the no-coupon fragment.
     */
    static final long NO_COUPON = 560000010102L;

    @Before
    public void clearHistory() {
        // Awaited, so history() reads only rows written during the test.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).historyProductDao().deleteAll()
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    @Test
    public void productOpenedWithOnlyIdLoadsAndShowsCouponDetail() {
        // The user leaves before the product is found; it is there on return.
        server.setDelayMillis("/v1/products/remote/search", 500);
        // Pausing and stopping right after setup puts the activity in the background while the
        // delayed search is still pending.
        ActivityController<ProductDetailActivity> controller = open(byId(COUPON)).pause().stop();
        ProductDetailActivity detail = controller.get();
        // A fragment shows up even though the activity is stopped, so the late reply was not lost.
        waitUntil("detail shown", () -> detail.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        // Brought back to the foreground before its views are checked.
        controller.start().resume();
        View page = detailPage(detail, ProductDetailWithCouponFragment.class);
        // Coupon price is the listed price minus the coupon: 63.90 − 30 = 33.90.
        assertEquals("33.90", text(page, R.id.tv_coupon_price));
        assertEquals("¥63.90", text(page, R.id.tv_zk_price));
        assertEquals("30元券", text(page, R.id.tv_coupon_amount));
        assertEquals("轻语女装旗舰店", text(page, R.id.tv_shop_title));
        // The shop found by name gives the logo that Glide is asked to load.
        ImageView logo = page.findViewById(R.id.iv_shop);
        // The wait reads the view's Glide tag and looks for the logo path in its text form.
        waitUntil("shop logo request", () -> String.valueOf(logo.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("/img/shop_2200001011.png"));
    }

    @Test
    public void productWithoutCouponShowsNoCouponDetail() {
        // open already ran setup, so get returns the resumed activity.
        ProductDetailActivity detail = open(byId(NO_COUPON)).get();
        View page = detailPage(detail, ProductDetailWithoutCouponFragment.class);
        // Without a coupon, both the discounted price and the reserve price are shown.
        assertEquals("163.90", text(page, R.id.tv_zk_price));
        assertEquals("¥260.00", text(page, R.id.tv_reserve_price));
    }

    @Test
    public void productWithoutIdIsRejected() {
        // A ProductBody with no id set at all.
        ProductDetailActivity detail = open(new ProductBody()).get();
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // It stops there: no screen is laid out and nothing is loaded.
        assertNull(detail.findViewById(R.id.fl_container));
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void similarProductsAndDescriptionImages() {
        View page = detailPage(open(byId(COUPON)).get(), ProductDetailWithCouponFragment.class);
        RecyclerView similar = page.findViewById(R.id.rv_list);
        waitUntil("similar products", () -> similar.getAdapter() != null);
        assertEquals(6, similar.getAdapter().getItemCount());

        // Description images load only on request, after this button is pressed.
        page.findViewById(R.id.btn_get_desc).performClick();
        RecyclerView desc = page.findViewById(R.id.rv_desc);
        waitUntil("description images", () -> desc.getAdapter() != null);
        assertEquals(3, desc.getAdapter().getItemCount());
    }

    @Test
    public void favouriteNeedsLoginThenAddsAndRemoves() {
        ProductDetailActivity detail = open(byId(COUPON)).get();
        // Logged out, tapping the heart leads to the login screen.
        detailPage(detail, ProductDetailWithCouponFragment.class).findViewById(R.id.iv_favorite).performClick();
        // Runs the queued click work so the started activity is recorded.
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        logIn("13900139000");
        // A new detail is opened because the first one was set up before the login.
        View page = detailPage(open(byId(COUPON)).get(), ProductDetailWithCouponFragment.class);
        ImageView heart = page.findViewById(R.id.iv_favorite);
        // Waits until the heart shows a state before it is clicked.
        waitUntil("favourite state", () -> heart.getDrawable() != null);
        heart.performClick();
        waitUntil("已收藏", () -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The server's stored collection is checked as well as the toast.
        assertEquals(Collections.singletonList(COUPON), server.collections("u10002"));
        heart.performClick();
        waitUntil("已取消收藏", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.collections("u10002").isEmpty());
    }

    @Test
    public void passwordEnablesShareCopyAndMissingPlatformAsksToInstall() {
        ActivityController<ProductDetailActivity> controller = open(byId(COUPON));
        ProductDetailActivity detail = controller.get();
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // The share item is polled until it is both present and visible.
        waitUntil("share menu", () -> toolbar.getMenu().findItem(R.id.menu_share) != null
                && toolbar.getMenu().findItem(R.id.menu_share).isVisible());

        // Copying puts the share text on the clipboard.
        clickShareTarget(detail, "复制");
        ClipData clip = clipboard().getPrimaryClip();
        // Both the clip label and the password inside the text are checked.
        assertEquals("ttkq_tao_code", clip.getDescription().getLabel().toString());
        String shareText = clip.getItemAt(0).getText().toString();
        assertTrue(shareText, shareText.contains("￥lXnE44tM1z7￥"));
        // Coming back to the app: its own clip is neither offered for search nor wiped.
        controller.pause().resume().windowFocusChanged(true);
        idle();
        // No clipboard dialog fragment was added for the app's own clip.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("ClipboardDetectedDialogFragment"));
        assertEquals(shareText, clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        // Choosing a target whose app is not installed answers with the toast below.
        clickShareTarget(detail, "QQ");
        assertEquals("请安装最新QQ客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingOpensTheCouponOrTheItemUrl() {
        ProductDetailActivity coupon = open(byId(COUPON)).get();
        detailPage(coupon, ProductDetailWithCouponFragment.class).findViewById(R.id.tv_get_coupon_bottom).performClick();
        idle();
        Intent view = nextStarted(coupon);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // With a coupon, the buy button opens a view intent whose coupon URL is built from the
        // product id.
        assertEquals("https://uland.taobao.com/coupon/edetail?e=c" + COUPON + "&itemId=" + COUPON, view.getDataString());

        ProductDetailActivity item = open(byId(NO_COUPON)).get();
        detailPage(item, ProductDetailWithoutCouponFragment.class).findViewById(R.id.tv_go_taobao).performClick();
        idle();
        // Without a coupon, the button opens the item page for the id instead.
        assertEquals("https://item.taobao.com/item.htm?id=" + NO_COUPON, nextStarted(item).getDataString());
    }

    @Test
    public void shownDetailIsRecordedInHistory() {
        // Lower bound for the row's time; the upper bound is read at the assertion.
        long before = System.currentTimeMillis();
        detailPage(open(byId(COUPON)).get(), ProductDetailWithCouponFragment.class);
        // The row is written in the background, so it is polled for.
        waitUntil("history row", () -> !history().isEmpty());
        HistoryProduct row = history().get(0);
        // Title and picture come from the product that was loaded.
        assertEquals("2026新款 法式碎花连衣裙女夏季收腰显瘦", row.getTitle());
        assertTrue(row.getPicUrl(), row.getPicUrl().endsWith(".png"));
        assertTrue(row.getCreateTime() >= before && row.getCreateTime() <= System.currentTimeMillis());
    }

    /** Clicks run ButterKnife's debouncer, which is re-armed from the main looper. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ProductBody byId(long id) {
        ProductBody product = new ProductBody();
        // Only the id is set; the screen has to load everything else itself.
        product.setId(id);
        return product;
    }

    /** Opens the detail the way Navigator does and runs it to resumed. */
    private static ActivityController<ProductDetailActivity> open(ProductBody product) {
        Application app = RuntimeEnvironment.getApplication();
        // start is given the Application, so its intent is read from the Application's shadow and
        // built into the activity.
        ProductDetailActivity.start(app, product);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
    }

    private static View detailPage(ProductDetailActivity detail, Class<? extends Fragment> type) {
        // Both the fragment type and its view are required, because the container may still be
        // empty or the fragment may not yet have created its view.
        waitUntil(type.getSimpleName(), () -> {
            Fragment f = detail.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            return type.isInstance(f) && f.getView() != null;
        });
        return detail.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
    }

    private static void clickShareTarget(ProductDetailActivity detail, String label) {
        // Opens the share sheet through the options menu.
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        waitUntil("share sheet", () -> shareSheet(detail) != null && shareSheet(detail).getView() != null);
        RecyclerView grid = shareSheet(detail).getView().findViewById(R.id.recycler_view);
        // Waits until all four targets are child views, so the loop below can find them by label.
        waitUntil("share targets", () -> grid.getChildCount() == 4);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // Every child with a matching label is clicked; the loop does not stop at the first.
            if (label.equals(text(item, R.id.tv_label))) {
                item.performClick();
            }
        }
        // The sheet dismisses itself after a choice; waiting keeps the next step from seeing it.
        waitUntil("share sheet closed", () -> shareSheet(detail) == null);
    }

    private static DialogFragment shareSheet(ProductDetailActivity detail) {
        // Looked up by the tag the share dialog is shown under.
        return (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG);
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static List<HistoryProduct> history() {
        // First page of up to 20 rows, read on an io thread and blocked on.
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).historyProductDao().queryPage(0, 20)
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
