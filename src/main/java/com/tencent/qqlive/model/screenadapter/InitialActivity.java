/*
 * Measures the screen in portrait: it shows an OrientationSizeView with no title bar, and once
 * that view stores the portrait width and height here, returnSizeAndFinish hands both back to the
 * caller as the result and closes.
 */
package com.tencent.qqlive.model.screenadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * 根据手机方向判断设备的长宽
 *
 */
public class InitialActivity extends Activity {
	boolean orientationLocked = false;
	int portraitWidth = 0;
	int portraitHeight = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new OrientationSizeView(this, this));
	}

	final void returnSizeAndFinish() {
		Intent data = new Intent();
		data.putExtra("width_port", portraitWidth);
		data.putExtra("height_port", portraitHeight);
		setResult(RESULT_OK, data);
		finish();
	}
}
