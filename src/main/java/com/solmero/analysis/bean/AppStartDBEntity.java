/*
 * A mutable row holder with plain getters and setters for the ID, the event, the send state and
 * the params.
 */
package com.solmero.analysis.bean;

/**
 * A row of the appStart table: a register or start event, whether it was sent, and its
 * BasicParam JSON. ID 0 means the row is not stored yet.
 */
public class AppStartDBEntity {
    private int ID;
    private String event;
    private int statu;
    private String params;

    public int getID() {
        return ID;
    }

    /**
     * Setting a stored row's ID moves it off 0, the value that marks an unstored row.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /** 0 not sent yet, 1 sent */
    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // Prints every field, the params JSON included.
        return "AppStartDBEntity{ID=" + ID + ", event=" + event + ", statu=" + statu + ", params=" + params + "}";
    }
}
