/*
 * Binds an ONAPosterTitle to a title row built by PosterTitleBaseView. SetData stores the item,
 * then fillDataToView resets the row, fills the subhead and the more text through base helpers,
 * and finally sets the title, background and labels. getActionList exposes the item's single
 * action, and the exposure report comes from the item's title and reportParams.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAPosterTitle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.views.PosterTitleBaseView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAPosterTitleView extends PosterTitleBaseView {

	public ONAPosterTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ONAPosterTitleView(Context context){
		super(context);
	}

	@Override
	public ArrayList<Action> getActionList() {
		if(structHolder != null && structHolder instanceof ONAPosterTitle && ((ONAPosterTitle) structHolder).action != null) {
			ArrayList<Action> actionList = new ArrayList<Action>();
			actionList.add(((ONAPosterTitle) structHolder).action);
			return actionList;
		}
		return null;
	}
	
	@Override
	public void SetData(Object arg0) {
		// Null, non-ONAPosterTitle, and the instance already shown are ignored.
		if (arg0 == null || !(arg0 instanceof ONAPosterTitle) || arg0 == structHolder) {
			return;
		}

		structHolder = (ONAPosterTitle) arg0;
		fillDataToView((ONAPosterTitle) structHolder);
	}
	
	private void fillDataToView(ONAPosterTitle item) {
		initDefaultView();
		// The results of the subhead and more-text setup are passed to setMaxTitle before the
		// title text itself is set.
		setMaxTitle(initSubHead(item.subhead, item.subMarkLabelList), initMoreText(item.action));
		initTitle(item.title, item.markLabelList, item.style);
	}

	private void initTitle(String titleStr, ArrayList<MarkLabel> markLabelList, int style) {

		// Style 2 gives a white background and a timeline tag behind the title; any other style
		// clears both.
		if (style == 2) {
			setBackgroundResource(R.color.white);
		} else {
			setBackgroundDrawable(null);
		}

		// An empty title hides and clears the title, the left icon and the top-right tag together.
		if (TextUtils.isEmpty(titleStr)) {
			titleText.setText("");
			titleText.setVisibility(View.GONE);
			iconLeftImg.setImageDrawable(null);
			iconLeftImg.setVisibility(View.GONE);

			tagRightTopText.setText("");
			tagRightTopText.setVisibility(View.GONE);
		} else {
			// Of the filtered labels, the one under key 5 feeds the left icon and the one under
			// key 6 the top-right tag.
			Map<Integer, MarkLabel> markLabelMap = MarkLabelView.filterBottomLabels(markLabelList);
			if (markLabelMap != null && markLabelMap.size() > 0) {
				MarkLabelView.loadCenteredImageLabel(markLabelMap.get(5), iconLeftImg);
				MarkLabelView.bindPlainTextLabel(markLabelMap.get(6), tagRightTopText);
			} else {
				iconLeftImg.setVisibility(View.GONE);
				tagRightTopText.setVisibility(View.GONE);
			}
			titleText.setText(Html.fromHtml(titleStr));
			titleText.setBackgroundResource(style == 2 ? R.drawable.tag_timeline : 0);
		}
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		// Casts structHolder directly, so it relies on SetData having stored an ONAPosterTitle
		// first.
		return reportParams(((ONAPosterTitle) structHolder).title, ((ONAPosterTitle) structHolder).reportParams);
	}
}
