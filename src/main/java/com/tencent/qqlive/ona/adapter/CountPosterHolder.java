/*
 * Holds the text views and poster icon of one list row, cached in the row's tag.
 */
package com.tencent.qqlive.ona.adapter;

import android.widget.TextView;

import com.tencent.qqlive.ona.view.VideoPosterIconView;

class CountPosterHolder {
	TextView tag;
	TextView title;
	TextView subtitle;
	TextView thirdTitle;
	TextView viewCount;
	VideoPosterIconView posterIcon;
}
