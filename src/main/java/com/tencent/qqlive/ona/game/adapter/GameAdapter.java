/*
 * Backs a list of game detail rows with the data of a GameDetailsModel built from the request URL
 * given to the constructor. The adapter registers itself as the model's load listener, so callers
 * drive loading through startLoad, refresh and loadNextPage, and rows arrive in onLoadFinish. That
 * method copies the model's list and tells both the list view and the optional load callback.
 * getView builds each row through ONAViewTools by its view type and binds it, with extra setup for
 * types 3, 40 and 43. clearItems empties the rows and detaches from the model, after which loads
 * no longer reach this adapter.
 */
package com.tencent.qqlive.ona.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.game.manager.ApkDownloadSource;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.GameDetailsModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAGameDownloadItemView;
import com.tencent.qqlive.ona.onaview.ONAPosterListView;
import com.tencent.qqlive.ona.onaview.ONASplitLineView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class GameAdapter extends BaseAdapter implements LoadFinishListener {
	// data
	private List<ItemHolder> items = new ArrayList<ItemHolder>();
	private Context context = null;
	private ActionClickListener actionListener = null;
	private PlaybackListener loadCallback = null;
	private GameDetailsModel dataModel = null;

	public GameAdapter(Context context, String rqUrl) {
		this.context = context;
		dataModel = new GameDetailsModel(rqUrl);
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
		// Each ItemHolder.viewType must lie below this count, because BaseAdapter requires
		// getItemViewType to return values from zero to the count minus one.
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
		// The position serves as the id, so ids shift whenever onLoadFinish replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder item = (ItemHolder) getItem(position);
		// ListView hands back only a view built for the same view type, which keeps the casts
		// below valid; a new view is made only when none is given. If creation throws, the view
		// stays null, binding is skipped and null is returned.
		if (convertView == null) {
			try {
				convertView = (View)ONAViewTools.getONAView(item.viewType, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The action listener and data are set on every bind, since a recycled view still holds
		// those of its last row.
		if (convertView != null) {
			((IONAView)convertView).setOnActionListener(actionListener);
			switch (item.viewType){
			case 3:
				((ONASplitLineView)convertView).SetData(item.data);
				((ONASplitLineView)convertView).hideSpace();
				break;

			// Type-40 download rows get the game center source and a text size read through
			// DisplayUtils from the fontSize_18 attribute.
			case 40:
				((ONAGameDownloadItemView) convertView).setDownloadSource(ApkDownloadSource.GAME_CENTER);
				((ONAGameDownloadItemView) convertView).SetData(item.data,
						DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.fontSize_18 }, 36));
				break;
			case 43:
				((ONAPosterListView) convertView).SetData(item.data, 100, 177);
				break;
			default:
				((IONAView)convertView).SetData(item.data);
				break;
			}
		}
		return convertView;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
		// An empty model list leaves the current rows in place, so an empty or failed load keeps
		// showing the last data. The callback is still told errCode and whether the adapter holds
		// no rows at all.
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
