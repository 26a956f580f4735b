/*
 * Exercises the SDK's data layer without any screen: captcha and product search calls against the
 * test server held by AppTestBase, the history DAO, the search history store and ProductBody's
 * Parcelable round trip. Every reactive call is subscribed on Schedulers.io() and then blocked on,
 * so each test reads its result in order on the test thread. The check helper turns a failed
 * request into the {data or error, code} pair that CheckTransformers.handleResult reports, so one
 * test can tell a server error code from a network failure. Small helpers build history rows,
 * collect page ids and compute the price a product is sold at.
 */
package me.torvivik.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.sdk.data.beans.account.Token;
import me.torvivik.android.sdk.data.beans.db.HistoryProduct;
import me.torvivik.android.sdk.data.beans.product.ProductBody;
import me.torvivik.android.sdk.data.beans.product.SearchParams;
import me.torvivik.android.sdk.data.beans.product.SortOrder;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.android.sdk.data.db.AppDatabase;
import me.torvivik.android.sdk.data.db.dao.HistoryProductDao;
import me.torvivik.android.sdk.data.repository.CaptchaApi;
import me.torvivik.android.sdk.data.repository.ProductApi;
import me.torvivik.android.sdk.data.repository.SearchHistoryStore;
import me.torvivik.ttkq.AppTestBase;
import me.torvivik.ttkq.account.AccountManager;

/** The rules of the data layer, against the server replacement. */
public class DataLayerTest extends AppTestBase {

    @Test
    public void serverErrorCodeReachesOnSuccessAndNetworkFailureOnError() {
        // 4000: wrong picture code for an unknown captcha session.
        Object[] result = check(CaptchaApi.sendSmsCaptcha("13800138000", "ABCD", "no-session"));
        // The server answers code 4000, which CheckTransformers routes to onServerError, so
        // result[1] holds the code and result[0] the response body.
        assertEquals(4000, result[1]);
        assertTrue(result[0] instanceof BaseResp);

        // With the server stopped the same request cannot connect, so handleResult calls onError
        // with the IOException and result[1] stays null.
        server.stop();
        server = null; // the next test starts a new one
        result = check(CaptchaApi.sendSmsCaptcha("13800138000", "ABCD", "no-session"));
        assertTrue(String.valueOf(result[0]), result[0] instanceof java.io.IOException);
    }

    @Test
    public void tokenExpiryIsInMilliseconds() throws InterruptedException {
        // A 1000 ms lifetime and a 1100 ms sleep expire the token only if the expiry is counted in
        // milliseconds; read as seconds it would still be valid.
        server.setTokenLifetimeMillis(1000);
        Token token = logIn("13800138000");
        assertTrue(token.isValid());
        assertNotNull(AccountManager.getToken());
        Thread.sleep(1100);
        // getToken() returns null once the token has expired, while getToken(false) still returns
        // the stored token with the same access token.
        assertNull(AccountManager.getToken());
        assertEquals(token.getAccessToken(), AccountManager.getToken(false).getAccessToken());
    }

    @Test
    public void searchParamsFiltersAndSortReachTheServer() {
        SearchParams params = new SearchParams();
        params.setKeyword("新款");
        // A page size of 100 is above the 60 products the server returns for this keyword, so one
        // page holds them all.
        params.setPageSize(100L);
        List<ProductBody> all = search(params);
        assertEquals(60, all.size());

        params.setHasCoupon(true);
        List<ProductBody> withCoupon = search(params);
        // The coupon filter must narrow the list strictly, and every product left must carry a
        // coupon amount.
        assertTrue(withCoupon.size() > 0 && withCoupon.size() < all.size());
        for (ProductBody p : withCoupon) {
            assertNotNull(p.getCouponAmount());
        }

        // Setting hasCoupon back to null removes that filter, so only the category and the sort
        // order apply to this search.
        params.setHasCoupon(null);
        params.setCategoryIds("10101");
        params.setSortOrder(SortOrder.Price_ASC);
        List<ProductBody> sorted = search(params);
        assertTrue(sorted.size() > 1);
        for (int i = 0; i < sorted.size(); i++) {
            assertEquals(10101L, (long) sorted.get(i).getLeafCatId());
            // Ascending order is checked on neighbours by finalPrice, the coupon price when there
            // is one.
            assertTrue(i == 0 || finalPrice(sorted.get(i - 1)) <= finalPrice(sorted.get(i)));
        }
        params.setSortOrder(SortOrder.Price_DES);
        // With the same category, the first product under Price_DES must cost more than the first
        // under Price_ASC, so the order really changed.
        assertTrue(finalPrice(search(params).get(0)) > finalPrice(sorted.get(0)));
    }

