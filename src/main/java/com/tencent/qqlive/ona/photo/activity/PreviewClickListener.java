/*
 * Tapping a cell's selection number toggles the photo at the position captured when getView bound
 * that cell.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

class PreviewClickListener
  implements View.OnClickListener
{
  final PhotoSelectAdapter adapter;
  final int position;

  PreviewClickListener(PhotoSelectAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.toggleSelect(this.position);
  }
}
