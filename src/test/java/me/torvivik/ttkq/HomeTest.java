/*
 * Starts the app from the splash screen, agreeing to the policy dialog when it is shown, then
 * checks the main screen's tabs against the stub server. It covers the featured home page with its
 * carousel, grid and paged product list, material tabs that load only when shown, the header
 * buttons, the category tab, and the 我的 tab logged in and out. It also runs MaterialActivity on
 * its own and checks the error and retry view while the server is down. Pages are found by
 * fragment tags in MainActivity and in the home fragment's ViewPager. Helpers idle the main looper
 * after clicks so queued work and ButterKnife's debounce run before the next step.
 */
package me.torvivik.ttkq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.torvivik.android.lib.ui.indicator.PagerDiscIndicator;
import me.torvivik.stub.server.ApiServer;
import me.torvivik.ttkq.ui.SplashActivity;
import me.torvivik.ttkq.ui.account.login.LoginActivity;
import me.torvivik.ttkq.ui.detail.ProductDetailActivity;
import me.torvivik.ttkq.ui.main.MainActivity;
import me.torvivik.ttkq.ui.material.MaterialActivity;
import me.torvivik.ttkq.ui.search.CategorySearchActivity;
import me.torvivik.ttkq.ui.search.SearchActivity;
import me.torvivik.ttkq.ui.web.WebViewActivity;

/** The home, category and my tabs and the material list, from the app's start. */
public class HomeTest extends AppTestBase {

    @Test
    public void featuredShowsCarouselGridAndProductsAndLoadsMore() {
        // Page 0 of the home pager is the featured page.
        View star = homePage(startApp(), 0);
        RecyclerView list = star.findViewById(R.id.recycler_view);
        // A holder at position 1 means the list has laid out past the carousel.
        waitUntil("featured list", () -> list.findViewHolderForAdapterPosition(1) != null);
        // carousel, grid, title + the first 20 products of material 6708
        assertEquals(23, list.getAdapter().getItemCount());
        PagerDiscIndicator dots = star.findViewById(R.id.pager_indicator);
        // One dot for each of the four carousel items.
        assertEquals(4, dots.getIndicatorCount());
        RecyclerView grid = star.findViewById(R.id.rv_grid);
        // Ten entries in the grid row.
        assertEquals(10, grid.getAdapter().getItemCount());

        // Position 23 is one past the last item; reaching it asks for the next 20, giving 23 + 20
        // = 43.
        list.scrollToPosition(23);
        waitUntil("next page", () -> list.getAdapter().getItemCount() == 43);

        // Row 3 is the first product, after carousel, grid and title.
        tapRow(list, 3);
        assertEquals(ProductDetailActivity.class.getName(), nextStartedClass());

        // A refresh drops a next page still on its way.
        refreshWhileTheNextPageIsLate(list, star.findViewById(R.id.refresh_layout), "/v1/products/remote/material");
        // Back to the first page's 23 items, with the late page dropped.
        assertEquals(23, list.getAdapter().getItemCount());

        // A list made anew around the same adapter gets a new carousel, which shows the items too.
        RecyclerView again = new RecyclerView(star.getContext());
        // A second list shares the adapter, so the adapter has to build a new carousel holder for
        // it.
        again.setLayoutManager(new LinearLayoutManager(star.getContext()));
        again.setAdapter(list.getAdapter());
        // Measured and laid out by hand at 1080×1920 because this list is never attached to a
        // window.
        again.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        again.layout(0, 0, 1080, 1920);
        // Child 0 is the carousel row.
        PagerDiscIndicator newDots = again.getChildAt(0).findViewById(R.id.pager_indicator);
        assertEquals(4, newDots.getIndicatorCount());
    }

    @Test
    public void featuredListScrollsWhileARefreshWaitsForTheGrid() {
        View star = homePage(startApp(), 0);
        RecyclerView list = star.findViewById(R.id.recycler_view);
        waitUntil("featured list", () -> list.findViewHolderForAdapterPosition(1) != null);
        // Loads the second page, goes back to the top and lets a second of frames run so the list
        // settles.
        list.scrollToPosition(23);
        waitUntil("next page", () -> list.getAdapter().getItemCount() == 43);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The grid reply is delayed by 3 s, so the refresh stays open while the list is scrolled.
        server.setDelayMillis("/v1/config/homeGrids", 3000);
        SwipeRefreshLayout refresh = star.findViewById(R.id.refresh_layout);
        // What a pull ends in (Robolectric runs no spinner animation): spinning, then the listener.
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The list is already back to its 23 first-page items while the refresh still waits for
        // the grid.
        waitUntil("first page again", () -> list.getAdapter().getItemCount() == 23);
        assertTrue(refresh.isRefreshing());
        // Scrolling to the end during the refresh; the test passes once the refresh ends anyway.
        list.scrollBy(0, 100_000);
        waitUntil("refreshed", () -> !refresh.isRefreshing());
    }

