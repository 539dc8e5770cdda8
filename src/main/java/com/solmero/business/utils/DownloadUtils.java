/*
 * Downloads a URL to a file through an OkHttp asynchronous call and reports progress, success or
 * failure to a listener. Callbacks run on OkHttp's background threads, not the main thread. Any
 * non-successful HTTP status is reported as a failure before anything is written.
 */
package com.solmero.business.utils;

import com.solmero.business.assist.SDKGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtils {

    /**
     * Computed during class initialization, so SDKGlobal.mContext must be set before DownloadUtils
     * is first used. Without external storage it is under the internal cache.
     */
    public static String videoCachePath = (SDKGlobal.mContext.getExternalCacheDir() != null ? SDKGlobal.mContext.getExternalCacheDir() : SDKGlobal.mContext.getCacheDir()).getPath() + File.separator + "MobCache";

    /**
     * A single client is kept per DownloadUtils instance and reused by every download.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private static DownloadUtils downloadUtil;

    /**
     * The shared instance is created lazily on the first call.
     */
    public static DownloadUtils get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtils();
        }
        return downloadUtil;
    }

    /**
     * @param url      下载连接
     * @param saveDir  储存下载文件的目录
     * @param fileName 保存的文件名
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        // A malformed URL makes the builder throw on the caller's thread, before any listener
        // call.
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, and both callbacks run on OkHttp's dispatcher threads.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // An error status brings an error page, not the file.
                if (!response.isSuccessful()) {
                    // The response is closed before reporting, which releases its connection.
                    response.close();
                    // For example, a 404 reply reaches the listener as IOException "HTTP 404".
                    listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    // If the folders cannot be made, opening the output stream throws and
                    // onDownloadFailed is called.
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                try {
                    is = response.body().byteStream();
                    // OkHttp gives -1 when the server sends no length, which the progress formula
                    // below treats as 0.
                    long total = response.body().contentLength();
                    // An existing file with this name is truncated and overwritten.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Float division, then truncation. Example: total 10,000 and sum 2,048
                        // gives 20.48, reported as 20. An unknown length (-1) reports 0.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    // Success is reported before the streams are closed in the finally block.
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }


    /**
     * Every method is called on an OkHttp background thread, so UI work must be posted to the main
     * thread.
     */
    public interface OnDownloadListener {

        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);

    }
}
