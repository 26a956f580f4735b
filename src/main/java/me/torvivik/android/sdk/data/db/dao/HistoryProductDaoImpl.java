/*
 * Implements the browse-history DAO by hand over a RoomDatabase. The constructor builds three
 * reusable SQL helpers tied to that database. Each public method wraps one of them in a Callable,
 * so the SQL runs only when the returned Completable or Maybe is subscribed. Writes open a
 * transaction, mark it successful only after the statement has run, and always end it in finally,
 * so a thrown error rolls back. Reads map each cursor row into a HistoryProduct by column name,
 * turning SQL NULLs into nulls and the small_images text back into a list.
 */
package me.torvivik.android.sdk.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import me.torvivik.android.sdk.data.beans.db.HistoryProduct;
import me.torvivik.android.sdk.data.db.JsonUtil;

/**
 * Hand-written in the shape Room generates for HistoryProductDao: insert with REPLACE, delete by
 * primary key, delete all, and a newest-first page query. small_images is kept as a JSON array
 * through JsonUtil.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryProductDaoImpl implements HistoryProductDao {
    // Every helper and transaction goes through this one database.
    private final RoomDatabase __db;

    // Holds the INSERT OR REPLACE statement and reuses it across inserts on this database.
    private final EntityInsertionAdapter<HistoryProduct> __insertionAdapterOfHistoryProduct;

    // Binds only the id, so deletion depends on the primary key alone and ignores the other
    // fields.
    private final EntityDeletionOrUpdateAdapter<HistoryProduct> __deletionAdapterOfHistoryProduct;

    // Shared statement handed out by acquire and returned by release; deleteAll must pair the two
    // calls.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HistoryProductDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The adapters here only hold SQL text and binding logic; nothing touches the database
        // until a method's Callable runs.
        this.__insertionAdapterOfHistoryProduct = new EntityInsertionAdapter<HistoryProduct>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a second insert with the same id delete the old row and write
                // the new one, so a revisited product gets its new created_at. The column list
                // fixes the placeholder order that bind must follow.
                return "INSERT OR REPLACE INTO `history_product` (`id`,`title`,`description`,`sale_count`,`reserve_price`,`coupon_zk_price`,`pic_url`,`white_image`,`small_images`,`product_url`,`user_type`,`seller_id`,`shop_title`,`cat_id`,`root_cat_id`,`root_cat_name`,`leaf_cat_id`,`leaf_cat_name`,`created_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryProduct value) {
                // Indexes are 1-based and follow the column list: id is 1, title 2, and so on up
                // to created_at at 19. Each field binds NULL when it is null, because bindLong and
                // bindString need a real value.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                if (value.getSaleCount() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getSaleCount());
                }
                if (value.getReservePrice() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getReservePrice());
                }
                if (value.getCouponZkPrice() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCouponZkPrice());
                }
                if (value.getPicUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPicUrl());
                }
                if (value.getWhiteImage() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getWhiteImage());
                }
                // A null list binds NULL; otherwise the list becomes JSON text. _tmp is checked
                // again, so a null result from JsonUtil.toJson also binds NULL.
                final String _tmp = value.getSmallImages() == null ? null : JsonUtil.toJson(value.getSmallImages());
                if (_tmp == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp);
                }
                if (value.getProductUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getProductUrl());
                }
                if (value.getUserType() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getUserType());
                }
                if (value.getSellerId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getSellerId());
                }
                if (value.getShopTitle() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getShopTitle());
                }
                if (value.getCatId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getCatId());
                }
                if (value.getRootCatId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getRootCatId());
                }
                if (value.getRootCatName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getRootCatName());
                }
                if (value.getLeafCatId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getLeafCatId());
                }
                if (value.getLeafCatName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getLeafCatName());
                }
                // A null createTime binds NULL, and SQLite sorts NULLs last under DESC, so such
                // rows come after all dated rows in queryPage.
                if (value.getCreateTime() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getCreateTime());
                }
            }
        };
        // Built like the insertion adapter but for deletes; handle binds one product and runs the
        // statement.
        this.__deletionAdapterOfHistoryProduct = new EntityDeletionOrUpdateAdapter<HistoryProduct>(__db) {
            @Override
            public String createQuery() {
                // Matches by primary key only; an id that is not in the table deletes nothing and
                // raises no error.
                return "DELETE FROM `history_product` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryProduct value) {
                // A null id binds NULL, and id = NULL is never true in SQL, so such a call deletes
                // no row.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause and no parameters, so the statement needs no binding and can be
                // reused as is.
                return "DELETE FROM history_product";
            }
        };
    }

    @Override
    public Completable insert(final HistoryProduct product) {
        // fromCallable defers the work to subscription and turns a thrown exception into onError;
        // Completable ignores the callable's null return.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The insert runs inside this transaction; setTransactionSuccessful must come
                // after it, or endTransaction rolls the insert back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfHistoryProduct.insert(product);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    // Runs even when the insert throws; without the success mark the transaction
                    // rolls back, and the exception then reaches the subscriber.
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable delete(final HistoryProduct product) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds the id and runs the DELETE; deleting a row that is already gone
                    // changes nothing.
                    __deletionAdapterOfHistoryProduct.handle(product);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    // Always ends the transaction, and commits only if the success mark was
                    // reached.
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable deleteAll() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Acquired before the transaction begins; acquire returns the cached statement, or
                // a fresh one while another call holds it.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    // The count of removed rows is discarded; on an empty table this simply
                    // removes zero rows.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    // Released after the transaction ends, even on failure, so the cached
                    // statement is free for the next deleteAll.
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        });
    }

    @Override
    public Maybe<List<HistoryProduct>> queryPage(final int offset, final int limit) {
        // Maybe.fromCallable emits the returned list; the list is never null here, so an empty
        // table yields an empty list, not an empty Maybe.
        return Maybe.fromCallable(new Callable<List<HistoryProduct>>() {
            @Override
            public List<HistoryProduct> call() throws Exception {
                // Example: offset 20 and limit 10 skip the 20 newest rows and return the next 10.
                // The query runs again on every subscription, so each page reflects the table at
                // that moment.
                final String _sql = "SELECT * FROM history_product ORDER BY created_at DESC LIMIT ? OFFSET ?";
                // Acquired per call, so every subscription gets its own statement.
                final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
                // Placeholders bind in text order: index 1 is LIMIT and index 2 is OFFSET, the
                // reverse of the method's parameter order.
                _statement.bindLong(1, limit);
                _statement.bindLong(2, offset);
                // false asks DBUtil not to copy the cursor into memory first, and null means no
                // cancellation signal; the cursor stays open until the finally block.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are resolved by name once, before the loop, so the order of SELECT *
                    // columns does not matter; a missing column makes getColumnIndexOrThrow throw,
                    // and the Maybe fails.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfSaleCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_count");
                    final int _cursorIndexOfReservePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve_price");
                    final int _cursorIndexOfCouponZkPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "coupon_zk_price");
                    final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_url");
                    final int _cursorIndexOfWhiteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "white_image");
                    final int _cursorIndexOfSmallImages = CursorUtil.getColumnIndexOrThrow(_cursor, "small_images");
                    final int _cursorIndexOfProductUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_url");
                    final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
                    final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
                    final int _cursorIndexOfShopTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_title");
                    final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
                    final int _cursorIndexOfRootCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "root_cat_id");
                    final int _cursorIndexOfRootCatName = CursorUtil.getColumnIndexOrThrow(_cursor, "root_cat_name");
                    final int _cursorIndexOfLeafCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "leaf_cat_id");
                    final int _cursorIndexOfLeafCatName = CursorUtil.getColumnIndexOrThrow(_cursor, "leaf_cat_name");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    // getCount sizes the list up front; because of LIMIT it holds at most limit
                    // rows.
                    final List<HistoryProduct> _result = new ArrayList<HistoryProduct>(_cursor.getCount());
                    // Each row produces a new HistoryProduct, filled through its setters in column
                    // order.
                    while (_cursor.moveToNext()) {
                        final HistoryProduct _item = new HistoryProduct();
                        final Long _tmpId;
                        // isNull is checked first because getLong returns 0 for a SQL NULL, which
                        // could not be told apart from a stored 0; the same pattern keeps every
                        // boxed field null for NULL columns.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        _item.setTitle(_tmpTitle);
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final Long _tmpSaleCount;
                        if (_cursor.isNull(_cursorIndexOfSaleCount)) {
                            _tmpSaleCount = null;
                        } else {
                            _tmpSaleCount = _cursor.getLong(_cursorIndexOfSaleCount);
                        }
                        _item.setSaleCount(_tmpSaleCount);
                        final String _tmpReservePrice;
                        if (_cursor.isNull(_cursorIndexOfReservePrice)) {
                            _tmpReservePrice = null;
                        } else {
                            _tmpReservePrice = _cursor.getString(_cursorIndexOfReservePrice);
                        }
                        _item.setReservePrice(_tmpReservePrice);
                        final String _tmpCouponZkPrice;
                        if (_cursor.isNull(_cursorIndexOfCouponZkPrice)) {
                            _tmpCouponZkPrice = null;
                        } else {
                            _tmpCouponZkPrice = _cursor.getString(_cursorIndexOfCouponZkPrice);
                        }
                        _item.setCouponZkPrice(_tmpCouponZkPrice);
                        final String _tmpPicUrl;
                        if (_cursor.isNull(_cursorIndexOfPicUrl)) {
                            _tmpPicUrl = null;
                        } else {
                            _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
                        }
                        _item.setPicUrl(_tmpPicUrl);
                        final String _tmpWhiteImage;
                        if (_cursor.isNull(_cursorIndexOfWhiteImage)) {
                            _tmpWhiteImage = null;
                        } else {
                            _tmpWhiteImage = _cursor.getString(_cursorIndexOfWhiteImage);
                        }
                        _item.setWhiteImage(_tmpWhiteImage);
                        final String _tmpSmallImages;
                        if (_cursor.isNull(_cursorIndexOfSmallImages)) {
                            _tmpSmallImages = null;
                        } else {
                            _tmpSmallImages = _cursor.getString(_cursorIndexOfSmallImages);
                        }
                        // JsonUtil.fromJson turns the text back into a list. The unchecked cast is
                        // covered by the class-level SuppressWarnings, and a NULL column stays a
                        // null list.
                        _item.setSmallImages(_tmpSmallImages == null ? null : (List<String>) JsonUtil.fromJson(_tmpSmallImages));
                        final String _tmpProductUrl;
                        if (_cursor.isNull(_cursorIndexOfProductUrl)) {
                            _tmpProductUrl = null;
                        } else {
                            _tmpProductUrl = _cursor.getString(_cursorIndexOfProductUrl);
                        }
                        _item.setProductUrl(_tmpProductUrl);
                        final Long _tmpUserType;
                        if (_cursor.isNull(_cursorIndexOfUserType)) {
                            _tmpUserType = null;
                        } else {
                            _tmpUserType = _cursor.getLong(_cursorIndexOfUserType);
                        }
                        _item.setUserType(_tmpUserType);
                        final Long _tmpSellerId;
                        if (_cursor.isNull(_cursorIndexOfSellerId)) {
                            _tmpSellerId = null;
                        } else {
                            _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
                        }
                        _item.setSellerId(_tmpSellerId);
                        final String _tmpShopTitle;
                        if (_cursor.isNull(_cursorIndexOfShopTitle)) {
                            _tmpShopTitle = null;
                        } else {
                            _tmpShopTitle = _cursor.getString(_cursorIndexOfShopTitle);
                        }
                        _item.setShopTitle(_tmpShopTitle);
                        final Long _tmpCatId;
                        if (_cursor.isNull(_cursorIndexOfCatId)) {
                            _tmpCatId = null;
                        } else {
                            _tmpCatId = _cursor.getLong(_cursorIndexOfCatId);
                        }
                        _item.setCatId(_tmpCatId);
                        final Long _tmpRootCatId;
                        if (_cursor.isNull(_cursorIndexOfRootCatId)) {
                            _tmpRootCatId = null;
                        } else {
                            _tmpRootCatId = _cursor.getLong(_cursorIndexOfRootCatId);
                        }
                        _item.setRootCatId(_tmpRootCatId);
                        final String _tmpRootCatName;
                        if (_cursor.isNull(_cursorIndexOfRootCatName)) {
                            _tmpRootCatName = null;
                        } else {
                            _tmpRootCatName = _cursor.getString(_cursorIndexOfRootCatName);
                        }
                        _item.setRootCatName(_tmpRootCatName);
                        final Long _tmpLeafCatId;
                        if (_cursor.isNull(_cursorIndexOfLeafCatId)) {
                            _tmpLeafCatId = null;
                        } else {
                            _tmpLeafCatId = _cursor.getLong(_cursorIndexOfLeafCatId);
                        }
                        _item.setLeafCatId(_tmpLeafCatId);
                        final String _tmpLeafCatName;
                        if (_cursor.isNull(_cursorIndexOfLeafCatName)) {
                            _tmpLeafCatName = null;
                        } else {
                            _tmpLeafCatName = _cursor.getString(_cursorIndexOfLeafCatName);
                        }
                        _item.setLeafCatName(_tmpLeafCatName);
                        final Long _tmpCreateTime;
                        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                            _tmpCreateTime = null;
                        } else {
                            // created_at fills createTime; their names differ, so this pairing has
                            // to be kept by hand.
                            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        }
                        _item.setCreateTime(_tmpCreateTime);
                        // Rows are added in cursor order, which follows the ORDER BY, so the list
                        // is newest first.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the statement is released, and both happen in
                    // finally, so a failed mapping still frees them; release returns the
                    // RoomSQLiteQuery to Room's shared pool for reuse.
                    _cursor.close();
                    _statement.release();
                }
            }
        });
    }
}
