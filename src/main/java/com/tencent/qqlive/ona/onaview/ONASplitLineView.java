/*
 * Draws a horizontal divider line for a feed item, with optional blank spacer views above and
 * below it. init inflates a layout holding the line and both spacers, and SetData binds an
 * ONASplitLine whose color, aroundSpace bit flags and uiType decide the line's background, its
 * side margins and whether the spacers show. The public setters let the host change padding,
 * margins, spacer heights and alpha directly. Call setThemeStyle before SetData, because the
 * background fallback reads the style only while binding.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONASplitLine;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.TextLayoutHelper;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONASplitLineView extends LinearLayout implements IONAView {
	private View splitLine;
	private View spaceView0;
	private View spaceView1;
	private Object structHolder;

    /**
     * Resolved once when the class loads, so every instance shares the same side gap and later
     * theme changes don't alter it.
     */
    private static final int DEFAULT_GAP = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26);
	private UIStyle mStyle;
	
	public ONASplitLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ONASplitLineView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		View mContentView = inflater.inflate(
				R.layout.ona_layout_poster_splitline_view, this);
		splitLine = mContentView.findViewById(R.id.group_split);
		spaceView0 = mContentView.findViewById(R.id.space_view0);
		spaceView1 = mContentView.findViewById(R.id.space_view1);
	}
	
	/**
	 * Only the horizontal padding comes from the arguments; top and bottom padding are reset to
	 * zero.
	 */
	public void setSplitPadding(int start, int end) {
		splitLine.setPadding(start, 0, end, 0);
	}

    public void setSplitPadding(int left, int top, int right, int bottom) {
        splitLine.setPadding(left, top, right, bottom);
    }
	
	/**
	 * A call with both values zero does nothing, so earlier margins stay in place rather than
	 * being cleared; nothing changes either when the line has no layout params.
	 */
	public void setSplitMargin(int start, int end) {
		if (start != 0 || end != 0){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) splitLine.getLayoutParams();
			if (params != null){
				params.leftMargin = start;
				params.rightMargin = end;
			}
		}
	}
	
	public void setSplitMarginLeft(int left){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) splitLine.getLayoutParams();
		if (params != null){
			params.leftMargin = left;
		}		
	}

	public void setSplitMargin(int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) splitLine.getLayoutParams();
		if (params != null){
			params.leftMargin = left;
			params.rightMargin = right;
			params.topMargin = top;
			params.bottomMargin = bottom;
		}
	}
	
	/**
	 * Replaces the spacer's layout params with full width and the given height in pixels, then
	 * shows it; hideSpace hides it again.
	 */
	public void setAboveSpaceView(int size){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, size);
		spaceView0.setLayoutParams(params);
		spaceView0.setVisibility(View.VISIBLE);
	}
	
	public void setBelowSpaceView(int size){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, size);
		spaceView1.setLayoutParams(params);
		spaceView1.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does nothing unless CompatUtils.isApi11() reports true.
	 */
	public void setLineAlpha(float alpha){
		if (CompatUtils.isApi11()){
			splitLine.setAlpha(alpha);
		}
	}
	
	public void hideSpace(){
		spaceView0.setVisibility(View.GONE);
		spaceView1.setVisibility(View.GONE);
	}

	@Override
	public void setThemeStyle(UIStyle uiStyle) {
        mStyle = uiStyle;
	}

	@Override
	public void setOnActionListener(ActionClickListener clickListener) {
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	/**
	 * Only a different object rebinds: passing the same reference again is ignored, while an equal
	 * but new object is bound anew.
	 */
	@Override
	public void SetData(Object obj) {
		if (obj != null && obj instanceof ONASplitLine && obj != structHolder) {
			this.structHolder = obj;
			ONASplitLine lineInfo = (ONASplitLine) structHolder;
			fillDataToView(lineInfo);
		}
	}

	private void fillDataToView(ONASplitLine lineInfo) {
		if (lineInfo != null) {
			// A non-empty color string wins; without one the line gets brightgrey only when a
			// theme style was set, otherwise its background stays as it was.
			if (!TextUtils.isEmpty(lineInfo.color)) {
				TextLayoutHelper.setBackgroundFromString(splitLine, lineInfo.color, R.color.black_5);
			}else if (mStyle!= null) {
                splitLine.setBackgroundResource(R.color.brightgrey);

		    }
            // Bit 0x8 of aroundSpace asks for a left gap and bit 0x2 for a right gap, so 0x0A sets
            // both margins to DEFAULT_GAP and 0x08 only the left. A value with neither bit passes
            // (0, 0), which keeps the previous margins.
            if(lineInfo.aroundSpace>0){
                boolean left = isGapped(lineInfo.aroundSpace, (byte) 0x8);
                boolean right = isGapped(lineInfo.aroundSpace, (byte) 0x2);
                setSplitMargin(left ? DEFAULT_GAP : 0, right ? DEFAULT_GAP : 0);
            }
			// uiType 0 shows both spacers and 1 hides them; any other value leaves their
			// visibility unchanged.
			if (lineInfo.uiType == 0) {
				spaceView0.setVisibility(View.VISIBLE);
				spaceView1.setVisibility(View.VISIBLE);
			}else if(lineInfo.uiType == 1){
				spaceView0.setVisibility(View.GONE);
				spaceView1.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * True when both bytes are non-zero and share a set bit; both are widened to int before the
	 * AND.
	 */
	private boolean isGapped(byte type, byte gap) {
		return (type != 0) && (gap != 0) && ((type & gap) > 0);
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
