/*
 * Pages through a fixed set of photos bundled as assets, whose file names, titles and captions
 * come from three parallel string-array resources read by the same index. A
 * FragmentStatePagerAdapter builds one PhotoViewerFragment per index and keeps weak references to
 * the pages it has built, so a caption toggle can reach pages already on screen. The options and
 * context menus offer caption toggling, sharing (the asset is copied into the app's files
 * directory and offered through a file-provider URI) and setting as wallpaper, which first passes
 * the storage-permission check. Setting a wallpaper exports the asset to a public Pictures folder,
 * looks up or inserts its MediaStore URI and hands that to a chooser, or streams the asset
 * straight to WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy
 * shows a toast when a wallpaper change arrives while one is pending.
 */
package com.ixlerel.dev19481.app763147;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.content.res.AssetManager;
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

public class Photogallery_1590770182_56e9e4c511_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so every instance shares it; in this class it is used only by isParentReachable.
	 */
	private static AndromoActivity.ActivityFeatureHelper activityHelper = new AndromoActivity.ActivityFeatureHelper();
	/**
	 * Request code used by the rationale dialog's requestPermissions call; checkStoragePermission
	 * sets it to 2, the value onRequestPermissionsResult checks for.
	 */
	private int permissionRequestCode;
	PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;
	
	int pendingIndex = -1;
	/**
	 * While true, onCreate jumps to the page named by the "index_position" intent extra.
	 */
	private boolean restorePosition = true;
	/**
	 * Read once when the activity is constructed; when false the wallpaper menu entries are
	 * removed and both wallpaper methods return at once.
	 */
	private boolean wallpaperEnabled = !AppStoreHelper.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsAvailable = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	
	// fields for handling "set as wallpaper"
	private boolean wallpaperPending = false;
	
	// fields for handling "toggle captions"
	private boolean captionsShown = captionsAvailable;

	/**
	 * Null until onCreate fetches the shared instance; getItem passes it to each new fragment, so
	 * pages must not be built before onCreate sets it.
	 */
	private ImageCache imageCache = null;
	
	/**
	 * Listens for ACTION_WALLPAPER_CHANGED but shows the toast only while wallpaperPending is set,
	 * which the direct WallpaperManager paths do just before setStream; clearing the flag keeps
	 * later wallpaper changes from toasting.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;				
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter 
	{
		/**
		 * Page index to the fragment built for it. The references are weak, so this map does not
		 * keep alive fragments the state adapter has dropped; after destroyItem the key stays but
		 * get() returns null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager manager) {
			super(manager);
		}
		
		@Override
		public final int getCount() {
			// Page count comes from the file-name array alone, so the title and caption arrays
			// must be at least as long or getItem fails on the last pages.
			return getResources().getStringArray(R.array.Photogallery_1590770182_56e9e4c511_photo_files).length;
		}
		
		@Override
		public final Fragment getItem(int position)
		{
			final Resources resources = getResources();
			if (resources != null) {
				String[] filenames = resources.getStringArray(R.array.Photogallery_1590770182_56e9e4c511_photo_files);
				String[] titles = resources.getStringArray(R.array.Photogallery_1590770182_56e9e4c511_photo_titles);
				String[] captions = resources.getStringArray(R.array.Photogallery_1590770182_56e9e4c511_photo_captions);

				if (filenames != null && titles != null && captions != null) {
										
					// The asset prefix must match getPhotoPath's. Passing the current
					// captionsShown means a page built after a toggle starts in the current
					// caption state.
					return PhotoViewerFragment.newInstance("Photogallery_1590770182_56e9e4c511/gallery_1/" + filenames[position], titles[position], 
						captions[position], captionsShown, imageCache);
				}
			}
			// Reached only when resources or one of the arrays is null.
			return null;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry is kept but its referent is cleared, so the caption loop in
			// onOptionsItemSelected skips this page.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The base class returns the fragment it already holds for this position or builds one
			// through getItem; either way the map entry is replaced with a fresh weak reference.
			PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
			if (fragment != null) {
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return fragment;
		}

	}

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}

	@Override
	protected int getDetailOverridesResId() {
		// Maps each unpinned detail style to its pinned counterpart; any other style id is
		// returned unchanged.
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}	
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1590770182_56e9e4c511_activity_title);
	}	
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);		
	}	

	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Photogallery_1590770182_56e9e4c511_activity_title);

		// The saved caption state wins over the default; a missing key reads as true.
		if (savedInstanceState != null) {
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsShown = captionsAvailable;
		}
		imageCache = ImageCache.getInstance(this);
		
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
			
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		
		// Converts 16 dp to pixels for the current density, e.g. density 2.0 gives 32 px; the cast
		// drops any fraction.
		final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(margin);		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		if (restorePosition) {
			Bundle bundle = getIntent().getExtras();
			// -1 means "no start page", both when there are no extras and when the key is absent.
			int startIndex = bundle != null ? bundle.getInt("index_position", -1) : -1;
			if (startIndex != -1) {
				viewPager.setCurrentItem(startIndex, false);
			}			
		}

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override 
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}
	
	// ========== Share ==========	
	

	private Intent createShareIntent(int index)
	{
		// Sharing may be disabled
		if (!shareEnabled) 
			return null;
		
		// Since files are stored in the assets dir, we need to copy it to 
		// the files dir.
		
		final Intent result = new Intent(Intent.ACTION_SEND);
		result.setType("image/*");
		String photoPath = getPhotoPath(index);
		if (photoPath != "") {		
			// The extension keeps its dot, e.g. "a.b.png" gives ".png". A name without a dot has
			// none.
			int ndx = photoPath.lastIndexOf(".");
			String extension = ndx < 0 ? "" : photoPath.substring(ndx);
			long time = System.currentTimeMillis();
			// The copy gets a time-based name, so repeated shares of the same photo do not
			// overwrite each other; e.g. a time of 12345 and ".jpg" give "12345.jpg".
			String filename = time + extension;
			File newFile = new File(getFilesDir(), filename);
			
			try
			{
				AssetManager assetManager = getAssets();
				InputStream in = assetManager.open(photoPath);
				
				byte[] buffer = new byte[1024];
				int len = 0;
				FileOutputStream fileStream = new FileOutputStream(newFile);
				// Copies in 1024-byte chunks until read returns no more bytes.
				while ((len = in.read(buffer, 0, buffer.length)) > 0) {
					fileStream.write(buffer, 0, len);			
				}

				fileStream.close();
				in.close();
				
				// The content URI comes from a file provider whose authority is the package name
				// plus ".provider".
				Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", newFile);

				// Lets the app picked in the chooser open the content URI without any storage
				// permission of its own.
				result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				result.putExtra(Intent.EXTRA_STREAM, uri);
				
				return result;
										
			}
			catch (Exception e) {
				// Any failure to open, copy or wrap the file yields null, and both share menu
				// handlers then do nothing.
				return null;
			}
		}
		return null;
	}	
	
	private Intent createShareChooser(int index)
	{
		if (!shareEnabled) 
			return null;
		Intent intent = createShareIntent(index);
		if (intent != null)
			return Intent.createChooser(intent, getString(R.string.share_using));
		return null;
	}
	
	// ========== Helpers ==========	

	
	private String getPhotoPath(int index)
	{
		String[] filenames = getResources().getStringArray(R.array.Photogallery_1590770182_56e9e4c511_photo_files);
		// Returns "" for an index outside the array or an empty file name; every caller checks for
		// "" before touching assets.
		if (index >= 0 && index < filenames.length 
			&& !"".equals(filenames[index])) 
		{
			return "Photogallery_1590770182_56e9e4c511/gallery_1/" + filenames[index];
		}
		return "";
	}	

	private void applyCaptionState(int index, boolean captionsShown, boolean animate)
	{
		// Out-of-range indexes are ignored; e.g. onPageScrolled on the last page passes position +
		// 1, which equals getCount and returns here.
		if (index < 0 || index >= pagerAdapter.getCount()) {
			return;
		}
		// Goes through the adapter to get the fragment it holds for the index, building one
		// through getItem if it has none.
		PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index);
		if (fragment != null) {
			fragment.setCaptionVisible(captionsShown, animate);
		}
	}
	
	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) 
	{
		// During a swipe two pages are visible, the one at position and the next, so both get the
		// current caption state.
		applyCaptionState(position, captionsShown, false);
		applyCaptionState(position + 1, captionsShown, false);
	}

	@Override
	public final void onPageSelected(int position) 
	{
		viewPager.currentView = null;

		applyCaptionState(position, captionsShown, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	// ========== Options Menu ==========	

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The menu resource supplies the caption and wallpaper items, which are removed when
		// disabled; the share item is added in code with an icon and shown in the toolbar if room
		// allows.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsAvailable) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (menuItem != null) {
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				menuItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId())
		{
			case R.id.captions:

				boolean visible = !captionsShown;
				// The field is flipped first so pages built later through getItem also get the new
				// state.
				captionsShown = visible;

				// Track the current fragment's index
				final int currentIndex = viewPager.getCurrentItem();
				
				// Apply the new caption state to the current page with animation
				applyCaptionState(currentIndex, visible, true);
				
				// Visit all cached fragments
				for (int i = 0; i < pagerAdapter.getCount(); ++i) 
				{				
					// Cached pages other than the current one switch without animation; pages with
					// no live fragment are skipped and pick up captionsShown when they are built.
					PhotoViewerFragment fragment = pagerAdapter.fragmentRefs.get(i) != null 
						? (PhotoViewerFragment)pagerAdapter.fragmentRefs.get(i).get() : null;
					
					// Skip the current fragment
					if (i == currentIndex || fragment == null) {
						continue;
					}
					fragment.setCaptionVisible(visible, false);
				}

				return true;
				
			case R.id.set_as_wallpaper: 
								
				// The wallpaper is set only once permission is held, either at once or from
				// onRequestPermissionsResult.
				checkStoragePermission();
				return true;

			case R.id.share:
			{					
				final Intent intent = createShareChooser(viewPager.getCurrentItem());
				if (intent != null) {
					startActivity(intent);
				}
				return true;
			}
			
			default: ;
		}
		return super.onOptionsItemSelected(item);
	}
	
	// ========== Storage Permission ==========	

	private void checkStoragePermission()
	{
        // Granted: sets the wallpaper right away. Denied before: shows the rationale dialog, and
        // only its OK button asks for permission. Otherwise asks directly with the same code 2.
        permissionRequestCode = 2;

        // Check if the storage permission is already available.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Storage permission has not been granted.

            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show a rationale prior to requesting the storage permission 
                showPermissionRationale(getString(R.string.file_save_permission_request),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(Photogallery_1590770182_56e9e4c511_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        }
                    });
            }
            else {
                // Storage permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);            
            }
        }
        else {
            // Storage permission has been granted already. 
            setWallpaper(viewPager.getCurrentItem());
        }
	}
	

    /**
     * Displays a dialog with the given message; the given listener handles its buttons.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) 
    {
        // One listener serves both buttons; the rationale's onClick acts only on BUTTON_POSITIVE,
        // so Cancel just closes the dialog.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).create().show();
	}
	

    /**
     * Handles the result of the storage permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant the wallpaper is taken from the page current when the result arrives; a
        // denial does nothing.
        if (requestCode == 2) {
            // Request for storage permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Storage permission has been granted. Write the file.
                setWallpaper(viewPager.getCurrentItem());
            } else {
                // Storage permission was denied. 
            }
        } else {
            // Other request codes are left to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    // ========== Context Menu ==========	

	@Override 
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		if (wallpaperEnabled) {
			// The items are told apart by group id, 1 for wallpaper and 3 for share, as all use
			// Menu.NONE as item id; onContextItemSelected switches on the group.
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override 
	public boolean onContextItemSelected(MenuItem item) 
	{
		int currentItem = viewPager.getCurrentItem();
		if (currentItem != -1) {
			
			switch (item.getGroupId()) {
				
				case 1: // set as wallpaper
				{
					if (wallpaperEnabled) {
						checkStoragePermission();
					}
					break;
				}
				case 2:
				{
					break;
				}
				case 3: // share
				{
					if (shareEnabled)
					{
						final Intent intent = createShareChooser(currentItem);
						if (intent != null) {
							startActivity(intent);
						}						
					}
					break;
				}
				
				default: 
					// Groups other than 1, 2 and 3 go to the base class.
					return super.onContextItemSelected(item);
			}
			return true;
		}		
		return super.onContextItemSelected(item);
	}
	
	private void setWallpaper(int index)
	{
		// Wallpaper setting may be disabled
		if (!wallpaperEnabled) 
			return;

		// From API level 9 on, or where the helper asks for it, the wallpaper is set
		// through the system dialog; below that WallpaperManager is used directly.
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsIntent()) {
			setWallpaperViaIntent(index);
			return;
		}
		
		// old technique
		
		String photoPath = getPhotoPath(index);
		if (photoPath != "")
		{
			try	
			{
				// Set before setStream so the change broadcast that follows finds it true and
				// shows the success toast.
				wallpaperPending = true;
	
				AssetManager assetManager = getResources().getAssets();
				InputStream istr = assetManager.open(photoPath);
				
				try {
					WallpaperManager.getInstance(this).setStream(istr);
				} finally {
					// The asset stream is closed even when setStream throws.
					istr.close();
				}
	
				getActivityTitleForAnalytics();
			}
			catch (IOException e) {
				// Cleared on failure so a later, unrelated wallpaper change shows no success
				// toast.
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();					
			}
		}
	}	
	
	// new technique
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	private void setWallpaperViaIntent(int index)
	{
		// Wallpaper setting may be disabled
		if (!wallpaperEnabled) 
			return;
	
		String photoPath = getPhotoPath(index);
		if (photoPath == "")
			return;
		
		Uri uri = saveImageToPictures(index, wallpaperEnabled);
		File localFile = new File(uri.getPath());
		
		// The chooser needs a content URI, so the exported file is looked up in or added to
		// MediaStore.
		Uri imageContentUri = findOrInsertMediaUri(this, localFile);
		
		if (imageContentUri != null)
		{
			final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(imageContentUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// Lets whichever app handles ACTION_ATTACH_DATA read and write the image through the
			// content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			
			// The chooser is started in a new task.
			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
			getActivityTitleForAnalytics();

			try {
				startActivity(chooserIntent);
				return;
			}
			catch (ActivityNotFoundException e) { }
			
			// If no activity handles the chooser, fall back to the old technique.
			if (WallpaperHelper.hasFallback()) {
				WallpaperHelper.showFallback(this);				
			}
			else try {
				if (photoPath != "")
				{
					// Same direct path as setWallpaper, with the flag set before setStream for the
					// receiver.
					wallpaperPending = true;

					AssetManager assetManager = getResources().getAssets();
					InputStream istr = assetManager.open(photoPath);
					
					try {
						WallpaperManager.getInstance(this).setStream(istr);
					} finally {
						istr.close();
					}

					getActivityTitleForAnalytics();
				}
			}
			catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();					
			}
			catch (NullPointerException e) { }
		}
		else {
			// The export failed, so there is no image to offer.
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}
	
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
		
	    final String path = imageFile.getAbsolutePath();
		ContentResolver cr = context.getContentResolver();
	    // Looks for an image row whose DATA column equals the file's absolute path.
	    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
	            new String[] { path }, null);

	    if (cur != null && cur.moveToFirst()) {
           final int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
           cur.close();
           // Reuses the first matching row, e.g. id 42 gives the images collection URI with "/42"
           // appended.
           return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    }
	    if (cur != null) {
	        cur.close();
	    }

	    // With no row, a new one is inserted only if the file exists, holding just its path;
	    // otherwise null is returned.
	    if (imageFile.exists()) {
	        final ContentValues values = new ContentValues();
	        values.put(MediaStore.Images.Media.DATA, path);

	        return context.getContentResolver().insert(
	                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    }
	    return null;
	}	
	
	@SuppressLint("InlinedApi")
	private Uri saveImageToPictures(int index, boolean forWallpaper)
	{
		String photoPath = getPhotoPath(index);
		if (photoPath == "") {
			return null;
		}

		Uri uri = Uri.parse(photoPath);
		if (uri != null)
		{
			File imageFile = null;
			Uri localUri = null;
		
			String filename = uri.getLastPathSegment();

			int ndx = filename.lastIndexOf(".");
			final String ext = ndx < 0 ? "" : filename.substring(ndx);

			String name, extension;
			// For wallpapers only the extension of the asset name is kept, e.g. "cat.png" exports
			// as "wallpaper.png", or "wallpaper" plus a number if that is taken.
			if (forWallpaper) {
				if (filename != null && !"".equals(filename)) {
					ndx = filename.lastIndexOf(".");
					extension = ndx < 0 ? "" : filename.substring(ndx);
					name = "wallpaper";				
				}
				else {
					extension = ".jpg";
					name = "wallpaper";
				}
			}
			else {
				if (filename != null && !"".equals(filename)) {
					name = filename;
					extension = ext;
				}
				else {
					name = "image";
					extension = ".jpg";
				}
			}
		
			File folder;
			// The public Pictures directory API exists from API 8; older devices build the same
			// path from the external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {			                    
				folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Vintage & classic wallpapers");
		    }
		    else {
		    	folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Vintage & classic wallpapers");
		    }
			
			if (!folder.exists()) {
				folder.mkdirs();
			}

			String folderName = folder.getAbsolutePath();
			String path = folderName != null ? buildUniqueFileUri(folderName, name, extension) : null;
			if (path != null) {				
				localUri = Uri.parse(path);
				if (localUri != null) {
					imageFile = new File(localUri.getPath());
				}
			}
			if (imageFile != null) {
				try {
					// openFd only opens assets stored uncompressed in the package. Otherwise it
					// throws, the copy is skipped, and the URI is still returned. A failed copy
					// leaves no file behind.
					copyStream(getResources().getAssets().openFd(photoPath), imageFile);

					// Asks the media scanner to index the new file so gallery apps can list it.
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
					sendBroadcast(mediaScanIntent);
				} 
				catch (IOException e) {
					e.printStackTrace();
					// Removes any partial file when the copy fails.
					imageFile.delete();
				}
			}
			return localUri;
		}
		return null;
	}

	private static String buildUniqueFileUri(String dir, String filename, String extension)
	{
		String name = filename + extension;
		File file = new File(dir, name);
		int count = 0;
		// Appends 1, 2, 3… until a free name is found, e.g. if "wallpaper.png" exists it tries
		// "wallpaper1.png", then "wallpaper2.png".
		while (file.exists()) {
			++count;
			name = filename + count + extension;
			file = new File(dir, name);
		}
		return "file://" + dir + File.separator + name;
	}
	
	private static void copyStream(AssetFileDescriptor fd, File dest) throws IOException
	{
		InputStream inStream = null;
		OutputStream outStream = null;

		try {
		  
			// Copies in 8192-byte chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[8192];
		    
		    inStream = new BufferedInputStream(fd.createInputStream());
		    outStream = new BufferedOutputStream(new FileOutputStream(dest));
		 
		    int read = 0;
		    while ((read = inStream.read(buffer)) != -1) {
		        outStream.write(buffer, 0, read);
		    }
		}
		catch (IOException e) {
			e.printStackTrace();
			// Errors are logged and rethrown, so saveImageToPictures deletes the partial file.
			throw e;
		}
		finally
		{
			try {
				// Both streams are closed in finally whether the copy ends normally or throws.
				if (inStream != null) inStream.close();
				if (outStream != null) outStream.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}	

		
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState
			// read.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}
	
	@Override 
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null) {
			// Set before the base call, so fragments the framework restores during that call can
			// see the restored caption state.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);			
		}
		super.onRestoreInstanceState(savedInstanceState);
	}	
	
	@Override 
	public void onStart() 
	{
		super.onStart();
	}

	@Override 
	public void onStop() 
	{
		super.onStop();
	}

	@Override 
	public void onPause() 
	{
		super.onPause();
	}		
	
	@Override 
	public void onResume() 
	{
		super.onResume();
	}
	
	@Override 
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected boolean isToolbarEnabled() {
		// Tells the base activity this screen uses a toolbar, is a detail screen and keeps the
		// default window color.
		return true;
	}
	
	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
}
