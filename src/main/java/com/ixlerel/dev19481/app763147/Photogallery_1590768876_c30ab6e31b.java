/*
 * Shows the app's bundled gallery photos as a grid of square thumbnails. A tap opens a detail
 * screen, and a long press offers a context menu to set the photo as wallpaper or share it.
 * onCreate sizes the thumbnails from the display and builds PhotoAdapter, whose holders send taps
 * to onPhotoClick and encode each menu entry's action and position for onContextItemSelected.
 * Setting a wallpaper may first wait for the storage permission, keeping the chosen photo in
 * pendingPosition until onRequestPermissionsResult. It then either exports the asset to the public
 * Pictures folder and offers it through a chooser, or streams it straight to WallpaperManager. The
 * wallpaperPending flag links that direct path to WallpaperReceiver's success toast.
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
import android.provider.BaseColumns;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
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

/**
 * Also acts as the PhotoClickListener handed to the adapter, so thumbnail taps come back to
 * onPhotoClick here.
 */
public class Photogallery_1590768876_c30ab6e31b extends AndromoActivity implements PhotoClickListener {

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter adapter;

	/**
	 * Adapter position of the photo whose wallpaper request is waiting for the storage permission.
	 * It is saved and restored across recreation so the permission result still knows which photo
	 * to use.
	 */
	private int pendingPosition;
	/**
	 * Request code shared by the direct permission request and PermissionRationaleListener. It is
	 * set to 2, which is the only code onRequestPermissionsResult handles itself.
	 */
	int permissionRequestCode;

	/**
	 * Read from AppSettings in onCreate only while still -1.
	 */
	int themeId = -1;

	private int lastIndex = -1;

	/**
	 * Static, so every instance of this activity shares one helper.
	 */
	private static AndromoActivity.ActivityFeatureHelper featureHelper = new AndromoActivity.ActivityFeatureHelper();

    private static boolean canShare = true;

    /**
     * Worked out once when the class loads. Every wallpaper check in this class and in
     * ThumbnailHolder reads this value.
     */
    private static boolean canSetWallpaper = !AppStoreHelper.isWallpaperDisabled();

	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by
	 * WallpaperReceiver, so only wallpaper changes this activity made produce the success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * thumbnailSize and spanCount stay 0 until onCreate computes them from the display.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout and the spacing decoration in onCreate; any other value gives a
     * plain vertical list.
     */
    private int layoutType = 1;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity. Changes made while no write is pending are ignored.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Handles both buttons of the rationale dialog. Only OK asks for the permission. Cancel does
     * nothing, so no wallpaper is set.
     */
    final class PermissionRationaleListener implements DialogInterface.OnClickListener {

        private final Photogallery_1590768876_c30ab6e31b activity;

