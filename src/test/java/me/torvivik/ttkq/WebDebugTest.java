/*
 * Robolectric tests for the in-app web page, its JavaScript bridge and the debug screens. Each
 * test builds an activity, acts through views, menu items or the bridge, then checks the intents
 * it started, the toasts, the clipboard, ApiConfig or the JavaScript sent back to the page. Work
 * the app posts to the main looper only runs when a test idles that looper, so press and lastReply
 * idle it before anything is read. openWeb and webView supply a WebViewActivity for a URL and its
 * ShadowWebView, which records loaded URLs, registered interfaces and evaluated JavaScript in
 * place of a real engine. logIn, server, nextStarted and waitUntil are inherited.
 */
package me.torvivik.ttkq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import me.torvivik.android.lib.retry.ApiConfig;
import me.torvivik.android.lib.util.ClipboardUtils;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.jsbridge.JsApi;
import me.torvivik.ttkq.jsbridge.NativeRequest;
import me.torvivik.ttkq.jsbridge.WebViewBridge;
import me.torvivik.ttkq.ui.RouterActivity;
import me.torvivik.ttkq.ui.backdoor.BackdoorActivity;
import me.torvivik.ttkq.ui.backdoor.RVTestActivity;
import me.torvivik.ttkq.ui.detail.ProductDetailActivity;
import me.torvivik.ttkq.ui.material.MaterialActivity;
import me.torvivik.ttkq.ui.search.SearchActivity;
import me.torvivik.ttkq.ui.web.WebViewActivity;

/** The web page and its JS bridge, and the debug screens. */
public class WebDebugTest extends AppTestBase {

    /**
     * Larger than Integer.MAX_VALUE (2147483647), so the id comparison in the trusted-page test
     * only passes if the id stays a long through the bridge call and the ProductBody extra.
     */
    private static final long PRODUCT_ID = 560000010101L;

