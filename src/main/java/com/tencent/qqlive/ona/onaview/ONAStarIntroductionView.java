/*
 * Shows one line of text from an ONAStarIntroduction and makes the whole row clickable. init
 * inflates the text layout and sets the background and padding. SetData binds the data, and
 * fillDataToView takes the text from the first usable key-value item and wires a click that
 * reports the introduction's action to the listener set through setOnActionListener.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.ONAStarIntroduction;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAStarIntroductionView extends LinearLayout implements IONAView {

	private TextView starInfTv;

	Object structHolder;

	public ONAStarIntroductionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	public ONAStarIntroductionView(Context context) {
		super(context);

		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View viewFromMultiLayout = inflater.inflate(
				R.layout.ona_layout_intro_text, this);

		starInfTv = (TextView) viewFromMultiLayout.findViewById(R.id.star_info);

		setBackgroundResource(R.drawable.selector_list_group);
		// Left and bottom padding use the spacedp_13 dimension, right padding uses spacedp_10, and
		// top padding stays zero.
		int leftPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26);
		int rightPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20);
		int topPadding = 0;
		int bottomPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26);
		setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
	}

	@Override
	public void setThemeStyle(UIStyle uiStyle) {

	}

	/**
	 * Read at click time, so a listener set after SetData still receives clicks.
	 */
	ActionClickListener mActionListener;

	@Override
	public void setOnActionListener(ActionClickListener actionListener) {
		mActionListener = actionListener;
	}

	@Override
	public void SetData(Object obj) {
		// Only a new ONAStarIntroduction reference triggers a rebind.
		if (obj != null && obj instanceof ONAStarIntroduction
				&& obj != structHolder) {
			this.structHolder = obj;
			ONAStarIntroduction info = (ONAStarIntroduction) structHolder;
			fillDataToView(info);
		}
	}

	private void fillDataToView(final ONAStarIntroduction introduction) {
		// Hidden first so that data with no usable item leaves the text hidden; in that case any
		// click listener from an earlier binding stays attached.
		starInfTv.setVisibility(View.GONE);
		if (introduction != null
				&& !CommonUtils.isEmpty(introduction.kvItemList)) {
			final int size = introduction.kvItemList.size();
			// Only the first item that is non-null with a non-empty itemValue is shown, and the
			// break skips the rest. For values "", a null item, "Actor bio" and "More", the text
			// becomes "Actor bio".
			for (int i = 0; i < size; i++) {
				KVItem item = introduction.kvItemList.get(i);
				if (item == null || TextUtils.isEmpty(item.itemValue)) {
					continue;
				}
				starInfTv.setVisibility(View.VISIBLE);
				starInfTv.setText(item.itemValue);
				setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Does nothing when the introduction has no action; otherwise the bound
						// data object goes along as the third argument.
						if (mActionListener != null && introduction != null
								&& introduction.action != null) {
							mActionListener.onActionClick(introduction.action,
									v, structHolder);
						}
					}
				});
				break;
			}
		}
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setConfig(Map<String, String> option) {

	}

	@Override
	public boolean launchVideoPlayer(int playerStyle, int posterNo, int videoNo) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int scrollPostion, int top, int bottom) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int withWitch) {
		return 0;
	}

}
