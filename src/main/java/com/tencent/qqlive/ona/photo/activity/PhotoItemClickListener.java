/*
 * Opens the preview at the tapped grid position and passes the adapter's selectedPaths, which
 * setPhotos fills with the path of every loaded photo in grid order.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PhotoListActivity activity;

  PhotoItemClickListener(PhotoListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.openPreview(((PhotoSelectAdapter)parent.getAdapter()).selectedPaths, position);
  }
}
