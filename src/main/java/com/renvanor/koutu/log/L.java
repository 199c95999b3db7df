package com.renvanor.koutu.log;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class L {
    private static final String TAG = "koutu";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
