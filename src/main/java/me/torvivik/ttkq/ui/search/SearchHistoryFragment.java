/*
 * Shows saved search history and a hot-search area as clickable chips in two FlowLayouts, and
 * passes a tapped term to a HistoryListener. When the view is created, the fragment binds its
 * views, installs child click handlers, then loads history from SearchHistoryStore on an io
 * thread. It builds one TextView per entry on the main thread. Long-pressing a history chip and
 * confirming removes both the chip and the stored entry, while the clear icon removes everything
 * after confirmation. The load subscription is disposed in onDestroyView and before each new load.
 */
package me.torvivik.ttkq.ui.search;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.ui.FlowLayout;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.sdk.data.repository.SearchHistoryStore;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.base.BaseFragment;

public class SearchHistoryFragment extends BaseFragment {

    @BindView(R.id.fl_search_history)
    FlowLayout mHistoryFL;
    @BindView(R.id.fl_hot_search)
    FlowLayout mHotFL;

    /**
     * Subscription for the running history load. It is disposed before a reload and when the view
     * is destroyed, so a late result is not applied after teardown.
     */
    private Disposable disposable;
    /**
     * Optional. A selection made while this is null is dropped.
     */
    private HistoryListener historyListener;

    public static SearchHistoryFragment newInstance() {
        return new SearchHistoryFragment();
    }

    public void setHistoryListener(HistoryListener historyListener) {
        this.historyListener = historyListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_search_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the listener setup below, which uses mHistoryFL and mHotFL.
        ButterKnife.bind(this, view);

        mHistoryFL.setOnChildClickListener(new FlowLayout.OnChildClickAdapter() {
            @Override
            public void onChildClick(FlowLayout parent, View child, int index) {
                TextView childTV = (TextView) child;
                onHistoryItemSelected(childTV.getText());
            }

            @Override
            public boolean onChildLongClick(FlowLayout parent, final View child, final int index) {
                // Nothing is deleted until the user confirms. child and index are captured for the
                // positive button.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.confirm_delete_this_history)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TextView childTV = (TextView) child;
                                // The chip is removed by the position it had at long-press time,
                                // and the stored entry is removed by its text.
                                mHistoryFL.removeViewAt(index);
                                SearchHistoryStore.removeSearchHistory((String) childTV.getText());
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                return false;
            }
        });

        // Only onChildClick is overridden here, so hot-search chips just forward their text to the
        // listener.
        mHotFL.setOnChildClickListener(new FlowLayout.OnChildClickAdapter() {
            @Override
            public void onChildClick(FlowLayout parent, View child, int index) {
                TextView childTV = (TextView) child;
                onHistoryItemSelected(childTV.getText());
            }
        });

        // History is loaded last, so the click handlers are already in place when the chips
        // appear.
        loadHistory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Disposables.dispose(disposable);
    }

    void onHistoryItemSelected(CharSequence item) {
        if (historyListener != null) {
            historyListener.onSelected(item);
        }
    }

    @OnClick(R.id.iv_clear_history)
    void onClearHistory() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.confirm_delete_all_histories)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store is cleared first, then the chips, so both end up empty.
                        SearchHistoryStore.clearSearchHistory();
                        mHistoryFL.removeAllViews();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void loadHistory() {
        // Any earlier subscription is dropped first, so only the latest load can update the
        // layout.
        Disposables.dispose(disposable);
        disposable = SearchHistoryStore.loadSearchHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> historyList) throws Exception {
                        showHistory(historyList);
                    }

                    public void showHistory(List<String> historyList) {
                        Context context = getContext();
                        // getContext returns null once the fragment is detached, and in that case
                        // the result is ignored.
                        if (context == null) {
                            return;
                        }
                        // A null or empty list clears the layout. A non-empty list is appended
                        // after any chips that are already present.
                        if (CollectionUtils.isEmpty(historyList)) {
                            mHistoryFL.removeAllViews();
                        } else {
                            for (String item : historyList) {
                                TextView itemTV = new TextView(context);
                                // Each chip is a single line ending in an ellipsis, with 4dp
                                // converted to pixels as padding on every side.
                                itemTV.setLines(1);
                                itemTV.setEllipsize(TextUtils.TruncateAt.END);
                                itemTV.setText(item);
                                itemTV.setTextColor(getResources().getColor(R.color.textColorSecondary));
                                int padding = DensityUtils.dpToPx(4);
                                ViewCompat.setPaddingRelative(itemTV, padding, padding, padding, padding);
                                ViewCompat.setBackground(itemTV, AppCompatResources.getDrawable(context, R.drawable.bg_white_corner_4dp));
                                mHistoryFL.addView(itemTV);
                            }
                        }
                    }
                });
    }

    /**
     * Callback the host implements to receive the text of a tapped history or hot-search chip.
     */
    interface HistoryListener {
        void onSelected(CharSequence selected);
    }
}
