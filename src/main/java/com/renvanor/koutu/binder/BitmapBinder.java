package com.renvanor.koutu.binder;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * Carries a Bitmap to another screen of the app inside a Bundle, whatever its size.
 */
public class BitmapBinder extends Binder {
    private final Bitmap bitmap;

    public BitmapBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
