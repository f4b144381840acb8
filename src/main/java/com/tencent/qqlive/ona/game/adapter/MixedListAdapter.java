/*
 * Feeds the game home list from a GameHomeModel that needs no request URL. The adapter listens to
 * the model from construction, and startLoad begins an asynchronous load while refresh and
 * loadNextPage forward to the model. onLoadFinish copies the model's rows, redraws the list and
 * reports to the optional load callback. getView builds or reuses a view per row type, marks
 * type-40 download rows with the game center source and hides the spacing of type-3 split lines.
 * clearItems empties the rows, redraws at once and detaches from the model.
 */
package com.tencent.qqlive.ona.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.game.manager.ApkDownloadSource;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.GameHomeModel;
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

public class MixedListAdapter extends BaseAdapter implements LoadFinishListener{
	// data
	private List<ItemHolder>  items  = new ArrayList<ItemHolder>();
	private Context context = null;
	private ActionClickListener  actionListener = null;
	private PlaybackListener loadCallback = null;
	private GameHomeModel dataModel = null;
	
	public MixedListAdapter(Context context){
		this.context = context;
		dataModel = new GameHomeModel();
		dataModel.addListener(this);
	}

	public void clearItems(){
		items.clear();
		// Notifying here makes the list show zero rows at once; no later onLoadFinish will, since
		// the listener is removed next.
		notifyDataSetChanged();
		if(dataModel != null)
			dataModel.removeListener(this);
	}
	
	public void startLoad(){
		// The home model is started through loadAsync rather than loadData.
		dataModel.loadAsync();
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
	
	public void setLoadCallback(PlaybackListener listener){
		this.loadCallback = listener;
	}

	@Override
	public int getViewTypeCount() {
		// Each viewType in items must stay below this count, as BaseAdapter requires view types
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
		// A recycled view always belongs to the same view type, so only a missing one is built; a
		// throwing factory leaves null, which is returned unbound.
		if (convertView == null) {
			try {
				convertView = (View)ONAViewTools.getONAView(item.viewType, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (convertView != null) {
			((IONAView)convertView).setOnActionListener(actionListener);
			if(item.viewType == 40)
				((ONAGameDownloadItemView)convertView).setDownloadSource(ApkDownloadSource.GAME_CENTER);
			((IONAView)convertView).SetData(item.data);
			if(item.viewType == 3){
				((ONASplitLineView)convertView).hideSpace();
			}
		}
		return convertView;
	}
	
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
		// An empty model list keeps the previous rows; the callback's last argument says whether
		// any rows remain.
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