    /**
     * The copy item stores a clip whose first part is ttkq_web_url and whose second part is the
     * URL, then toasts. The browser item starts an ACTION_VIEW intent carrying the same URL.
     */
    @Test
    public void webPageLoadsItsUrlAndItsMenuCopiesAndOpensIt() {
        String url = "https://app.example/static/help";
        WebViewActivity web = openWeb(url);
        // The page loads exactly the URL from the extra, with nothing added or rewritten.
        assertEquals(url, webView(web).getLastLoadedUrl());

        shadowOf(web).clickMenuItem(R.id.menu_copy_url);
        assertEquals("ttkq_web_url", ClipboardUtils.readClip(web).first.toString());
        assertEquals(url, ClipboardUtils.readClip(web).second.toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        shadowOf(web).clickMenuItem(R.id.menu_open_in_browser);
        Intent browser = nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    /**
     * Built with no EXTRA_TARGET_URL, the activity toasts and finishes during setup, so
     * isFinishing is already true when setup returns.
     */
    @Test
    public void missingUrlToastsAndCloses() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertTrue(web.isFinishing());
        assertEquals("URL不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trustedPageGetsTheTokenAndOpensAProduct() throws Exception {
        Token token = logIn("13800138000");
        WebViewActivity web = openWeb("https://webapp.example/app");
        ShadowWebView shadow = webView(web);

        shadow.getWebViewClient().shouldOverrideUrlLoading(web.findViewById(R.id.web_view),
                "ttkq://jsbridge/jsRequest?method=getToken&request_id=r1");
        // The reply carries r1 back so the page can pair it with its request; code 0 is success
        // and data holds the signed-in user's access token.
        JSONObject reply = lastReply(shadow, "r1");
        assertEquals(0, reply.getInt("code"));
        assertEquals(token.getAccessToken(), reply.getJSONObject("data").getString("access_token"));

        ((JsApi) shadow.getJavascriptInterface("android")).jumpItemDetail(PRODUCT_ID, "r2");
        // jumpItemDetail answers r2 with code 0 and msg success, and starts ProductDetailActivity
        // with a ProductBody extra holding the id.
        reply = lastReply(shadow, "r2");
        assertEquals(0, reply.getInt("code"));
        assertEquals("success", reply.getString("msg"));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        ProductBody product = detail.getParcelableExtra(ProductDetailActivity.EXTRA_PRODUCT);
        assertEquals(PRODUCT_ID, (long) product.getId());
    }

    @Test
    public void untrustedPageGetsNoBridge() {
        logIn("13800138000");
        // The host begins with the trusted host webapp.example, so the trust test has to reject a
        // host that only starts with it.
        WebViewActivity web = openWeb("https://webapp.example.evil/app");
        ShadowWebView shadow = webView(web);
        assertNull(shadow.getJavascriptInterface("android"));
        shadow.getWebViewClient().shouldOverrideUrlLoading(web.findViewById(R.id.web_view),
                "ttkq://jsbridge/jsRequest?method=getToken&request_id=r1");
        // Idling first runs anything the bridge posted, so a null below means nothing was
        // evaluated rather than nothing evaluated yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getLastEvaluatedJavascript());

        // Nor does a request from the app reach it.
        NativeRequest request = new NativeRequest();
        request.setMethod("getUser");
        // A bridge built fresh on the same WebView still sends nothing, so the block holds
        // whichever bridge object delivers the request.
        new WebViewBridge(web.findViewById(R.id.web_view)).handleNativeRequest(request);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getLastEvaluatedJavascript());
    }

    /**
     * Typing 666666 into search, with no button pressed, opens the backdoor. Applying a base URL
     * there changes ApiConfig at once, while an invalid one is refused and leaves the last value
     * in place.
     */
    @Test
    public void backdoorIsReachedFromSearchAndSetsTheBaseUrl() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("666666");
        assertEquals(BackdoorActivity.class.getName(), nextStarted(search).getComponent().getClassName());

        BackdoorActivity backdoor = Robolectric.buildActivity(BackdoorActivity.class).setup().get();
        EditText baseUrl = backdoor.findViewById(R.id.et_base_url);
        // The field starts with the base URL in effect, here the test server's.
        assertEquals(server.getBaseUrl(), baseUrl.getText().toString());
        baseUrl.setText("http://10.0.2.2:8080/");
        press(backdoor.findViewById(R.id.btn_apply_base_url));
        assertEquals("设置成功，重启后生效", ShadowToast.getTextOfLatestToast());
        // Applied immediately, although the toast speaks of a restart.
        assertEquals("http://10.0.2.2:8080/", ApiConfig.getBaseUrl());

        baseUrl.setText("not a url");
        press(backdoor.findViewById(R.id.btn_apply_base_url));
        assertEquals("非法url", ShadowToast.getTextOfLatestToast());
        // Still the previous value: the rejected text was not stored.
        assertEquals("http://10.0.2.2:8080/", ApiConfig.getBaseUrl());
    }

    /**
     * Each button reads its field and starts its screen with the value as an extra; an empty
     * material id starts nothing and toasts instead.
     */
    @Test
    public void backdoorButtonsOpenTheirScreens() {
        BackdoorActivity backdoor = Robolectric.buildActivity(BackdoorActivity.class).setup().get();
        Intent web = click(backdoor, R.id.et_web, "https://app.example/a", R.id.btn_go_web);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/a", web.getStringExtra(WebViewActivity.EXTRA_TARGET_URL));

        Intent material = click(backdoor, R.id.et_material, "3767", R.id.btn_go_material);
        assertEquals(MaterialActivity.class.getName(), material.getComponent().getClassName());
        // The text 3767 arrives parsed as a long extra named material_id.
        assertEquals(3767L, material.getLongExtra("material_id", 0));

        Intent detail = click(backdoor, R.id.et_product_id, String.valueOf(PRODUCT_ID), R.id.btn_go_product_detail);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is told through the from extra that it was opened from the backdoor.
        assertEquals("暗门", detail.getStringExtra("from"));

        assertNull(click(backdoor, R.id.et_material, "", R.id.btn_go_material));
        assertEquals("非法物料", ShadowToast.getTextOfLatestToast());

        press(backdoor.findViewById(R.id.btn_rv_test));
        assertEquals(RVTestActivity.class.getName(), nextStarted(backdoor).getComponent().getClassName());
    }

