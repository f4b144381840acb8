/*
 * Pairs a screenshot's info with its title view and owning SharePhotoAdapter, all three set by the
 * constructor.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.widget.TextView;

import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;

public class ScreenShotItemHolder
{
	final SharePhotoAdapter owner;
	public ScreenShotItemHolder(SharePhotoAdapter o, SingleScreenShotInfo s, TextView t){
		this.owner = o;
		this.info = s;
		this.title = t;
	}
	public SingleScreenShotInfo info;
	public TextView title;
}
