package com.tencent.qqlive.ona.photo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;

/**
 * The pages of the video photo preview: one per image path, with its thumbnail where given.
 */
class PhotoGalleryAdapter extends BaseAdapter {
	final VideoPhotoPreviewActivity activity;

	PhotoGalleryAdapter(VideoPhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.imagePaths == null ? 0 : activity.imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItemView view = convertView instanceof PhotoItemView ? (PhotoItemView) convertView : new PhotoItemView(activity);
		String url = CommonCircleHelper.addFilePrefix(activity.imagePaths.get(position));
		String thumb = CommonCircleHelper.addFilePrefix(CommonCircleHelper.getMatchingItem(position, activity.imagePaths, activity.thumbPaths));
		view.bind(url, thumb, activity.gallery.getWidth(), activity.gallery.getHeight());
		return view;
	}
}
