/*
 * Shows the photos listed in a string array resource as a grid of square thumbnails. A tap opens a
 * detail activity, and a long press offers a context menu to set the photo as wallpaper or share
 * it. onCreate sizes the cells and builds PhotoAdapter, whose holders send taps to onPhotoClick
 * and build menus that onContextItemSelected decodes. The wallpaper route first checks the storage
 * permission and keeps the chosen position in pendingPosition, which survives recreation. It then
 * either exports the asset to the public Pictures folder and offers a "set as" chooser, or streams
 * the asset to WallpaperManager. wallpaperPending is shared with WallpaperSetReceiver, which shows
 * a success toast when the wallpaper-changed broadcast arrives.
 */
package com.ixlerel.dev19481.app763147;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import android.support.v7.app.AlertDialog;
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

public class Photogallery_1590771144_2a586c7881 extends AndromoActivity implements PhotoClickListener {
    /**
     * Request code for the storage permission. onRequestPermissionsResult matches on it, and the
     * rationale dialog reuses it through permissionRequestCode.
     */
    private static final int REQUEST_WALLPAPER_PERMISSIONS = 2;
    /**
     * The static flags are read by the static nested holder class to decide which context menu
     * items exist. wallpaperEnabled is computed once, when the class loads.
     */
    private static boolean wallpaperEnabled = !AppStoreHelper.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ActivityFeatureHelper parentResolver = new AndromoActivity.ActivityFeatureHelper();
    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to REQUEST_WALLPAPER_PERMISSIONS before the rationale dialog opens, so the dialog's
     * listener requests with the code the result handler expects.
     */
    int permissionRequestCode;
    /**
     * True only between the start of a direct WallpaperManager write and either the change
     * broadcast or an IOException. This lets the receiver ignore wallpaper changes made elsewhere.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    protected RecyclerView recyclerView;
    /**
     * -1 marks the theme as not yet read; onCreate fills it from AppSettings.
     */
    int themeId = -1;
    private int lastIndex = -1;
    private int itemSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid with spacing decoration; 0 and any other value give a plain vertical
     * list.
     */
    private int layoutMode = 1;
    /**
     * Adapter position of the photo waiting for the storage permission. It is written on each
     * wallpaper menu choice and restored in onCreate.
     */
    private int pendingPosition;

    /**
     * Delegates to the shared static helper; these small overrides supply the superclass with
     * fixed flags, layout and analytics labels.
     */
    @Override
    protected boolean isParentReachable() {
        return parentResolver.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1590771144_2a586c7881_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Reads the thumbnail file names once, in the constructor, so the item count is fixed at the
     * array length. Every cell is itemWidth square, and taps go to the given listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;
        Resources resources;
        private final LayoutInflater inflater;
        /**
         * Field initializers run before the constructor body, so this id is already set when the
         * constructor reads the array.
         */
        int photoArrayRes = R.array.Photogallery_1590771144_2a586c7881_photo_index_files;
        String[] photoFiles;
        private int itemWidth;
        private PhotoClickListener itemClickListener;

        public PhotoAdapter(Context context, int itemWidth, PhotoClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayRes);
            this.itemWidth = itemWidth;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView attaches the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(v, itemWidth, itemClickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh == null) return;
            if (vh.thumbnail == null) return;

            // The folder prefix joined with the array entry is the key for both the cache lookup
            // and the load callback; for example an entry "a.jpg" becomes
            // "Photogallery_1590771144_2a586c7881/gallery_3/a.jpg".
            final String photoFileName = "Photogallery_1590771144_2a586c7881/gallery_3/" + photoFiles[position];
            final ImageLoadTask callback = new ImageLoadTask(vh.thumbnail, photoFileName);
            // The tag records which file the view was last bound to. It is cleared when
            // loadBitmap returns a drawable straight away.
            vh.thumbnail.setTag(photoFileName);
            // A non-null result is a cached image and is shown at once. On null the thumbnail
            // keeps its tag and is left for the callback handed to the call.
            final BitmapDrawable cachedImage = imageLoader.loadBitmap(photoFileName, callback);

            if (cachedImage != null) {
                vh.thumbnail.setImageDrawable(cachedImage);
                vh.thumbnail.setTag(null);
            }
        }

