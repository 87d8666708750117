/*
 * Shows the gallery's bundled photo assets as a grid of thumbnails, opens a detail screen when one
 * is tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes
 * square columns from the display and wires a RecyclerView to PhotoAdapter, whose view holders
 * report taps through PhotoClickListener and add context menu items whose item id is the adapter
 * position. Choosing wallpaper stores that position in pendingItemId, asks for the external
 * storage write permission when it is missing, then calls setWallpaper. That method either streams
 * the asset into WallpaperManager or exports it to the public Pictures folder, registers it with
 * MediaStore and opens a "set as" chooser. Sharing sends an ACTION_SEND chooser with a content URI
 * under the FileAssetProvider authority, and a wallpaper-changed receiver shows a success toast
 * only while wallpaperPending is set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class Photogallery_1590812849_7f8b49eb83 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static because the static nested PhotoViewHolder reads these flags too; wallpaperEnabled is
     * computed once, when the class loads, from AppStoreHelper.
     */
    private static boolean wallpaperEnabled = !AppStoreHelper.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * One helper shared by every instance of this activity; isParentReachable asks it about the
     * "material" parent.
     */
    private final static AndromoActivity.ActivityFeatureHelper featureHelper = new AndromoActivity.ActivityFeatureHelper();

    @Override
    protected boolean isParentReachable() {
        return featureHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1590812849_7f8b49eb83_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * -1 means no theme chosen yet; onCreate then fills it from AppSettings.
     */
    int themeId = -1;
    /**
     * Set to 2 before each permission request so onRequestPermissionsResult can route the answer
     * to the wallpaper case.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting for the storage permission; it is saved and restored
     * with the instance state so the grant callback still knows which photo to use.
     */
    private int pendingItemId;
    private int lastPosition = -1;

    /**
     * True only between the start of a direct WallpaperManager write and either its failure or the
     * next wallpaper-changed broadcast.
     */
    private boolean wallpaperPending = false;

    /**
     * Inner, not static, so it can read and clear the activity's wallpaperPending flag; the
     * success toast therefore appears once, and only for a change this activity started.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing; 0 and any other value fall back to a vertical list.
     */
    private int layoutType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pendingItemId = savedInstanceState.getInt("pendingItemId");
        }

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = AppSettings.getThemeId(this);
        }

        this.setToolbarTitle(R.string.Photogallery_1590812849_7f8b49eb83_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Starts with a third of the shorter screen side. On a 1080x1920 display: min(360,
            // 640) = 360, 1080 / 360 = 3 columns, no rounding up, width stays 360. On 1080x1000:
            // 333, 1080 / 333 = 3, but 3.24 > 3 so 4 columns, then 1080 / 4 = 270.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;

            // Rounds the column count up when the integer division dropped a remainder, so columns
            // never end up wider than the first estimate.
            if (columnCount < (display.getWidth() / (double) columnWidth)) {
                columnCount++;
            }

            // Recomputed so the chosen number of columns fills the display width, leaving at most
            // columnCount - 1 pixels over.
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The column width doubles as the square thumbnail size, and the activity receives the
            // taps through PhotoClickListener.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing is only added in grid mode, matching the GridLayoutManager chosen above.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4F));
            }
            recyclerView.setAdapter(adapter);
        }

        // The content ad is requested here and again from onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; leaving it out would leak the receiver past the
        // activity.
        this.unregisterReceiver(wallpaperReceiver);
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The item id is the adapter position set in onCreateContextMenu. With no position there
        // is no photo to act on.
        if (itemId != RecyclerView.NO_POSITION) {
            // Group ids match those added in PhotoViewHolder.onCreateContextMenu: 1 is wallpaper,
            // 3 is share; group 2 is accepted but does nothing.
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        // Remembered so the permission callback, possibly after a recreation, can
                        // still set the right photo.
                        pendingItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user asynchronously; the permission is
                                // requested again once the user confirms the dialog.
                                String msg = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // Only the positive button requests the permission again;
                                        // cancel leaves the wallpaper request dropped.
                                        if (which == DialogInterface.BUTTON_POSITIVE)
                                            ActivityCompat.requestPermissions(Photogallery_1590812849_7f8b49eb83.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        } else {
                            // Permission already held, so the wallpaper is set at once without a
                            // callback.
                            setWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = getShareIntent(itemId);
                        // getShareIntent returns null for a photo with an empty file entry, so
                        // nothing is started then.
                        if (intent != null)
                            startActivity(intent);
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }

            // Groups 1 to 3 consume the event even when their feature flag is off.
            return true;
        } else
            return super.onContextItemSelected(menuItem);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo waiting for the storage permission outlives a recreation.
        outState.putInt("pendingItemId", pendingItemId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 2 is the wallpaper permission set in onContextItemSelected; a denial or
            // an empty result does nothing, and pendingItemId keeps its value.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    setWallpaper(pendingItemId);

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Maps a gallery index to an asset path, for example "a.jpg" becomes
     * "Photogallery_1590812849_7f8b49eb83/gallery_2/a.jpg". An empty entry gives "", which every
     * caller treats as no photo; an index outside the array throws.
     */
    private String getPhotoFilePath(int index) {
        String[] photos = getResources().getStringArray(R.array.Photogallery_1590812849_7f8b49eb83_photo_files);
        String fullPath = "";
        if (!"".equals(photos[index])) {
            final String galleryDir = "Photogallery_1590812849_7f8b49eb83/gallery_2";
            final String fileName = photos[index];
            fullPath = galleryDir + "/" + fileName;
        }
        return fullPath;
    }

    /**
     * Below API 9, and when WallpaperHelper does not prefer the intent, the asset is streamed
     * straight into WallpaperManager. Otherwise the photo goes through the "set as" chooser.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsIntent()) {
                final String path = getPhotoFilePath(index);

                InputStream is = null;
                if (path != "")
                    try {
                        // Set before the write so the wallpaper-changed broadcast that follows
                        // triggers the success toast.
                        wallpaperPending = true;
                        is = getResources().getAssets().open(path);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(is);
                        } finally {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws; the IOException still reaches the catch below.
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // here if failed to set wallpaper
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
            } else {
                setWallpaperViaIntent(index);
            }
        }
    }


    /**
     * Content URIs under this authority address assets by their path, as built in getShareIntent.
     */
    private static final String AUTHORITY = "com.ixlerel.dev19481.app763147.provider.FileAssetProvider";

    private Intent getShareIntent(int index) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        final String path = getPhotoFilePath(index);
        if (path != "") {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + AUTHORITY + "/" + path));
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Exports the asset to shared storage, looks up or creates its MediaStore entry, and hands
     * that entry to any app that accepts ACTION_ATTACH_DATA, since a plain asset has no URI other
     * apps can read.
     */
    private void setWallpaperViaIntent(int index) {
        if (wallpaperEnabled) {
            final String path = getPhotoFilePath(index);

            if (path != "") {
                Uri fileUri = saveImageForWallpaper(index, wallpaperEnabled);

                File exportedFile = new File(fileUri.getPath());

                Uri imageUri = findMediaStoreUri(this, exportedFile);

                if (imageUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(imageUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    // The grant flags let the receiving app open the MediaStore URI without
                    // holding storage permission itself.
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // No app handles the chooser: either WallpaperHelper's fallback is shown,
                        // or the asset is streamed into WallpaperManager exactly as in
                        // setWallpaper.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                // fallback to stream
                                if (path != "") {
                                    InputStream inputStream = null;
                                    try {
                                        wallpaperPending = true;
                                        inputStream = getResources().getAssets().open(path);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        // here if failed to set wallpaper
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // set wallpaper is not available
                            }
                        }
                    }
                } else {
                    // The export failed, so there is no image to offer.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path; a match with _ID
     * 42 gives EXTERNAL_CONTENT_URI/42. With no match, an existing file gets a new row and the
     * insert's URI is returned, otherwise null. The cursor is closed on every branch.
     */
    private static Uri findMediaStoreUri(Context context, File imageFile) {
        final String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (imageFile.exists()) {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    private Uri saveImageForWallpaper(int index, boolean setAsWallpaper) {
        final String path = getPhotoFilePath(index);
        Uri wallpaperUri = null;
        File wallpaperFile = null;
        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot: "a.png" gives ".png", a name without a dot gives
                // "".
                String fileExtension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                // For wallpaper the base name becomes "wallpaper" with the asset's extension, so
                // "gallery_2/a.png" is saved as "wallpaper.png"; other uses keep the asset's own
                // name.
                if (setAsWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        // build name
                        fileExtension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File picturesDir = null;
                // FROYO and later have a public Pictures directory; older versions build the same
                // folder by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Vintage & classic wallpapers");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Vintage & classic wallpapers");
                }
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                String picPath = null;
                if (picturesDir != null) {
                    picPath = picturesDir.getAbsolutePath();
                    if (picPath != null)
                        picPath = buildUniqueFilePath(picPath, fileName, fileExtension);
                }

                if (picPath != null)
                    wallpaperUri = Uri.parse(picPath);

                if (wallpaperUri != null)
                    wallpaperFile = new File(wallpaperUri.getPath());

                if (wallpaperFile != null) {
                    try {
                        copyStreamToFile(getResources().getAssets().openFd(path), wallpaperFile);
                        // The scan broadcast lets the media store index the new file so other apps
                        // can find it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A failed copy leaves no file for findMediaStoreUri to offer.
                        wallpaperFile.delete();
                    }
                }

                return wallpaperUri;
            }
        }
        return null;
    }

    private static String buildUniqueFilePath(String path, String name, String ext) {
        String fileName = name + ext;
        File f = new File(path, fileName);
        for (int i = 1; f.exists(); i++) {
            fileName = name + i + ext;
            f = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    // copy from resource to file system
    private static void copyStreamToFile(AssetFileDescriptor source, File target) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));

            int read = 0;
            byte[] bytes = new byte[8192];
            // read returns -1 at the end; only the count actually read is written, so a short last
            // chunk adds no stale bytes.
            while ((read = in.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed even after a failed copy; the output close also flushes the
            // buffer, so a failure there is rethrown too.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            // The detail activity is looked up by name at runtime; if that class is absent, the
            // tap is silently ignored.
            Class<?> cls = Class.forName("com.ixlerel.dev19481.app763147.Photogallery_1590812849_7f8b49eb83_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP brings back an existing detail screen instead of stacking another;
            // index_position tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityNavigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    /**
     * Static, so it keeps no reference to the activity. It counts and draws thumbnails from the
     * photo_index_files array, while wallpaper and share use the photo_files array at the same
     * index.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        private ImageCache imageCache = null;

        private final LayoutInflater inflater;
        Resources resources;
        String[] photoIndexFiles;

        int photoIndexFilesRes = R.array.Photogallery_1590812849_7f8b49eb83_photo_index_files;

        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener photoClickListener) {
            inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            // The file name array is read once here; later changes to the resource are not seen.
            photoIndexFiles = resources.getStringArray(photoIndexFilesRes);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = photoClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoIndexFiles.length;
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(PhotoViewHolder holder, int position) {
            if (holder != null) {
                if (holder.thumbnail != null) {

                    // Thumbnail assets live in the same gallery_2 folder as the full photos.
                    final String path = "Photogallery_1590812849_7f8b49eb83/gallery_2" + "/" + photoIndexFiles[position];
                    ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);

                    // The tag marks the image view as waiting for this path; it is cleared once a cached drawable is set.
                    holder.thumbnail.setTag(path);

                    // A non-null result is a cached drawable, shown at once with the tag cleared;
                    // on null the view keeps the path tag and the ImageLoadTask handed to the
                    // cache.
                    final BitmapDrawable cachedImage = imageCache.loadBitmap(path, task);

                    if (cachedImage != null) {
                        holder.thumbnail.setImageDrawable(cachedImage);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Forwards taps to the PhotoClickListener and builds the long-press menu, using the
         * adapter position as both the clicked index and the menu item id.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener photoClickListener) {
                super(itemView);

                this.clickListener = photoClickListener;

                itemView.setOnClickListener(this);

                // The context menu is attached only when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Square thumbnails, one column width on each side.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION while the holder is being rebound; it
                    // is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id that onContextItemSelected checks against
                // NO_POSITION and uses as the photo index.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
            }
        }
    }
}
