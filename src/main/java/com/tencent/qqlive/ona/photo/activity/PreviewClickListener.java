package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

/**
 * Attached to a cell's order-number text. It toggles selection for its captured position, exactly
 * like SelectClickListener.
 */
class PreviewClickListener
  implements View.OnClickListener
{
  final PhotoSelectAdapter adapter;
  final int position;

  PreviewClickListener(PhotoSelectAdapter paramPhotoSelectAdapter, int paramInt)
  {
    this.adapter = paramPhotoSelectAdapter;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    this.adapter.toggleSelect(this.position);
  }
}
