/*
 * Shows a scrolling grid of photo thumbnails listed in a string-array resource of asset file
 * names, and lets the user open one, share it or make it the wallpaper. Taps pass through
 * PhotoViewHolder to onItemClick, which starts the detail screen with the tapped position. Long
 * presses build a context menu whose item id is the adapter position and whose group id picks the
 * action. The wallpaper action first makes sure storage write permission is held, keeping the
 * position in pendingItemPosition until onRequestPermissionsResult. It then either streams the
 * asset straight to WallpaperManager or copies it to public Pictures storage, registers it with
 * MediaStore and offers a system chooser, while wallpaperPending links a direct write to the
 * change receiver registered in onCreate.
 */
package com.cyrivel.wallpapers.gold;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery81621 extends AndromoActivity implements ItemClickListener {
	/**
	 * Both flags are static and are read by the nested view holder as well as by the activity;
	 * wallpaperEnabled is computed once from DeviceCheck, when the class loads.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();

	private static ActivityHelper promptHelper = new ActivityHelper();

	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Set to 2 before a wallpaper permission request; the rationale dialog's OK button passes it
	 * as the request code, so it must match the case handled in onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	/**
	 * Position of the long-pressed photo, kept across the asynchronous permission request so the
	 * wallpaper can be applied once access is granted.
	 */
	private int pendingItemPosition;

	/**
	 * Binds each entry of the photo index array to a grid cell and loads its thumbnail through the
	 * shared PhotoStore cache; the number of cells equals the array length.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private PhotoStore imageCache = null;

		int photoIndexArrayId = R.array.Gallery81621_photo_index_files;

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			private ItemClickListener clickListener;
			ImageView thumbnail = null;

			/**
			 * size is the column width computed in onCreate; the thumbnail is forced to a square
			 * of that many pixels.
			 */
			public PhotoViewHolder(View itemView, int size,
								   ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);

				// The context menu is hooked up only when at least one action would appear in it.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size,
							size);
					thumbnail.setLayoutParams(lp);
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// Reports the holder's current adapter position, which the activity uses as
					// the index into both photo arrays.
					clickListener.onItemClick(this.getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
											ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id and the group id names the action (1
				// wallpaper, 3 share), which is how onContextItemSelected decodes the choice.
				int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0,
							R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		String[] photoFiles;
		private final LayoutInflater inflater;
		private int thumbnailSize;
		private ItemClickListener listener;
		Resources resources;

		/**
		 * Constructor.
		 *
		 * @param context
		 *            The view's context.
		 */
		public PhotoAdapter(Context context, int size,
							ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = PhotoStore.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexArrayId);

			this.thumbnailSize = size;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
									 int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// Thumbnail asset path; for example, entry "a.jpg" becomes
				// "Gallery81621/gallery_0/a.jpg".
				String rel_path = "Gallery81621/gallery_0/"
						+ photoFiles[position];
				ThumbnailLoadTask task = new ThumbnailLoadTask(
						viewHolder.thumbnail, rel_path);
				// The tag holds the requested path while the image is pending; a cache hit sets
				// the drawable at once and clears the tag, otherwise the task handed to the cache
				// is left to supply the image.
				viewHolder.thumbnail.setTag(rel_path);
				BitmapDrawable result = imageCache.getBitmap(rel_path, task);
				if (result != null) {
					viewHolder.thumbnail.setImageDrawable(result);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			View entryView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(entryView, thumbnailSize, listener);
		}

	}

	private Uri saveWallpaperImage(int position, boolean asWallpaper) {
		String rel_path = getPhotoPath(position);
		if (rel_path == "") {
			return null;
		}

		File outputFile = null;
		Uri outputUri = null;

		Uri inputUri = Uri.parse(rel_path);
		if (inputUri != null) {
			String fileName = inputUri.getLastPathSegment();
			String fileExtension = fileName.substring(fileName
					.lastIndexOf("."));
			if (asWallpaper) {
				if (fileName != null && !"".equals(fileName)) {
					fileExtension = fileName.substring(fileName.lastIndexOf("."));
					fileName = "wallpaper";
				} else {
					fileName = "wallpaper";
					fileExtension = ".jpg";
				}
			} else {
				if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					fileExtension = ".jpg";
				}
			}

			File imagesDir;
			// Froyo and later have a call for the public Pictures directory; earlier versions
			// build the same path by hand from the storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				imagesDir = new File(
						Environment
								.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_PICTURES),
						File.separator + "Gold Wallpapers");
			} else {
				imagesDir = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Pictures" + File.separator
						+ "Gold Wallpapers");
			}

			// mkdirs also creates missing parent folders; if the folder still can't be made, the
			// later write throws IOException and the method returns null.
			if (!imagesDir.exists()) {
				imagesDir.mkdirs();
			}

			String outputPath = imagesDir.getAbsolutePath();
			if (outputPath != null) {
				outputPath = buildUniqueFilePath(outputPath, fileName,
						fileExtension);
			}

			if (outputPath != null) {
				outputUri = Uri.parse(outputPath);
				if (outputUri != null) {
					outputFile = new File(outputUri.getPath());
				}
			}

			if (outputFile != null) {
				AssetFileDescriptor asf;
				try {
					asf = getResources().getAssets().openFd(rel_path);
					copyAssetToFile(asf, outputFile);
					Intent mediaScanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
					this.sendBroadcast(mediaScanIntent);

				} catch (IOException e) {
					e.printStackTrace();
					outputUri = null;
				}
			}
		}

		return outputUri;
	}

	/**
	 * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
	 * its content Uri; for example, id 42 gives EXTERNAL_CONTENT_URI followed by /42. With no
	 * match it inserts a new row if the file exists, and returns null otherwise; the cursor is
	 * closed on both branches.
	 */
	private static Uri insertImageIntoMediaStore(Context context, File imageFile) {
		String imagePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.ImageColumns._ID },
				MediaStore.Images.ImageColumns.DATA + "=? ",
				new String[] { imagePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	private static String buildUniqueFilePath(String parentDirPath,
											  String fileName, String fileExtension) {
		String outputName = fileName + fileExtension;
		File outputFile = new File(parentDirPath, outputName);
		int i = 0;

		while (outputFile.exists()) {
			i = i + 1;
			outputName = fileName + i + fileExtension;
			outputFile = new File(parentDirPath, outputName);
		}

		return "file://" + parentDirPath + File.separator + outputName;
	}

	/**
	 * Streams the asset into outputFile in 8 KB chunks, replacing any existing content. The
	 * streams are closed in the finally block, and an exception from copying or closing is logged
	 * and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd,
										File outputFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));

			int c;
			while ((c = in.read(buf)) != -1) {
				out.write(buf, 0, c);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
				throw e2;
			}
		}
	}

	/**
	 * Fires on every wallpaper change, but shows the success message only when a direct write from
	 * this activity has set wallpaperPending; it then clears the flag, so one write gives one
	 * message.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private String getPhotoPath(int position) {
		final String[] photoFiles = getResources().getStringArray(
				R.array.Gallery81621_photo_files);
		// Reads a different array from the one the adapter uses (photo_files rather than
		// photo_index_files), so this array needs an entry at every adapter position; an empty
		// entry means there is no full-size photo and yields "".
		if (!"".equals(photoFiles[position])) {
			return "Gallery81621/gallery_0/"
					+ photoFiles[position];
		} else {
			return "";
		}
	}

	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		// The wallpaper stream is written directly only before Gingerbread when a chooser is
		// not preferred. Otherwise the image goes to the system "set as" chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
			final String rel_path = getPhotoPath(position);
			if (rel_path == "") {
				return;
			}

			try {
				// Set before setStream so that the change broadcast which follows finds it true;
				// it is reset on failure so no success message appears.
				wallpaperPending = true;
				InputStream iStream = getResources().getAssets().open(rel_path);
				WallpaperManager.getInstance(Gallery81621.this).setStream(iStream);
				iStream.close();
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG).show();
			}
		} else {
			openSetAsChooser(position);
		}
	}

	/**
	 * True only between a direct WallpaperManager write and the change broadcast it triggers.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	/**
	 * Hands the photo to whichever app handles ACTION_ATTACH_DATA ("set as"), after copying it out
	 * of the assets and registering it in MediaStore so that it has a content Uri. Because the
	 * method returns early when wallpaperEnabled is false, the copy is always saved under the
	 * "wallpaper" name. If no app accepts the intent, it opens WallpaperSupport's fallback when
	 * one exists, and otherwise writes the asset to WallpaperManager directly.
	 */
	private void openSetAsChooser(int position) {
		if (!wallpaperEnabled) {
			return;
		}

		final String rel_path = getPhotoPath(position);
		if (rel_path == "") {
			return;
		}
		// The output Uri is null when saving the image failed, and then nothing is offered.
		Uri outputUri = saveWallpaperImage(position, wallpaperEnabled);
		if (outputUri == null) {
			return;
		}

		// Insert it into MediaStore.
		Uri uri = insertImageIntoMediaStore(this, new File(outputUri.getPath()));

		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// The grant flags pass read and write access to this Uri on to the app chosen to
			// handle it.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// Repurpose the intent.
			intent = Intent.createChooser(intent,
					getString(R.string.set_as_chooser_title));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// Fallback to classic wallpaper manager.
				if (WallpaperSupport.hasFallback()) {
					WallpaperSupport.openFallback(this);
					return;
				}
				try {
					if (rel_path == "") {
						return;
					}

					try {
						// Same direct write as in setAsWallpaper, with the same handling of the
						// pending flag.
						wallpaperPending = true;
						InputStream iStream = getResources().getAssets().open(rel_path);
						WallpaperManager.getInstance(Gallery81621.this).setStream(iStream);
						iStream.close();
					} catch (IOException exc) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				} catch (NullPointerException npe) {
					// ignore
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialize wallpaper change listener.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(this.wallpaperChangeReceiver, filter);

		// positionIndex starts at -1, so the stored index is loaded from IndexStore here.
		if (positionIndex == -1) {
			positionIndex = IndexStore.getIndex(this);
		}

		initActivity();

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			/*
			 * Calculate number of columns and cell width.
			 */
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			// Column width starts at a third of the shorter screen side; the column count is then
			// rounded up to fill the width and the width is recomputed. For example, on 1000x1600
			// the width is min(333, 533) = 333, 1000/333 gives 3 columns, 3 < 3.003 so it becomes
			// 4, and the final width is 1000/4 = 250; on 1080x1920 it stays 3 columns of 360.
			columnWidth = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);
			spanCount = display.getWidth() / columnWidth;
			if (spanCount < (display.getWidth() / (double) columnWidth)) {
				spanCount = spanCount + 1;
			}
			columnWidth = display.getWidth() / spanCount;

			// Create default grid view adapter.

			recyclerView.setHasFixedSize(true);

			// layoutType is initialised to the grid value, so the grid branch with spanCount
			// columns is the one taken here.
			switch (layoutType) {
				case LINEAR_LAYOUT_LIST:
					layoutManager = new LinearLayoutManager(this);
					break;
				case GRID_LAYOUT_WITH_COLUMNS: {
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				}
				default:
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, columnWidth,
					this);

			if (layoutType == GRID_LAYOUT_WITH_COLUMNS) {
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));
			}
			recyclerView.setAdapter(adapter);

		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// loadAds repeats this same ad load into contentAdLayout.
		AdLoader.load(Gallery81621.this, contentAdLayout);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; unregistering a receiver that was never
		// registered throws, so the two calls must stay together.
		this.unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	protected final boolean isAdEnabled() {
		return false;
	}

	@Override
	public final String[] getClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getSectionName() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery81621_activity_title);
	}

	@Override
	protected final boolean shouldShowDialog() {
		return promptHelper.shouldShow(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids carry the adapter position set in onCreateContextMenu; -1 is RecyclerView's
		// value for a holder with no position and is handed to the superclass, as are groups other
		// than 1, 2 and 3.
		int position = item.getItemId();
		if (position == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					// The request code and position are stored first, because when permission is
					// missing the wallpaper is set later, from onRequestPermissionsResult.
					permissionRequestCode = 2;
					this.pendingItemPosition = position;
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// Should we show an explanation?
						if (ActivityCompat
								.shouldShowRequestPermissionRationale(
										this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int btnIndex) {
									// Only the positive button repeats the request; cancel closes
									// the dialog and the wallpaper is not set.
									if (btnIndex == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat
												.requestPermissions(
														Gallery81621.this,
														new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
														permissionRequestCode);
									}
								}
							};
							new AlertDialog.Builder(this).setMessage(message)
									.setPositiveButton(android.R.string.ok, retryListener)
									.setNegativeButton(android.R.string.cancel, retryListener)
									.create().show();
						} else {
							// No explanation needed, we can request the
							// permission.
							ActivityCompat
									.requestPermissions(
											this,
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											2);
						}
					} else {
						// Permission is already held, so the wallpaper is applied at once.
						setAsWallpaper(position);
					}
				}
				break;
			case 2:
				// Group 2 is accepted and consumed without any action.
				break;
			case 3: {
				Intent intent = null;
				if (shareEnabled) {
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					String rel_path = getPhotoPath(position);
					if (rel_path != "") {
						// Shares the full-size asset through the FileAssetProvider content Uri, so
						// "a.jpg" becomes that authority followed by
						// /Gallery81621/gallery_0/a.jpg; the type is declared as image/jpeg
						// whatever the file's extension.
						Uri originalFileUri = Uri.parse(
								"content://com.cyrivel.wallpapers.gold.provider.FileAssetProvider/" + rel_path);
						intent.putExtra(Intent.EXTRA_STREAM, originalFileUri);
						intent = Intent.createChooser(intent,
								getString(R.string.share_using));
					} else {
						intent = null;
					}
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// pendingItemPosition was saved in onContextItemSelected before the request; a
					// denial or cancelled request leaves the wallpaper unset.
					setAsWallpaper(this.pendingItemPosition);

				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public final void loadAds() {
		// After the base class's ad handling, reloads the content ad in this screen's own layout.
		super.loadAds();

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.load(Gallery81621.this, contentAdLayout);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private static final int LINEAR_LAYOUT_LIST = 0;
	private static final int GRID_LAYOUT_WITH_COLUMNS = 1;

	/**
	 * columnWidth and spanCount are derived in onCreate from the display size and passed to the
	 * adapter and grid manager.
	 */
	private int columnWidth = 0;
	private int spanCount = 0;
	private int layoutType = GRID_LAYOUT_WITH_COLUMNS;
	int positionIndex = -1;
	private int lastSelectedPosition = -1;

	/**
	 * Opens the detail activity by class name with the tapped position in the "index_position"
	 * extra; CLEAR_TOP brings back an existing instance further down the back stack by removing
	 * the activities above it. If the class can't be found, the tap does nothing.
	 */
	@Override
	public final void onItemClick(int position) {
		// Load detail activity.

		try {
			String selectedName = "com.cyrivel.wallpapers.gold.Gallery81621_Content";
			Class targetClass = Class.forName(selectedName);

			Intent intent = new Intent(Gallery81621.this,
					targetClass);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
}
