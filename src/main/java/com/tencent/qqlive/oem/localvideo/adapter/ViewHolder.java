/*
 * Caches one list row's title, thumbnail and checkbox views; VideoListAdapter.getView stores it as
 * the row's tag and reads it back on reuse and on click.
 */
package com.tencent.qqlive.oem.localvideo.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

/**
 * 数据条目对应的holder
 *
 */
public class ViewHolder {
    TextView titleView;
    TXImageView thumbnail;
    CheckBox checkBox;

    final VideoListAdapter owner;

    public ViewHolder(VideoListAdapter adapter) {
        owner = adapter;
    }
}
