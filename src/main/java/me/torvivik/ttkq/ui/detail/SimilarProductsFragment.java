/*
 * Shows a three-column grid of products similar to one product id, inside a loading layout that
 * displays progress, empty, error and retry states. The id comes from the arguments bundle, is
 * handed to the presenter in onViewCreated, and the presenter reports back through
 * showSimilarProducts or showError. The presenter and adapter belong to the fragment instance and
 * outlive its view; the presenter is attached per view and detached in onDestroyView. Tapping an
 * item opens that product's detail page, tagged with the source "相似推荐".
 */
package me.torvivik.ttkq.ui.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.BaseListAdapter;
import me.torvivik.ttkq.adapter.SimilarProductAdapter;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.util.Navigator;

public class SimilarProductsFragment extends BaseFragment implements SimilarProductsContract.SimilarProductsView {
  public static final String TAG = "SimilarProductsFragment";

  private static final String ARG_PRODUCT_ID = "product_id";

  @BindView(R.id.loading_layout)
  LoadingLayout mLoadingLayout;
  @BindView(R.id.rv_list)
  RecyclerView mRecyclerView;

  /**
   * Boxed so that onCreate can check for "not set"; it is null only while the arguments bundle is
   * absent.
   */
  private Long productId;

  private final SimilarProductsPresenterImpl presenter = new SimilarProductsPresenterImpl();
  private final SimilarProductAdapter adapter = new SimilarProductAdapter();

  public static SimilarProductsFragment newInstance(Long productId) {
    SimilarProductsFragment fragment = new SimilarProductsFragment();
    Bundle bundle = new Bundle();
    // The Long is unboxed here, so a null productId throws NullPointerException.
    bundle.putLong(ARG_PRODUCT_ID, productId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    if (bundle != null) {
      // Bundle.getLong returns 0 when the key is absent, so a bundle without the id yields 0
      // rather than null and passes the check below.
      productId = bundle.getLong(ARG_PRODUCT_ID);
    }
    if (productId == null) {
      throw new IllegalArgumentException("product id can not be null!");
    }

    // Set once per fragment instance, so image loads in the adapter follow this fragment's
    // lifecycle even when the view is recreated.
    adapter.setRequestManager(Glide.with(this));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frag_similar_products, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ButterKnife.bind(this, view);

    presenter.attachView(this);

    // With nested scrolling off, the grid does not take part in nested scroll handling, and
    // scrolling is left to an enclosing scrolling parent.
    mRecyclerView.setNestedScrollingEnabled(false);
    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    mLoadingLayout.setOnRetryListener(new LoadingLayout.OnRetryListener() {
      @Override
      public void onRetry() {
        // A retry reuses the product id already given to the presenter below.
        presenter.loadSimilarProducts();
      }
    });

    adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener<ProductBody>() {
      @Override
      public void onItemClick(View view, int position, ProductBody data) {
        Context context = getContext();
        // Clicks arriving after the fragment is detached, or on an item without data, are ignored.
        if (data == null || context == null) {
          return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("from", "相似推荐");
        Navigator.openProductDetail(context, data, params);
      }
    });

    // The id must reach the presenter before the first load; the loading state is shown until a
    // callback replaces it.
    presenter.setProductId(productId);
    mLoadingLayout.showLoading();
    presenter.loadSimilarProducts();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    presenter.detachView();
  }

  @Override
  public void showSimilarProducts(List<ProductBody> bodyList) {
    // Both a null and an empty list show the empty-data hint and hide the grid.
    if (CollectionUtils.isEmpty(bodyList)) {
      mLoadingLayout.setText(R.string.hint_empty_data_set);
      mRecyclerView.setVisibility(View.GONE);
      return;
    }

    mLoadingLayout.hideLayout();
    mRecyclerView.setVisibility(View.VISIBLE);

    adapter.setItems(bodyList);
    // The adapter is attached to a RecyclerView only once; later results only notify it. After the
    // view is recreated the new RecyclerView has no adapter yet, so the same adapter is attached
    // again.
    if (mRecyclerView.getAdapter() == null) {
      mRecyclerView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void showError(String msg) {
    // The error text goes to the loading layout, which provides the retry action handled in
    // onViewCreated.
    mLoadingLayout.setText(msg);
    mRecyclerView.setVisibility(View.GONE);
  }
}
