/*
 * Robolectric test that finds the launcher activity through the package manager's launch intent
 * instead of naming a class. It runs that activity through setup, prints the action bar title, the
 * adapter's item count and the number of laid-out cells, then asserts the title and the count.
 */
package com.cyrivel.wallpapers.gold;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as its launcher does and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherActivityShowsTheGrid() throws Exception {
		// Every AsyncTask runs on the calling thread, so thumbnail decodes happen during setup
		// rather than on a background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cyrivel.wallpapers.gold");
		// asSubclass throws ClassCastException if the launch component is not an Activity, which
		// fails the test early.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		System.out.println("Screen: " + activity.getSupportActionBar().getTitle()
				+ "; photos in the grid: " + grid.getAdapter().getItemCount()
				+ "; thumbnails shown: " + grid.getChildCount());
		assertEquals("Gold Wallpapers", activity.getSupportActionBar().getTitle());
		assertEquals(4, grid.getAdapter().getItemCount());
	}
}
