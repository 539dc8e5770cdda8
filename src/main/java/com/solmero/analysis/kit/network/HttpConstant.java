/*
 * Header names and values shared by the request code, here the JSON content type.
 */
package com.solmero.analysis.kit.network;

/**
 * HTTP header names and values.
 */
public class HttpConstant {
    public static final String Key_ContentType = "Content-Type";
    public static final String Value_ContentType_Json = "application/json";
}
