package com.cyrivel.wallpapers.gold;

/**
 * The app's ad units.
 */
final class AdSettings {

	enum AdUnits {
		CONTENT
	}
}
