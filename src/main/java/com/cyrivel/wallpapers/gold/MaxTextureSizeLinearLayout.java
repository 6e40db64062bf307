/*
 * Layout that, on its first draw, reads the largest bitmap size a hardware-accelerated canvas
 * accepts and stores it in TextureLimits for other code to use.
 */
package com.cyrivel.wallpapers.gold;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default, and clearing this flag lets the first draw run.
		this.setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    this.setWillNotDraw(false);
	}    

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);   

	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
	    	TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
	    	TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
	    }
	    // Turns drawing off again after one pass, even when nothing was recorded.
	    this.setWillNotDraw(true);      
	}
}
