/*
 * Shows a ranked vote list of actors from a business vote model, one ActorVoteItemHView per row.
 * The adapter registers itself with the model on construction and receives onLoadFinish callbacks.
 * On a successful preload it copies the header fields (vote id, totals, share data, download info)
 * into public fields and configures the vote controller. It then replaces the actor rows whenever
 * the model has a non-empty list and reports the load result to an optional listener.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.BusinessVoteController;
import com.tencent.qqlive.ona.model.BusinessVoteListModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.view.ActorVoteItemHView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessVoteListAdapter extends BaseAdapter implements LoadFinishListener {

    private ActionClickListener actionListener;
    private Context context;
    private BusinessVoteListModel dataModel;
    private List<ActorInfo> actors;
    /**
     * This is optional; when it is null, load results are simply not reported.
     */
    private PlaybackListener loadListener = null;
    /**
     * The public fields from here to gameDownloadItem are filled only by a successful preload in
     * onLoadFinish, and stay as they were before that.
     */
    public String voteId;
    public ArrayList<String> voteIds;
    public int totalVotes;
    public ShareItem shareItem;
    public Action action;
    public GameDownloadItemData gameDownloadItem;
    /**
     * This must be set through setVoteController before the first successful preload finishes,
     * because onLoadFinish calls it without a null check.
     */
    private BusinessVoteController voteController;
	
	public BusinessVoteListAdapter(Context context) {
        super();
        actors = new ArrayList<ActorInfo>();
        voteIds = new ArrayList<String>();
        this.context = context;
        dataModel  = new BusinessVoteListModel();
        dataModel.addListener(this);
    }
	
    public void refresh() {
        dataModel.loadData();
    }
    
    
    /**
     * This detaches from the model and drops it. Afterwards reload and loadNextPage do nothing,
     * and onLoadFinish ignores any callback.
     */
    public void release() {
    	if(dataModel != null)
    		dataModel.removeListener(this);
    	dataModel = null;
    }
    
    public void reload() {
        if (dataModel != null) {
            dataModel.refreshIfNeeded();
        }
    }

    public void loadNextPage() {
        if (dataModel != null) {
            dataModel.loadNextPage();
        }
    }
    
	@Override
	public int getCount() {
		return actors.size();
	}

	@Override
	public Object getItem(int position) {
		return actors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = new ActorVoteItemHView(context);
		}
		AppLog.verbose("BusinessVoteListAdapter", "position = " + position);
		// The last row shows the holder view and both dividers. Every other row shows only the top
		// divider.
		if (position == getCount() - 1) {
			((ActorVoteItemHView)convertView).setHolderViewVisibility(View.VISIBLE);
			((ActorVoteItemHView)convertView).setBottomDividerVisibility(View.VISIBLE);
			((ActorVoteItemHView)convertView).setTopDividerVisibility(View.VISIBLE);
		} else {
			((ActorVoteItemHView)convertView).setTopDividerVisibility(View.VISIBLE);
			((ActorVoteItemHView)convertView).setBottomDividerVisibility(View.GONE);
			((ActorVoteItemHView)convertView).setHolderViewVisibility(View.GONE);
		}
		((ActorVoteItemHView)convertView).setOnActionListener(actionListener);
		((ActorVoteItemHView)convertView).setVoteListener(voteController);
		setRankStyle((ActorVoteItemHView)convertView, position);
		((ActorVoteItemHView)convertView).SetData(getItem(position));
		return convertView;
	}

	/**
	 * Positions 0 to 2 get their own badge and colour, and all later rows share the default grey
	 * badge. The label is position plus one, so position 4 shows "5".
	 */
	private void setRankStyle(ActorVoteItemHView convertView, int position) {
		int resId = R.drawable.fifteen_vote_no4;
		String color = "#979797";
		switch (position) {
		case 0:
			resId = R.drawable.fifteen_vote_no1;
			color = "#e42b18";
			break;
		case 1:
			resId = R.drawable.fifteen_vote_no2;
			color = "#ff7000";
			break;
		case 2:
			resId = R.drawable.fifteen_vote_no3;
			color = "#fdc531";
			break;
		default:
			break;
		} 
		int rank = position + 1;
		convertView.setLeftMark(resId, rank + "", color);
	}
	
    public void setLoadListener(PlaybackListener listener) {
        this.loadListener = listener;
    }
    
    public void setActionListener(ActionClickListener listener){
        actionListener = listener;
    }

    public void setVoteController(BusinessVoteController businessVoteController){
        voteController = businessVoteController;
    }
    
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isPreLoad, boolean isLoadAll) {
		if(dataModel != null)
		{
			if(errCode == 0 && isPreLoad){
				voteId = dataModel.voteIcon;
                totalVotes = dataModel.bottleCount;
                voteIds.clear();
                if(!CollectionUtils.isEmpty(dataModel.lines)) {
                    voteIds.addAll(dataModel.lines);
                }
                shareItem = dataModel.shareItem;
                gameDownloadItem = dataModel.apkInfo;
                action = dataModel.sharePageAction;
                //初始化投票控制器
                voteController.setVoteData(gameDownloadItem == null ? null : gameDownloadItem.apkInfo, dataModel.voteLimit,dataModel.votedCount,dataModel.bottleCount,dataModel.dialogs,dataModel.sharePageAction,shareItem);
			}
            // An empty model list keeps the previously shown actors instead of clearing them.
            if(!CollectionUtils.isEmpty(dataModel.getDataList())){
                actors.clear();
                actors.addAll(dataModel.getDataList());
                notifyDataSetChanged();
            }
            // The listener is told on every callback, errors included, along with whether actors
            // is now empty.
            if(loadListener != null){
                 loadListener.onPlaybackStateChanged(errCode, isPreLoad, isLoadAll, CollectionUtils.isEmpty(actors));
            }
		}
	}
	

}
