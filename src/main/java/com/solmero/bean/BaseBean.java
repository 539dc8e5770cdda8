/*
 * Holds a server answer that has no data; with no setters, its fields are filled only by
 * deserialization.
 */
package com.solmero.bean;

/**
 * A server's answer with no data: its code (0 is success) and its message.
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
