package com.tencent.qqlive.ona.photo.activity;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PhotoListActivity activity;

  PhotoItemClickListener(PhotoListActivity paramPhotoListActivity)
  {
    this.activity = paramPhotoListActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Opens preview with the adapter's list of all loaded paths and the tapped position.
    this.activity.openPreview(((PhotoSelectAdapter)paramAdapterView.getAdapter()).selectedPaths, paramInt);
  }
}
