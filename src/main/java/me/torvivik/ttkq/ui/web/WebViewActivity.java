/*
 * Shows one URL, passed as an intent extra, in a WebView with a toolbar title and a load progress
 * bar. onCreate reads the URL and stops if it is empty, then binds the views and loads the page.
 * The JavaScript bridge is set up only when the start URL passes JsBridgeRouter.isTrustedHost. In
 * that case a second WebViewClient replaces the first. On every page start and navigation it adds
 * or removes the "android" interface, and it routes bridge request and response URLs to
 * WebViewBridge. The menu reloads the page, copies the start URL or opens it in a browser, and
 * Back steps through WebView history first.
 */
package me.torvivik.ttkq.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.ClipboardUtils;
import me.torvivik.android.lib.util.DeviceUtils;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.jsbridge.JsApi;
import me.torvivik.ttkq.jsbridge.JsBridgeRouter;
import me.torvivik.ttkq.jsbridge.JsRequest;
import me.torvivik.ttkq.jsbridge.JsResponse;
import me.torvivik.ttkq.jsbridge.WebViewBridge;
import me.torvivik.ttkq.util.AppUtils;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.Navigator;

public class WebViewActivity extends ClipboardActivity {

    /**
     * Intent extra key for the URL; start() writes it and readUrlFromIntent reads it.
     */
    public static final String EXTRA_TARGET_URL = "target_url";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progress_horizontal)
    ProgressBar mProgressBar;
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Keeps the start URL even after the user navigates elsewhere, so the menu actions and the
     * bridge check use it and not the current page.
     */
    private String targetUrl;


    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(WebViewActivity.EXTRA_TARGET_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readUrlFromIntent();
        // readUrlFromIntent has already called finish() on an empty URL; returning here skips
        // binding views and loading.
        if (isFinishing()) {
            return;
        }
        Analytics.onWebPageView(targetUrl);

        // setContentView must come before ButterKnife.bind, which looks up the toolbar, progress
        // bar and WebView in the inflated layout.
        setContentView(R.layout.act_web_view);
        ButterKnife.bind(this);

        setupToolbar();

        setupProgressBar();
        setupWebView();

        Logger.logf("load url:%s", targetUrl);
        mWebView.loadUrl(targetUrl);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The navigation icon goes to the home screen through AppUtils.launchHome, not
                // back through web history.
                AppUtils.launchHome(WebViewActivity.this);
            }
        });
    }

    private void readUrlFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            targetUrl = intent.getStringExtra(EXTRA_TARGET_URL);
        }

        // Covers a null intent, a missing extra and an empty string alike.
        if (TextUtils.isEmpty(targetUrl)) {
            Toast.makeText(this, "URL不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupProgressBar() {
        int progressBarColor = AppContext.getColor(R.color.xColorPrimary);
        // setProgressTintList exists only from Lollipop on. Older devices tint a mutated copy of
        // the progress drawable, so other bars that share the drawable keep their colour.
        if (DeviceUtils.isAtLeastLollipop()) {
            mProgressBar.setProgressTintList(ColorStateList.valueOf(progressBarColor));
        } else {
            Drawable progress = mProgressBar.getProgressDrawable().mutate();
            progress.setColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN);
        }
    }

    private void setupWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setDisplayZoomControls(false);//是否显示缩放按钮
        settings.setSupportZoom(true);// 设置是否支持变焦

        // This client only drives the progress bar. When the bridge is enabled, setupJsBridge
        // replaces it with its own client, so edits here do not apply in that case.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mToolbar.setTitle(title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                Logger.logf("%s -- From line %s of %s", message.message(), message.lineNumber(),
                        message.sourceId());
                // Returning true marks the message as handled, so it is logged only through
                // Logger.
                return true;
            }
        });

        // Must run after the setWebViewClient call above, because the bridge client it installs
        // has to replace that one and not be replaced by it.
        setupJsBridge();
    }

    private void setupJsBridge() {
        // If the start URL fails the check, JavaScript stays at the WebView default of off, and no
        // interface or bridge client is added.
        if (!JsBridgeRouter.isTrustedHost(targetUrl)) {
            Logger.errorf("jsbridge disabled:%s", targetUrl);
            return;
        }

        Logger.logf("jsbridge enabled:%s", targetUrl);
        mWebView.getSettings().setJavaScriptEnabled(true);

        final WebViewBridge bridge = new WebViewBridge(mWebView);
        final JsApi jsApi = new JsApi(bridge);
        // Added before the first load so the start page can use it. On later pages,
        // updateJsInterface adds or removes it.
        mWebView.addJavascriptInterface(jsApi, "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                updateJsInterface(view, url);
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            private boolean isTrustedUrl(String url) {
                // view.getUrl() can be null before any page has loaded; null never counts as
                // accepted.
                return url != null && JsBridgeRouter.isTrustedHost(url);
            }

            // Keeps the "android" object present only while the page being loaded passes
            // isTrustedHost. Navigating to another host removes it, and coming back adds it again.
            private void updateJsInterface(WebView view, String url) {
                if (isTrustedUrl(url)) {
                    view.addJavascriptInterface(jsApi, "android");
                } else {
                    view.removeJavascriptInterface("android");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                Logger.logf("shouldOverrideUrlLoading:%s", url);
                // Bridge messages arrive as URL loads. They are always consumed by returning true,
                // whether handled or rejected, so the WebView never tries to load them as pages.
                // The host check uses the current page's URL, not the message URL.
                if (JsBridgeRouter.isJsRequestUrl(url)) {
                    if (isTrustedUrl(view.getUrl())) {
                        JsRequest request = JsBridgeRouter.parseJsRequest(url);
                        bridge.handleJsRequest(request);
                    } else {
                        Logger.errorf("jsbridge disabled:%s", view.getUrl());
                    }
                    return true;
                }

                if (JsBridgeRouter.isJsResponseUrl(url)) {
                    if (isTrustedUrl(view.getUrl())) {
                        JsResponse response = JsBridgeRouter.parseJsResponse(url);
                        bridge.handleJsResponse(response);
                    } else {
                        Logger.errorf("jsbridge disabled:%s", view.getUrl());
                    }
                    return true;
                }
                // For an ordinary link, the interface is updated for the target before the default
                // client returns false, which lets the WebView load the link itself.
                updateJsInterface(view, url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                mWebView.reload();
                return true;
            case R.id.menu_copy_url:
                // Copies the start URL, not the page currently shown.
                ClipboardUtils.copyText(this, targetUrl, "ttkq_web_url");
                Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.menu_open_in_browser:
                return Navigator.openUrlInBrowser(this, targetUrl);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks WebView history; only on the first page does the activity's default
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Does the same progress and title handling as the inline chrome client in setupWebView,
     * without the console logging.
     */
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            mProgressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            mToolbar.setTitle(title);
        }
    }
}
