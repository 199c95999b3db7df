package com.renvanor.koutu.module.hw.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.renvanor.koutu.log.L;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Decodes the picture at the uri, scaled down to fit width x height with its proportions kept;
     * null when it can't be read.
     */
    public static Bitmap loadFromPath(Context context, Uri uri, int width, int height) {
        Bitmap bitmap;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            L.e("Can't read " + uri + ": " + e.getMessage());
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        float scale = Math.max((float) bitmap.getWidth() / width, (float) bitmap.getHeight() / height);
        if (scale <= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), true);
    }

    /**
     * Recycles each bitmap that is not null.
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
