/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or an empty
 * string when MD5 is unavailable.
 */
package com.solmero.analysis.utils;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String getMd5Value(String sSecret) {
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            bmd5.update(sSecret.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = bmd5.digest();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Signed bytes are shifted into 0..255, so -1 becomes 255 and prints "ff"; the
                // zero pad keeps two digits per byte, so 10 prints "0a".
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Utils","error :" + e.getMessage());
        }
        return "";
    }
}
