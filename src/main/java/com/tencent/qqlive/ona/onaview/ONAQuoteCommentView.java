/*
 * Shows a quoted comment as its content text plus an attribution line in the right corner. When no
 * attribution text is supplied, a string resource is shown instead. SetData accepts only
 * ONAQuoteComment objects and fills the two text views only when a different instance arrives. The
 * other IONAView methods do nothing or return null, false or 0.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAQuoteComment;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAQuoteCommentView extends RelativeLayout implements IONAView{

	/**
	 * Last bound data, compared by reference so that the same object does not trigger a refill.
	 */
	private Object mDataObj;
	private TextView commentContentView;
	private TextView  commentUserView;

	private UIStyle mStyle;

	public ONAQuoteCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ONAQuoteCommentView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ona_item_douban_comment_item, this);
		// Both text views come from the inflated layout and must exist in it, since fillDataToView
		// writes to them without null checks.
		commentContentView =(TextView)view.findViewById(R.id.doubanCommentContent);
		commentUserView = (TextView)view.findViewById(R.id.doubanCommentUser);
	}

	@Override
	public void setThemeStyle(UIStyle style) {
		this.mStyle = style;
	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {


	}

	@Override
	public void SetData(Object data) {
		if (data == null || !(data instanceof ONAQuoteComment))
			return;

		if (data != mDataObj) {
			mDataObj = data;
			fillDataToView((ONAQuoteComment) mDataObj);
		}
	}

	private void fillDataToView(ONAQuoteComment mQuoteCommentData) {
		// The content is set directly with no fallback, so an empty content string leaves the view
		// blank.
		commentContentView.setText(mQuoteCommentData.content);
		// TextUtils.isEmpty is true for both null and "", so either case falls back to the
		// fromdouban resource.
		if(!TextUtils.isEmpty(mQuoteCommentData.rightCornerText)){
			commentUserView.setText(mQuoteCommentData.rightCornerText);
		}else{
			commentUserView.setText(R.string.fromdouban);
		}
	}

	@Override
	public ArrayList<Action> getActionList() {
		// No click actions or exposure data are reported for this card.
		return null;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setConfig(Map<String, String> config) {

	}

	@Override
	public boolean launchVideoPlayer(int x, int y, int type) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int x, int y, int z) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int type) {
		return 0;
	}
}
