/*
 * Shows the detail screen for one product passed in the launching intent, completing the product
 * through the presenter before handing it to a detail fragment. loadProduct picks the first
 * missing piece. Without a title the presenter loads product info, and that result
 * (showProductInfo) chains into a same-product search. With a title but no coupon the search
 * starts directly. The search result (showSearchedProduct) and the already complete case both end
 * in showDetailFragment. The product field is the shared state: presenter callbacks replace or
 * amend it, the menu, password request and share flow read it, and the share item appears only
 * after the coupon password arrives and the menu is invalidated.
 */
package me.torvivik.ttkq.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;
import java.util.Set;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.util.ClipboardUtils;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.lib.util.DeviceUtils;
import me.torvivik.android.lib.util.StatusBarUtils;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.share.ShareGridItem;
import me.torvivik.ttkq.ui.dialog.ShareDialogFragment;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.AppUtils;
import me.torvivik.ttkq.util.ThirdPartySdk;

/**
 * Acts as the presenter's view: each show* callback below answers a presenter call made from
 * loadProduct, showProductInfo or requestCouponCodeIfMissing.
 */
public class ProductDetailActivity extends ClipboardActivity implements ProductDetailContract.ProductDetailView {
    /**
     * Intent key for the parcelable ProductBody; start() skips any caller extra with this same
     * key, so the map cannot overwrite the product.
     */
    public static final String EXTRA_PRODUCT = "arg_product";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    /**
     * One presenter per activity, attached in onCreate only after the views are bound, because
     * loadProduct immediately asks it for data.
     */
    private final ProductDetailPresenterImpl presenter = new ProductDetailPresenterImpl();
    /**
     * Replaced by showProductInfo and showSearchedProduct and amended in place by showPassword, so
     * later reads see the most complete version.
     */
    private ProductBody product;

    public static void start(Context context, ProductBody productBody) {
        start(context, productBody, null);
    }

