package com.tencent.qqlive.ona.photo.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.UrlDrawable;

/**
 * Per-cell view cache. loadedImage lets getView skip reloading when the URL is unchanged.
 */
class ViewHolder
{
  final PhotoSelectAdapter adapter;
  ImageView selectedColorView;
  ImageView thumb;
  TextView numberText;
  UrlDrawable loadedImage;
  ImageView unselectIcon;

  ViewHolder(PhotoSelectAdapter paramPhotoSelectAdapter)
  {
    this.adapter = paramPhotoSelectAdapter;
  }
}
