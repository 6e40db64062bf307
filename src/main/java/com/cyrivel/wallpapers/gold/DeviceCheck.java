package com.cyrivel.wallpapers.gold;

import android.os.Build;

/**
 * Tells the devices apart whose system leaves out a job of the app.
 */
final class DeviceCheck {

	/**
	 * The app offers no wallpaper on Amazon's devices.
	 */
	static boolean isWallpaperUnsupported() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
