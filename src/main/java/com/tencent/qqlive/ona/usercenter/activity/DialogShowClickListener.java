/*
 * Opens the Hollywood environment dialog when it exists and is not already showing, so repeated
 * clicks never call show on a visible dialog.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;

class DialogShowClickListener implements View.OnClickListener{
	SettingAboutActivity activity;
	
	DialogShowClickListener(SettingAboutActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.hollywoodEnvDialog!=null && activity.hollywoodEnvDialog.isShowing() == false){
			activity.hollywoodEnvDialog.show();
		}
	}

}
