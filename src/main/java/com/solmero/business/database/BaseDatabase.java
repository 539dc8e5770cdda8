/*
 * Wraps SQLiteOpenHelper for the SDK's databases: subclasses pass the name and version, and every
 * caller gets the writable database.
 */
package com.solmero.business.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The base of the SDK's databases: opens the database for writing.
 */
public class BaseDatabase extends SQLiteOpenHelper {

    protected SQLiteDatabase mSqLiteDatabase;

    public BaseDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * getWritableDatabase opens the file on first use, creating it and running onCreate or
     * onUpgrade at that point, and returns the same open handle afterwards.
     */
    public SQLiteDatabase getDataBase() {
        return getWritableDatabase();
    }

    /**
     * Empty, so a new database has no tables unless a subclass creates them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
