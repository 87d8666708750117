/*
 * An activity that shows one page in a WebView with JavaScript, DOM storage, database storage,
 * zoom and cookies turned on. It loads an asset page named by an intent extra, else the saved
 * WebView state, else a URL from a string resource. PageViewClient decides per link whether the
 * WebView loads it or an external app opens it, and when the current page fails to load it blanks
 * the view and offers a retry dialog. PageChromeClient answers geolocation prompts, keeping the
 * callback and origin in fields until onRequestPermissionsResult answers request code 1. Lifecycle
 * methods pause and resume the WebView through reflection, stop and start cookie syncing, and set
 * the resumed flag that gates the error dialog.
 */
package com.ixlerel.dev19481.app763147;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev19481.app763147.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage_1590984339_cd917350e2 extends AndromoActivity {
	/**
	 * -1 marks the theme as unset, and onCreate fills it from AppSettings only while it still
	 * holds -1.
	 */
	int themeId = -1;
	WebView webView;
	MenuItem refreshItem;
	private int index = -1;
	/**
	 * True between onResume and onPause; handleLoadError shows its dialog only while this is true,
	 * so no dialog is raised for an activity out of the foreground.
	 */
	private boolean resumed;
	/**
	 * Selects the branch of handleUrl: with true, URLs not meant for the WebView go to an external
	 * app; with false, sms links go to a chooser and an about:blank navigation replays lastUrl.
	 */
	private boolean useExternalHandler = true;
	/**
	 * Set by onPageStarted and cleared by onPageFinished, so a menu created mid-load can still
	 * show the refresh item as expanded.
	 */
	private boolean pageLoading = false;
	/**
	 * While false, every geolocation prompt is denied at once and onCreate leaves WebView
	 * geolocation off.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * The last URL other than about:blank that started loading; error matching, Retry and the
	 * refresh item all use it.
	 */
	private String currentUrl;
	/**
	 * Holds a pending geolocation prompt, together with geoOrigin, across the permission request;
	 * onRequestPermissionsResult answers it and then clears both.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	/**
	 * Both location permissions are requested together under request code 1.
	 */
	private static String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };
	private static AndromoActivity.ActivityFeatureHelper activityHelper = 
			new AndromoActivity.ActivityFeatureHelper();
	@Override
	protected boolean isParentReachable()
	{
		return activityHelper.isParentReachable(this, "material");
	}
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Custom Page";
	}
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Custompage_1590984339_cd917350e2_activity_title);
	}
	@Override
	protected boolean isToolbarEnabled(){
		return true;
	}
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.webview_main);
	}
	@Override
	protected boolean isDetailActivity(){
		return false;
	}
	final class PageChromeClient extends WebChromeClient {
		@Override
	    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, 
				long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
	        // The quota granted is twice the page's estimate whatever the current or total usage,
	        // e.g. an estimate of 5 MB yields a 10 MB quota.
	        quotaUpdater.updateQuota(estimatedSize * 2);
	    }
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, 
				final GeolocationPermissions.Callback callback) {
			// The denial is not kept (third argument false), so the page can prompt again later.
			if(!geolocationEnabled){
				callback.invoke(origin, false, false);
				return;
			}
			final int accessFineLocationPermission = android.support.v4.content.ContextCompat.
					checkSelfPermission(Custompage_1590984339_cd917350e2.this, 
					Manifest.permission.ACCESS_FINE_LOCATION);
			final int accessCoarseLocationPermission = android.support.v4.content.ContextCompat.
					checkSelfPermission(Custompage_1590984339_cd917350e2.this, 
					Manifest.permission.ACCESS_COARSE_LOCATION);
			// The prompt is granted only when both permissions are held; the third argument false
			// stops the WebView from remembering the answer.
			if (accessFineLocationPermission == PackageManager.PERMISSION_GRANTED &&
					accessCoarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
				callback.invoke(origin, true, false);
			}
			else {
				// Kept so that the rationale dialog or onRequestPermissionsResult can answer this
				// prompt later.
				geoCallback = callback;
				geoOrigin = origin;
				final boolean accessFineLocationRequestRational = 
						ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1590984339_cd917350e2.this,
						Manifest.permission.ACCESS_FINE_LOCATION);
				final boolean accessCoarseLocationRequestRational =
						ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1590984339_cd917350e2.this,
						Manifest.permission.ACCESS_COARSE_LOCATION);
				// A rationale dialog comes first when either permission should show one; OK makes
				// the same request as the else branch, while Cancel or dismissing the dialog
				// denies the prompt.
				if(accessFineLocationRequestRational || accessCoarseLocationRequestRational){
					final String message = 
							getString(R.string.location_permission_request);
					DialogInterface.OnClickListener btnClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch(which){
								case DialogInterface.BUTTON_NEGATIVE:
									geoCallback.invoke(geoOrigin, false, false);
									break;
								case DialogInterface.BUTTON_POSITIVE:
									// Request code 1 matches the case handled in
									// onRequestPermissionsResult.
									ActivityCompat.requestPermissions(Custompage_1590984339_cd917350e2.this, 
											locationPermissions,
											1);
									break;
								default:
									break;
							}
						}
					};
					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							geoCallback.invoke(geoOrigin, false, false);
						}
					};
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage_1590984339_cd917350e2.this)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, btnClickListener)
							.setNegativeButton(android.R.string.cancel, btnClickListener);
					builder.setOnCancelListener(cancelListener);
					builder.create()
							.show();
				}
				else{
					ActivityCompat.requestPermissions(Custompage_1590984339_cd917350e2.this, 
							locationPermissions,
							1);
				}
			}
		}
	}
