/*
 * Renders a product that has a coupon: image pager, prices, a title with an optional Tmall tag,
 * coupon period, description and shop, plus child fragments for similar products and description.
 * The product comes only from the arguments bundle, and onCreate rejects a missing one. Two
 * presenters use this fragment as their view: one reads and toggles the favorite status, the other
 * loads the shop for its logo. Both are attached in onViewCreated and detached in onDestroyView.
 * Scroll events go on to a listener the host sets, and the favorite icon is refreshed on every
 * resume.
 */
package me.torvivik.ttkq.ui.detail;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import me.torvivik.android.lib.ui.indicator.PagerNumberIndicator;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.android.lib.ui.text.ShapeTextSpan;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.lib.util.Formatters;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.product.ShopInfo;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.adapter.ImagePagerAdapter;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.AlibcTradeHelper;
import me.torvivik.ttkq.util.Navigator;

/**
 * Uses a second ProductDetailPresenterImpl only to load the shop, whose logo showShop binds.
 */
public class ProductDetailWithCouponFragment extends BaseFragment implements FavoriteContract.FavoriteView, ProductDetailContract.ProductDetailView {
    public static final String TAG = "ProductDetailWithCouponFragment";

    /**
     * Arguments key under which newInstance stores the product and onCreate reads it back.
     */
    private static final String ARG_PRODUCT_BODY = "arg_product_body";

    @BindView(R.id.vp_images)
    ViewPager mViewPager;
    @BindView(R.id.pager_indicator)
    PagerNumberIndicator mPagerIndicator;
    @BindView(R.id.tv_coupon_price)
    TextView mCouponPriceTV;
    @BindView(R.id.tv_zk_price)
    TextView mZkPriceTV;
    @BindView(R.id.tv_price_tag)
    TextView mPriceTagTV;
    @BindView(R.id.tv_sale_count)
    TextView mSaleCountTV;
    @BindView(R.id.tv_title)
    TextView mTitleTV;

    @BindView(R.id.tv_time_range)
    TextView mTimeRangeTV;
    @BindView(R.id.tv_coupon_amount)
    TextView mAmountTV;

