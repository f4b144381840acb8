/*
 * Holds the views of one list row and the position it was last bound to. Fields for the other row
 * kind stay null, which getView uses to spot a recycled row of the wrong kind.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

/**
 * 缓存对象
 *
 */
public class ViewHolder {
    final SelectableDownloadAdapter adapter;

    /**构造函数
     * @param adapter 所属适配器
     */
    public ViewHolder(SelectableDownloadAdapter adapter) {
        this.adapter = adapter;
    }
	RelativeLayout coverDirectory;
	TXImageView coverImage;
	TXImageView singleVideoImage;
	ProgressBar downloadingProgress;
	TextView videoTitle;
	TextView videoCount;
	TextView videoSize;
	TextView downloadingTitle;
	TextView downloadingSubtitle;
	TextView downloadingCount;
	TextView downloadingSpeed;
	TextView copyright;
	CheckBox choiceBox;
	int position;
}
