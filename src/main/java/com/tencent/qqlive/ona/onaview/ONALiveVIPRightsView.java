/*
 * Shows a title above a horizontal row of VIP-right items, each an image with a caption, sharing
 * the screen width evenly. SetData ignores input that is not an ONALiveVIPRights and ignores the
 * same object again. fillDataToView clears the row, sets the title and computes the item and
 * picture widths, then generateViews inflates one patch per item. A click on an item sends that
 * item's action and the current data to the listener from setOnActionListener. The style from
 * setThemeStyle only picks text colors and is read at fill time.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.LiveVIPRightItem;
import com.tencent.qqlive.ona.protocol.jce.ONALiveVIPRights;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONALiveVIPRightsView extends RelativeLayout implements IONAView {
	
	/**
	 * Upper limit for the side of each square item picture.
	 */
	private static final int DEFAULT_PICWIDTH = DisplayUtils.getStyledDimensionPixelSize( new int[] { R.attr.spacedp_63 }, 126);
	private static final int DEFAULT_PADDING_10 = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_10 }, 20);
	private int mAvaiableWidth;
	ActionClickListener mActionListener;
	ONALiveVIPRights structHolder;
	private TextView mTitleView;
	private LinearLayout mListView;
	private ArrayList<LiveVIPRightItem> rightList = new ArrayList<LiveVIPRightItem>();
	private UIStyle mStyle;


	public ONALiveVIPRightsView(Context context) {
		super(context);
		init(context, null);
	}

	public ONALiveVIPRightsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		View layout = LayoutInflater.from(context).inflate(R.layout.ona_layout_title_horizontal_view, this);
		int v_padding = DisplayUtils.getStyledDimensionPixelSize( new int[] { R.attr.spacedp_7 }, 14);
		setPadding(0, v_padding, 0, v_padding);
		
		mTitleView = (TextView) layout.findViewById(R.id.title_text);
		mListView = (LinearLayout) layout.findViewById(R.id.hlist_layout);
		// Uses the smaller screen dimension, so the width does not depend on orientation, minus
		// DEFAULT_PADDING_10 on each side.
		mAvaiableWidth = DisplayUtils.getMinScreenSize(context) - DEFAULT_PADDING_10*2;
	}


	@Override
	public void setOnActionListener(ActionClickListener actionClickListener) {
		this.mActionListener = actionClickListener;
	}


	@Override
	public void SetData(Object data) {
		if (data == null || !(data instanceof ONALiveVIPRights)) {
			return;
		}
		if (data == structHolder) {
			return;
		}
		structHolder = (ONALiveVIPRights) data;
		fillDataToView(structHolder);
		
	}
	
	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}
	
	@Override
	public void setThemeStyle(UIStyle style) {
		mStyle = style;
	}	
	
	private void fillDataToView(ONALiveVIPRights data) {
		// Only whether a style was set matters; none of its fields are read.
		if (mStyle != null) {
			mTitleView.setTextColor(getResources().getColor(R.color.color_subtitle));
		} else {
			mTitleView.setTextColor(Color.BLACK);
		}
		// generateViews reads this field, so it must be assigned before that call.
		rightList = data.rightList;
		int size = CommonUtils.isEmpty(rightList)? 0: rightList.size();
		// Clearing first keeps repeated fills from stacking items onto old ones.
		mListView.removeAllViews();
		if (size > 0) {
			mTitleView.setVisibility(VISIBLE);
			// With no title, the default string is formatted with the item count.
			mTitleView.setText(TextUtils.isEmpty(data.title)? getResources().getString(R.string.book_for_right, size) : data.title );
			
			// size is above zero here, so there is no division by zero; for example, 700 px across
			// 5 items gives 140 each, and with padding 20 the picture is 140 - 40 = 100.
			int itemWith = mAvaiableWidth/size;
			int picWidth = itemWith- DEFAULT_PADDING_10*2;
			// The picture never exceeds DEFAULT_PICWIDTH, even when there are few items.
			picWidth = picWidth> DEFAULT_PICWIDTH? DEFAULT_PICWIDTH: picWidth;
			generateViews(size, itemWith, picWidth);
		} else {
			mTitleView.setVisibility(GONE);
		}
	}


	private void generateViews(int size, int itemWith, int picWidth) {
		for (int i=0; i< size; i++) {
			// The item is final so the click listener below can capture it.
			final LiveVIPRightItem item = rightList.get(i);
			View layout = LayoutInflater.from(getContext()).inflate(R.layout.ona_layout_right_patch, null);
			TXImageView imageView = (TXImageView)layout.findViewById(R.id.img_bg);
			TextView textView = (TextView)layout.findViewById(R.id.title_text);
			imageView.setImageUrl(item.imageUrl, R.drawable.pic_bkd_default, true);
			textView.setText(item.title);
			// set default text color
			if (mStyle != null) {
				textView.setTextColor(getResources().getColor(R.color.color_subtitle));
			} else {
				textView.setTextColor(Color.BLACK);
			}
			layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicks do nothing without a listener or an item action; structHolder is read
					// at click time.
					if ((mActionListener != null) && (item.action != null)) {
						mActionListener.onActionClick(item.action, v, structHolder);
					}
				}
			});
			// Each item gets the same fixed width and wraps its content height.
			mListView.addView(layout, new LinearLayout.LayoutParams(itemWith, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The image is made square with side picWidth by editing its existing layout params;
			// nothing changes if it has none.
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imageView.getLayoutParams();
			if (null != params) {
				params.width = picWidth;
				params.height = picWidth;
			}
		}
	}
	
	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}


	@Override
	public void setConfig(Map<String, String> config) {
		
	}


	/**
	 * This view holds no player, so it never launches one.
	 */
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
