/*
 * Shows a row of up to three avatar images placed along a horizontal track by each item's
 * fractional location, with the focused item drawn larger and marked by an arrow and optional tips
 * text. SetData accepts only ONAPursuit objects and re-renders only when given a different
 * instance. fillDataToView sizes and places each avatar, ajustMargin then shifts the margins so
 * neighbours do not overlap or run past the track end, and a second pass applies the params, the
 * arrow position and the images. A theme colour set through setThemeStyle is applied again on each
 * fill.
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
import com.tencent.qqlive.ona.protocol.jce.ONAPursuit;
import com.tencent.qqlive.ona.protocol.jce.PursuitItem;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.PersonalizedFriendArrowView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的追剧。
 */
public class ONAPursuitView extends LinearLayout implements IONAView {

	/**
	 * Matches the three image views looked up in init; fillDataToView never shows more items than
	 * this.
	 */
	private static final int ITEM_COUNT = 3;

	public View contentView;
	public View catchHeadLayout;
	public TextView tvFriendCatchInfo;
	public View ivFlagView;
	public List<TXImageView> itemList;
	public PersonalizedFriendArrowView arrowView;

	private int ownSize;
	private int normalSize;

	/**
	 * Last bound data, compared by reference in SetData so that passing the same instance again
	 * skips the layout work.
	 */
	private Object structHolder;

	private UIStyle mStyle;

	public ONAPursuitView(Context context) {
		super(context);
		itemList = new ArrayList<TXImageView>(ITEM_COUNT);
		init(context, null);
	}

