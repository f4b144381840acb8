package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

import com.tencent.qqlive.ona.image.ImageCache;

class SaveClickListener
  implements View.OnClickListener
{
  final PreviewLongClickListener owner;

  SaveClickListener(PreviewLongClickListener paramPreviewLongClickListener)
  {
    this.owner = paramPreviewLongClickListener;
  }

  @Override
  public void onClick(View paramView)
  {
    // Loads the image at the current position, and galleryListener receives the result.
    String str = (String)this.owner.activity.photoPaths.get(this.owner.activity.currentPosition);
    ImageCache.getInstance().loadImage(str, this.owner.activity.galleryListener);
  }
}
