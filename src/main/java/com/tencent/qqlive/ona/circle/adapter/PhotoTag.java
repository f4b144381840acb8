/*
 * Tag that pairs a screenshot with its row's selection badge; it is set on both the photo and the
 * badge so a click can tell which one was hit.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.widget.TextView;

import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;

public class PhotoTag {

	final CirclePhotoListAdapter owner;
	
	public PhotoTag(CirclePhotoListAdapter owner,SingleScreenShotInfo info, TextView selectFlag) {
		super();
		this.owner = owner;
		this.info = info;
		this.selectFlag = selectFlag;
	}
	public SingleScreenShotInfo info;
	public TextView selectFlag;
	
	
}
