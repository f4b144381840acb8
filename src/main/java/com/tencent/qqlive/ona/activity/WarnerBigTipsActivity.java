/*
 * Shows a large tips dialog whose text comes from the warner_ad_skip_tips config entry, with a
 * string resource as fallback, plus an acknowledge button and an underlined feedback link. A touch
 * outside the buttons and a back press both close it with RESULT_OK and open_vip_result 0 for the
 * calling activity. The buttons' own actions are set in their listener classes.
 */
package com.tencent.qqlive.ona.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

public class WarnerBigTipsActivity extends Activity {

	private LinearLayout layout;
	private TextView tipsText;
	private TextView knowButton;
	private TextView feedbackText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout_warner_big_tips);
		
		layout = (LinearLayout)findViewById(R.id.warner_big_tips_layout);
		tipsText = (TextView)findViewById(R.id.txt_tips);
		String text = AppConfig.getConfig("warner_ad_skip_tips", getResources().getString(R.string.warm_big_tips_content));
		tipsText.setText(text);
		knowButton = (TextView)findViewById(R.id.iKnow);
		knowButton.setOnClickListener(new WarnerBigTipsCloseListener(this));
		feedbackText = (TextView)findViewById(R.id.feedback);
		feedbackText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The feedback label text is set in code here, which overrides whatever the layout gives.
		feedbackText.setText("意见反馈");
		feedbackText.setOnClickListener(new WarnerBigTipsFeedbackListener(this));
	}

	/**
	 * Any touch that no child view consumes reaches this method and closes the dialog; returning
	 * true consumes the event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Intent intent = new Intent(this, VideoDetailActivity.class);
		intent.putExtra("open_vip_result", 0);
		setResult(RESULT_OK, intent);
		finish();
		AppLog.info("WarnerBigTipsActivity", "open_vip_result onTouchEvent");
		
		return true;
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, VideoDetailActivity.class);
		intent.putExtra("open_vip_result", 0);
		setResult(RESULT_OK, intent);
		finish();
		AppLog.info("WarnerBigTipsActivity", "open_vip_result onBackPressed");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
