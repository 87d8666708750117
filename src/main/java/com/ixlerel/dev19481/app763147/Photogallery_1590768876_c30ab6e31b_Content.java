/*
 * A full-screen photo gallery: a ViewPager pages through photos whose file names, titles and
 * captions come from parallel string arrays. Each page is a PhotoViewerFragment built over an
 * asset path under the gallery folder. The activity keeps one caption-visibility flag, saves it
 * across recreation, and pushes it to live fragments through the adapter's weak-reference map. The
 * options and context menus start sharing, which copies the asset into app-private storage and
 * hands a FileProvider URI to a chooser. They also start setting the wallpaper, which first checks
 * for storage write permission and then either exports the photo and offers it through an
 * ATTACH_DATA chooser or writes it through WallpaperManager. A registered broadcast receiver shows
 * a success toast only while a direct wallpaper write is pending.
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

public class Photogallery_1590768876_c30ab6e31b_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so it is shared by every instance of this activity; here it only answers
	 * isParentReachable.
	 */
	private static AndromoActivity.ActivityFeatureHelper featureHelper = new AndromoActivity.ActivityFeatureHelper();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int pageIndex = -1;
	/**
	 * When true, onCreate opens the pager at the page given by the intent's index_position extra.
	 */
	private boolean useIntentIndex = true;
	/**
	 * When AppStoreHelper.isWallpaperDisabled() is true, wallpaper entries are removed from both menus
	 * and the wallpaper methods do nothing.
	 */
	private boolean wallpaperAllowed = !AppStoreHelper.isWallpaperDisabled();
	/**
	 * Gates the share options item, the share context entry and both share intent builders, which
	 * return null when it is false.
	 */
	private boolean shareAllowed = true;
	/**
	 * When false, the captions item is removed from the options menu; it is also the starting
	 * caption state when there is no saved state.
	 */
	private boolean captionsAllowed = true;
	/**
	 * Final, so the same instance is registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared on IOException or when the
	 * receiver sees the change, so the success toast belongs to a write started here.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Set to 2 before each request; onRequestPermissionsResult matches the literal case 2, so the
	 * two must stay equal.
	 */
	private int storagePermissionCode;
	/**
	 * Caption state applied to every page and handed to each new fragment by the adapter's
	 * getItem.
	 */
	private boolean captionsVisible = captionsAllowed;
	/**
	 * Null until onCreate; every fragment the adapter creates receives this same cache.
	 */
	private ImageCache imageCache = null;

	@Override
	protected boolean isParentReachable() {
		return featureHelper.isParentReachable(this, "material");
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected int getDetailOverridesResId() {
		// Each unpinned detail style is swapped for its pinned counterpart; any other style id is
		// returned unchanged.
		int resId = super.getDetailOverridesResId();

		// handle overrides for pinned header style
		if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if(resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}

		return resId;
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
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1590768876_c30ab6e31b_activity_title);

		if (savedInstanceState != null) {
			// The default of true covers a bundle saved without this key.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
			captionsVisible = captionsAllowed;
        }

        // Obtained before the adapter exists because getItem passes it into each new fragment.
        imageCache = ImageCache.getInstance(this);

        // Register to receive wallpaper state changes.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with the unregisterReceiver call in onDestroy; the receiver lives as long as the
        // activity.
        this.registerReceiver(wallpaperReceiver, intentFilter);

		// create the adapter
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		// get the ViewPager and set its PagerAdapter so that it can display items
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// The page gap is 16dp, for example 32 px at density 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		// The adapter must be set before setCurrentItem below, since jumping to a page needs a
		// page count.
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		// try to set the page the user has clicked on
		if (useIntentIndex) {
			Bundle extras = getIntent().getExtras();
			int atPosition = -1;
			if (extras != null) {
				// A missing extra leaves -1, so the pager stays on page 0.
				atPosition = extras.getInt("index_position", -1);
			}
			if(atPosition != -1) {
				// False jumps straight to the tapped photo without a scroll animation.
				pager.setCurrentItem(atPosition, false);
			}
		}

		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad repeats this same call into the same layout.
		AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
	}

	/**
	 * Returns null when sharing is off, the position has no asset, or any step of the copy or URI
	 * lookup throws.
	 */
	private Intent createShareIntent(int currentPage) {
		if (shareAllowed) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String asset = getPhotoAssetPath(currentPage);
			if (asset != "") {
				// extract file extension
				String fileExt = asset.lastIndexOf(".") < 0 ? "" : asset.substring(asset.lastIndexOf("."));
				// make up unique file name for our file
				long millis = System.currentTimeMillis();
				// The extension keeps its dot: for millis 12345 and asset ".../a.png" the name is
				// "12345.png"; an asset with no dot gives a bare "12345".
				String fileName = millis + fileExt;
				// create our file
				File file = new File(getFilesDir(), fileName);
				try {
					// get the asset input stream
					InputStream is = getAssets().open(asset);
					// buffer to read bytes
					byte[] buf = new byte[1024];
					int len;
					// our file output stream
					FileOutputStream os = new FileOutputStream(file);
					// read bytes from input stream and write them to the file
					while ((len = is.read(buf, 0, buf.length)) > 0) {
						// Copies in 1024-byte chunks until read returns 0 or -1.
						os.write(buf, 0, len);
					}
					// close out stream
					os.close();
					// close input stream
					is.close();
					// get a URI to access our file
					Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
					// Without this grant, the receiving app cannot open the provider URI.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				} catch (Exception e) {
					// Any failure while opening, copying or resolving the URI yields null, so
					// callers start nothing.
					return null;
				}
				return shareIntent;
			}
		}
		return null;
	}

	private Intent createShareChooser(int currentPage) {
		if (shareAllowed) {
			// A null inner intent propagates as null, and callers then skip startActivity.
			Intent intent = createShareIntent(currentPage);
			if (intent != null) {
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return null;
	}

	private String getPhotoAssetPath(int position) {
		Resources res = getResources();
		String[] fileNames = res.getStringArray(R.array.Photogallery_1590768876_c30ab6e31b_photo_files);
		// Out-of-range positions and empty array entries return "", which every caller checks for;
		// for example, entry "x.jpg" gives "Photogallery_1590768876_c30ab6e31b/gallery_0/x.jpg".
		if (position >= 0 && position < fileNames.length && !"".equals(fileNames[position])) {
			return "Photogallery_1590768876_c30ab6e31b/gallery_0/" + fileNames[position];
		}
		return "";
	}

	private void setFragmentCaptions(int position, boolean show, boolean animate) {
		// instantiateItem returns the page's existing fragment or creates one, and the adapter
		// override records it in fragmentRefs.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment currentFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (currentFragment != null) {
				currentFragment.setCaptionVisible(show, animate);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, two pages are on screen, position and position + 1; the range check
		// ignores position + 1 past the last page.
		setFragmentCaptions(position, captionsVisible, false);
		setFragmentCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {}

	@Override
	public final void onPageSelected(int position) {
		pager.currentView = null;
		// Applied without animation so the newly selected page matches the current caption state.
		setFragmentCaptions(position, captionsVisible, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Both removals happen before the share item is added, so only share is added from
			// code and always shown as an action icon.
			if (!captionsAllowed) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareAllowed) {
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			default:
				break;
			case R.id.captions:
				// The current page animates its change; other live pages switch immediately in the
				// loop below.
				captionsVisible = !captionsVisible;
				int currentItem = pager.getCurrentItem();
				setFragmentCaptions(currentItem, captionsVisible, true);
				// Only fragments still reachable through fragmentRefs are updated; pages created
				// later pick up captionsVisible from getItem.
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment cached = null;
					WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
					if (reference != null) {
						cached = reference.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					// The current item is skipped because it was already updated with animation
					// above.
					if (i == currentItem || fragment == null) continue;
					fragment.setCaptionVisible(captionsVisible, false);
				}
				return true;
			case R.id.set_as_wallpaper:
				// Permission handling and the actual wallpaper work both start here.
				setWallpaperWithPermission();
				return true;
			case R.id.share:
				Intent intent = createShareChooser(pager.getCurrentItem());
				if (intent != null) {
					startActivity(intent);
				}
				return true;
		}
		// Ids not handled here, including Home, go to the base activity.
		return super.onOptionsItemSelected(item);
	}

	private void setWallpaperWithPermission() {
		// set wallpaper of current page
		storagePermissionCode = 2;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// The rationale shows when a request was denied before; OK re-requests, and Cancel
			// does nothing since only BUTTON_POSITIVE triggers a request.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1590768876_c30ab6e31b_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionCode);
			}
		} else {
			// With permission already held, the wallpaper is set from the page currently shown.
			setWallpaperAt(pager.getCurrentItem());
		}
	}

	private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
		android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
		// Both buttons share one listener, which tells them apart by the which argument.
		alert.setMessage(rationale)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// An empty grantResults, as for an interrupted request, is ignored; otherwise the
				// page current when the result arrives is used.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaperAt(pager.getCurrentItem());
				}
				return;
			}
			default: {
				// Request codes other than 2 belong to the base activity.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperAllowed) {
			// Entries are told apart by group id (1 wallpaper, 3 share) because every item id is
			// Menu.NONE.
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}
		if (shareAllowed) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentItem = pager.getCurrentItem();
		// Guards against a pager with no current page.
		if (currentItem != -1) {
			switch (item.getGroupId()) {
				default:
					return super.onContextItemSelected(item);
				case 3:
					// The flags are checked again, as in the builders.
					if (shareAllowed) {
						Intent intent = createShareChooser(currentItem);
						if (intent != null) {
							startActivity(intent);
						}
					}
					break;
				case 1:
					if (wallpaperAllowed) {
						setWallpaperWithPermission();
					}
					break;
				// No entry is added with group 2; such an item is consumed with no action.
				case 2:
					break;
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * On API 9 and above, or when WallpaperHelper.prefersSetAsIntent() is true, the photo is exported and
	 * offered through a chooser. Otherwise the asset stream is written directly through
	 * WallpaperManager.
	 */
	private void setWallpaperAt(int index) {
		if (wallpaperAllowed) {
			// GINGERBREAD is API 9, so on API 9 and above the intent path is always taken and the
			// direct write runs only below it.
			boolean wallpaperViaIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsIntent();
			if (wallpaperViaIntent) {
				setWallpaperViaIntent(index);
			} else {
				String asset = getPhotoAssetPath(index);
				if (asset != "") {
					try {
						// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast from this
						// write finds it true.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(asset);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Cleared so a later unrelated wallpaper change shows no success toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void setWallpaperViaIntent(int index) {
		if (wallpaperAllowed) {
			String asset = getPhotoAssetPath(index);
			// An empty path means there is no photo to export.
			if (asset == "") {
				return;
			}

			// With wallpaper true, the export is named "wallpaper" plus the asset's extension, for
			// example wallpaper.jpg, then wallpaper1.jpg if that exists.
			Uri fileUri = exportPhotoToPictures(index, wallpaperAllowed);
			// extract a suitable URI for the set wallpaper action
			Uri mediaUri = getMediaStoreUri(this, new File(fileUri.getPath()));
			// check URI
			if (mediaUri != null) {
				// create intent
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				// set data source and MIME type
				intent.setDataAndType(mediaUri, "image/*");
				// The MIME type is also passed as a plain "mimeType" extra alongside
				// setDataAndType.
				intent.putExtra("mimeType", "image/*");
				// set read and write permissions
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				// create intent chooser
				Intent wallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				// NEW_TASK is added to the chooser intent before it is started.
				wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();
				try {
					// start intent chooser
					startActivity(wallpaperIntent);
				} catch (ActivityNotFoundException e1) {
					// When nothing handles the chooser, a helper fallback is shown if one exists;
					// otherwise the asset stream is written directly, as in setWallpaperAt.
					if (WallpaperHelper.hasFallback()) {
						WallpaperHelper.showFallback(this);
					} else {							// no activity handled the chooser, set the wallpaper stream directly
						try {
							if (asset != "") {
								try {
									// Same pending and toast handling as the direct write in
									// setWallpaperAt.
									wallpaperPending = true;
									InputStream is = getResources().getAssets().open(asset);
									try {
										WallpaperManager.getInstance(this).setStream(is);
									} finally {
										is.close();
									}
									getActivityTitleForAnalytics();
								} catch (IOException e) {
									wallpaperPending = false;
									Toast.makeText(this,
											R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException e) {
							// ignored
						}
					}
				}
			} else {
				// The export failed, so there is no image to offer.
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Looks up an existing MediaStore row by its DATA path; if there is none and the file exists,
	 * it inserts a row; otherwise it returns null. For example, row id 42 gives
	 * EXTERNAL_CONTENT_URI + "/42".
	 */
	private static Uri getMediaStoreUri(Context context, File file) {
		Uri imageUri = null;
		// select which path to query for
		String absolutePath = file.getAbsolutePath();
		// create query
		Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				// where conditions
				MediaStore.Images.Media.DATA + "=? ",
				// array of selection arguments
				new String[] { absolutePath },
				// sort order, null --> default
				null);
		// if we found the uri by path, select it
		if (imageCursor != null && imageCursor.moveToFirst()) { 												// the uri is found, get it
			// The id is read from the first matching row only.
			int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
			// extract the image's URI
			imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (file.exists()) { 												// the image is not found and the path to it exists, then insert it
			// create a new "blank" content
			ContentValues values = new ContentValues();
			// set its local path
			values.put(MediaStore.Images.Media.DATA, absolutePath);
			// and insert it to the media store; insert method returns the inserted row's URI
			imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// The cursor is closed after either branch; the insert does not use it.
		if (imageCursor != null) {
			imageCursor.close();
		}
		return imageUri;
	}

	private Uri exportPhotoToPictures(int index, boolean wallpaper) {
		String asset = getPhotoAssetPath(index);
		if (asset != "") {
			Uri assetUri = Uri.parse(asset);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				// Takes the last dot: "photo.v2.jpg" gives ".jpg".
				String fileExt = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
				// Wallpaper exports always use the base name "wallpaper"; the extension falls back
				// to ".jpg" only when the file name is empty.
				if (wallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileExt = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileExt = ".jpg";
						fileName = "wallpaper";
					}
				} else if (fileName == null || "".equals(fileName)) {
					fileExt = ".jpg";
					fileName = "image";
				}
				File directory;
				// FROYO is API 8; older releases build the Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					directory = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Vintage & classic wallpapers");
				} else {
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Vintage & classic wallpapers");
				}
				if (!directory.exists()) {
					// Created on first export.
					directory.mkdirs();
				}
				String uri = directory.getAbsolutePath();
				if (uri != null) {
					// Numbers the name until it is free; see buildUniqueFileUri.
					uri = buildUniqueFileUri(uri, fileName, fileExt);
				}
				Uri exportUri = null;
				File destFile = null;
				if (uri != null) {
					exportUri = Uri.parse(uri);
					if (exportUri != null) {
						destFile = new File(exportUri.getPath());
					}
				}
				if (destFile != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(asset);
						copyDescriptorToFile(afd, destFile);
						// The scan lets MediaStore list the new file so the ATTACH_DATA path can
						// find its row.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// A part already written is deleted, so no row is made for it.
						destFile.delete();
					}
				}
				return exportUri;
			}
		}
		return null;
	}

	private static String buildUniqueFileUri(String dirPath, String fileName, String fileExt) {
		String uniqueFileName = fileName + fileExt;
		File file = new File(dirPath, uniqueFileName);
		int i = 0;
		while (file.exists()) {
			i++;
			uniqueFileName = fileName + i + fileExt;
			file = new File(dirPath, uniqueFileName);
		}
		return "file://" + dirPath + File.separator + uniqueFileName;
	}

	/**
	 * Buffered copy in 8192-byte chunks; errors are logged and rethrown so exportPhotoToPictures
	 * can delete the partial file.
	 */
	private static void copyDescriptorToFile(AssetFileDescriptor assetDescriptor, File file) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = new BufferedInputStream(assetDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[8192];
			int length;
			// read returns -1 only at end of stream.
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Streams are closed whether or not the copy succeeded.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// The key "CaptionState" must match the reads in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsVisible);
        }
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Read with the same default of true as onCreate, before the base class restores its
			// own state.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
		super.onRestoreInstanceState(savedInstanceState);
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

	/**
	 * An inner class, so it reads and clears the activity's wallpaperPending. Any wallpaper change
	 * that arrives while a write is pending produces the success toast.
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
	 * Page count and content come from the photo resource arrays. fragmentRefs maps each position
	 * to a weak reference, so caption toggling can reach live fragments without keeping them
	 * alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public final int getCount() {
			// Read from resources on every call, so the page count equals the number of file name
			// entries.
			return getResources().getStringArray(R.array.Photogallery_1590768876_c30ab6e31b_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources res = getResources();
			if (res != null) {
				String[] fileNames = res.getStringArray(R.array.Photogallery_1590768876_c30ab6e31b_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Photogallery_1590768876_c30ab6e31b_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Photogallery_1590768876_c30ab6e31b_photo_captions);
				if (fileNames != null && photoTitles != null && photoCaptions != null) {
					// Indexes three parallel arrays by position, so the titles and captions arrays
					// need at least as many entries as the file names array.
					return PhotoViewerFragment.newInstance("Photogallery_1590768876_c30ab6e31b/gallery_0/" + fileNames[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
				}
			}
			// Null is returned only when resources or an array are unavailable.
			return null;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> weakReference = fragmentRefs.get(position);
			if (weakReference != null) {
				// The reference is cleared but its map entry stays; the caption loop then sees
				// null and skips that page.
				weakReference.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The base class returns the existing fragment or creates one via getItem; replacing
			// the old reference keeps at most one per position.
			Object item = super.instantiateItem(container, position);
			if (item != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) item;
				WeakReference<Fragment> weakReference = fragmentRefs.get(position);
				if (weakReference != null) {
					weakReference.clear();
				}
				weakReference = new WeakReference<>(fragment);
				fragmentRefs.put(position, weakReference);
			}
			return item;
		}
	}

}
