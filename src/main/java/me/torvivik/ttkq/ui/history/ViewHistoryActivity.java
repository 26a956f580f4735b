/*
 * Shows the browsing history as a two-column grid in which date header strings take the full
 * width. It supports pull-to-refresh, paging on scroll, tapping to open a product, long-pressing
 * to delete one, and a menu item to delete everything. It attaches itself to a HistoryPresenter in
 * onCreate, asks for the first page, and receives every result through the HistoryView callbacks,
 * which switch between the loading layout and the list. The adapter is set on the list only when
 * the first non-empty page arrives; later full loads notify it instead. The presenter is detached
 * in onDestroy, which cancels its pending work.
 */
package me.torvivik.ttkq.ui.history;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.ui.recycler.LoadMoreRecyclerView;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.sdk.data.beans.db.HistoryProduct;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.BaseListAdapter;
import me.torvivik.ttkq.adapter.HistoryProductAdapter;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.AppUtils;
import me.torvivik.ttkq.util.Navigator;

public class ViewHistoryActivity extends ClipboardActivity implements HistoryContract.HistoryView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.scroll_top)
    ScrollTopLayout mScrollTopLayout;

    private final HistoryPresenter presenter = new HistoryPresenter();
    private final HistoryProductAdapter adapter = new HistoryProductAdapter(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, ViewHistoryActivity.class);
        // A context that is not an Activity has no task to launch into, so NEW_TASK is required.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_view_history);
        ButterKnife.bind(this);

        Analytics.onHistoryPageView();

        setupToolbar();
        setupRecyclerView();

        // Attached before the first load so that the callbacks have a view to reach.
        presenter.attachView(this);
        // The loading state stays up until showHistories or showError replaces it.
        mLoadingLayout.showLoading();
        presenter.loadHistories();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.navigateUp(ViewHistoryActivity.this);
            }
        });
    }

    private void setupRecyclerView() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadHistories();
            }
        });
        mLoadingLayout.setOnRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the same first load that pull-to-refresh uses.
                presenter.loadHistories();
            }
        });

        mScrollTopLayout.attachRecyclerView(mRecyclerView);

        int space = DensityUtils.dpToPx(8);
        // Adds 8dp of padding on every side; with clipping off, items scroll through the padding
        // instead of being cut at its edge.
        mRecyclerView.setPadding(space, space, space, space);
        mRecyclerView.setClipToPadding(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the date header spans both columns
                if (adapter.getItemViewType(position) == HistoryProductAdapter.TYPE_DATE) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passes the last product shown so the presenter can tell whether the new page
                // continues the same day.
                HistoryProduct lastProduct = adapter.getLastProduct();
                presenter.loadMore(lastProduct);
            }
        });
        adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // Date headers are strings, so tapping one does nothing.
                if (item instanceof HistoryProduct) {
                    ProductBody productBody = ((HistoryProduct) item).toProductBody();
                    Map<String, String> extraData = new HashMap<>();
                    extraData.put("from", "浏览历史");
                    Navigator.openProductDetail(ViewHistoryActivity.this, productBody, extraData);
                }
            }
        });

        adapter.setItemLongClickListener(new BaseListAdapter.OnItemLongClickListener<Object>() {
            @Override
            public boolean onItemLongClick(View view, int position, Object item) {
                if (item instanceof HistoryProduct) {
                    confirmDelete(((HistoryProduct) item));
                    // Returning true consumes the long press; headers return false and leave it
                    // unhandled.
                    return true;
                }
                return false;
            }
        });
    }

    private void confirmDelete(final HistoryProduct product) {
        new AlertDialog.Builder(this)
                .setTitle("确定删除？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteProduct(product);
                    }
                }).show();
    }

    private void confirmDeleteAll() {
        new AlertDialog.Builder(this)
                .setTitle("确定删除全部？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除全部", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteAll();
                    }
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view_history, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The icons are tinted white. mutate keeps the tint from reaching other users of the
            // same drawable.
            item.setIcon(tintIcon(item.getIcon()));
        }
        return true;
    }

    private Drawable tintIcon(Drawable icon) {
        if (icon == null) {
            return null;
        }
        icon = DrawableCompat.wrap(icon.mutate());
        DrawableCompat.setTint(icon, Color.WHITE);
        return icon;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete_all) {
            // With nothing listed, shows a toast instead of the confirmation dialog.
            if (adapter.getItemCount() == 0) {
                Toast.makeText(this, "列表为空", Toast.LENGTH_SHORT).show();
            } else {
                confirmDeleteAll();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching disposes the presenter's pending queries and deletes.
        presenter.detachView();
    }

    @Override
    public void showHistories(List<Object> histories) {
        mRefreshLayout.setRefreshing(false);
        // A null or empty list puts the message in the loading layout and hides the list.
        if (CollectionUtils.isEmpty(histories)) {
            mLoadingLayout.setText("还没有浏览历史哦");
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mLoadingLayout.hideLayout();
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(histories);
            // The first non-empty result attaches the adapter. Later ones, from refresh or retry,
            // notify a full change and make load-more ready again, since it may have reached its
            // end.
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
                mRecyclerView.setLoadMoreReady();
            }
        }
    }

    @Override
    public void showError(String error) {
        mRefreshLayout.setRefreshing(false);
        mLoadingLayout.setText(error);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void appendHistories(List<Object> histories) {
        // Marks the list as having no more pages; the rows already shown stay.
        if (CollectionUtils.isEmpty(histories)) {
            mRecyclerView.setLoadMoreNoMore();
        } else {
            // The count is read before adding so the inserted range starts at the old end. For
            // example, 21 items plus a page of 22 inserts positions 21 through 42.
            int itemCount = adapter.getItemCount();
            adapter.addItems(histories);
            adapter.notifyItemRangeInserted(itemCount, histories.size());
            mRecyclerView.setLoadMoreReady();
        }
    }

    @Override
    public void onLoadMoreError(String error) {
        mRecyclerView.setLoadMoreFailed();
    }

    @Override
    public void onProductDeleted(HistoryProduct product) {
        // Only refreshes when the adapter reports it removed something; the toast shows in either
        // case.
        if (adapter.removeProduct(product)) {
            if (adapter.getItemCount() == 0) {
                // Removing the last item switches the screen to the empty state.
                showHistories(null);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAllDeleted() {
        // Shows the empty state directly without reloading from the database; the list is emptied
        // too, so 清空 then finds it empty.
        adapter.setItems(null);
        showHistories(null);
        Toast.makeText(this, "已删除全部", Toast.LENGTH_SHORT).show();
    }
}
