package com.tencent.qqlive.ona.photo.activity;

import com.tencent.qqlive.doodle.ui.DoodleResultCallback;
import com.tencent.qqlive.doodle.ui.StartDoodleManager;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;

/**
 * Applies the doodle editor's result to the preview screen, then returns the selection.
 */
class DoodleResultListener2
  implements DoodleResultCallback
{
  final PhotoPreviewActivity activity;

  DoodleResultListener2(PhotoPreviewActivity paramPhotoPreviewActivity)
  {
    this.activity = paramPhotoPreviewActivity;
  }

  @Override
  public void onCancelled(int paramInt)
  {
  }

  @Override
  public void onError(int paramInt)
  {
    // On error the back button is disabled and the current, unchanged selection is returned.
    this.activity.backPhotoListButton.setClickable(false);
    this.activity.returnPhotosTo(this.activity, this.activity.selectedPaths, this.activity.previewInfos);
  }

  @Override
  public void onSaved(String paramString, int paramInt, StartDoodleManager.ReportInfo paramReportInfo)
  {
    SingleScreenShotInfo localSingleScreenShotInfo = new SingleScreenShotInfo(paramString, ImageFrom.DOODLE);
    localSingleScreenShotInfo.setReportInfo(paramReportInfo);
    // The edited file replaces the original at the same index. The original path becomes the cover
    // URL.
    String str = (String)this.activity.photoPaths.remove(paramInt);
    localSingleScreenShotInfo.setCoverUrl(str);
    this.activity.photoPaths.add(paramInt, paramString);
    this.activity.previewInfos.add(localSingleScreenShotInfo);
    // When the selection is full, or maxSelectCount is 0 or less, nothing is added;
    // an already selected photo still has its path replaced.
    if (((this.activity.maxSelectCount > 0) && (this.activity.selectedIndexes.size() < this.activity.maxSelectCount)) || this.activity.selectedIndexes.contains(Integer.valueOf(paramInt)))
    {
      this.activity.selectedCheckBox.setChecked(true);
      if (!this.activity.selectedIndexes.contains(Integer.valueOf(paramInt)))
      {
        this.activity.selectedIndexes.add(Integer.valueOf(paramInt));
        this.activity.selectedPaths.add(paramString);
        this.activity.updateSelectCount();
      }
      else
      {
        // replace the old path of the edited photo in the selection
        int i = this.activity.selectedPaths.indexOf(str);
        if (i >= 0)
          this.activity.selectedPaths.set(i, paramString);
      }
    }
    this.activity.backPhotoListButton.setClickable(false);
    this.activity.returnPhotosTo(this.activity, this.activity.selectedPaths, this.activity.previewInfos);
    this.activity.galleryAdapter.notifyDataSetChanged();
  }
}
