package com.cyrivel.wallpapers.gold;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption below it. The photo takes the
 * activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	private PhotoStore photoStore;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsVisible, PhotoStore photoStore) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionsVisible", captionsVisible);
		fragment.setArguments(args);
		fragment.photoStore = photoStore;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString("title"));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString("caption"));
		captionPanel = view.findViewById(R.id.caption_panel);
		setCaptionsVisible(args.getBoolean("captionsVisible"), false);

		// A page that the pager restores after the screen is recreated was handed no store.
		if (photoStore == null) {
			photoStore = PhotoStore.getInstance(getActivity());
		}
		String path = args.getString("path");
		ImageView photo = view.findViewById(R.id.photo);
		photo.setTag(path);
		BitmapDrawable result = photoStore.getBitmap(path, new ThumbnailLoadTask(photo, path));
		if (result != null) {
			photo.setImageDrawable(result);
			photo.setTag(null);
		}
		getActivity().registerForContextMenu(photo);
		return view;
	}

	/**
	 * Kept in the arguments, so a page whose view is made later, or restored, shows the same.
	 */
	public void setCaptionsVisible(boolean visible, boolean animate) {
		getArguments().putBoolean("captionsVisible", visible);
		if (captionPanel != null) {
			captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
			if (animate) {
				captionPanel.startAnimation(AnimationUtils.loadAnimation(captionPanel.getContext(),
						visible ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
		}
	}
}