    @Test
    public void carouselTapActsByJumpType() {
        View star = homePage(startApp(), 0);
        RecyclerView list = star.findViewById(R.id.recycler_view);
        waitUntil("carousel", () -> list.findViewHolderForAdapterPosition(0) != null);
        ViewPager pager = star.findViewById(R.id.vp_images);
        // The pager may start at any item, so later pages are reached relative to it.
        int first = pager.getCurrentItem();

        // The first carousel item opens MaterialActivity with a title and a material id.
        currentPage(pager).performClick();
        Intent material = nextStarted();
        assertEquals(MaterialActivity.class.getName(), material.getComponent().getClassName());
        assertEquals("好券直播", material.getStringExtra("title"));
        assertEquals(28026L, material.getLongExtra("material_id", 0));

        // Moved without animation so the new current page is settled before it is found.
        pager.setCurrentItem(first + 1, false);
        waitUntil("second page", () -> pager.getCurrentItem() == first + 1);
        currentPage(pager).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://webapp.example/activity/double12", web.getStringExtra("target_url"));

        pager.setCurrentItem(first + 2, false);
        waitUntil("third page", () -> pager.getCurrentItem() == first + 2);
        currentPage(pager).performClick();
        // The third item opens an external view intent instead of an app screen.
        Intent taobao = nextStarted();
        assertEquals(Intent.ACTION_VIEW, taobao.getAction());
        assertEquals("https://chaoshi.tmall.com/", taobao.getDataString());
    }

