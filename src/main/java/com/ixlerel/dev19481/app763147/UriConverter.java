package com.ixlerel.dev19481.app763147;

import android.net.Uri;

/**
 * Turns the web page's links into the form that the app opening them takes.
 */
public final class UriConverter {

    private UriConverter() {
    }

    /**
     * The flags are opaque to this app: the link passes on as it is.
     */
    public static Uri withFlags(Uri uri, int flags) {
        return uri;
    }

    /**
     * The link as an outside app takes it, with its scheme in lower case. A link without a scheme
     * names nothing outside the page and is refused.
     */
    public static Uri toExternalUri(Uri uri) {
        if (uri.getScheme() == null) {
            throw new IllegalArgumentException("Not an absolute link: " + uri);
        }
        return uri.normalizeScheme();
    }

}
