package com.cyrivel.wallpapers.gold;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Loads the app's ads from the ad network. An ad area that the network does not fill is left
 * empty and hidden.
 */
final class AdLoader {
	private static InterstitialHelperBase interstitial;

	static InterstitialHelperBase getInterstitial() {
		if (interstitial == null) {
			interstitial = new AdNetwork.Interstitial();
			interstitial.loadAd();
		}
		return interstitial;
	}

	static void load(Activity activity, LinearLayout adLayout) {
		loadBanner(activity, adLayout, AdSettings.AdUnits.CONTENT);
	}

	static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.AdUnits unit) {
		if (!AdNetwork.fillBanner(activity, adLayout, unit)) {
			adLayout.removeAllViews();
			adLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the next interstitial once the last one closed, failed or was passed over.
	 */
	static void onInterstitialFinished() {
		getInterstitial().loadAd();
	}
}
