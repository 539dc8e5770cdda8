/*
 * Stores own-ad state in a local SQLite database. One table holds one row per download, keyed by
 * the record id and carrying the ad as JSON. The other holds per-ad show and total counts, looked
 * up by own_id. All write methods report with the same codes: 0 for success, -1 when SQLite
 * inserted or matched no row, and -2 when an exception was caught. Reads use select * with fixed
 * column positions, so the position constants must follow the CREATE TABLE column order.
 */
package com.solmero.business.ads.ownad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmero.business.ads.ownad.bean.OwnAd;
import com.solmero.business.ads.ownad.bean.OwnAdRecord;
import com.solmero.business.ads.ownad.bean.OwnAdUserLimit;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.database.BaseDatabase;
import com.solmero.go.DebugLog;
import com.google.gson.Gson;

import android.support.v4.util.ArrayMap;

public class OwnAdDatabase extends BaseDatabase {
    private static OwnAdDatabase mInstance = null;
    public static final String DATABASE_NAME = "ownad";
    public static String TABLE_NAME_OWNAD = "ownad_db";
    public static String TABLE_NAME_USER = "user_db";
    public static final int VERSION = 1;

    /**
     * Keeps the handle from getDataBase in mSqLiteDatabase, which every read and write below uses.
     */
    private OwnAdDatabase(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.mSqLiteDatabase = this.getDataBase();
    }

