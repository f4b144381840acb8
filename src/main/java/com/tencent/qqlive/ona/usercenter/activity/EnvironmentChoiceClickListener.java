/*
 * Applies the server environment picked at its index. It stores the index as the activity's
 * serverEnvType and passes it to serverConfig.setServerSwitch. It then rewrites the switch label
 * with the name onChange returns for that index and dismisses the server environment dialog.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;

import com.tencent.tvoem.R;

/**
 * 各个环境选择前往按钮的监听器
 */
class EnvironmentChoiceClickListener implements View.OnClickListener{
	AboutItemAdapter holder;
	int index;
	
	EnvironmentChoiceClickListener(AboutItemAdapter holder,int i){
		this.holder = holder;
		this.index = i;
	}

	@Override
	public void onClick(View v) {
		holder.activity.serverEnvType = index;//用户手动切换到的serverEnvType
		holder.activity.serverConfig.setServerSwitch(holder.activity.serverEnvType);
		holder.activity.serverSwitchText.setText(holder
				.activity.getString(R.string.environment_choice,
						holder.activity.onChange(holder.activity.serverEnvType)));

		holder.activity.serverEnvDialog.dismiss();
	}
}
