/*
 * Wraps the configuration service's three calls in deferred observables, each passed through
 * CheckTransformers.checkResult(). Nothing is sent until subscription, and each subscription
 * fetches the service from ApiClient and issues its own request.
 */
package me.torvivik.android.sdk.data.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.sdk.data.api.ConfigApi;
import me.torvivik.android.sdk.data.beans.config.AppVersion;
import me.torvivik.android.sdk.data.beans.config.HomeCarousel;
import me.torvivik.android.sdk.data.beans.config.HomeGrid;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;

/**
 * Server-side configuration: latest app version and the home page banners and grid.
 */
public final class AppVersionApi {

    private AppVersionApi() {
    }

    /**
     * Looked up on every call, so a client that ApiClient has rebuilt is picked up.
     */
    private static ConfigApi api() {
        return ApiClient.get(ConfigApi.class);
    }

    public static Observable<BaseResp<AppVersion>> getLatestAppVersion(String channel, String brand) {
        // Built once when the method is called, and every subscription reuses this map; a null
        // channel or brand is left out of the query altogether.
        final Map<String, Object> query = new HashMap<>();
        ApiClient.putIfNotNull(query, "channel", channel);
        ApiClient.putIfNotNull(query, "brand", brand);
        // defer delays both the ApiClient lookup and the request until subscription, so an
        // unsubscribed observable sends nothing and subscribing again sends a new request.
        return Observable.defer(new Callable<ObservableSource<BaseResp<AppVersion>>>() {
            @Override
            public ObservableSource<BaseResp<AppVersion>> call() {
                return api().getLatestAppVersion(query);
            }
        }).compose(CheckTransformers.<BaseResp<AppVersion>>checkResult());
    }

    /**
     * Same deferred pattern with no query; the reply's data is the whole banner list.
     */
    public static Observable<BaseResp<List<HomeCarousel>>> getHomeCarousels() {
        return Observable.defer(new Callable<ObservableSource<BaseResp<List<HomeCarousel>>>>() {
            @Override
            public ObservableSource<BaseResp<List<HomeCarousel>>> call() {
                return api().getHomeCarousels();
            }
        }).compose(CheckTransformers.<BaseResp<List<HomeCarousel>>>checkResult());
    }

    public static Observable<BaseResp<List<HomeGrid>>> getHomeGrids() {
        return Observable.defer(new Callable<ObservableSource<BaseResp<List<HomeGrid>>>>() {
            @Override
            public ObservableSource<BaseResp<List<HomeGrid>>> call() {
                return api().getHomeGrids();
            }
        }).compose(CheckTransformers.<BaseResp<List<HomeGrid>>>checkResult());
    }
}
