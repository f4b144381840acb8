package com.tencent.qqlive.ona.utils;

import android.widget.TextView;

/**
 * The text views of a poster list item and the texts TextLayoutHelper fits into them.
 */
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

	public ListItemViews(TextView title, TextView subTitle1, TextView subTitle2, TextView tagTitle,
			TextView playCountView, String titleText, String subTitle1Text, String subTitle2Text,
			String tagText, long playCount) {
		mTitle = title;
		mSubTitle1 = subTitle1;
		mSubTitle2 = subTitle2;
		mTagTitle = tagTitle;
		mPlayCountView = playCountView;
		mTitleText = titleText;
		mSubTitle1Text = subTitle1Text;
		mSubTitle2Text = subTitle2Text;
		mTagText = tagText;
		mPlayCount = playCount;
	}
}
