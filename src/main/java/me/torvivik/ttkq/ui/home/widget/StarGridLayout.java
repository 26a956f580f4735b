/*
 * Shows up to two rows of five home entry icons in a RecyclerView grid, and opens an entry's
 * target when it is tapped. setGridList trims the list and hides the grid when there is nothing to
 * show. It attaches the adapter on the first non-empty list and refreshes it for later ones. Taps
 * dispatch by jump type, as the banner carousel does, and are logged to Analytics.
 */
package me.torvivik.ttkq.ui.home.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import me.torvivik.android.lib.ui.recycler.SwipeRefreshScrollListener;
import me.torvivik.android.sdk.data.beans.config.HomeGrid;
import me.torvivik.android.sdk.data.beans.config.JumpType;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.BaseListAdapter;
import me.torvivik.ttkq.adapter.HomeGridAdapter;
import me.torvivik.ttkq.util.AlibcTradeHelper;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.Navigator;

public class StarGridLayout extends FrameLayout {

    /**
     * Columns per row; it also sets the cap of spanCount * 2 = 10 entries.
     */
    private final int spanCount = 5;
    private final HomeGridAdapter adapter = new HomeGridAdapter();

    @BindView(R.id.rv_grid)
    RecyclerView mRecyclerView;

    public StarGridLayout(Context context) {
        this(context, null);
    }

    public StarGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lay_star_grid, this);
        ButterKnife.bind(this, this);
        // The grid takes no part in nested scrolling, so it moves with its scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Taobao needs an Activity context, and unsupported types show an upgrade message; every
        // tap is logged whatever branch runs.
        adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener<HomeGrid>() {
            @Override
            public void onItemClick(View view, int position, HomeGrid grid) {
                Context context = getContext();
                JumpType type = grid.getJumpType();
                if (type == JumpType.Taobao) {
                    if (context instanceof Activity) {
                        AlibcTradeHelper.openUrl((Activity) context, grid.getAndJumpUrl());
                    } else {
                        Toast.makeText(context, "上下文异常，跳转失败", Toast.LENGTH_SHORT).show();
                    }
                } else if (type == JumpType.WebView) {
                    Navigator.openWebPage(context, grid.getAndJumpUrl());
                } else if (type == JumpType.Material) {
                    Navigator.openMaterial(context, grid.getTitle(), grid.getMaterialId());
                } else {
                    Toast.makeText(context, "不支持当前跳转类型，请升级至最新版本", Toast.LENGTH_SHORT).show();
                }
                Analytics.onHomeGridClick(grid.getTitle());
            }
        });
        adapter.setRequestManager(Glide.with(this));
    }

    public void bindSwipeRefresh(SwipeRefreshLayout layout) {
        mRecyclerView.addOnScrollListener(new SwipeRefreshScrollListener(layout));
    }

    /**
     * A null or empty list hides the grid. Extra entries are removed from the caller's own list,
     * not a copy: a list of 13 loses indices 10 to 12 and holds 10 afterwards.
     */
    public void setGridList(List<HomeGrid> grids) {
        int size = grids == null ? 0 : grids.size();
        if (size == 0) {
            mRecyclerView.setVisibility(GONE);
        } else {
            mRecyclerView.setVisibility(VISIBLE);
            // show at most two rows
            if (size > spanCount * 2) {
                grids.subList(spanCount * 2, size).clear();
            }
            adapter.setItems(grids);
            // The adapter is attached on the first non-empty list; later lists only refresh it.
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.refresh();
            }
        }
    }
}
