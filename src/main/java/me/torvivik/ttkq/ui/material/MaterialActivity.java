/*
 * Shows a two-column grid of products for one material id, with pull-to-refresh, retry, endless
 * scrolling and a scroll-to-top control. onCreate checks the launch extras first and finishes at
 * once if they are bad. Otherwise it builds the list and has MaterialListPresenter load page one.
 * The presenter reports back through four view methods: showProducts replaces the whole list,
 * appendProducts adds a page, and the two error methods show a failure on the whole screen or on
 * the load-more footer.
 */
package me.torvivik.ttkq.ui.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.ui.recycler.GridSpacingItemDecoration;
import me.torvivik.android.lib.ui.recycler.LoadMoreRecyclerView;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.BaseListAdapter;
import me.torvivik.ttkq.adapter.ProductCardAdapter;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.util.AppUtils;
import me.torvivik.ttkq.util.Navigator;

public class MaterialActivity extends ClipboardActivity implements MaterialContract.MaterialView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.scroll_top)
    ScrollTopLayout mScrollTopLayout;

    private String title;
    /**
     * Set from the intent, with Long.MIN_VALUE meaning the extra was missing.
     */
    private Long materialId;

    private final ProductCardAdapter adapter = new ProductCardAdapter();
    private MaterialListPresenter presenter;

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MATERIAL_ID = "material_id";

    public static void start(Context context, String title, long materialId) {
        Intent intent = new Intent(context, MaterialActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MATERIAL_ID, materialId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent may call finish(); isFinishing() then returns true and setup stops before
        // any view is bound or a presenter is made.
        parseIntent();
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.lay_toolbar_with_list);
        ButterKnife.bind(this);
        setupToolbar();
        setupListeners();
        // The loading state stays visible until the presenter's first result calls showProducts or
        // showError.
        mLoadingLayout.showLoading();

        presenter = new MaterialListPresenter(materialId);
        presenter.attachView(this);
        presenter.loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when onCreate returned early for bad extras.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(EXTRA_TITLE);
            // getLongExtra falls back to Long.MIN_VALUE, which acts as the missing-value marker,
            // so a real id equal to Long.MIN_VALUE is also rejected.
            materialId = intent.getLongExtra(EXTRA_MATERIAL_ID, Long.MIN_VALUE);
        }
        // An empty or missing title, or a missing id, shows a toast and closes the screen.
        if (TextUtils.isEmpty(title)
                || materialId == null
                || materialId == Long.MIN_VALUE) {
            Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupToolbar() {
        mToolbar.setTitle(title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon opens the home screen and does not simply go back.
                AppUtils.launchHome(MaterialActivity.this);
            }
        });
    }

    private void setupListeners() {
        // A pull-to-refresh and a retry from the loading layout both restart from page one.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadFirstPage();
            }
        });
        mLoadingLayout.setOnRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                presenter.loadFirstPage();
            }
        });
        mScrollTopLayout.attachRecyclerView(mRecyclerView);

        // 12dp padding with clipToPadding off lets cards scroll through the padded edge, while
        // GridSpacingItemDecoration adds 8dp gaps between the two columns and between rows.
        final int spacing = DensityUtils.dpToPx(12);
        mRecyclerView.setPadding(spacing, spacing, spacing, spacing);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(this, TypedValue.COMPLEX_UNIT_DIP, 8, 8));
        mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });

        // Glide.with(this) ties image loading in the cards to this activity's lifecycle.
        adapter.setRequestManager(Glide.with(this));
        adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener<ProductBody>() {
            @Override
            public void onItemClick(View v, int position, ProductBody product) {
                if (product == null) {
                    return;
                }
                Map<String, String> extra = new HashMap<>();
                // The screen title is passed to the detail screen as the "from" extra.
                extra.put("from", String.valueOf(title));
                Navigator.openProductDetail(MaterialActivity.this, product, extra);
            }
        });
    }

    @Override
    public void showProducts(List<ProductBody> products) {
        mRefreshLayout.setRefreshing(false);
        mRecyclerView.scrollToPosition(0);
        if (CollectionUtils.isEmpty(products)) {
            //show empty view
            mLoadingLayout.setText(R.string.hint_empty_data_set);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mLoadingLayout.hideLayout();
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(products);
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
                mRecyclerView.setLoadMoreReady();
            }
        }
    }

    @Override
    public void showError(String message) {
        mRefreshLayout.setRefreshing(false);
        mLoadingLayout.setText(message);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void appendProducts(List<ProductBody> products) {
        if (CollectionUtils.isEmpty(products)) {
            mRecyclerView.setLoadMoreNoMore();
        } else {
            int start = adapter.getItemCount();
            adapter.addItems(products);
            adapter.notifyItemRangeInserted(start, products.size());
            mRecyclerView.setLoadMoreReady();
        }
    }

    @Override
    public void showLoadMoreError(String errorMsg) {
        mRecyclerView.setLoadMoreFailed();
    }
}
