package com.ixlerel.dev19481.app763147;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways to set a wallpaper besides streaming it to WallpaperManager.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * True when an app takes images to set as wallpaper, so the "set as" chooser is preferred.
     */
    public static boolean prefersSetAsIntent() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the system's wallpaper picker can stand in for the chooser.
     */
    public static boolean hasFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        return intent.resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

}
