package com.cyrivel.wallpapers.gold;

import android.os.Build;

/**
 * Tells the devices apart whose system leaves out a job of the app.
 */
final class DeviceCheck {

	/**
	 * Amazon's devices take no wallpaper from other apps.
	 */
	static boolean isWallpaperUnsupported() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
