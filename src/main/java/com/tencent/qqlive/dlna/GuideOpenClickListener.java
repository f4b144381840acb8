/*
 * Click handler for the guide's open button. It reports which choice was shown, opens the device
 * list with has_device and from_type 2, which the list reports as "guide", and closes the guide.
 */
package com.tencent.qqlive.dlna;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class GuideOpenClickListener implements View.OnClickListener{
	final DlnaGuideActivity activity;
	final boolean hasDevice;
	
	GuideOpenClickListener(DlnaGuideActivity activity, boolean hasDevice) {
		this.activity = activity;
		this.hasDevice = hasDevice;
	}

	@Override
	public void onClick(View arg0) {
		if(hasDevice){
			MTAReport.reportUserEvent("dlna_intro_click_cast");
		}else{
			MTAReport.reportUserEvent("dlna_intro_click_how");
		}
		
		Intent intent = new Intent();
		intent.putExtra("has_device", hasDevice);
		intent.putExtra("from_type", 2);
		intent.setClass(activity, DlnaDeviceListActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