    /**
     * Refresh fills the list with 30 rows, the first numbered 0 with price foo; a fast refresh
     * loop must leave no task queued once the activity is destroyed.
     */
    @Test
    public void rvTestRefreshFillsItsList() {
        ActivityController<RVTestActivity> controller = Robolectric.buildActivity(RVTestActivity.class).setup();
        RVTestActivity rv = controller.get();
        press(rv.findViewById(R.id.btn_refresh));
        RecyclerView list = rv.findViewById(R.id.recycler_view);
        // The rows are not there when press returns, so the test waits until the RecyclerView has
        // laid out at least one child.
        waitUntil("rows", () -> list.getChildCount() > 0);
        // The adapter holds all 30 items even though only the visible ones are laid out as
        // children.
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_no)).getText().toString());
        assertEquals("foo", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());

        // A fast refresh loop left running ends when the screen does.
        press(rv.findViewById(R.id.btn_refresh_fast));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Duration.ZERO from getNextScheduledTaskTime means the main looper has no task pending,
        // so the fast loop stopped posting once the activity was destroyed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void routerShowsItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouterActivity.class)
                .setData(Uri.parse("ttkq://router/x?id=1"));
        // The intent names RouterActivity explicitly, so this only checks that the manifest
        // declares that activity.
        assertNotNull(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        Activity router = Robolectric.buildActivity(RouterActivity.class, intent).setup().get();
        ViewGroup content = router.findViewById(android.R.id.content);
        String shown = ((TextView) content.getChildAt(0)).getText().toString();
        assertTrue(shown, shown.startsWith("RouterActivity:Intent {"));
        // cmp is shown in short form, the package and then .ui.RouterActivity, because the class
        // lies inside the app's package.
        assertTrue(shown, shown.contains("dat=ttkq://router/") && shown.contains("cmp=me.torvivik.ttkq/.ui.RouterActivity"));
    }

    /**
     * setup runs create, start and resume, so the WebView has been given the URL before the test
     * looks.
     */
    private static WebViewActivity openWeb(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_TARGET_URL, url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Robolectric's shadow records what the activity did to the WebView: the last loaded URL, the
     * WebViewClient, the interfaces and the evaluated JavaScript.
     */
    private static ShadowWebView webView(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.web_view));
    }

    /** The {code,msg,data} the bridge handed to the page's handleNativeResponse for requestId. */
    private static JSONObject lastReply(ShadowWebView shadow, String requestId) throws Exception {
        // The bridge's evaluateJavascript call may be posted, so the looper is run before the last
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadow.getLastEvaluatedJavascript();
        // The expected form is handleNativeResponse(reply,"r1"), with the reply first and the
        // quoted request id last.
        assertTrue(js, js.startsWith("handleNativeResponse(") && js.endsWith(",\"" + requestId + "\")"));
        // lastIndexOf finds the comma before the request id, so commas inside the reply do not cut
        // it short. For handleNativeResponse("{\"code\":0}","r1") this keeps the quoted
        // "{\"code\":0}".
        String quoted = js.substring("handleNativeResponse(".length(), js.lastIndexOf(",\""));
        // nextValue unquotes a JSON string literal into its text, or parses an object literal into
        // a JSONObject. Either way toString gives JSON text that new JSONObject reads, so both
        // reply forms work.
        return new JSONObject(new JSONTokener(quoted).nextValue().toString());
    }

    /** Types text into the field, presses the button and returns the screen it started, or null. */
    private static Intent click(Activity activity, int field, String text, int button) {
        ((EditText) activity.findViewById(field)).setText(text);
        press(activity.findViewById(button));
        return nextStarted(activity);
    }

    /**
     * Clicks and runs the main looper: ButterKnife's click listeners stay disabled (a static flag)
     * until a posted message turns them on again.
     */
    private static void press(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
