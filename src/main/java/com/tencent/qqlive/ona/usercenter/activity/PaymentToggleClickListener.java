/*
 * Flips the static AndroidPayHelper.isTestEnv flag on each click. It then rewrites statusText to
 * name the payment environment now in effect and the one the next click will switch to.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.model.pay.AndroidPayHelper;

class PaymentToggleClickListener implements View.OnClickListener{
	SettingAboutActivity activity;
	TextView statusText;// 用来提示用户切换后的环境
	
	PaymentToggleClickListener(SettingAboutActivity activity, TextView statusText){
		this.activity = activity;
		this.statusText = statusText;
	}
	
	@Override
	public void onClick(View v) {
		AndroidPayHelper.isTestEnv = ! AndroidPayHelper.isTestEnv;
		if(AndroidPayHelper.isTestEnv){
			statusText.setText("付费：沙箱，点切正式(勿退app)");
		}else{
			statusText.setText("付费：当前正式，点切沙箱(勿退app)");
		}
		
	}

}
