/*
 * Connects CategoryFragment's @BindView fields and its search click to the views of the fragment's
 * layout, and undoes that connection on unbind. The constructor looks up each id in the given root
 * view, and the quoted field or method name describes a missing view. Clicks on the search view go
 * through a debouncing listener to target.onClick. unbind can succeed once per binding: the first
 * call clears the target's fields and the click listener, and a second call throws.
 */
package me.torvivik.ttkq.ui.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.android.lib.ui.recycler.ScrollTopLayout;
import me.torvivik.ttkq.R;

/**
 * ButterKnife 生成
 */
public class CategoryFragment_ViewBinding implements Unbinder {
    private CategoryFragment target;

    /**
     * The view is kept so that unbind can remove the click listener it set.
     */
    private View searchView;

    public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout,
                "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout,
                "field 'mLoadingLayout'", LoadingLayout.class);
        target.mIndexCategoryRV = Utils.findRequiredViewAsType(source, R.id.rv_index_category,
                "field 'mIndexCategoryRV'", RecyclerView.class);
        target.mAllCategoryRV = Utils.findRequiredViewAsType(source, R.id.rv_all_category,
                "field 'mAllCategoryRV'", RecyclerView.class);
        target.mScrollTopLayout = Utils.findRequiredViewAsType(source, R.id.scroll_top,
                "field 'mScrollTopLayout'", ScrollTopLayout.class);

        searchView = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        CategoryFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later call fail the null check above.
        this.target = null;

        target.mRefreshLayout = null;
        target.mLoadingLayout = null;
        target.mIndexCategoryRV = null;
        target.mAllCategoryRV = null;
        target.mScrollTopLayout = null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}
