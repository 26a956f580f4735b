/*
 * Declares the search screen's MVP pair: the presenter loads a first page of products for given
 * search parameters and then further pages, and the view shows them or reports a first-page or
 * next-page error.
 */
package me.torvivik.ttkq.ui.search;

import java.util.List;

import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.product.SearchParams;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface SearchContract {

    public interface SearchView extends MvpView {

        void showError(String msg);

        void showLoadMoreError(String msg);

        void appendProducts(List<ProductBody> products);

        void showProductsPage(List<ProductBody> products, boolean hasMore);
    }

    public static abstract class SearchPresenter extends BasePresenter<SearchView> {

        abstract void loadFirstPage(SearchParams params);

        abstract void loadNextPage();
    }
}
