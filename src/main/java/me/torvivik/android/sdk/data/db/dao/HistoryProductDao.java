/*
 * Reactive contract for the browse-history table, implemented by HistoryProductDaoImpl; every call
 * returns a deferred operation instead of touching the database.
 */
package me.torvivik.android.sdk.data.db.dao;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import me.torvivik.android.sdk.data.beans.db.HistoryProduct;

/**
 * Browse history. Nothing runs until the returned Completable or Maybe is subscribed, off the main
 * thread.
 */
public interface HistoryProductDao {

    /**
     * A row with the same id is replaced, so viewing a product again moves it to the top.
     */
    Completable insert(HistoryProduct product);

    /**
     * Deletes the row with the product's id.
     */
    Completable delete(HistoryProduct product);

    /**
     * Removes every row in one statement, leaving the table itself in place and empty.
     */
    Completable deleteAll();

    /**
     * Newest first (created_at descending).
     */
    Maybe<List<HistoryProduct>> queryPage(int offset, int limit);
}
