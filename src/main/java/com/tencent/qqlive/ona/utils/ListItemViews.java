package com.tencent.qqlive.ona.utils;

import android.widget.TextView;

/** The text views of a poster list item with the texts TextLayoutHelper lays out in them. */
public class ListItemViews {
	public TextView mTitle;
	public TextView mSubTitle1;
	public TextView mSubTitle2;
	public TextView mTagTitle;
	public TextView mPlayCountView;
	public String mTitleText;
	public String mSubTitle1Text;
	public String mSubTitle2Text;
	public String mTagText;
	public long mPlayCount;

	public ListItemViews(TextView title, TextView subTitle1, TextView subTitle2, TextView tagTitle, TextView playCountView,
			String titleText, String subTitle1Text, String subTitle2Text, String tagText, long playCount) {
		this.mTitle = title;
		this.mSubTitle1 = subTitle1;
		this.mSubTitle2 = subTitle2;
		this.mTagTitle = tagTitle;
		this.mPlayCountView = playCountView;
		this.mTitleText = titleText;
		this.mSubTitle1Text = subTitle1Text;
		this.mSubTitle2Text = subTitle2Text;
		this.mTagText = tagText;
		this.mPlayCount = playCount;
	}
}
