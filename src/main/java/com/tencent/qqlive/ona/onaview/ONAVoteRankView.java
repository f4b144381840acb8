/*
 * Shows an ONAVoteRank's comment through the LiveVoteSubjectView base. SetData wraps the comment
 * in a level-1 CommentDataItem and hands it to the base, then applies an 18f main text style, a
 * more arrow and vertical padding. Horizontal padding is set once in each constructor.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAVoteRank;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.LiveVoteSubjectView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class ONAVoteRankView extends LiveVoteSubjectView implements IONAView {
	/**
	 * Pixel size of the spacedp_15 theme attribute, with 50 passed as the default; being static,
	 * it is resolved once per class load.
	 */
	private final static int PX_15 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 50);
	public ONAVoteRankView(Context context) {
		super(context);
		setPadding(PX_15, 0, PX_15, 0);
	}

	public ONAVoteRankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPadding(PX_15, 0, PX_15, 0);
	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public void SetData(Object obj, int pageId) {
		CommentDataItem item = new CommentDataItem();
		
		// A wrong type or a missing commentItem returns before the base is touched, so earlier
		// content stays as it was.
		if(obj == null || !(obj instanceof ONAVoteRank)) {
			return;
		}
		
		ONAVoteRank data = (ONAVoteRank) obj;

		if(data.commentItem != null) {
			item.setCommentItem(data.commentItem);
		} else {
			return;
		}
		
		item.setLevel(1);
		
		super.SetData(item, pageId);
		super.setMainTVStyle(18.0f);
		super.showMoreArrow();
		// Keeps the side padding from the constructor and sets 20dp top and 10dp bottom, rounded
		// to pixels.
		setPadding(getPaddingLeft(), DisplayUtils.dpToPxRounded(getContext(), 20), getPaddingRight(), DisplayUtils.dpToPxRounded(getContext(), 10));
	}

	@Override
	public void SetData(Object obj) {
		// A call without a page id passes 1.
		SetData(obj, 1);
	}
}
