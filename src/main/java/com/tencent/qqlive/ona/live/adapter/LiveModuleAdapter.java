package com.tencent.qqlive.ona.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.live.LiveModelCache;
import com.tencent.qqlive.ona.live.model.LiveVideoListModel;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.PlaybackListener;

import java.util.ArrayList;

/**
 * The rows of a live video module, each drawn by the ONA view of its view type.
 */
public class LiveModuleAdapter extends BaseAdapter implements LoadFinishListener {

	private Context context;
	private LiveVideoListModel listModel;
	private ArrayList<ItemHolder> items = new ArrayList<ItemHolder>();
	private ActionClickListener actionListener;
	private PlaybackListener loadListener;
	private UIStyle themeStyle;

	public LiveModuleAdapter(Context context, String pid, String dataKey) {
		this.context = context;
		listModel = LiveModelCache.getVideoListModel(pid, dataKey);
		if (listModel != null) {
			listModel.addListener(this);
		}
	}

	public void setActionListener(ActionClickListener listener) {
		actionListener = listener;
	}

	public void setLoadListener(PlaybackListener listener) {
		loadListener = listener;
	}

	public void setThemeStyle(UIStyle style) {
		themeStyle = style;
	}

	public void refresh() {
		if (listModel != null) {
			listModel.refreshIfNeeded();
		}
	}

	/**
	 * Drops any request in flight and asks the network again.
	 */
	public void reload() {
		if (listModel != null) {
			listModel.refreshDataFromNetwork();
		}
	}

	/**
	 * Pages on from the end of the list.
	 */
	public void release() {
		if (listModel != null) {
			listModel.loadNextPage();
		}
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
		if (errCode == 0) {
			items.clear();
			items.addAll(listModel.getDataList());
			notifyDataSetChanged();
		}
		if (loadListener != null) {
			loadListener.onPlaybackStateChanged(errCode, isFirstPage, hasNextPage, items.isEmpty());
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return ONAViewTools.MAX_VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder item = items.get(position);
		View view = convertView == null ? (View) ONAViewTools.getONAView(item.viewType, context) : convertView;
		if (view != null) {
			((IONAView) view).setOnActionListener(actionListener);
			if (themeStyle != null) {
				((IONAView) view).setThemeStyle(themeStyle);
			}
			((IONAView) view).SetData(item.data);
		}
		return view;
	}
}
