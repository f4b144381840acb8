/*
 * Row for one star theme group: a title bar with an optional count above a horizontally scrolling
 * list of theme posters. setData accepts a StarThemeGroupItem, copies its theme list into items,
 * fills in the title, shows the count only for a non-local group whose action has a url, and
 * notifies the adapter built in initView. Clicking the title row runs the group action through
 * MoreClickListener. Entering scroll state 1 is logged with the group id.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.views.hlistview.widget.AbsHListView;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.qqlive.views.hlistview.widget.HListViewScrollListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * Item with h-scroll list
 *
 */
public class StarThemeListHost extends FrameLayout implements StarThemeBaseView, HListViewScrollListener{
	StarThemeGroupItem groupItem;
	ActionClickListener manager;
	Context context;
	private HListView listView;
	private TextView moreText;
	private TextView titleText;
	private View splitView;
	private StarThemeDoublePosterAdapter adapter;
	/**
	 * Final and refilled in place with clear and addAll, so any holder of this list reference sees
	 * the new contents.
	 */
	final ArrayList<SingleStarThemeData> items = new ArrayList<SingleStarThemeData>();
	PosterClickListener dataListener = new PosterClickListener(this);
	
	public StarThemeListHost(Context context) {
		super(context);
		initView(context, null);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		AppLog.info("ONAViewInit", "start 1" + getClass().getSimpleName());
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.ona_layout_star_theme_hlist_view, this);
		// split line of the group, toggled by setDividerVisibility
		splitView = view.findViewById(R.id.group_split);
		int padding = DisplayUtils.getStyledDimensionPixelSize(
				new int[]{R.attr.spacedp_7}, 14);
		setPadding(padding, 0, 0, 0);
		AppLog.info("ONAViewInit", "start 2" + getClass().getSimpleName());
		listView = (HListView) view.findViewById(R.id.video_list_view);
		listView.setOnScrollListener(this);
		moreText = (TextView) view.findViewById(R.id.group_more);
		titleText = (TextView) view.findViewById(R.id.group_title);
		AppLog.info("ONAViewInit", "end" + getClass().getSimpleName());

		view.findViewById(R.id.title_layout).setOnClickListener(new MoreClickListener(this));
		adapter = new StarThemeDoublePosterAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void setActionListener(ActionClickListener manager) {
		this.manager = manager;
	}

	@Override
	public void setData(Object object) {
		// Objects of any other type are ignored.
		if (object != null && object instanceof StarThemeGroupItem) {
			StarThemeGroupItem naGroup = (StarThemeGroupItem) object;
			// Passing the same group object again skips rebinding, even if its list has changed
			// since.
			if(naGroup != groupItem)
			{
				groupItem = naGroup;
				// groupItem is replaced before this check, so an empty group leaves the old items,
				// title and count on screen, while MoreClickListener already uses the new group's
				// action.
				if (null == groupItem.starThemeList || groupItem.starThemeList.isEmpty()) {
					return;
				}
				bindGroup(groupItem.starThemeList);
			}
		}
	}
	
	private void bindGroup(ArrayList<SingleStarThemeData> group) {
		items.clear();
		items.addAll(group);
		
		titleText.setText(groupItem.title);	
		
		// more button
		if(isLocalGroup()){
			moreText.setVisibility(GONE);
		}else if (groupItem.action != null && !TextUtils.isEmpty(groupItem.action.url)) {
			moreText.setVisibility(VISIBLE);
			moreText.setText(String.valueOf(groupItem.total));
		}else{
			moreText.setVisibility(GONE);
		}
		
		adapter.notifyDataSetChanged();
		AppLog.info("StarThemeDoublePosterListView", "mCoverListSingleLineAdapter.notifyDataSetChanged()");
	}
	
	private boolean isLocalGroup() {
		// The constant comes first so that a null groupId yields false.
		return "star_theme_local_group".equals(groupItem.groupId);
	}

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
		// Only state 1 is reported; the group id is empty when no group has been bound yet.
		if (1 == scrollState) {
			String groupId = groupItem == null ? "" : groupItem.groupId;
			MTAReport.reportUserEvent("video_jce_startheme_scroll", "groupid", groupId);
		}
	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * group split to set or unset
	 */
	@Override
	public void setDividerVisibility(int flag) {
		splitView.setVisibility(flag);
	}
}
