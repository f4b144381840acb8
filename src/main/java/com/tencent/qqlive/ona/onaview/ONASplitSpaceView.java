/*
 * Shows a blank full-width block of a given height and color between feed items. The constructor
 * adds one plain child view, and SetData binds an ONASplitSpace whose color and height
 * fillDataToView applies to that child's background and layout height.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONASplitSpace;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.TextLayoutHelper;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONASplitSpaceView extends LinearLayout implements IONAView{

	private View contentView;
	
	private ONASplitSpace structHolder;
	
	
	public ONASplitSpaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// addView gives the child the LinearLayout's default layout params, and fillDataToView
		// later edits those params in place.
		contentView = new View(context);
		addView(contentView);
	}

	public ONASplitSpaceView(Context context) {
		this(context, null);
	}

	@Override
	public void setThemeStyle(UIStyle uiStyle) {
	}

	@Override
	public void setOnActionListener(ActionClickListener clickListener) {
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public void SetData(Object obj) {
		// Passing the same reference again is ignored.
		if (obj != null && obj instanceof ONASplitSpace && obj != structHolder) {
			this.structHolder = (ONASplitSpace) obj;
			fillDataToView();
		}
	}

	private void fillDataToView() {
		
		// An empty color falls back to color_comm_bg.
		if (!TextUtils.isEmpty(structHolder.color)) {
			TextLayoutHelper.setBackgroundFromString(contentView, structHolder.color, R.color.transparent);
		}else{
			contentView.setBackgroundResource(R.color.color_comm_bg);
		}
		
		// Negative heights are clamped to 0 before conversion from dp to pixels; a height of 8 on
		// a screen with density 2 gives 16 px.
		int h = structHolder.height >= 0 ? structHolder.height : 0;
		LayoutParams para = (LayoutParams) contentView.getLayoutParams();
		if (para != null) {
			para.height = DisplayUtils.dpToPxRounded(getContext(), h);
			para.width = LayoutParams.MATCH_PARENT;
		}
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setConfig(Map<String, String> option) {
	}

	@Override
	public int getPlayerViewExposureArea(int scrollPostion, int top, int bottom) {
		return 0;
	}

	@Override
	public boolean launchVideoPlayer(int playerStyle, int posterNo, int videoNo) {
		return false;
	}

	@Override
	public int getPlayerViewDimension(int withWitch) {
		return 0;
	}
}
