/*
 * Exercises the web page screen by calling its WebViewClient, WebChromeClient and download
 * listener directly, as a WebView would. Each test first opens the screen from the home list and
 * takes the client from the WebView's shadow. Link handling is checked both with and without an
 * installed app for each scheme. Because activity checking is on, a start with no matching app
 * fails and the screen must answer with a toast. Other tests cover the page-load error flow, the
 * refresh item, the back key, downloads, geolocation prompts and recreation.
 */
package com.ixlerel.dev19481.app763147;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * The asset page loaded at start, against which most last-loaded-URL checks compare.
     */
    private static final String PAGE = "file:///android_asset/Custompage_1590984339_cd917350e2/index.html";

    private Application app;
    private ActivityController<Custompage_1590984339_cd917350e2> controller;
    private Custompage_1590984339_cd917350e2 screen;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void openFromHome() {
        app = RuntimeEnvironment.getApplication();
        controller = Screens.openFromHome(Custompage_1590984339_cd917350e2.class);
        screen = controller.get();
        webView = screen.findViewById(R.id.webView1);
        // Taking the client from the shadow lets the tests fire page events and link clicks
        // without a real renderer.
        client = shadowOf(webView).getWebViewClient();
        // Every link below is opened only by an app that is there to take it.
        shadowOf(app).checkActivities(true);
    }

    /** Follows a link of the page; true when the screen handled it and the WebView does not load it. */
    private boolean follow(String url) {
        // The return value follows WebViewClient: true means the screen dealt with the URL itself.
        return client.shouldOverrideUrlLoading(webView, url);
    }

    private Intent started() {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void showsTheAssetPageUnderItsTitle() throws Exception {
        assertEquals("About", screen.getSupportActionBar().getTitle());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // The shipped page must carry a link for every scheme the link tests cover, so those tests
        // mirror real page content.
        try (InputStream page = app.getAssets().open("Custompage_1590984339_cd917350e2/index.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            for (String scheme : new String[]{"andromo:", "tel:", "mailto:", "geo:", "market:", "vnd.youtube:", "https:"}) {
                assertTrue(scheme, html.contains("href=\"" + scheme));
            }
        }
    }

    @Test
    public void aNavigationPageOfTheExtraIsLoadedInstead() {
        // The extra is appended to the asset folder path, so "/index.html#links" gives PAGE +
        // "#links".
        Intent intent = new Intent(app, Custompage_1590984339_cd917350e2.class)
                .putExtra("com.ixlerel.dev19481.app763147.NAVIGATION_PAGE", "/index.html#links");
        Custompage_1590984339_cd917350e2 page = Robolectric.buildActivity(Custompage_1590984339_cd917350e2.class, intent).setup().get();
        assertEquals(PAGE + "#links", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void linksOpenInTheAppsThatTakeThem() {
        // tel: links are taken by a dial action, while every other scheme is taken by a view
        // action.
        Screens.installAppFor(Intent.ACTION_DIAL, "tel");
        for (String scheme : new String[]{"mailto", "geo", "market", "vnd.youtube", "https"}) {
            Screens.installAppFor(Intent.ACTION_VIEW, scheme);
        }
        assertTrue(follow("andromo://Photogallery_1590770182_56e9e4c511"));
        assertEquals(Photogallery_1590770182_56e9e4c511.class.getName(), started().getComponent().getClassName());
        assertTrue(follow("tel:+1 (555) 010-0199"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Spaces, brackets and dashes are dropped from the number: "+1 (555) 010-0199" becomes
        // "tel:+15550100199".
        assertEquals("tel:+15550100199", dial.getDataString());
        for (String link : new String[]{"mailto:wallpapers@example.com", "geo:48.85,2.29", "market://details?id=org.example", "vnd.youtube:abc"}) {
            assertTrue(follow(link));
            assertEquals(link, started().getDataString());
        }
        assertTrue(follow("HTTPS://example.com/vintage"));
        assertEquals("https://example.com/vintage", started().getDataString());
        // An asset file link returns false, so the WebView loads it itself.
        assertFalse(follow("file:///android_asset/Custompage_1590984339_cd917350e2/index.html"));
        // An empty link is claimed but opens nothing; the toast check below covers the whole test.
        assertTrue(follow(""));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void linksWithoutAnAppShowWhyNothingOpened() {
        // No handlers are installed, so every start fails. An unknown screen shows "Failed to open
        // " plus the link, and vnd.youtube and https links share one message.
        String[][] toasts = {
                {"andromo://NoSuchScreen", "Failed to open andromo://NoSuchScreen"},
                {"tel:5550100", app.getString(R.string.dialer_not_available)},
                {"mailto:wallpapers@example.com", app.getString(R.string.no_email_clients_configured)},
                {"geo:48.85,2.29", app.getString(R.string.no_app_found_to_open_map_location)},
                {"market://details?id=org.example", app.getString(R.string.no_app_found_to_open_market_link)},
                {"vnd.youtube:abc", app.getString(R.string.no_app_found_to_open_url)},
                {"https://example.com/vintage", app.getString(R.string.no_app_found_to_open_url)}};
        for (String[] toast : toasts) {
            assertTrue(follow(toast[0]));
            assertNull(started());
            assertEquals(toast[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aFailedMainPageOffersRetry() {
        // The page that starts here becomes the main page that later errors are compared with.
        client.onPageStarted(webView, PAGE, null);
        // A sub-resource that fails leaves the page and asks nothing.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/style.css");
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertNull(Screens.latestDialog());
        // An error on the main page itself replaces it with about:blank.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        client.onPageStarted(webView, "about:blank", null);
        // The history clear and the dialog only follow once the blank page has finished loading.
        client.onPageFinished(webView, "about:blank");
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
        AlertDialog dialog = Screens.latestDialog();
        assertEquals("No Internet connection", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reload runs on the main looper after the click, so the looper is idled before
        // checking.
        ShadowLooper.idleMainLooper();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void refreshShowsProgressWhileAPageLoadsAndLoadsItAgain() {
        // While a page loads, the refresh item's action view is expanded as a progress sign and
        // collapsed when loading ends.
        MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
        client.onPageStarted(webView, PAGE, null);
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(webView, PAGE);
        assertFalse(refresh.isActionViewExpanded());
        // Loading a blank page first makes refresh's reload of PAGE show up as a change of the
        // last URL.
        webView.loadUrl("about:blank");
        shadowOf(screen).clickMenuItem(R.id.refresh);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryFirst() {
        ShadowWebView shadowWebView = shadowOf(webView);
        // With history available, the back key goes to the WebView and the screen stays open.
        shadowWebView.setCanGoBack(true);
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        // A renderer that died took the WebView with it: back no longer asks it.
        client.onRenderProcessGone(webView, null);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After the renderer is gone, goBack is not called again, so the count stays at one.
        assertEquals(1, shadowWebView.getGoBackInvocations());
    }

    @Test
    public void aDownloadOpensInAnAppForItsTypeElseAsALink() {
        Screens.installAppFor(Intent.ACTION_VIEW, "https");
        // No app takes application/zip, so the download opens as a plain link: data only, with no
        // type set.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/a.zip", "agent", "", "application/zip", 10);
        Intent opened = started();
        assertEquals("https://example.com/a.zip", opened.getDataString());
        assertNull(opened.getType());
    }

    @Test
    public void theLocationPromptIsDeniedAtOnce() {
        // The answer starts as true, so the check fails if the callback is never invoked.
        boolean[] answer = {true};
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        // Both allow and retain must be false for the answer to read as denied.
                        answer[0] = allow || retain;
                    }
                });
        assertFalse(answer[0]);
    }

    @Test
    public void aRecreatedScreenRestoresItsPagesInsteadOfLoadingAgain() {
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // A null last URL means the recreated WebView loaded nothing and took its pages from the
        // saved state.
        assertNull(shadowOf((WebView) controller.get().findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
