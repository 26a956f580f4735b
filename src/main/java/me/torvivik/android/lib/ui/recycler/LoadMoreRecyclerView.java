/*
 * A RecyclerView that adds a load-more footer after the caller's items. setAdapter wraps the given
 * adapter in a LoadMoreAdapter, and a scroll listener watches for the footer becoming the last
 * visible item; when the status is Ready it switches to Loading and calls the load listener. The
 * caller ends each load by setting Ready, Failed, NoMore or Gone. For grids, setLayoutManager
 * wraps the span lookup so the footer takes a full row.
 */
package me.torvivik.android.lib.ui.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreRecyclerView extends RecyclerView {

    private final LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter();

    private final OnScrollListener scrollListener = new OnScrollListener() {
        // Last visible position already handled, so repeated scroll events at one position fire
        // once; e.g. if the footer at 20 stays last visible after Ready is set, nothing fires
        // until the last visible position changes.
        int lastPosition = -1;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Loads start only from Ready with auto loading on; Loading, Failed, NoMore and Gone
            // all stop the trigger.
            boolean ready = loadMoreAdapter.getStatus() == LoadMoreFooter.LoadMoreStatus.Ready;
            if (loadMoreAdapter.isLoadMoreEnabled() && ready) {
                LayoutManager lm = LoadMoreRecyclerView.this.getLayoutManager();
                int position = getLastVisiblePosition(lm);
                if (position != lastPosition) {
                    lastPosition = position;
                } else {
                    return;
                }
                if (loadMoreAdapter.isLoadMorePosition(position)) {
                    // Posting moves the status change and its adapter notification out of the
                    // scroll callback, where RecyclerView refuses change notices.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreAdapter.updateStatus(LoadMoreFooter.LoadMoreStatus.Loading);
                            OnLoadMoreListener l = loadMoreAdapter.getOnLoadMoreListener();
                            if (l != null) {
                                l.onLoadMore();
                            }
                        }
                    });
                }
            }
        }
    };

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(scrollListener);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) layout;
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            // The lookup is wrapped together with the span count at this moment; a lookup set on
            // the grid later replaces the wrapper and the footer loses its full row.
            if (lookup != null) {
                glm.setSpanSizeLookup(new SpanSizeLookupWrapper(lookup, glm.getSpanCount()));
            }
        }
        super.setLayoutManager(layout);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The caller's adapter is kept inside the wrapper, and the wrapper is what the list
        // actually shows.
        loadMoreAdapter.setWrappedAdapter(adapter);
        super.setAdapter(loadMoreAdapter);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Returns the caller's adapter, so counts taken from it exclude the footer; getRealAdapter
        // returns the wrapper.
        return loadMoreAdapter.getWrappedAdapter();
    }

    public RecyclerView.Adapter getRealAdapter() {
        return loadMoreAdapter;
    }

    private int getLastVisiblePosition(LayoutManager layoutManager) {
        int position = -1;
        // GridLayoutManager is a LinearLayoutManager subclass, so grids take this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            position = llm.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = sglm.findLastVisibleItemPositions(null);
            // For staggered grids the largest per-span last position counts; any other manager
            // yields -1, which never matches the footer since the item count is at least 1.
            position = 0;
            for (int p : lastPositions) {
                if (p > position) {
                    position = p;
                }
            }
        }
        return position;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreAdapter.setOnLoadMoreListener(l);
    }

    public void setLoadMoreStatus(LoadMoreFooter.LoadMoreStatus status) {
        // Every status change goes through updateStatus, so the footer is rebound and shows it.
        loadMoreAdapter.updateStatus(status);
    }

    public void hideLoadMore() {
        setLoadMoreStatus(LoadMoreFooter.LoadMoreStatus.Gone);
    }

    public void setLoadMoreReady() {
        setLoadMoreStatus(LoadMoreFooter.LoadMoreStatus.Ready);
    }

    public void setLoadMoreFailed() {
        setLoadMoreStatus(LoadMoreFooter.LoadMoreStatus.Failed);
    }

    public void setLoadMoreNoMore() {
        setLoadMoreStatus(LoadMoreFooter.LoadMoreStatus.NoMore);
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreAdapter.isLoadMoreEnabled();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        // Only the scroll trigger is switched; a tap on the footer still starts a load.
        loadMoreAdapter.setLoadMoreEnabled(autoLoadMore);
    }

    // Lets the load-more footer take the full row in a grid
    private class SpanSizeLookupWrapper extends GridLayoutManager.SpanSizeLookup {
        final GridLayoutManager.SpanSizeLookup delegate;
        final int spanCount;

        SpanSizeLookupWrapper(GridLayoutManager.SpanSizeLookup delegate, int spanCount) {
            this.delegate = delegate;
            this.spanCount = spanCount;
        }

        @Override
        public void setSpanIndexCacheEnabled(boolean b) {
            // Cache flags are set on and read from the delegate, not from this wrapper.
            delegate.setSpanIndexCacheEnabled(b);
        }

        @Override
        public void invalidateSpanIndexCache() {
            delegate.invalidateSpanIndexCache();
        }

        @Override
        public boolean isSpanIndexCacheEnabled() {
            return delegate.isSpanIndexCacheEnabled();
        }

        // The span index and group are counted from this wrapper's own sizes, so the full-row
        // footer starts a row of its own.
        @Override
        public int getSpanIndex(int position, int spanCount) {
            return super.getSpanIndex(position, spanCount);
        }

        @Override
        public int getSpanGroupIndex(int adapterPosition, int spanCount) {
            return super.getSpanGroupIndex(adapterPosition, spanCount);
        }

        @Override
        public int getSpanSize(int position) {
            // The footer spans the whole row as counted at construction; every other position
            // keeps the delegate's size.
            return loadMoreAdapter.isLoadMorePosition(position) ? spanCount : delegate.getSpanSize(position);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
