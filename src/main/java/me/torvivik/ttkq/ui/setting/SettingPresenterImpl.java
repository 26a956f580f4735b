package me.torvivik.ttkq.ui.setting;

import b.a.a.b.a_2;
import b.a.ab;
import b.a.c.c_2;
import b.a.f.g;

import com.bumptech.glide.e_2;

import java.util.concurrent.Callable;

import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.CacheUtils;
import me.torvivik.ttkq.config.AppGlideModule;
import me.torvivik.ttkq.util.Analytics;

/**
 * Measures and clears the image cache, with at most one request of each kind tracked at a time.
 */
public class SettingPresenterImpl extends SettingContract.SettingPresenter {

    private c_2 loadDisposable;
    private c_2 clearDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Both requests are dropped on detach so that late results never reach a view that is
        // gone.
        Disposables.disposeAll(loadDisposable, clearDisposable);
    }

    @Override
    void loadCacheSize() {
        // A repeated size load replaces the one in progress.
        Disposables.dispose(loadDisposable);
        loadDisposable = ab.c(new Callable<String>() {
            @Override
            public String call() throws Exception {
                long size = AppGlideModule.a(AppContext.getContext());
                // The size comes back as formatted text, so the view only has to display it.
                return CacheUtils.formatFileSize(size, true);
            }
        }).c(b.a.m.b_2.b())
                .a(a_2.a())
                .b(new g<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        getView().showCacheSize(s);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Any failure is shown with one fixed message and also reported.
                        getView().showCacheError("获取文件大小失败");
                        Analytics.reportError(throwable);
                    }
                });
    }

    @Override
    void clearCache() {
        // A new clear drops the callbacks of any earlier clear that is still tracked.
        Disposables.dispose(clearDisposable);
        clearDisposable = b.a.c_2.a(new b.a.f.a_2() {
            @Override
            public void a() {
                e_2.b(AppContext.getContext()).h();
            }
        }).b(b.a.m.b_2.b())
                .a(a_2.a())
                .a(new b.a.f.a_2() {
                    @Override
                    public void a() {
                        getView().onCacheCleared();
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        getView().showClearError("清理失败");
                        Analytics.reportError(throwable);
                    }
                });
    }
}
