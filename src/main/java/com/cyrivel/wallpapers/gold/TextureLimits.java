package com.cyrivel.wallpapers.gold;

/**
 * The largest bitmap the GPU takes, as MaxTextureSizeLinearLayout records it; 0 while none is
 * recorded.
 */
final class TextureLimits {
	static int maxWidth;
	static int maxHeight;
}
