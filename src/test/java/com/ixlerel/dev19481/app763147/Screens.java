package com.ixlerel.dev19481.app763147;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;

/**
 * Opens the screens as the app joins them: from the home screen's list, or from the screen before.
 */
final class Screens {

    private Screens() {
    }

    /** The four galleries: index screen, viewer, asset folder. */
    static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][]{
                {Photogallery_1590768876_c30ab6e31b.class, Photogallery_1590768876_c30ab6e31b_Content.class, "gallery_0"},
                {Photogallery_1590770182_56e9e4c511.class, Photogallery_1590770182_56e9e4c511_Content.class, "gallery_1"},
                {Photogallery_1590812849_7f8b49eb83.class, Photogallery_1590812849_7f8b49eb83_Content.class, "gallery_2"},
                {Photogallery_1590771144_2a586c7881.class, Photogallery_1590771144_2a586c7881_Content.class, "gallery_3"}});
    }

    /** Taps the home screen's entry of the class; returns the home screen. */
    static MainActivity tapHomeEntry(Class<?> entry) {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        ListView list = home.findViewById(R.id.list);
        int position = Arrays.asList(home.getParentClassNamesArray()).indexOf(entry.getName());
        list.performItemClick(null, position, position);
        return home;
    }

    /** Opens a home entry that is a screen, as the home screen starts it. */
    static <T extends Activity> ActivityController<T> openFromHome(Class<T> screen) {
        return startedBy(tapHomeEntry(screen), screen);
    }

    /** Sets up the screen that the activity has just started. */
    static <T extends Activity> ActivityController<T> startedBy(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().visible();
    }

    /** Installs an app that takes the action, for links of the scheme when one is given. */
    static void installAppFor(String action, String scheme) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName handler = new ComponentName("org.example.apps", "org.example.apps.Handler." + action + scheme);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        packageManager.addActivityIfNotPresent(handler);
        packageManager.addIntentFilterForActivity(handler, filter);
    }

    /** Makes the screen read the entry at the position of its gallery's photo_files array as the text given. */
    static void setPhotoEntry(AppCompatActivity screen, Class<?> indexClass, int position, String entry) throws Exception {
        Resources resources = screen.getResources();
        int photoFiles = resources.getIdentifier(indexClass.getSimpleName() + "_photo_files", "array", screen.getPackageName());
        Field screenResources = AppCompatActivity.class.getDeclaredField("mResources");
        screenResources.setAccessible(true);
        screenResources.set(screen, new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] strings = resources.getStringArray(id);
                if (id == photoFiles) {
                    // A resource hands each entry over as a string of its own, never the literal.
                    strings[position] = new String(entry);
                }
                return strings;
            }
        });
    }

    /** The dialog on screen, an AppCompat one. */
    static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

}
