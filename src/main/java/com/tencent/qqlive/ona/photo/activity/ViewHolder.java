/*
 * Caches one grid cell's views as that cell's tag, and loadedImage keeps its drawable so getView
 * can reuse it when the URL is unchanged.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.URLDrawable;

class ViewHolder
{
  final PhotoSelectAdapter adapter;
  ImageView selectedColorView;
  ImageView thumb;
  TextView numberText;
  URLDrawable loadedImage;
  ImageView unselectIcon;

  ViewHolder(PhotoSelectAdapter adapter)
  {
    this.adapter = adapter;
  }
}
