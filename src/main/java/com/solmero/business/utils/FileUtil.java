/*
 * Checks for a file with content: a directory, a missing path and a zero-length file all give
 * false.
 */
package com.solmero.business.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /** True when a non-empty file stands at the path. */
    public static boolean checkFileExist(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
