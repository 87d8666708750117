package com.ixlerel.dev19481.app763147;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ixlerel.dev19481.app763147.ads.AdConfig;

import java.lang.ref.WeakReference;

import adservice.AdService;

/**
 * Fills a screen's ad layout with the ad service's banner.
 */
public final class AdLoader {

    /**
     * The screen that loaded the last banner.
     */
    private static WeakReference<AndromoActivity> bannerHost;

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout layout, AdConfig config) {
        layout.addView(AdService.newBanner(activity, config));
        if (activity instanceof AndromoActivity) {
            bannerHost = new WeakReference<>((AndromoActivity) activity);
        }
    }

    /**
     * Once an interstitial has finished, the screen that shows the last banner loads it again.
     */
    public static void onInterstitialFinished() {
        AndromoActivity host = bannerHost != null ? bannerHost.get() : null;
        if (host != null && !host.isFinishing()) {
            host.onDelayedAdLoad();
        }
    }

}
