/*
 * Stand-in for the ad service. No ad network is reached from here: the banner is a plain labelled
 * view, and the interstitial never has an ad to show, so InterstitialHelperBase runs each action at
 * once.
 */
package adservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixlerel.dev19481.app763147.AdState;
import com.ixlerel.dev19481.app763147.InterstitialHelperBase;
import com.ixlerel.dev19481.app763147.ads.AdConfig;

public final class AdService {

    private AdService() {
    }

    public static View newBanner(Context context, AdConfig config) {
        TextView banner = new TextView(context);
        banner.setText("Ad (" + config.name().toLowerCase() + ")");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return banner;
    }

    public static class Interstitial extends InterstitialHelperBase {

        @Override
        protected boolean isAvailable() {
            return false;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected void load() {
            // no ad network to load from
        }

        @Override
        protected boolean isAvailableFor(Activity activity) {
            return false;
        }

        @Override
        protected boolean attemptShow() {
            return false;
        }

        @Override
        protected int getState() {
            return AdState.RUN_AFTER_SHOW;
        }

    }

}
