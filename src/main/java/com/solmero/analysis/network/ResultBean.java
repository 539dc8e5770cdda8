/*
 * Generic wrapper for the analytics server's answer, with T as the type of its data; it has only
 * getters, so values come from deserialization, and toString shows all three.
 */
package com.solmero.analysis.network;

/**
 * The analytics server's answer: its code (0 is success), its message and its data.
 */
public class ResultBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResultBean{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
