/*
 * Concrete Room database for schema version 2, which Room.databaseBuilder loads by name when
 * building AppDatabase. It supplies the open helper whose delegate creates, validates and reports
 * on the history_product table, an invalidation tracker for that table, a way to wipe it, and a
 * lazily made HistoryProductDao. Open and create events are forwarded to the callbacks registered
 * by the builder. After a migration, the live table layout is compared with the expected one.
 */
package me.torvivik.android.sdk.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.torvivik.android.sdk.data.db.dao.HistoryProductDao;
import me.torvivik.android.sdk.data.db.dao.HistoryProductDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile cache for the DAO, so the lock in historyProductDao is only taken until the first
     * one is made.
     */
    private volatile HistoryProductDao historyProductDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 2 here must match the target version of the registered migration; on open, the
        // first hash is compared with the one stored in room_master_table to detect a schema that
        // differs from this code.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This column list must stay identical to the one in the 1-to-2 migration, or
                // validateMigration rejects upgraded databases.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `history_product` (`id` INTEGER, `title` TEXT, `description` TEXT, `sale_count` INTEGER, `reserve_price` TEXT, `coupon_zk_price` TEXT, `pic_url` TEXT, `white_image` TEXT, `small_images` TEXT, `product_url` TEXT, `user_type` INTEGER, `seller_id` INTEGER, `shop_title` TEXT, `cat_id` INTEGER, `root_cat_id` INTEGER, `root_cat_name` TEXT, `leaf_cat_id` INTEGER, `leaf_cat_name` TEXT, `created_at` INTEGER, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash in a single row with the fixed id 42,
                // overwriting any earlier row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '65f133b696fea129d728b32c1a122655')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `history_product`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Relays first creation to the builder's callbacks, which is how AppDatabase logs
                // onCreate.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database handle and invalidation tracker are set up first, so they are ready
                // before any callback sees the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears full-text-search sync triggers ahead of migrations; this schema declares
                // no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Builds the expected layout: 19 nullable columns with id at primary-key position
                // 1 (0 means not part of the key), and no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsHistoryProduct = new HashMap<String, TableInfo.Column>(19);
                _columnsHistoryProduct.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsHistoryProduct.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsHistoryProduct.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsHistoryProduct.put("sale_count", new TableInfo.Column("sale_count", "INTEGER", false, 0));
                _columnsHistoryProduct.put("reserve_price", new TableInfo.Column("reserve_price", "TEXT", false, 0));
                _columnsHistoryProduct.put("coupon_zk_price", new TableInfo.Column("coupon_zk_price", "TEXT", false, 0));
                _columnsHistoryProduct.put("pic_url", new TableInfo.Column("pic_url", "TEXT", false, 0));
                _columnsHistoryProduct.put("white_image", new TableInfo.Column("white_image", "TEXT", false, 0));
                _columnsHistoryProduct.put("small_images", new TableInfo.Column("small_images", "TEXT", false, 0));
                _columnsHistoryProduct.put("product_url", new TableInfo.Column("product_url", "TEXT", false, 0));
                _columnsHistoryProduct.put("user_type", new TableInfo.Column("user_type", "INTEGER", false, 0));
                _columnsHistoryProduct.put("seller_id", new TableInfo.Column("seller_id", "INTEGER", false, 0));
                _columnsHistoryProduct.put("shop_title", new TableInfo.Column("shop_title", "TEXT", false, 0));
                _columnsHistoryProduct.put("cat_id", new TableInfo.Column("cat_id", "INTEGER", false, 0));
                _columnsHistoryProduct.put("root_cat_id", new TableInfo.Column("root_cat_id", "INTEGER", false, 0));
                _columnsHistoryProduct.put("root_cat_name", new TableInfo.Column("root_cat_name", "TEXT", false, 0));
                _columnsHistoryProduct.put("leaf_cat_id", new TableInfo.Column("leaf_cat_id", "INTEGER", false, 0));
                _columnsHistoryProduct.put("leaf_cat_name", new TableInfo.Column("leaf_cat_name", "TEXT", false, 0));
                _columnsHistoryProduct.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryProduct = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistoryProduct = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistoryProduct = new TableInfo("history_product", _columnsHistoryProduct, _foreignKeysHistoryProduct, _indicesHistoryProduct);
                final TableInfo _existingHistoryProduct = TableInfo.read(_db, "history_product");
                // Any mismatch with the table read from disk, such as a missing column or a
                // changed type, aborts opening with both layouts in the message.
                if (!_infoHistoryProduct.equals(_existingHistoryProduct)) {
                    throw new IllegalStateException("Migration didn't properly handle history_product(me.torvivik.android.sdk.data.beans.db.HistoryProduct).\n"
                            + " Expected:\n" + _infoHistoryProduct + "\n"
                            + " Found:\n" + _existingHistoryProduct);
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "65f133b696fea129d728b32c1a122655", "c5c91aba9caf00118400c6f8f2c6bddf");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so only history_product is watched for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history_product");
    }

    @Override
    public void clearAllTables() {
        // Fails on the main thread, since the delete, checkpoint and vacuum all block on disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `history_product`");
            super.setTransactionSuccessful();
        } finally {
            // After the delete commits, a full WAL checkpoint moves the change into the main file,
            // and VACUUM then shrinks the file. SQLite cannot run VACUUM inside a transaction, so
            // it is skipped while an outer transaction is still open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public HistoryProductDao historyProductDao() {
        if (historyProductDao != null) {
            return historyProductDao;
        } else {
            // Double-checked creation so concurrent callers share one DAO bound to this database.
            synchronized (this) {
                if (historyProductDao == null) {
                    historyProductDao = new HistoryProductDaoImpl(this);
                }
                return historyProductDao;
            }
        }
    }
}
