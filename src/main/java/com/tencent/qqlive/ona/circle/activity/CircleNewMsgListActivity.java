package com.tencent.qqlive.ona.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qqlive.ona.circle.ViewConfig;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

/**
 * 圈子-消息墙列表
 *
 */
@ViewConfig(layoutId = R.string.circle_new_msg, flags = 1)
public class CircleNewMsgListActivity extends CircleMsgListBaseActivity {

	/**
	 * If actionUrl names a different target, this calls super.onCreate, shows a toast and
	 * finishes. A missing or empty target still opens the list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	     boolean isMessageWall = false;
	     Intent intent = this.getIntent();
	     if (intent != null) {
	    	 String target = intent.getStringExtra("actionUrl");
	    	 String at = ActionManager.getActionTarget(target);
	    	 if (!TextUtils.isEmpty(at) && !at.equals("CircleNewMsgListActivity")) {
	    		 isMessageWall = true;
			 }
	     }
	     if (isMessageWall) {
	    	 super.onCreate(savedInstanceState);
	    	ToastUtils.showToast("传入参数错误", Toast.LENGTH_LONG);
	    	 this.finish();
		 } else {
	    	 super.onCreate(savedInstanceState);
		 }
	}
}
