package com.cyrivel.wallpapers.gold;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager; currentPhotoView is the photo of the page in front, cleared when another
 * page is selected.
 */
public class PhotoViewPager extends ViewPager {
	View currentPhotoView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
