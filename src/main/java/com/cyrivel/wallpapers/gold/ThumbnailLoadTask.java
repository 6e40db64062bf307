package com.cyrivel.wallpapers.gold;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset photo off the main thread, no larger than its view needs, keeps it in the store
 * and shows it while the view's tag still names the same path.
 */
public class ThumbnailLoadTask extends AsyncTask<PhotoStore, Void, BitmapDrawable> {
	private final ImageView view;
	private final String path;
	private final Resources resources;
	private final int maxWidth;
	private final int maxHeight;

	public ThumbnailLoadTask(ImageView view, String path) {
		this.view = view;
		this.path = path;
		resources = view.getResources();
		// A view of fixed size, such as a grid cell, bounds the photo; any other view takes the
		// full photo within the recorded texture limits.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		boolean fixedSize = lp != null && lp.width > 0 && lp.height > 0;
		maxWidth = fixedSize ? lp.width : TextureLimits.maxWidth;
		maxHeight = fixedSize ? lp.height : TextureLimits.maxHeight;
	}

	@Override
	protected BitmapDrawable doInBackground(PhotoStore... stores) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(options);
			options.inSampleSize = 1;
			while (maxWidth > 0 && maxHeight > 0 && (options.outWidth / options.inSampleSize > maxWidth
					|| options.outHeight / options.inSampleSize > maxHeight)) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			BitmapDrawable result = new BitmapDrawable(resources, decode(options));
			stores[0].put(path, result);
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) throws IOException {
		InputStream in = resources.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable result) {
		if (result != null && path.equals(view.getTag())) {
			view.setImageDrawable(result);
		}
	}
}
