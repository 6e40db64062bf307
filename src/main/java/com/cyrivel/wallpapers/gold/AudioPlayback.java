package com.cyrivel.wallpapers.gold;

/**
 * The audio player's states, as its broadcasts name them.
 */
public final class AudioPlayback {

	public enum AudioState {
		Stopped, Playing, Paused
	}
}
