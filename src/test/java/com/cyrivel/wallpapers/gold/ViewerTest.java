/*
 * Robolectric tests for the viewer Gallery81621_Content. open starts it with an index_position
 * extra and drains the main looper, and page reaches a live page's view through the pager
 * adapter's fragment references. The tests cover the starting position and its clamping, the
 * captions toggle across recreation, share and set-as-wallpaper from both the menu and the photo's
 * context menu, the pending-wallpaper toast and the theme.
 */
package com.cyrivel.wallpapers.gold;

import static com.cyrivel.wallpapers.gold.GalleryTest.bytes;
import static com.cyrivel.wallpapers.gold.GalleryTest.longPress;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private ActivityController<Gallery81621_Content> controller;
	private Gallery81621_Content activity;

	@Before
	public void setUp() {
		// Inline AsyncTasks let each page's photo decode while open runs.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void open(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery81621_Content.class)
				.putExtra("index_position", index);
		controller = Robolectric.buildActivity(Gallery81621_Content.class, intent).setup();
		activity = controller.get();
		// Draining the looper settles the pager's pages and delivers the decoded photos to them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View page(int position) {
		// A position whose fragment is not held fails here, so tests read only pages the pager
		// keeps around the current one.
		return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	private String title(int position) {
		return ((TextView) page(position).findViewById(R.id.photo_title)).getText().toString();
	}

	@Test
	public void opensOnTheGivenPhotoAndSwipesThroughEveryOne() {
		open(2);
		assertEquals(2, activity.pager.getCurrentItem());
		assertEquals("Gold on Green", title(2));
		assertEquals("A gold disc on a green ground.",
				((TextView) page(2).findViewById(R.id.photo_caption)).getText().toString());
		assertNotNull(((ImageView) page(2).findViewById(R.id.photo)).getDrawable());
		String[] titles = activity.getResources().getStringArray(R.array.Gallery81621_photo_titles);
		for (int i = 0; i < titles.length; i++) {
			// Jumping without a smooth scroll and draining the looper makes page i live, so its
			// title can be read and checked against the R.array order.
			activity.pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(titles[i], title(i));
		}
		// Scrolling on the last page also touches the page after it, which is not there.
		activity.onPageScrolled(titles.length - 1, 0f, 0);

		// An index past the end opens on the last photo instead of failing.
		open(99);
		assertEquals(titles.length - 1, activity.pager.getCurrentItem());
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
		open(1);
		shadowOf(activity).clickMenuItem(R.id.captions);
		// Pages 0 to 2 are the ones live around page 1, and every one of them hides its caption
		// panel.
		for (int i = 0; i <= 2; i++) {
			assertEquals(View.GONE, page(i).findViewById(R.id.caption_panel).getVisibility());
		}
		// After recreation, page 1 still hides its panel because PhotoViewerFragment keeps
		// captionsVisible in its arguments. A second toggle shows the panel again.
		controller.recreate();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page(1).findViewById(R.id.caption_panel).getVisibility());
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, page(1).findViewById(R.id.caption_panel).getVisibility());
	}

	@Test
	public void shareOffersACopyThroughTheFileProvider() throws IOException {
		open(3);
		// While the copy can't be written, the share action offers nothing.
		File files = activity.getFilesDir();
		// Making filesDir an ordinary file makes the copy unwritable; the directory is restored
		// below before the real share.
		assertTrue(files.delete() && files.createNewFile());
		shadowOf(activity).clickMenuItem(R.id.share);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(files.delete() && files.mkdir());

		byte[] photo = bytes(activity.getAssets().open("Gallery81621/gallery_0/photo_4.jpg"));
		shadowOf(activity).clickMenuItem(R.id.share);
		// The menu share and the photo's context share (group 3) each start a chooser, and the
		// loop checks both in turn.
		activity.onContextItemSelected(longPress(page(3).findViewById(R.id.photo), 3));
		for (int i = 0; i < 2; i++) {
			Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// The viewer's stream comes from the app's provider authority, and its bytes must
			// equal photo_4.jpg, the asset at position 3.
			assertEquals("com.cyrivel.wallpapers.gold.provider", stream.getAuthority());
			assertArrayEquals(photo, bytes(activity.getContentResolver().openInputStream(stream)));
		}
	}

	@Test
	public void setAsWallpaperWaitsForPermissionThenOffersTheCopy() throws IOException {
		open(0);
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(activity).clearNextStartedActivities();
		activity.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
		// A denial for request code 2 starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(activity.getApplication()).grantPermissions(WRITE);
		// With permission held, context group 1 copies photo_1.jpg to wallpaper.jpg under Pictures
		// and offers ACTION_ATTACH_DATA through a chooser.
		activity.onContextItemSelected(longPress(page(0).findViewById(R.id.photo), 1));
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Gold Wallpapers/wallpaper.jpg");
		assertArrayEquals(bytes(activity.getAssets().open("Gallery81621/gallery_0/photo_1.jpg")),
				bytes(new FileInputStream(copy)));
		Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());

		// With no app for the chooser, the system's wallpaper picker opens.
		shadowOf(activity.getApplication()).checkActivities(true);
		ComponentName picker = new ComponentName("system.wallpaper", "system.wallpaper.Picker");
		// checkActivities(true) makes starts resolve against the package manager, and this picker,
		// filtered for ACTION_SET_WALLPAPER with the DEFAULT category, is the target given.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, filter);
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void wallpaperChangeToastsOnceOnlyWhileOneIsPending() {
		open(0);
		GalleryTest.assertToastsOnceOnlyWhilePending(activity);
	}

	@Test
	public void usesThePinnedStyle() {
		open(0);
		// The viewer overrides the UnpinnedNoImage theme that AndromoActivity.getThemeStyle gives
		// by default.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
	}
}