    /**
     * Uses double-checked creation so concurrent first callers share one instance. The instance is
     * built with SDKGlobal.mContext as it stands at the first call.
     */
    public static OwnAdDatabase getInstance() {
        if (mInstance == null) {
            synchronized (OwnAdDatabase.class) {
                if (mInstance == null) {
                    mInstance = new OwnAdDatabase(SDKGlobal.mContext);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        super.onCreate(database);
        // This column order fixes the positions in OwnAdColumn, from _id at 0 to version_code at
        // 6.
        String sql = "CREATE TABLE " + TABLE_NAME_OWNAD + "(_id INTEGER PRIMARY KEY ,download_url TEXT, downloaded INTEGER, installed INTEGER, json_text TEXT, pkg_name TEXT, version_code TEXT);";
        database.execSQL(sql);
        // The order own_id, total_count, show_count gives positions 1, 2 and 3 in OwnAdUserColumn.
        sql = "CREATE TABLE " + TABLE_NAME_USER + "(_id INTEGER PRIMARY KEY ,own_id TEXT, total_count INTEGER, show_count INTEGER );";
        database.execSQL(sql);
    }

    /**
     * Maps a record to columns one to one. _id is set explicitly, so the row id is the record's
     * own id; when called from OwnAdManager.startDownload, that is the DownloadManager id.
     */
    public ContentValues fillOwnAdValues(OwnAdRecord ownAdRecord) {
        ContentValues values = new ContentValues();
        values.put("_id", ownAdRecord.getId());
        values.put("download_url", ownAdRecord.getDownloadUrl());
        values.put("downloaded", ownAdRecord.getIsDownloaded());
        values.put("installed", ownAdRecord.getIsInstalled());
        Gson gson = new Gson();
        // The whole OwnAd is stored as Gson JSON, so cursorToMap can rebuild it without a column
        // per field.
        String json = gson.toJson(ownAdRecord.getOwnAd());
        values.put("json_text", json);
        values.put("pkg_name", ownAdRecord.getPkgName());
        values.put("version_code", ownAdRecord.getVersionCode());
        return values;
    }

    /**
     * Builds one OwnAdRecord per remaining row and keys the map by _id, so a lookup by download id
     * finds its record. An empty cursor gives an empty map. The caller owns the cursor and closes
     * it.
     */
    private ArrayMap<Long, OwnAdRecord> cursorToMap(Cursor c) {
        ArrayMap<Long, OwnAdRecord> map = new ArrayMap<Long, OwnAdRecord>();

        while (c.moveToNext()) {
            OwnAdRecord record = new OwnAdRecord();
            record.setId(c.getLong(OwnAdColumn.COLUMN_ID_INDEX));
            record.setDownloadUrl(c.getString(OwnAdColumn.COLUMN_DOWNLOAD_URL_INDEX));
            record.setIsDownloaded(c.getInt(OwnAdColumn.COLUMN_DOWNLOADED_INDEX));
            record.setIsInstalled(c.getInt(OwnAdColumn.COLUMN_INSTALLED_INDEX));
            record.setPkgName(c.getString(OwnAdColumn.COLUMN_PKG_NAME_INDEX));
            record.setVersionCode(c.getInt(OwnAdColumn.COLUMN_VERSION_CODE_INDEX));
            Gson gson = new Gson();
            OwnAd ownAd = gson.fromJson(c.getString(OwnAdColumn.COLUMN_JSON_TEXT_INDEX), OwnAd.class);
            record.setOwnAd(ownAd);
            map.put(c.getLong(OwnAdColumn.COLUMN_ID_INDEX), record);
        }

        return map;
    }

    /**
     * _id is the primary key, so inserting an id that already exists makes insert return -1, and
     * this method returns -1 too.
     */
    public int insertOwnAdRecord(OwnAdRecord record) {
        int result;
        try {
            ContentValues values = this.fillOwnAdValues(record);
            long rowId = this.mSqLiteDatabase.insert(TABLE_NAME_OWNAD, null, values);
            if (rowId == -1L) {
                result = -1;
            } else {
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -2;
        }
        return result;
    }

    /**
     * Sets only the downloaded flag to 1, leaves the other columns as they are, and returns
     * updateOwnAdRecord's code.
     */
    public int updateOwnAdDownload(long id) {
        ContentValues values = new ContentValues();
        values.put("downloaded", 1);
        return this.updateOwnAdRecord(id, values);
    }

    /**
     * Changes only the given columns on the row whose _id equals id. Returns 0 if at least one row
     * changed and -1 if no row has that id.
     */
    public int updateOwnAdRecord(long id, ContentValues values) {
        int result;
        try {
            String where = "_id" + "=\'" + id + "\'";
            long updated = this.mSqLiteDatabase.update(TABLE_NAME_OWNAD, values, where, null);
            if (updated > 0L) {
                result = 0;
            } else {
                result = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -2;
        }
        return result;
    }

    /**
     * Returns every download row keyed by id: an empty map for an empty table, or null when the
     * query throws. The finally block closes the cursor in every case.
     */
    public ArrayMap<Long, OwnAdRecord> queryAllOwnAdRecord() {
        Cursor cursor = null;
        ArrayMap<Long, OwnAdRecord> map;
        try {
            String sql = "select * from " + TABLE_NAME_OWNAD;
            cursor = this.mSqLiteDatabase.rawQuery(sql, null);
            map = this.cursorToMap(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return map;
    }

    public int deleteOwnAdRecord(long id) {
        int result;
        try {
            String where = "_id" + "=\'" + id + "\'";
            // Uses the same codes as the update. Nothing is printed on an exception here, so a
            // failure shows only as -2.
            long deleted = this.mSqLiteDatabase.delete(TABLE_NAME_OWNAD, where, null);
            if (deleted <= 0L) {
                result = -1;
            } else {
                result = 0;
            }
        } catch (Exception e) {
            result = -2;
        }

        return result;
    }

    /**
     * Leaves out _id, so SQLite assigns the row id; own_id serves as the lookup key instead.
     */
    public ContentValues fillOwnAdUserValues(OwnAdUserLimit ownAdUserLimit) {
        ContentValues values = new ContentValues();
        values.put("own_id", ownAdUserLimit.getOwnAdId());
        values.put("total_count", ownAdUserLimit.getTotalCount());
        values.put("show_count", ownAdUserLimit.getShowCount());
        DebugLog.verbose("values", values.toString());
        return values;
    }

    /**
     * Returns the first row whose own_id matches. It returns null both when no row matches and
     * when the query throws, so callers cannot tell the two apart.
     */
    public OwnAdUserLimit getDataByOwnAdId(String ownAdId) {
        Cursor cursor = null;

        OwnAdUserLimit limit;
        try {
            String sql = "select * from " + TABLE_NAME_USER + " where " + "own_id" + "=?";
            cursor = this.mSqLiteDatabase.rawQuery(sql, new String[]{ownAdId});
            if (cursor != null && cursor.moveToFirst()) {
                limit = new OwnAdUserLimit();
                limit.setOwnAdId(cursor.getString(OwnAdUserColumn.COLUMN_OWN_ID_INDEX));
                limit.setTotalCount(cursor.getInt(OwnAdUserColumn.COLUMN_TOTAL_COUNT_INDEX));
                limit.setShowCount(cursor.getInt(OwnAdUserColumn.COLUMN_SHOW_COUNT_INDEX));
                return limit;
            }

            limit = null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return limit;
    }

    /**
     * Inserts or updates by own_id: an existing row is overwritten through updateColumn and that
     * code is returned, otherwise a new row is inserted. getDataByOwnAdId also gives null on
     * error, so a failed lookup leads to an insert attempt.
     */
    public int insertColumn(OwnAdUserLimit ownAdUserLimit) {
        int result;
        try {
            OwnAdUserLimit existing = this.getDataByOwnAdId(ownAdUserLimit.getOwnAdId());
            if (existing != null) {
                result = this.updateColumn(ownAdUserLimit);
                return result;
            }

            ContentValues values = this.fillOwnAdUserValues(ownAdUserLimit);
            long rowId = this.mSqLiteDatabase.insert(TABLE_NAME_USER, null, values);
            if (rowId == -1L) {
                result = -1;
            } else {
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -2;
        }
        return result;
    }

    public int updateColumn(OwnAdUserLimit ownAdUserLimit) {
        int result;
        try {
            ContentValues values = this.fillOwnAdUserValues(ownAdUserLimit);
            // own_id is bound as an argument, and every row with that own_id receives the new
            // counts.
            int updated = this.mSqLiteDatabase.update(TABLE_NAME_USER, values, "own_id" + "=?", new String[]{ownAdUserLimit.getOwnAdId()});
            if (updated <= 0) {
                result = -1;
            } else {
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -2;
        }
        return result;
    }

    /**
     * Column names and their positions in a select * on ownad_db. cursorToMap reads by these
     * positions.
     */
    public interface OwnAdColumn {
        String COLUMN_DOWNLOADED = "downloaded";
        String COLUMN_DOWNLOAD_URL = "download_url";
        String COLUMN_ID = "_id";
        String COLUMN_INSTALLED = "installed";
        String COLUMN_JSON_TEXT = "json_text";
        String COLUMN_PKG_NAME = "pkg_name";
        String COLUMN_VERSION_CODE = "version_code";
        int COLUMN_DOWNLOADED_INDEX = 2;
        int COLUMN_DOWNLOAD_URL_INDEX = 1;
        int COLUMN_ID_INDEX = 0;
        int COLUMN_INSTALLED_INDEX = 3;
        int COLUMN_JSON_TEXT_INDEX = 4;
        int COLUMN_PKG_NAME_INDEX = 5;
        int COLUMN_VERSION_CODE_INDEX = 6;
    }

    public interface OwnAdUserColumn {
        String COLUMN_ID = "_id";
        String COLUMN_OWN_ID = "own_id";
        String COLUMN_SHOW_COUNT = "show_count";
        String COLUMN_TOTAL_COUNT = "total_count";
        int COLUMN_ID_INDEX = 0;
        int COLUMN_OWN_ID_INDEX = 1;
        /**
         * total_count comes before show_count in the table, hence positions 2 and 3.
         */
        int COLUMN_SHOW_COUNT_INDEX = 3;
        int COLUMN_TOTAL_COUNT_INDEX = 2;
    }
}
