package com.cyrivel.wallpapers.gold;

import android.app.Activity;
import android.widget.LinearLayout;

/*
 * Stand-in for the ad network, which is not rebuilt here: it never fills a banner, and its
 * interstitial never gets an ad, so what waits behind one runs at once.
 */
final class AdNetwork {

	static boolean fillBanner(Activity activity, LinearLayout adLayout, AdSettings.AdUnits unit) {
		return false;
	}

	static final class Interstitial extends InterstitialHelperBase {
		@Override
		protected boolean canShow() {
			return false;
		}

		@Override
		protected boolean isLoaded() {
			return false;
		}

		@Override
		protected boolean isReady() {
			return false;
		}

		@Override
		protected void loadAd() {
		}

		@Override
		protected boolean showAd(Activity activity) {
			return false;
		}

		@Override
		protected int getState() {
			return InterstitialState.ON_CLOSE_OR_FAIL;
		}
	}
}
