/*
 * Reads and writes whole text files by path, returning false or null on failure instead of
 * throwing IOException. Writing first makes sure the file and its folders exist.
 */
package com.solmero.analysis.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small text files.
 */
public class FileUtils {

    /** True when the file exists or could be made, with its folders. */
    public static boolean createOrExistsFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // An existing path that is a directory gives false rather than being used as a file.
            return file.isFile();
        }
        File parent = file.getParentFile();
        // mkdirs creates every missing folder on the way; a path with no parent skips this step.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's text; null when it can't be read. */
    public static String readFile2String(String path, String charsetName) {
        try {
            // An unknown charset name throws an unchecked exception, which this catch does not
            // cover.
            return new String(Files.readAllBytes(new File(path).toPath()), Charset.forName(charsetName));
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFileFromString(String path, String content, boolean append) {
        if (!createOrExistsFile(path)) {
            return false;
        }
        // With append false the file is truncated first; the text is always written as UTF-8,
        // whatever charset is later used to read it.
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