    @Test
    public void historyDaoPagesNewestFirstReplacesAndDeletes() {
        HistoryProductDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).historyProductDao();
        for (long id = 1; id <= 3; id++) {
            // Rows 1, 2 and 3 get createTime 1000, 2000 and 3000.
            dao.insert(history(id, id * 1000)).subscribeOn(Schedulers.io()).blockingAwait();
        }
        // Inserting id 1 again with createTime 4000 replaces its row, so the order by time becomes
        // 1 (4000), 3 (3000), 2 (2000).
        dao.insert(history(1, 4000)).subscribeOn(Schedulers.io()).blockingAwait(); // viewed again
        // Offset 0 with limit 2 gives [1, 3] and offset 2 gives [2]; only three rows exist, which
        // shows the second insert of id 1 replaced the first.
        assertEquals(Arrays.asList(1L, 3L), ids(dao, 0, 2));
        assertEquals(Arrays.asList(2L), ids(dao, 2, 2));

        // The row passed carries createTime 0, unlike the stored 3000, yet row 3 is removed, so
        // deletion matches by id.
        dao.delete(history(3, 0)).subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(Arrays.asList(1L, 2L), ids(dao, 0, 10));
        dao.deleteAll().subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(Arrays.asList(), ids(dao, 0, 10));
    }

    @Test
    public void productThroughAParcelKeepsItsSellerNick() {
        ProductBody product = new ProductBody();
        product.setSellerId(2200001011L);
        product.setSellerNick("轻语女装");
        product.setLeafCatName("连衣裙");
        Parcel parcel = Parcel.obtain();
        product.writeToParcel(parcel, 0);
        // Reading starts at the parcel's current position, which writing left at the end, so it is
        // reset to 0 first.
        parcel.setDataPosition(0);
        ProductBody copy = ProductBody.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The nick written with setSellerNick comes back through getShopName, and hasSeller holds
        // after the copy.
        assertEquals("轻语女装", copy.getShopName());
        assertTrue(copy.hasSeller());
        assertEquals("连衣裙", copy.getLeafCatName());
    }

    @Test
    public void searchHistoryIsNewestFirstWithoutDuplicates() {
        SearchHistoryStore.addSearchHistory("连衣裙");
        SearchHistoryStore.addSearchHistory("T恤");
        // A blank keyword is not stored, and adding "连衣裙" again moves it to the front instead of
        // adding a second entry.
        SearchHistoryStore.addSearchHistory("  ");
        SearchHistoryStore.addSearchHistory("连衣裙");
        assertEquals(Arrays.asList("连衣裙", "T恤"), SearchHistoryStore.loadSearchHistory().blockingFirst());
        SearchHistoryStore.removeSearchHistory("连衣裙");
        assertEquals(Arrays.asList("T恤"), SearchHistoryStore.loadSearchHistory().blockingFirst());
        SearchHistoryStore.clearSearchHistory();
        // After clearing, the first emitted history is empty.
        assertFalse(SearchHistoryStore.loadSearchHistory().blockingFirst().iterator().hasNext());
    }

    /** Runs the request and hands its error to the checker: {data or error, code}. */
    private static Object[] check(Observable<?> request) {
        final Object[] result = new Object[2];
        // test() subscribes and awaitDone waits up to 10 seconds; only the first error is taken,
        // and if the request ends without one, get(0) throws and the test fails.
        Throwable error = request.subscribeOn(Schedulers.io()).test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
        // handleResult calls exactly one of the callbacks, which fill result in place, so result
        // is final and shared with the anonymous class.
        CheckTransformers.handleResult(error, new CheckTransformers.CheckCallback() {
            @Override
            public void onServerError(Object data, int code, String msg) {
                result[0] = data;
                result[1] = code;
            }

            @Override
            public void onError(Throwable t) {
                result[0] = t;
            }
        });
        return result;
    }

    private static List<ProductBody> search(SearchParams params) {
        // blockingFirst waits for the first response and getData returns its product list.
        return ProductApi.searchProducts(params).subscribeOn(Schedulers.io()).blockingFirst().getData();
    }

    private static double finalPrice(ProductBody p) {
        // Prices are strings: the coupon price is used when the product has one, otherwise
        // couponZkPrice.
        return Double.parseDouble(p.getCouponPrice() != null ? p.getCouponPrice() : p.getCouponZkPrice());
    }

    private static HistoryProduct history(long id, long time) {
        HistoryProduct product = new HistoryProduct();
        product.setId(id);
        product.setTitle("商品" + id);
        product.setCreateTime(time);
        return product;
    }

    private static List<Long> ids(HistoryProductDao dao, int offset, int limit) {
        List<Long> ids = new ArrayList<>();
        // queryPage(offset, limit) returns one page of rows, newest first as the history test
        // shows, and only their ids are kept.
        for (HistoryProduct p : dao.queryPage(offset, limit).subscribeOn(Schedulers.io()).blockingGet()) {
            ids.add(p.getId());
        }
        return ids;
    }
}
