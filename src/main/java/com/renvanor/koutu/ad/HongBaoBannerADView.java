package com.renvanor.koutu.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * A banner ad in the given container: each load puts the newest banner there.
 */
public class HongBaoBannerADView {
    private final Activity activity;
    private final TTAdNative adNative;
    private final ViewGroup container;

    public HongBaoBannerADView(Activity activity, TTAdNative adNative, ViewGroup container) {
        this.activity = activity;
        this.adNative = adNative;
        this.container = container;
    }

    /**
     * Asks for a banner of the slot, widthDp x heightDp, and shows it in the container.
     */
    public void loadExpressAd(String slotId, int widthDp, int heightDp) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads.isEmpty() || activity.isFinishing()) {
                    return;
                }
                container.removeAllViews();
                container.addView(ads.get(0).getExpressAdView());
            }
        });
    }

    public void onDestroy() {
        container.removeAllViews();
    }
}
