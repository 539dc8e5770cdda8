/*
 * Asks the system DownloadManager about one download id at a time, reading the status or local
 * file path from the first matching row. It resumes a download through a reflective call. Each
 * query's cursor is closed by try-with-resources, even when a value is returned from inside it.
 */
package com.solmero.business.ads.ownad;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;

/**
 * What DownloadManager knows of one download.
 */
public class DownloadManagerPro {

    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /** One of DownloadManager.STATUS_*; -1 when the download is unknown. */
    public int getStatusById(long id) {
        // try-with-resources accepts a null cursor and skips closing it, so a null query result or
        // an empty one falls through to -1.
        try (Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(id))) {
            if (c != null && c.moveToFirst()) {
                return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        }
        return -1;
    }

    /** The path of the downloaded file; "" when there is none yet. */
    public String getFileName(long id) {
        try (Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(id))) {
            if (c != null && c.moveToFirst()) {
                String uri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                if (uri != null) {
                    // COLUMN_LOCAL_URI holds a file URI, and getPath strips the scheme to leave
                    // the plain file path.
                    return Uri.parse(uri).getPath();
                }
            }
        }
        return "";
    }

    /** Resumes a paused download, through the system's own resume call where it has one. */
    public void resumeDownload(long id) {
        try {
            // getMethod finds only a public method; where the platform has none, the exception is
            // swallowed and the call does nothing.
            Method resume = DownloadManager.class.getMethod("resumeDownload", long[].class);
            resume.invoke(downloadManager, new long[]{id});
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
