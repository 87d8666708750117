package com.ixlerel.dev19481.app763147;

import android.content.Context;

/**
 * The app's stored settings.
 */
public final class AppSettings {

    private AppSettings() {
    }

    /**
     * The theme chosen for the app; the app's own theme until one is stored.
     */
    public static int getThemeId(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("theme_id", R.style.AppTheme);
    }

}
