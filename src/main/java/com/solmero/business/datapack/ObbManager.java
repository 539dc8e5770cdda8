package com.solmero.business.datapack;

/**
 * The data packs' bookkeeping.
 */
public class ObbManager {
    /** The preference that keeps the version of the data packs that are unpacked. */
    public static final String KEY_OBB_VERSION = "obb_version";
}
