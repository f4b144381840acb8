/*
 * Plain holder for one row of DownloadingAdapter's list: public view fields for checkbox, progress
 * bars, texts and thumbnail, plus a back-reference to the adapter.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

public class DownloadingViewHolder {
    public CheckBox checkBox;
    /**
     * Back-reference to the owning adapter, set only through the constructor.
     */
    final DownloadingAdapter manager;
    public ProgressBar progressBar;
    public TextView sizeText;
    public ProgressBar subProgressBar;
    public TextView statusText;
    public TextView subtitle;
    public TXImageView thumbView;
    public TextView title;

    public DownloadingViewHolder(DownloadingAdapter manager) {
        this.manager = manager;
    }
}
