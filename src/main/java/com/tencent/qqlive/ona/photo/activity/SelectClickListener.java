/*
 * Tapping a cell's unselect icon toggles the photo at the position captured when getView bound
 * that cell.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

class SelectClickListener
  implements View.OnClickListener
{
  final PhotoSelectAdapter adapter;
  final int position;

  SelectClickListener(PhotoSelectAdapter adapter, int position)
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
