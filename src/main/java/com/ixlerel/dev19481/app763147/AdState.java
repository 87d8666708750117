package com.ixlerel.dev19481.app763147;

/**
 * When InterstitialHelperBase runs the action it was given, as getState() selects.
 */
public final class AdState {

    /** At once, before the interstitial is shown. */
    public static final int RUN_BEFORE_SHOW = 0;
    /** Right after the interstitial has been shown. */
    public static final int RUN_AFTER_SHOW = 1;
    /** When the host screen pauses, as the interstitial covers it. */
    public static final int RUN_ON_PAUSE = 2;
    /** When the host screen pauses or, failing that, when it is destroyed. */
    public static final int RUN_ON_PAUSE_OR_DESTROY = 3;

    private AdState() {
    }

}
