/*
 * Intro screen for casting. The open button's text and the report sent depend on whether the
 * search model already has devices. Open goes to the device list and skip closes the screen.
 */
package com.tencent.qqlive.dlna;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tvoem.R;

public class DlnaGuideActivity extends Activity {  
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dlna_guide);
		TextView openTV = (TextView) findViewById(R.id.open_tv);
		
		boolean hasDevice = DlnaDeviceSearchModel.getInstance().hasDevices();
		if(hasDevice){//有设备 显示 立即投屏
			openTV.setText(R.string.project_now);
		}else{
			openTV.setText(R.string.learn_more_dlna);
		}
		
		RelativeLayout openLayout = (RelativeLayout) findViewById(R.id.layout_open);
		openLayout.setOnClickListener(new GuideOpenClickListener(this, hasDevice));
		
		RelativeLayout skipLayout = (RelativeLayout) findViewById(R.id.layout_skip);
		skipLayout.setOnClickListener(new GuideSkipClickListener(this));
	}

	/**
	 * Empty on purpose, so the back key does nothing and the user leaves through open or skip.
	 */
	@Override
	public void onBackPressed() {
	}
	
	
}
