package com.cyrivel.wallpapers.gold;

/**
 * When the action behind an interstitial runs: before the ad, right after it is shown, once it
 * closes, or once it closes or fails.
 */
final class InterstitialState {
	static final int BEFORE_AD = 0;
	static final int AFTER_SHOW = 1;
	static final int ON_CLOSE = 2;
	static final int ON_CLOSE_OR_FAIL = 3;
}
