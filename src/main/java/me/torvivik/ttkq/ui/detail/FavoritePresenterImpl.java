/*
 * Implements the favorite contract by calling ProductPidApi on the io scheduler and delivering
 * results to the attached FavoriteView on the Android main thread. Each operation keeps its own
 * Disposable, which is disposed before a new request replaces it and again in detachView. The
 * favorite field caches the last state the server confirmed: a load copies the collected flag, a
 * successful add sets it true and a successful remove sets it false. Failures leave it unchanged.
 * CheckTransformers.handleResult routes each error to either a code-prefixed service message or a
 * fixed network message.
 */
package me.torvivik.ttkq.ui.detail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.check.CheckTransformers.CheckCallback;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.sdk.data.repository.ProductPidApi;
import me.torvivik.android.sdk.data.beans.product.CollectedInfo;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

public class FavoritePresenterImpl extends FavoriteContract.FavoritePresenter {

    /**
     * There is one subscription per operation, so a load, an add and a remove can run at the same
     * time. A repeated call of one operation replaces only that operation's subscription.
     */
    private Disposable loadDisposable;
    private Disposable addDisposable;
    private Disposable removeDisposable;
    /**
     * Stays false until a load, add or remove succeeds. Changing it through setFavorite does not
     * notify the view.
     */
    private boolean favorite = false;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public void detachView() {
        // The base detach runs first. Then all three subscriptions are passed together to
        // Disposables.disposeAll, so requests still running when the view leaves are released in
        // one place.
        super.detachView();
        Disposables.disposeAll(loadDisposable, addDisposable, removeDisposable);
    }

    @Override
    void loadFavoriteStatus(String uid, String accessToken, Long productId) {
        // The previous load is passed to Disposables.dispose before the field is overwritten.
        // Without this, detachView could no longer reach it.
        Disposables.dispose(loadDisposable);
        // checkPid is subscribed on the io scheduler, and both consumers run on the main thread,
        // where the view may be touched.
        loadDisposable = ProductPidApi
                .checkPid(uid, accessToken, productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp<CollectedInfo>>() {
                    @Override
                    public void accept(BaseResp<CollectedInfo> infoBaseResp) throws Exception {
                        handleResponse(infoBaseResp);
                    }

                    private void handleResponse(BaseResp<CollectedInfo> resp) {
                        CollectedInfo info = resp.getData();
                        // The cached flag is set before the view is told, so isFavorite already
                        // matches what is shown. For example, a collected product gives favorite
                        // true and then setFavoriteState(true).
                        setFavorite(info.isCollected());
                        getView().setFavoriteState(isFavorite());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable t) {
                        // onServerError carries a server error code and is shown as a
                        // service error. Every other failure goes to onError and is shown as a
                        // network error.
                        CheckTransformers.handleResult(t, new CheckCallback() {
                            @Override
                            public void onServerError(Object o, int errorCode, String message) {
                                // For example, errorCode 500 is formatted as "500: " followed by
                                // the fixed service-failure text.
                                String errorMsg = String.format("%s: 服务异常，获取收藏状态失败", errorCode);
                                getView().showFavoriteStateError(errorMsg);
                            }

                            @Override
                            public void onError(Throwable t) {
                                String errorMsg = "网络异常，获取收藏状态失败";
                                getView().showFavoriteStateError(errorMsg);
                            }
                        });
                    }
                });
    }

    @Override
    void addFavorite(String uid, String accessToken, Long productId) {
        Disposables.dispose(addDisposable);

        addDisposable = ProductPidApi
                .addPid(uid, accessToken, productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp>() {
                    @Override
                    public void accept(BaseResp baseResp) throws Exception {
                        handleResponse(baseResp);
                    }

                    private void handleResponse(BaseResp resp) {
                        // Any success emission marks the product as a favorite; the response body
                        // is not inspected.
                        setFavorite(true);
                        getView().onAddFavoriteSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable t) {
                        CheckTransformers.handleResult(t, new CheckCallback() {
                            @Override
                            public void onServerError(Object o, int errorCode, String message) {
                                String errorMsg = String.format("%s: 服务异常，收藏失败", errorCode);
                                getView().showAddFavoriteError(errorMsg);
                            }

                            @Override
                            public void onError(Throwable t) {
                                String errorMsg = "网络异常，收藏失败";
                                getView().showAddFavoriteError(errorMsg);
                            }
                        });
                    }
                });
    }

    @Override
    void removeFavorite(String uid, String accessToken, Long productId) {
        // As with the other operations, the earlier remove is released before its field is
        // replaced.
        Disposables.dispose(removeDisposable);

        // removePids takes a list, so the single id is wrapped. A null productId still becomes one
        // null entry.
        List<Long> productIds = new ArrayList<>();
        productIds.add(productId);

        removeDisposable = ProductPidApi
                .removePids(uid, accessToken, productIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResp>() {
                    @Override
                    public void accept(BaseResp baseResp) throws Exception {
                        handleResponse(baseResp);
                    }

                    private void handleResponse(BaseResp resp) {
                        // A successful remove clears the cached flag before the view is notified,
                        // so isFavorite is already false inside onRemoveFavoriteSuccess.
                        setFavorite(false);
                        getView().onRemoveFavoriteSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable t) {
                        CheckTransformers.handleResult(t, new CheckCallback() {
                            @Override
                            public void onServerError(Object o, int errorCode, String message) {
                                String errorMsg = String.format("%s: 服务异常，取消收藏失败", errorCode);
                                getView().showRemoveFavoriteError(errorMsg);
                            }

                            @Override
                            public void onError(Throwable t) {
                                String errorMsg = "网络异常，取消收藏失败";
                                getView().showRemoveFavoriteError(errorMsg);
                            }
                        });
                    }
                });
    }
}
