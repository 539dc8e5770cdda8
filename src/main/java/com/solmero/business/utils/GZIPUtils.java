/*
 * Gunzips a whole byte array in memory and answers null, empty or unreadable input with an empty
 * array instead of throwing.
 */
package com.solmero.business.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Gzip helpers for server replies.
 */
public class GZIPUtils {

    /** The gunzipped bytes; none when the input is not gzip. */
    public static byte[] uncompress(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The constructor reads the gzip header, so input that is not gzip fails here.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A truncated or corrupt stream also ends here, and any bytes already inflated are
            // dropped.
            return new byte[0];
        }
        return out.toByteArray();
    }
}
