/*
 * A test screen that shows a layout and, on a click of its text view, runs a
 * DialogShowClickListener built around a DialogTestClickListener for this activity.
 */
package com.tencent.qqlive.ona.dialog;

import android.os.Bundle;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.tvoem.R;

public class DialoaTestActivity extends CommonActivity {

	String imageUrl = "http://www.sinaimg.cn/dy/slidenews/4_img/2015_33/704_1709449_904585.jpg";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_test_layout);
		DialogTestClickListener clickListener = new DialogTestClickListener(this);
		findViewById(R.id.text).setOnClickListener(new DialogShowClickListener(this, clickListener));
	}
	
}
