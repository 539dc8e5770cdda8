/*
 * Carries one launch event to /StartUp together with the database row it came from. type chooses
 * register or start, history marks a start that is sent again, and the two lists carry the
 * sessions and ad events of a start. HistoryEventComparator orders these beans by the report time
 * in basicParam.
 */
package com.solmero.analysis.bean;

import com.solmero.analysis.gamelife.GameLifePostBean;

import java.util.List;

/**
 * The body of /StartUp: a register (type 1) or start (type 2) event, with the play sessions and
 * ad events a start carries.
 */
public class PostLaunchEventBean {
    private int type;
    private boolean history;
    private BasicParam basicParam;
    private List<GameLifePostBean> historyGameLifeRecord;
    private List<AdStatuBean> adStatu;
    /** The appStart row this event was read from; not sent. */
    private transient int DB_ID;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** True for a start event of an earlier launch. */
    public boolean isHistory() {
        return history;
    }

    public BasicParam getBasicParam() {
        return basicParam;
    }

    public void setBasicParam(BasicParam basicParam) {
        this.basicParam = basicParam;
    }

    public void setHistoryGameLifeRecord(List<GameLifePostBean> historyGameLifeRecord) {
        this.historyGameLifeRecord = historyGameLifeRecord;
    }

    public void setAdStatu(List<AdStatuBean> adStatu) {
        this.adStatu = adStatu;
    }

    public int getDB_ID() {
        return DB_ID;
    }

    public void setDB_ID(int DB_ID) {
        this.DB_ID = DB_ID;
    }
}
