/*
 * Shows a product's detail images on demand. The list stays empty until the user taps the button,
 * which hides itself and asks the presenter for the images of the product whose id came through
 * newInstance. Results arrive through showProductDesc. Failures arrive through showDetailError,
 * which brings the button back so the user can try again. The presenter is attached for each
 * created view and detached, along with the ButterKnife unbind, when that view is destroyed.
 */
package me.torvivik.ttkq.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import java.util.List;

import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.sdk.data.beans.product.ImageInfo;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.DescImageAdapter;
import me.torvivik.ttkq.base.BaseFragment;

/**
 * Description: 详情图
 */
public class ProductDescFragment extends BaseFragment implements ProductDetailContract.ProductDetailView {

    public static final String TAG = "ProductDescFragment";
    private static final String KEY_PRODUCT_ID = "product_id";

    @BindView(R.id.btn_get_desc)
    MaterialButton mGetDescBtn;

    @BindView(R.id.rv_desc)
    RecyclerView mDescRV;

    private Long mProductId;

    private final DescImageAdapter mDescAdapter = new DescImageAdapter();
    private final ProductDetailPresenterImpl mPresenter = new ProductDetailPresenterImpl();
    private Unbinder unbinder;

    /**
     * The id goes into the arguments bundle so it is still there when the system re-creates the
     * fragment.
     */
    public static ProductDescFragment newInstance(Long productId) {
        ProductDescFragment fragment = new ProductDescFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_PRODUCT_ID, productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mProductId stays null, and the fragment throws.
        Bundle args = getArguments();
        if (args != null) {
            mProductId = args.getLong(KEY_PRODUCT_ID);
        }
        if (mProductId == null) {
            throw new IllegalArgumentException("product id can not be null!");
        }
        // Glide requests made through the adapter are tied to this fragment's lifecycle.
        mDescAdapter.setRequestManager(Glide.with(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_product_desc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // With nested scrolling disabled, the list does not take nested scroll events itself.
        mDescRV.setNestedScrollingEnabled(false);
        mDescRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        mPresenter.detachView();
    }

    @OnClick(R.id.btn_get_desc)
    void onGetDescClick(View view) {
        // The button is hidden first, so it cannot start a second request while one is pending;
        // showDetailError shows it again.
        view.setVisibility(View.GONE);
        mPresenter.loadProductDesc(mProductId);
    }

    @Override
    public void showProductDesc(List<ImageInfo> images) {
        // A null or empty image list only shows a toast and leaves the button hidden. Otherwise
        // the adapter gets the items and is attached.
        if (CollectionUtils.isEmpty(images)) {
            Toast.makeText(getContext(), "宝贝没有详情图哦", Toast.LENGTH_SHORT).show();
        } else {
            mDescAdapter.setItems(images);
            mDescRV.setAdapter(mDescAdapter);
        }
    }

    @Override
    public void showDetailError(String msg) {
        mGetDescBtn.setVisibility(View.VISIBLE);
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
