package com.ixlerel.dev19481.app763147;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import adservice.AdService;

/**
 * Starts every screen through the ad service's interstitial, at the point its getState() selects.
 */
public final class ActivityNavigator {

    static InterstitialHelperBase interstitial;

    private ActivityNavigator() {
    }

    /**
     * The one interstitial of the app, made on first use. The receiver of the audio service's
     * broadcasts is registered with it.
     */
    static InterstitialHelperBase getInterstitial(Context context) {
        if (interstitial == null) {
            InterstitialHelperBase.context = context.getApplicationContext();
            InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.context);
            InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioServiceReceiver, new IntentFilter(""));
            interstitial = new AdService.Interstitial();
        }
        return interstitial;
    }

    public static void startActivity(final Activity activity, final Intent intent) {
        getInterstitial(activity).show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

}