    @BindView(R.id.tv_desc)
    TextView mDescTV;
    @BindView(R.id.ll_shop)
    ViewGroup mShopLayout;
    @BindView(R.id.iv_shop)
    ImageView mShopIV;
    @BindView(R.id.tv_shop_title)
    TextView mShopTitleTV;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.scroll_top)
    ScrollTopLayout mScrollTop;

    @BindView(R.id.iv_favorite)
    ImageView mFavoriteIV;

    /**
     * Non-null after onCreate, which throws otherwise, so later methods use it without checks.
     */
    private ProductBody product;

    /**
     * Held only in memory, not in the arguments; the dispatch in setupContent checks it for null
     * before forwarding.
     */
    private NestedScrollView.OnScrollChangeListener scrollListener;

    private final FavoritePresenterImpl favoritePresenter = new FavoritePresenterImpl();
    private final ProductDetailPresenterImpl shopPresenter = new ProductDetailPresenterImpl();

    /**
     * Puts the product in the arguments bundle, the only place onCreate looks for it.
     */
    public static ProductDetailWithCouponFragment newInstance(ProductBody productBody) {
        ProductDetailWithCouponFragment fragment = new ProductDetailWithCouponFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PRODUCT_BODY, productBody);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host must call this before the view scrolls; ProductDetailActivity does so right after
     * newInstance, before committing.
     */
    public void setScrollListener(NestedScrollView.OnScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            product = args.getParcelable(ARG_PRODUCT_BODY);
        }
        // Fails at creation rather than rendering an empty page.
        if (product == null) {
            throw new IllegalArgumentException("Product body can not be null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_product_detail_with_coupon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setupContent fills them, and both presenters must be attached
        // before loadRelatedShop can call back into showShop.
        ButterKnife.bind(this, view);
        setupContent();
        setupSimilarProducts();
        setupProductDesc();
        favoritePresenter.attachView(this);
        shopPresenter.attachView(this);
        loadRelatedShop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login screen opened by onFavoriteClick
        // shows the signed-in user's favorite status.
        loadFavoriteState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        favoritePresenter.detachView();
        shopPresenter.detachView();
    }

    /**
     * Logged-out users get false both in the presenter's cached flag, which onFavoriteClick reads,
     * and on the icon.
     */
    private void loadFavoriteState() {
        Token token = AccountManager.getToken();
        if (token != null) {
            favoritePresenter.loadFavoriteStatus(token.getUid(), token.getAccessToken(), product.getId());
        } else {
            // set default state
            favoritePresenter.setFavorite(false);
            setFavoriteState(false);
        }
    }

    private void loadRelatedShop() {
        // Products without a seller skip the request, and setupContent already hid the shop
        // section for them.
        if (product.hasSeller()) {
            Long sellerId = product.getSellerId();
            String sellerName = product.getShopName();
            shopPresenter.loadShop(sellerId, sellerName);
        }
    }

    private void setupContent() {
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // The back-to-top button appears once the content is scrolled past 720dp and hides
            // again above it.
            final int threshold = DensityUtils.dpToPx(720);
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // dispatch to the listener set by the host
                if (scrollListener != null) {
                    // Forwarded first so the host's toolbar fade follows every scroll event.
                    scrollListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }

                if (mScrollTop != null) {
                    if (scrollY > threshold) {
                        mScrollTop.show();
                    } else {
                        mScrollTop.hide();
                    }
                }
            }
        });
        // image pager
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter();
        // Glide is tied to this fragment, so image loads follow its lifecycle.
        pagerAdapter.setRequestManager(Glide.with(this));
        pagerAdapter.setItems(product.getSmallImages());
        mViewPager.setAdapter(pagerAdapter);
        mPagerIndicator.setupWithViewPager(mViewPager);
        // price section
        mCouponPriceTV.setText(product.getCouponPrice());
        // The coupon price is shown as given, while the zk price gets the RMB symbol from
        // Formatters.
        mZkPriceTV.setText(Formatters.withRmbSymbol(product.getCouponZkPrice()));
        // OR-ing in STRIKE_THRU_TEXT_FLAG strikes out the zk price and keeps the paint's other
        // flags.
        mZkPriceTV.getPaint().setFlags(mZkPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mSaleCountTV.setText("销量 " + Formatters.formatCount(product.getSaleCount(), 1));
        // title
        mTitleTV.setText(buildTitle());
        // coupon section
        mAmountTV.setText(product.getCouponAmount() + "元券");
        // Both coupon dates use the yyyy.MM.dd pattern and are joined with a hyphen into the
        // time_range string.
        String start = Formatters.formatDate(product.getCouponStartTime(), "yyyy.MM.dd");
        String end = Formatters.formatDate(product.getCouponEndTime(), "yyyy.MM.dd");
        String timeRange = AppContext.getContext().getString(R.string.time_range, start + "-" + end);
        mTimeRangeTV.setText(timeRange);
        // desc section
        if (TextUtils.isEmpty(product.getDescription())) {
            // TextUtils.isEmpty treats null and "" alike, so either one hides the row.
            mDescTV.setVisibility(View.GONE);
        } else {
            mDescTV.setVisibility(View.VISIBLE);
            final String descPrefix = "简介：";
            SpannableString descStr = new SpannableString(descPrefix + product.getDescription());
            // The accent color covers only the prefix, indices 0 to 3 for the three-character
            // prefix, and leaves the description in the default color.
            descStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 0, descPrefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mDescTV.setText(descStr);
        }
        // shop section
        if (product.hasSeller()) {
            // The shop name shows at once; the logo arrives later through showShop.
            mShopLayout.setVisibility(View.VISIBLE);
            mShopTitleTV.setText(product.getShopName());
        } else {
            mShopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the child by tag, so a repeated onViewCreated reuses the existing
     * SimilarProductsFragment instead of adding a duplicate; show() makes a reused one visible.
     */
    private void setupSimilarProducts() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("SimilarProductsFragment");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            transaction.add(R.id.fl_similar_products, SimilarProductsFragment.newInstance(product.getId()), "SimilarProductsFragment");
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    /**
     * Same tag-based reuse as setupSimilarProducts, here for the description child keyed by
     * product id.
     */
    private void setupProductDesc() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("ProductDescFragment");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            transaction.add(R.id.fl__product_desc, ProductDescFragment.newInstance(product.getId()), "ProductDescFragment");
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    /**
     * Both the coupon card and the bottom button open the coupon URL and log the jump.
     */
    @OnClick({R.id.cl_coupon_info, R.id.tv_get_coupon_bottom})
    void onGetCouponClick() {
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached, and the click then does nothing.
        if (activity == null) {
            return;
        }
        AlibcTradeHelper.openUrl(activity, product.getCouponUrl());
        // log
        Analytics.onProductJumpTaobao(product);
    }

    @OnClick(R.id.scroll_top)
    void onScrollTopClick() {
        mScrollView.scrollTo(0, 0);
    }

    @OnClick(R.id.iv_favorite)
    void onFavoriteClick() {
        // check login
        Token token = AccountManager.getToken();
        // Logged-out users are sent to login instead of toggling.
        if (token != null) {
            String uid = token.getUid();
            String accessToken = token.getAccessToken();
            // The toggle relies on the presenter's cached favorite state, filled by
            // loadFavoriteStatus in onResume.
            if (favoritePresenter.isFavorite()) {
                favoritePresenter.removeFavorite(uid, accessToken, product.getId());
            } else {
                favoritePresenter.addFavorite(uid, accessToken, product.getId());
            }
        } else {
            Navigator.openLogin(getContext());
        }
    }

    /**
     * Non-Tmall products get the plain title; Tmall ones get a leading space that carries a
     * rounded tag span.
     */
    private CharSequence buildTitle() {
        CharSequence title = product.getTitle();
        if (product.isTmall()) {
            // 天猫 tag
            String tag = "天猫";
            // A white 10sp label on a red background with 4dp corners, 4dp padding left and right
            // and a 4dp margin after it.
            ShapeTextSpan span = new ShapeTextSpan.ShapeSpanBuilder(tag)
                    .textColor(Color.WHITE)
                    .textSize(DensityUtils.spToPx(10))
                    .paddingLeft(DensityUtils.dpToPx(4))
                    .cornerRadius(DensityUtils.dpToPx(4))
                    .paddingRight(DensityUtils.dpToPx(4))
                    .marginRight(DensityUtils.dpToPx(4))
                    .backgroundColor(getResources().getColor(R.color.tmall_red))
                    .build();
            // For the title "Shirt" this yields " Shirt", a six-character string whose first
            // character carries the span.
            SpannableString pt = new SpannableString(" " + title);
            // the tag is drawn over the leading space
            pt.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            title = pt;
        }
        return title;
    }

    /**
     * mutate() keeps the color filter from tinting other users of the same drawable; favorites
     * show a red filled icon, others an outline in the secondary text color.
     */
    @Override
    public void setFavoriteState(boolean isFavorite) {
        if (isFavorite) {
            Drawable favorite = AppCompatResources.getDrawable(getContext(), R.drawable.vc_favorite_black_24dp).mutate();
            favorite.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
            mFavoriteIV.setImageDrawable(favorite);
        } else {
            Drawable border = AppCompatResources.getDrawable(getContext(), R.drawable.vc_favorite_border_black_24dp).mutate();
            int color = getResources().getColor(R.color.textColorSecondary);
            border.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mFavoriteIV.setImageDrawable(border);
        }
    }

    @Override
    public void showFavoriteStateError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddFavoriteSuccess() {
        // Success callbacks update the icon directly without reloading the status.
        setFavoriteState(true);
        Toast.makeText(getContext(), "已收藏", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAddFavoriteError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRemoveFavoriteSuccess() {
        setFavoriteState(false);
        Toast.makeText(getContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRemoveFavoriteError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    // shop logo

    @Override
    public void showShop(ShopInfo shopInfo) {
        // A shop without a picture URL leaves the image view as it is.
        String url = shopInfo.getPictUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Corners are rounded by 4dp, and a gray rounded placeholder shows until the image loads.
        RequestOptions transform = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(4)));
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_gray_corner_4dp)
                .apply(transform);
        Glide.with(this)
                .load(url)
                .apply(options)
                .into(mShopIV);
    }

    @Override
    public void showShopError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

}
