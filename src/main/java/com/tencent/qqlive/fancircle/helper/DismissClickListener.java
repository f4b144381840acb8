package com.tencent.qqlive.fancircle.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Click handler that removes a tip view from its parent, which must be a ViewGroup, then clears a
 * first-time flag by type. Types 1 and 2 both clear the two first-join flags and call
 * PictureUtil.addBadgeView with 4. Type 3 clears first-enter-square and type 4 clears
 * first-write-theme. Any other type only removes the view.
 */
final class DismissClickListener implements View.OnClickListener {
	
	final View parentView;
	final View tipView;
	final int type;
	final Context context;

	DismissClickListener(View parentView, View tipView, int type, Context context) {
		this.parentView = parentView;
		this.tipView = tipView;
		this.type = type;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		((ViewGroup)parentView).removeView(tipView);
		// 类型为1或者2都是第一次点击进入粉丝圈
		switch(type){
		case 1:
			FanCircleSpConfig.setFirstJoinFromVideoDetail(false);
			FanCircleSpConfig.setFirstJoinFromSquare(false);
			PictureUtil.addBadgeView(context, parentView, 4);
			break;
		case 2:
			FanCircleSpConfig.setFirstJoinFromVideoDetail(false);
			FanCircleSpConfig.setFirstJoinFromSquare(false);
			PictureUtil.addBadgeView(context, parentView, 4);
			break;
		case 3:
			FanCircleSpConfig.setFirstEnterSquare(false);
			break;
		case 4:
			FanCircleSpConfig.setFirstWriteTheme(false);
			break;
			}

	}
}
