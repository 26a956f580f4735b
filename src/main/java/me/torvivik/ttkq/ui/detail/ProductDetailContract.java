/*
 * Declares the product detail screen's contract. The presenter loads product info, description
 * images and the shop, searches for the same product, creates a tpwd string and records browsing
 * history, and reports results through ProductDetailView.
 */
package me.torvivik.ttkq.ui.detail;

import java.util.List;

import me.torvivik.android.sdk.data.beans.product.ImageInfo;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.product.ShopInfo;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface ProductDetailContract {

    /**
     * Every callback has an empty default body, so a view overrides only the ones it uses. Results
     * for callbacks it does not override are dropped without effect.
     */
    interface ProductDetailView extends MvpView {

        default void showProductDesc(List<ImageInfo> images) {
        }

        default void showProductInfo(ProductBody productBody) {
        }

        default void showShop(ShopInfo info) {
        }

        default void showSearchedProduct(ProductBody productBody) {
        }

        default void showProductNotFound(String message) {
        }

        default void showPassword(String tpwd) {
        }

        default void showProductInfoError(String errorMsg) {
        }

        default void showPasswordError(String errorMsg) {
        }

        default void showDetailError(String errorMsg) {
        }

        default void showShopError(String errorMsg) {
        }
    }

    /**
     * The operations are package-private, so only code in this package can start them.
     */
    abstract class ProductDetailPresenter extends BasePresenter<ProductDetailView> {

        abstract void loadProductDesc(Long productId);

        abstract void loadShop(Long sellerId, String shopName);

        abstract void loadProductInfo(ProductBody product);

        abstract void findSameProduct(ProductBody product);

        abstract void generatePassword(ProductBody productBody);

        abstract void addBrowsingHistory(ProductBody productBody);
    }
}
