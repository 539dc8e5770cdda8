/*
 * Holds the registration number and owner sent by the server; with no setters, deserialization
 * fills it in.
 */
package com.solmero.bean;

/**
 * The game's software copyright: its registration number and its owner.
 */
public class CopyRightInfo {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
