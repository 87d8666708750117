/*
 * Shows a swipeable gallery of photos bundled as app assets, one PhotoViewerFragment per entry of
 * the photo_files string array, with parallel title and caption arrays. PhotoPagerAdapter builds
 * the pages and keeps weak references to them, so the shared captionsVisible flag can be pushed to
 * every live page when the options menu toggles it; the flag is saved and restored under
 * "CaptionState". Sharing copies the current asset into private storage and sends it through a
 * FileProvider URI. Setting a wallpaper first needs the external storage write permission. It then
 * either streams the asset to WallpaperManager, with WallpaperSetReceiver reporting success, or
 * exports the file to public Pictures, registers it with MediaStore and offers an ATTACH_DATA
 * chooser; the receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.ixlerel.dev19481.app763147;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
 * Acts as its own page-change listener, so every swipe and selection passes through the caption
 * updates below.
 */
public class Photogallery_1590812849_7f8b49eb83_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Receives every system wallpaper-changed broadcast, but toasts only when wallpaperPending is
     * set. Only the stream path sets that flag, so changes made by other apps or through the
     * ATTACH_DATA chooser produce no toast here.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after the first matching broadcast so that later wallpaper changes from
                // elsewhere stay silent.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one fragment per photo, and records each attached fragment so that the activity can
     * change caption visibility on pages that already exist.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Weak references let pages the pager has destroyed be collected,
         * and destroyItem clears a reference without removing its key, so readers must handle a
         * present key whose get() returns null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Read from resources on every call. The titles and captions arrays must be at least this
         * long, because getItem indexes all three arrays with the same position.
         */
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1590812849_7f8b49eb83_photo_files).length;
        }

        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Photogallery_1590812849_7f8b49eb83_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1590812849_7f8b49eb83_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1590812849_7f8b49eb83_photo_captions);
                if ((files != null) && (titles != null) && (captions != null)) {
                    // The asset path is the gallery folder plus the file entry, e.g. "a.jpg"
                    // becomes "Photogallery_1590812849_7f8b49eb83/gallery_2/a.jpg".
                    // getPhotoFilePath builds the same prefix, so the two must change together.
                    // Each new page starts with the current captionsVisible value and the shared
                    // cache.
                    return PhotoViewerFragment.newInstance("Photogallery_1590812849_7f8b49eb83/gallery_2/" + files[position], titles[position], captions[position], captionsVisible, imageCache);
                }
            }
            // Null is returned only when resources or one of the arrays are unavailable.
            return null;
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached at this position, or creates
            // one through getItem. Any older reference for the position is cleared before the new
            // one is stored, so each key points at the current fragment.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                if (reference != null) {
                    reference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }

    /**
     * Static, so one helper serves every instance of this activity.
     */
    private static ActivityFeatureHelper helper = new ActivityFeatureHelper();

    /**
     * Created once in the constructor so that the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager photoPager;
    int pendingIndex;
    /**
     * Set to 2 before each permission request. onRequestPermissionsResult matches the literal 2,
     * so the two values must agree.
     */
    private int permissionRequestCode;

    /**
     * Fixed in the constructor; when true, onCreate honours the "index_position" extra.
     */
    private boolean useIntentIndex;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;

    /**
     * True only between starting a stream-based wallpaper set and either the confirming broadcast
     * or an IOException.
     */
    private boolean wallpaperPending = false;

    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart; any other style id is returned
     * unchanged.
     */
    protected int getDetailOverridesResId() {
        int id = super.getDetailOverridesResId();
        if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            id = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
            id = R.style.DetailOverrides_PinnedNoImage;
        }
        return id;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1590812849_7f8b49eb83_activity_title);
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * One flag for all pages. The menu toggle flips it, and the scroll and selection callbacks
     * reapply it to pages as they come into view.
     */
    private boolean captionsVisible;
    /**
     * Null until onCreate assigns it, which happens before the adapter is attached, so every
     * fragment created by getItem receives the instance.
     */
    private ImageCache imageCache;

    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    public Photogallery_1590812849_7f8b49eb83_Content() {
        pendingIndex = -1;
        useIntentIndex = true;
        // Wallpaper actions are withheld where the device disables them. The menu, context menu
        // and setWallpaper all check this flag.
        wallpaperEnabled = !AppStoreHelper.isWallpaperDisabled();
        shareEnabled = true;
        captionsEnabled = true;
        wallpaperReceiver = new WallpaperSetReceiver();
        wallpaperPending = false;
        // Only an initial value; onCreate sets it again from saved state or from captionsEnabled.
        captionsVisible = captionsEnabled;
        imageCache = null;
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1590812849_7f8b49eb83_activity_title);
        // On recreation the user's last caption toggle wins over the default. A missing key yields
        // true.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }
        imageCache = ImageCache.getInstance(this);
        // Registered before any wallpaper action can start, so the broadcast from
        // setWallpaperViaStream is not missed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        photoPager = (PhotoViewPager) findViewById(R.id.pager);
        // The 16dp margin scales with density. For example, at density 2.0 it becomes 32px.
        photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(this);
        // The start page comes from the "index_position" extra. -1, or a missing extra, leaves the
        // pager on its first page. Any other value jumps straight there with no scroll animation.
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int startPosition = -1;
            if (extras != null) {
                startPosition = extras.getInt("index_position", -1);
            }
            if (startPosition != -1) {
                photoPager.setCurrentItem(startPosition, false);
            }
        }
        // Loads the content ad into contentAdLayout. onDelayedAdLoad repeats the same call when a
        // delayed load is triggered.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    /**
     * Copies the current asset into the app's private files directory under a name made from the
     * current time in milliseconds plus the asset's extension, e.g. "1234.jpg". It then wraps that
     * copy in a FileProvider content URI. Returns null when sharing is off, when the position has
     * no file, or when any step throws.
     */
    private Intent createShareIntent(int position) {
        if (!shareEnabled) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String path = getPhotoFilePath(position);
        if (path != "") {
            // The extension keeps its dot and uses the last one, e.g. "old.photo.jpg" gives
            // ".jpg"; a name without a dot gives "".
            String extension = path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."));
            String fileName = System.currentTimeMillis() + extension;
            File file = new File(getFilesDir(), fileName);
            try {
                InputStream input = getAssets().open(path);
                byte[] buffer = new byte[1024];
                FileOutputStream output = new FileOutputStream(file);
                while (true) {
                    int read = input.read(buffer, 0, buffer.length);
                    // read returns -1 at end of stream. The <= 0 test also stops on a zero-length
                    // read.
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                output.close();
                input.close();
                // The provider authority is the package name with ".provider" appended.
                Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                // Grants the receiving app read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                return intent;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled share_using. A null from createShareIntent
     * is passed through, so callers must check before starting it.
     */
    private Intent createShareChooser(int position) {
        if (!shareEnabled) {
            return null;
        }
        Intent intent = createShareIntent(position);
        if (intent != null) {
            intent = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return intent;
    }

    /**
     * Returns "" for a negative or out-of-range position, or for an empty array entry. For
     * example, position 5 in a three-entry array gives "". Every caller tests for "" before
     * touching assets.
     */
    private String getPhotoFilePath(int position) {
        String[] files = getResources().getStringArray(R.array.Photogallery_1590812849_7f8b49eb83_photo_files);
        String path = "";
        if ((position >= 0) && (position < files.length) && (!"".equals(files[position]))) {
            path = "Photogallery_1590812849_7f8b49eb83/gallery_2/" + files[position];
        }
        return path;
    }

    /**
     * Going through instantiateItem fetches the attached fragment (or creates it) and also
     * refreshes its weak reference. The bounds check matters because onPageScrolled asks for
     * position + 1, which on the last page equals getCount().
     */
    private void updateFragmentCaptions(int position, boolean visible, boolean animate) {
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(photoPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While swiping, both the page being left and the page coming in are on screen, so both
        // get the current state without animation.
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        photoPager.currentView = null;
        updateFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Inflates the XML menu, removes the caption and wallpaper items when those features are off,
     * and then adds share in code as an always-visible action with an icon.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        // The return value is left to the superclass.
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            // Flips the shared flag and animates only the visible page. The other live pages are
            // updated through their weak references without animation. The loop skips the current
            // index and any reference that has been cleared or collected.
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int index = photoPager.getCurrentItem();
                updateFragmentCaptions(index, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if ((i != index) && (photoFragment != null)) {
                        photoFragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                break;
            case R.id.share:
                Intent shareChooser = createShareChooser(photoPager.getCurrentItem());
                if (shareChooser != null)
                    startActivity(shareChooser);
                break;
            case R.id.set_as_wallpaper:
                // No break is needed here; control falls out of the switch to return true.
                setAsWallpaper();
        }
        return true;
    }

    /**
     * If the permission is already granted, the wallpaper is set at once. Otherwise a rationale
     * dialog or a direct request is shown, and the result arrives in onRequestPermissionsResult,
     * which then sets the wallpaper for the page current at that time.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // The same listener is attached to the negative button, where it does
                        // nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1590812849_7f8b49eb83_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            setWallpaper(photoPager.getCurrentItem());
        }
    }

    /**
     * The same listener handles both buttons, so it has to check which button was pressed.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Other request codes go to the superclass. An empty grantResults array, as from an
     * interrupted request, leaves the wallpaper unset.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            setWallpaper(photoPager.getCurrentItem());
        }
    }

    /**
     * Items are told apart by group id (1 for wallpaper, 3 for share) because every item id is
     * Menu.NONE. onContextItemSelected switches on the same group numbers.
     */
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    /**
     * The action always applies to the page currently shown, not to the view that opened the menu.
     * Group 2 matches no item added here and is consumed as a no-op.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int position = photoPager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                default:
                    return super.onContextItemSelected(item);
                case 1:
                    if (wallpaperEnabled)
                        setAsWallpaper();
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareChooser(position);
                        if (intent != null)
                            startActivity(intent);
                    }
                    break;
                case 2:
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The stream path is used only below Gingerbread and when WallpaperHelper does not prefer the
     * "set as" intent. Every other case goes to the intent path.
     */
    private void setWallpaper(int position) {
        if (!wallpaperEnabled)
            return;
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.prefersSetAsIntent())) {
            setWallpaperViaStream(position);
            return;
        }
        setWallpaperViaIntent(position);
    }

    /**
     * Exports the asset to public storage, obtains a MediaStore content URI for the exported file,
     * and offers an ATTACH_DATA chooser so that another app sets the wallpaper. If no activity can
     * handle the chooser, the WallpaperHelper fallback is shown when it exists; otherwise the
     * stream path is tried, and a NullPointerException from it is swallowed.
     */
    private void setWallpaperViaIntent(int position) {
        if (!wallpaperEnabled)
            return;
        String path = getPhotoFilePath(position);
        if (path != "") {
            Uri savedUri = saveImageForWallpaper(position, wallpaperEnabled);
            Uri mediaUri = findMediaStoreUri(this, new File(savedUri.getPath()));
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // Starts the chooser in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                        return;
                    }
                    try {
                        setWallpaperViaStream(position);
                    } catch (NullPointerException npe) {
                        return;
                    }
                }
            } else {
                // The export failed, so there is no image to offer.
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Looks up an existing MediaStore row whose DATA column equals the file's absolute path. A hit
     * with _ID 42 gives EXTERNAL_CONTENT_URI/42. With no match, a new row holding only the path is
     * inserted if the file exists, and the URI from the insert is returned. A missing file gives
     * null.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            int mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * With asWallpaper true, the base name is "wallpaper" plus the asset's extension. For example,
     * ".../gallery_2/sunset.png" becomes "wallpaper.png" in a fixed subfolder of Pictures, or
     * "wallpaper1.png" if that name is already taken. The returned URI has the file scheme and is
     * returned even after a failed copy has deleted the file. In that case findMediaStoreUri finds
     * no file and the caller shows the failure toast.
     */
    private Uri saveImageForWallpaper(int position, boolean asWallpaper) {
        String assetPath = getPhotoFilePath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String lastSegment = assetUri.getLastPathSegment();
                String baseName = "";
                String extension = lastSegment.lastIndexOf(".") < 0 ? "" : lastSegment.substring(lastSegment.lastIndexOf("."));
                if (asWallpaper) {
                    if ((lastSegment != null) && (!"".equals(lastSegment))) {
                        baseName = "wallpaper";
                        extension = lastSegment.lastIndexOf(".") < 0 ? "" : lastSegment.substring(lastSegment.lastIndexOf("."));
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if ((lastSegment != null) && (!"".equals(lastSegment))) {
                    baseName = lastSegment;
                } else {
                    baseName = "image";
                    extension = ".jpg";
                }
                File directory;
                // API 8 and later ask the platform for the public Pictures directory. Older builds
                // build Pictures under the storage root themselves. Both end in the same named
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Vintage & classic wallpapers");
                } else {
                    File picturesDir = new File(Environment.getExternalStorageDirectory(), File.separator + "Pictures");
                    directory = new File(picturesDir, File.separator + "Vintage & classic wallpapers");
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String targetPath = directory.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = buildUniqueFilePath(targetPath, baseName, extension);
                }
                Uri targetUri;
                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                } else {
                    targetUri = null;
                }
                File targetFile = null;
                if (targetUri != null) {
                    targetFile = new File(targetUri.getPath());
                }
                if (targetFile != null) {
                    try {
                        // openFd gives a descriptor over the asset's bytes inside the package.
                        // copyStreamToFile reads from that descriptor.
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetPath);
                        copyStreamToFile(descriptor, targetFile);
                        // Asks the media scanner to index the new file so that gallery apps and
                        // MediaStore can see it.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no file for findMediaStoreUri to offer.
                        targetFile.delete();
                    }
                }
                return targetUri;
            }
        }
        return null;
    }

    // Sets the wallpaper directly from the bundled asset; the receiver reports success.
    private void setWallpaperViaStream(int position) {
        String path = getPhotoFilePath(position);
        if (path != "") {
            try {
                // Set before setStream so that the wallpaper-changed broadcast that follows is
                // recognised as ours. It is reset if an IOException is caught.
                wallpaperPending = true;
                InputStream stream = getResources().getAssets().open(path);
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                try {
                    wallpaperManager.setStream(stream);
                } finally {
                    // Runs even when setStream throws, so the asset stream is always closed.
                    stream.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String buildUniqueFilePath(String directory, String baseName, String extension) {
        String name = baseName + extension;
        File file = new File(directory, name);
        // The counter is appended right after the base name with no separator. For example, if
        // "wallpaper.jpg" and "wallpaper1.jpg" exist, the result uses "wallpaper2.jpg".
        int i = 0;
        while (file.exists()) {
            i++;
            name = baseName + i + extension;
            file = new File(directory, name);
        }
        // The result is a file-scheme URI string, not a bare path.
        return "file://" + directory + File.separator + name;
    }

    /**
     * Copies in 8 KB chunks through buffered streams. Errors from reading, writing or closing are
     * logged and rethrown, so saveImageForWallpaper can delete the partial file. The input is
     * closed before the output.
     */
    private static void copyStreamToFile(AssetFileDescriptor descriptor, File file)
        throws IOException
    {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException closeInputException) {
                closeInputException.printStackTrace();
                throw closeInputException;
            }
            try {
                if (output != null)
                    output.close();
            } catch (IOException closeOutputException) {
                closeOutputException.printStackTrace();
                throw closeOutputException;
            }
        }
    }

    /**
     * Stores the caption toggle so that onCreate and onRestoreInstanceState can restore it, both
     * defaulting to true.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null)
            outState.putBoolean("CaptionState", captionsVisible);
    }

    /**
     * Assigns the flag before the superclass restore runs.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }
}
