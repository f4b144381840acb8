/*
 * Adapter for a page whose rows come from a cached VrssHomeModel chosen by item id. bind swaps
 * models, clearing and unregistering the old one, then registers and calls loadHome. Each
 * onLoadFinish copies the model's data list into itemHolders, caches the VRSSItem on success,
 * notifies, and reports to loadListener. getView builds or reuses an ONA view for each
 * ItemHolder's viewType. Two types look up extra cover data in the model by dataKey, and
 * bulletin-board rows get a view type that depends on auto-play and on the player's current
 * position.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.channel2.VrssHomeModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONABulletinBoardView;
import com.tencent.qqlive.ona.onaview.ONACoverIntroductionView;
import com.tencent.qqlive.ona.onaview.ONADetailsPosterListView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.ONABulletinBoard;
import com.tencent.qqlive.ona.protocol.jce.ONACoverIntroduction;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsPosterList;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VRSSItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;

import java.util.ArrayList;

public class VRSSHomeAdapter extends BaseAdapter implements LoadFinishListener{
	private Context context;
	/**
	 * The rows, replaced only when the model returns a non-empty data list.
	 */
	private ArrayList<ONAViewTools.ItemHolder> itemHolders = new ArrayList<ONAViewTools.ItemHolder>();
	private ActionClickListener actionListener = null;
	private PlaybackListener loadListener;

	private VrssHomeModel dataModel;
	private VRSSItem vrssItem;
	private ShareItem shareItem;

	public VRSSHomeAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setLoadListener(PlaybackListener loadListener) {
		this.loadListener = loadListener;
	}
	public void setActionListener(ActionClickListener actionClickListener) {
		this.actionListener = actionClickListener;
	}

	/**
	 * Unregisters from the model but keeps the reference; refreshing the list is left to the
	 * caller.
	 */
	public void clear(){
		itemHolders.clear();
		vrssItem = null;

		if(dataModel != null){
			dataModel.removeListener(this);
		}
	}

	/**
	 * An empty id is ignored. Switching to a different model clears the old rows and shows an
	 * empty list before the new load starts.
	 */
	public void bind(String itemId){
		if(TextUtils.isEmpty(itemId)) return ;

		VrssHomeModel model = ModelCacheFactory.getPageModel(itemId);
		if(model != dataModel && dataModel != null) {
			clear();
			notifyDataSetChanged();
		}

		if(model == null) return ;

		dataModel = model;
		dataModel.addListener(this);
		dataModel.loadHome();
	}

	/**
	 * Asks the bound model to refresh if needed; does nothing when no model is bound.
	 */
	public void stopLoading(){
		if(dataModel != null) dataModel.refreshIfNeeded();
	}

	/**
	 * Requests the next page and needs bind to have set a model first.
	 */
	public void startLoading(){
		dataModel.loadNextPage();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Reuses convertView only when it is an IONAView; otherwise builds a view for holder.viewType.
	 * Failures are logged with the type and leave null, which getView replaces with a plain View.
	 * Types 11 and 59 go to binders that need cover data; every other type gets SetData directly.
	 * The action listener is set afterwards for all types.
	 */
	private View createOrBindView(ONAViewTools.ItemHolder holder, View convertView){
		View contentView = convertView instanceof IONAView ? convertView : null;
		if (contentView == null) {
			try{
				contentView = (View) ONAViewTools.getONAView(holder.viewType, context);
			} catch(Exception exp){
				AppLog.error("VRSSHomeAdapter", "视图构建错误:viewType="+holder.viewType);
				exp.printStackTrace();
			}
		}

		if (contentView != null) {
			switch(holder.viewType){
			case 11:
				bindPosterList(contentView, holder.data);
				break;
			case 59:
				bindCoverIntroduction(contentView, holder.data);
				break;
			default:
				((IONAView)contentView).SetData(holder.data);
			}

			((IONAView)contentView).setOnActionListener(actionListener);
		}

		return contentView;
	}

	/**
	 * Hides the row when there is no model, the dataKey is empty, or the model has no covers for
	 * that key. Otherwise it shows the row with the first cover only.
	 */
	private void bindCoverIntroduction(View view, Object data){
		if(view == null || data==null || !(data instanceof ONACoverIntroduction)) return;

		ONACoverIntroduction coverIntro = (ONACoverIntroduction)data;
		String dataKey = coverIntro.dataKey;

		if(dataModel == null || TextUtils.isEmpty(dataKey)){
			view.setVisibility(View.GONE);
			return ;
		}

		CoverDataList dataList = dataModel.getCoverDataList(dataKey);
		if(dataList == null || CommonUtils.isEmpty(dataList.coverList)){
			view.setVisibility(View.GONE);
			return;
		}

		view.setVisibility(View.VISIBLE);
		if(view instanceof ONACoverIntroductionView){
			ONACoverIntroductionView introView = (ONACoverIntroductionView)view;
			introView.setOnActionListener(actionListener);
			introView.SetData(coverIntro, dataList.coverList.get(0));
		}
	}

	/**
	 * Unlike the cover introduction, this shows the whole cover list, and an empty but non-null
	 * list still shows. The row is hidden when the list is null or the view is not a poster-list
	 * view.
	 */
	private void bindPosterList(View view, Object data){
		if(view == null || data==null || !(data instanceof ONADetailsPosterList)) return;

		ONADetailsPosterList posterList = (ONADetailsPosterList)data;
		String dataKey = posterList.dataKey;

		if(dataModel != null && !TextUtils.isEmpty(dataKey)){
			CoverDataList dataList = dataModel.getCoverDataList(dataKey);
			if(dataList != null && dataList.coverList != null){
				view.setVisibility(View.VISIBLE);
				if(view instanceof ONADetailsPosterListView){
					ONADetailsPosterListView posterListView = (ONADetailsPosterListView)view;
					posterListView.setOnActionListener(actionListener);
					posterListView.SetData(posterList, dataList.coverList, null);
				}else{
					view.setVisibility(View.GONE);
				}
			}else{
				view.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errorCode, boolean isSucc, boolean isFirst) {
		// The cached item is replaced only on a successful load from the bound model, so a failed
		// load keeps the previous one.
		if(dataModel == model && isSucc && errorCode == 0){
			vrssItem = dataModel.getRssItem();
		}

		// An empty data list keeps the old rows, so a failed refresh does not blank the page.
		if(dataModel.getDataList().size() > 0){
			itemHolders.clear();
			itemHolders.addAll(dataModel.getDataList());
		}

		notifyDataSetChanged();

		if (loadListener != null) {
			// The last argument tells the listener whether there are no rows to show.
			loadListener.onPlaybackStateChanged(errorCode, isSucc, isFirst, CommonUtils.isEmpty(itemHolders));
		}
	}

	public VRSSItem getVrssItem(){
		return vrssItem;
	}
	public String getTitle(){
		return vrssItem==null ? null : vrssItem.shortTitle;
	}

	public ShareItem getShareItem(){
		return shareItem;
	}

	@Override
	public int getCount() {
		return CommonUtils.isEmpty(itemHolders) ? 0 : itemHolders.size();
	}

	@Override
	public Object getItem(int position) {
		return CommonUtils.isEmpty(itemHolders) ? null : itemHolders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// For bulletin-board data, the row at the player's play position gets 86 if auto-play is
		// on and 87 if not. Other rows get 86 only when auto-play is on and keep their own type
		// otherwise. Example: a non-auto board at the play position gives 87, and the same board
		// elsewhere keeps its holder type.
		int type = itemHolders.get(position).viewType;

		if (position == HotSpotPlayer.getInstance().getPlayPosition()) {
			if (((ItemHolder) getItem(position)).data instanceof ONABulletinBoard) {
				ONABulletinBoard autoPlayergoBoard = (ONABulletinBoard) ((ItemHolder) getItem(position)).data;
				type = autoPlayergoBoard.isAutoPlayer ? 86 : 87;
			}
		} else {
			if (((ItemHolder) getItem(position)).data instanceof ONABulletinBoard) {
				ONABulletinBoard autoPlayergoBoard = (ONABulletinBoard) ((ItemHolder) getItem(position)).data;
				if (autoPlayergoBoard.isAutoPlayer) {
					type = 86;
				}
			}
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every value from getItemViewType to be below this count, so it must
		// stay above 87 and above all holder types.
		return 88;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ONAViewTools.ItemHolder curItem = (ONAViewTools.ItemHolder) getItem(position);
		View contentView = convertView;
		// A missing holder is reported as a debug event and falls back to the view that
		// ONAViewTools gives for type -1.
		if(curItem == null){
			MTAReport.reportUserEvent("debug_log", "log", String.format("VRSSHomeAdapter.getONAView(position=%d) == null; data.size=%d", position, itemHolders.size()));
			contentView = (View) ONAViewTools.getONAView(-1, context);
		} else {
			contentView =  this.createOrBindView(curItem, convertView);
			// A plain empty View stands in, so this branch does not return null.
			if(contentView == null)
				contentView = new View(context);

			// Bulletin boards get a second setData call with the computed view type, the position
			// and this adapter.
			if(contentView instanceof ONABulletinBoardView)
				((ONABulletinBoardView)contentView).setData(curItem.data, this.getItemViewType(position), position, "", this);
		}

		return contentView;
	}
}
