/*
 * Wraps an interstitial ad so that an action can wait until the ad ends. showThen stores a
 * Runnable, and the subclass's getState value decides whether it runs at once, on close, or on
 * close or failure. Subclasses report ad events through onAdClosed and onAdFailed, and each of
 * these also tells AdLoader that the interstitial finished. The static fields and the nested
 * receiver hold audio-playback state shared across instances.
 */
package com.cyrivel.wallpapers.gold;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	boolean enabled = true;
	private Runnable pendingAction;

    static boolean pendingResume;
    static AudioItem lastAudioItem;
    static Context appContext;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;

	/**
	 * The action is cleared after it runs, so a later call from another path does nothing.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	public String getPlacementId() {
		return "developer_forgot_about_this_one";
	}

	protected abstract boolean canShow();

	// abstract methods
	protected abstract boolean isLoaded();
	protected abstract boolean isReady();
	protected abstract void loadAd();
	protected abstract boolean showAd(Activity activity);

	protected abstract int getState();

	protected final void onAdClosed() {
		if (getState() == InterstitialState.ON_CLOSE
				|| getState() == InterstitialState.ON_CLOSE_OR_FAIL) {
			runPendingAction();
		}
		AdLoader.onInterstitialFinished();
	}

	protected final void onAdFailed() {
		if (getState() == InterstitialState.ON_CLOSE_OR_FAIL) {
			runPendingAction();
		}
		AdLoader.onInterstitialFinished();
	}

	/**
	 * Returns whether an ad was ready. If no ad is ready, or the state is BEFORE_AD or AFTER_SHOW,
	 * the action runs right away.
	 */
	public final boolean showThen(Runnable action) {
		pendingAction = action;

		if (getState() == InterstitialState.BEFORE_AD) {
			runPendingAction();
			AdLoader.onInterstitialFinished();
		}

		boolean loaded = isReady();
		if (!loaded || getState() == InterstitialState.AFTER_SHOW) {
			runPendingAction();
			AdLoader.onInterstitialFinished();
		}
		return loaded;
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String stateVal = intent.getStringExtra("");
				switch (AudioPlayback.AudioState.valueOf(stateVal)) {
					case Paused: {
						// A pause records the item only while pendingResume is set, and clearing
						// the flag makes later pauses leave lastAudioItem alone.
						if (pendingResume) {
							lastAudioItem = (AudioItem) intent.getParcelableExtra("");
							pendingResume = false;
						}
						break;
					}
					default: {
						break;
					}
				}
			}
		}
	}
}