final class PageViewClient extends WebViewClient {
	@Override
	public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail){
		// Destroying the view and nulling the field makes onKeyDown, refresh, onSaveInstanceState
		// and invokeWebViewMethod skip it; returning true reports the crash as handled, so the app
		// process is not killed.
		if(webView != null){
			webView.destroy();
			webView = null;
		}
		return true;
	}
	private void handleLoadError(final WebView view, final String failUrl){
		// Only a failure of the main page (currentUrl) is acted on, and failing sub-resources are
		// ignored. Loading about:blank replaces the error page, and since onPageStarted does not
		// store about:blank, Retry reloads the failed URL.
		if (currentUrl != null && currentUrl.equals(failUrl)) {
			view.loadUrl("about:blank");
			// The isFinishing check keeps the dialog from being shown for an activity that is
			// closing.
			if (resumed && !isFinishing()){
				android.support.v7.app.AlertDialog.Builder builder =
						new android.support.v7.app.AlertDialog.Builder(Custompage_1590984339_cd917350e2.this);
				builder.setTitle("No Internet connection")
						.setMessage("Please check your connection and try again.")
						.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (currentUrl != null) {
									view.loadUrl(currentUrl);
								}
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						})
						.create().show();
			}
		}
	}
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failUrl){
		handleLoadError(view, failUrl);
	}
	@TargetApi(Build.VERSION_CODES.N)
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
		// The request-based callback reduces to the same URL comparison as the older callback.
		String failUrl = request.getUrl().toString();
		handleLoadError(view, failUrl);
	}
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A null or empty URL is consumed without loading, and lastUrl records it.
		if(url == null || url.equals("")){
			lastUrl = url;
			return true;
		}
		Uri parsedUri = Uri.parse(url);
		// handleUrl returns true when it consumed the URL and false when the WebView should load
		// it.
		return handleUrl(view, parsedUri);
	}
	@TargetApi(Build.VERSION_CODES.N)
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		return handleUrl(view, request.getUrl());
	}
	@Override
    public void onLoadResource(WebView view, String url) {
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon){
		// about:blank is skipped so that currentUrl keeps the real page after handleLoadError
		// blanks the view.
		if(!url.equals("about:blank")){
			currentUrl = url;
		}
		pageLoading = true;
		// Expands the refresh item's action view while the page loads; onPageFinished collapses it
		// again.
		updateRefreshItem();
	}
	@Override
	public void onPageFinished(WebView view, String url){
		pageLoading = false;
		if(refreshItem != null){
			android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
		}
		// Flushes cookies to storage after each page finishes.
		CookieSyncManager.getInstance().sync();
		if (url.equals("about:blank")) {
			// Once the blank error page finishes, the back history is cleared, so Back leaves the
			// activity rather than stepping to earlier pages.
			view.clearHistory();
		}
	}
	/**
	 * The last URL seen by handleUrl; in the mode without an external handler, an about:blank
	 * navigation replays it.
	 */
	private String lastUrl = "";
	/**
	 * Starts the intent and returns true; on any exception it shows the fallback toast, unless the
	 * id is 0, and returns false. handleUrl ignores the result and consumes the URL either way.
	 */
	private boolean launchIntentWithFallback(String action, Uri uri, int fallbackResId) {
		lastUrl = uri.toString();
		try {
			Intent intent = new Intent(action, uri);
			startActivity(intent);
		} catch (Exception e) {
			if (fallbackResId != 0) {
				Toast.makeText(getApplicationContext(), fallbackResId, Toast.LENGTH_SHORT)
						.show();
			}
			return false;
		}
		return true;
	}
	/**
	 * Same pattern as above, but the intent comes from AppStoreHelper.buildIntent and failure
	 * always shows the same toast.
	 */
	private boolean launchChooserIntent(Uri uri, String scheme) {
		lastUrl = uri.toString();
		try {
			Intent intent = AppStoreHelper.buildIntent(uri, scheme);
			startActivity(intent);
		}
		catch(Exception ex){
			Toast.makeText(getApplicationContext(), 
					R.string.no_app_found_to_open_url, 
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/**
	 * The order of checks sets priority: app links first, then tel, sms (only without the external
	 * handler), mailto, geo, market and vnd.youtube, each consumed; anything left goes to the
	 * branch chosen by useExternalHandler.
	 */
	private boolean handleUrl(final WebView view, final Uri uri) {
		final String scheme = uri.getScheme();
		String uriStrValue = uri.toString();
		if (UriUtils.isAppLink(uri)) {
			if (!AppStoreHelper.openAppLink(Custompage_1590984339_cd917350e2.this, uri)) {
				Toast.makeText(getApplicationContext(), 
						getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)),
						Toast.LENGTH_SHORT).show();
			}
			lastUrl = uri.toString();
			return true;
		}
		if ("tel".equals(scheme)) {
			// The phone number is normalized before the flags are applied.
			Uri adjustedUri = UriConverter.withFlags(UriUtils.normalizePhoneUri(uri), 5432);
			launchIntentWithFallback(Intent.ACTION_DIAL, adjustedUri, R.string.dialer_not_available);
			return true;
		}
		// With useExternalHandler true, sms and smsto links skip this branch and go to the
		// external-handler branch below.
		if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
			Uri adjustedUri = UriConverter.withFlags(uri, 5432);
			launchChooserIntent(adjustedUri, scheme);
			return true;
		}
		if ("mailto".equals(scheme)) {
			Uri adjustedUri = UriConverter.withFlags(uri, 5418);
			launchIntentWithFallback(Intent.ACTION_VIEW, adjustedUri, R.string.no_email_clients_configured);
			return true;
		}
		else if ("geo".equals(scheme)) {
			Uri adjustedUri = UriConverter.withFlags(uri, 5418);
			launchIntentWithFallback(Intent.ACTION_VIEW, adjustedUri, R.string.no_app_found_to_open_map_location);
			return true;
		}
		else if ("market".equals(scheme)) {
			Uri adjustedUri = UriConverter.withFlags(uri, 5432);
			launchIntentWithFallback(Intent.ACTION_VIEW, adjustedUri, R.string.no_app_found_to_open_market_link);
			return true;
		}
		else if ("vnd.youtube".equals(scheme)) {
			Uri adjustedUri = UriConverter.withFlags(uri, 5383);
			launchIntentWithFallback(Intent.ACTION_VIEW, adjustedUri, R.string.no_app_found_to_open_url);
			return true;
		}
		if (useExternalHandler) {
			Uri adjustedUri = null;
			String adjustedUriStrValue = null;
			try {
				// URLs meant for the WebView return false, so the WebView loads them itself.
				if (UriUtils.shouldLoadInWebView(uri)) {
					lastUrl = uriStrValue;
					return false; //would be handled natively
				}
				adjustedUri = UriConverter.toExternalUri(uri);
				adjustedUriStrValue = adjustedUri.toString();
				try {
					// When no app can open the URL, a toast is shown but the URL is still
					// consumed.
					AppStoreHelper.openUrl(view.getContext(), adjustedUriStrValue);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT)
							.show();
				}
				lastUrl = adjustedUriStrValue;
				return true;
			} catch (Exception e) {
				// On any other failure the toast names the best URL known: the original if it was
				// meant for the WebView, else the converted one if conversion got that far, else
				// the original.
				if (UriUtils.shouldLoadInWebView(uri)) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url,
									UriUtils.formatDisplayUrl(UriUtils.getDisplayUrl(uri))),
							Toast.LENGTH_SHORT).show();
					lastUrl = uriStrValue;
				} else if (adjustedUri != null) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(adjustedUri)),
							Toast.LENGTH_SHORT).show();
					lastUrl = adjustedUriStrValue;
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)),
							Toast.LENGTH_SHORT).show();
					lastUrl = uriStrValue;
				}
				return true;
			}
		} else {
			// This asset URL is always left to the WebView to load.
			if ("file:///android_asset/webkit/".equals(uriStrValue)) {
				return false;
			}
			// In this mode about:blank replays lastUrl: a special scheme is sent through handleUrl
			// again (e.g. a lastUrl of "mailto:x" reaches the mailto branch), and anything else is
			// loaded back into the WebView.
			if ("about:blank".equalsIgnoreCase(uriStrValue)) {
				Uri parsed = Uri.parse(lastUrl);
				boolean handleFormerUrl = false;
				if (parsed != null) {
					String parsedScheme = parsed.getScheme();
					if ("andromo".equals(parsedScheme) ||
							"tel".equals(parsedScheme) || "mailto".equals(parsedScheme) ||
							"geo".equals(parsedScheme) || "market".equals(parsedScheme) ||
							"vnd.youtube".equals(parsedScheme) ||
							"sms".equals(parsedScheme) || "smsto".equals(parsedScheme)) {
						handleFormerUrl = true;
					}
				}
				if (handleFormerUrl) {
					handleUrl(view, parsed);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			}
		}
		// Default case: record the URL and let the WebView load it.
		lastUrl = uriStrValue;
		return false;
	}
}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (themeId == -1) {
			themeId = AppSettings.getThemeId(this);
		}
		setToolbarTitle(R.string.Custompage_1590984339_cd917350e2_activity_title);
		// Must run before onPageFinished, onPause or onResume call
		// CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);
		webView = (WebView)findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient());
		if(geolocationEnabled){
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Web databases are stored under the app's own data directory.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// From Lollipop on, mixed content uses compatibility mode and third-party cookies are
		// accepted for this view.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// zoomEnabled drives all four zoom and viewport settings; the on-screen zoom buttons stay
		// hidden, so zooming is by gesture only.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// A download is first offered to an app that views its URL and MIME type; if no activity
		// matches, the URL goes to AppStoreHelper.openUrl.
		webView.setDownloadListener(new DownloadListener() {
			@Override
				public void onDownloadStart(String url, String userAgent,
																		String contentDisposition, String mimetype,
																		long contentLength) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.parse(url), mimetype);
					try {
						startActivity(i);
					} catch (ActivityNotFoundException ex) {
						AppStoreHelper.openUrl(webView.getContext(), url);
					}
				}
			});
		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.ixlerel.dev19481.app763147.NAVIGATION_PAGE");
		}
		if(navigationPage != null && !navigationPage.equals("")) {
			webView.loadUrl("file:///android_asset/Custompage_1590984339_cd917350e2" + navigationPage);
		}
		else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		else {
			webView.loadUrl(getString(R.string.Custompage_1590984339_cd917350e2_webview_content));
		}
		LinearLayout parent = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, parent, AdConfig.DEFAULT);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (webView != null) {
			webView.saveState(outState);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// The prompt is granted only if every entry in grantResults is granted; an empty
				// array (a cancelled request) or [GRANTED, DENIED] gives false.
				if (geoCallback != null && geoOrigin != null) {
					boolean permissionResult = false;
					if (grantResults.length > 0) {
						for (int grantStatus : grantResults) {
							if (grantStatus == PackageManager.PERMISSION_GRANTED) {
								permissionResult = true;
							} else {
								permissionResult = false;
								break;
							}
						}
					}
					geoCallback.invoke(geoOrigin, permissionResult, false);
					geoCallback = null;
					geoOrigin = null;
				} else {
					// With no pending prompt, the result goes to the base class.
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	/**
	 * The expanded action view marks a page load in progress; onPageFinished collapses it.
	 */
	protected final void updateRefreshItem() {
		if(refreshItem != null){
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's history first and leaves the activity only when that
		// history is empty, or when the WebView is gone with its renderer.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.webview_options_menu, menu);
			refreshItem = menu.findItem(R.id.refresh);
			// Covers a menu created after a page has already started loading.
			if(pageLoading){
				updateRefreshItem();
			}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		switch (id) {
			case R.id.refresh:
				if (webView != null) {
					// Loading currentUrl instead of calling reload() means that after an error
					// blanked the view, refresh fetches the failed page; reload() is used only
					// before any page has started.
					if (currentUrl != null) {
						webView.loadUrl(currentUrl);
					}
					else {
						webView.reload();
					}
				}
				return true;
			}
	return super.onOptionsItemSelected(item);
	}
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout parent = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, parent, AdConfig.DEFAULT);
	}
	@Override
	public void onPause() {
		super.onPause();
		// The WebView is paused, cookie syncing stops and resumed is cleared, so no error dialog
		// is shown while the activity is in the background.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Mirror of onPause: the WebView resumes, cookie syncing restarts, and error dialogs are
		// allowed again.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * Looks up a public no-argument WebView method by name and calls it; a missing method or a
	 * failure while calling it is ignored.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
				return;
			} catch (IllegalAccessException e) {
				return;
			} catch (InvocationTargetException e) {
				return;
			}
		}
	}
}
