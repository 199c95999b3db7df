/*
 * Stand-in for HMS Core ML Kit image segmentation (com.huawei.hms.mlsdk and com.huawei.hmf.tasks),
 * which no registry here serves: only the members the app calls.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

/**
 * The result: the picture with everything but the foreground made transparent.
 */
public class MLImageSegmentation {
    private final Bitmap foreground;

    public MLImageSegmentation(Bitmap foreground) {
        this.foreground = foreground;
    }

    public Bitmap getForeground() {
        return foreground;
    }
}