        /**
         * Static, so it reads the outer class's static wallpaper and share flags but no activity
         * state.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int itemWidth, PhotoClickListener itemClickListener) {
                super(itemView);
                clickListener = itemClickListener;

                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one action exists, so
                // no menu ever opens with just a header.
                if (wallpaperEnabled || shareEnabled) itemView.setOnCreateContextMenuListener(this);

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height both equal itemWidth, giving square cells sized by the
                    // activity's column calculation.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position is passed on unchanged, including RecyclerView.NO_POSITION when
                    // the holder is no longer bound.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each item id carries the adapter position and each group id names the action: 1
                // for wallpaper, 3 for share. onContextItemSelected reads both back.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, index, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the position that was waiting for a permission answer before the activity was
        // recreated.
        if (savedInstanceState != null) {
            pendingPosition = savedInstanceState.getInt("pendingPosition");
        }

        // Registered for the whole activity lifetime and paired with unregisterReceiver in
        // onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (this.themeId == -1) {
            this.themeId = AppSettings.getThemeId(this);
        }
        setToolbarTitle(
                R.string.Photogallery_1590771144_2a586c7881_activity_title
        );

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();

            // Cells start at a third of the shorter side. columnCount is then rounded up and
            // itemSize recomputed so the columns span the width. With a 1000x1920 display:
            // min(333,640)=333, 1000/333=3, 3 < 3.003 gives 4 columns, and itemSize becomes
            // 1000/4=250. With 1080x1920 the result is 3 columns of 360. A display at least 3
            // pixels on each side keeps itemSize above zero for the divisions.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemSize;
            if (columnCount < (double) display.getWidth() / itemSize) ++columnCount;
            itemSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0: // List
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1: // Grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, itemSize, this);
            // Spacing between cells is added only in grid mode.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        // The same container is filled again from onDelayedAdLoad.
        LinearLayout container = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, container, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the receiver must not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * These lifecycle, back and options-menu overrides only call the superclass.
     */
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
        LinearLayout container = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, container, AdConfig.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position the holder gave to menu.add.
        final int position = item.getItemId();
        // The holder records NO_POSITION when it has no adapter position. Such items are passed
        // to the superclass.
        if (position == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);

        // Group 1 sets the wallpaper and group 3 shares. Group 2 is consumed without action, and
        // any other group goes to the superclass.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The position is stored before branching, so the permission result handler
                    // and onSaveInstanceState both see it.
                    permissionRequestCode = REQUEST_WALLPAPER_PERMISSIONS;
                    pendingPosition = position;
                    // Check if we have write permission
                    int hasWritePermission =
                            ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
                    if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user; the permission is requested
                            // again once the user confirms the dialog.

                            String explanation =
                                    getString(R.string.file_save_permission_request);

