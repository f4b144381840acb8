package com.tencent.qqlive.ona.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tencent.qqlive.ona.live.LiveModelCache;
import com.tencent.qqlive.ona.live.model.RankListModel;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.utils.ViewBinder;

import java.util.ArrayList;

/**
 * The rank tab of a live room: one group holding the rank rows of the model, each row drawn by
 * the ONA view of its view type. A tapped row is handed to the rank listener.
 */
public class LiveRankExpandableAdapter extends BaseExpandableListAdapter implements LoadFinishListener {

	private Context context;
	private RankListModel rankModel;
	private ArrayList<ItemHolder> items = new ArrayList<ItemHolder>();
	private UIStyle themeStyle;
	private PlaybackListener loadListener;
	private ItemActionListener itemClickListener;
	private ViewBinder rankListener;
	private ActionClickListener actionListener;

	public LiveRankExpandableAdapter(Context context, String pid, int rankType, String dataKey) {
		this.context = context;
		rankModel = LiveModelCache.getRankListModel(pid, rankType, dataKey);
		if (rankModel != null) {
			rankModel.addListener(this);
		}
	}

	public void setThemeStyle(UIStyle style) {
		themeStyle = style;
	}

	public void setLoadListener(PlaybackListener listener) {
		loadListener = listener;
	}

	public void setItemClickListener(ItemActionListener listener) {
		itemClickListener = listener;
	}

	public void setRankListener(ViewBinder listener) {
		rankListener = listener;
	}

	public void setActionListener(ActionClickListener listener) {
		actionListener = listener;
	}

	public void refresh() {
		if (rankModel != null) {
			rankModel.addListener(this);
			rankModel.requestRankList();
		}
	}

	public void loadMore() {
		refresh();
	}

	public void detachModel() {
		if (rankModel != null) {
			rankModel.removeListener(this);
		}
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
		if (errCode == 0) {
			items.clear();
			items.addAll(rankModel.getRankItems());
			notifyDataSetChanged();
		}
		if (loadListener != null) {
			loadListener.onPlaybackStateChanged(errCode, isFirstPage, hasNextPage, items.isEmpty());
		}
	}

	@Override
	public int getGroupCount() {
		return items.isEmpty() ? 0 : 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : new View(context);
	}

	@Override
	public int getChildTypeCount() {
		return ONAViewTools.MAX_VIEW_TYPE_COUNT;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return items.get(childPosition).viewType;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ItemHolder item = items.get(childPosition);
		View view = convertView == null ? (View) ONAViewTools.getONAView(item.viewType, context) : convertView;
		if (view != null) {
			((IONAView) view).setOnActionListener(actionListener);
			if (themeStyle != null) {
				((IONAView) view).setThemeStyle(themeStyle);
			}
			((IONAView) view).SetData(item.data);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rankListener != null) {
						rankListener.bind(v, item.data);
					}
				}
			});
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
