/*
 * Shows a swipeable gallery of photos bundled as assets, one PhotoViewerFragment per page, and
 * lets the user toggle captions, share the current photo or set it as wallpaper. The pager adapter
 * builds fragments from three parallel string-array resources and keeps weak references to them,
 * so caption changes can reach pages that already exist. Sharing copies the asset into internal
 * storage and hands it out through a content provider URI. Setting a wallpaper first secures the
 * storage permission, then either streams the asset to WallpaperManager or exports it to a
 * Pictures subfolder, registers it with MediaStore and offers an attach-data chooser. The captions
 * flag survives rotation through the saved-instance bundle, and a wallpaper-changed receiver
 * registered in onCreate reports success of a direct set.
 */
package com.ixlerel.dev19481.app763147;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev19481.app763147.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own page-change listener, so it can keep the captions of visible pages in
 * step with captionsEnabled while the user swipes.
 */
public class Photogallery_1590771144_2a586c7881_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Set in onCreate before it is bound to the pager; the caption helpers and the caption toggle
     * read it afterwards.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int currentIndex = -1;
    private boolean restorePositionEnabled = true;
    /**
     * Fixed at construction from AppStoreHelper. When false, the wallpaper options item and
     * context item are left out, and setWallpaperAt and setWallpaperViaIntent return at once.
     */
    private boolean canSetWallpaper = !AppStoreHelper.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * Initial caption state for a fresh launch. When false, onCreateOptionsMenu also removes the
     * captions toggle item.
     */
    private boolean defaultCaptionsEnabled = true;
    /**
     * A single instance, so the object registered in onCreate is the same one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared on IOException or
     * when the wallpaper-changed broadcast arrives. The chooser route never sets it, so that route
     * gets no success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility shared by every page. getItem hands it to new fragments, and
     * updateFragmentCaptions and the caption toggle push it to existing ones.
     */
    private boolean captionsEnabled = defaultCaptionsEnabled;
    private ImageCache imageCache = null;
    // Request code for the Write External Storage permission request
    private int permissionRequestCode;

    /** Have the fragment reference that can be look up by pager adapter. */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /** Used for fragment instantiation **/
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /** This map collects the references of all requested fragments. */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        /** Return the number of photos available. */
        @Override
        public final int getCount() {
            final Resources res = getResources();
            // The array is read on every call, so the page count is the number of file entries,
            // including any empty ones.
            String[] photoFiles = res.getStringArray(R.array.Photogallery_1590771144_2a586c7881_photo_files);

            return photoFiles.length;
        }

        /**
         * Create the viewer fragment for the photo at the given position.
         */
        @Override
        public final Fragment getItem(int position) {
            final Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1590771144_2a586c7881_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1590771144_2a586c7881_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1590771144_2a586c7881_photo_captions);

                // The three arrays are indexed by the same position, so titles and captions need
                // at least as many entries as files. Otherwise indexing them below throws
                // ArrayIndexOutOfBoundsException.
                if (photoFiles == null || photoTitles == null || photoCaptions == null) {
                    return null;
                }

                // Uses the same folder prefix as getPhotoAssetPath, so pages and the share and
                // wallpaper actions resolve to the same asset for a position.
                String assetPath = "Photogallery_1590771144_2a586c7881/gallery_3/" + photoFiles[position];

                return PhotoViewerFragment.newInstance(assetPath,
                                photoTitles[position], photoCaptions[position],
                                captionsEnabled, imageCache
                        );
            }

            return null;
        }

        /**
         * When removing a fragment, clear its stored reference.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Super removes the fragment first. Clearing the weak reference afterwards makes the
            // caption loop in onOptionsItemSelected skip the destroyed page.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
                ref.clear();
        }

        /** Store a reference to any fragment being instantiated. */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter returns the fragment it already holds for this position,
            // or creates one through getItem. Either way, the map entry is replaced so it points
            // at the live instance.
            Object object = super.instantiateItem(container, position);

            if (object != null) {
                // The cast holds because getItem only produces PhotoViewerFragment instances or
                // null, and the null case is filtered above.
                PhotoViewerFragment f = (PhotoViewerFragment)object;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                        ref.clear();
                fragmentRefs.put(position, new WeakReference<>(f));
            }
            return object;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** Save captions state when rotating to restore when done. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under "CaptionState", the key read back both in onRestoreInstanceState and in
            // onCreate.
            outState.putBoolean("CaptionState", captionsEnabled);
        }
    }

    /** Restore our caption state once done. */
    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            // A missing key falls back to true, not to defaultCaptionsEnabled.
            captionsEnabled = savedState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedState);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1590771144_2a586c7881_activity_title);
    }

    @Override
    protected int getDetailOverridesResId() {
        int themeResId = super.getDetailOverridesResId();
        // Only the two unpinned variants are swapped for their pinned counterparts; any other
        // style id from the base activity passes through unchanged.
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor(){
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private static AndromoActivity.ActivityFeatureHelper activityHelper = new AndromoActivity.ActivityFeatureHelper();

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1590771144_2a586c7881_activity_title);

        if (savedInstanceState != null) {
            // Read here as well as in onRestoreInstanceState, because that callback comes after
            // onStart. Pages built by the adapter created below therefore already see the saved
            // value.
            this.captionsEnabled = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsEnabled = this.defaultCaptionsEnabled;
        }

        // Must run before the adapter is created, because getItem passes imageCache to every new
        // fragment. Before this point it is null.
        imageCache = ImageCache.getInstance(this);

        //Register Wallpaper Changed Receiver once
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so one registration stays alive for the
        // life of this activity instance.
        registerReceiver(wallpaperChangeReceiver, filter);

        // Creating The Adapter
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Locate the ViewPager in photo_main.xml
        pager = (PhotoViewPager) findViewById(R.id.pager);

        // Set a page margin
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics());
        // The margin is 16 dp converted to pixels for the screen density, e.g. 32 px at density
        // 2.0, leaving a gap between neighbouring pages.
        pager.setPageMargin(margin);

        // Binding the Adapter
        pager.setAdapter(pagerAdapter);

        // Binding this viewpager listener
        pager.setOnPageChangeListener(this);

        if (restorePositionEnabled) {
            // Jump to the position passed in the intent
            Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            // The launching intent may carry "index_position". A missing extra or -1 leaves the
            // pager on page 0. The jump has no animation, so the chosen photo shows at once.
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        //Ads
        AdLoader.loadAd(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.CONTENT
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister Wallpaper Changed receiver
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        // Loads the content ad into the same contentAdLayout again when the base activity signals
        // a delayed load.
        super.onDelayedAdLoad();

        //Ads
        AdLoader.loadAd(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.CONTENT
        );
    }

    private Intent createShareIntent(int index) {
        // Every failure in this method yields null, and both callers then start nothing.
        if (!canShare)
            return null;

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        // Share resolved photo file via provider
        String selectedAssetPath = getPhotoAssetPath(index);
        // Proceeds only when getPhotoAssetPath found a non-empty file entry for the index.
        if (selectedAssetPath != "") {
            File file;
            String sharedFilename;
            // The extension keeps its leading dot, e.g. "gallery_3/sunset.jpg" gives ".jpg"; a
            // path with no dot gives an empty extension.
            String selectedFileExtension = selectedAssetPath.lastIndexOf(".") < 0 ? "" : selectedAssetPath.substring(selectedAssetPath.lastIndexOf("."));

            // Copy the asset to internal storage and share it from there
            try {
                // Naming by the current milliseconds writes a fresh file in getFilesDir() on each
                // share; the copies are not removed here.
                sharedFilename = System.currentTimeMillis() + selectedFileExtension;

                file = new File(getFilesDir(), sharedFilename);
                InputStream in = getAssets().open(selectedAssetPath);
                byte[] buffer = new byte[1024];
                FileOutputStream stream = new FileOutputStream(file);
                int length;
                // Copies in 1024-byte chunks until read reports no more bytes.
                while ((length = in.read(buffer, 0, 1024)) > 0) {
                    stream.write(buffer, 0, length);
                }
                stream.close();
                in.close();

                // The authority is the package name plus ".provider", which must match a provider
                // declared for this app. The read grant lets the receiving app open the URI.
                Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                return intent;
            } catch (final Exception e) {
                return null;
            }
        }
        return null;
    }

    private Intent createShareChooser(int index) {
        if (!canShare)
            return null;

        Intent intent = createShareIntent(index);
        if (intent != null) {
            // Wrapped in a chooser titled with share_using, so the user picks the target app each
            // time.
            return Intent.createChooser(intent, getString(R.string.share_using));
        }
        return null;
    }

    private String getPhotoAssetPath(int index) {
        String assetPathPrefix = "Photogallery_1590771144_2a586c7881/gallery_3/";
        String selectedAssetPath = "";

        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1590771144_2a586c7881_photo_files);
        // Out-of-range indices, including -1, and empty entries both leave the empty result. For
        // example, index 5 in a 5-entry array returns it.
        if (index >= 0 && index < photoFiles.length) {
            if (!"".equals(photoFiles[index])) {
                selectedAssetPath = assetPathPrefix + photoFiles[index];
            }
        }
        return selectedAssetPath;
    }

    private void updateFragmentCaptions(int fragPosition, boolean enabled, boolean animate) {
        // Positions outside 0 to count-1 are ignored. This covers position + 1 from onPageScrolled
        // while on the last page.
        if (fragPosition >= 0 && fragPosition < pagerAdapter.getCount()) {
            // instantiateItem serves as a lookup here. It returns the existing fragment for the
            // position, creating one only if absent, and refreshes its weak reference.
            PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, fragPosition);
            if (frag != null) {
                frag.setCaptionVisible(enabled, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page being left and its right neighbour can both be on screen, so
        // both get the current caption state without animation.
        updateFragmentCaptions(position, captionsEnabled, false);
        updateFragmentCaptions(position + 1, captionsEnabled, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Page selected: clear the pager's current view and update the captions of the new page.
     */
    @Override
    public final void onPageSelected(int position) {
        pager.currentView = null;
        updateFragmentCaptions(position, captionsEnabled, false);
    }

    /**
     * Options Menu with Menu Items above the Action Bar
     * @param menu The Options Menu
     * @return True
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Items are removed after inflation, so the menu resource can list all of them. Captions
        // go when defaultCaptionsEnabled is false, and wallpaper goes when canSetWallpaper is
        // false.
        if (menu != null) {
            if (!defaultCaptionsEnabled)
                menu.removeItem(R.id.captions);
            if (!canSetWallpaper)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        // Share is added in code rather than from the menu resource, and is always shown as a
        // toolbar action with its own icon.
        if (canShare) {
            //Note: Toolbar Support - Place menu item with requires action added to options menu
            MenuItem shareItem = menu.add(
                    Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share
            );
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                //apply the icon to the MenuItem
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Options Menu Callback for the captions, wallpaper and share items
     * @param item Selected Menu Item
     * @return True if handled here, otherwise the result of the superclass
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int fragPosition;

        // Switch on the ID of the item, to get what the user selected.
        switch (item.getItemId()) {
            case R.id.share:
                // Shares the page the pager currently shows. Returns true even when no chooser
                // could be built.
                Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                ensureStoragePermissionThenSetWallpaper();
                return true;
            case R.id.captions:
                // Toggle enabled
                this.captionsEnabled = !this.captionsEnabled;

                // Get the index of the current screen
                fragPosition = this.pager.getCurrentItem();

                // Start changes on the current page now
                updateFragmentCaptions(fragPosition, this.captionsEnabled, true);

                // Update the captions of the other fragments in the pager adapter
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Walks the positions through the weak-reference map. Pages never created have
                    // no entry, and cleared or collected fragments give null, so only live
                    // fragments are touched. Pages created later read captionsEnabled in getItem.
                    WeakReference<Fragment> pagerRef = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment pagerFrag = (PhotoViewerFragment) (pagerRef != null ? pagerRef.get() : null);
                    if (i != fragPosition && pagerFrag != null) {
                        pagerFrag.setCaptionVisible(this.captionsEnabled, false);
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void ensureStoragePermissionThenSetWallpaper() {
        // Code 2 is matched in onRequestPermissionsResult, which sets the wallpaper only once the
        // grant arrives.
        permissionRequestCode = 2;

        // Check if there is storage permission granted. If not, request it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (shouldShowRequestPermissionRationale) {
                // This is called if user has denied the permission before
                // In this case I am just asking the permission again
                String rationaleMessage = getString(R.string.file_save_permission_request);
                // OK and Cancel share this listener. Only the positive button leads to a new
                // request, so Cancel ends the flow with nothing set.
                showPermissionRationale(rationaleMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1590771144_2a586c7881_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode
                );
            }
        } else {
            // Storage permission is already granted
            setWallpaperAt(this.pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        // Both buttons get the same listener, which tells them apart by the which argument.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Only the first grant result is checked, since the request asks for a single permission.
        // A denial leaves the wallpaper unchanged and shows no message.
        switch (requestCode) {
            case 2:
                // Check if the permission was granted
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    setWallpaperAt(this.pager.getCurrentItem());
                }
                break;
            default:
                // Request codes other than 2 go to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // The group id carries the action: 1 for wallpaper and 3 for share, as matched in
        // onContextItemSelected. Item ids are all Menu.NONE.
        if (canSetWallpaper) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (canShare) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu acts on the page the pager currently shows; -1 hands the item to the
        // base class.
        int index = this.pager.getCurrentItem();
        if (index == -1) {
            return super.onContextItemSelected(item);
        }

        final Intent intent;
        switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    ensureStoragePermissionThenSetWallpaper();
                }
                return true;
            case 2:
                return true;
            case 3: //share using
                if (canShare) {
                    intent = createShareChooser(index);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * An inner class, so it can read and clear the activity's wallpaperPending flag. It is
     * registered for ACTION_WALLPAPER_CHANGED in onCreate.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change reaches onReceive, but the success toast appears only when a
            // direct set is pending, and only once per set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Set a wallpaper
     */
    private void setWallpaperAt(int index) {
        // The same canSetWallpaper guard as the menus, so callers need not check it themselves.
        if (!canSetWallpaper)
            return;

        // A direct setStream is used only below GINGERBREAD and when prefersSetAsIntent is false. Every
        // other case goes through the chooser route.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                !WallpaperHelper.prefersSetAsIntent()) {
            // Set the asset directly through the WallpaperManager
            String selectedAssetFile = getPhotoAssetPath(index);
            if (selectedAssetFile != "") {
                InputStream assetFileIs;
                try {
                    // Set before setStream so the broadcast triggered by the change finds it true.
                    // An IOException resets it.
                    wallpaperPending = true;

                    assetFileIs = getResources().getAssets().open(selectedAssetFile);
                    try {
                        WallpaperManager.getInstance(this).setStream(assetFileIs);
                    } finally {
                        // Closed in finally, so the asset stream is released whether setStream
                        // succeeds or throws.
                        assetFileIs.close();
                    }

                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Every SDK at or above GINGERBREAD, and older SDKs that prefer the intent, take the
            // export-and-chooser route.
            setWallpaperViaIntent(index);
        }
    }

    private void setWallpaperViaIntent(int index) {
        if (!canSetWallpaper)
            return;

        //Prepare and verify
        String selectedAssetFile = getPhotoAssetPath(index);
        // Stops when the index has no file entry.
        if (selectedAssetFile == "") {
            return;
        }

        // Prompt user with store as wallpaper chooser

        // Export photo to Vintage & classic wallpapers directory in Pictures
        final Uri exportedPhotoUri = exportPhotoToPictures(index, true);
        // When the export returns null, nothing is shown. The failure toast below covers only a
        // null MediaStore URI, which also results when the copy failed and the exported file was
        // deleted.
        if (exportedPhotoUri != null) {
            // Resolve the MediaStore Uri of the exported file
            final Uri cursorContentUri;
            File exportedPhotoFile = new File(exportedPhotoUri.getPath());
            cursorContentUri = getMediaStoreUri(this, exportedPhotoFile);
            if (cursorContentUri != null) {
                // ACTION_ATTACH_DATA with an image type is the "set as" request. The "mimeType"
                // extra and the read and write grants travel with the MediaStore URI to whichever
                // app is picked.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(cursorContentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chosen app start in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                boolean setAsIntentSucceeded = false;
                try {
                    // Reaching the next line only means the chooser was launched. The flag then
                    // skips the direct set below.
                    startActivity(chooser);
                    setAsIntentSucceeded = true;
                } catch (ActivityNotFoundException e) {
                    // No activity handles the chooser: use the fallback if there is one
                    if (WallpaperHelper.hasFallback()) {
                        // The fallback takes over, and the method returns before any direct set is
                        // tried.
                        WallpaperHelper.showFallback(this);
                        return;
                    }
                }

                // Reached only when no activity handled the chooser and no fallback exists. The
                // asset is then streamed straight to WallpaperManager, as in setWallpaperAt.
                if (!setAsIntentSucceeded) {
                    // Otherwise set the asset directly through the WallpaperManager
                    try {
                        if (selectedAssetFile != "") {
                            InputStream assetFileIs;
                            try {
                                wallpaperPending = true;

                                assetFileIs = getResources().getAssets().open(selectedAssetFile);
                                try {
                                    WallpaperManager.getInstance(this).setStream(assetFileIs);
                                } finally {
                                    assetFileIs.close();
                                }

                                getActivityTitleForAnalytics();

                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e) {
                        // nothing more to do
                    }
                }
            } else {
                // The export failed, so there is no image to offer.
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Return the MediaStore Uri of the given <code>file</code>, inserting the file into the
     * media store if it is not there yet. Returns null if the file does not exist.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        // The DATA column holds absolute paths, so the lookup matches the exact absolute path of
        // the file.
        String path = file.getAbsolutePath();

        Uri cursorContentUri;

        //look for the given file in media store
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path},
                null
        );

        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idIndex);
            cursorContentUri =
                    Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id)
                    );
        } else {
            // Add the image to the system
            if (file.exists()) {
                // Only the DATA path is set on insert. insert returns the new row's URI, or null
                // if the provider does not add it.
                ContentValues newValues = new ContentValues();
                newValues.put(MediaStore.Images.Media.DATA, path);

                cursorContentUri =
                        context.getContentResolver()
                                .insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        newValues
                                );
            } else {
                // A missing file yields null, which setWallpaperViaIntent reports with the failure
                // toast.
                cursorContentUri = null;
            }
        }
        // The cursor is closed on both branches before returning.
        if (cursor != null) {
            cursor.close();
        }

        return cursorContentUri;
    }

    /**
     * Export the selected asset to the Vintage & classic wallpapers directory in Pictures.
     *
     * @param index               the item index
     * @param copyForWallpaper    true to name the exported file "wallpaper", false to keep the asset's name
     * @return                the uri
     */
    private Uri exportPhotoToPictures(int index, boolean copyForWallpaper) {
        String selectedAssetFile = getPhotoAssetPath(index);
        Uri uri;

        if (selectedAssetFile != "") {
            // Parsing the asset path as a Uri serves only to take its last segment, the bare file
            // name, e.g. "sunset.png".
            uri = Uri.parse(selectedAssetFile);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

                String assetFileName = fileName;

                // Choose the output file name
                if (copyForWallpaper) {
                    // For a wallpaper, the base name becomes "wallpaper" and the asset extension
                    // is kept, so "sunset.png" gives "wallpaper.png"; with no usable name it
                    // becomes "wallpaper.jpg". Otherwise the asset name is kept unless empty,
                    // which gives "image.jpg".
                    if (assetFileName != null && !"".equals(assetFileName)) {
                        extension = assetFileName.lastIndexOf(".") < 0 ? "" : assetFileName.substring(assetFileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (assetFileName == null || "".equals(assetFileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }

                File outputDir;
                // getExternalStoragePublicDirectory exists from FROYO on; older SDKs build the
                // same Pictures subfolder from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Vintage & classic wallpapers");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Vintage & classic wallpapers");
                }
                if (!outputDir.exists()) {
                    // mkdirs also creates any missing parent directories.
                    outputDir.mkdirs();
                }

                // Build a unique output file
                String fileUriString;
                Uri fileUri;
                File fileResult = null;
                String dirPath = outputDir.getAbsolutePath();
                if (dirPath != null) {
                    fileUriString = uniqueFileUri(dirPath, fileName, extension);
                    if (fileUriString != null) {
                        fileUri = Uri.parse(fileUriString);
                        if (fileUri != null) {
                            fileResult = new File(fileUri.getPath());
                        }
                    } else {
                        fileUri = null;
                    }
                } else {
                    fileUri = null;
                }

                // Copy resource using asset
                if (fileResult != null) {
                    AssetFileDescriptor assetFileDescriptor;
                    try {
                        // openFd only works for assets stored uncompressed in the package. A
                        // compressed asset throws FileNotFoundException, which is an IOException,
                        // so it lands in the catch below, which deletes any part of the target file
                        // already written. The share path uses open() instead, which has no such
                        // limit.
                        assetFileDescriptor = getResources().getAssets().openFd(selectedAssetFile);
                        // copyAssetToFile closes its streams and rethrows, so a partly written
                        // file reaches the delete in the catch below.
                        copyAssetToFile(assetFileDescriptor, fileResult);

                        // Tell the media scanner about the new file so that it is immediately available to the user.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partial file is removed, but fileUri is still returned and points at
                        // a file that no longer exists.
                        fileResult.delete();
                    }
                }

                // Non-null whenever a target name was built, whether or not the copy succeeded.
                // Callers detect a failed copy only through the missing file.
                return fileUri;
            }
        }

        return null;
    }

    private static String uniqueFileUri(String dirPath, String fileName, String extension) {
        File outputFile = new File(dirPath, fileName + extension);
        // Appends 1, 2, … to the base name until the name is free. For example, with wallpaper.png
        // and wallpaper1.png present, it picks wallpaper2.png.
        for (int i=1; outputFile.exists(); i++) {
            String newName = fileName + i + extension;
            outputFile = new File(dirPath, newName);
        }
        return "file://" + dirPath + File.separator + outputFile.getName();
    }

    private static void copyAssetToFile(AssetFileDescriptor source, File dest) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            // 8 KiB buffer; reading stops when read returns -1 at the end of the stream.
            byte[] buffer = new byte[8 * 1024];
            inStream = new BufferedInputStream(source.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(dest));
            int n;
            while ((n = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging, so exportPhotoToPictures can delete the partial file.
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last partly filled buffer to disk. An
            // IOException while closing is logged and rethrown like a copy error.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

}
