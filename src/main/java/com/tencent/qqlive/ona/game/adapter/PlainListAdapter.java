/*
 * Feeds the game gift pack list from a GameGiftPackListModel built from the given request URL. The
 * constructor makes the adapter the model's load listener, and startLoad, refresh and loadNextPage
 * forward to the model. onLoadFinish swaps in the model's rows, redraws and informs the optional
 * load callback. getView binds every row through the IONAView interface, and only split-line rows
 * of type 3 get extra setup. clearItems empties and redraws the list, then stops listening.
 */
package com.tencent.qqlive.ona.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.GameGiftPackListModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONASplitLineView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.utils.PlaybackListener;

import java.util.ArrayList;
import java.util.List;

public class PlainListAdapter extends BaseAdapter implements LoadFinishListener{
	//data
	private List<ItemHolder>  items  = new ArrayList<ItemHolder>();

	private ActionClickListener  actionListener = null;
	private PlaybackListener loadCallback = null;
	private GameGiftPackListModel dataModel = null;
	
	private Context context = null;
	
	public PlainListAdapter(Context context, String rqUrl){
		this.context = context;
		dataModel = new GameGiftPackListModel(rqUrl);
		dataModel.addListener(this);
	}

	public void clearItems(){
		items.clear();
		// Redrawing here shows the empty list at once, since no later onLoadFinish will arrive
		// after the listener is removed.
		notifyDataSetChanged();
		if(dataModel != null)
			dataModel.removeListener(this);
	}
	
	public void startLoad(){
		dataModel.loadData();
	}
	
	public void refresh(){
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
		// Every viewType in items must stay below this count, as BaseAdapter requires view types
		// from zero to the count minus one.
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
		ItemHolder item  = (ItemHolder) getItem(position);
		// ListView reuses a view only for the same view type, so a new one is built only when none
		// is given; if creation throws, null is returned.
		if (convertView == null) {
			try {
				convertView = (View)ONAViewTools.getONAView(item.viewType, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (convertView != null) {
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
		// An empty model list keeps the current rows; the callback learns whether the adapter ends
		// up with no rows.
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
