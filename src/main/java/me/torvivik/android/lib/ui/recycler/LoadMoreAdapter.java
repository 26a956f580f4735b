/*
 * Wraps another adapter and appends one extra item at the end, a LoadMoreFooter that shows the
 * loading status. Wrapped positions map one to one because the footer always sits after them,
 * which lets the observer proxy relay the wrapped adapter's change events with unchanged
 * positions. Status is held here and pushed into the footer on creation and on each bind;
 * updateStatus also rebinds the footer so the change shows.
 */
package me.torvivik.android.lib.ui.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

class LoadMoreAdapter extends RecyclerView.Adapter {
    /**
     * Reserved view type for the footer; a wrapped adapter returning this value would have its
     * items built as footers.
     */
    private final int loadMoreViewType = Integer.MAX_VALUE;
    private RecyclerView.Adapter wrappedAdapter;
    private LoadMoreRecyclerView.OnLoadMoreListener loadMoreListener;
    /**
     * Only stored here; LoadMoreRecyclerView reads it to decide whether scrolling starts a load.
     */
    private boolean loadMoreEnabled = true;
    private LoadMoreFooter.LoadMoreStatus status = LoadMoreFooter.LoadMoreStatus.Ready;
    private final AdapterDataObserverProxy observerProxy = new AdapterDataObserverProxy(this);

    void setWrappedAdapter(RecyclerView.Adapter adapter) {
        // The adapter replaced stops forwarding its changes.
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(observerProxy);
        }
        wrappedAdapter = adapter;
        if (wrappedAdapter != null) {
            wrappedAdapter.registerAdapterDataObserver(observerProxy);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            return loadMoreViewType;
        }
        return wrappedAdapter != null ? wrappedAdapter.getItemViewType(position) : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == loadMoreViewType) {
            LoadMoreFooter loadMoreFooter = new LoadMoreFooter(parent.getContext());
            // A tap on the footer marks the load in progress here too, so a later bind does not
            // reset the footer to the old status, then calls the listener.
            loadMoreFooter.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    status = LoadMoreFooter.LoadMoreStatus.Loading;
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
            // Status at creation time; onBindViewHolder refreshes it on every bind.
            loadMoreFooter.setStatus(status);
            return new RecyclerViewHolder(loadMoreFooter);
        } else if (wrappedAdapter != null) {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        } else {
            // Reached only with no wrapped adapter, when the footer is the sole item and its type
            // the only one expected.
            throw new IllegalStateException("Illegal viewType:" + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == loadMoreViewType) {
            LoadMoreFooter loadMoreFooter = (LoadMoreFooter) holder.itemView;
            loadMoreFooter.setStatus(status);
        } else if (wrappedAdapter != null) {
            // Goes through the wrapped adapter's public bindViewHolder entry, so its own
            // bookkeeping runs before its onBindViewHolder.
            wrappedAdapter.bindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the wrapped count; with no wrapped adapter the list holds just the footer.
        return wrappedAdapter != null ? wrappedAdapter.getItemCount() + 1 : 1;
    }

    void setOnLoadMoreListener(LoadMoreRecyclerView.OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    LoadMoreRecyclerView.OnLoadMoreListener getOnLoadMoreListener() {
        return loadMoreListener;
    }

    void setStatus(LoadMoreFooter.LoadMoreStatus status) {
        // Unlike updateStatus, this sends no change notice, so the footer shows the new status
        // only at its next bind.
        this.status = status;
    }

    LoadMoreFooter.LoadMoreStatus getStatus() {
        return status;
    }

    void updateStatus(LoadMoreFooter.LoadMoreStatus newStatus) {
        status = newStatus;
        // Rebinding the last position makes the footer show the new status.
        notifyItemChanged(getItemCount() - 1);
    }

    RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    boolean isLoadMorePosition(int position) {
        // True only for the last position; e.g. with 10 wrapped items the footer is position 10.
        return getItemCount() == position + 1;
    }

    // Forwards changes of the wrapped adapter to this adapter
    static class AdapterDataObserverProxy extends RecyclerView.AdapterDataObserver {

        private final RecyclerView.Adapter adapter;

        AdapterDataObserverProxy(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount,
                                       Object payload) {
            adapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            adapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }
}
