/*
 * Fills a page header that has three tappable sections, which open the circle list, theme list and
 * message list activities, along with their counts, an unread message badge and a failed-post
 * marker. createView inflates the header once and reuses it. bindData writes counts from a
 * BarListItem or RecommendBarItem and reads the unread count from CirclePreferences. failedPosts
 * and msgTips are package fields so the listeners can forward the posts and clear the badge.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.item.BarListItem;
import com.tencent.qqlive.fancircle.item.RecommendBarItem;
import com.tencent.qqlive.ona.circle.util.CirclePreferences;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class GroupTitleHolder extends BaseItemHolder {

	private View groupView;
	private ImageView circleNumIcon;
	private ImageView themeNumIcon;
	private ImageView msgIcon;
	TextView msgTips;
	private TextView circleNumText;
	private TextView themeNumText;
	private RelativeLayout leftView;
	private RelativeLayout middleView;
	private RelativeLayout rightView;
	/**
	 * Set by setFailedPosts and forwarded by MyThemeClickListener; it is null until that call.
	 */
	ArrayList<ThemePO> failedPosts;
	private ImageView failedPostIcon;

	public GroupTitleHolder(Context context, ImageFetcher fetcher) {
		super(context, fetcher);
	}

	@Override
	public View createView(LayoutInflater inflater, int flag, ViewGroup parent) {
		// The header is inflated only on the first call that has an inflater, and later calls
		// return the same view; a null inflater before that returns null.
		if (inflater != null && groupView == null) {
			groupView = inflater.inflate(
					R.layout.fancircle_mycircle_group_title_layout, parent,
					false);
			circleNumIcon = (ImageView) groupView.findViewById(R.id.mycircle_num); 
			themeNumIcon =  (ImageView) groupView.findViewById(R.id.mytheme_num); 
			msgIcon = (ImageView) groupView.findViewById(R.id.my_msg_img);
			msgTips = (TextView) groupView.findViewById(R.id.my_msg_tips);
			circleNumText = (TextView) groupView.findViewById(R.id.mycircle); 
			themeNumText = (TextView) groupView.findViewById(R.id.mytheme); 
			leftView = (RelativeLayout) groupView.findViewById(R.id.left_view);
			middleView = (RelativeLayout)  groupView.findViewById(R.id.middle_view);
			rightView = (RelativeLayout)  groupView.findViewById(R.id.right_view);
			failedPostIcon = (ImageView) groupView.findViewById(R.id.failed_post_icon);
			leftView.setOnClickListener(leftClickListener);
			middleView.setOnClickListener(middleClickListener);
			rightView.setOnClickListener(rightClickListener);
		}
		return groupView;
	}

	@Override
	public void bindData(ImageFetcher imageFetcher, int position, Object item,
			ViewGroup parent) {
		if(item != null && item instanceof BarListItem) {
			BarListItem barListItem  = (BarListItem)item;
			// Offset is shown as the circle count through formatPlayCount, and index as the theme
			// count in plain digits; zero or negative values show a dash.
			if(barListItem.getOffset() > 0) {
				AppLog.error("fancircle", "circlenum  "+barListItem.getOffset());
				circleNumText.setText(JsonUtils.formatPlayCount(barListItem.getOffset()));
			} else {
				circleNumText.setText("-");
			}
			if(barListItem.getIndex() > 0) {
				themeNumText.setText("" + barListItem.getIndex());
			} else {
				themeNumText.setText("-");
			}
		} else if (item != null && item instanceof RecommendBarItem) {
			RecommendBarItem barListItem = (RecommendBarItem)item;
			circleNumText.setText("-");
			if(barListItem.getIndex() > 0) {
				themeNumText.setText(JsonUtils.formatPlayCount(barListItem.getIndex()));
			} else {
				themeNumText.setText("-");
			}
			
		}
		// The badge is refreshed on every bind whatever the item type, and counts above 99 are
		// capped, so 150 shows "99+" while 7 shows "7".
		int count = CirclePreferences.getFansNewMsgCount();
		if(count > 0) {
			msgTips.setVisibility(View.VISIBLE);
			if(count > 99) {
				msgTips.setText("99+");
			} else {
				msgTips.setText(""+count);
			}
		} else {
			msgTips.setVisibility(View.GONE);
		}
	}
	View.OnClickListener leftClickListener = new MyCircleEntryClickListener(this);

	View.OnClickListener middleClickListener = new MyThemeClickListener(this);

	View.OnClickListener rightClickListener = new MyMessageClickListener(this);

	/**
	 * Needs createView to have run first, since failedPostIcon is only assigned there; a null or
	 * empty list hides the marker.
	 */
	public void setFailedPosts(ArrayList<ThemePO> failedList) {
		failedPosts = failedList;
		if(failedPosts != null && failedPosts.size() > 0) {
			failedPostIcon.setVisibility(View.VISIBLE);
		} else {
			failedPostIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows num as given, without bindData's 99+ cap, and does nothing before createView has set
	 * msgTips.
	 */
	public void setMsgCount(int num) {
		if(msgTips != null) {
			if(num > 0) {
				msgTips.setVisibility(View.VISIBLE);
				AppLog.verbose("------", "ddddd");
				msgTips.setText(""+num);
			} else {
				msgTips.setVisibility(View.GONE);
			}
		}
	}

	
}
