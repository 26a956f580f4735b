/*
 * Reads the browsing history from the app database in pages of 20. Each page becomes a list in
 * which a formatted date string comes before the first product of every day, and that list is
 * handed to the attached view on the main thread. loadHistories starts over at offset 0, loadMore
 * continues from page and deleted, and each successful deleteProduct increases deleted so that
 * later offsets skip no rows. Every query or delete runs on the io scheduler and keeps its own
 * Disposable, which is disposed before the work restarts and again when the view detaches.
 */
package me.torvivik.ttkq.ui.history;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.beans.db.HistoryProduct;
import me.torvivik.android.sdk.data.db.AppDatabase;
import me.torvivik.ttkq.util.Analytics;

class HistoryPresenter extends HistoryContract.AbstractHistoryPresenter {

    private final int pageSize = 20;
    /**
     * The number of pages already shown. A first load that returns rows resets it to 1, and each
     * non-empty extra page raises it.
     */
    private int page = 1;
    /**
     * Rows deleted since the first load; the rows after them have moved up by as many.
     */
    private int deleted;
    private Disposable loadDisposable;
    private Disposable moreDisposable;
    private Disposable deleteDisposable;
    private Disposable deleteAllDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Cancels any query or delete still running, so no callback reaches a detached view.
        Disposables.dispose(loadDisposable,
                moreDisposable,
                deleteDisposable,
                deleteAllDisposable);
    }

    @Override
    void loadMore(final HistoryProduct lastProduct) {
        // Drops any load-more still in flight, so only the newest request appends rows.
        Disposables.dispose(moreDisposable);
        // With 20 rows per page, page 1 gives offset 20 and page 2 gives offset 40, less the rows
        // deleted since.
        int offset = page * pageSize - deleted;
        // For example, with page 2 and three rows deleted, the offset is 2*20-3 = 37.
        moreDisposable = AppDatabase.getInstance(AppContext.getContext())
                .historyProductDao()
                .queryPage(offset, pageSize)
                .compose(withDateHeaders(lastProduct))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Object>>() {
                    @Override
                    public void accept(List<Object> historyProducts) throws Exception {
                        // page advances only when rows arrive; an error leaves it unchanged, so
                        // the next call asks for the same offset.
                        page++;
                        getView().appendHistories(historyProducts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        getView().onLoadMoreError("数据异常");
                        Analytics.reportError(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        Logger.d("Empty view history");
                        // No further rows: the rows shown stay, and load-more stops asking.
                        getView().appendHistories(null);
                    }
                });
    }

    @Override
    void deleteProduct(final HistoryProduct product) {
        // Cancels any earlier delete that is still pending before starting this one.
        Disposables.dispose(deleteDisposable);
        deleteDisposable = AppDatabase
                .getInstance(AppContext.getContext())
                .historyProductDao()
                .delete(product)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        // Counted only after the row is gone from the database; the next loadMore
                        // offset subtracts it.
                        deleted++;
                        getView().onProductDeleted(product);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Analytics.reportError(throwable);
                    }
                });
    }

    @Override
    void deleteAll() {
        // Cancels any earlier delete-all that is still pending.
        Disposables.dispose(deleteAllDisposable);
        deleteAllDisposable = AppDatabase
                .getInstance(AppContext.getContext())
                .historyProductDao()
                .deleteAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        getView().onAllDeleted();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Analytics.reportError(throwable);
                    }
                });
    }

    @Override
    void loadHistories() {
        // A fresh load cancels any previous first load, so an older result cannot overwrite a
        // newer one.
        Disposables.dispose(loadDisposable);
        loadDisposable = AppDatabase.getInstance(AppContext.getContext())
                .historyProductDao()
                .queryPage(0, pageSize)
                .compose(withDateHeaders(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Object>>() {
                    @Override
                    public void accept(List<Object> historyProducts) throws Exception {
                        Logger.d("Got view histories");
                        // Both are reset together, so the next loadMore asks for offset 1*20-0 =
                        // 20.
                        page = 1;
                        deleted = 0;
                        getView().showHistories(historyProducts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        getView().showError("数据异常");
                        Analytics.reportError(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        Logger.d("Empty view history");
                        page = 1;
                        getView().showHistories(null);
                    }
                });
    }

    // Inserts a formatted date string before the first product of each day
    private MaybeTransformer<List<HistoryProduct>, List<Object>> withDateHeaders(final HistoryProduct lastProduct) {
        return new MaybeTransformer<List<HistoryProduct>, List<Object>>() {
            @Override
            public MaybeSource<List<Object>> apply(Maybe<List<HistoryProduct>> upstream) {
                return upstream.map(new Function<List<HistoryProduct>, List<Object>>() {
                    // Each call to withDateHeaders builds its own formatter, so two queries never
                    // share one. The pattern gives year, two-digit month and two-digit day, each
                    // followed by its Chinese unit character.
                    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                    @Override
                    public List<Object> apply(List<HistoryProduct> products) throws Exception {
                        List<Object> items = new ArrayList<>();
                        boolean needDate;
                        HistoryProduct previousProduct;
                        for (int i = 0; i < products.size(); i++) {
                            needDate = false;
                            HistoryProduct product = products.get(i);
                            // The first row is compared with lastProduct, which is null on a first
                            // load, so that page always opens with a date. For example, rows on
                            // days A, A, B with lastProduct on day A give [p1, p2, date of B, p3].
                            if (i == 0) {
                                previousProduct = lastProduct;
                            } else {
                                previousProduct = products.get(i - 1);
                            }
                            Date currentDate = new Date(product.getCreateTime());
                            if (previousProduct == null) {
                                needDate = true;
                            } else {
                                Date previousDate = new Date(previousProduct.getCreateTime());
                                if (!isSameDay(currentDate, previousDate)) {
                                    needDate = true;
                                }
                            }
                            if (needDate) {
                                items.add(sdf.format(currentDate));
                            }
                            items.add(product);
                        }
                        return items;
                    }

                    // Compares day of month, month and year through Date's getters, which work in
                    // the default time zone. Comparing raw timestamps would treat two times on the
                    // same day as different.
                    private boolean isSameDay(Date current, Date previous) {
                        return current.getDate() == previous.getDate() &&
                                current.getMonth() == previous.getMonth() &&
                                current.getYear() == previous.getYear();
                    }
                });
            }
        };
    }
}
