/*
 * Robolectric tests for the grid screen Gallery81621. setUp starts it with AsyncTasks run inline
 * and the main looper drained. Each test then drives taps, long-press context items or permission
 * results, and checks the started intents, files, MediaStore inserts or toasts. The static helpers
 * bytes, longPress and assertToastsOnceOnlyWhilePending are reused by ViewerTest.
 */
package com.cyrivel.wallpapers.gold;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * This is the permission whose request the wallpaper item makes with request code 2.
	 */
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private Gallery81621 activity;
	private RecyclerView grid;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(Gallery81621.class).setup().get();
		grid = activity.findViewById(R.id.recycler);
		// onPostExecute is posted to the main looper, so draining it here is what puts the decoded
		// thumbnails on the cells.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads to end of stream in 8192-byte chunks and closes the stream itself, so callers can pass
	 * an open stream inline.
	 */
	static byte[] bytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Builds the menu the view would show on a long press and returns the first item in the given
	 * group. In these tests group 1 leads to the wallpaper path and group 3 to share.
	 */
	static MenuItem longPress(View view, int group) {
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		// A missing group fails the test here rather than passing null on to
		// onContextItemSelected.
		throw new AssertionError("no item in group " + group);
	}

	@Test
	public void gridShowsEveryThumbnailInColumnsWithSpacing() {
		// A 320 px wide display: a third of it gives 3.02 columns, rounded up to 4 of 80 px.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < 4; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals(80, thumbnail.getLayoutParams().width);
			assertNotNull(thumbnail.getDrawable());
			// Two pixels is SpacingItemDecoration's halfSpacing, which it sets on all four sides
			// of every cell.
			assertEquals(2, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(i)));
		}
		// GONE is the state AdLoader.loadBanner leaves the ad area in when AdNetwork.fillBanner
		// reports no fill.
		assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	public void thumbnailIsKeptButNotShownOnAViewRecycledToAnotherPath() {
		String path = "Gallery81621/gallery_0/thumb_3.jpg";
		ImageView view = new ImageView(activity);
		view.setTag("Gallery81621/gallery_0/thumb_4.jpg");
		// The tag names thumb_4 while the task loads thumb_3. onPostExecute's tag check therefore
		// leaves the view blank, but doInBackground has already put the bitmap in the store.
		new ThumbnailLoadTask(view, path).execute(PhotoStore.getInstance(activity));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(view.getDrawable());
		// A cache hit returns the kept drawable and never executes the task passed in; a miss
		// would execute it and give null.
		BitmapDrawable kept = PhotoStore.getInstance(activity).getBitmap(path, new ThumbnailLoadTask(view, path));
		// This view has no layout params, so the task took TextureLimits, here 0. The sampling
		// loop then never ran, and the thumbnail keeps its full 160 px width.
		assertEquals(160, kept.getBitmap().getWidth());

		// A view that fills its parent takes the full photo, within a recorded texture limit.
		TextureLimits.maxWidth = 100;
		TextureLimits.maxHeight = 100;
		view.setTag("Gallery81621/gallery_0/photo_1.jpg");
		new ThumbnailLoadTask(view, "Gallery81621/gallery_0/photo_1.jpg").execute(PhotoStore.getInstance(activity));
		// The constructor already copied the limits, so resetting them now does not change this
		// task; it keeps later tests unbounded.
		TextureLimits.maxWidth = 0;
		TextureLimits.maxHeight = 0;
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, view.getDrawable().getIntrinsicHeight());
	}

	@Test
	public void tapOpensTheViewerOnThatPhoto() {
		grid.getChildAt(2).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery81621_Content.class.getName(), started.getComponent().getClassName());
		// The extra carries the tapped adapter position.
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void shareServesThePhotoFromTheAssetProvider() throws IOException {
		// The item must be handled, returning true, and start a chooser whose EXTRA_INTENT is the
		// ACTION_SEND.
		assertTrue(activity.onContextItemSelected(longPress(grid.getChildAt(1), 3)));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream is opened through the content resolver, and its bytes must equal photo_2.jpg,
		// the second cell's asset.
		assertArrayEquals(bytes(activity.getAssets().open("Gallery81621/gallery_0/photo_2.jpg")),
				bytes(activity.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void setAsWallpaperAsksForPermissionFirst() {
		MenuItem wallpaper = longPress(grid.getChildAt(0), 1);
		activity.onContextItemSelected(wallpaper);
		// Without the write permission, choosing the item first requests it with request code 2.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

		// After a refusal the rationale comes first; its OK asks again.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		activity.onContextItemSelected(wallpaper);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

		shadowOf(activity).clearNextStartedActivities();
		// A denial for request code 2 must start no activity at all.
		activity.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void grantedWallpaperIsCopiedToPicturesAndOffered() throws IOException {
		shadowOf(activity.getApplication()).grantPermissions(WRITE);
		activity.onContextItemSelected(longPress(grid.getChildAt(3), 1));
		activity.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Gold Wallpapers");
		byte[] photo = bytes(activity.getAssets().open("Gallery81621/gallery_0/photo_4.jpg"));
		assertArrayEquals(photo, bytes(new FileInputStream(new File(folder, "wallpaper.jpg"))));
		// After the item and the grant result, the photo sits in the folder both as wallpaper.jpg
		// and as wallpaper1.jpg.
		assertArrayEquals(photo, bytes(new FileInputStream(new File(folder, "wallpaper1.jpg"))));
		Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The first insert through the content resolver must carry wallpaper.jpg's absolute path
		// in the DATA column.
		assertEquals(new File(folder, "wallpaper.jpg").getAbsolutePath(), shadowOf(activity.getContentResolver())
				.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
	}

	@Test
	public void wallpaperChangeToastsOnceOnlyWhileOneIsPending() {
		assertToastsOnceOnlyWhilePending(activity);
	}

	/**
	 * A change with no wallpaper pending must not toast. Two changes while one is pending must
	 * toast once, with the success string, so the first change clears the pending flag.
	 */
	static void assertToastsOnceOnlyWhilePending(Activity activity) {
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		// Only a stream set by the app itself leaves a wallpaper pending: a system older than
		// KitKat with no app for the chooser. Robolectric can't load WallpaperManager at SDK 35.
		ReflectionHelpers.setField(activity, "wallpaperPending", true);
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
