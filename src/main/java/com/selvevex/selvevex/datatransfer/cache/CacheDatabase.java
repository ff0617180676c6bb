/*
 * Wraps one SQLite table, CacheData, used as a keyed cache for API responses. The constructor
 * opens a writable connection through the inner helper, so each instance holds an open database
 * until close() is called; query, insert and update all act on that one table.
 */
package com.selvevex.selvevex.datatransfer.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrovan.tdnavigationmodule.MApplication;

public class CacheDatabase {

    private DbHelper helper;
    private SQLiteDatabase database;

    public CacheDatabase() {
        this.helper = new DbHelper(MApplication.getContext());
        this.database = helper.getWritableDatabase();
    }

    /**
     * Returns an unordered cursor over the matching rows; the caller owns it and must close it.
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return this.database.query("CacheData", columns, selection, selectionArgs, null, null, null);
    }

    public long insert(ContentValues values) {
        return this.database.insert("CacheData", null, values);
    }

    public void update(String whereCond, String[] whereValues, ContentValues modifiedValues) {
        this.database.update("CacheData", modifiedValues, whereCond, whereValues);
    }

    public void close() {
        if (this.database != null) {
            this.database.close();
        }

        if (this.helper != null) {
            this.helper.close();
        }
    }

    /**
     * The database is at schema version 2. Raising that number triggers onUpgrade, which drops the
     * table and recreates it empty, so every cached row is lost.
     */
    private class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, "CV_DB", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // key_id is generated automatically and api is the lookup key. As the loader reads
            // them back, createDate holds epoch milliseconds as text and lifecycle holds a
            // lifetime in minutes.
            StringBuffer sql = new StringBuffer("create table CacheData(");

            sql.append("key_id integer primary key autoincrement,");
            sql.append("api text,");
            sql.append("createDate text,");
            sql.append("data text,");
            sql.append("lifecycle integer,");
            sql.append("version text,");
            sql.append("token text);");
            db.execSQL(sql.toString());

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(" drop table if exists CacheData");
            onCreate(db);
        }
    }

}
