package com.renvanor.koutu.utils;

/**
 * The app's settings, stored in the preferences.
 */
public class SetUtils {
    private static final SetUtils instance = new SetUtils();

    public static SetUtils getInstance() {
        return instance;
    }

    /** The day (yyyy-MM-dd) of the last update check; empty before the first. */
    public String getTimeUpdate() {
        return SPUtils.getString("time_update", "");
    }

    public void setTimeUpdate(String day) {
        SPUtils.putString("time_update", day);
    }
}
