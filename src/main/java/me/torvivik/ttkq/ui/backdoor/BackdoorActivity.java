/*
 * A screen of manual test tools for changing the API base URL and for opening a web page, a
 * material, a product detail, an app store listing or the list test screen. After ButterKnife
 * binds the views in onCreate, each button handler reads a text field and passes the value to a
 * config or navigation helper. Any exception along the way becomes a short toast, so bad input
 * does not end the screen.
 */
package me.torvivik.ttkq.ui.backdoor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import me.torvivik.android.lib.retry.ApiConfig;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.util.AppMarket;
import me.torvivik.ttkq.util.AppUtils;
import me.torvivik.ttkq.util.Navigator;

public class BackdoorActivity extends ClipboardActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the caller is not an Activity, such as an
     * application or service context, because Android needs a task to start an activity from
     * outside one.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, BackdoorActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns false for the base class's clipboard-check hook on this screen.
     */
    @Override
    protected boolean shouldCheckClipboard() {
        return false;
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.et_base_url)
    EditText mBaseUrlET;

    @BindView(R.id.et_package_name)
    EditText mPackageET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_backdoor);
        // Must come after setContentView so the annotated views exist; it fills the three view
        // fields and wires every @OnClick handler.
        ButterKnife.bind(this);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button goes through AppUtils.launchHome instead of just finishing
                // this activity.
                AppUtils.launchHome(BackdoorActivity.this);
            }
        });

        // Prefills the URL field with the base URL ApiConfig holds now, and the package field with
        // a sample package name.
        mBaseUrlET.setText(ApiConfig.getBaseUrl());
        mPackageET.setText("com.example.ttkq");
    }

    @OnClick(R.id.btn_apply_base_url)
    void onApplyBaseUrl() {
        // Any exception from reading or storing the URL shows the error toast instead of the
        // success one.
        try {
            final String baseUrl = mBaseUrlET.getText().toString();
            ApiConfig.setBaseUrl(baseUrl);
            Toast.makeText(this, "设置成功，重启后生效", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "非法url", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_go_web)
    void onGoWeb() {
        try {
            // The web field has no bound field, so it is looked up on each click; empty text goes
            // to Navigator unchanged.
            final String url = ((EditText) findViewById(R.id.et_web)).getText().toString();
            Navigator.openWebPage(this, url);
        } catch (Exception e) {
            Toast.makeText(this, "非法url", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_go_material)
    void onGoMaterial() {
        try {
            final String title = "测试物料";
            // Long.parseLong throws NumberFormatException on empty or non-numeric text such as
            // "12a", which the catch turns into a toast; "42" opens material 42 under the fixed
            // title.
            long materialId = Long.parseLong(((EditText) findViewById(R.id.et_material)).getText().toString());
            Navigator.openMaterial(this, title, materialId);
        } catch (Exception e) {
            Toast.makeText(this, "非法物料", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_go_product_detail)
    void onGoProductDetail() {
        try {
            final String idStr = ((EditText) findViewById(R.id.et_product_id)).getText().toString();
            // Only the id is set on the body; the extra map carries a single fixed "from" entry.
            final ProductBody body = new ProductBody();
            body.setId(Long.parseLong(idStr));
            final Map<String, String> map = new HashMap<>();
            map.put("from", "暗门");
            Navigator.openProductDetail(this, body, map);
        } catch (Exception e) {
            Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_go_app_market)
    void onGoAppMarket() {
        try {
            final String appPackage = mPackageET.getText().toString();
            // Any exception thrown by AppMarket.openAppMarket ends in a toast.
            AppMarket.openAppMarket(this, appPackage);
        } catch (Exception e) {
            Toast.makeText(this, "跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_rv_test)
    void onRVTest() {
        // No try/catch here, since it starts a known in-app class and reads no input.
        final Intent intent = new Intent(this, RVTestActivity.class);
        startActivity(intent);
    }
}
