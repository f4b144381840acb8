/*
 * Shows a small tips dialog with one acknowledge button wired to WarnerTipsCloseListener. A touch
 * that reaches the activity and a back press both finish it with RESULT_OK and open_vip_result 0,
 * so the caller gets the same result either way.
 */
package com.tencent.qqlive.ona.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

public class WarnerTipsActivity extends Activity {
	private LinearLayout layout;
	private TextView knowButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout_warner_tips);
		layout = (LinearLayout)findViewById(R.id.warner_tips_layout);
		knowButton = (TextView)findViewById(R.id.iKnow);
		knowButton.setOnClickListener(new WarnerTipsCloseListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The intent only carries the result back; the VideoDetailActivity named in it is not
		// started here.
		Intent intent = new Intent(this, VideoDetailActivity.class);
		intent.putExtra("open_vip_result", 0);
		setResult(RESULT_OK, intent);
		finish();
		AppLog.info("WarnerTipsActivity", "open_vip_result onTouchEvent");
		
		return true;
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, VideoDetailActivity.class);
		intent.putExtra("open_vip_result", 0);
		setResult(RESULT_OK, intent);
		finish();
		AppLog.info("WarnerTipsActivity", "open_vip_result onBackPressed");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
