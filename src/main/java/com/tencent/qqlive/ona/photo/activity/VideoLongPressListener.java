package com.tencent.qqlive.ona.photo.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.tencent.qqlive.ona.photo.widget.AdapterView;
import com.tencent.qqlive.ona.photo.widget.OnItemLongClickListener;
import com.tencent.tvoem.R;

/**
 * A long press on a photo opens the bottom save/cancel dialog, whose buttons go to touchListener.
 */
class VideoLongPressListener implements OnItemLongClickListener {
	final VideoPhotoPreviewActivity activity;
	final VideoTouchListener touchListener;

	VideoLongPressListener(VideoPhotoPreviewActivity activity, VideoTouchListener touchListener) {
		this.activity = activity;
		this.touchListener = touchListener;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentIndex = position;
		if (activity.dialog == null) {
			activity.dialog = new Dialog(activity, R.style.CustomDialogStyleWithFadeInFadeOutFromBottom);
			activity.dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_save_picture, null));
			activity.dialog.findViewById(R.id.save).setOnClickListener(touchListener);
			activity.dialog.findViewById(R.id.cancel).setOnClickListener(touchListener);
		}
		WindowManager.LayoutParams params = activity.dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		activity.dialog.getWindow().setAttributes(params);
		activity.dialog.setCanceledOnTouchOutside(true);
		activity.dialog.show();
		return true;
	}
}
