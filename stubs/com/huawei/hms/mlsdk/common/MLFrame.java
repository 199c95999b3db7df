/*
 * Stand-in for HMS Core ML Kit image segmentation (com.huawei.hms.mlsdk and com.huawei.hmf.tasks),
 * which no registry here serves: only the members the app calls.
 */
package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

/**
 * A picture to analyse.
 */
public class MLFrame {
    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Creator {
        private Bitmap bitmap;

        public Creator setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public MLFrame create() {
            return new MLFrame(bitmap);
        }
    }
}
