package com.ixlerel.dev19481.app763147;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1590984128_a5b3be7f47 {

	public void runIntent(Context context) {
        Context contextForLink = context.getApplicationContext();
        String sublink = contextForLink.getResources().getString(R.string.Googleplay_1590984128_a5b3be7f47_sublink);
        if (AppStoreHelper.isAmazonBuild()) {
			String appName = AppStoreHelper.extractAppName(sublink);
			// An empty extracted name leaves nothing to open, so the user sees a short toast
			// instead.
			if (appName.length() > 0) {
				AppStoreHelper.openMarketLink(context, "amzn://apps/".concat(appName), "http://www.amazon.com/gp/mas/dl/".concat(appName));
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
			return;
		}

		if (AppStoreHelper.hasAlternateStore()) {
			String alternateLink = AppStoreHelper.getAlternateStoreLink(context, sublink);
			if (alternateLink != null && !alternateLink.equals("")) {
				AppStoreHelper.openMarketLink(context, alternateLink, alternateLink);
			}
			return;
		}

        boolean useHttpSchema = !sublink.startsWith("details?") && !sublink.startsWith("developer?");
        String marketUri = "market://".concat(sublink);
        String fallbackUrl = useHttpSchema ? (sublink.startsWith("dev?") ? "https://play.google.com/store/apps/".concat(sublink) : "http://play.google.com/store/".concat(sublink)) : "http://play.google.com/store/apps/".concat(sublink);
        AppStoreHelper.openMarketLink(context, marketUri, fallbackUrl);
    }
    
}
