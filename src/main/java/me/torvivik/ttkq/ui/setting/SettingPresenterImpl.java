/*
 * Measures and clears Glide's disk cache off the main thread for the settings view. Each operation
 * keeps its own Disposable, cancels its previous run before starting again and reports back on the
 * main thread. Failures are printed, sent to Analytics and shown to the view. detachView cancels
 * both operations.
 */
package me.torvivik.ttkq.ui.setting;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;

import java.util.concurrent.Callable;

import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.CacheUtils;
import me.torvivik.ttkq.config.AppGlideModule;
import me.torvivik.ttkq.util.Analytics;

public class SettingPresenterImpl extends SettingContract.SettingPresenter {

    private Disposable loadDisposable;
    private Disposable clearDisposable;

    @Override
    public void detachView() {
        super.detachView();
        Disposables.disposeAll(loadDisposable, clearDisposable);
    }

    @Override
    void loadCacheSize() {
        // A repeated call cancels the earlier lookup, so only the latest size reaches the view.
        Disposables.dispose(loadDisposable);
        loadDisposable = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The lookup runs inside fromCallable so that subscribeOn can move it onto the IO
                // scheduler.
                long size = AppGlideModule.getDiskCacheSize(AppContext.getContext());
                return CacheUtils.formatFileSize(size, true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        getView().showCacheSize(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        getView().showCacheError("获取文件大小失败");
                        Analytics.reportError(throwable);
                    }
                });
    }

    @Override
    void clearCache() {
        Disposables.dispose(clearDisposable);
        clearDisposable = Completable.fromAction(new Action() {
            @Override
            public void run() {
                // Glide requires clearDiskCache to run off the main thread, which is why it is
                // wrapped in a Completable subscribed on the IO scheduler.
                Glide.get(AppContext.getContext()).clearDiskCache();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        // A Completable finishes without a value, so the view is only told that
                        // clearing has ended.
                        getView().onCacheCleared();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        getView().showClearError("清理失败");
                        Analytics.reportError(throwable);
                    }
                });
    }
}