    @Test
    public void materialTabLoadsWhenShown() {
        MainActivity main = startApp();
        View home = main.getSupportFragmentManager().findFragmentByTag("Home").getView();
        ViewPager tabs = home.findViewById(R.id.vp_container);
        // Only after the featured list has asked for its material is it checked that tab 2's
        // material 3767 has not been asked for yet.
        waitUntil("featured list", () -> server.requestCount("/v1/products/remote/material") > 0);
        assertFalse(server.requests().toString().contains("material_id=3767"));

        // Showing tab 2 is what triggers its load.
        tabs.setCurrentItem(2);
        View page = homePage(main, 2);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitUntil("女装 list", () -> list.getAdapter() != null);
        // That material's list holds 11 items.
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(server.requests().toString().contains("material_id=3767"));
        tapRow(list, 0);
        assertEquals(ProductDetailActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void headerOpensSearchAndHelp() {
        View home = startApp().getSupportFragmentManager().findFragmentByTag("Home").getView();
        // tap runs the looper, so the started activity is recorded before it is read.
        tap(home.findViewById(R.id.tv_search));
        assertEquals(SearchActivity.class.getName(), nextStartedClass());
        tap(home.findViewById(R.id.iv_help));
        Intent help = nextStarted();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://app.example/static/help", help.getStringExtra("target_url"));
    }

    @Test
    public void categoryTagMovesGridAndLeafOpensCategorySearch() {
        // Tab 1 of the bottom bar, held under the tag Category.
        View category = openMainTab(startApp(), 1, "Category");
        RecyclerView tags = category.findViewById(R.id.rv_index_category);
        RecyclerView grid = category.findViewById(R.id.rv_all_category);
        waitUntil("categories", () -> tags.getAdapter() != null);
        // 10 tags on one side and 40 cells in the grid.
        assertEquals(10, tags.getAdapter().getItemCount());
        assertEquals(40, grid.getAdapter().getItemCount());

        // The grid scrolls down to the tapped section with its title on top.
        tapRow(tags, 1);
        // Tag 1's section title is grid position 4, so it is now the first visible item.
        assertEquals(4, ((LinearLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition());
        // Exactly one tag row, the one at position 1, is selected.
        for (int i = 0; i < tags.getChildCount(); i++) {
            View row = tags.getChildAt(i);
            assertEquals("row " + ((TextView) row).getText(), tags.getChildAdapterPosition(row) == 1, row.isSelected());
        }

        // Grid position 5 is a leaf; its title and category ids are passed as extras.
        tapRow(grid, 5);
        Intent search = nextStarted();
        assertEquals(CategorySearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("面膜", search.getStringExtra("title"));
        assertEquals("10201", search.getStringExtra("catIds"));
    }

    @Test
    public void myTabLoggedOutOffersLoginAndTaobaoAuthAnswers() {
        View my = openMainTab(startApp(), 2, "Me");
        TextView name = my.findViewById(R.id.tv_username);
        // Logged out, the name field shows the login prompt, and the user row opens LoginActivity.
        assertEquals("登录", name.getText().toString());
        tap(my.findViewById(R.id.cl_user));
        assertEquals(LoginActivity.class.getName(), nextStartedClass());

        // The auth entry answers with the failure toast asserted below.
        tap(my.findViewById(R.id.cl_taobao_auth));
        assertEquals("登录失败:淘宝登录服务不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTabLoggedInShowsNicknameFromServer() {
        logIn("13800138000");
        View my = openMainTab(startApp(), 2, "Me");
        TextView name = my.findViewById(R.id.tv_username);
        waitUntil("nickname", () -> "省钱小能手".equals(name.getText().toString()));
        // Exactly one request reached the account endpoint while the tab was shown.
        assertEquals(1, server.requestCount("/v1/account/self"));
    }

    @Test
    public void materialActivityPagesAMaterial() {
        // Built by hand with the two extras that MaterialActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialActivity.class)
                .putExtra("title", "猜你喜欢").putExtra("material_id", 6708L);
        MaterialActivity activity = Robolectric.buildActivity(MaterialActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil("first page", () -> list.getAdapter() != null);
        // First page of 20.
        assertEquals(20, list.getAdapter().getItemCount());
        // A refresh drops a next page still on its way.
        refreshWhileTheNextPageIsLate(list, activity.findViewById(R.id.refresh_layout), "/v1/products/remote/material");
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(20);
        // After the second page: 20 + 20 = 40.
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 40);
    }

    @Test
    public void materialActivityWithoutExtrasFinishes() {
        // With no extras the activity shows a parameter error toast and finishes during setup.
        ActivityController<MaterialActivity> controller = Robolectric.buildActivity(MaterialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialActivity.class)).setup();
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // Destroyed before counting; the count shows that no material request was sent at any
        // point.
        controller.destroy();
        assertEquals(0, server.requestCount("/v1/products/remote/material"));
    }

    @Test
    public void featuredShowsErrorWhileServerIsDownAndRetryReloads() throws IOException {
        // The port is kept so the restarted server matches the base URL that ApiConfig already
        // holds.
        int port = server.getPort();
        // Stopped before the app starts, so its first requests fail.
        server.stop();
        View star = homePage(startApp(), 0);
        // The first TextView child of the loading layout carries the error message.
        TextView message = findText(star.findViewById(R.id.loading_layout));
        waitUntil("error text", () -> message.isShown());
        assertEquals("请求失败，请重试", message.getText().toString());

        // Restarted on the same port; the field is replaced so that stopServer stops this one.
        server = ApiServer.start(port);
        // Tapping the message retries the load.
        message.performClick();
        RecyclerView list = star.findViewById(R.id.recycler_view);
        waitUntil("featured list", () -> list.getAdapter() != null && list.isShown());
        assertEquals(23, list.getAdapter().getItemCount());
    }

    /** Splash (agreeing to the policy) -> the screen it opens, the main screen. */
    private static MainActivity startApp() {
        // The splash either finishes on its own or shows the policy dialog, so the wait accepts
        // either.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("splash to go on", () -> splash.isFinishing() || policyDialog(splash) != null);
        if (!splash.isFinishing()) {
            tap(policyDialog(splash).getDialog().findViewById(R.id.btn_agree));
            waitUntil("splash finished", splash::isFinishing);
        }
        // The intent the splash started is built into MainActivity.
        return Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
    }

    private static DialogFragment policyDialog(SplashActivity splash) {
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PolicyDialogFragment");
    }

    /** The view of the home pager's page at index. */
    private static View homePage(MainActivity main, int index) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("Home");
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<index>, so the page
        // is found by that tag.
        Fragment page = home.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + index);
        waitUntil("home page " + index, () -> page.getView() != null);
        return page.getView();
    }

    private static View openMainTab(MainActivity main, int index, String tag) {
        ((ViewGroup) main.findViewById(R.id.ll_bottom_tabs)).getChildAt(index).performClick();
        // The tab fragment and its view may appear only after the looper runs, so both are polled.
        waitUntil(tag + " tab", () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Clicks and runs the main looper once, which also re-enables ButterKnife's debounced clicks. */
    private static void tap(View view) {
        view.performClick();
        // An already true condition makes waitUntil idle the looper exactly once and return.
        waitUntil("click handled", () -> true);
    }

    private static void tapRow(RecyclerView list, int position) {
        // Scrolled into view first, because a holder exists only for rows that are laid out.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Waits until any layout the click requested has run.
        waitUntil("tap handled", () -> !list.isLayoutRequested());
    }

    /** The pager's page on screen: the one laid out where the pager has scrolled to. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is current when its left edge, minus the padding, equals the pager's scroll
            // offset.
            if (page.getLeft() - pager.getPaddingLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no current page");
    }

    private static TextView findText(View view) {
        ViewGroup group = (ViewGroup) view;
        // Only direct children are searched, and the first TextView is returned.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return (TextView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no text");
    }

    private static Intent nextStarted() {
        // Read from the Application's shadow; each call consumes one recorded intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String nextStartedClass() {
        return nextStarted().getComponent().getClassName();
    }
}
