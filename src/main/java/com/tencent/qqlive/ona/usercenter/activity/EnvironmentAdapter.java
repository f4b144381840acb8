/*
 * Feeds the environment choice dialog a fixed list of two rows, positions 0 and 1, whose labels
 * come from the activity's getHollywoodEnvName. Each row is a newly built TextView. The row whose
 * position equals the activity's hollywoodEnvType gets the orange_gray background, and each row
 * carries a HollywoodChoiceClickListener bound to its own position.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.tvoem.R;

/**
 * 环境选择切换弹窗的适配器
 */
class EnvironmentAdapter extends BaseAdapter{
	SettingAboutActivity activity;
	EnvironmentAdapter(SettingAboutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object getItem(int pos) {
		return getEnvironmentName(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		TextView tv = new TextView(activity);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		// Padding values are raw pixels, unlike the text size above, which is given in dip.
		tv.setPadding(30, 15, 15, 15);
		tv.setTextColor(Color.BLACK);
		tv.setText(getEnvironmentName(pos));
		if(activity.hollywoodEnvType == pos){
			tv.setBackgroundColor(activity.getResources().getColor(R.color.orange_gray));
		}else{
			tv.setBackgroundColor(Color.TRANSPARENT);
		}
		tv.setOnClickListener(new HollywoodChoiceClickListener(this, pos));

		return tv;
	}
	
	public String getEnvironmentName(int pos){
		return activity.getHollywoodEnvName(pos);
	}
}
