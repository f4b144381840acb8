/*
 * Draws a live-show countdown card from an ONALiveTrailerCountdown. SetData skips non-matching
 * input and the same object, and fillDataToView cancels any running timer before choosing a mode.
 * With uiType 0 it runs a CountDownTimer that writes zero-padded day, hour, minute and second
 * values into views held in two SparseArrays; otherwise it hides the countdown and prints the
 * start time as text. The style saved by setThemeStyle is read only during fillDataToView, so it
 * must be set before SetData to change colors.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONALiveTrailerCountdown;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ONALiveTrailerCountdownView extends RelativeLayout implements IONAView{
	
	/**
	 * Keys 0 to 3 map to the second, minute, hour and day containers; only the day container (key
	 * 3) is ever shown or hidden.
	 */
	SparseArray<View> mSparseViewArray = new SparseArray<View>(4);
	/**
	 * Same keys as mSparseViewArray, holding the digit TextViews that onTick and onFinish write
	 * into.
	 */
	SparseArray<TextView> mSparseTextViewArray = new SparseArray<TextView>(4);
	private Object structHolder;
	private TextView linearTipTitle;
	private TextView mTipTxt;
	private View countDownView;
	private UIStyle mStyle;
	private CountDownTimer mCountDownTimer;
	
	public ONALiveTrailerCountdownView(Context context) {
		super(context);
		init(context, null);
	}
	
	public ONALiveTrailerCountdownView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context,attrs);
	}

	private void init(Context context, AttributeSet attrs){
		View layout = LayoutInflater.from(context).inflate(R.layout.ona_layout_live_timer, this);
		// Horizontal padding comes from the theme attribute, with 26 passed as the default value.
		int padding = DisplayUtils.getStyledDimensionPixelSize( new int[] { R.attr.spacedp_13 }, 26);
		setPadding(padding, 0, padding, 0);
		
		linearTipTitle = (TextView) layout.findViewById(R.id.linear_tip_title);
		mTipTxt = (TextView) layout.findViewById(R.id.tip_txt);
		countDownView = layout.findViewById(R.id.count_down_layout);
		mSparseViewArray.put(0, layout.findViewById(R.id.timer_second));
		mSparseViewArray.put(1, layout.findViewById(R.id.timer_minute));
		mSparseViewArray.put(2, layout.findViewById(R.id.timer_hour));
		mSparseViewArray.put(3, layout.findViewById(R.id.timer_day));
		mSparseTextViewArray.put(0, (TextView)layout.findViewById(R.id.live_timer_second));
		mSparseTextViewArray.put(1, (TextView)layout.findViewById(R.id.live_timer_minute));
		mSparseTextViewArray.put(2, (TextView)layout.findViewById(R.id.live_timer_hour));
		mSparseTextViewArray.put(3, (TextView)layout.findViewById(R.id.live_timer_day));
	}

	@Override
	public void setOnActionListener(com.tencent.qqlive.ona.manager.ActionClickListener actionClickListener) {

	}

	@Override
	public void SetData(Object data) {
		if (data == null || !(data instanceof ONALiveTrailerCountdown)) {
			return;
		}
		// This is an identity check, so an equal but distinct object still redraws and restarts
		// the timer.
		if(data == structHolder) {
			return;
		}
		structHolder = data;
		fillDataToView((ONALiveTrailerCountdown)structHolder);
	}
	
	private void fillDataToView(ONALiveTrailerCountdown alc){
		AppLog.error("ONALiveTrailerCountdownView", "start:" + alc.startTime + ";server:" + alc.serverTime);
		// Cancelling first stops a timer left over from earlier data from overwriting the digits
		// of the new one.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		// A non-empty subThemeColor turns the whole card that color and makes the title white.
		if(mStyle != null && !TextUtils.isEmpty(mStyle.subThemeColor)){
			setBackgroundColor(Color.parseColor(mStyle.subThemeColor));
			linearTipTitle.setTextColor(Color.WHITE);
		} else {
			linearTipTitle.setTextColor(Color.BLACK);
		}
		
		// uiType 0 shows the running countdown, anything else shows the start time as text
		if (alc.uiType == 0) {
			mTipTxt.setVisibility(VISIBLE);
			countDownView.setVisibility(VISIBLE);
			if (!TextUtils.isEmpty(alc.title)) {
				mTipTxt.setText(alc.title);
			}
			// Both times are treated as seconds, and the gap is measured against serverTime rather
			// than the device clock; for example, start 1000 and server 910 give 90000 ms.
			long mill = (alc.startTime - alc.serverTime) * 1000L;
			if (mill > 0) {
				mCountDownTimer = new CountDownTimer(mill, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Each unit subtracts the whole larger units; 90061000 ms gives 1 day, 25
						// - 24 = 1 hour, 1501 - 1500 = 1 minute and 90061 - 90060 = 1 second.
						long day = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
						long hour = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(day);
						long minute = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
						long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
						// update UI
						TextView second_txt = mSparseTextViewArray.get(0);
						// The value is padded to two digits, so 5 shows as "05".
						second_txt.setText((second < 10 ? "0" : "") + second);
						
						TextView minute_txt = mSparseTextViewArray.get(1);
						minute_txt.setText((minute < 10 ? "0" : "") + minute);
						
						TextView hour_txt = mSparseTextViewArray.get(2);
						hour_txt.setText((hour < 10 ? "0" : "") + hour);
						
						TextView day_txt = mSparseTextViewArray.get(3);
						// The day field appears only while at least one full day remains.
						if (day > 0) {
							mSparseViewArray.get(3).setVisibility(VISIBLE);
							day_txt.setVisibility(VISIBLE);
							day_txt.setText((day < 10 ? "0" : "") + day);
						} else {
							mSparseViewArray.get(3).setVisibility(GONE);
						}
					}

					@Override
					public void onFinish() {
						// Only keys 0 to 2 are reset to "00"; the day field is hidden instead.
						for (int i= 0; i< 3; i++) {
							TextView tip_txt = mSparseTextViewArray.get(i);
							tip_txt.setText("00");
						}
						mSparseViewArray.get(3).setVisibility(GONE);
					}
				}.start();
			} else {
				// When the start time is not in the future, zeros show at once and no timer is
				// created.
				for (int i= 0; i< 3; i++) {
					TextView tip_txt = mSparseTextViewArray.get(i);
					tip_txt.setText("00");
				}
				mSparseViewArray.get(3).setVisibility(GONE);
			}
		} 
		else {
			// In this mode the countdown is hidden and the start time is shown in linearTipTitle,
			// after the title or the default label.
			mTipTxt.setVisibility(GONE);
			countDownView.setVisibility(GONE);
			StringBuilder sb = new StringBuilder();
			if (!TextUtils.isEmpty(alc.title)) {
				sb.append(alc.title);
			} else {
				sb.append(getResources().getString(R.string.live_begin_time));
			}
			// startTime is converted from seconds to milliseconds for formatting.
			sb.append(FormatUtils.formatDateWithClock(alc.startTime * 1000L));
			linearTipTitle.setText(sb);
		}
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public void setThemeStyle(UIStyle style) {
		mStyle = style;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setConfig(Map<String, String> config) {
		
	}

	@Override
	public boolean launchVideoPlayer(int positon, int screenMode, int enterSrc) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int screenMode, int xThreshold,
			int yThreshold) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int index) {
		return 0;
	}
	
}
