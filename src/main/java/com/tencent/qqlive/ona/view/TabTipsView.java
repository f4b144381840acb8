/*
 * Shows a tab's unread state from RedDotManager as either a numeric bubble or a plain red dot, and
 * reports a user event when the shown count changes. Each constructor inflates the layout and
 * registers with RedDotManager. Both the onPageReady callback and setTabIndex rerun updateBadge,
 * which reads the count for the current tabIndex.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.PageCallback;
import com.tencent.qqlive.ona.manager.RedDotManager;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

public class TabTipsView extends FrameLayout implements PageCallback {
	
	private TextView bubbleView; //气泡
	private ImageView redDotView; //小红点
	/**
	 * -1 until setTabIndex is called; updateBadge reads the count for whatever index this holds.
	 */
	private int tabIndex = -1;
	/**
	 * Count from the previous updateBadge; it starts at 0, so a first count of 0 is not reported.
	 */
	private int lastCount;
	
	public TabTipsView(Context context) {
		super(context);
		initView(context);
		RedDotManager.getInstance().addListener(this);
	}

	public TabTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		RedDotManager.getInstance().addListener(this);
	}

	public TabTipsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		RedDotManager.getInstance().addListener(this);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_home_tab_tip, this);
		bubbleView = (TextView)view.findViewById(R.id.bubble);
		redDotView = (ImageView)view.findViewById(R.id.red_dot);
	}
	
	public void setTabIndex(int tabIndex){
		this.tabIndex = tabIndex;
		updateBadge();
	}
	
	public void updateBadge() {
		final int rc = RedDotManager.getInstance().getRedDotCount(tabIndex);
		if (rc > 0) {
			bubbleView.setVisibility(View.VISIBLE);
			redDotView.setVisibility(View.GONE);
			// Counts of 100 and more show a string resource instead of the number; 7 shows "7".
			if (rc >= 100) {
				bubbleView.setText(R.string.circle_new_msg_bigcount);
			} else {
				bubbleView.setText("" + rc);
			}
			// Reported only on change: counts 3 then 3 report once, and 3 then 4 report twice.
			if (lastCount != rc) {
				MTAReport.reportUserEvent("video_jce_tab_tips", "tabIndex", String.valueOf(tabIndex), 
						"type", "bubble", "msgCount", String.valueOf(rc));
			}
		} else if (rc == 0) {
			// Zero shows the dot without a number; negative counts hide both views.
			bubbleView.setVisibility(View.GONE);
			redDotView.setVisibility(View.VISIBLE);
			if (lastCount != rc) {
				MTAReport.reportUserEvent("video_jce_tab_tips", "tabIndex", String.valueOf(tabIndex), 
						"type", "redDot", "msgCount", "0");
			}
		} else {
			bubbleView.setVisibility(View.GONE);
			redDotView.setVisibility(View.GONE);
		}
		
		lastCount = rc;
	}
	
	/**
	 * 设置较宽的红点左边距
	 */
	public void setRedDotMarginWide() {
		FrameLayout.LayoutParams params = (LayoutParams) redDotView.getLayoutParams();
		if (params != null) {
			int top = AppUtils.getCurrentDimensionPixelSize(new int[] { R.attr.spacedp_3 }, 6);
			int right = AppUtils.getCurrentDimensionPixelSize(new int[] { R.attr.spacedp_28 }, 56);
			// The value named right is passed as the left margin and top as the top margin.
			params.setMargins(right, top, 0, 0);
		}
	}
	
	/**
	 * 设置较窄的红点左边距
	 */
	public void setRedDotMarginNarrow() {
		FrameLayout.LayoutParams params = (LayoutParams) redDotView.getLayoutParams();
		if (params != null) {
			int top = AppUtils.getCurrentDimensionPixelSize(new int[] { R.attr.spacedp_3 }, 6);
			// Same as the wide variant, with a smaller left margin.
			int right = AppUtils.getCurrentDimensionPixelSize(new int[] { R.attr.spacedp_16 }, 33);
			params.setMargins(right, top, 0, 0);
		}
	}
	
	@Override
	public void onPageReady() {
		updateBadge();
	}
}
