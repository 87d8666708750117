package com.ixlerel.dev19481.app763147;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens store pages, web pages and app links, for the store this build targets.
 */
public final class AppStoreHelper {

    static final String PLAY_STORE = "play";
    static final String AMAZON_STORE = "amazon";

    /**
     * The store this build targets: PLAY_STORE, AMAZON_STORE, or else the address that an
     * alternate store's app pages start with.
     */
    static String targetStore = PLAY_STORE;

    private AppStoreHelper() {
    }

    public static boolean isAmazonBuild() {
        return AMAZON_STORE.equals(targetStore);
    }

    public static boolean hasAlternateStore() {
        return !PLAY_STORE.equals(targetStore) && !isAmazonBuild();
    }

    /**
     * The package id of the app whose page a sublink such as "details?id=com.example" names, or
     * null for any other page.
     */
    private static String getAppId(String sublink) {
        return sublink.startsWith("details?") ? Uri.parse("market://" + sublink).getQueryParameter("id") : null;
    }

    /**
     * The app a sublink names, as Amazon's links take it ("android?p=com.example"), or "" when the
     * sublink names no app.
     */
    public static String extractAppName(String sublink) {
        String appId = getAppId(sublink);
        return appId != null ? "android?p=" + appId : "";
    }

    /**
     * The alternate store's page of the app a sublink names, or null when it names no app.
     */
    public static String getAlternateStoreLink(Context context, String sublink) {
        String appId = getAppId(sublink);
        return appId != null ? targetStore + appId : null;
    }

    /**
     * Opens the store link in the store app, or the fallback page when no app takes the link.
     */
    public static void openMarketLink(Context context, String uri, String fallbackUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(fallbackUrl));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the URL in the app that views it; throws ActivityNotFoundException when there is none.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens the screen of this app whose class an app link names as its host. Returns false when
     * the link names no screen that can be started.
     */
    public static boolean openAppLink(Activity activity, Uri uri) {
        try {
            Class<?> screen = Class.forName(activity.getPackageName() + "." + uri.getHost());
            ActivityNavigator.startActivity(activity, new Intent(activity, screen));
            return true;
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The chooser of messaging apps, which take sms and smsto links alike.
     */
    public static Intent buildIntent(Uri uri, String scheme) {
        return Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri), null);
    }

    /**
     * True when this device has no wallpaper or its policy forbids setting one.
     */
    public static boolean isWallpaperDisabled() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

}
