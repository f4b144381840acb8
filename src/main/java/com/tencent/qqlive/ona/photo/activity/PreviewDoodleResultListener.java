/*
 * Handles the result of editing a preview photo in the doodle editor. On a save, the edited file
 * takes the original's place in photoPaths and joins the selection when there is room. Both a save
 * and an error return the current selection through returnPhotosTo, while a cancel does nothing.
 */
package com.tencent.qqlive.ona.photo.activity;

import com.tencent.qqlive.doodle.ui.DoodleResultCallback;
import com.tencent.qqlive.doodle.ui.StartDoodleManager;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;

class PreviewDoodleResultListener
  implements DoodleResultCallback
{
  final PhotoPreviewActivity activity;

  PreviewDoodleResultListener(PhotoPreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancelled(int code)
  {
  }

  @Override
  public void onError(int code)
  {
    this.activity.backPhotoListButton.setClickable(false);
    this.activity.returnPhotosTo(this.activity, this.activity.selectedPaths, this.activity.previewInfos);
  }

  @Override
  public void onSaved(String path, int index, StartDoodleManager.ReportInfo reportInfo)
  {
    SingleScreenShotInfo shotInfo = new SingleScreenShotInfo(path, ImageFrom.DOODLE);
    shotInfo.setReportInfo(reportInfo);
    // The original path is kept as the cover URL and the edited path takes its slot, so the edited
    // path is what the selection code below adds.
    String originalPath = this.activity.photoPaths.remove(index);
    shotInfo.setCoverUrl(originalPath);
    this.activity.photoPaths.add(index, path);
    this.activity.previewInfos.add(shotInfo);
    // When the selection is full, or maxSelectCount is 0 or less, nothing is added;
    // an already selected photo still has its path replaced.
    if (((this.activity.maxSelectCount > 0) && (this.activity.selectedIndexes.size() < this.activity.maxSelectCount)) || this.activity.selectedIndexes.contains(Integer.valueOf(index)))
    {
      this.activity.selectedCheckBox.setChecked(true);
      if (!this.activity.selectedIndexes.contains(Integer.valueOf(index)))
      {
        this.activity.selectedIndexes.add(Integer.valueOf(index));
        this.activity.selectedPaths.add(path);
        this.activity.updateSelectCount();
      }
      else
      {
        // replace the old path of the edited photo in the selection
        int selectedIndex = this.activity.selectedPaths.indexOf(originalPath);
        if (selectedIndex >= 0)
          this.activity.selectedPaths.set(selectedIndex, path);
      }
    }
    this.activity.backPhotoListButton.setClickable(false);
    this.activity.returnPhotosTo(this.activity, this.activity.selectedPaths, this.activity.previewInfos);
    this.activity.galleryAdapter.notifyDataSetChanged();
  }
}
