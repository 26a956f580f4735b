/*
 * Sets the contract between the featured home list view and its presenter. The view receives
 * banners, grid entries and products for a full load, then either content or an empty message. For
 * paging it receives appended products or a paging error. loadData and loadMore on the presenter
 * start the two kinds of request.
 */
package me.torvivik.ttkq.ui.home.list;

import java.util.List;

import me.torvivik.android.sdk.data.beans.config.HomeCarousel;
import me.torvivik.android.sdk.data.beans.config.HomeGrid;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface HomeListContract {
  interface HomeListView extends MvpView {
    void showBanners(List<HomeCarousel> items);

    void showEntries(List<HomeGrid> items);

    void showProducts(List<ProductBody> items);

    void showContent();

    void showEmptyMessage(String message);

    void appendProducts(List<ProductBody> items);

    void onLoadMoreError(String message);
  }
  /**
   * The abstract methods are package-private, so only classes in this package can start loads.
   */
  abstract class HomeListPresenter extends BasePresenter<HomeListView> {
    abstract void loadData();

    abstract void loadMore();
  }
}
