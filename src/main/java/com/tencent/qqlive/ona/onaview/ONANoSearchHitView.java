/*
 * Shows the no-search-results message as two text lines taken from an ONANoSearchHit, falling back
 * to built-in string resources for any empty part. SetData ignores data of other types and rebinds
 * only when a different object is passed. The other interface methods do nothing or return null, 0
 * or false.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONANoSearchHit;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONANoSearchHitView extends LinearLayout implements IONAView{
    /**
     * The last bound object, compared by reference so that repeated SetData calls with the same
     * item skip the refill.
     */
    private Object structHolder;
	private TextView tipsView0;
	private TextView tipsView1;

	public ONANoSearchHitView(Context context) {
		super(context);
		init(context,null);
	}
	
	public ONANoSearchHitView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context,attrs);
	}

	private void init(Context context,AttributeSet attrs){
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ona_search_no_data_view, this);

		tipsView0 = (TextView) view.findViewById(R.id.first_tips);
		tipsView1 = (TextView) view.findViewById(R.id.second_tips);
	}
	
	@Override
	public void setThemeStyle(UIStyle style) {
	}
	
	@Override
	public void setOnActionListener(ActionClickListener listener) {
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public void SetData(Object data) {
		if (data == null || !(data instanceof ONANoSearchHit))
			return;
		if(data != structHolder){
			structHolder = data;
			fillDataToView((ONANoSearchHit)structHolder);
		}
	}
	
	/**
	 * The title and details are parsed as HTML, and each falls back to its own string resource
	 * when null or empty. A null argument shows both fallbacks. Being public, this method can be
	 * called directly and skips SetData's reference check.
	 */
	public void fillDataToView(ONANoSearchHit data) {
		if(data != null) {
			if(!TextUtils.isEmpty(data.title)) {
				tipsView0.setText(Html.fromHtml(data.title));
			} else {
				tipsView0.setText(R.string.search_no_video);
			}
			
			if(!TextUtils.isEmpty(data.details)) {
				tipsView1.setText(Html.fromHtml(data.details));
			} else {
				tipsView1.setText(R.string.search_no_video_tips);
			}
		} else {
			tipsView0.setText(R.string.search_no_video);
			tipsView1.setText(R.string.search_no_video_tips);
		}
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setConfig(Map<String, String> configMap) {
	}
	@Override
	public int getPlayerViewDimension(int key) {
		return 0;
	}
	@Override
	public boolean launchVideoPlayer(int autoPlayMode, int x, int y) {
		return false;
	}
	@Override
	public int getPlayerViewExposureArea(int Top, int Bottom, int Height) {
		return 0;
	}
}
