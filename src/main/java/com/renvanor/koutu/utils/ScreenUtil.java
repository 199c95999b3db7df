package com.renvanor.koutu.utils;

import android.util.DisplayMetrics;

import com.renvanor.koutu.KoutuApplication;

public class ScreenUtil {
    /**
     * The screen's width in dp.
     */
    public static int getScreenDPWidth() {
        // Uses the application context, so it works without an activity.
        DisplayMetrics metrics = KoutuApplication.getContext().getResources().getDisplayMetrics();
        // Pixels divided by density, truncated. For example, 1080 px at 2.75 gives 392dp.
        return (int) (metrics.widthPixels / metrics.density);
    }
}
