package com.cyrivel.wallpapers.gold;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen behind the interstitial: the interstitial's state says when the screen opens,
 * and it opens at once while no ad is ready.
 */
final class ActivityLauncher {

	static void start(final Activity activity, final Intent intent) {
		InterstitialHelperBase interstitial = AdLoader.getInterstitial();
		boolean ready = interstitial.showThen(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
		if (ready) {
			interstitial.showAd(activity);
		}
	}
}
