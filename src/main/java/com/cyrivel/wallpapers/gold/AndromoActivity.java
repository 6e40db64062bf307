package com.cyrivel.wallpapers.gold;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. initActivity applies the theme, sets the layout and the title, and
 * closes the screen when its check fails.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Answers the checks and prompts that a screen names by key. The app has no prompts; "none"
	 * names no check, and a check under any other key fails.
	 */
	public static class ActivityHelper {
		public final boolean shouldShow(Activity activity, String key) {
			return false;
		}

		public final boolean check(Activity activity, String key) {
			return "none".equals(key);
		}
	}

	protected void initActivity() {
		setTheme(getThemeStyle());
		setContentLayout();
		setTitle(getActivityTitle());
		if (!runActivityCheck()) {
			finish();
			return;
		}
		if (isAdEnabled()) {
			loadAds();
		}
	}

	protected abstract void setContentLayout();

	protected int getThemeStyle() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected abstract String getActivityTitle();

	protected boolean isAdEnabled() {
		return true;
	}

	public void loadAds() {
		refreshAds();
	}

	public void refreshAds() {
	}

	public String[] getClassNames() {
		return new String[0];
	}

	public String[] getActivityClasses() {
		return getClassNames();
	}

	protected String getSectionName() {
		return getActivityTitle();
	}

	protected String getActivityType() {
		return getSectionName();
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean shouldShowDialog() {
		return false;
	}

	protected boolean runActivityCheck() {
		return true;
	}
}
