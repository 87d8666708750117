/*
 * Runs against each gallery given by Screens.galleries and checks its thumbnail grid, the tap into
 * the viewer, and the long-press menu's share and wallpaper actions. Before each test, async work
 * runs inline, the fake media store is installed and the gallery is opened from home, so its
 * recycler is ready. The longPress helper builds a cell's context menu, and chooseFromContextMenu
 * selects the items of one group and returns whatever activity that started. Exported wallpapers
 * go to a fixed folder under public pictures and are recorded in the media store's path list,
 * which the tests compare.
 */
package com.ixlerel.dev19481.app763147;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collection;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhotoIndexTest {

    /**
     * Each row gives the index class, its viewer class and the gallery folder name, and the test
     * name shows the index class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Screens.galleries();
    }

    private final Class<? extends AndromoActivity> indexClass;
    private final Class<? extends Activity> contentClass;
    private final String photoDir;
    private Application app;
    private AndromoActivity index;
    private RecyclerView recycler;
    private LegacyMediaProvider mediaStore;

    public PhotoIndexTest(Class<? extends AndromoActivity> indexClass, Class<? extends Activity> contentClass, String gallery) {
        this.indexClass = indexClass;
        this.contentClass = contentClass;
        // Asset folder of this gallery's photos, made of the index class's simple name and the
        // gallery name, each followed by a slash.
        this.photoDir = indexClass.getSimpleName() + "/" + gallery + "/";
    }

    @Before
    public void openFromHome() {
        // Background work of async tasks runs on the calling thread, but results posted to the
        // main looper still wait, which is why some tests idle it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // Installed before the screen opens so that any media store call from the app reaches this
        // instance.
        mediaStore = LegacyMediaProvider.install();
        index = Screens.openFromHome(indexClass).get();
        recycler = index.findViewById(R.id.recycler);
    }

    /**
     * Builds the menu the cell at the position would show on a long press; the cell must already
     * be laid out, or no view holder is found.
     */
    private ContextMenuBuilder longPress(int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        recycler.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    /**
     * Selects every item in the group (1 for wallpaper and 3 for share, as the menu test shows),
     * then returns the next started activity, or null if nothing started.
     */
    private Intent chooseFromContextMenu(int position, int group) {
        ContextMenuBuilder menu = longPress(position);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                index.onContextItemSelected(menu.getItem(i));
            }
        }
        return shadowOf(index).getNextStartedActivity();
    }

    /**
     * Exports are expected in a fixed subfolder of the public pictures directory, with the given
     * file name.
     */
    private static File exported(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vintage & classic wallpapers/" + name);
    }

    @Test
    public void showsTheThumbnailsInASpacedGrid() {
        // Each gallery holds three photos.
        assertEquals(3, recycler.getAdapter().getItemCount());
        // The default 320x470 display: cells a third of 320, rounded up to 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        Rect offsets = new Rect();
        recycler.getItemDecorationAt(0).getItemOffsets(offsets, recycler.getChildAt(0), recycler, new RecyclerView.State());
        // The first decoration gives each side of a cell 2 pixels.
        assertEquals(new Rect(2, 2, 2, 2), offsets);
        // Once the pending loads land, each thumbnail has a drawable, and its tag, which marks a
        // load still waiting, is cleared.
        ShadowLooper.idleMainLooper();
        ImageView thumbnail = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        // 80 is 320 divided by 4 columns, and it is set as each thumbnail's width.
        assertEquals(80, thumbnail.getLayoutParams().width);
        assertNotNull(thumbnail.getDrawable());
        assertNull(thumbnail.getTag());
    }

    @Test
    public void aCachedPhotoIsSetAtOnceAndALoadLandsOnlyOnAViewStillWaitingForIt() throws Exception {
        // Empties the cache's private drawables map through reflection so that the first photo is
        // not cached; only the second is put back by decode below.
        ImageCache imageCache = ImageCache.getInstance(index);
        Field drawables = ImageCache.class.getDeclaredField("drawables");
        drawables.setAccessible(true);
        ((LruCache<?, ?>) drawables.get(imageCache)).evictAll();
        // The drawable decode returns is the same instance the bind at position 1 must set, so
        // decode leaves it in the cache.
        BitmapDrawable second = imageCache.decode(photoDir + "photo_2.jpg");
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        recycler.getAdapter().bindViewHolder(holder, 0);
        // An uncached photo leaves its asset path on the view as a tag while its load runs.
        assertEquals(photoDir + "photo_1.jpg", thumbnail.getTag());
        // Recycled for the second photo, which is cached, before the first one has loaded.
        recycler.getAdapter().bindViewHolder(holder, 1);
        // A cached photo is set at once, and clearing the tag marks the view as no longer waiting.
        assertNull(thumbnail.getTag());
        assertSame(second, thumbnail.getDrawable());
        // The first photo's load lands now, but the view's tag no longer matches, so the view
        // keeps the second photo.
        ShadowLooper.idleMainLooper();
        assertSame(second, thumbnail.getDrawable());
    }

    @Test
    public void tapOpensTheViewerAtThatPosition() {
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(contentClass.getName(), intent.getComponent().getClassName());
        // The viewer receives the tapped position in the index_position extra.
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPosition() {
        ContextMenuBuilder menu = longPress(1);
        assertEquals("Photo", menu.getHeaderTitle());
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        assertEquals(3, menu.getItem(1).getGroupId());
        // The share item is group 3 with item id 1; chooseFromContextMenu picks items by these
        // group ids.
        assertEquals(1, menu.getItem(1).getItemId());
    }

    @Test
    public void shareSendsThePhotoThroughFileAssetProvider() throws Exception {
        // Sharing position 1 sends the second photo, photo_2.
        Intent chooser = chooseFromContextMenu(1, 3);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri is the asset provider's authority followed by the photo's asset path.
        assertEquals("content://com.ixlerel.dev19481.app763147.provider.FileAssetProvider/" + photoDir + "photo_2.jpg", stream.toString());
        try (InputStream shared = app.getContentResolver().openInputStream(stream);
             InputStream asset = app.getAssets().open(photoDir + "photo_2.jpg")) {
            // Reading through the provider returns exactly the asset's bytes.
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }
    }

    @Test
    public void setAsWallpaperExportsThePhotoAndOffersTheChooser() {
        // With the permission granted in advance, the export runs at once and no request is made.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent chooser = chooseFromContextMenu(0, 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The first insert into the fake store gets id 1, and the attach intent carries that media
        // uri.
        assertEquals(Uri.parse("content://media/external/images/media/1"), attach.getData());
        // The flags must be exactly these two grants and nothing more.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, attach.getFlags());
        assertEquals(exported("wallpaper.jpg").getAbsolutePath(), mediaStore.paths.get(0));
        assertTrue(exported("wallpaper.jpg").isFile());
    }

    @Test
    public void setAsWallpaperAsksForTheStoragePermissionFirst() {
        // Without the permission, choosing wallpaper requests it with request code 2 and starts
        // nothing yet.
        chooseFromContextMenu(2, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // A denied or empty result does nothing; a grant goes on with the photo asked for.
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        // The grant resumes the export for position 2, the photo that was asked for, so the file
        // now exists.
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(shadowOf(index).getNextStartedActivity());
        assertTrue(exported("wallpaper.jpg").isFile());
    }

    @Test
    public void theRationaleComesBeforeARepeatedRequest() {
        // With the rationale flag on, a dialog explains first, and the request is made only after
        // its positive button is clicked.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        chooseFromContextMenu(0, 1);
        assertNull(shadowOf(index).getLastRequestedPermission());
        AlertDialog rationale = Screens.latestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is made once the click's posted work runs on the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAnAppForTheChooserTheWallpaperIsSetDirectly() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that no app resolves fails, so the chooser
        // cannot be started.
        shadowOf(app).checkActivities(true);
        // A wallpaper change made elsewhere shows no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
        chooseFromContextMenu(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnAppForTheChooserTheSystemPickerTakesOver() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        // Once an app handles the set-wallpaper action, that intent is started in place of the
        // chooser.
        Screens.installAppFor(Intent.ACTION_SET_WALLPAPER, null);
        assertEquals(Intent.ACTION_SET_WALLPAPER, chooseFromContextMenu(0, 1).getAction());
    }

    @Test
    public void eachExportTakesTheNextFreeName() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two exports: the first takes wallpaper.jpg, and the second finds that name taken and
        // uses wallpaper1.jpg, recorded at index 1 of the store's paths.
        chooseFromContextMenu(0, 1);
        chooseFromContextMenu(1, 1);
        assertTrue(exported("wallpaper1.jpg").isFile());
        assertEquals(exported("wallpaper1.jpg").getAbsolutePath(), mediaStore.paths.get(1));
    }

    @Test
    public void anEmptyEntryIsNoPhotoAndADotlessOneIsNoCrash() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Neither share nor wallpaper starts anything for an empty entry.
        Screens.setPhotoEntry(index, indexClass, 0, "");
        assertNull(chooseFromContextMenu(0, 3));
        assertNull(chooseFromContextMenu(0, 1));
        // No such asset: the export fails, and nothing is offered.
        Screens.setPhotoEntry(index, indexClass, 1, "photo_2");
        assertNull(chooseFromContextMenu(1, 1));
    }

    @Test
    @Config(qualifiers = "land")
    public void aLandscapeDisplayRoundsTheColumnsUp() {
        // 470x320: cells a third of 320 (106), 470 / 106 = 4.4 columns, so 5 columns of 94.
        assertEquals(5, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // 94 is the cell width computed from 470 pixels over 5 columns, set on the thumbnail.
        assertEquals(94, recycler.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }
}
