/*
 * Drives an expandable list with three fixed groups: downloaded games, one spacer row, and gift
 * packs. Downloaded games come from ApkDownloadDbHelper through GameGiftLoadTask and
 * GameGiftLoadResultTask, which report to loadListener.onStateChanged. Gift packs come from a
 * GameMyGiftModel that calls back onLoadFinish, which reports onPageLoaded. isIdle is false while
 * a downloaded-games query runs, and isRefreshed is false while a gift load is pending. Each
 * callback passes the other source's flag, so the listener can tell when both sources have
 * settled. unregisterModel detaches the adapter from the model's listeners.
 */
package com.tencent.qqlive.ona.game.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.game.manager.ApkDownloadDbHelper;
import com.tencent.qqlive.ona.game.manager.ApkDownloadSource;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.GameMyGiftModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAGameDownloadItemView;
import com.tencent.qqlive.ona.onaview.ONAGameGiftPackItemView;
import com.tencent.qqlive.ona.onaview.ONAPosterTitleView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.GameGiftPackItemData;
import com.tencent.qqlive.ona.protocol.jce.ONAGameGiftPackItem;
import com.tencent.qqlive.ona.protocol.jce.ONAPosterTitle;
import com.tencent.qqlive.ona.protocol.jce.ONASplitSpace;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class GameGiftExpandableAdapter extends BaseExpandableListAdapter implements LoadFinishListener{

	/**
	 * Caps how many rows the downloads group shows; when there are more, the header carries the
	 * full count instead.
	 */
	private final int maxPreviewCount = 10;
	
	/**
	 * Package-visible so GameGiftLoadResultTask can swap in query results on the main thread.
	 */
	ArrayList<GameItemInfo> downloadedItems = new ArrayList<GameItemInfo>();
	
	private ArrayList<GameGiftPackItemData> giftPackItems = new ArrayList<GameGiftPackItemData>();
	
	ApkDownloadDbHelper gameManager;
	
	/**
	 * Both flags start true, so a source that was never asked to load counts as settled in the
	 * flag reported to the listener.
	 */
	boolean isRefreshed = true, isIdle = true;
	
	private GameMyGiftModel giftModel = null;
	
	Handler handler = new Handler(Looper.getMainLooper());
	
	LoadStateListener loadListener = null;
	
	private Context context;
	
	private ActionClickListener actionListener;
	
	private Action gameAction;

	public GameGiftExpandableAdapter(Context context, String dataKey) {
		this.context = context;
		gameAction = new Action();
		// Target of the header link that is shown when downloads exceed maxPreviewCount.
		gameAction.url = "txvideo://v.qq.com/GameMyApkListActivity";
		gameManager = ApkDownloadDbHelper.getInstance();
		giftModel = new GameMyGiftModel(dataKey);
		// The adapter stays registered with the model until unregisterModel is called.
		giftModel.addListener(this);
	}
	
	/**
	 * Clears isRefreshed before asking the model to load, so a downloaded-games result that
	 * arrives in the meantime reports the gifts as still pending.
	 */
	public void startLoadingGifts(){
		isRefreshed = false;
		giftModel.loadAsync();
	}
	
	public void loadDownloaded(){
		isIdle = false;
		// Without a helper instance nothing is queried: isIdle is restored and the current
		// downloads, possibly empty, are reported at once.
		if(gameManager != null){
			ThreadPoolManager.getInstance().execute(new GameGiftLoadTask(this));
		}else{
			isIdle = true;
			if(loadListener != null)
				loadListener.onStateChanged(CollectionUtils.isEmpty(downloadedItems), this.isRefreshed);
		}
	}
	
	/**
	 * Marks the gifts as pending, like startLoadingGifts, but lets the model decide whether to
	 * reload; isRefreshed stays false until onLoadFinish or resetGifts runs.
	 */
	public void refreshGifts(){
		isRefreshed = false;
		giftModel.refreshIfNeeded();
	}
	
	/**
	 * Does not clear isRefreshed, so later page loads do not mark the gifts as pending.
	 */
	public void loadNextPage(){
		giftModel.loadNextPage();
	}
	
	public void unregisterModel(){
		if(giftModel != null)
			giftModel.removeListener(this);
	}
	
	public void setLoadListener(LoadStateListener listener){
		this.loadListener = listener;
	}
	
	public void setActionListener(ActionClickListener listener){
		this.actionListener = listener;
	}

	@Override
	public int getGroupCount() {
		// The count is fixed at three even when groups are empty; an empty group has zero children
		// and a blank header.
		int groups = 3;
		return groups;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		int childCount = getItemCountOf(groupPosition);
		// Only the downloads group is capped; for example, 14 downloads give min(14, 10) = 10
		// children, while getItemCountOf still returns 14.
		if(groupPosition == 0){
			childCount = childCount <= maxPreviewCount ? childCount : maxPreviewCount;
		}
		return childCount;
	}

	/**
	 * Returns a group's uncapped size. Group 1 holds the spacer row only when both downloads and
	 * gifts are non-empty, so the spacer separates the two sections and disappears when either is
	 * missing. Every position other than 0 and 1 is treated as the gift group.
	 */
	public int getItemCountOf(int groupPosition){
		int size = 0;
		if(groupPosition == 0){
			if(!CollectionUtils.isEmpty(downloadedItems))
				size = downloadedItems.size();
		}else if(groupPosition == 1){// handle the empty space item
			boolean noDownloads = CollectionUtils.isEmpty(downloadedItems);
			boolean noGifts = CollectionUtils.isEmpty(giftPackItems);
			if(!noDownloads && !noGifts)
				size = 1;
		}else{
			if(!CollectionUtils.isEmpty(giftPackItems))
				size = giftPackItems.size();
		}
		return size;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		// Group 1 has no backing data; getGroupView relies on the null here to give it a blank
		// header.
		Object data;
		switch (groupPosition) {
		case 0:
			data = downloadedItems;
			break;
		case 1:
			data = null;
			break;
		default:
			data =  giftPackItems;
			break;
		}
		return data;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object item = null;
		switch (groupPosition) {
		case 0:
			if(!CollectionUtils.isEmpty(downloadedItems))
				item = downloadedItems.get(childPosition);
			break;
		case 1://return the empty space item
			// A new spacer item is built on each call rather than stored.
			item = new ONASplitSpace("#f1f2f2",25);
			break;
		default:
			if(!CollectionUtils.isEmpty(giftPackItems))
				item = giftPackItems.get(childPosition);
			break;
		}
		return item;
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
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The type depends only on the group and is also the ONAViewTools view type passed to
		// getONAView, so each value must stay below getChildTypeCount, as the expandable list
		// requires.
		int type;
		switch (groupPosition) {
		case 0:
			type = 40;
			break;
		case 1://the space item
			type = 44;
			break;
		default:
			type = 41;
			break;
		}
		return type;
	}
	
	@Override
	public int getChildTypeCount() {
		return ONAViewTools.MAX_VIEW_TYPE_COUNT;
	}

	// Empty groups and the spacer group get a blank header view.
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		View headerView;
		int count = getItemCountOf(groupPosition);
		if(count == 0 || getGroup(groupPosition) == null){
			headerView = new View(context);
		}else{
			// Headers are built anew on each call, and convertView is never reused for them.
			ONAPosterTitleView posterView = new ONAPosterTitleView(context);
			ONAPosterTitle posterTitle;
			
			switch (groupPosition) {
			case 0:
				// Past the cap the header shows the full count and links to gameAction; for
				// example, 14 downloads show "14" with the link.
				if(count > this.maxPreviewCount){
					posterTitle = new ONAPosterTitle("\u6211\u4e0b\u8f7d\u7684\u6e38\u620f",String.valueOf(count), gameAction,null,(byte)0,null,null);
				}else{
					posterTitle = new ONAPosterTitle("\u6211\u4e0b\u8f7d\u7684\u6e38\u620f",null,null,null,(byte)0,null,null);
				}
				break;
			case 1:
			default:
				// Group 1 never reaches this switch because its group data is null, so in practice
				// this branch titles the gift group.
				posterTitle = new ONAPosterTitle(context.getString(R.string.list_game_gift),null,null,null,(byte)0,null,null);
				break;
			}
			posterView.setOnActionListener(this.actionListener);
			posterView.SetData(posterTitle);
			headerView = posterView;
		}
		
		return headerView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Reusing convertView depends on the list passing back only views of the same child type.
		int viewType = getChildType(groupPosition, childPosition);
		
		if(convertView == null){
			convertView = (View) ONAViewTools.getONAView(viewType, context);
		}
		if(convertView != null){
			((IONAView) convertView).setOnActionListener(this.actionListener);
			
			switch (viewType) {
			
			case 40:
				((ONAGameDownloadItemView)convertView).setDownloadSource(ApkDownloadSource.GAME_CENTER);
				GameItemInfo info = (GameItemInfo) getChild(groupPosition,
						childPosition);
				((ONAGameDownloadItemView)convertView).SetData(info);
				break;
				
			case 41:
				GameGiftPackItemData giftPack = (GameGiftPackItemData) getChild(groupPosition,
						childPosition);
				if(giftPack != null){
					// Wraps the pack, together with the pack's own action, in an
					// ONAGameGiftPackItem before binding it.
					ONAGameGiftPackItem dataItem = new ONAGameGiftPackItem(giftPack, giftPack.action);
					((ONAGameGiftPackItemView)convertView).SetDataObtaining(dataItem);
				}
				break;

			// Reached for the spacer row, whose ONASplitSpace is bound through the generic
			// IONAView.SetData.
			default:
				((IONAView)convertView).SetData(getChild(groupPosition,
						childPosition));
				break;
			}
		}
		return convertView;
	}

	
	
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
		// Gifts are replaced only when the model has data; an empty model result keeps the
		// previous list, and resetGifts is what empties it.
		if(!CollectionUtils.isEmpty(giftModel.getDataList())){
			giftPackItems.clear();
			giftPackItems.addAll(giftModel.getDataList());
			notifyDataSetChanged();
		}
		// Set whatever errCode is, so the gift load counts as finished; the isIdle value passed
		// along tells the listener whether downloads are still loading.
		isRefreshed = true;
		if(loadListener != null)
			loadListener.onPageLoaded(errCode, isFirstPage, hasNextPage, CollectionUtils.isEmpty(giftPackItems),this.isIdle);
	}
	
	/**
	 * Clears the gifts and reports an empty page to the load listener.
	 */
	public void resetGifts(){
		// Reported as an error-free, empty first page with no next page.
		giftPackItems.clear();
		notifyDataSetChanged();
		// Counts as a finished gift load, as in onLoadFinish.
		isRefreshed = true;
		if(loadListener != null)
			loadListener.onPageLoaded(0, true, false, true,this.isIdle);
	}

	@Override
	public boolean isEmpty() {
		// The list counts as empty only when both sources are empty; the spacer group on its own
		// never makes it non-empty.
		return CollectionUtils.isEmpty(giftPackItems) && CollectionUtils.isEmpty(downloadedItems);
	}
	
	public boolean hasNoGifts(){
		return CollectionUtils.isEmpty(giftPackItems);
	}
}
