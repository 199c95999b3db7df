package com.renvanor.koutu.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PublicUtil {
    /**
     * The permissions of the manifest that the app holds now.
     */
    public static ArrayList<String> getPermission(Context context) {
        ArrayList<String> granted = new ArrayList<>();
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String permission : requested) {
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds its own package.
        }
        return granted;
    }

    /**
     * True when a saved list exists and differs from the current one.
     */
    public static boolean checkPermissionHasChanged(ArrayList<String> current, ArrayList<String> saved) {
        return saved != null && !saved.equals(current);
    }
}
