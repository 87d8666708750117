package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of Android 16 in its signatures,
 * and Android 15's runtime lacks it: without it, WallpaperManager cannot load under sdk 35.
 */
public final class WallpaperDescription {
}
