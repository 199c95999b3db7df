/*
 * Stand-in for HMS Core ML Kit image segmentation (com.huawei.hms.mlsdk and com.huawei.hmf.tasks),
 * which no registry here serves: only the members the app calls. Instead of a model, the
 * foreground is what differs from the picture's background colour, the colour that most of its
 * four corners share; the background turns transparent.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

public class MLImageSegmentationAnalyzer {
    /** How far (sum of the red, green and blue differences) a pixel may be from the background. */
    private static final int TOLERANCE = 48;

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        Bitmap picture = frame.getBitmap();
        if (picture == null || picture.isRecycled()) {
            return new Task<>(null, new IllegalArgumentException("No picture to analyse"));
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        int background = backgroundColour(pixels[0], pixels[width - 1], pixels[(height - 1) * width], pixels[height * width - 1]);
        for (int i = 0; i < pixels.length; i++) {
            if (near(pixels[i], background)) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap foreground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        foreground.setPixels(pixels, 0, width, 0, 0, width, height);
        return new Task<>(new MLImageSegmentation(foreground), null);
    }

    public void stop() throws IOException {
    }

    private static int backgroundColour(int... corners) {
        int best = corners[0];
        int bestCount = 0;
        for (int corner : corners) {
            int count = 0;
            for (int other : corners) {
                if (near(corner, other)) {
                    count++;
                }
            }
            if (count > bestCount) {
                best = corner;
                bestCount = count;
            }
        }
        return best;
    }

    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) <= TOLERANCE;
    }
}
