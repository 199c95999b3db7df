package com.renvanor.koutu.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the ad SDK's manager, from which the screens make their ad loaders.
 */
public class TTAdManagerHolder {
    private static TTAdManager manager;

    public static TTAdManager get() {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
