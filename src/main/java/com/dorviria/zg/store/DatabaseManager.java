/*
 * Stores favorites in a SQLite table keyed by the pair of type and id. The helper is created on
 * the first query, so building this object does no disk work. closeDB releases the helper and
 * clears it, so a later query reopens the file.
 */
package com.dorviria.zg.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: 收藏记录(类型 + 编号). 在 Activity 的字段初始化时创建, 所以用到时才打开
 */
public class DatabaseManager {

    private static final String DB_NAME = "dorviria.db";
    private static final int DB_VERSION = 1;

    private final Context context;
    private SQLiteOpenHelper helper;

    public DatabaseManager(Context context) {
        this.context = context;
    }

    private SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The composite primary key prevents the same type and id from being stored
                    // twice.
                    db.execSQL("CREATE TABLE favorite (type TEXT NOT NULL, id TEXT NOT NULL, PRIMARY KEY (type, id))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getReadableDatabase();
    }

    /**
     * 是否已收藏
     */
    public boolean isFavoriteExist(String type, String id) {
        Cursor cursor = db().rawQuery("SELECT 1 FROM favorite WHERE type = ? AND id = ?",
                new String[]{type, String.valueOf(id)});
        try {
            // moveToFirst is true only when at least one row matched; the cursor is closed in
            // finally even if that call throws.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void closeDB() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
