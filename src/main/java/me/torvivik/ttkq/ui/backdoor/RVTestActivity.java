/*
 * A test screen for RecyclerView updates. A list of text rows in an in-memory adapter can be
 * reset, grown from the top, or rewritten on a repeating timer, and each action is followed by a
 * different kind of change notification. Every handler and timer tick runs on the main thread, and
 * all of them share the adapter's item list and changeCount. Both timed loops and the stop button
 * first clear the single Handler, so at most one loop runs at a time.
 */
package me.torvivik.ttkq.ui.backdoor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.lib.ui.recycler.RecyclerViewHolder;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.base.ClipboardActivity;

public class RVTestActivity extends ClipboardActivity {
    /**
     * One row: number fills the first column, and price is the text changeItems rewrites.
     */
    static class RVTestItem {
        int number;

        String price;
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * A raw Adapter type; every holder comes from onCreateHolder as a RecyclerViewHolder, which is
     * what lets the cast in onBindViewHolder succeed.
     */
    static class RVTestAdapter extends RecyclerView.Adapter {

        /**
         * The activity changes this list directly, so each change needs a matching notify call or
         * the view shows stale rows.
         */
        final List<RVTestItem> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindHolder((RecyclerViewHolder) holder, position);
        }

        public RecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent only
            // supplies layout params.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rv_test, parent, false);
            return new RecyclerViewHolder(view);
        }

        public void onBindHolder(RecyclerViewHolder holder, int position) {
            final RVTestItem item = items.get(position);
            final TextView number = holder.getView(R.id.tv_no);
            final TextView price = holder.getView(R.id.tv_price);
            final TextView volume = holder.getView(R.id.tv_volume);

            // Appending an empty string passes a String, because setText with a bare int would be
            // taken as a resource id.
            number.setText(item.number + "");
            price.setText(item.price);
            // The volume column always shows the same literal text.
            volume.setText("volume");
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    final RVTestAdapter adapter = new RVTestAdapter();
    /**
     * Incremented on each add and each timer tick; its value goes into every price string.
     */
    int changeCount = 0;

    /**
     * Bound to the main looper so posted runnables can touch the adapter and the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rv_test);
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // With no item animator, change notifications redraw rows in place without cross-fades.
        recyclerView.setItemAnimator(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fast refresh loop left running ends with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.btn_refresh)
    void onRefresh() {
        // Resets the list to 30 rows numbered 0 to 29 and redraws all of them.
        adapter.items.clear();
        for (int i = 0; i < 30; i++) {
            final RVTestItem item = new RVTestItem();
            item.number = i;
            item.price = "foo";
            adapter.items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_add)
    void onAdd() {
        // Existing rows get new prices before the insert, and notifyChangedFromFirstVisible
        // reports that change afterward.
        changeCount++;
        changeItems();

        final List<RVTestItem> items = adapter.items;
        // Between 1 and 100 rows are added at index 0; with 30 rows and addCount 3, the new rows
        // are numbered 30, 31 and 32, and the list then starts 32, 31, 30, 0.
        final int addCount = new Random().nextInt(100) + 1;
        for (int i = 0; i < addCount; i++) {
            RVTestItem item = new RVTestItem();
            item.number = items.size();
            item.price = "foo";
            items.add(0, item);
        }

        Logger.log("addCount:%s", addCount);
        // A single range insert at position 0 covers the whole batch, matching where the rows
        // went.
        adapter.notifyItemRangeInserted(0, addCount);

        notifyChangedFromFirstVisible();
    }

    // Rewrites every item's text with the current change count.
    private void changeItems() {
        final List<RVTestItem> items = adapter.items;
        for (int i = 0; i < items.size(); i++) {
            final RVTestItem item = items.get(i);
            // With changeCount 3, every row's price becomes "changed:3" while its number stays the
            // same.
            item.price = "changed:" + changeCount;
            items.set(i, item);
        }
    }

    @OnClick(R.id.btn_refresh_fast)
    void onFastRefresh() {
        // Stops a loop that either fast-refresh button already started, so taps never stack loops.
        handler.removeCallbacksAndMessages(null);

        final int interval = 100;
        // The first tick runs as soon as the main thread reaches it, and later ticks follow every
        // interval.
        handler.post(new Runnable() {
            @Override
            public void run() {
                changeCount++;
                changeItems();

                notifyChangedFromFirstVisible();
                // Reposts itself every 100 ms. Only a removeCallbacksAndMessages call, from the
                // stop button or onDestroy, ends the loop.
                handler.postDelayed(this, interval);
            }
        });
    }

    @OnClick(R.id.btn_refresh_fast_2)
    void onFastRefresh2() {
        handler.removeCallbacksAndMessages(null);

        final int interval = 100;
        handler.post(new Runnable() {
            @Override
            public void run() {
                changeCount++;
                changeItems();

                // Differs from onFastRefresh only in that it notifies every row with
                // notifyDataSetChanged rather than a range from the first visible row.
                adapter.notifyDataSetChanged();
                handler.postDelayed(this, interval);
            }
        });
    }

    @OnClick(R.id.btn_stop)
    void onStopRefresh() {
        // Removes every pending callback, which ends whichever loop is running.
        handler.removeCallbacksAndMessages(null);
    }

    private void notifyChangedFromFirstVisible() {
        final LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        final int firstVisiblePosition = lm.findFirstVisibleItemPosition();
        Logger.log("firstVisiblePosition:%s", firstVisiblePosition);
        // The range always spans 100 positions; when the first visible row is 12, rows 12 to 111
        // are marked changed.
        adapter.notifyItemRangeChanged(firstVisiblePosition, 100);
    }
}
