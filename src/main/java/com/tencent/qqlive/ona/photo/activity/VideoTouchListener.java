package com.tencent.qqlive.ona.photo.activity;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.utils.ImageFileUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

/**
 * The buttons of the long-press dialog: save loads the shown photo and writes it to a new file,
 * cancel closes the dialog.
 */
class VideoTouchListener extends ImageLoadListenerAdapter implements View.OnClickListener {
	final VideoPhotoPreviewActivity activity;

	VideoTouchListener(VideoPhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save && activity.imagePaths != null && activity.currentIndex < activity.imagePaths.size()) {
			ImageCache.getInstance().loadImage(activity.imagePaths.get(activity.currentIndex), this);
		} else if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}

	@Override
	public void requestCompleted(ImageResult result) {
		String path = ImageFileUtils.createDoodleFilePath();
		if (!TextUtils.isEmpty(path)) {
			ImageFileUtils.saveBitmapToFile(result.bitmap, path, 100);
			ToastUtils.showToast(AppConfig.getConfigTips("photo_preview_save_success", R.string.photo_preview_save_success), 0);
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}
		} else {
			ToastUtils.showToast(AppConfig.getConfigTips("photo_preview_loading_pic", R.string.photo_preview_loading_pic), 0);
		}
	}

	@Override
	public void requestFailed(String url) {
		ToastUtils.showToast(AppConfig.getConfigTips("photo_preview_save_error", R.string.photo_preview_save_error), 0);
	}
}
