/*
 * Robolectric tests for InterstitialHelperBase: when showThen's action runs, how its audio
 * receiver keeps the paused item, and that Glide picks up its configuration. A stub subclass fixes
 * the state and readiness, and a counting Runnable records how many times the action ran across
 * close and fail callbacks.
 */
package com.cyrivel.wallpapers.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

	/**
	 * Every readiness check and showAd answer the one ready flag, so only state and ready steer
	 * showThen. loadAd does nothing, so no ad is requested.
	 */
	static final class Interstitial extends InterstitialHelperBase {
		final int state;
		final boolean ready;

		Interstitial(int state, boolean ready) {
			this.state = state;
			this.ready = ready;
		}

		@Override protected boolean canShow() { return ready; }
		@Override protected boolean isLoaded() { return ready; }
		@Override protected boolean isReady() { return ready; }
		@Override protected void loadAd() { }
		@Override protected boolean showAd(Activity activity) { return ready; }
		@Override protected int getState() { return state; }
	}

	static final class Counter implements Runnable {
		int runs;

		@Override
		public void run() {
			runs++;
		}
	}

	@Test
	public void actionRunsOnceWhenTheStateSays() {
		// In BEFORE_AD and AFTER_SHOW, showThen reports a ready ad and the action has run exactly
		// once, even after a close.
		for (int state : new int[] { InterstitialState.BEFORE_AD, InterstitialState.AFTER_SHOW }) {
			Interstitial ad = new Interstitial(state, true);
			Counter action = new Counter();
			assertTrue(ad.showThen(action));
			ad.onAdClosed();
			assertEquals(1, action.runs);
		}

		Interstitial onClose = new Interstitial(InterstitialState.ON_CLOSE, true);
		Counter replaced = new Counter();
		onClose.showThen(replaced);
		// In ON_CLOSE a fail runs nothing. The next showThen replaces the pending action, and only
		// the new one runs, once, however many closes follow.
		onClose.onAdFailed();
		Counter action = new Counter();
		onClose.showThen(action);
		onClose.onAdClosed();
		onClose.onAdClosed();
		assertEquals(0, replaced.runs);
		assertEquals(1, action.runs);

		Interstitial onFail = new Interstitial(InterstitialState.ON_CLOSE_OR_FAIL, true);
		action = new Counter();
		onFail.showThen(action);
		// In ON_CLOSE_OR_FAIL nothing runs at showThen. The fail runs the action, and the later
		// close does not run it again.
		assertEquals(0, action.runs);
		onFail.onAdFailed();
		onFail.onAdClosed();
		assertEquals(1, action.runs);

		// With no ad ready, every state runs the action at once.
		Interstitial notReady = new Interstitial(InterstitialState.ON_CLOSE, false);
		action = new Counter();
		// False is the answer ActivityLauncher reads to skip showAd.
		assertFalse(notReady.showThen(action));
		notReady.onAdClosed();
		assertEquals(1, action.runs);
	}

	@Test
	public void receiverKeepsTheItemOnPausedOnlyWhileAResumeIsPending() {
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		AudioItem first = new AudioItem();
		// The receiver's state is static. A Paused broadcast while a resume is pending stores its
		// item and clears the flag, so a second Paused broadcast leaves the first item in place.
		InterstitialHelperBase.pendingResume = true;
		receiver.onReceive(RuntimeEnvironment.getApplication(), paused(first));
		assertSame(first, InterstitialHelperBase.lastAudioItem);
		assertFalse(InterstitialHelperBase.pendingResume);
		receiver.onReceive(RuntimeEnvironment.getApplication(), paused(new AudioItem()));
		assertSame(first, InterstitialHelperBase.lastAudioItem);
	}

	/** The broadcast's action and extra names are hidden in the app: it is read here as it reads them. */
	private static Intent paused(final AudioItem item) {
		// The getters ignore the name asked for, so the receiver reads Paused and the item under
		// whatever keys it uses.
		return new Intent("") {
			@Override
			public String getStringExtra(String name) {
				return AudioPlayback.AudioState.Paused.name();
			}

			@Override
			@SuppressWarnings("unchecked")
			public <T extends Parcelable> T getParcelableExtra(String name) {
				return (T) item;
			}
		};
	}

	@Test
	public void glideTakesTheModuleFromTheManifest() {
		Glide glide = Glide.get(RuntimeEnvironment.getApplication());
		// Glide.get builds Glide from the module declared in the manifest. Reading
		// PREFER_ARGB_8888 back by reflection shows that module was applied.
		assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(glide, "decodeFormat"));
	}
}
