/*
 * Receives the image loaded for saving and writes the bitmap at quality 100 to a new file path
 * from ImageFileUtils.createDoodleFilePath, then shows a success tip and dismisses the save
 * dialog. An empty file path or a failed load shows a tip and leaves the dialog open. Tip texts
 * come from AppConfig.getConfigTips by key together with a string resource.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.text.TextUtils;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.utils.ImageFileUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class SavePhotoCallback extends ImageLoadListenerAdapter
{
  final PhotoPreviewActivity activity;

  SavePhotoCallback(PhotoPreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void requestCompleted(ImageResult result)
  {
    String filePath = ImageFileUtils.createDoodleFilePath();
    if (!TextUtils.isEmpty(filePath))
    {
      ImageFileUtils.saveBitmapToFile(result.bitmap, filePath, 100);
      ToastUtils.showToast(AppConfig.getConfigTips("photo_preview_save_success", R.string.photo_preview_save_success), 0);
      if (this.activity.dialog != null)
        this.activity.dialog.dismiss();
    }
    else
    {
      ToastUtils.showToast(AppConfig.getConfigTips("photo_preview_loading_pic", R.string.photo_preview_loading_pic), 0);
    }
  }

  @Override
  public void requestFailed(String message)
  {
    ToastUtils.showToast(AppConfig.getConfigTips("photo_preview_save_error", R.string.photo_preview_save_error), 0);
  }
}
