/*
 * Shows the photos bundled in the app's assets as a grid of square thumbnails. Tapping one opens a
 * detail screen, and a long press offers a menu to set the photo as wallpaper or share it.
 * onCreate sizes the thumbnails from the display and builds a PhotoAdapter; its view holders
 * report taps back through PhotoClickListener and report menu choices through
 * onContextItemSelected. A wallpaper request first checks the storage permission, keeping the
 * chosen position in pendingPosition. It then either streams the asset into WallpaperManager, or
 * copies it to public Pictures storage, registers the copy with MediaStore and offers a "set as"
 * chooser. A receiver, registered in onCreate and unregistered in onDestroy, shows a success toast
 * when a wallpaper-changed broadcast arrives while wallpaperPending is set.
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

public class Photogallery_1590770182_56e9e4c511 extends AndromoActivity implements PhotoClickListener {

	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	/**
	 * Static, so these are read once per class load and shared with the static PhotoViewHolder,
	 * which decides from them whether to install a context menu at all.
	 */
	private static boolean wallpaperEnabled = !AppStoreHelper.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * Adapter position of the photo waiting for the storage permission; onRequestPermissionsResult
	 * reads it back once the grant arrives.
	 */
	private int pendingPosition;
	/**
	 * Set to 2 before each permission request, and onRequestPermissionsResult handles only that
	 * code itself.
	 */
	int permissionRequestCode;
	/**
	 * -1 means the theme has not been read yet, so onCreate fetches it from AppSettings.
	 */
	int themeId = -1;

	private int restorePosition = -1;

	/**
	 * Raised just before a wallpaper is written and lowered on failure, so the wallpaper-changed
	 * receiver shows its toast only for changes this screen started.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Both values start at zero and are filled in by onCreate from the display size before the
	 * adapter is built.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * Selects the layout manager in onCreate: 0 for a list, 1 for a grid; any other value falls
	 * back to a list.
	 */
	private int layoutType = 1;

	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast also fires for wallpaper changes made elsewhere, which the flag
			// filters out; it is cleared so that one set yields one toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Each adapter position maps to one entry of the photo index array, so item count and
	 * positions follow that array's order.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		String[] photoNames;
		Resources resources;

		private ImageCache imageCache = null;
		int photoArrayRes = R.array.Photogallery_1590770182_56e9e4c511_photo_index_files;

		private int thumbnailSize;

		private PhotoClickListener clickListener;

		public PhotoAdapter(final Context context, final int thumbnailSize, final PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoNames = resources.getStringArray(photoArrayRes);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public int getItemCount() {
			return photoNames.length;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder != null && holder.thumbnail != null) {
				// Thumbnails come from the index file names under the gallery asset folder.
				// Sharing and wallpaper use getPhotoPath, which reads a different array of
				// full-size file names.
				final String thumbName = "Photogallery_1590770182_56e9e4c511/gallery_1/" + photoNames[position];
				ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, thumbName);
				// The tag holds the asset path while the image is unresolved. It is cleared on a
				// cache hit, so it stays set only for views left to loadTask.
				holder.thumbnail.setTag(thumbName);

				// loadTask is handed to the cache along with the key. A non-null drawable is
				// applied at once; otherwise the view keeps whatever the task produces.
				final BitmapDrawable cachedImage = imageCache.loadBitmap(thumbName, loadTask);
				if (cachedImage != null) {
					holder.thumbnail.setImageDrawable(cachedImage);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private PhotoClickListener listener;

			public PhotoViewHolder(final View itemView, final int thumbnailSize, final PhotoClickListener clickListener) {
				super(itemView);
				this.listener = clickListener;
				itemView.setOnClickListener(this);
				// A context menu is attached only when at least one of its two actions is enabled,
				// so with both off a long press does nothing.
				if (wallpaperEnabled || shareEnabled) itemView.setOnCreateContextMenuListener(this);

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				// Forces every thumbnail to a square of the size computed by the activity, so grid
				// rows have equal height.
				if (thumbnail != null) thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
			}

			@Override
			public void onClick(final View view) {
				if (listener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
					// being removed; the value is forwarded unchanged.
					final int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// The menu item id carries the adapter position and the group id carries the
				// action (1 wallpaper, 3 share); onContextItemSelected decodes both.
				if (wallpaperEnabled) menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				if (shareEnabled) menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
			}
		}

	}

	private static AndromoActivity.ActivityFeatureHelper featureHelper = new ActivityFeatureHelper();

	@Override protected boolean isParentReachable() {
		return featureHelper.isParentReachable(this, "material");
	}

	@Override public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1590770182_56e9e4c511_activity_title);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			pendingPosition = savedInstanceState.getInt("pendingPosition");
		}

		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, filter);

		if (themeId == -1) {
			themeId = AppSettings.getThemeId(this);
		}

		setToolbarTitle(R.string.Photogallery_1590770182_56e9e4c511_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = windowManager.getDefaultDisplay();

			// Thumbnails start at a third of the shorter side. On a 1920x1080 landscape display:
			// min(640, 360) = 360, and 1920 / 360 = 5 columns.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;

			if (columnCount < ((double)display.getWidth()) / thumbnailSize) {
				columnCount++;
			}
			thumbnailSize = display.getWidth() / columnCount;
			
			recyclerView.setHasFixedSize(true);
		
			// 0 is a list, 1 is a grid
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
			
			adapter = new PhotoAdapter(this, thumbnailSize, this);

			// Spacing is added only in grid mode; the list layout gets no decoration.
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		// The content ad is loaded at creation and again in onDelayedAdLoad.
		final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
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
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; the receiver is bound to this activity
		// instance.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override public void onStart() {
		super.onStart();
	}

	@Override public void onStop() {
		super.onStop();
	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
	}

	@Override public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
	}

	@Override public boolean onContextItemSelected(MenuItem item) {
		// The item id was set to the adapter position when the menu was built, so it indexes the
		// photo arrays directly.
		int position = item.getItemId();
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						permissionRequestCode = 2;
						pendingPosition = position;
						// If the permission is granted, the wallpaper is set at once. Otherwise a
						// rationale dialog or a direct request follows, and the grant is handled
						// in onRequestPermissionsResult using pendingPosition.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								final String message = getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override public void onClick(final DialogInterface dialog, final int which) {
										// OK and Cancel share this listener, and only OK goes on
										// to request the permission.
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(Photogallery_1590770182_56e9e4c511.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										}
									}
								};
								android.support.v7.app.AlertDialog d = new android.support.v7.app.AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener)
										.create();
								d.show();
							} else {
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							}
						} else {
							setWallpaper(pendingPosition);
						}
					}
					return true;

				// Group 2 is consumed without any action.
				case 2:
					return true;

				case 3:
					if (shareEnabled) {
						Intent chooser = null;
						if (shareEnabled) {
							final Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");

							// An empty string means the photo has no full-size file, in which case
							// no chooser is built and nothing starts.
							final String photoPath = getPhotoPath(position);
							if (photoPath != "") {
								// The stream URI is the file provider's authority followed by the
								// asset-relative photo path, so the receiving app reads the photo
								// through that provider rather than from a file.
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev19481.app763147.provider.FileAssetProvider/" + photoPath));
								chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
						}
						if (chooser != null) startActivity(chooser);
					}
					return true;

				default:
					break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The photo waiting for the storage permission outlives a recreation.
		outState.putInt("pendingPosition", pendingPosition);
	}

	// result of the storage permission request made before setting a wallpaper
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2:
				// An empty grantResults array, as when the request is interrupted, is treated the
				// same as a denial: nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingPosition);
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Looks up the full-size file list, not the thumbnail index list. An empty entry yields "",
	 * which callers take to mean there is no photo for that position.
	 */
	private String getPhotoPath(int position) {
		final String[] photoNames = getResources().getStringArray(R.array.Photogallery_1590770182_56e9e4c511_photo_files);
		if (!"".equals(photoNames[position])) {
			return "Photogallery_1590770182_56e9e4c511/gallery_1/" + photoNames[position];
		}
		return "";
	}

	private void setWallpaper(final int position) {
		if (wallpaperEnabled) {
			// Streams the asset straight into WallpaperManager only on releases before
			// Gingerbread, and only when WallpaperHelper does not prefer the intent. All other
			// cases go through the "set as" chooser.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.prefersSetAsIntent())) {
				final String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					InputStream in = null;
					try {
						// Raised before setStream, so the wallpaper-changed broadcast triggered by
						// this call finds it set.
						wallpaperPending = true;
						in = getResources().getAssets().open(photoPath);
						final WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							manager.setStream(in);
						} finally {
							in.close();
						}
						getActivityTitleForAnalytics();
					} catch (final IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				setWallpaperViaIntent(position);
			}
		}
	}

	/**
	 * Exports the photo to shared storage and offers it to other apps through ACTION_ATTACH_DATA.
	 * If no app handles that action, it falls back to WallpaperHelper's fallback, or else to
	 * streaming the asset directly.
	 */
	private void setWallpaperViaIntent(final int position) {
		if (wallpaperEnabled) {
			final String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				// The wallpaperEnabled flag (true here) is passed as the rename argument, so the
				// exported copy is named "wallpaper" plus a number if needed.
				final Uri uri = buildImageUri(position, wallpaperEnabled);

				final Uri mediaUri = findOrInsertMediaUri(this, new File(uri.getPath()));

				if (mediaUri != null) {
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri,"image/*");
					intent.putExtra("mimeType", "image/*");
					// The receiving app reads through a MediaStore URI, so read and write grants
					// are attached to the intent.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

					// NEW_TASK is added to the chooser so it starts in a task of its own.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooserIntent);
					} catch (final ActivityNotFoundException e) {
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
						} else {
							try {
								if (photoPath != "") {
									InputStream in = null;
									try {
										wallpaperPending = true;
										in = getResources().getAssets().open(photoPath);
										final WallpaperManager manager = WallpaperManager.getInstance(this);
										try {
											manager.setStream(in);
										} finally {
											in.close();
										}
										getActivityTitleForAnalytics();
									} catch (final IOException e2) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (final NullPointerException e2) {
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
	 * Finds the MediaStore row whose DATA column equals the file's absolute path. For example, a
	 * row with id 42 yields the images URI with "/42" appended. If no row exists but the file
	 * does, a new row is inserted; if the file is missing, the result is null. The cursor is
	 * closed on each branch.
	 */
	private static Uri findOrInsertMediaUri(final Context context, final File file) {
		final String path = file.getAbsolutePath();
		final Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.ImageColumns._ID},
				MediaStore.Images.ImageColumns.DATA + "=? ",
				new String[]{path}, null);

		if (c != null && c.moveToFirst()) {
			final int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			c.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (file.exists()) {
			if (c != null) c.close();
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, path);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (c != null) c.close();
		return null;
	}

	private Uri buildImageUri(final int position, final boolean rename) {
		final String photoPath = getPhotoPath(position);
		if (photoPath != "") {
			final Uri photoUri = Uri.parse(photoPath);
			if (photoUri != null) {
				final String filename = photoUri.getLastPathSegment();
				// The extension keeps its dot: "gallery_1/sunset.jpg" gives ".jpg", and a name
				// without a dot gives "".
				String extension = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
				String nameNoExt = null;
				if (rename) {
					nameNoExt = "wallpaper";
					if ((filename == null) || ("".equals(filename))) {
						nameNoExt = "wallpaper";
						extension = ".jpg";
					} else {
						nameNoExt = "wallpaper";
						extension = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
					}
				} else {
					if ((filename == null) || ("".equals(filename))) {
						nameNoExt = "image";
						extension = ".jpg";
					} else {
						nameNoExt = filename;
					}
				}

				File root = null;
				// From Froyo onward the public Pictures directory comes from the platform; before
				// that the path is built from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Vintage & classic wallpapers");
				} else {
					root = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Vintage & classic wallpapers");
				}
				if (!root.exists()) {
					root.mkdirs();
				}
				final String rootPath = root.getAbsolutePath();
				String fileUri = null;

				if (rootPath != null) {
					// Picks a name that does not clash with files already in the folder, so
					// earlier exports are never overwritten.
					fileUri = buildUniqueFileUri(rootPath, nameNoExt, extension);
				}

				Uri outputUri = null;
				File outputFile = null;

				if (fileUri != null) {
					outputUri = Uri.parse(fileUri);
					if (outputUri != null) {
						outputFile = new File(outputUri.getPath());
					}
				}

				if (outputFile != null) {
					AssetFileDescriptor afd = null;
					try {
						// openFd works only on assets stored uncompressed in the package;
						// otherwise it throws an IOException that the catch below handles.
						afd = getResources().getAssets().openFd(photoPath);
						// The media scanner broadcast is sent only after the copy completes, so
						// the scan sees the whole file. On IOException the trace is printed, any
						// part written is deleted and the URI is still returned.
						copyStream(afd, outputFile);
						// tell system to refresh public media
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
					} catch (IOException e) {
						e.printStackTrace();
						outputFile.delete();
					}
				}

				return outputUri;
			}
		}
		return null;
	}

	private static String buildUniqueFileUri(final String rootPath, final String nameNoExt, final String extension) {
		String name = nameNoExt + extension;
		File file = new File(rootPath, name);

		int i = 0;
		while (file.exists()) {
			i++;
			name = nameNoExt + i + extension;
			file = new File(rootPath, name);
		}
		return "file://" + rootPath + File.separator + name;
	}

	/**
	 * Copies the asset in 8 KB chunks until read returns -1, then closes both streams. Any
	 * IOException is printed and rethrown, so the caller can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor afd, File outputFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];

			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outputFile));

			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
		} catch (final IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					// Closing the buffered output stream flushes the last partial chunk to the
					// file.
					os.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Resolves the detail activity by class name at run time and passes the tapped position as
	 * "index_position". CLEAR_TOP reuses an existing detail instance in the back stack, and if the
	 * class is absent the tap does nothing.
	 */
	@Override
	public final void onPhotoClick(int position) {
		Intent intent = null;

		try {
			intent = new Intent(this, Class.forName("com.ixlerel.dev19481.app763147.Photogallery_1590770182_56e9e4c511_Content"));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);

			ActivityNavigator.startActivity(this, intent);
		} catch (ClassNotFoundException e) {
			// do not attempt to load content if no content class exists
		}
	}

	@Override protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
}
