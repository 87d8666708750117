/*
 * Provides a base for interstitial ad helpers that hold back a caller's action until the ad
 * lifecycle allows it to run. show stores the action, and the state returned by getState decides
 * when it runs: before the show attempt, right after it, or when the host activity is paused or
 * destroyed. A show attempt that fails runs the action immediately.
 */
package com.ixlerel.dev19481.app763147;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    boolean enabled = true;

    public String getPlacement() {
        return "developer_forgot_about_this_one";
    }

    static Context context;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioServiceReceiver;

    private Runnable pendingAction;

    protected abstract boolean isAvailable();

    protected abstract boolean isLoading();

    protected abstract void load();

    protected void onLoaded() {
        // noop
    }

    protected abstract boolean isAvailableFor(Activity activity);

    protected abstract boolean attemptShow();

    protected abstract int getState();

    /**
     * The action is cleared once it runs, so a RUN_BEFORE_SHOW action is not repeated after
     * attemptShow, even when that call fails.
     */
    public final boolean show(Runnable runnable) {
        pendingAction = runnable;
        if (getState() == AdState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        boolean shown = attemptShow();
        if (!shown || getState() == AdState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        return shown;
    }

    protected void onHostStarted(Activity activity) {
        // noop
    }

    protected void onHostResumed(Activity activity) {
        // noop
    }

    protected final void onHostPaused() {
        if (getState() == AdState.RUN_ON_PAUSE || getState() == AdState.RUN_ON_PAUSE_OR_DESTROY) {
            runPendingAction();
        }
        // AdLoader is notified on every pause, whether or not an action was pending.
        AdLoader.onInterstitialFinished();
    }

    protected final void onHostDestroyed() {
        // Only a RUN_ON_PAUSE_OR_DESTROY action that is still pending runs here, because one
        // already run on pause has been cleared.
        if (getState() == AdState.RUN_ON_PAUSE_OR_DESTROY) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            // Clearing the action after it runs means each stored action runs at most once across
            // show, pause and destroy.
            pendingAction = null;
        }
    }

    static boolean awaitingAudioPause;
    static AudioItem currentAudioItem;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"".equals(intent.getAction())) {
                return;
            }
            String playbackState = intent.getStringExtra("");
            switch (AudioStates.PlaybackState.valueOf(playbackState)) {
                case Paused:
                    // Only the first Paused broadcast after awaitingAudioPause is set records the
                    // current item, because the flag is cleared as soon as the item is captured.
                    if (awaitingAudioPause) {
                        currentAudioItem = intent.getParcelableExtra("");
                        awaitingAudioPause = false;
                    }
                    break;
                case Preparing:
                case Stopped:
                case Playing:
                default:
                    break;
            }
        }

    }

}