    /**
     * Copies every caller string into the intent except EXTRA_PRODUCT; for example a map holding
     * "from" supplies the source that onCreate passes to Analytics. A null map adds nothing.
     */
    public static void start(Context context, ProductBody productBody, Map<String, String> extraStrings) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT, productBody);
        if (extraStrings != null) {
            Set<String> keys = extraStrings.keySet();
            for (String key : keys) {
                if (EXTRA_PRODUCT.equals(key)) {
                    continue;
                }
                intent.putExtra(key, extraStrings.get(key));
            }
        }
        // Starting an activity from a non-activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readProduct();
        // readProduct calls finish() on a bad intent, but finish() does not stop onCreate;
        // returning here skips layout inflation and loadProduct, which would dereference the null
        // product.
        if (isFinishing()) {
            return;
        }
        Analytics.onProductDetailView(product, getIntent().getStringExtra("from"));
        setContentView(R.layout.act_product_detail);
        // Alpha 76 of 255 gives a black status bar at about 30 percent opacity.
        StatusBarUtils.setStatusBarColorAndLayout(this, ColorUtils.setAlphaComponent(Color.BLACK, 76));
        ButterKnife.bind(this);
        setupToolbar();
        presenter.attachView(this);
        loadProduct(product);
    }

    /**
     * Shows a toast and finishes when the intent is missing, carries no product, or the product
     * has no id.
     */
    private void readProduct() {
        Intent intent = getIntent();
        if (intent != null) {
            product = intent.getParcelableExtra(EXTRA_PRODUCT);
        }
        if (product == null || !product.hasId()) {
            Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        int color = getResources().getColor(R.color.textColorPrimary);
        // The title starts fully transparent; the listener from createScrollListener raises its
        // alpha as the content scrolls.
        mToolbar.setTitleTextColor(ColorUtils.setAlphaComponent(color, 0)); // transparent
        mToolbar.setNavigationIcon(getTintedIcon(R.drawable.vc_arrow_back_white_24dp));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.launchHome(ProductDetailActivity.this);
            }
        });
        mLoadingLayout.setOnRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retries with the current field, which may already hold the richer product from
                // showProductInfo, so a failed search retries from the search step.
                loadProduct(product);
            }
        });
    }

    private Drawable getTintedIcon(int res) {
        // mutate() gives this drawable its own state so the black tint does not change other users
        // of the same resource; wrap lets DrawableCompat tint it on older platforms.
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(this, res).mutate());
        DrawableCompat.setTint(drawable, Color.BLACK);
        return drawable;
    }

    /**
     * Chooses one of three paths by what the product lacks: no title loads product info, a title
     * without coupon searches for the same product, and a complete product is shown at once. For
     * example, a product with a title but no coupon shows the loading view and later lands in
     * showSearchedProduct. The product must not be null.
     */
    private void loadProduct(ProductBody product) {
        // first, check product is well
        if (!product.hasTitle()) {
            mLoadingLayout.showLoading();
            presenter.loadProductInfo(product);
        } else {
            // second, check coupon
            if (!product.hasCoupon()) {
                mLoadingLayout.showLoading();
                presenter.findSameProduct(product);
            } else {
                // product is well, show it directly
                requestCouponCodeIfMissing();
                showDetailFragment(product);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after supportInvalidateOptionsMenu in showPassword, so the share item becomes
        // visible once canShare holds.
        super.onPrepareOptionsMenu(menu);
        MenuItem menuShare = menu.findItem(R.id.menu_share);
        menuShare.setVisible(canShare(product));
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                shareProduct(item);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it receives results from the platform apps it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * Picks the coupon or no-coupon fragment by hasCoupon and gives each one a fresh
     * toolbar-fading scroll listener. It replaces whatever the container held, so repeated calls
     * leave a single fragment. Each call also records the product in browsing history.
     */
    private void showDetailFragment(ProductBody product) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (product.hasCoupon()) {
            ProductDetailWithCouponFragment detailWithCouponFragment = ProductDetailWithCouponFragment.newInstance(product);
            detailWithCouponFragment.setScrollListener(createScrollListener());
            transaction.replace(R.id.fl_container, detailWithCouponFragment);
        } else {
            ProductDetailWithoutCouponFragment withoutCouponFragment = ProductDetailWithoutCouponFragment.newInstance(product);
            withoutCouponFragment.setScrollListener(createScrollListener());
            transaction.replace(R.id.fl_container, withoutCouponFragment);
        }
        // A search result may arrive after the user left the screen and its state was saved.
        transaction.commitAllowingStateLoss();
        presenter.addBrowsingHistory(product);
    }

    @Override
    public void showProductInfo(ProductBody productBody) {
        // Stores the loaded product and goes straight on to the same-product search; the loading
        // view stays up until showSearchedProduct or showProductNotFound.
        product = productBody;
        presenter.findSameProduct(product);
    }

    @Override
    public void showProductInfoError(String message) {
        // Leaves the loading layout in place, showing the message; its retry listener restarts
        // loadProduct.
        mLoadingLayout.setText(message);
    }

    @Override
    public void showSearchedProduct(ProductBody product) {
        // Final step of the loading path: hide the loading view, adopt the search result, request
        // its coupon password if needed and display it.
        mLoadingLayout.hideLayout();
        this.product = product;
        requestCouponCodeIfMissing();
        showDetailFragment(product);
    }

    @Override
    public void showProductNotFound(String message) {
        mLoadingLayout.setText(message);
    }

    @Override
    public void showPassword(String password) {
        // Saves the password on the shared product, then invalidates the menu so
        // onPrepareOptionsMenu can reveal the share item.
        product.setCouponTpwd(password);
        supportInvalidateOptionsMenu();
    }

    @Override
    public void showPasswordError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for a password only when the product has a coupon and no password yet; the answer
     * arrives in showPassword or showPasswordError.
     */
    private void requestCouponCodeIfMissing() {
        if (product == null) {
            return;
        }
        if (TextUtils.isEmpty(product.getCouponTpwd()) && product.hasCoupon()) {
            presenter.generatePassword(product);
        }
    }

    private void shareProduct(MenuItem item) {
        // Null whenever canShare fails, for instance before the password has arrived.
        final String shareText = buildShareText(product);
        if (TextUtils.isEmpty(shareText)) {
            Toast.makeText(this, "此商品暂不支持分享", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(shareText)) {
            new ShareDialogFragment.Builder()
                    .setListener(new ShareDialogFragment.OnShareListener() {
                        @Override
                        public void onShareSelected(int position, ShareGridItem shareGridItem) {
                            // The copy item puts the share text, password included, on the
                            // clipboard; any other item names a platform to share to.
                            if (shareGridItem == ShareGridItem.COPY_ITEM) {
                                // copy
                                ClipboardUtils.copyText(ProductDetailActivity.this, shareText, "ttkq_tao_code");
                                Toast.makeText(ProductDetailActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                                // log
                                Analytics.onProductCopyTpwd(product);
                            } else {
                                // share
                                SHARE_MEDIA shareMedia = shareGridItem.getShareMedia();
                                shareToPlatform(shareMedia, shareText);
                            }
                        }
                    })
                    .show(getSupportFragmentManager());
        }
    }

    private void shareToPlatform(SHARE_MEDIA shareMedia, String shareText) {
        Context context = getApplicationContext();
        UMShareAPI api = UMShareAPI.get(context);
        // Shares only if the platform's app is installed; otherwise it shows an install prompt
        // naming the platform.
        if (api.isInstall(ProductDetailActivity.this, shareMedia)) {
            ShareAction action = new ShareAction(this)
                    .setPlatform(shareMedia)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Toast.makeText(ProductDetailActivity.this, "已分享", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Toast.makeText(ProductDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    });
            // QQ receives a web card linking the product page, with a description such as "【券后9.9】
            // Shirt" for coupon price 9.9 and title Shirt; every other platform receives the plain
            // share text.
            if (shareMedia == SHARE_MEDIA.QQ) {
                // share to qq
                Long productId = product.getId();
                String title = product.getTitle();
                String couponPrice = product.getCouponPrice();

                String url = "https://shop.example/item/" + productId;
                UMWeb web = new UMWeb(url);
                web.setTitle("分享一张优惠券给你");
                web.setDescription(String.format("【券后%s】 %s", couponPrice, title));
                web.setThumb(new UMImage(context, product.getPicUrl()));
                action.withMedia(web);
            } else {
                // share text to other platforms
                action.withText(shareText);
            }
            action.share();
        } else {
            // A null platform name becomes an empty string in the prompt rather than "null".
            String platformName = ThirdPartySdk.getPlatformName(shareMedia);
            Toast.makeText(
                    context,
                    String.format("请安装最新%s客户端", platformName != null ? platformName : ""),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    private boolean canShare(ProductBody product) {
        // Sharing needs title, coupon and coupon password together, so a product without a coupon
        // does not qualify.
        return product != null && product.hasTitle() && product.hasCoupon() && product.hasCouponTpwd();
    }

    /**
     * Formats coupon_share_content with title, zk price, coupon price and password in that order,
     * or returns null when canShare fails.
     */
    private String buildShareText(ProductBody productBody) {
        if (!canShare(productBody)) {
            return null;
        }
        return AppContext.getFormattedString(
                R.string.coupon_share_content,
                productBody.getTitle(),
                productBody.getCouponZkPrice(),
                productBody.getCouponPrice(),
                productBody.getCouponTpwd()
        );
    }

    /**
     * Each call builds a new listener whose fade distance is twice a 56dp header height, computed
     * once per listener.
     */
    private NestedScrollView.OnScrollChangeListener createScrollListener() {
        return new NestedScrollView.OnScrollChangeListener() {
            final int headerHeight = DensityUtils.dpToPx(56);
            final int fadeDistance = headerHeight * 2;
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // fade the toolbar in over the first fadeDistance pixels
                int alpha = (int) (Math.min(scrollY, fadeDistance) * 1.0f / fadeDistance * 255);

                // With a fadeDistance of 336 px, scrollY 168 gives alpha 127 and any scrollY at or
                // beyond 336 gives 255; the title and the white background share that alpha.
                int color = getResources().getColor(R.color.textColorPrimary);
                mToolbar.setTitleTextColor(ColorUtils.setAlphaComponent(color, alpha));
                mToolbar.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, alpha));
                // 0xfa is 250, so elevation is added only once the toolbar is nearly opaque, and
                // only on Lollipop or later, where setElevation exists.
                if (alpha >= 0xfa && DeviceUtils.isAtLeastLollipop()) {
                    mToolbar.setElevation(DensityUtils.dpToPx(4));
                }
            }
        };
    }
}
