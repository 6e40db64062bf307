package com.cyrivel.wallpapers.gold;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The grid position kept in the app's preferences; -1 while none is kept.
 */
final class IndexStore {

	static int getIndex(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("index_position", -1);
	}
}
