package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

import com.tencent.qqlive.ona.photo.widget.AdapterView;
import com.tencent.qqlive.ona.photo.widget.OnItemClickListener;

/**
 * A tap on a photo closes the preview.
 */
class VideoPreviewGalleryListener implements OnItemClickListener {
	final VideoPhotoPreviewActivity activity;

	VideoPreviewGalleryListener(VideoPhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.finish();
	}
}
