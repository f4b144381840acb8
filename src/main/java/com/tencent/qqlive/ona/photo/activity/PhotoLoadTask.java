/*
 * Loads an album's photos off the UI thread and binds them to PhotoListActivity's grid.
 * onPreExecute sets the empty view and shows the progress dialog. doInBackground queries the
 * photos and marks each one's selection state. onPostExecute hands the list to applyPhotos, which
 * fills the adapter and, once for each time isCheckable is set, scrolls to a restored position.
 * State is shared through the activity's fields and the static PhotoSession selection maps.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.os.AsyncTask;
import android.os.Build;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.photo.model.PhotoItem;
import com.tencent.qqlive.ona.photo.util.PhotoSession;
import com.tencent.tvoem.R;

import java.util.LinkedHashMap;
import java.util.List;

class PhotoLoadTask extends AsyncTask<Object, Integer, List<PhotoItem>>
{
  final PhotoListActivity activity;

  PhotoLoadTask(PhotoListActivity activity)
  {
    this.activity = activity;
  }

  protected void applyPhotos(List<PhotoItem> photos)
  {
    int selection = 0;
    this.activity.dismissProgressDialog();
    this.activity.photoAdapter.setPhotos(photos);
    // isCheckable is cleared at once, so the scroll restore runs only on the first load after the
    // flag was set.
    if (this.activity.isCheckable)
    {
      this.activity.isCheckable = false;
      // A saved lastVisiblePosition takes priority and is consumed, reset to -1, in the else
      // branch; -1 means none was saved.
      int position = PhotoListActivity.lastVisiblePosition;
      findPosition:
      {
        if (position == -1)
        {
          int storedPosition;
          // selections is a LinkedHashMap in insertion order, so its last entry is the most recent
          // selection in this album, and its value is the grid's first visible position at that
          // moment. For example, {a: 12, b: 30} gives 30.
          LinkedHashMap<String, Integer> selections = PhotoSession.albumSelections.get(this.activity.albumId);
          if ((selections != null) && (selections.size() > 0))
            storedPosition = ((Integer)selections.get(selections.keySet().toArray()[(-1 + selections.size())])).intValue();
          else
            storedPosition = position;
          if ((storedPosition == -1) && (this.activity.isRecordLastAlbum) && (photos != null))
          {
            // fall back to the first photo carrying the last-sent mark
            position = 0;
            for (PhotoItem photo : photos)
            {
              // Leaving the labelled block here skips the assignment below, so position stays at
              // this photo's index.
              if (photo.state == 3)
                break findPosition;
              position++;
            }
          }
          // This is reached when no photo carries the mark or the fallback does not apply. Then position
          // becomes storedPosition, and -1 scrolls to the top.
          position = storedPosition;
        }
        else
        {
          PhotoListActivity.lastVisiblePosition = -1;
        }
      }
      // The position is clamped to the grid. For example, position = 40 with 25 photos gives 24, and a
      // negative position or an empty grid gives 0.
      int count = this.activity.photoAdapter.getCount();
      if (count != 0)
      {
        if (position > count - 1)
          selection = count - 1;
        else if (position >= 0)
          selection = position;
      }
      if ((this.activity.isNeedScrollToOldPosition) && (Build.VERSION.SDK_INT != 16))
        this.activity.gridView.setSelection(selection);
    }
    this.activity.photoAdapter.notifyDataSetChanged();
    this.activity.updateCompleteButton();
  }

  protected List<PhotoItem> loadPhotos(Object[] params)
  {
    try
    {
      Thread.sleep(100L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    List<PhotoItem> photos = PhotoQuery.queryPhotos(this.activity, this.activity.albumId, this.activity.albumName, this.activity.isContainGif);
    if (photos == null)
      return null;
    this.activity.getSharedPreferences("PhotoConst.PHOTO_NUMBER", 0);
    if (!CollectionUtils.isEmpty(this.activity.selectedPaths))
    {
      // selectedPositions maps each selected path to its 1-based order; for example, the second
      // path gets 2.
      int pathCount = this.activity.selectedPaths.size();
      for (int i = 0; i < pathCount; i++)
        this.activity.selectedPositions.put(this.activity.selectedPaths.get(i), Integer.valueOf(i + 1));
    }
    int photoCount = photos.size();
    for (int index = 0; index < photoCount; index++)
    {
      PhotoItem photo = photos.get(index);
      // Selected paths get state 1 and all others get 2, but state 3, the last-sent mark, is kept;
      // photos with a null path are left unchanged.
      if (photo.path != null)
        if ((this.activity.selectedPaths != null) && (this.activity.selectedPaths.contains(photo.path)))
          photo.state = 1;
        else if (photo.state != 3)
          photo.state = 2;
    }
    return photos;
  }

  @Override
  protected List<PhotoItem> doInBackground(Object... params)
  {
    return loadPhotos(params);
  }

  @Override
  protected void onPostExecute(List<PhotoItem> photos)
  {
    applyPhotos(photos);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    this.activity.gridView.setEmptyView(this.activity.findViewById(R.id.empty_view));
    this.activity.showProgressDialog();
  }
}
