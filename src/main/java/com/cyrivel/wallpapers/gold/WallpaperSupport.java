package com.cyrivel.wallpapers.gold;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How the system takes a wallpaper: the photo goes to the "set as" chooser; when no app takes it,
 * the system's wallpaper picker opens from KitKat on, and older systems get the stream set by the
 * app itself.
 */
final class WallpaperSupport {

	static boolean prefersChooser() {
		return true;
	}

	static boolean supportsAttachData() {
		return true;
	}

	static boolean hasFallback() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	static void openFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
