/*
 * Declares the contract between the material product screen and its presenter. The presenter loads
 * the first or the next page. The view replaces or extends the list with the result, or shows an
 * error either for the whole screen or for the load-more footer.
 */
package me.torvivik.ttkq.ui.material;

import java.util.List;

import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface MaterialContract {
    interface MaterialView extends MvpView {
        void showProducts(List<ProductBody> products);

        void appendProducts(List<ProductBody> products);

        void showError(String errorMsg);

        void showLoadMoreError(String errorMsg);
    }

    abstract class MaterialPresenter extends BasePresenter<MaterialView> {
        public abstract void loadFirstPage();

        public abstract void loadNextPage();
    }
}
