/*
 * Static helpers over the private SharedPreferences file "koutu", opened through the application
 * context each time. They work only after KoutuApplication.onCreate has stored that context.
 */
package com.renvanor.koutu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvanor.koutu.KoutuApplication;

/**
 * Values kept in the app's SharedPreferences.
 */
public class SPUtils {
    private static SharedPreferences preferences() {
        return KoutuApplication.getContext().getSharedPreferences("koutu", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background. A read straight after it already sees the new
        // value in memory.
        preferences().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
