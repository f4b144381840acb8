package com.tencent.qqlive.ona.photo.activity;

import android.os.AsyncTask;
import android.os.Build;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.photo.model.PhotoItem;
import com.tencent.qqlive.ona.photo.util.PhotoSession;
import com.tencent.tvoem.R;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Loads the album's photos off the UI thread and marks each one selected or not. Then it fills the
 * grid and restores the scroll position.
 */
class PhotoLoadTask extends AsyncTask<Object, Integer, List<PhotoItem>>
{
  final PhotoListActivity activity;

  PhotoLoadTask(PhotoListActivity paramPhotoListActivity)
  {
    this.activity = paramPhotoListActivity;
  }

  protected void applyPhotos(List<PhotoItem> paramList)
  {
    int m = 0;
    this.activity.dismissProgressDialog();
    this.activity.photoAdapter.setPhotos(paramList);
    if (this.activity.isCheckable)
    {
      this.activity.isCheckable = false;
      int i = PhotoListActivity.lastVisiblePosition;
      findPosition:
      {
        // With no saved position, the grid scrolls to the first-visible position stored when this
        // album's latest photo was selected.
        if (i == -1)
        {
          int j;
          LinkedHashMap<String, Integer> localLinkedHashMap = (LinkedHashMap<String, Integer>)PhotoSession.albumSelections.get(this.activity.albumId);
          // The map keeps insertion order, so its last entry belongs to the most recent selection.
          if ((localLinkedHashMap != null) && (localLinkedHashMap.size() > 0))
            j = ((Integer)localLinkedHashMap.get(localLinkedHashMap.keySet().toArray()[(-1 + localLinkedHashMap.size())])).intValue();
          else
            j = i;
          if ((j == -1) && (this.activity.isRecordLastAlbum) && (paramList != null))
          {
            // fall back to the first photo carrying the last-sent mark
            i = 0;
            for (PhotoItem localPhotoItem : paramList)
            {
              if (localPhotoItem.state == 3)
                break findPosition;
              i++;
            }
          }
          // This is reached when no photo carries the mark or the fallback does not apply. Then i
          // becomes j, and -1 scrolls to the top.
          i = j;
        }
        else
        {
          PhotoListActivity.lastVisiblePosition = -1;
        }
      }
      // The position is clamped to the grid. For example, i = 40 with 25 photos gives 24, and a
      // negative i or an empty grid gives 0.
      int l = this.activity.photoAdapter.getCount();
      if (l != 0)
      {
        if (i > l - 1)
          m = l - 1;
        else if (i >= 0)
          m = i;
      }
      // On API level 16 the grid is never scrolled here.
      if ((this.activity.isNeedScrollToOldPosition) && (Build.VERSION.SDK_INT != 16))
        this.activity.gridView.setSelection(m);
    }
    this.activity.photoAdapter.notifyDataSetChanged();
    this.activity.updateCompleteButton();
  }

  protected List<PhotoItem> loadPhotos(Object[] paramArrayOfObject)
  {
    try
    {
      // Short pause before the query. An interrupt is only logged, and loading continues.
      Thread.sleep(100L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    List<PhotoItem> localList = PhotoQuery.queryPhotos(this.activity, this.activity.albumId, this.activity.albumName, this.activity.isContainGif);
    if (localList == null)
      return null;
    this.activity.getSharedPreferences("PhotoConst.PHOTO_NUMBER", 0);
    // Selected paths are numbered from 1 in selection order, so the third path maps to 3.
    if (!CollectionUtils.isEmpty(this.activity.selectedPaths))
    {
      int j = this.activity.selectedPaths.size();
      for (int i = 0; i < j; i++)
        this.activity.selectedPositions.put(this.activity.selectedPaths.get(i), Integer.valueOf(i + 1));
    }
    int k = localList.size();
    for (int m = 0; m < k; m++)
    {
      PhotoItem localPhotoItem = (PhotoItem)localList.get(m);
      // Photos with a null path keep whatever state they already had.
      if (localPhotoItem.path != null)
        if ((this.activity.selectedPaths != null) && (this.activity.selectedPaths.contains(localPhotoItem.path)))
          localPhotoItem.state = 1;
        else if (localPhotoItem.state != 3)
          localPhotoItem.state = 2;
    }
    return localList;
  }

  @Override
  protected List<PhotoItem> doInBackground(Object... paramArrayOfObject)
  {
    return loadPhotos(paramArrayOfObject);
  }

  @Override
  protected void onPostExecute(List<PhotoItem> paramList)
  {
    applyPhotos(paramList);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    this.activity.gridView.setEmptyView(this.activity.findViewById(R.id.empty_view));
    this.activity.showProgressDialog();
  }
}
