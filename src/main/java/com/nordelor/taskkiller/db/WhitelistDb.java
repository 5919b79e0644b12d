/*
 * Keeps a set of package names in one SQLite table inside "memory.db"; TaskManager.cleanMemory
 * consults it and leaves the listed packages running. getInstance builds one shared instance. The
 * constructor prepares the create statement, hands itself to DbHelper and opens a writable
 * connection that the instance keeps for the rest of its life. add stores a name only if contains
 * does not already find it. remove runs its check and delete inside one transaction. getDatabase
 * exposes that same connection, so callers can group many contains queries in their own
 * transaction.
 */
package com.nordelor.taskkiller.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class WhitelistDb {
    /**
     * 数据库的封装
     */
    private final String dbName = "memory.db";
    private final String tableName = "user_memory";
    /**
     * Passed to DbHelper as the schema version; DbHelper's onUpgrade is empty, so raising this
     * value leaves the existing table as it is.
     */
    int version = 1;
    private final String packageColumn = "package_name";
    String createSql;
    private SQLiteDatabase database;
    private DbHelper helper;
    private static WhitelistDb instance;

    /**
     * 单利模式，获得实例化对象
     * 
     * @param context
     * @return
     */
    public synchronized static WhitelistDb getInstance(Context context) {
        // The method is synchronized, so concurrent first calls still create only one instance and
        // one open connection.
        if (instance == null) {
            instance = new WhitelistDb(context);
        }
        return instance;
    }

    /**
     * 数据库的初始化操作
     * 
     * @param context
     */
    private WhitelistDb(Context context) {
        createSql = "create table user_memory (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + packageColumn + " text)";
        helper = new DbHelper(this, context);
        database = helper.getWritableDatabase();
    }

    /**
     * 按包名添加条目，已存在则不添加
     * 
     * @param packageName
     */
    public final void add(String packageName) {
        // The table has no unique constraint on package_name, so this lookup is what keeps a name
        // from being stored twice.
        if (!contains(packageName)) {
            ContentValues values = new ContentValues();
            values.put(packageColumn, packageName);
            database.insert(tableName, null, values);
        }
    }

    /**
     * 查询
     * 
     * @param packageName
     * @return
     */
    public final boolean contains(String packageName) {
        Cursor cursor = database.query(tableName, null, packageColumn
                + " = ?", new String[] {
            packageName
        }, null, null, null);
        // A null cursor and a cursor with no rows both give false; the cursor is closed on every
        // non-null path.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 移除某个条目
     * 
     * @param packageName
     */
    public final void remove(String packageName) {
        // Only RemoteException-free SQLite calls follow, and setTransactionSuccessful always runs,
        // so a missing name still commits an empty transaction.
        database.beginTransaction();
        if (contains(packageName)) {
            database.delete(tableName, packageColumn + " = ?", new String[] {
                packageName
            });
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public final SQLiteDatabase getDatabase() {
        return database;
    }
}
