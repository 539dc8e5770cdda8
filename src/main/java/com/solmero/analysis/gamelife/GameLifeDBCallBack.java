/*
 * Receives what became of inserts, deletes, queries and row creation on the GameLife table, each
 * with the row id concerned or the rows read.
 */
package com.solmero.analysis.gamelife;

import java.util.List;

/**
 * Told what the database did with the GameLife rows.
 */
public interface GameLifeDBCallBack {
    void insertRecord(long rowId);

    void deleteRecord(long rowId);

    void queryRecord(List<GameLifeRecordBean> beanList);

    /** rowId is -1 when the row could not be made. */
    void createRecord(long rowId);
}
