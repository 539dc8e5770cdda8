/*
 * Creates the SQLite schema for the analytics store. GameLife keeps one session's times as
 * separate integer columns, while adStatu and appStart keep each event as serialized params text,
 * and appStart also keeps its type and statu.
 */
package com.solmero.analysis.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The analytics database: play sessions, ad events and launch events waiting to be sent.
 */
public class MobStatReaderDBHelper extends SQLiteOpenHelper {

    private static final String NAME = "mob_analysis.db";
    /**
     * onUpgrade is empty, so raising VERSION leaves existing tables as they are; onCreate runs
     * only when the database file is new.
     */
    private static final int VERSION = 1;

    public MobStatReaderDBHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE GameLife (_id INTEGER PRIMARY KEY AUTOINCREMENT, game_start INTEGER,"
                + " game_end INTEGER, game_pause INTEGER, game_resume INTEGER, game_deviation INTEGER)");
        db.execSQL("CREATE TABLE adStatu (_id INTEGER PRIMARY KEY AUTOINCREMENT, params TEXT)");
        db.execSQL("CREATE TABLE appStart (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, statu INTEGER,"
                + " params TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
