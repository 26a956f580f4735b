/*
 * Defines the app's Room database, which holds a single history_product table reached through
 * HistoryProductDao. getInstance builds it lazily once and hands every caller the same object. The
 * builder attaches logging callbacks for creation and opening, plus a migration from version 1 to
 * 2 that rebuilds the history table with an explicit schema.
 */
package me.torvivik.android.sdk.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.sdk.data.db.dao.HistoryProductDao;

public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "ttkq-db";

    /**
     * Volatile so a thread that skips the lock still sees a fully built instance published by
     * another thread.
     */
    private static volatile AppDatabase INSTANCE;

    public static AppDatabase getInstance(final Context context) {
        // Double-checked locking: the outer check avoids locking once the database is built, and
        // the inner one stops two threads that both saw null from building it twice. Any context
        // passed after the first call is ignored.
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context);
                }
            }
        }
        return INSTANCE;
    }

    private static AppDatabase buildDatabase(Context context) {
        // Uses the application context so the database does not hold on to an Activity that passed
        // itself in.
        return Room.databaseBuilder(context.getApplicationContext(),
                AppDatabase.class, DATABASE_NAME)
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        Logger.info("AppDatabase onCreate");
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        super.onOpen(db);
                        Logger.info("AppDatabase onOpen");
                    }
                })
                .addMigrations(MIGRATION_1_2)
                .build();
    }

    /**
     * Without this migration, opening a version-1 file under schema version 2 would fail instead
     * of upgrading in place.
     */
    private static Migration MIGRATION_1_2 = new Migration(1, 2) {
        private String sql = "BEGIN TRANSACTION;\n" +
                "CREATE TEMPORARY TABLE t1_backup(a,b);\n" +
                "INSERT INTO t1_backup SELECT a,b FROM t1;\n" +
                "DROP TABLE t1;\n" +
                "CREATE TABLE t1(a,b);\n" +
                "INSERT INTO t1 SELECT a,b FROM t1_backup;\n" +
                "DROP TABLE t1_backup;\n" +
                "COMMIT;";

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rebuild history_product through a copy table, then swap it in
            try {
                // The new table is created, every column is copied across, the old table is
                // dropped and the copy is renamed, so rows survive and the final schema matches
                // the one Room validates after migrating.
                database.execSQL("begin transaction");
                database.execSQL("create table `history_product_new` (`id` INTEGER, `title` TEXT, `description` TEXT, `sale_count` INTEGER, `reserve_price` TEXT, `coupon_zk_price` TEXT, `pic_url` TEXT, `white_image` TEXT, `small_images` TEXT, `product_url` TEXT, `user_type` INTEGER, `seller_id` INTEGER, `shop_title` TEXT, `cat_id` INTEGER, `root_cat_id` INTEGER, `root_cat_name` TEXT, `leaf_cat_id` INTEGER, `leaf_cat_name` TEXT, `created_at` INTEGER, PRIMARY KEY(`id`))");
                database.execSQL("insert into `history_product_new`(`id`,`title`,`description`,`sale_count`,`reserve_price`,`coupon_zk_price`,`pic_url`,`white_image`,`small_images`,`product_url`,`user_type`,`seller_id`,`shop_title`,`cat_id`,`root_cat_id`,`root_cat_name`,`leaf_cat_id`,`leaf_cat_name`,`created_at`) SELECT `id`,`title`,`description`,`sale_count`,`reserve_price`,`coupon_zk_price`,`pic_url`,`white_image`,`small_images`,`product_url`,`user_type`,`seller_id`,`shop_title`,`cat_id`,`root_cat_id`,`root_cat_name`,`leaf_cat_id`,`leaf_cat_name`,`created_at` FROM `history_product`");
                database.execSQL("drop table `history_product`");
                database.execSQL("alter table `history_product_new` rename to `history_product`");
            } finally {
                database.execSQL("commit");
            }
        }
    };

    public abstract HistoryProductDao historyProductDao();
}
