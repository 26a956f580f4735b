/*
 * Declares the similar-products contract: one load call on the presenter, answered with either a
 * product list or an error message.
 */
package me.torvivik.ttkq.ui.detail;

import java.util.List;

import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface SimilarProductsContract {

    interface SimilarProductsView extends MvpView {

        void showSimilarProducts(List<ProductBody> products);

        void showError(String error);

    }

    abstract class SimilarProductsPresenter extends BasePresenter<SimilarProductsView> {

        abstract void loadSimilarProducts();
    }
}
