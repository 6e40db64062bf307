package com.cyrivel.wallpapers.gold;

/**
 * Told which adapter position was tapped.
 */
public interface ItemClickListener {
	void onItemClick(int position);
}
