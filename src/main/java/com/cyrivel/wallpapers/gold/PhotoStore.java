package com.cyrivel.wallpapers.gold;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Keeps the decoded photos, up to an eighth of the app's memory, the least used dropped first.
 */
public final class PhotoStore {
	private static PhotoStore instance;

	private final LruCache<String, BitmapDrawable> cache;

	private PhotoStore(int maxBytes) {
		cache = new LruCache<String, BitmapDrawable>(maxBytes) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized PhotoStore getInstance(Context context) {
		if (instance == null) {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			instance = new PhotoStore(manager.getMemoryClass() * 1024 * 1024 / 8);
		}
		return instance;
	}

	/**
	 * Gives the kept photo, or starts the task that decodes and keeps it and gives null.
	 */
	public BitmapDrawable getBitmap(String path, ThumbnailLoadTask task) {
		BitmapDrawable result = cache.get(path);
		if (result == null) {
			task.execute(this);
		}
		return result;
	}

	void put(String path, BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
