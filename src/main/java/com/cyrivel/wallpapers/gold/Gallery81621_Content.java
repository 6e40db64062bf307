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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity for displaying Photo Gallery. Displays one photo at a time and allows navigation using swipe gestures.
 */
public class Gallery81621_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Shared by every instance of this activity; runActivityCheck hands it this activity with the
	 * key "none".
	 */
	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

	int lastPosition = -1;
	/**
	 * Always true here, so onCreate always honours an "index_position" extra.
	 */
	private boolean restoreIndex = true;

	// Whether to display set wallpaper option.
	private boolean wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();	
	
	// Whether to display share option.
	private boolean shareEnabled = true;

	// Whether to allow captions to be toggled.
	private boolean captionsEnabled = true;

	// PagerAdapter for the photos.
	PhotoPagerAdapter pagerAdapter;

	// Pager view for swiping through photos.
	PhotoViewPager pager;

	// Receiver used to detect when a wallpaper is set.
	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();

	// Whether we are currently waiting for a wallpaper to be set.
	private boolean wallpaperPending = false;

    // Whether the captions are currently visible.
	private boolean captionsVisible = captionsEnabled;

	// Store handed to each photo fragment.
    private PhotoStore photoStore = null;

	/**
	 * Saves a copy of the image to the "Gold Wallpapers" folder in the public Pictures directory, under a file name
	 * that is not taken yet, and asks the media scanner to pick it up.
	 */
	private Uri saveToPictures(int position, boolean forWallpaper) {
		// Stays null when the photo path is empty, and is null again when the copy below fails.
		Uri result = null;

		String path = getPhotoPath(position);
		if (path != "") {
			Uri outputUri = null;
			File outputFile = null;
			Uri inputUri = Uri.parse(path);
			if (inputUri != null) {
				String filename = inputUri.getLastPathSegment();
				// The extension keeps its dot: "sunset.jpg" gives ".jpg".
				String extension = filename.substring(filename.lastIndexOf("."));
				String prefix = "image";
				if (forWallpaper) {
					// Wallpaper copies are named "wallpaper" plus the extension, numbered by
					// uniqueFileName when taken.
					prefix = "wallpaper";
					if (filename != null && !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						prefix = "wallpaper";
					} else { // otherwise use some default values
						extension = ".jpg";
						prefix = "wallpaper";
					}
				} else {
					if (filename != null && !"".equals(filename)) {
						prefix = filename;

					} else { // otherwise use some default values
						extension = ".jpg";
						prefix = "image";
					}
				}

				File imagesDir;
				// getExternalStoragePublicDirectory exists from API 8; older devices build the
				// same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					imagesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Gold Wallpapers");
				} else {
					imagesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Gold Wallpapers");
				}
				if (!imagesDir.exists()) {
					imagesDir.mkdirs();
				}
				String outputPath = imagesDir.getAbsolutePath();
				if (outputPath != null) {
					outputPath = uniqueFileName(outputPath, prefix, extension);
				}
				if (outputPath != null) {
					outputUri = Uri.parse(outputPath);
					if (outputUri != null) {
						outputFile = new File(outputUri.getPath());
					}
				}
				result = outputUri;

				if (outputFile != null) {
					boolean saved = true;
					try {
						// openFd only works for assets stored uncompressed; a compressed asset
						// throws here, so nothing is scanned.
						AssetFileDescriptor afd = getResources().getAssets().openFd(path);
						copyAsset(afd, outputFile);

					} catch (IOException e) {

						e.printStackTrace();
						saved = false;
						result = null;

					}

                    if (saved) { // send broadcast to picture manager
                        // The scan puts the copy into the media store so the gallery, and
                        // getMediaStoreUri, can find it.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(scanIntent);
                    }
				}
			}
		}

		return result;
	}

    /**
     * Looks the file up by its DATA column and returns its content URI; inserts a row when it is
     * missing but the file exists, and returns null when neither.
     */
    private static Uri getMediaStoreUri(Context context, File output) {
        String path = output.getAbsolutePath();
        Uri mediaUri = null;
        // check if the path exists in the media store
        String query = Images.Media.DATA + "=? ";
        String[] projection = new String[]{ Images.Media._ID };
        Cursor cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, projection, query, new String[] { path }, null);
        if (null != cursor && cursor.moveToFirst()) {
            // we have the file in the media store - get the item id and build the URI
            int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
            // The row id is appended to the images collection URI, e.g. id 42 gives
            // ".../images/media/42".
            mediaUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            // we're not in the media database
            if (output.exists()) {
                // so insert it if it exists
                ContentValues values = new ContentValues();
                values.put(Images.Media.DATA, path);
                mediaUri = context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return mediaUri;
    }

	private static String uniqueFileName(String path, String base, String extension) {
		String newFile = base + extension;
		File checkFile = new File(path, newFile);
		int counter = 0;
		while (checkFile.exists()) {
			counter++;
			newFile = base + counter + extension;
			checkFile = new File(path, newFile);
		}

		return "file://" + path + File.separator + newFile;
	}

	/**
	 * Indices outside the adapter's range are ignored, so callers may pass position + 1 on the
	 * last page.
	 */
	private void updateFragmentState(int index, boolean fragmentVisible, boolean animate) {
		if (index >= 0 && index < pagerAdapter.getCount()) {
			// instantiateItem hands back the fragment already held for that position when there is
			// one, and records it in fragmentRefs.
			PhotoViewerFragment page = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
			if (page != null) {
				page.setCaptionsVisible(fragmentVisible, animate);
			}
		}
	}

	/**
	 * Adapter for the main pager, creates the photo fragment for each page.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Weak references keyed by position, so the map never keeps a destroyed page alive; a
		 * looked-up entry can still hold null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs;

		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		}

		@Override
		public final int getCount() {
			// The page count comes from the file list only; the title and caption arrays are
			// indexed by the same position and must be at least as long.
			return getResources().getStringArray(R.array.Gallery81621_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Fragment result = null;

			Resources res = getResources();
			if (res != null) {
				String[] photoFiles = res.getStringArray(R.array.Gallery81621_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery81621_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery81621_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// This folder prefix must stay the same as the one in getPhotoPath, which the
					// save, share and wallpaper code open.
					result = PhotoViewerFragment.newInstance("Gallery81621/gallery_0/" + photoFiles[position],
							photoTitles[position], photoCaptions[position], captionsVisible, photoStore);
				}
			}
			return result;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object result = super.instantiateItem(container, position);
			if (result != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) result;
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null) {
					// The old reference is cleared before the new one replaces it under the same
					// position.
					fragmentRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return result;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The key stays in the map with a cleared reference, which the caption loop treats as
			// no page.
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null) {
				fragmentRef.clear();
			}
		}
	}

	/**
	 * Copies an AssetFileDescriptor to a target File.
	 *
	 * @param afd    the AssetFileDescriptor for the asset to be copied.
	 * @param target the target file.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File target) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			int len;
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(target));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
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
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Broadcast receiver used to detect when a wallpaper is set and show a Toast message.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the toast only shows
			// while this activity is waiting for one it started.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Run when the activity is shown.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Run when the activity is hidden.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

    /**
     * Sets the layout used as the content view.
     */
    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

	/**
	 * For action bar activities, inflate the menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		// Remove the options that are turned off.
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// Share is added in code rather than from the menu resource and is always shown in the
			// action bar.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * For action bar activities, respond to the user selecting one of the menu items. Caption toggling, wallpaper and
	 * share are supported.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// The current page animates its caption change; every other live page is switched
				// without animation.
				captionsVisible = !captionsVisible;
				int currentPosition = pager.getCurrentItem();
				updateFragmentState(currentPosition, captionsVisible, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment page =  pagerAdapter.fragmentRefs.get(i) != null ?  pagerAdapter.fragmentRefs.get(i).get() : null;
					if (i != currentPosition && page != null) {
						((PhotoViewerFragment) page).setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;

			case R.id.set_as_wallpaper:
				// The wallpaper is only set once write access to external storage is confirmed,
				// here or in onRequestPermissionsResult.
				requestStoragePermission();
				return true;

			case R.id.share:
				Intent sendIntent = createShareChooser(pager.getCurrentItem());
				if (sendIntent != null) {
					startActivity(sendIntent);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * Loads the content ad into its layout.
	 */
	@Override
	public final void refreshAds() {
        super.refreshAds();
		AdLoader.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdSettings.AdUnits.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Respond to context menu requests.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		int position = pager.getCurrentItem();
		if (position == -1) { // something went wrong, unlikely
			result = super.onContextItemSelected(item);
		} else { // process long press context menu
			switch (item.getGroupId()) {
				// Group ids must match those added in onCreateContextMenu: 1 for wallpaper, 3 for
				// share. Group 2 is consumed without any action.
				case 1: { // wallpaper
					if (wallpaperEnabled) {
						requestStoragePermission();
					}
					result = true;
					break;
				}

				case 2: {
					result = true;
					break;
				}

				case 3: { // share using
					if (shareEnabled) {
						Intent sendIntent = createShareChooser(position);
						if (sendIntent != null) {
							startActivity(sendIntent);
						}
					}
					result = true;
					break;
				}
				default:
					result = super.onContextItemSelected(item);
			}
		}
		return result;
	}

	/**
	 * Builds the long press context menu.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	protected final boolean isDetailActivity() {
		return true;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActivity();

		if (savedInstanceState != null) {
			// A missing key counts as captions shown; onRestoreInstanceState reads the same key.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabled;
		}

        // Get the photo store instance.
        photoStore = PhotoStore.getInstance(this);

		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperSetReceiver, filter);

		// set up view pager
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// 16 dp converted to pixels for the current screen, e.g. 32 px at a density of 2.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
				.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
        if (restoreIndex) {
		    Bundle bundle = getIntent().getExtras();
		    if (bundle != null) { // check from where the intent originated.
			    int index = bundle.getInt("index_position", -1);
			    // A missing extra reads as -1 and leaves the pager on its first page.
			    if (index != -1) {
				    pager.setCurrentItem(index, false);
			    }
		    }
        }

		AdLoader.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdSettings.AdUnits.CONTENT);
    }

	/**
	 * Run by the system when the activity is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Run by the system when the activity is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Run by the system when the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperSetReceiver);
	}

	/**
	 * Run by the system to restore the saved state.
	 *
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		// captionsVisible is restored before the base class restores the rest of the state.
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Run by the system to save the current state when pausing.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery81621_activity_title);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final boolean runActivityCheck() {
        return activityHelper.check(this,
                "none");
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // Updates the page at position and the next one; on the last page the second index is out
        // of range and ignored.
        updateFragmentState(position, captionsVisible, false);
        updateFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.currentPhotoView = null;
        updateFragmentState(position, captionsVisible, false);
    }

	@Override
	protected final int getThemeStyle() {
		int result = super.getThemeStyle();
		// Unpinned detail styles are swapped for their pinned variants; any other style is kept.
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}

    /**
     * Set the photo specified by 'position' as the wallpaper. On old devices without the attach intent the asset is
     * streamed straight to the WallpaperManager, otherwise the user picks an app through the chooser.
     */
    private void setWallpaperAt(int position) {
        if (wallpaperEnabled) {
            // From Gingerbread on, or when attach data is supported, the image goes through the
            // chooser; otherwise the asset is streamed straight to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                    WallpaperSupport.supportsAttachData()) {
                // we'll use the MIME type to attach the file to the
                // Intent if we cannot use WallpaperManager.
                setAsWallpaperImage(position);
            } else {
                String path = getPhotoPath(position);
                if (path != "") {
                    InputStream is = null;
                    try {
                        // Set before setStream so the change broadcast finds it true; cleared
                        // again when opening or streaming fails.
                        wallpaperPending = true;
                        is = getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }

	/**
	 * Copies the image to the Pictures directory on the external storage of the device and offers it to the apps
	 * that can set it as wallpaper. Falls back to the WallpaperManager when no such app is found.
	 */
	private void setAsWallpaperImage(int position) {
		if (wallpaperEnabled) {
			String path = getPhotoPath(position);
			if (path != "") {
				// wallpaperEnabled is true whenever this line runs, so the copy is always saved
				// under a "wallpaper" name.
				Uri storedUri = saveToPictures(position, wallpaperEnabled);
				// The chooser needs a media store content URI rather than the file path; without
				// a saved copy or such a URI nothing is offered.
				Uri mediaStoreUri = storedUri == null ? null : getMediaStoreUri(this, new File(storedUri.getPath()));
				if (mediaStoreUri != null) {
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallpaperIntent.setDataAndType(mediaStoreUri, "image/*");
					wallpaperIntent.putExtra("mimeType", "image/*");
					// The receiving app gets read and write access to the image through this URI.
					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chooser and the app the user picks run outside this
					// activity's task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// Only reached when no activity can handle the chooser.
						if (WallpaperSupport.hasFallback()) {
								WallpaperSupport.openFallback(this);
						} else {
							// Some older devices don't handle ACTION_ATTACH_DATA, but
							// we may have access to WallpaperManager.setStream(InputStream).
							try {
								InputStream is = null;
								if (path != "") {
									try {
										// Set before setStream so the change broadcast finds it
										// true; cleared again on failure.
										wallpaperPending = true;
										is = getResources().getAssets().open(path);
										WallpaperManager.getInstance(this).setStream(is);
										is.close();
									} catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) {
								// Ignore
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Composes an intent to share the main photo.
	 *
	 * @param position the position of the photo in the ViewPager.
	 */
	private Intent buildShareIntent(int position) {
		Intent result = null;
		if (shareEnabled) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			String path = getPhotoPath(position);
			if (path != "") {
				InputStream is;

				// The extension keeps its dot, so the temporary copy is named like "12345.jpg"
				// from the current time in milliseconds.
				String extension = path.substring(path.lastIndexOf("."));

                // Create a copy of the photo on local storage.
				String tempFilename = System.currentTimeMillis() + extension;
				// The copy goes to the app's private files folder; the provider authority below,
				// package name plus ".provider", must match the one declared for the app.
				File tempFile = new File(getFilesDir(), tempFilename);
				try {
					is = getAssets().open(path);
					int size = 0;
					byte[] buffer = new byte[1024];
					FileOutputStream fout = new FileOutputStream(tempFile);
					// Reads in 1024-byte blocks until the stream reports no more data.
					while ((size = is.read(buffer, 0, 1024)) > 0) {
						fout.write(buffer, 0, size);
					}
					fout.close();
					is.close();

					// Share the copy through its provider URI.
					Uri fileUri = FileProvider.getUriForFile(getApplicationContext(),
							getPackageName() + ".provider",
							tempFile);
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.putExtra(Intent.EXTRA_STREAM, fileUri);
					// Only a completed copy with a provider URI yields an intent; any exception
					// returns null.
					result = share;
				} catch (Exception e) {
					// nothing to share without the copy
				}
			}
		}
		return result;
	}

	/**
	 * Creates a chooser for sharing the main photo.
	 *
	 * @param position the position of the photo in the ViewPager.
	 */
	private Intent createShareChooser(int position) {
		Intent result = null;
		if (shareEnabled) {
			Intent share =  buildShareIntent(position);
			if (share != null) {
				// Null whenever buildShareIntent could not make the copy.
				result = Intent.createChooser(share, getString(R.string.share_using));
			}
		}
		return result;
	}

    /**
	 * Returns the filepath for the photo in the specified position.
	 *
	 * @param position the position of the photo in the ViewPager.
	 */
	private String getPhotoPath(int position) {
		// Positions outside the file list, or an empty entry, give an empty path, and callers skip
		// their work when they get one.
		String result = "";

		String[] photoFiles = getResources().getStringArray(R.array.Gallery81621_photo_files);
		if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
			String filename = photoFiles[position];
			// Built the same way as the path the pager adapter hands to each fragment.
			result = "Gallery81621/gallery_0/" + filename;
		}
		return result;
	}

	/**
	 * Must match the case handled in onRequestPermissionsResult.
	 */
	private static final int REQUEST_WRITE_STORAGE_REQUEST_CODE = 2;
	private int permissionRequestCode;

	private void requestStoragePermission() {
		// Kept in a field so the dialog callback below requests with the same code.
		permissionRequestCode = REQUEST_WRITE_STORAGE_REQUEST_CODE;
		boolean writeAccessApproved = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
		if (!writeAccessApproved) {
			boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (shouldShowRequestPermissionRationale) {
				showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Only the positive button requests the permission; any other choice sets
						// no wallpaper.
						if (which == android.app.AlertDialog.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery81621_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_REQUEST_CODE);
			}
		} else {
			// already granted
			setWallpaperAt(pager.getCurrentItem());
		}
	}

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_WRITE_STORAGE_REQUEST_CODE:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// The current page is read at answer time, so it is the page shown when the
					// user grants.
					setWallpaperAt(pager.getCurrentItem());
				}
				break;
			default:
				// pass on to super
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}
}
