package com.nordelor.taskkiller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作
 */
final class DbHelper extends SQLiteOpenHelper {
    /**
     * onUpgrade is empty, so raising version leaves an existing table exactly as it is.
     */
    final WhitelistDb owner;

    public DbHelper(WhitelistDb whitelistDb, Context context) {
        super(context, "memory.db", null, whitelistDb.version);
        this.owner = whitelistDb;
    }

    /**
     * 创建表格
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(owner.createSql);

    }

    /**
     * 如果数据库的结构有变化，则会在此回调
     * 
     * @param db The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
