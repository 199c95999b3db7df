package com.renvanor.koutu.config;

public class Constants {
    /**
     * Keys of the values kept in the preferences (SPUtils).
     */
    public static class SPKey {
        /** When (seconds, DateUtil.getCurrentTimestamp) storage access was last asked for. */
        public static final String REQUEST_PERMISSION_DAY = "request_permission_day";
    }
}
