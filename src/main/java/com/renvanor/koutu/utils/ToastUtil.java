package com.renvanor.koutu.utils;

import android.widget.Toast;

import com.renvanor.koutu.KoutuApplication;

/**
 * Uses the application context, so a toast can be shown without an activity.
 */
public class ToastUtil {
    public static void showToast(String msg) {
        Toast.makeText(KoutuApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
