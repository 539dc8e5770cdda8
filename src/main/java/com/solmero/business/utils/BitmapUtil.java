/*
 * Makes a rounded-corner copy of an ad image; the input bitmap is left unchanged.
 */
package com.solmero.business.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap helpers for ad images.
 */
public class BitmapUtil {

    /** A copy of the bitmap with its corners rounded by a twelfth of its shorter side. */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // ARGB_8888 keeps an alpha channel, so the cut corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // A 240 by 120 image gets a radius of 120 / 12 = 10 pixels.
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 12f;
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps the image only where the rounded rectangle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rects are the same, so the image is not scaled.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
