/*
 * Click listener that opens FanCircleListActivity from the activity's context. The clicked view is
 * not used.
 */
package com.tencent.qqlive.fancircle.activty;

import android.content.Intent;
import android.view.View;

/**
 * Description  : 点击打开粉丝圈列表的监听器
 * 
 */
class MyCircleListClickListener implements View.OnClickListener {
	final MyCircleListActivity activity;

	MyCircleListClickListener(MyCircleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, FanCircleListActivity.class);
		activity.context.startActivity(intent);
	}
}
