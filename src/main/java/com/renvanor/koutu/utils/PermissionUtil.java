package com.renvanor.koutu.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions and answers the asker's listener when the system replies.
 */
public class PermissionUtil {
    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private static OnPermissionListener pendingListener;
    private static String[] pendingPermissions;
    private static int pendingRequestCode;

    /**
     * Answers at once when every permission is held; else asks the system and keeps the request,
     * which the activity's results then answer.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, OnPermissionListener listener) {
        if (allGranted(activity, permissions)) {
            listener.onPermissionGranted();
            return;
        }
        pendingListener = listener;
        pendingPermissions = permissions;
        pendingRequestCode = requestCode;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (pendingListener == null || requestCode != pendingRequestCode) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer(granted);
    }

    /**
     * Back from the settings screen with the kept request's code: checks the permissions again.
     */
    public static void onActivityResult(int requestCode, Activity activity) {
        if (pendingListener != null && requestCode == pendingRequestCode) {
            answer(allGranted(activity, pendingPermissions));
        }
    }

    private static void answer(boolean granted) {
        OnPermissionListener listener = pendingListener;
        pendingListener = null;
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