                            // One listener serves both buttons, but only the positive button
                            // requests the permission. Cancel leaves pendingPosition set with
                            // nothing pending on it.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1590771144_2a586c7881.this,
                                                new String[]{WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            AlertDialog alert = new AlertDialog.Builder(this)
                                    .setMessage(explanation)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create();
                            alert.show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WALLPAPER_PERMISSIONS);
                        }
                    } else {
                        // The permission is already held, so the wallpaper is set without a
                        // request.
                        setAsWallpaper(pendingPosition);
                    }
                }
                // The item counts as handled even when the wallpaper action is turned off.
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    share(position);
                }
                return true;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo waiting for the storage permission outlives a recreation.
        outState.putInt("pendingPosition", pendingPosition);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Both request paths arrive here, since permissionRequestCode holds this same value.
            case REQUEST_WALLPAPER_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Indexes the photo_files array by adapter position. A position outside the array throws, and
     * an empty entry returns "", which callers treat as having no photo.
     */
    private String getPhotoPath(int itemPosition) {
        final String[] photos = getResources().getStringArray(R.array.Photogallery_1590771144_2a586c7881_photo_files);
        return (!"".equals(photos[itemPosition]) ? "Photogallery_1590771144_2a586c7881/gallery_3/" + photos[itemPosition] : "");
    }

    /**
     * Builds an ACTION_SEND intent for a JPEG. The photo is addressed as a content URI under the
     * FileAssetProvider authority, followed by the relative photo path. When there is no path,
     * nothing is started.
     */
    private void share(int position) {
        Intent sendIntent = null;
        if (shareEnabled) {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            final String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                sendIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.ixlerel.dev19481.app763147.provider.FileAssetProvider/" + photoPath));
            } else sendIntent = null;
        }
        if (sendIntent != null) {
            // The chooser lets the user pick the receiving app each time.
            sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            startActivity(sendIntent);
        }
    }

    /**
     * Two routes: a "set as" chooser via openSetAsChooser, or writing the asset straight to
     * WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsIntent()) {
                openSetAsChooser(position);
            } else {
                final String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Set before the write, so the change broadcast the write causes finds it
                        // true and shows the success toast.
                        wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        } finally {
                            wallpaperStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the asset to public storage, finds or creates its MediaStore entry, and offers the
     * content URI to ACTION_ATTACH_DATA handlers. If no handler exists, it tries WallpaperHelper's
     * fallback and then a direct WallpaperManager write.
     */
    private void openSetAsChooser(int position) {
        if (wallpaperEnabled) {
            final String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                Uri fileUri = exportPhotoToPictures(position, wallpaperEnabled);

                // The file URI is turned back into a File so its absolute path can be matched
                // against the MediaStore DATA column.
                Uri uri = findOrInsertMediaUri(this, new File(fileUri.getPath()));

                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app open the MediaStore URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    // The fallback order when no activity handles the intent: WallpaperHelper's
                    // own fallback if it has one, otherwise the same direct stream write used by
                    // setAsWallpaper.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anf) {
                        // try older method
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }
                        try {
                            if (photoPath != "") {
                                wallpaperPending = true;
                                InputStream wallpaperStream = getResources().getAssets().open(photoPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                } finally {
                                    wallpaperStream.close();
                                }
                                getActivityTitleForAnalytics();
                            }
                        } catch (IOException e2) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException e2) {
                            // just ignore it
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
     * Returns the MediaStore URI for the file in three cases. An existing row gives
     * EXTERNAL_CONTENT_URI with its id appended; for example, id 42 gives ".../images/media/42". A
     * file without a row gets a new row holding just its path. A missing file returns null. The
     * cursor is closed on each path.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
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

    private Uri exportPhotoToPictures(int position, boolean forWallpaper) {
        final String photoPath = getPhotoPath(position);
        if (photoPath == "") return null;
        String album = "Vintage & classic wallpapers";
        String fileName = null;
        String extension = null;
        Uri validUri = null;
        Uri rawUri = Uri.parse(photoPath);
        if (rawUri == null) return null;
        // The last path segment names the copy: "gallery_3/sunset.jpg" gives "sunset.jpg" with
        // extension ".jpg". A name without a dot gets an empty extension.
        fileName = rawUri.getLastPathSegment();
        extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

        // For wallpapers the base name is replaced but the extension kept, so "sunset.jpg" is
        // saved as "wallpaper.jpg", then "wallpaper1.jpg" and so on.
        if (forWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                extension = ".jpg";
            } else {
                extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
        }

        File storageDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + album);
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + album);
        }
        // The mkdirs result is not checked; if the folder is still absent, opening the output in
        // copyStream throws and the catch below handles it.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        String saveTo = storageDir.getAbsolutePath();
        if (saveTo != null) {
            saveTo = uniqueFileUri(saveTo, fileName, extension);
        }
        if (saveTo != null) {
            validUri = Uri.parse(saveTo);
        }
        // create target file
        File outputFile = null;
        if (validUri != null) outputFile = new File(validUri.getPath());
        // copy the file into the publicly visible 'Pictures' directory
        if (outputFile != null) {
            try {
                // openFd throws for assets stored compressed in the package, which also ends in
                // the catch below.
                final AssetFileDescriptor srcFd = getResources().getAssets().openFd(photoPath);
                copyStream(srcFd, outputFile);
                // The scan request makes the new file visible to MediaStore queries and gallery
                // apps.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, validUri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // No part of a failed copy is left for findOrInsertMediaUri to offer.
                outputFile.delete();
            }
        } else validUri = null;
        return validUri;
    }

    private static String uniqueFileUri(String saveTo, String fileName, String extension) {
        String completeFileName = fileName + extension;
        File file = new File(saveTo, completeFileName);
        int i = 0;
        while (file.exists()) {
            i++;
            completeFileName = fileName + i + extension;
            file = new File(saveTo, completeFileName);
        }
        return "file://" + saveTo + File.separator + completeFileName;
    }

    /**
     * Copies in 8 KiB blocks until read returns -1. Any IOException is printed and rethrown to the
     * caller, including one raised while closing.
     */
    private static void copyStream(AssetFileDescriptor afd, File output)
            throws IOException {
        BufferedOutputStream outs = null;
        BufferedInputStream ins = null;
        try {
            byte[] block = new byte[8 * 1024];
            ins = new BufferedInputStream(afd.createInputStream());
            outs = new BufferedOutputStream(new FileOutputStream(output));
            int count = 0;
            while ((count = ins.read(block)) != -1) {
                outs.write(block, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (ins != null) ins.close();
                // Closing the buffered output flushes its last block, so a late write error
                // surfaces here.
                if (outs != null) outs.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Finds the detail activity class by name at run time; if the class is absent the tap does
     * nothing. CLEAR_TOP reuses an existing instance below this one, and the tapped position
     * travels as "index_position".
     */
    @Override
    public final void onPhotoClick(int itemPosition) {
        String detailsClassName = "com.ixlerel.dev19481.app763147.Photogallery_1590771144_2a586c7881_Content";
        Class<?> launchClass;
        try {
            launchClass = Class.forName(detailsClassName);
        } catch (ClassNotFoundException e) {
            launchClass = null;
        }
        if (launchClass == null) return;
        final Intent intent = new Intent(this, launchClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", itemPosition);

        ActivityNavigator.startActivity(this, intent);
    }

    /**
     * An inner class, so it can read and clear the activity's wallpaperPending. It hears every
     * wallpaper change but shows the toast only for changes this activity started.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
