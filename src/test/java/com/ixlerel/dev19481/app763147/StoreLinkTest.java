/*
 * Checks where the store links and a few app-wide settings lead. A link either opens the store
 * app's own URI when an app takes that scheme, or falls back to a web address, chosen by the
 * static AppStoreHelper.targetStore. Each test reads the intent that was started, either from the
 * home screen's shadow or from the application's shadow. The last two tests check Glide's manifest
 * configuration and the index recycler's teardown. Because targetStore is static and shared across
 * tests, it is reset after each one.
 */
package com.ixlerel.dev19481.app763147;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void backToThePlayStore() {
        // targetStore is static, so a test that switches to another store would leak that store
        // into every later test without this reset.
        AppStoreHelper.targetStore = AppStoreHelper.PLAY_STORE;
    }

    /** A context whose store link strings all read as the sublink. */
    private Context withSublink(final String sublink) {
        Resources resources = app.getResources();
        // Every getString answers with the sublink whatever the id, so any link string the link
        // class reads becomes the sublink.
        final Resources linkResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public String getString(int id) {
                return sublink;
            }
        };
        // Only getResources is replaced. startActivity and everything else still reach the app, so
        // started intents land on the app's shadow that opened() reads.
        final Context appContext = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return linkResources;
            }
        };
        // The outer wrapper swaps in the resources only behind getApplicationContext(); the
        // context itself keeps the app's own resources.
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return appContext;
            }
        };
    }

    private String opened() {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next start,
        // and null means nothing was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void bothLinksOpenTheStoreAppWhenThereIsOne() {
        // With a handler for market: links installed, the store-app URI is chosen over the web
        // address.
        Screens.installAppFor(Intent.ACTION_VIEW, "market");
        MainActivity home = Screens.tapHomeEntry(Googleplay_1590984086_abba771a9d.class);
        // The home screen starts its entry itself, so this intent sits on the home screen's shadow
        // rather than on the app's.
        assertEquals("market://details?id=com.ixlerel.dev19481.app763147", shadowOf(home).getNextStartedActivity().getDataString());
        new Googleplay_1590984128_a5b3be7f47().runIntent(app);
        assertEquals("market://developer?id=Vintage+and+classic+wallpapers", opened());
    }

    @Test
    public void withoutAStoreAppEachKindOfPageHasItsWebAddress() {
        // No store app is installed here, so each sublink maps to a web address. details and
        // developer get http, dev gets https, and search drops the apps/ segment.
        Googleplay_1590984086_abba771a9d link = new Googleplay_1590984086_abba771a9d();
        link.runIntent(withSublink("details?id=org.example"));
        assertEquals("http://play.google.com/store/apps/details?id=org.example", opened());
        link.runIntent(withSublink("developer?id=Example"));
        assertEquals("http://play.google.com/store/apps/developer?id=Example", opened());
        link.runIntent(withSublink("dev?id=123"));
        assertEquals("https://play.google.com/store/apps/dev?id=123", opened());
        link.runIntent(withSublink("search?q=vintage"));
        assertEquals("http://play.google.com/store/search?q=vintage", opened());
    }

    @Test
    public void anAmazonBuildOpensAmazonsPageOfTheApp() {
        AppStoreHelper.targetStore = AppStoreHelper.AMAZON_STORE;
        new Googleplay_1590984086_abba771a9d().runIntent(app);
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.ixlerel.dev19481.app763147", opened());
        Screens.installAppFor(Intent.ACTION_VIEW, "amzn");
        new Googleplay_1590984086_abba771a9d().runIntent(app);
        assertEquals("amzn://apps/android?p=com.ixlerel.dev19481.app763147", opened());
        // A developer page names no app: Amazon has nothing to open.
        new Googleplay_1590984128_a5b3be7f47().runIntent(app);
        // Nothing is started, and a toast gives the reason instead.
        assertNull(opened());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlternateStoreOpensItsPageOfTheApp() {
        AppStoreHelper.targetStore = "https://store.example/app/";
        new Googleplay_1590984086_abba771a9d().runIntent(app);
        assertEquals("https://store.example/app/com.ixlerel.dev19481.app763147", opened());
        new Googleplay_1590984128_a5b3be7f47().runIntent(app);
        assertNull(opened());
    }

    @Test
    public void glideFindsTheConfigurationAndDecodesArgb8888() throws Exception {
        // ManifestParser collects the GlideModule entries declared in the manifest's metadata, and
        // exactly one is expected.
        List<GlideModule> modules = new ManifestParser(app).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);
        // getDecodeFormat is not public, so it is reached by reflection on the Glide instance
        // built for the app.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(app)));
    }

    @Test
    public void theIndexRecyclerDropsItsAdapterWhenTheScreenGoesAway() {
        ActivityController<Photogallery_1590812849_7f8b49eb83> gallery = Screens.openFromHome(Photogallery_1590812849_7f8b49eb83.class);
        RecyclerView recycler = gallery.get().findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getAdapter() != null);
        // Running the full teardown is what should leave the recycler holding no adapter.
        gallery.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }
}
