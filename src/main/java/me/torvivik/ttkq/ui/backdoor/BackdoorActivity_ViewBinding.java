/*
 * Connects BackdoorActivity to its layout. The constructor stores the toolbar and two text fields
 * on the activity, then finds six buttons and routes each click to the matching handler method.
 * unbind undoes this by nulling the activity's fields and detaching every listener, and it may run
 * only once. All lookups are required, so a layout missing one of these ids, or holding a view of
 * the wrong type, fails while binding rather than on a later click.
 */
package me.torvivik.ttkq.ui.backdoor;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.torvivik.ttkq.R;

public class BackdoorActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
     */
    private BackdoorActivity target;

    /**
     * Button references are kept only so unbind can detach their listeners.
     */
    private View applyBaseUrlButton;

    private View goWebButton;

    private View goMaterialButton;

    private View goProductDetailButton;

    private View goAppMarketButton;

    private View rvTestButton;

    public BackdoorActivity_ViewBinding(BackdoorActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BackdoorActivity_ViewBinding(final BackdoorActivity target, View source) {
        this.target = target;

        // Reused for each button: it is found, stored in its field, then given a listener.
        View view;
        // The description string names the field in the exception thrown when the id is missing or
        // the view has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBaseUrlET = Utils.findRequiredViewAsType(source, R.id.et_base_url, "field 'mBaseUrlET'", EditText.class);
        target.mPackageET = Utils.findRequiredViewAsType(source, R.id.et_package_name, "field 'mPackageET'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_apply_base_url, "method 'onApplyBaseUrl'");
        applyBaseUrlButton = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables
        // it after a handled click, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onApplyBaseUrl();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go_web, "method 'onGoWeb'");
        goWebButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoWeb();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go_material, "method 'onGoMaterial'");
        goMaterialButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoMaterial();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go_product_detail, "method 'onGoProductDetail'");
        goProductDetailButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoProductDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go_app_market, "method 'onGoAppMarket'");
        goAppMarketButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoAppMarket();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rv_test, "method 'onRVTest'");
        rvTestButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRVTest();
            }
        });
    }

    @Override
    public void unbind() {
        BackdoorActivity target = this.target;
        // A second call throws here instead of failing later on the already-nulled buttons.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references to the old view tree.
        target.mToolbar = null;
        target.mBaseUrlET = null;
        target.mPackageET = null;

        // Each anonymous listener captures target, so removing it stops a surviving button from
        // keeping the activity reachable.
        applyBaseUrlButton.setOnClickListener(null);
        applyBaseUrlButton = null;
        goWebButton.setOnClickListener(null);
        goWebButton = null;
        goMaterialButton.setOnClickListener(null);
        goMaterialButton = null;
        goProductDetailButton.setOnClickListener(null);
        goProductDetailButton = null;
        goAppMarketButton.setOnClickListener(null);
        goAppMarketButton = null;
        rvTestButton.setOnClickListener(null);
        rvTestButton = null;
    }
}
