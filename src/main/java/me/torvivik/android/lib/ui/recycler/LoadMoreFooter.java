/*
 * A list footer that shows one of five load states: a progress bar while loading, a message for
 * failure or no more data, a blank tappable text when ready, or nothing when gone. setStatus
 * stores the state and redraws at once, and tapping the text in the Ready or Failed state switches
 * to Loading and notifies the listener.
 */
package me.torvivik.android.lib.ui.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.torvivik.ttkq.R;

public final class LoadMoreFooter extends FrameLayout {
    private LoadMoreStatus status = LoadMoreStatus.Ready;
    private TextView statusText;
    private ProgressBar progressBar;
    private LoadMoreRecyclerView.OnLoadMoreListener loadMoreListener;

    public LoadMoreFooter(Context context) {
        super(context);
        setupViews(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Inflates the content into this view, then sets RecyclerView layout params so the footer
        // fills the list's width when used as an item.
        LayoutInflater.from(context).inflate(R.layout.lay_loadmore_footer, this, true);
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        statusText = findViewById(R.id.tv_status);
        progressBar = findViewById(R.id.pb_loading);
        statusText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while loading, after no more data and when gone, so the footer
                // cannot start a second load at once.
                if (status == LoadMoreStatus.Ready || status == LoadMoreStatus.Failed) {
                    setStatus(LoadMoreStatus.Loading);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public LoadMoreStatus getStatus() {
        return status;
    }

    public void setStatus(LoadMoreStatus status) {
        // Redraws immediately; updateView reads the current status, so it can also be called alone
        // to redraw.
        this.status = status;
        updateView();
    }

    public void updateView() {
        switch (status) {
            case Loading:
                progressBar.setVisibility(VISIBLE);
                statusText.setVisibility(GONE);
                break;
            case Failed:
                progressBar.setVisibility(GONE);
                statusText.setVisibility(VISIBLE);
                statusText.setText(R.string.load_failed_click_retry);
                break;
            case NoMore:
                progressBar.setVisibility(GONE);
                statusText.setVisibility(VISIBLE);
                statusText.setText(R.string.no_more_data);
                break;
            case Gone:
                progressBar.setVisibility(GONE);
                statusText.setVisibility(GONE);
                break;
            case Ready:
            // Ready and any unlisted value show an empty text, keeping the tap area visible
            // without a message.
            default:
                progressBar.setVisibility(GONE);
                statusText.setVisibility(VISIBLE);
                statusText.setText("");
                break;
        }
    }

    public void setOnLoadMoreListener(LoadMoreRecyclerView.OnLoadMoreListener l) {
        this.loadMoreListener = l;
    }

    public LoadMoreRecyclerView.OnLoadMoreListener getOnLoadMoreListener() {
        return loadMoreListener;
    }

    /**
     * Ready allows a new load, Loading blocks further ones until the caller sets another state,
     * and NoMore and Gone keep the footer from starting loads.
     */
    public enum LoadMoreStatus {
        Ready,
        Loading,
        Failed,
        NoMore,
        Gone
    }
}
