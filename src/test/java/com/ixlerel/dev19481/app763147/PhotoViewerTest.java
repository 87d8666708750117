/*
 * Runs against each gallery's viewer screen, opened the way its index opens it: the index is
 * opened from home, a cell is tapped, and the started intent is launched through
 * Screens.startedBy. Checks the pager's starting page, the caption toggle across pages and
 * recreation, sharing through the file provider, wallpaper export and the screen's theme. The page
 * helper finds pages by title among the fragment manager's fragments that have views, so it
 * returns null for a page not yet made.
 */
package com.ixlerel.dev19481.app763147;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Tests are named by the viewer class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static Collection<Object[]> galleries() {
        return Screens.galleries();
    }

    private final Class<? extends AndromoActivity> indexClass;
    private final Class<? extends AndromoActivity> viewerClass;
    private final String photoDir;
    private Application app;
    private String[] titles;

    public PhotoViewerTest(Class<? extends AndromoActivity> indexClass, Class<? extends AndromoActivity> viewerClass, String gallery) {
        this.indexClass = indexClass;
        this.viewerClass = viewerClass;
        this.photoDir = indexClass.getSimpleName() + "/" + gallery + "/";
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots it found for the process; each test has a new files dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Async background work runs inline, while results posted to the main looper wait until it
        // is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        LegacyMediaProvider.install();
    }

    /** Opens the viewer as its index screen does, on a tap of the photo at the position. */
    private ActivityController<? extends AndromoActivity> openAt(int position) {
        AndromoActivity index = Screens.openFromHome(indexClass).get();
        android.support.v7.widget.RecyclerView recycler = index.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Titles come from a string array named after the index class with a _photo_titles suffix,
        // and page uses them to tell pages apart.
        titles = app.getResources().getStringArray(app.getResources().getIdentifier(
                indexClass.getSimpleName() + "_photo_titles", "array", app.getPackageName()));
        // Returns a controller for the viewer built from the intent that the tap started.
        return Screens.startedBy(index, viewerClass);
    }

    private View page(AndromoActivity viewer, int position) {
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            // Fragments without a view yet are skipped, and a page matches when its title view
            // shows the title at that position.
            if (view != null && titles[position].equals(((TextView) view.findViewById(R.id.title)).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    private static ViewPager pager(AndromoActivity viewer) {
        return viewer.findViewById(R.id.pager);
    }

    private static boolean captionShown(View page) {
        return page.findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(photoDir + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void opensOnTheTappedPhotoWithItsTitleAndCaption() {
        AndromoActivity viewer = openAt(1).get();
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager(viewer).getAdapter().getCount());
        // The pager holds all three photos and starts on the tapped one.
        assertEquals(1, pager(viewer).getCurrentItem());
        View page = page(viewer, 1);
        // The second photo's caption ends with its number, 2.
        assertTrue(((TextView) page.findViewById(R.id.caption_text)).getText().toString().endsWith(" 2"));
        assertTrue(captionShown(page));
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void aMissingOrUnsetIndexOpensTheFirstPhoto() {
        openAt(0);
        // An index of -1 and a missing extra both open position 0.
        Intent unset = new Intent(app, viewerClass).putExtra("index_position", -1);
        assertEquals(0, pager(Robolectric.buildActivity(viewerClass, unset).setup().get()).getCurrentItem());
        assertEquals(0, pager(Robolectric.buildActivity(viewerClass).setup().get()).getCurrentItem());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndOutliveRecreation() {
        ActivityController<? extends AndromoActivity> controller = openAt(1);
        AndromoActivity viewer = controller.get();
        // The toggle hides captions on every live page, animating only on the current page.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertFalse(captionShown(page(viewer, 1)));
        assertNotNull(page(viewer, 1).findViewById(R.id.caption).getAnimation());
        assertFalse(captionShown(page(viewer, 0)));
        assertNull(page(viewer, 0).findViewById(R.id.caption).getAnimation());
        assertFalse(captionShown(page(viewer, 2)));
        // After recreation the captions stay hidden, so the toggle state is kept across it.
        viewer = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertFalse(captionShown(page(viewer, 1)));
        // A second toggle shows them again, including on page 2.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertTrue(captionShown(page(viewer, 2)));
    }

    @Test
    public void aPageMadeAfterTheToggleStartsInItsState() {
        AndromoActivity viewer = openAt(0).get();
        // Opened at 0, no page for position 2 exists yet.
        assertNull(page(viewer, 2));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        pager(viewer).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        // A page made after the toggle starts in the hidden state.
        assertFalse(captionShown(page(viewer, 2)));
    }

    @Test
    public void shareCopiesThePhotoAndSendsItThroughTheFileProvider() throws Exception {
        AndromoActivity viewer = openAt(2).get();
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.share).getIcon());
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the read grant is required here; other flags may also be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixlerel.dev19481.app763147.provider", stream.getAuthority());
        // The shared file is a copy with a numeric name and a .jpg suffix, not the asset path
        // itself.
        assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
        try (InputStream shared = app.getContentResolver().openInputStream(stream)) {
            // The copy holds exactly the third photo's bytes.
            assertArrayEquals(asset("photo_3.jpg"), shared.readAllBytes());
        }
    }

    @Test
    public void aShareThatCannotCopyStartsNothing() throws Exception {
        AndromoActivity viewer = openAt(0).get();
        File files = viewer.getFilesDir();
        // The dir must be empty before it can be deleted and turned into a file.
        for (File file : files.listFiles()) {
            file.delete();
        }
        // The files dir becomes a plain file, so no copy can be made in it.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // A failed copy starts no share intent.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void aDotlessEntryWithoutItsAssetIsNeitherSharedNorExported() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AndromoActivity viewer = openAt(0).get();
        // Entry 0 is set to a name without an extension, so no asset is found and neither menu
        // action starts anything.
        Screens.setPhotoEntry(viewer, indexClass, 0, "photo_1");
        shadowOf(viewer).clickMenuItem(R.id.share);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperExportsThePhotoOnScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AndromoActivity viewer = openAt(1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The attach intent travels inside the chooser's extra intent.
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vintage & classic wallpapers/wallpaper.jpg");
        try (InputStream in = new FileInputStream(exported)) {
            // The exported file is the photo on screen, position 1, which is the second asset.
            assertArrayEquals(asset("photo_2.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void aLongPressOnThePhotoOffersWallpaperAndShare() {
        AndromoActivity viewer = openAt(0).get();
        ImageView photo = page(viewer, 0).findViewById(R.id.photo);
        // The photo itself is long-clickable and carries the context menu.
        assertTrue(photo.isLongClickable());
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        photo.createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());
        // Selecting the second item, share, starts a send.
        viewer.onContextItemSelected(menu.getItem(1));
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void theDetailStyleIsPinnedOnItsDarkBackdrop() {
        AndromoActivity viewer = openAt(0).get();
        TypedArray style = viewer.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground, R.attr.windowActionBarOverlay});
        // The window background is a black color drawable, and the action bar does not overlay the
        // content.
        assertEquals(app.getColor(android.R.color.black), ((ColorDrawable) style.getDrawable(0)).getColor());
        assertFalse(style.getBoolean(1, true));
        style.recycle();
    }
}
