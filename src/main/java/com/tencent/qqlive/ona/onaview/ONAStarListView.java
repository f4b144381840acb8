/*
 * Shows a horizontal scrolling row of actor portraits, each with a name and optional mark labels.
 * SetData filters the incoming ONAStarList into the shared starList field, which the nested
 * PotraitAdapter reads to build each item; setMaxTextHeight then sets the padding and passes the
 * index of the longest name to the list view. Clicking an item reports that actor's action, along
 * with the bound ONAStarList, to the listener from setOnActionListener, and the view drops that
 * listener when it leaves the window.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorList;
import com.tencent.qqlive.ona.protocol.jce.ONAStarList;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.ONAHListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAStarListView extends RelativeLayout implements IONAView {

	Context context;

	private ONAHListView mListView;

	private PotraitAdapter mAdapter;

	UIStyle mUIStyle;
    int mScreenWidth;

	ONAStarList structHolder;

	/**
	 * Filtered actors read directly by the adapter, so change it only when notifyDataSetChanged
	 * follows.
	 */
	final ArrayList<ActorInfo> starList = new ArrayList<ActorInfo>();

	public ONAStarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

	}

	public ONAStarListView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
        // Must be set before the adapter is created, because the PotraitAdapter constructor
        // derives the item width from it.
        mScreenWidth = DisplayUtils.getMinScreenSize(getContext());
		LayoutInflater inflater = LayoutInflater.from(context);
		View viewFromMultiLayout = inflater.inflate(
				R.layout.ona_layout_video_list_horizontal_view, this);
		mListView = (ONAHListView) viewFromMultiLayout
				.findViewById(R.id.video_list_view);
		mAdapter = new PotraitAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void setThemeStyle(UIStyle uiStyle) {
		mUIStyle = uiStyle;
	}

	ActionClickListener mListener;

	@Override
	public void setOnActionListener(ActionClickListener clickListener) {
		mListener = clickListener;
	}

	/**
	 * Collects the non-null actions of the shown actors and returns null, not an empty list, when
	 * there are none.
	 */
	@Override
	public ArrayList<Action> getActionList() {
		if (structHolder == null
				|| !(structHolder instanceof ONAStarList)
				|| CommonUtils.isEmpty(starList)) {
			return null;
		}
		ArrayList<Action> actions = new ArrayList<Action>();
		for (ActorInfo info : starList) {
			if (info == null || info.action == null) {
				continue;
			}
			actions.add(info.action);
		}
		return (CommonUtils.isEmpty(actions)) ? null
				: actions;
	}

	@Override
	public void SetData(Object obj) {
		// A new reference clears starList even when its own list is empty, so no actors from the
		// previous binding remain.
		if (obj != null && obj instanceof ONAStarList && obj != structHolder) {
			this.structHolder = (ONAStarList) obj;
			starList.clear();
			if (!CommonUtils.isEmpty(structHolder.starList)) {
				for (ActorInfo starInfo : structHolder.starList) {
					// An actor is kept if it has a face image URL, or else a name plus an action
					// with a non-empty url; an entry with no image and a name but no action is
					// dropped.
					if (starInfo == null
							|| (TextUtils.isEmpty(starInfo.faceImageUrl)
									&& (TextUtils.isEmpty(starInfo.actorName)
											|| starInfo.action == null || TextUtils
											.isEmpty(starInfo.action.url)))) {
						continue;
					}
					starList.add(starInfo);
				}
			}
			mAdapter.notifyDataSetChanged();
			setMaxTextHeight();
		}

	}

	private ActorList actorListHolder;

	/**
	 * Wraps the actor list in a new ONAStarList that carries showFlag and reportParams from info.
	 * The duplicate check compares ActorList references, and because the wrapper is always new,
	 * the inner SetData always rebinds.
	 */
	public void SetData(ActorList list, ONAStarList info) {
		if (info != null && list != null && list != actorListHolder) {
			this.actorListHolder = list;
			ONAStarList starList = new ONAStarList();
			starList.starList = list.actorInfoList;
			starList.showFlag = info.showFlag;
			starList.reportParams = info.reportParams;
			this.SetData(starList);
		}
	}

	/**
	 * Finds the index of the longest actor name, keeping the first one on ties because the
	 * comparison is strict; names "Li", "Zhang" and "Wang" have lengths 2, 5 and 4, which gives
	 * index 1. An empty list leaves the index at 0 and clears the padding.
	 */
	private void setMaxTextHeight() {
		int index = 0;
		if (!CommonUtils.isEmpty(starList)) {
			int maxTextWidth = 0;
			for (int i = 0; i < starList.size(); i++) {
				ActorInfo info = starList.get(i);
				if (info == null || TextUtils.isEmpty(info.actorName)) {
					continue;
				}
				if (info.actorName.length() > maxTextWidth) {
					maxTextWidth = info.actorName.length();
					index = i;
				}
			}
			int paddingStart = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12);
			int paddingTop = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_5}, 10);
			int paddingBottom = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30);
			setPadding(paddingStart, paddingTop, 0, paddingBottom);
		} else {
			setPadding(0, 0, 0, 0);
		}
		mListView.adjustHeightForItem(index);
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		ArrayList<AKeyValue> itemReportList = null;
		// Checks the unfiltered list from the bound data rather than starList; a single entry
		// keyed page_module_items_explore_4 carries the report params.
		if (structHolder != null && !CommonUtils.isEmpty(structHolder.starList)
				&& !TextUtils.isEmpty(structHolder.reportParams)) {
			itemReportList = new ArrayList<AKeyValue>();
			itemReportList.add(new AKeyValue("page_module_items_explore_4",
					structHolder.reportParams));
		}
		return itemReportList;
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

	@Override
	protected void onDetachedFromWindow() {
		// The listener must be set again if the view is reattached.
		setOnActionListener(null);
		super.onDetachedFromWindow();
	}

	/**
	 * Adapter of the star list: square portraits with names and labels.
	 */
	static class PotraitAdapter extends BaseAdapter {
		final ONAStarListView starListView;
	
		private int width = 200;// px

		public PotraitAdapter(ONAStarListView starListView) {
			super();
			this.starListView = starListView;
			int margin = DisplayUtils.dpToPx(starListView.getContext(), 15.0F);
			int imageMargin = 4*DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14);
			int padding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12);
			// Four portraits share the screen width left after the side margin and twice the image
			// margin plus padding. With a 1080 px width, a 45 px margin, spacedp_7 at 14 px and
			// spacedp_6 at 12 px: (1080 - 45 - (56 + 12) * 2) / 4 = 899 / 4 = 224 px after integer
			// division.
			width = (starListView.mScreenWidth - margin - (imageMargin + padding) * 2) / 4;
		}

		@Override
		public int getCount() {
			return CommonUtils.isEmpty(starListView.starList) ? 0
					: starListView.starList.size();
		}

		@Override
		public ActorInfo getItem(int position) {
			// Positions outside the list return null.
			if (starListView.starList != null && position >= 0
					&& position < starListView.starList.size()) {
				return starListView.starList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The holder is built and the photo and mark label sized as a width-by-width square
			// only on fresh inflation; a recycled row reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(starListView.context).inflate(
						R.layout.ona_item_potrait_view, parent, false);

				holder = new ViewHolder();
				holder.photoView = (TXImageView) convertView
						.findViewById(R.id.voice_image);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.voice_title);
				holder.markLable = (MarkLabelView)convertView.findViewById(R.id.item_markbel);
				ViewGroup.LayoutParams params = holder.photoView.getLayoutParams();
				if (params != null) {
					params.width = width;
					params.height = width;
				}
				holder.markLable.setLabelSize(width, width);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder != null) {
				final ActorInfo item = getItem(position);
				// Visibility is set in both branches, so a recycled row never keeps another
				// actor's labels.
				if (CommonUtils.isEmpty(item.markLable)) {
					holder.markLable.setVisibility(View.GONE);
				}else {
					holder.markLable.setVisibility(View.VISIBLE);
					holder.markLable.bindLabels(item.markLable);
				}
				holder.photoView.setImageUrl(item.faceImageUrl,
						ScalingUtils.ScaleType.CENTER_CROP,
						R.drawable.avatar_circle);
				holder.titleTextView.setWidth(width);
				holder.titleTextView.setText(item.actorName);
				if (starListView.mUIStyle != null) {
					holder.titleTextView.setTextColor(Color.WHITE);
				} else {
					holder.titleTextView.setTextColor(starListView.getResources()
							.getColor(R.color.fg_group_text));
				}
				holder.photoView.setTag(item);
				// Each bind sets a new listener that captures this position's actor, so a recycled
				// row reports the actor it shows now.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (starListView.mListener != null) {
							starListView.mListener.onActionClick(item.action, v,
									starListView.structHolder);
						}
					}
				});
			}
			return convertView;
		}

	}
}
