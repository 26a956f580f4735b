/*
 * Pairs the history screen's callbacks with the presenter steps that drive them: the presenter
 * loads pages and deletes rows, then reports each result back through one of the view methods.
 */
package me.torvivik.ttkq.ui.history;

import java.util.List;

import me.torvivik.android.sdk.data.beans.db.HistoryProduct;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface HistoryContract {

    interface HistoryView extends MvpView {
        /**
         * The list mixes HistoryProduct rows with date header strings; null stands for no rows.
         */
        void showHistories(List<Object> histories);

        void showError(String error);

        void appendHistories(List<Object> histories);

        void onLoadMoreError(String error);

        void onProductDeleted(HistoryProduct product);

        void onAllDeleted();
    }

    abstract class AbstractHistoryPresenter extends BasePresenter<HistoryView> {

        abstract void loadHistories();

        /**
         * lastProduct is the last row already shown, which decides whether the new page opens with
         * a date header.
         */
        abstract void loadMore(HistoryProduct lastProduct);

        abstract void deleteProduct(HistoryProduct product);

        abstract void deleteAll();
    }
}
