/*
 * Loads the home list screen's data and pushes it to the view. Banners, grid entries and the first
 * product page are fetched together on an I/O thread, and each is handed to its own view method on
 * the main thread. Later product pages are appended one request at a time. Each loader maps its
 * response to a placeholder TRUE so the three can merge into one stream, whose completion marks
 * the screen as ready. The page counter is shared: the first-page load resets it to 1, and
 * loadMore advances it only after a page arrives.
 */
package me.torvivik.ttkq.ui.home.list;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.ut.device.UTDevice;

import java.util.List;

import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.repository.AppVersionApi;
import me.torvivik.android.sdk.data.repository.ProductApi;
import me.torvivik.android.sdk.data.beans.config.HomeCarousel;
import me.torvivik.android.sdk.data.beans.config.HomeGrid;
import me.torvivik.android.sdk.data.beans.product.MaterialParams;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.product.ProductIds;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.ttkq.R;

public class HomeListPresenter extends HomeListContract.HomeListPresenter {

    /**
     * Subscription of the merged first load, held so detachView can cancel it.
     */
    private Disposable initDisposable;
    /**
     * Subscription of the latest next-page request; loadData and loadMore each cancel the previous
     * one before going on.
     */
    private Disposable pageDisposable;
    /**
     * Number of the last product page shown; loadMore asks for pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * Set to true when the merged first load completes without error; no code shown here sets it
     * back to false.
     */
    private boolean finished;

    /**
     * Reports whether a first load has completed; a load that ends in an error leaves the value
     * unchanged.
     */
    public boolean getFinished() {
        return finished;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling both requests keeps their callbacks from reaching the view after it is
        // detached.
        Disposables.dispose(initDisposable, pageDisposable);
    }

    /**
     * Fetches carousel entries and passes the response data straight to the view on the main
     * thread, then emits TRUE so the result can join the merge in loadData.
     */
    private Observable<Boolean> loadBanners() {
        return AppVersionApi.getHomeCarousels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseResp<List<HomeCarousel>>>() {
                    @Override
                    public void accept(BaseResp<List<HomeCarousel>> resp) throws Exception {
                        handleCarousels(resp);
                    }

                    public void handleCarousels(BaseResp<List<HomeCarousel>> resp) {
                        getView().showBanners(resp.getData());
                    }
                })
                .flatMap(new Function<BaseResp<List<HomeCarousel>>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(BaseResp<List<HomeCarousel>> resp) throws Exception {
                        return toTrueSingle(resp);
                    }

                    public ObservableSource<Boolean> toTrueSingle(BaseResp<List<HomeCarousel>> resp) {
                        return Observable.just(Boolean.TRUE);
                    }
                });
    }

    /**
     * Same shape as loadBanners, for the grid entries, which go to showEntries.
     */
    private Observable<Boolean> loadGridItems() {
        return AppVersionApi.getHomeGrids()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseResp<List<HomeGrid>>>() {
                    @Override
                    public void accept(BaseResp<List<HomeGrid>> resp) throws Exception {
                        handleGrids(resp);
                    }

                    public void handleGrids(BaseResp<List<HomeGrid>> resp) {
                        getView().showEntries(resp.getData());
                    }
                })
                .flatMap(new Function<BaseResp<List<HomeGrid>>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(BaseResp<List<HomeGrid>> resp) throws Exception {
                        return toTrueSingle(resp);
                    }

                    public ObservableSource<Boolean> toTrueSingle(BaseResp<List<HomeGrid>> resp) {
                        return Observable.just(Boolean.TRUE);
                    }
                });
    }

    /**
     * Builds the request for one product page: material id, device id type and value, the given
     * page number and a fixed page size of 20.
     */
    private MaterialParams createMaterialParams(int page) {
        MaterialParams params = new MaterialParams();
        params.setMaterialId(ProductIds.ID_6708);
        // utdid
        params.setDeviceType("UTDID");
        params.setDeviceValue(UTDevice.getUtdid(AppContext.getContext()));
        params.setPageNo(Long.valueOf(page));
        params.setPageSize(20L);
        return params;
    }

    /**
     * Always requests page 1, and on success resets pageIndex to 1, so the next loadMore asks for
     * page 2 even if more pages had been appended before a reload.
     */
    private Observable<Boolean> loadProducts() {
        return ProductApi.getMaterialProducts(createMaterialParams(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> resp) throws Exception {
                        handleProducts(resp);
                    }

                    public void handleProducts(BaseResp<List<ProductBody>> resp) {
                        pageIndex = 1;
                        getView().showProducts(resp.getData());
                    }
                })
                .flatMap(new Function<BaseResp<List<ProductBody>>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(BaseResp<List<ProductBody>> resp) throws Exception {
                        return toTrueSingle(resp);
                    }

                    public ObservableSource<Boolean> toTrueSingle(BaseResp<List<ProductBody>> resp) {
                        return Observable.just(Boolean.TRUE);
                    }
                });
    }

    @Override
    void loadData() {
        // Starts banners, grid and first product page together. Each part updates its own section
        // of the view as it arrives. The TRUE values they emit carry no data. A page request
        // still in flight belongs to the list this load replaces.
        Disposables.dispose(pageDisposable);
        // The second observeOn argument holds back an error until items already queued ahead of it
        // are delivered, so sections that arrived first are still handled before the empty
        // message.
        initDisposable = Observable.merge(loadBanners(), loadGridItems(), loadProducts())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onItemLoaded(aBoolean);
                    }

                    // Nothing to do here, because each section was already shown in its loader's
                    // doOnNext.
                    public void onItemLoaded(Boolean loaded) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadError(throwable);
                    }

                    // A failure in any one of the three sources ends the merged stream here, so
                    // showContent and finished are skipped even when other sections were already
                    // shown.
                    public void onLoadError(Throwable error) {
                        getView().showEmptyMessage("请求失败，请重试");
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        // Runs only after all three sources have completed without error.
                        getView().showContent();
                        finished = true;
                    }
                });
    }

    /**
     * Requests the page after the last one shown and appends it. pageIndex moves only on success,
     * so a failure is retried with the same page: with pageIndex 1, a failed request for page 2
     * leaves it at 1, and the next call asks for page 2 again. Cancelling the previous request
     * first means rapid calls keep only the newest.
     */
    @Override
    void loadMore() {
        Disposables.dispose(pageDisposable);
        // Kept final so the success callback records exactly the page it asked for, even if
        // pageIndex changes meanwhile.
        final int nextPage = pageIndex + 1;
        pageDisposable = ProductApi.getMaterialProducts(createMaterialParams(nextPage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> resp) throws Exception {
                        handleProducts(resp);
                    }

                    public void handleProducts(BaseResp<List<ProductBody>> resp) {
                        pageIndex = nextPage;
                        getView().appendProducts(resp.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadMoreFailed(throwable);
                    }

                    public void onLoadMoreFailed(Throwable error) {
                        // Turns the failure into a message for the view: onServerError formats the
                        // server's code into a retry string, and onError uses a network-error
                        // string.
                        CheckTransformers.handleResult(error, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onServerError(Object data, int code, String msg) {
                                String errMsg = AppContext.getString(R.string.service_error_please_retry, code);
                                getView().onLoadMoreError(errMsg);
                            }

                            @Override
                            public void onError(Throwable err) {
                                getView().onLoadMoreError(AppContext.getString(R.string.network_error_please_check_and_retry));
                            }
                        });
                    }
                });
    }
}