        PermissionRationaleListener(Photogallery_1590768876_c30ab6e31b activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Uses the activity's current permissionRequestCode so the result reaches the case
                // that calls setWallpaper.
                ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.activity.permissionRequestCode);
            }
        }
    }

    @Override
    protected boolean isParentReachable() {
        return featureHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1590768876_c30ab6e31b_activity_title);
	}

    @Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			pendingPosition = savedInstanceState.getInt("pendingPosition");
		}

		// Fires for any wallpaper change. WallpaperReceiver filters these with wallpaperPending.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = AppSettings.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1590768876_c30ab6e31b_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // A thumbnail starts at a third of the smaller screen side. Example: a 1080x1920
            // display gives min(360, 640) = 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width does not divide evenly. Example: width
            // 1000 with a start size of 333 gives 1000 / 333 = 3, but 1000 / 333.0 ≈ 3.003, so
            // spanCount becomes 4.
            if (spanCount < ((double)display.getWidth()) / ((double)thumbnailSize)) {
                spanCount++;
            }
            // Shrinks the size so the columns fill the width exactly. For the 1000-wide example
            // this is 1000 / 4 = 250. For 1080 it stays 1080 / 3 = 360.
            thumbnailSize = display.getWidth() / spanCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // layoutType is fixed at 1, so the grid branch is the one taken.
            switch (layoutType) {
                case 0 : {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }

                case 1 : {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }

                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets the final thumbnailSize, so the square thumbnails match the grid
            // column width.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing is only added in grid mode, where thumbnails sit side by side.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // Also requested again in onDelayedAdLoad when the base activity calls for a later load.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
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
    public boolean onContextItemSelected(MenuItem item) {
        Intent shareIntent = null;
        // The context menu stores the adapter position as the item id and the action as the group
        // id: 1 sets the wallpaper, 3 shares and 2 does nothing.
        int position = item.getItemId();
        // getAdapterPosition can return NO_POSITION while the list is relaying out. Such menu
        // items fall through to the base class.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 2:
                    break;
                case 1:
                    // Nothing happens when wallpaper setting is disabled, yet the item still
                    // counts as handled.
                    if (canSetWallpaper) {
	                    permissionRequestCode = 2;
		                pendingPosition = position;

	                    // When the permission is already granted, the wallpaper is set at once.
	                    // Otherwise pendingPosition waits for the permission result, either after
	                    // the rationale dialog or straight away.
	                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			                    String rationale = getString(R.string.file_save_permission_request);
			                    PermissionRationaleListener dialogClickListener = new PermissionRationaleListener(this);

			                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
			                    builder.setMessage(rationale).setPositiveButton(android.R.string.ok, dialogClickListener)
					                    .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
		                    } else {
			                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		                    }
	                    } else {
		                    setWallpaper(pendingPosition);
	                    }
                    }

                    break;
                case 3:
                    if (canShare) {
                        shareIntent = getSharePhotoIntent(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                    break;
                default:
                    // Group ids other than 1, 2 and 3 are not from this screen's menu, so the base
                    // class decides.
                    return super.onContextItemSelected(item);
            }

            return true;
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
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Matches the code set in the wallpaper branch of onContextItemSelected. A denied
			// request does nothing.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingPosition);
				}
				break;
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
     * Reads the photo_files array, which is separate from the photo_index_files array the adapter
     * uses for thumbnails. An empty entry gives "", which every caller treats as having no photo.
     * The position must lie inside the array.
     */
    private String getPhotoAssetPath(int position) {
        String photoAssetPath = "";
        String[] fileArray = getResources().getStringArray(R.array.Photogallery_1590768876_c30ab6e31b_photo_files);

        if (!"".equals(fileArray[position])) {
            photoAssetPath = "Photogallery_1590768876_c30ab6e31b" + '/' + "gallery_0" + "/" + fileArray[position];
        }

        return photoAssetPath;
    }

	private void setWallpaper(int position) {
        if (canSetWallpaper) {
            // On API 9 and later, or when WallpaperHelper asks for it, the photo is handed to a
            // "set as" chooser. The direct stream below is used only on older builds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsIntent()) {
                setWallpaperViaIntent(position);
            } else {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before the write so a broadcast that arrives during setStream
                        // already finds it true.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try {
                            wpm.setStream(is);
                        } finally {
                            is.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Reset so a later wallpaper change not made here shows no success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
	}
	
	private void setWallpaperViaIntent(int position) {
        if (canSetWallpaper) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                // rename is true here, so the copy is named "wallpaper" plus the asset's
                // extension.
                Uri photoUri = exportPhotoToPictures(position, canSetWallpaper);

                // The chooser gets a MediaStore content URI rather than the file URI, and the
                // read/write grant flags below apply to it.
                Uri contentUri = getMediaStoreUri(this, new File(photoUri.getPath()));
                if (contentUri != null) {

                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(contentUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    // A chooser started from here with NEW_TASK runs outside this activity's task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ane) {
                        // When no app accepts the "set as" chooser, either WallpaperHelper's
                        // fallback is shown or the asset is written directly, as in the pre-API-9
                        // path of setWallpaper.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                String assetPath2 = getPhotoAssetPath(position);
                                if (assetPath2 != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetPath2);
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        try {
                                            wpm.setStream(is);
                                        } finally {
                                            is.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (IOException streamError) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // intent message is non-essential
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
	 * Looks up the image row whose DATA column equals the file's absolute path and returns its id
	 * appended to the external images URI, for example id 42 gives .../images/media/42. With no
	 * row and an existing file, a new row is inserted and its URI returned. Otherwise the result
	 * is null.
	 */
	private static Uri getMediaStoreUri(final Context context, final File imageFile) {
        final String filePath = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
        		Images.Media.EXTERNAL_CONTENT_URI,
        		new String[] { BaseColumns._ID },
                Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int mediaId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, "" + mediaId);
        } else {
        	// The cursor is closed on both branches before returning.
        	if (cursor != null) cursor.close();
        	if (imageFile.exists()) {
        		ContentValues values = new ContentValues();
        		values.put(Images.Media.DATA, filePath);
        		return context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        	}
        }

        return null;
    }

    /**
     * Copies one asset into a subfolder of the public Pictures directory under a name no existing
     * file there uses, and asks the media scanner to index it. Returns the file URI of that copy,
     * or null when the photo entry is empty.
     */
    private Uri exportPhotoToPictures(int position, boolean rename) {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            // Parsing the relative asset path only serves to get its last segment, the bare file
            // name.
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String exportDir = null;
                Uri exportUri = null;

                String assetFileName = assetUri.getLastPathSegment();
                // A name without a dot has no extension.
                String assetFileNameExt = assetFileName.lastIndexOf(".") < 0 ? "" : assetFileName.substring(assetFileName.lastIndexOf("."));

                String exportFileName;
                String exportFileNameExt;
                // Example with rename set: asset "sea.png" is exported as "wallpaper" with
                // extension ".png". When there is no file name, the fallback is "wallpaper.jpg".
                if (rename) {
                    if (assetFileName != null && !"".equals(assetFileName)) {
                        exportFileNameExt = assetFileName.lastIndexOf(".") < 0 ? "" : assetFileName.substring(assetFileName.lastIndexOf("."));
                        exportFileName = "wallpaper";
                    } else {
                        exportFileName = "wallpaper";
                        exportFileNameExt = ".jpg";
                    }
                } else {
                    if (assetFileName != null && !"".equals(assetFileName)) {
                        exportFileName = assetFileName;
                        exportFileNameExt = assetFileNameExt;
                    } else {
                        exportFileName = "image";
                        exportFileNameExt = ".jpg";
                    }
                }

                File exportDirFile;
                // API 8 added getExternalStoragePublicDirectory. Older builds build the same
                // Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Vintage & classic wallpapers");
                } else {
                    exportDirFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Vintage & classic wallpapers");
                }

                if (!exportDirFile.exists()) {
                    exportDirFile.mkdirs();
                }

                exportDir = exportDirFile.getAbsolutePath();

                String exportFile = null;
                if (exportDir != null) {
                    exportFile = buildUniqueFileUri(exportDir, exportFileName, exportFileNameExt);
                }

                File recipientFile = null;
                if (exportFile != null) {
                    exportUri = Uri.parse(exportFile);
                    if (exportUri != null) {
                        recipientFile = new File(exportUri.getPath());
                    }
                }

                if (recipientFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK. A
                        // compressed asset throws FileNotFoundException, which is an IOException:
                        // it is logged below and any part already written is deleted.
                        copyDescriptorToFile(getResources().getAssets().openFd(assetPath), recipientFile);
                        // Broadcasts a scan request so the new file shows up in the media store
                        // and gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // Removes a partly written copy so no broken image stays in Pictures.
                        recipientFile.delete();
                    }
                }

                // The URI is returned even if the copy failed. getMediaStoreUri then checks that
                // the file exists before inserting a row, so a failed copy gets none.
                return exportUri;
            }
        }

        return null;
    }

    private static String buildUniqueFileUri(String path, String fileName, String fileNameExt) {
        String result 				= fileName + fileNameExt;
        int postfixNumber 			= 0;

        File exportFile = new File(path, result);
        while (exportFile.exists()) {
        	postfixNumber += 1;
        	result = fileName + postfixNumber + fileNameExt;
        	exportFile = new File(path, result);
        }

        return "file://" + path + File.separator + result;
    }

    /**
     * Streams the asset into the recipient file in 8 KB chunks until read returns -1. Errors are
     * logged and rethrown so exportPhotoToPictures can delete the partial file. The finally block
     * closes both streams whether or not the copy failed.
     */
    private static void copyDescriptorToFile(AssetFileDescriptor afd, File recipient) throws IOException {
        InputStream bis = null;
        OutputStream bos = null;
        try {
        	byte[] data = new byte[8192];
        	int read;

        	bis = new BufferedInputStream(afd.createInputStream());
        	bos = new BufferedOutputStream(new FileOutputStream(recipient));
        	while ((read = bis.read(data)) != -1) {
        		bos.write(data, 0, read);
        	}
        } catch (IOException e) {
        	e.printStackTrace();
        	throw e;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Shares the asset straight through the app's FileAssetProvider content URI, so nothing is
     * exported first. Returns a chooser, or null when the photo entry is empty, which makes
     * onContextItemSelected skip startActivity.
     */
    private Intent getSharePhotoIntent(int position) {
        Intent photoShareIntent = null;
        if (canShare) {
            photoShareIntent = new Intent(Intent.ACTION_SEND);
            photoShareIntent.setType("image/jpeg");
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                photoShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev19481.app763147.provider.FileAssetProvider/" + assetPath));
                photoShareIntent = Intent.createChooser(photoShareIntent, getString(R.string.share_using));
            } else {
                photoShareIntent = null;
            }
        }

        return photoShareIntent;
    }

    /**
     * Starts the detail screen with the tapped position as "index_position". CLEAR_TOP reuses an
     * existing detail activity already in the back stack.
     */
    @Override
    public final void onPhotoClick(int position) {
        Intent contentIntent = null;

        try {
            // The detail class is loaded by name at run time. If it cannot be found, the tap is
            // silently ignored.
            contentIntent = new Intent(this, Class.forName("com.ixlerel.dev19481.app763147.Photogallery_1590768876_c30ab6e31b_Content"));
        } catch (ClassNotFoundException e) {
            return;
        }

        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contentIntent.putExtra("index_position", position);

        ActivityNavigator.startActivity(this, contentIntent);
    }

    /**
     * Static, so it holds no reference to the activity except the listener it is given. The item
     * count and the thumbnail paths both come from the photo_index_files array.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;

        int photoArrayRes = R.array.Photogallery_1590768876_c30ab6e31b_photo_index_files;
        String[] photoFiles;

        Resources resources;

        private final LayoutInflater inflater;

        private int thumbnailSize;

        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {

            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            this.resources = context.getResources();

            this.photoFiles = resources.getStringArray(photoArrayRes);

            this.thumbnailSize = thumbnailSize;

            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(v, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                     int position) {
            ThumbnailHolder holder = ((ThumbnailHolder) viewHolder);

            if (holder != null && holder.thumbnail != null) {
               String thumbnailPath = "Photogallery_1590768876_c30ab6e31b/" +
                        "gallery_0" + "/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, thumbnailPath);
                // The tag records which path this recycled view now expects. It is cleared once
                // the cache returns the bitmap straight away.
                holder.thumbnail.setTag(thumbnailPath);
                final BitmapDrawable cachedImage = imageCache.loadBitmap(thumbnailPath, task);
                if (cachedImage != null) {
                    holder.thumbnail.setImageDrawable(cachedImage);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Static, so it reads the outer class's static canSetWallpaper and canShare flags rather
         * than per-activity state.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // With neither action enabled, no context menu is attached, so a long press does
                // nothing.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = ((ImageView) itemView.findViewById(R.id.thumbnail));
                if (thumbnail != null) {
                    // Fixes each thumbnail to a square of the size computed in onCreate, so images
                    // line up with the grid columns.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    final int position = getAdapterPosition();
                    this.clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // The group id selects the action in onContextItemSelected and the item id
                    // carries the adapter position. Each entry is added only when its flag allows,
                    // matching the check the handler repeats.
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
