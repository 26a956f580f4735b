package me.torvivik.ttkq.ui.home.list;

import b.a.ab;
import b.a.ag;
import b.a.c.c_2;
import b.a.f.g;
import b.a.f.h;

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
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.ttkq.R;

public class HomeListPresenter extends HomeListContract.Presenter {

    private c_2 initDisposable;
    private c_2 pageDisposable;
    private int pageIndex = 1;
    private boolean finished;

    public boolean getFinished() {
        return finished;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposes both the initial load and any page request, so neither callback reaches a
        // detached view.
        Disposables.dispose(initDisposable, pageDisposable);
    }

    private ab<Boolean> loadBanners() {
        return AppVersionApi.getHomeCarousels()
                .c(b.a.m.b_2.b())
                .a(b.a.a.b.a_2.a())
                .g(new g<BaseResp<List<HomeCarousel>>>() {
                    @Override
                    public void accept(BaseResp<List<HomeCarousel>> resp) throws Exception {
                        handleCarousels(resp);
                    }

                    public void handleCarousels(BaseResp<List<HomeCarousel>> resp) {
                        ((HomeListContract.View) getView()).showBanners(resp.getData());
                    }
                })
                .o(new h<BaseResp<List<HomeCarousel>>, ag<Boolean>>() {
                    @Override
                    public ag<Boolean> apply(BaseResp<List<HomeCarousel>> resp) throws Exception {
                        return toTrueSingle(resp);
                    }

                    public ag<Boolean> toTrueSingle(BaseResp<List<HomeCarousel>> resp) {
                        return ab.a(Boolean.TRUE);
                    }
                });
    }

    private ab<Boolean> loadGridItems() {
        return AppVersionApi.getHomeGrids()
                .c(b.a.m.b_2.b())
                .a(b.a.a.b.a_2.a())
                .g(new g<BaseResp<List<HomeGrid>>>() {
                    @Override
                    public void accept(BaseResp<List<HomeGrid>> resp) throws Exception {
                        handleGrids(resp);
                    }

                    public void handleGrids(BaseResp<List<HomeGrid>> resp) {
                        ((HomeListContract.View) getView()).showEntries(resp.getData());
                    }
                })
                .o(new h<BaseResp<List<HomeGrid>>, ag<Boolean>>() {
                    @Override
                    public ag<Boolean> apply(BaseResp<List<HomeGrid>> resp) throws Exception {
                        return toTrueSingle(resp);
                    }

                    public ag<Boolean> toTrueSingle(BaseResp<List<HomeGrid>> resp) {
                        return ab.a(Boolean.TRUE);
                    }
                });
    }

    /**
     * Builds the request for one page of material 6708: 20 items per page, keyed to this device's
     * UTDID.
     */
    private MaterialParams createMaterialParams(int page) {
        MaterialParams params = new MaterialParams();
        params.setMaterialId(6708L);
        // utdid
        params.setDeviceType("UTDID");
        params.setDeviceValue(UTDevice.getUtdid(AppContext.getContext()));
        params.setPageNo(Long.valueOf(page));
        params.setPageSize(20L);
        return params;
    }

    /**
     * Loads only page 1. On success it resets pageIndex to 1, so a full reload restarts paging
     * from the first page.
     */
    private ab<Boolean> loadProducts() {
        return ProductApi.getMaterialProducts(createMaterialParams(1))
                .c(b.a.m.b_2.b())
                .a(b.a.a.b.a_2.a())
                .g(new g<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> resp) throws Exception {
                        handleProducts(resp);
                    }

                    public void handleProducts(BaseResp<List<ProductBody>> resp) {
                        // Reset here, when the first page is shown, so the next loadMore asks for
                        // page 2.
                        pageIndex = 1;
                        ((HomeListContract.View) getView()).showProducts(resp.getData());
                    }
                })
                .o(new h<BaseResp<List<ProductBody>>, ag<Boolean>>() {
                    @Override
                    public ag<Boolean> apply(BaseResp<List<ProductBody>> resp) throws Exception {
                        return toTrueSingle(resp);
                    }

                    public ag<Boolean> toTrueSingle(BaseResp<List<ProductBody>> resp) {
                        return ab.a(Boolean.TRUE);
                    }
                });
    }

    @Override
    void loadData() {
        // Starts banners, grid and first product page together. Each part updates its own section
        // of the view as it arrives. The TRUE values they emit carry no data.
        initDisposable = ab.d(loadBanners(), loadGridItems(), loadProducts())
                .a(b.a.a.b.a_2.a(), true)
                .b(new g<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onItemLoaded(aBoolean);
                    }

                    public void onItemLoaded(Boolean loaded) {
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadError(throwable);
                    }

                    public void onLoadError(Throwable error) {
                        // A failure in any of the three parts shows one generic retry message for
                        // the whole screen.
                        getView().showError("请求失败，请重试");
                    }
                }, new b.a.f.a_2() {
                    @Override
                    public void a() {
                        // finished is set only here and is never cleared, so getFinished stays
                        // true after the first complete load.
                        getView().showContent();
                        finished = true;
                    }
                });
    }

    @Override
    void loadMore() {
        // Drops any page request still running, so only one page request is live and pageIndex
        // cannot be moved by two requests at once.
        Disposables.dispose(pageDisposable);
        // nextPage is fixed when the request starts. pageIndex moves only on success, so after a
        // failure the same page is requested again. For example, with pageIndex 3, page 4 is
        // requested, and pageIndex becomes 4 only if it arrives.
        final int nextPage = pageIndex + 1;
        pageDisposable = ProductApi.getMaterialProducts(createMaterialParams(nextPage))
                .c(b.a.m.b_2.b())
                .a(b.a.a.b.a_2.a())
                .b(new g<BaseResp<List<ProductBody>>>() {
                    @Override
                    public void accept(BaseResp<List<ProductBody>> resp) throws Exception {
                        handleProducts(resp);
                    }

                    public void handleProducts(BaseResp<List<ProductBody>> resp) {
                        pageIndex = nextPage;
                        ((HomeListContract.View) getView()).appendProducts(resp.getData());
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadMoreFailed(throwable);
                    }

                    public void onLoadMoreFailed(Throwable error) {
                        // A failure that carries a result code is shown with that code in the
                        // message. Any other failure is shown as a network problem.
                        CheckTransformers.handleResult(error, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onSuccess(Object data, int code, String msg) {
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
