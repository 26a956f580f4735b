/*
 * Shows the detail page for a product that carries no coupon. The product comes from the arguments
 * bundle in onCreate; onViewCreated binds the views, fills them from that product, adds two child
 * fragments (similar products and product description), attaches two presenters and requests shop
 * info. Favorite state is fetched again on every onResume, and the icon is toggled through
 * presenter callbacks on this fragment. Presenters outlive the view: they are attached in
 * onViewCreated and detached in onDestroyView. Scroll events are forwarded to an optional outside
 * listener and also drive a scroll-to-top button.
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
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.lib.util.Formatters;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.product.ShopInfo;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.account.AccountManager;
import me.torvivik.ttkq.adapter.ImagePagerAdapter;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.util.AlibcTradeHelper;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.Navigator;

/**
 * Acts as the view for both a favorite presenter and a product-detail presenter, so the
 * presenters' results come back through the callback methods at the bottom.
 */
public class ProductDetailWithoutCouponFragment extends BaseFragment implements FavoriteContract.FavoriteView, ProductDetailContract.ProductDetailView {
    public static final String TAG = "ProductDetailWithoutCouponFragment";

    /**
     * Key under which newInstance stores the product and onCreate reads it back.
     */
    private static final String ARG_PRODUCT_BODY = "arg_product_body";
    /**
     * The bound view fields are package-visible so the binding class can assign them; they are
     * null until ButterKnife.bind runs in onViewCreated.
     */
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.vp_images)
    ViewPager mViewPager;
    @BindView(R.id.pager_indicator)
    PagerNumberIndicator mPagerIndicator;
    @BindView(R.id.tv_zk_price)
    TextView mZkPriceTV;
    @BindView(R.id.tv_reserve_price)
    TextView mReservePriceTV;
    @BindView(R.id.tv_sale_count)
    TextView mSaleCountTV;
    @BindView(R.id.tv_title)
    TextView mTitleTV;
    @BindView(R.id.tv_desc)
    TextView mDescTV;
    @BindView(R.id.ll_shop)
    ViewGroup mShopLayout;
    @BindView(R.id.iv_shop)
    ImageView mShopIV;
    @BindView(R.id.tv_shop_title)
    TextView mShopTitleTV;
    @BindView(R.id.iv_favorite)
    ImageView mFavoriteIV;
    @BindView(R.id.scroll_top)
    ScrollTopLayout mScrollTop;

    /**
     * Optional outside observer; it is read on every scroll event, so it can be set before or
     * after the view exists, and null disables forwarding.
     */
    private NestedScrollView.OnScrollChangeListener scrollListener;

    /**
     * Non-null after onCreate, because onCreate throws otherwise; every later method reads it
     * without a check.
     */
    private ProductBody productBody;

    /**
     * Created once per fragment instance, so a presenter's cached favorite flag survives when the
     * view is destroyed and recreated.
     */
    private final FavoritePresenterImpl favoritePresenter = new FavoritePresenterImpl();
    private final ProductDetailPresenterImpl shopPresenter = new ProductDetailPresenterImpl();

    /**
     * The product is kept as a Parcelable in the arguments bundle. onCreate() reads it back and rejects a
     * missing one.
     */
    public static ProductDetailWithoutCouponFragment newInstance(ProductBody body) {
        ProductDetailWithoutCouponFragment fragment = new ProductDetailWithoutCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_PRODUCT_BODY, body);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setScrollListener(NestedScrollView.OnScrollChangeListener listener) {
        // Only the latest listener is kept; passing null clears it.
        this.scrollListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // A null arguments bundle, as when the fragment is built with the no-argument constructor
        // instead of newInstance, leaves productBody null and ends in the same exception.
        if (bundle != null) {
            this.productBody = bundle.getParcelable(ARG_PRODUCT_BODY);
        }
        if (productBody == null) {
            throw new IllegalArgumentException("Product body can not be null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment manager adds the returned view to the container, so it is not attached here
        // (attachToRoot is false).
        return inflater.inflate(R.layout.frag_product_detail_without_coupon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before initViews, which reads the bound fields.
        ButterKnife.bind(this, view);

        initViews();

        // These helpers look their child fragments up by tag, so a recreated view reuses existing
        // children instead of adding duplicates.
        addSimilarProductsFragment();
        addProductDescFragment();

        // Presenters are attached before loadRelatedShop so the shop result has a view to report to.
        favoritePresenter.attachView(this);
        shopPresenter.attachView(this);

        loadRelatedShop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume lets the icon pick up a login completed on the screen opened by
        // onFavoriteClick.
        loadFavoriteState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        favoritePresenter.detachView();
        shopPresenter.detachView();
    }

    private void loadFavoriteState() {
        Token token = AccountManager.getToken();
        if (token != null) {
            favoritePresenter.loadFavoriteStatus(token.getUid(), token.getAccessToken(), productBody.getId());
        } else {
            favoritePresenter.setFavorite(false);
            setFavoriteState(false);
        }
    }

    private void loadRelatedShop() {
        // Without a seller no request is made, and initViews has already hidden the shop row.
        if (productBody.hasSeller()) {
            Long sellerId = productBody.getSellerId();
            String shopName = productBody.getShopName();
            shopPresenter.loadShop(sellerId, shopName);
        }
    }

    private void initViews() {
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Scroll distance after which the scroll-to-top button is shown
            final int scrollThreshold = DensityUtils.dpToPx(720);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollListener != null) {
                    // The outside listener is told first, and it hears every event even after the
                    // scroll-top view is gone.
                    scrollListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }

                // Guards against the bound field having been cleared while scroll events still
                // arrive.
                if (mScrollTop == null) {
                    return;
                }

                // The comparison is strict, so at exactly the threshold the button is hidden; show
                // or hide is called on every scroll event, not only when the threshold is crossed.
                if (scrollY > scrollThreshold) {
                    mScrollTop.show();
                } else {
                    mScrollTop.hide();
                }
            }
        });

        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
        // Glide.with(this) ties the pager's image loads to this fragment's lifecycle.
        imagePagerAdapter.setRequestManager(Glide.with(this));
        imagePagerAdapter.setItems(productBody.getSmallImages());
        mViewPager.setAdapter(imagePagerAdapter);
        mPagerIndicator.setupWithViewPager(mViewPager);

        // Set as returned by the product, with no currency formatting, unlike the reserve price
        // below.
        mZkPriceTV.setText(productBody.getCouponZkPrice());

        mReservePriceTV.setText(Formatters.withRmbSymbol(productBody.getReservePrice()));
        // OR-ing in the strike-through flag keeps the paint's existing flags, such as
        // anti-aliasing.
        mReservePriceTV.getPaint().setFlags(mReservePriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        mSaleCountTV.setText("销量 " + Formatters.formatCount(productBody.getSaleCount(), 1));

        mTitleTV.setText(buildTitle());
        if (TextUtils.isEmpty(productBody.getDescription())) {
            mDescTV.setVisibility(View.GONE);
        } else {
            mDescTV.setVisibility(View.VISIBLE);
            SpannableString spannable = new SpannableString("简介：" + productBody.getDescription());
            // The prefix "简介：" is three characters long, so the span over indices 0 to 3 colors
            // just the prefix in the accent color and leaves the description text in the default
            // color.
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                    0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mDescTV.setText(spannable);
        }

        if (productBody.hasSeller()) {
            mShopLayout.setVisibility(View.VISIBLE);
            mShopTitleTV.setText(productBody.getShopName());
        } else {
            mShopLayout.setVisibility(View.GONE);
        }
    }

    private void addSimilarProductsFragment() {
        // The child fragment manager scopes the child to this fragment's lifecycle and state
        // restore.
        FragmentManager fm = getChildFragmentManager();
        String fragmentTag = "SimilarProductsFragment";
        Fragment target = fm.findFragmentByTag(fragmentTag);
        FragmentTransaction ft = fm.beginTransaction();
        if (target == null) {
            // Only the product id is passed on; the child loads its own list.
            SimilarProductsFragment instance = SimilarProductsFragment.newInstance(productBody.getId());
            ft.add(R.id.fl_similar_products, instance, fragmentTag);
        } else {
            ft.show(target);
        }
        // The commit runs asynchronously, so the child may not exist yet when this method returns.
        ft.commit();
    }

    private void addProductDescFragment() {
        FragmentManager fm = getChildFragmentManager();
        String fragmentTag = "ProductDescFragment";
        Fragment target = fm.findFragmentByTag(fragmentTag);
        FragmentTransaction ft = fm.beginTransaction();
        // Same find-or-add pattern as addSimilarProductsFragment, for the description child placed
        // in its own container.
        if (target == null) {
            ProductDescFragment instance = ProductDescFragment.newInstance(productBody.getId());
            ft.add(R.id.fl__product_desc, instance, fragmentTag);
        } else {
            ft.show(target);
        }
        ft.commit();
    }

    @OnClick(R.id.scroll_top)
    void onScrollTopClick() {
        // Jumps straight to the top without animation; the scroll listener then hides the button
        // because scrollY drops to 0.
        mScrollView.scrollTo(0, 0);
    }

    @OnClick(R.id.iv_favorite)
    void onFavoriteClick() {
        Token token = AccountManager.getToken();
        if (token != null) {
            String uid = token.getUid();
            String accessToken = token.getAccessToken();
            // The choice uses the presenter's cached flag, so it depends on loadFavoriteState or
            // an earlier add or remove having set that flag.
            if (favoritePresenter.isFavorite()) {
                favoritePresenter.removeFavorite(uid, accessToken, productBody.getId());
            } else {
                favoritePresenter.addFavorite(uid, accessToken, productBody.getId());
            }
        } else {
            // Not logged in: opens login instead; onResume then reloads the state after returning.
            Navigator.openLogin(getContext());
        }
    }

    @OnClick(R.id.tv_go_taobao)
    void onGoTaobaoClick() {
        FragmentActivity activity = getActivity();
        // Returns without action when getActivity() yields no activity.
        if (activity == null) {
            return;
        }
        // The product id is passed as a decimal string.
        AlibcTradeHelper.openProductDetail(activity, String.valueOf(productBody.getId()));
        Analytics.onProductJumpTaobao(productBody);
    }

    private CharSequence buildTitle() {
        // Returned as is for non-Tmall products.
        CharSequence title = productBody.getTitle();
        if (productBody.isTmall()) {
            ShapeTextSpan span = new ShapeTextSpan.ShapeSpanBuilder("天猫")
                    .textColor(Color.WHITE)
                    .textSize(DensityUtils.spToPx(10))
                    .cornerRadius(DensityUtils.dpToPx(4))
                    .paddingLeft(DensityUtils.dpToPx(4))
                    .paddingRight(DensityUtils.dpToPx(4))
                    .marginRight(DensityUtils.dpToPx(4))
                    .backgroundColor(getResources().getColor(R.color.tmall_red))
                    .build();
            // A single leading space is added as the character the badge span covers; for a title
            // "X" the text becomes " X" with the span on index 0 only, so the title itself is
            // unchanged.
            SpannableString spannable = new SpannableString(" " + title);
            spannable.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            title = spannable;
        }
        return title;
    }

    @Override
    public void setFavoriteState(boolean favorite) {
        if (favorite) {
            // mutate() gives this image its own drawable state, so the color filter does not tint
            // other places that share the same cached resource.
            Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.vc_favorite_black_24dp).mutate();
            drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
            mFavoriteIV.setImageDrawable(drawable);
        } else {
            // The not-favorite look uses the outlined icon tinted with the secondary text color.
            Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.vc_favorite_border_black_24dp).mutate();
            drawable.setColorFilter(getResources().getColor(R.color.textColorSecondary), PorterDuff.Mode.SRC_IN);
            mFavoriteIV.setImageDrawable(drawable);
        }
    }

    @Override
    public void showFavoriteStateError(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddFavoriteSuccess() {
        // The icon is updated here on success; errors only show the message and leave the icon as
        // it was.
        setFavoriteState(true);
        Toast.makeText(getContext(), "已收藏", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAddFavoriteError(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRemoveFavoriteSuccess() {
        setFavoriteState(false);
        Toast.makeText(getContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRemoveFavoriteError(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showShop(ShopInfo shopInfo) {
        String picUrl = shopInfo.getPictUrl();
        if (TextUtils.isEmpty(picUrl)) {
            // With no picture URL nothing is loaded, and the image view keeps whatever it showed
            // before.
            return;
        }
        // Corners are rounded by 4 dp, and the gray placeholder is shown until the image arrives.
        RequestOptions transform = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(4)));
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_gray_corner_4dp)
                .apply(transform);
        Glide.with(this)
                .load(picUrl)
                .apply(options)
                .into(mShopIV);
    }

    @Override
    public void showShopError(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
