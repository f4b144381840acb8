package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

import com.tencent.qqlive.ona.photo.widget.AdapterView;
import com.tencent.qqlive.ona.photo.widget.OnItemSelectedListener;

/**
 * Keeps currentIndex on the shown photo and the "current/total" counter in step.
 */
class VideoSelectListener implements OnItemSelectedListener {
	final VideoPhotoPreviewActivity activity;

	VideoSelectListener(VideoPhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.currentIndex = position;
		activity.photoNumView.setTextWithFade(activity.getPositionText());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
