package com.renvanor.koutu.module.hw.callback;

import android.graphics.Bitmap;

/**
 * Takes the picture that image segmentation has produced.
 */
public interface ImageSegmentationResultCallBack {
    void callResultBitmap(Bitmap bitmap);
}
