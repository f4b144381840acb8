/*
 * Receives the loaded picture, scales it to fit the measured doodle view and hands it to the view,
 * then binds listeners and posts the first action. A failed load, or an exception during these
 * steps, becomes an error code.
 */
package com.tencent.qqlive.doodle.ui;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.utils.AppLog;

class MasterDoodleLoadCallback
  implements ImageLoadListener
{
  MasterDoodleLoadCallback(MasterDoodleActivity activity)
  {
    this.activity = activity;
  }
  final MasterDoodleActivity activity;

  @Override
  public void requestCancelled(String url) {
  }

  @Override
  public void requestCompleted(ImageResult result) {
    try {
      Point pictureSize = new Point();
      pictureSize.x = result.bitmap.getWidth();
      pictureSize.y = result.bitmap.getHeight();
      // Fit the picture inside the view while keeping its aspect ratio.
      if ((pictureSize.x != 0) && (pictureSize.y != 0)) {
        // Example: a 1080x1920 view and a 2000x1000 picture give factors 0.54 and 1.92. Width is
        // the tighter fit, so the picture becomes 1080x540.
        float factorX = (float) activity.screenSize.x / pictureSize.x;
        float factorY = (float) activity.screenSize.y / pictureSize.y;
        if (factorX < factorY) {
          pictureSize.y = (activity.screenSize.x * pictureSize.y / pictureSize.x);
          pictureSize.x = activity.screenSize.x;
        } else {
          pictureSize.x = (activity.screenSize.y * pictureSize.x / pictureSize.y);
          pictureSize.y = activity.screenSize.y;
        }
      }
      Bitmap picture = Bitmap.createScaledBitmap(result.bitmap, pictureSize.x, pictureSize.y, true);
      // copy with true returns a mutable ARGB_8888 bitmap, which the scaled bitmap may not be.
      picture = picture.copy(Bitmap.Config.ARGB_8888, true);
      activity.doodleView.setup(activity, picture, pictureSize, activity.screenSize);
      activity.bindListeners();
      // Posted, so the first mode opens only after this callback has returned.
      QQLiveApplication.postToMainThread(new MasterDoodleActionRunnable(this));
    } catch (RuntimeException e) {
      AppLog.logException("DoodleLog", e);

      activity.showError(0);
    } catch (OutOfMemoryError e) {
      AppLog.logException("DoodleLog", e);

      activity.showError(1);
    }
  }

  @Override
  public void requestFailed(String url) {
    // Code 3 makes MasterDoodleErrorRunnable report failure and close the editor.
    activity.showError(3);
  }
}
