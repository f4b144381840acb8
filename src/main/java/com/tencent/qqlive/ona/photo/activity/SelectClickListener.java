package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

/**
 * Attached to a cell's unselect icon. It toggles selection for the position captured at bind time.
 */
class SelectClickListener
  implements View.OnClickListener
{
  final PhotoSelectAdapter adapter;
  final int position;

  SelectClickListener(PhotoSelectAdapter paramPhotoSelectAdapter, int paramInt)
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
