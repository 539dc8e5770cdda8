/*
 * Fetches an image over OkHttp and decodes it to a Bitmap. The result goes to an optional
 * ImageView and an optional listener on the main thread. The two short overloads pass null for the
 * part they are not given.
 */
package com.solmero.business.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solmero.business.assist.SDKGlobal;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads ad images from their URLs. Every call answers once, on the main thread.
 */
public class GlideUtils {

    /**
     * One shared client, so all loads share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface LoaderListener {
        void loadSuccess(Bitmap bitmap);

        void loadFail(String msg);
    }

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, null);
    }

    public static void displayImage(String url, LoaderListener listener) {
        displayImage(url, null, listener);
    }

    /** Puts the image into the view, if one is given, then tells the listener. */
    public static void displayImage(String url, ImageView imageView, LoaderListener listener) {
        // A null or empty url fails before any request; when called from the main thread, the
        // listener hears of it before this method returns.
        if (TextUtils.isEmpty(url)) {
            fail(listener, "empty url");
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read on the OkHttp thread, before the status is checked.
                byte[] body = response.body().bytes();
                // decodeByteArray gives null for bytes that are not an image, so a failed status
                // and an undecodable body both take the fail path, with the status code in the
                // message.
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeByteArray(body, 0, body.length) : null;
                if (bitmap == null) {
                    fail(listener, "no image at " + url + ": " + response.code());
                    return;
                }
                // Decoding stays off the main thread; only the view and the listener are touched
                // on it.
                SDKGlobal.runOnMainThread(() -> {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                    if (listener != null) {
                        listener.loadSuccess(bitmap);
                    }
                });
            }
        });
    }

    private static void fail(LoaderListener listener, String msg) {
        // With no listener, failures are dropped silently.
        if (listener != null) {
            SDKGlobal.runOnMainThread(() -> listener.loadFail(msg));
        }
    }
}
