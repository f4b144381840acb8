/*
 * Handles a tap on one row of the environment dialog. It records the row's index as
 * hollywoodEnvType, passes it to PageLauncher.setHollywoodEnv, updates the label with that
 * environment's name, and closes the dialog. EnvironmentAdapter then highlights this row the next
 * time it builds its views.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.tvoem.R;

/**
 * 环境选择前往按钮的监听器
 */
class HollywoodChoiceClickListener implements View.OnClickListener{
	EnvironmentAdapter adapter;
	int index;
	
	HollywoodChoiceClickListener(EnvironmentAdapter adapter,int i){
		this.adapter = adapter;
		this.index = i;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.hollywoodEnvType = index;
		PageLauncher.setHollywoodEnv(adapter.activity.hollywoodEnvType);
		
		adapter.activity.hollywoodSwitchText.setText(adapter.activity.getString(R.string.hollywood_environment_choice, adapter.activity.getHollywoodEnvName(adapter.activity.hollywoodEnvType)));
		adapter.activity.hollywoodEnvDialog.dismiss();
		
	}
	

}
