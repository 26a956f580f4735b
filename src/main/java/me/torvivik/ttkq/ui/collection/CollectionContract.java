/*
 * Pairs the collection screen's view callbacks with its presenter. showProducts and showError
 * answer a first-page load, while appendProducts and showLoadMoreError answer a next-page load.
 */
package me.torvivik.ttkq.ui.collection;

import java.util.List;

import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface CollectionContract {

    interface CollectionView extends MvpView {

        void showProducts(List<ProductBody> products);

        void appendProducts(List<ProductBody> products);

        void showError(String message);

        void showLoadMoreError(String message);

    }


    abstract class CollectionPresenter extends BasePresenter<CollectionView> {

        abstract void loadFirstPage();

        abstract void loadNextPage();

    }

}
