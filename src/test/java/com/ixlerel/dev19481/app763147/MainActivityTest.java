/*
 * Checks the home screen's list, namely its seven entries in order and what tapping some of them
 * starts. Screens.tapHomeEntry returns the home screen with the gallery already started, so that
 * start is the first one read back from the started-activity queue. Each later item click is then
 * read back from the same queue in turn.
 */
package com.ixlerel.dev19481.app763147;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheSevenEntriesAndOpensThem() {
        MainActivity home = Screens.tapHomeEntry(Photogallery_1590768876_c30ab6e31b.class);
        ListView list = home.findViewById(R.id.list);
        String[] entries = new String[list.getCount()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = (String) list.getItemAtPosition(i);
        }
        assertEquals("[Classic cars, Old towns, Retro posters, Vintage landscapes, About, Rate this app, More apps]",
                java.util.Arrays.toString(entries));
        // The queue's first entry is the gallery screen, started before any click made in this
        // test.
        assertEquals(Photogallery_1590768876_c30ab6e31b.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Position 4 is About in the list checked above, and it opens the custom page screen.
        list.performItemClick(null, 4, 4);
        assertEquals(Custompage_1590984339_cd917350e2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A store link runs rather than starts a screen: here it opens the store's page.
        list.performItemClick(null, 5, 5);
        // The store entry yields a view intent whose data is the store page for this app's package
        // name.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.ixlerel.dev19481.app763147", store.getDataString());
    }
}
