/*
 * Starts saving the photo at the preview's currentPosition by loading its path through ImageCache,
 * and the activity's galleryListener receives the result.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

import com.tencent.qqlive.ona.image.ImageCache;

class SaveClickListener
  implements View.OnClickListener
{
  final PreviewLongClickListener owner;

  SaveClickListener(PreviewLongClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View view)
  {
    String path = this.owner.activity.photoPaths.get(this.owner.activity.currentPosition);
    ImageCache.getInstance().loadImage(path, this.owner.activity.galleryListener);
  }
}
