/*
 * Checks the behaviour shared by all screens, namely titles, up navigation, the saved theme and ad
 * banners, and the interstitial base class that decides when a navigation action runs.
 * LoggingInterstitial records each show, host start, host resume and action so that tests can
 * compare their order. Some tests put it into ActivityNavigator's static interstitial field, and
 * the after method restores the app's own interstitial so that later tests see it again.
 */
package com.ixlerel.dev19481.app763147;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenBaseAndAdsTest {

    /** An interstitial that has an ad when told so, and logs what happens to it. */
    static final class LoggingInterstitial extends InterstitialHelperBase {
        /**
         * Events in the order they happened: shown, started, resumed and action.
         */
        final List<String> log = new ArrayList<>();
        /**
         * Returned by getState and set by tests to one of the AdState values, which choose when
         * the action runs.
         */
        int state;
        /**
         * Answers both availability and whether a show attempt succeeded.
         */
        boolean shows = true;

        @Override
        protected boolean isAvailable() {
            return shows;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected void load() {
        }

        @Override
        protected boolean isAvailableFor(Activity activity) {
            return shows;
        }

        @Override
        protected boolean attemptShow() {
            log.add("shown");
            return shows;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected void onHostStarted(Activity activity) {
            log.add("started");
        }

        @Override
        protected void onHostResumed(Activity activity) {
            log.add("resumed");
        }

        /**
         * Shows with an action that only logs, so tests can see where it ran relative to the show.
         */
        boolean show() {
            return show(new Runnable() {
                @Override
                public void run() {
                    log.add("action");
                }
            });
        }
    }

    private InterstitialHelperBase appInterstitial;
    private LoggingInterstitial interstitial;

    @Before
    public void setUp() {
        // Saved before any test replaces it, so that it can be put back afterwards.
        appInterstitial = ActivityNavigator.getInterstitial(RuntimeEnvironment.getApplication());
        interstitial = new LoggingInterstitial();
    }

    @After
    public void restoreTheAppsInterstitial() {
        ActivityNavigator.interstitial = appInterstitial;
    }

    private static String banner(Activity screen) {
        LinearLayout ads = screen.findViewById(R.id.contentAdLayout);
        assertEquals(1, ads.getChildCount());
        return ((TextView) ads.getChildAt(0)).getText().toString();
    }

    @Test
    public void screensShowTheirTitleUpWhereTheirParentIsReachableAndABanner() {
        // Theme id 7 is stored in settings before any screen opens, and the gallery is expected to
        // pick it up.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("theme_id", 7).commit();
        MainActivity home = Screens.tapHomeEntry(Photogallery_1590768876_c30ab6e31b.class);
        // The home screen has no up arrow.
        assertEquals(0, home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        Photogallery_1590768876_c30ab6e31b gallery = Screens.startedBy(home, Photogallery_1590768876_c30ab6e31b.class).get();
        assertEquals("Classic cars", gallery.getSupportActionBar().getTitle());
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(7, gallery.themeId);
        assertEquals("Ad (content)", banner(gallery));
        // Up finishes the gallery.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
        Custompage_1590984339_cd917350e2 page = Screens.openFromHome(Custompage_1590984339_cd917350e2.class).get();
        // A custom page gets the default banner, while a gallery gets the content one.
        assertEquals("Ad (default)", banner(page));
    }

    @Test
    public void aFinishedInterstitialReloadsTheBannerWithoutDoublingIt() {
        Photogallery_1590770182_56e9e4c511 gallery = Screens.openFromHome(Photogallery_1590770182_56e9e4c511.class).get();
        // Kept so the test can check that the banner is replaced by a new view and still has a
        // single child.
        View first = ((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildAt(0);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The app's interstitial has no ad: the viewer starts at once and the banner is loaded again.
        assertEquals(Photogallery_1590770182_56e9e4c511_Content.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ad (content)", banner(gallery));
        assertNotSame(first, ((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildAt(0));
    }

    @Test
    public void aScreenStartsOnceTheInterstitialCoversItsHost() {
        ActivityController<Photogallery_1590771144_2a586c7881> gallery = Screens.openFromHome(Photogallery_1590771144_2a586c7881.class);
        ActivityNavigator.interstitial = interstitial;
        // With RUN_ON_PAUSE, the tap shows the ad and the viewer's start waits for the host to
        // pause.
        interstitial.state = AdState.RUN_ON_PAUSE;
        ((RecyclerView) gallery.get().findViewById(R.id.recycler)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(gallery.get()).getNextStartedActivity());
        gallery.pause();
        // The pause runs the action, which starts the viewer at position 1.
        assertEquals(1, shadowOf(gallery.get()).getNextStartedActivity().getIntExtra("index_position", -1));
        gallery.stop().restart().resume();
        // Host start and resume after the show reach the helper's hooks.
        assertEquals("[shown, started, resumed]", interstitial.log.toString());
    }

    @Test
    public void showRunsTheActionWhereTheStateSays() {
        interstitial.state = AdState.RUN_BEFORE_SHOW;
        assertTrue(interstitial.show());
        assertEquals("[action, shown]", interstitial.log.toString());

        interstitial.log.clear();
        interstitial.state = AdState.RUN_AFTER_SHOW;
        interstitial.show();
        assertEquals("[shown, action]", interstitial.log.toString());

        interstitial.log.clear();
        interstitial.state = AdState.RUN_ON_PAUSE;
        interstitial.show();
        // Destroy does not run a RUN_ON_PAUSE action; the first pause runs it, and a second pause
        // does not run it again.
        interstitial.onHostDestroyed();
        assertEquals("[shown]", interstitial.log.toString());
        interstitial.onHostPaused();
        interstitial.onHostPaused();
        assertEquals("[shown, action]", interstitial.log.toString());

        interstitial.log.clear();
        interstitial.state = AdState.RUN_ON_PAUSE_OR_DESTROY;
        interstitial.show();
        // RUN_ON_PAUSE_OR_DESTROY runs the action on destroy, and only once.
        interstitial.onHostDestroyed();
        interstitial.onHostDestroyed();
        assertEquals("[shown, action]", interstitial.log.toString());
    }

    @Test
    public void anInterstitialThatCannotShowRunsTheActionAtOnce() {
        interstitial.state = AdState.RUN_ON_PAUSE;
        interstitial.shows = false;
        assertFalse(interstitial.show());
        // attemptShow is still called and logs, and its false result runs the action at once even
        // though the state says to wait for a pause.
        assertEquals("[shown, action]", interstitial.log.toString());
    }

    @Test
    public void onlyTheFirstPauseOfTheAudioServiceIsRecorded() {
        // Starts as if a pause were awaited.
        InterstitialHelperBase.awaitingAudioPause = true;
        // A broadcast with another action, or one carrying Playing, leaves the flag set; only the
        // matching action with Paused clears it.
        InterstitialHelperBase.localBroadcastManager.sendBroadcastSync(new Intent("other").putExtra("", "Paused"));
        InterstitialHelperBase.localBroadcastManager.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.awaitingAudioPause);
        InterstitialHelperBase.localBroadcastManager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingAudioPause);
    }
}
