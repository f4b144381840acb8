/*
 * Feeds a list view with game download rows loaded by a GameDownloadListModel for the given
 * request URL. The constructor makes the adapter the model's load listener, and startLoad, refresh
 * and loadNextPage only forward to the model. Each finished load comes back through onLoadFinish,
 * which replaces the rows, redraws and reports to the optional load callback. getView creates or
 * reuses a view per row type and binds the row data. clearItems empties the rows and stops
 * listening to the model.
 */
package com.tencent.qqlive.ona.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.game.manager.ApkDownloadSource;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.GameDownloadListModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAGameDownloadItemView;
import com.tencent.qqlive.ona.onaview.ONASplitLineView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.utils.PlaybackListener;

import java.util.ArrayList;
import java.util.List;

public class GameDownloadAdapter extends BaseAdapter implements LoadFinishListener {
	// data
	private List<ItemHolder> items = new ArrayList<ItemHolder>();
	private Context context = null;
	private ActionClickListener actionListener = null;
	private PlaybackListener loadCallback = null;
	private GameDownloadListModel dataModel = null;

	public GameDownloadAdapter(Context context, String rqUrl) {
		this.context = context;
		dataModel = new GameDownloadListModel(rqUrl);
		dataModel.addListener(this);
	}

	public void clearItems(){
		items.clear();
		if(dataModel != null)
			dataModel.removeListener(this);
	}

	public void startLoad() {
		dataModel.loadData();
	}

	public void refresh() {
		dataModel.refreshIfNeeded();
	}

	public void loadNextPage() {
		dataModel.loadNextPage();
	}

	public void setActionListener(ActionClickListener listener){
		this.actionListener = listener;
	}

	public void setLoadCallback(PlaybackListener callback){
		this.loadCallback = callback;
	}

	@Override
	public int getViewTypeCount() {
		// Every viewType held in items must stay below this count, as BaseAdapter requires view
		// types from zero to the count minus one.
		return ONAViewTools.MAX_VIEW_TYPE_COUNT;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).viewType;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder item = (ItemHolder) getItem(position);
		// ListView reuses only views built for the same view type, so a new view is created just
		// when none is given; if creation throws, null is returned unbound.
		if (convertView == null) {
			try {
				convertView = (View)ONAViewTools.getONAView(item.viewType, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (convertView != null) {
			// The type check keeps the ONAGameDownloadItemView cast to type-40 rows, so other view
			// classes never meet it.
			if(item.viewType == 40)
			((ONAGameDownloadItemView)convertView).setDownloadSource(ApkDownloadSource.GAME_CENTER);
			((IONAView)convertView).setOnActionListener(actionListener);
			((IONAView)convertView).SetData(item.data);
			if(item.viewType == 3){
				((ONASplitLineView)convertView).hideSpace();
			}
		}
		return convertView;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
		// When the model list is empty the old rows stay; the last callback argument tells whether
		// the adapter has no rows after this load.
		if(!CollectionUtils.isEmpty(dataModel.getDataList())){
			items.clear();
			items.addAll(dataModel.getDataList());
			notifyDataSetChanged();
		}
		if(loadCallback != null){
			loadCallback.onPlaybackStateChanged(errCode, isFirstPage, hasNextPage, CollectionUtils.isEmpty(items));
		}
	}
}
