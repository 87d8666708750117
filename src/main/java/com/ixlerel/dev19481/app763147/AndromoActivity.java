package com.ixlerel.dev19481.app763147;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewGroup;

/**
 * Base of every screen: lays out the screen through its hooks, shows the toolbar with Up where the
 * screen's parent is reachable, and hands the screen's life to the interstitial that
 * ActivityNavigator starts screens through.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    public static class ActivityFeatureHelper {

        /**
         * A screen can go Up to the home screen when it, or the index screen whose photos it shows,
         * is one of the home screen's entries. The theme name names the screen's family of themes.
         */
        public boolean isParentReachable(Activity activity, String themeName) {
            String className = activity.getClass().getName();
            for (String parentEntry : ((AndromoActivity) activity).getParentClassNamesArray()) {
                if (className.startsWith(parentEntry)) {
                    return true;
                }
            }
            return false;
        }

    }

    protected abstract boolean isParentReachable();

    /**
     * The entries of the home screen, as class names.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * The style laid over a detail screen's theme.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar toolbar = getSupportActionBar();
        if (isToolbarEnabled()) {
            toolbar.setDisplayHomeAsUpEnabled(isParentReachable());
        } else {
            toolbar.hide();
        }
    }

    protected void setToolbarTitle(int titleResId) {
        getSupportActionBar().setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up leads back to the screen this one was opened from.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when an interstitial has finished, to load the banner again. The screen's banner is
     * dropped here; the screen's own override then loads the new one.
     */
    public void onDelayedAdLoad() {
        ((ViewGroup) findViewById(R.id.contentAdLayout)).removeAllViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityNavigator.getInterstitial(this).onHostStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityNavigator.getInterstitial(this).onHostResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityNavigator.getInterstitial(this).onHostPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityNavigator.getInterstitial(this).onHostDestroyed();
    }

}