	public ONAPursuitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemList = new ArrayList<TXImageView>(ITEM_COUNT);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ona_personalized_friends_view, this);

		contentView = view.findViewById(R.id.content_layout);
		catchHeadLayout = view.findViewById(R.id.pr_friend_catch_heads);
		ivFlagView = view.findViewById(R.id.imgv_flag);
		tvFriendCatchInfo = (TextView) view.findViewById(R.id.tv_friend_catchinfo);
		arrowView = (PersonalizedFriendArrowView) view.findViewById(R.id.arrow_view);

		TXImageView imageView;

		imageView = (TXImageView) view.findViewById(R.id.imgv_item1);
		itemList.add(imageView);
		imageView = (TXImageView) view.findViewById(R.id.imgv_item2);
		itemList.add(imageView);
		imageView = (TXImageView) view.findViewById(R.id.imgv_item3);
		itemList.add(imageView);

		// The focused avatar is 40dp square and the others are 30dp, so on a 3x screen that is
		// 120px and 90px.
		ownSize =  DisplayUtils.dpToPxRounded(context, 40);
		normalSize = DisplayUtils.dpToPxRounded(context, 30);

		LayoutParams params = (LayoutParams) catchHeadLayout.getLayoutParams();
		// The header row is as tall as the larger focused avatar so it is never clipped.
		params.height = ownSize;

		RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) ivFlagView.getLayoutParams();
		// Half the focused avatar height plus one pixel, for example 120 / 2 + 1 = 61px.
		params0.height = ownSize / 2 + 1 ;
	}


	@Override
	public void setThemeStyle(UIStyle style) {
		mStyle = style;
		if (mStyle != null && !TextUtils.isEmpty(mStyle.themeColor)){
			// ANDing the alpha byte with 0xcc caps opacity, so an opaque colour becomes about 80%
			// opaque while RGB is kept.
			int color = Color.parseColor(mStyle.themeColor) & 0xccffffff;
			tvFriendCatchInfo.setBackgroundColor(color);
			arrowView.setColor(color);
		}
	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
	}

	@Override
	public void SetData(Object object) {
		if (object == null || !(object instanceof ONAPursuit)) {
			return;
		}

		if (object != structHolder) {
			structHolder = object;
			fillDataToView((ONAPursuit) structHolder);
		}
	}

	private void fillDataToView(ONAPursuit data) {

		// A list with fewer than two entries hides the whole content area, so a single item is
		// never shown.
		if (CommonUtils.isEmpty(data.list) || data.list.size() <= 1) {
			contentView.setVisibility(GONE);
			return;
		}

		contentView.setVisibility(VISIBLE);

		if (mStyle != null && !TextUtils.isEmpty(mStyle.themeColor)){
			int color = Color.parseColor(mStyle.themeColor) & 0xccffffff;
			tvFriendCatchInfo.setBackgroundColor(color);
			arrowView.setColor(color);
		}

		int minSize = DisplayUtils.getMinScreenSize(getContext());
		int padding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30);
		int headInfoWidth = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20);
		// Track width is the shorter screen side minus padding on both sides and the header info
		// width, for example 1080 - 2*45 - 30 = 960.
		int totalWidth = minSize - 2 * padding - headInfoWidth;

		// Tips stay hidden unless the focused item supplies non-empty text in the second pass.
		tvFriendCatchInfo.setVisibility(GONE);
		arrowView.setVisibility(VISIBLE);

		// 先重置
		for (TXImageView content : itemList) {
			content.setVisibility(GONE);
			RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
			if (contentParams != null) {
				contentParams.width = 0;
				contentParams.height = 0;
			}
		}

		TXImageView content;
		PursuitItem item;

		List<RelativeLayout.LayoutParams> paramList = new ArrayList<RelativeLayout.LayoutParams>();

		int count;
		// count is min(list size, 3); extra items are ignored.
		if (data.list.size() > ITEM_COUNT) {
			count = ITEM_COUNT;
		} else {
			count = data.list.size();
		}

		// 第一步： 设置每个item大小，位置left Margin
		for (int i = 0; i < count; i++) {

			item = data.list.get(i);
			content = itemList.get(i);
			RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();

			// If focusIndex is outside 0..count-1, no avatar is enlarged and the arrow keeps its
			// previous margin.
			if (i == data.focusIndex) {
				contentParams.width = ownSize;
				contentParams.height = ownSize;

				// location is a fraction of the track and marks the avatar's right edge; for
				// example 0.5 * 960 - 120 = 360, clamped to 0 so items near the start sit at the
				// left edge.
				int margin = (int) (item.location * totalWidth) - ownSize;

				if (margin < 0) {
					margin = 0;
				}

				contentParams.leftMargin = margin;

			} else {
				contentParams.width = normalSize;
				contentParams.height = normalSize;

				int margin = (int) (item.location * totalWidth) - normalSize;

				if (margin < 0) {
					margin = 0;
				}

				contentParams.leftMargin = margin;

			}
		
			paramList.add(contentParams);
		}

		// Adjusts the same params objects held in paramList, so the second pass reads the
		// corrected margins.
		ajustMargin(totalWidth, paramList);

		// 第二步，设置 imageview 参数， 箭头位置，文字位置，相对于第一步 位置变化了
		for (int i = 0; i < count; i++) {

			item = data.list.get(i);
			content = itemList.get(i);

			RelativeLayout.LayoutParams contentParams = paramList.get(i);

			if (i == data.focusIndex) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
				// Centres the arrow under the focused avatar: 360 + 120/2 - 30/2 = 405 for a 30px
				// arrow.
				layoutParams.leftMargin = contentParams.leftMargin + ownSize / 2 - layoutParams.width / 2;
				arrowView.setLayoutParams(layoutParams);

				if (!TextUtils.isEmpty(item.tips)) {
					tvFriendCatchInfo.setVisibility(VISIBLE);
					tvFriendCatchInfo.setText(item.tips);
				}
			}

			// Setting the params again makes the view lay out with the adjusted size and margin.
			content.setLayoutParams(contentParams);
			content.setImageUrl(item.headImageUrl, R.drawable.icon_user_avatar);
			content.invalidate();
			content.setVisibility(VISIBLE);
		}
	}


	/**
	 * 计算布局 调整相邻的一条item的margin，确保不会覆盖
	 */
	private void ajustMargin(int totalWidth, List<RelativeLayout.LayoutParams> paramList){

		// With fewer than two items there is nothing to separate.
		if (paramList == null || paramList.size() < 2){
			return;
		}

		RelativeLayout.LayoutParams lastParams = paramList.get(0);
		RelativeLayout.LayoutParams params;
		for (int i = 1;i < paramList.size(); i++){

			params = paramList.get(i);
			// Right edge of the previous item; the current item must not start before it.
			int lastParamsEdge = lastParams.leftMargin + lastParams.width;
			if (params.leftMargin < lastParamsEdge){  //小于间隙，调整margin
				// Pushes the item right so it touches its neighbour with no gap.
				params.leftMargin = lastParamsEdge;
			}

			// 超出总长度，向左靠（退而求其次，照顾后面的，后面一个不行也要保证第一个不会覆盖）
			if (params.leftMargin + params.width > totalWidth){
				// Pins the item's right edge to the track end, for example 960 - 90 = 870.
				params.leftMargin = totalWidth - params.width;
				// 调整之后还是覆盖了，只能向前调整
				if (params.leftMargin < lastParamsEdge){
					// The previous item is then pulled left to end exactly where this one starts.
					lastParams.leftMargin = params.leftMargin - lastParams.width;
				}
				// 还没处理完之前的
				if (i - 2 >= 0){
					// Only for the third item: the first item is pulled left if the moved second
					// now overlaps it, so margins can go below zero on a very narrow track.
					RelativeLayout.LayoutParams firstParams = paramList.get(0);
					if (lastParams.leftMargin < firstParams.leftMargin + firstParams.width){
						firstParams.leftMargin = lastParams.leftMargin - firstParams.width;
					}
				}
			}

			// The next comparison uses this item's possibly adjusted margin.
			lastParams = params;
		}
	}

	@Override
	public ArrayList<Action> getActionList() {
		// This card exposes no click actions or exposure data; the remaining overrides return
		// null, false or 0.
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
