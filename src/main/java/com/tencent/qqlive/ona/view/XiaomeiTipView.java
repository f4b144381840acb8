/*
 * Tip row that shows a continue-watching line built from a watch record, with a 3-pixel divider
 * pinned to its bottom. setWatchRecord stores the record and writes the text. The text is a
 * localized prefix and the poster's first line, plus a remaining-time string when the record has
 * no series text. The click handler is attached separately through setTipClickListener and
 * receives this view and a binder.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.PlayTimeUtils;
import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.tvoem.R;

public class XiaomeiTipView extends RelativeLayout {

	private boolean flag = false;
	
	private TextView tipText;
	private View rootView;
	WatchRecord watchRecord;
	
	public XiaomeiTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	public XiaomeiTipView(Context context) {
		super(context);
		initView(context, null);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		rootView = LayoutInflater.from(context).inflate(R.layout.ona_xiaomei_tips_view, this, true);
		tipText = (TextView) rootView.findViewById(R.id.xiaomei_tips);
		addDivider();
	}

	private void addDivider() {
		View divider = new View(getContext());
		divider.setBackgroundResource(R.drawable.devider_catergory);
		// The height of 3 is in raw pixels, not density-scaled.
		LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 3);
		dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		divider.setLayoutParams(dividerParams);
		addView(divider, dividerParams);
	}

	public void setTipClickListener(ViewBinder viewBinder) {
		// Each call replaces the previous click handler on the tip text.
		tipText.setOnClickListener(new XiaomeiTipClickListener(this, viewBinder));
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setWatchRecord(WatchRecord watchRecord) {
		// Incomplete records are ignored entirely, and the previously stored record and text stay
		// in place.
		if(watchRecord == null || watchRecord.poster == null
				|| TextUtils.isEmpty(watchRecord.poster.firstLine)){
			return;
		}
		this.watchRecord = watchRecord;
		String str = QQLiveApplication.getAppContext().getString(R.string.watch_continue) + " " + watchRecord.poster.firstLine+" ";
		// With empty series text, the line is prefix, space, first line, space, then remaining
		// time. Otherwise it ends after the trailing space. The last argument is true when pid is
		// empty.
		if(TextUtils.isEmpty(watchRecord.seriesText)){
			str += PlayTimeUtils.buildRemainingText(watchRecord.strTime, watchRecord.totalTime, null,TextUtils.isEmpty(watchRecord.pid));
		}
		
		tipText.setText(str);
	}
	
}
