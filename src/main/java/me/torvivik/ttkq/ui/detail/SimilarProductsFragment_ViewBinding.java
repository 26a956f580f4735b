/*
 * Binds SimilarProductsFragment's loading layout and list views from a source view at
 * construction. unbind nulls those fields again and throws if the bindings were already cleared.
 */
package me.torvivik.ttkq.ui.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.torvivik.android.lib.ui.LoadingLayout;
import me.torvivik.ttkq.R;

public class SimilarProductsFragment_ViewBinding implements Unbinder {
    private SimilarProductsFragment fragment;

    public SimilarProductsFragment_ViewBinding(SimilarProductsFragment fragment, View source) {
        this.fragment = fragment;
        // Required fields
        fragment.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SimilarProductsFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The fragment reference is dropped before the fields are cleared, so a second unbind call
        // fails at the null check above.
        this.fragment = null;

        target.mLoadingLayout = null;
        target.mRecyclerView = null;
    }
}
