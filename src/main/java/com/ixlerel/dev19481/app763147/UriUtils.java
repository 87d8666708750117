package com.ixlerel.dev19481.app763147;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/**
 * Sorts and formats the links of the web page screen.
 */
public final class UriUtils {

    private static final int MAX_DISPLAY_LENGTH = 60;

    private UriUtils() {
    }

    /**
     * A link to a screen of this app, which AppStoreHelper.openAppLink opens.
     */
    public static boolean isAppLink(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /**
     * The tel link with its number reduced to what a dialer dials: "tel:+1 (555) 010" becomes
     * "tel:+1555010".
     */
    public static Uri normalizePhoneUri(Uri uri) {
        return Uri.parse("tel:" + PhoneNumberUtils.normalizeNumber(uri.getSchemeSpecificPart()));
    }

    /**
     * True for the pages that the WebView shows itself: the app's own pages and the WebView's.
     * Web pages and any other link open outside.
     */
    public static boolean shouldLoadInWebView(Uri uri) {
        String scheme = uri.getScheme();
        return "file".equals(scheme) || "about".equals(scheme) || "data".equals(scheme);
    }

    /**
     * The link as a reader reads it, with its escapes decoded.
     */
    public static String getDisplayUrl(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * A display URL cut to fit a toast.
     */
    public static String formatDisplayUrl(String displayUrl) {
        return displayUrl.length() > MAX_DISPLAY_LENGTH ? displayUrl.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026" : displayUrl;
    }

}
