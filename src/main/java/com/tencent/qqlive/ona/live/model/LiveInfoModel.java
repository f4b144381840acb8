/*
 * Loads one live program, identified by pid, through a single LiveRequest and keeps the parsed
 * pieces for the live page. These pieces are status, timing, share items, pre-live item holders,
 * covers, star lists, tab modules, actors and the first vote subject. loadData keeps at most one
 * request outstanding. onResult clears the in-flight id, applies either an actor-only update
 * (responseType 1) or a full refresh that runs applyBeforeInfo then applyProcessInfo, and then
 * notifies listeners. When the pre-live layout holds a comment box, a LiveCommentListModel is
 * started, and its results reach commentList through LiveModelListener. Server time is kept as an
 * offset from the local clock so start-time checks use device time.
 */
package com.tencent.qqlive.ona.live.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.LiveBeforeInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveColorMatching;
import com.tencent.qqlive.ona.protocol.jce.LiveProcessInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveRequest;
import com.tencent.qqlive.ona.protocol.jce.LiveResponse;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVideoItemData;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteOptionInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteSubject;
import com.tencent.qqlive.ona.protocol.jce.ONACommentWrite;
import com.tencent.qqlive.ona.protocol.jce.ONALiveTrailerCountdown;
import com.tencent.qqlive.ona.protocol.jce.ONAStarList;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveInfoModel extends DelayedLoadModel implements ResultCallback{	
	private String pid = null;
	private int requestType = 0;
	/**
	 * -1 means no request is in flight; loadData sets it to the sent id and onResult resets it to
	 * -1 before anything else.
	 */
	private int requestId = -1;
	
	private LiveVideoItemData liveItemData = null;
	private long onlineNumber = 0;
	private String pollDataKey = null;
	/**
	 * Start time in server seconds, taken from the countdown item; it stays -1 until a countdown
	 * is seen, and any value <= 0 makes getDurationToLive return -1.
	 */
	private long liveStartTime = -1;
	private VideoAttentItem attentItem;
	/** 用于计算直播开始的时间 */
	private long serverTime;
	/**
	 * Server seconds minus local seconds when the full response arrived; e.g. server 1000 and
	 * local 990 give 10, so a server time T is local time T - 10.
	 */
	private long serverOffset;
	private int liveStatus;
	private Action liveEndAction;
	private LiveColorMatching liveColor;
	private boolean isGiftUse = false;
	private boolean isFullScreen = false;
	private String multiCameraKey;
	/** dataKey:Covers **/
	private Map<String, CoverDataList> coverDataMap = new HashMap<String, CoverDataList>();
	/** 用于填充直播前页面 */
	private ArrayList<ItemHolder> itemHolders = new ArrayList<ItemHolder>();
	/** 点播列表 */
	private ArrayList<VideoItemData> videoItems = new ArrayList<VideoItemData>();
	/**
	 * Package access because LiveModelListener writes it; it is replaced only when the comment
	 * model returns a non-empty list.
	 */
	ArrayList<CommentDataItem> commentList = new ArrayList<CommentDataItem>();
	private Map<String, ONAStarList> starListMap = new HashMap<String, ONAStarList>(); 
	private Map<Integer, ShareItem> shareItems =new HashMap<Integer, ShareItem>();// 0为直播数据分享，1为直播前分享，2为直播中分享，3为返回数据的分享
	private boolean hasCommentWrite = false;// 是否有评论框
	boolean hasMoreComments = false; //是否有更多评论
	private boolean canWriteComment = false;// 是否可以评论
	private String commentKey = null;//评论key
	private String filterKey = null;//过滤键名，请求评论列表
	/**
	 * Set by loadComments and read by LiveModelListener; null until a pre-live comment box has
	 * been seen.
	 */
	LiveCommentListModel commentListModel = null;
	//直播中返回的数据
	private ArrayList<LiveTabModuleInfo> moduleList = new ArrayList<LiveTabModuleInfo>();
	private ArrayList<ActorInfo> actorList = new ArrayList<ActorInfo>();
	private LiveVoteSubject voteSubject = null;
	
	/**
	 * A single instance, so that loadComments can detach exactly this listener from an old comment
	 * model before attaching it to a new one.
	 */
	private LoadFinishListener loadListener = new LiveModelListener(this);
	
	public LiveInfoModel(String pid)
	{
		this.pid = pid;
		requestType = 0;
	}
	
	public LiveInfoModel(String pid, int requestType)
	{
		this.pid = pid;
		this.requestType = requestType;
	}
	
	/**
	 * With requestType 1 and actors already cached, listeners are told at once using the cached
	 * data, but a fresh request is still sent unless one is pending. An empty pid does nothing.
	 */
	public void loadData() {
		if (!TextUtils.isEmpty(pid)) {
			if (requestType == 1 && !CommonUtils.isEmpty(actorList)) {
				notifyLoadFinish(this, 0, true, false);
			}
			synchronized (this) {
				// Only one request may be outstanding; a call made while waiting returns without
				// sending, and the pending onResult will notify.
				if(requestId != -1)
				{
					return;
				}
				LiveRequest liveRequest = new LiveRequest();
				liveRequest.pid = pid;
				liveRequest.requestType = requestType;
				requestId = ProtocolManager.nextRequestId();
				ProtocolManager.getInstance().send(requestId,liveRequest, this);
			}
		}
	}
	
	public void stopCommentLoad()
	{
		if (commentListModel != null) {
			commentListModel.loadNextPage();
		}
	}
	
	/**
	 * Replaces any earlier comment model; detaching the shared listener first keeps late results
	 * of the old model from overwriting commentList. An empty commentKey leaves the current model
	 * in place.
	 */
	private void loadComments(String commentKey, String filterKey) {
		if (!TextUtils.isEmpty(commentKey)) {
			if (commentListModel != null) {
				commentListModel.removeListener(loadListener);
			}
			commentListModel = new LiveCommentListModel(LiveCommentListModel.Type.BeforeLive, commentKey, filterKey);
			commentListModel.addListener(loadListener);
			commentListModel.refreshIfNeeded();
		}
	}
	
	/**
	 * Covers and on-demand videos are cleared and refilled on every call. Item holders are swapped
	 * only when the built list is non-empty, so an empty uiData keeps the previous pre-live page.
	 */
	private void applyBeforeInfo(LiveBeforeInfo liveBeforeInfo){
		if (liveBeforeInfo == null)return;
		coverDataMap.clear();
		if(liveBeforeInfo.coverDataMap != null)
		{
			coverDataMap.putAll(liveBeforeInfo.coverDataMap);
		}
		videoItems.clear();
		if(liveBeforeInfo.videoItemList != null)
		{
			videoItems.addAll(liveBeforeInfo.videoItemList);
		}
		// A share item is kept only with image URL, URL and title all non-empty. A missing
		// circleShareKey is filled from liveItemData, which onResult assigns before calling this
		// method.
		if (liveBeforeInfo.shareItem != null && !TextUtils.isEmpty(liveBeforeInfo.shareItem.shareImgUrl)
			&& !TextUtils.isEmpty(liveBeforeInfo.shareItem.shareUrl) && !TextUtils.isEmpty(liveBeforeInfo.shareItem.shareTitle)) {
			if (TextUtils.isEmpty(liveBeforeInfo.shareItem.circleShareKey) && liveItemData != null) {
				liveBeforeInfo.shareItem.circleShareKey = liveItemData.dataKey;
			}
			shareItems.put(1, liveBeforeInfo.shareItem);
		}
		ArrayList<ItemHolder> holders = buildBeforeItems(liveBeforeInfo);
		if (holders != null && !holders.isEmpty()) {
			itemHolders.clear();
			itemHolders.addAll(holders);
		}
	}
	
	private void applyProcessInfo(LiveProcessInfo liveProcessInfo){
		if(liveProcessInfo == null)
	    	return;
		// Same share rule as the pre-live slot, stored in slot 2.
		if (liveProcessInfo.shareItem != null && !TextUtils.isEmpty(liveProcessInfo.shareItem.shareImgUrl)
			&& !TextUtils.isEmpty(liveProcessInfo.shareItem.shareUrl) && !TextUtils.isEmpty(liveProcessInfo.shareItem.shareTitle)) {
			if (TextUtils.isEmpty(liveProcessInfo.shareItem.circleShareKey) && liveItemData != null) {
				liveProcessInfo.shareItem.circleShareKey = liveItemData.dataKey;
			}
			shareItems.put(2, liveProcessInfo.shareItem);
		}
	    // Only module types 1 to 6 are kept; e.g. types [2, 7, 6] become [2, 6]. A null moduleList
	    // keeps the previous list, and the same holds for actorList below.
	    if(liveProcessInfo.moduleList != null){
	    	moduleList.clear();
	    	for(LiveTabModuleInfo moduleInfo : liveProcessInfo.moduleList)
	    	{
	    		if (moduleInfo.modType >= 1
	    				&& moduleInfo.modType <= 6) {
	    			moduleList.add(moduleInfo);
				}
	    	}
	    }
	    if(liveProcessInfo.actorList != null){
	    	actorList.clear();
	    	actorList.addAll(liveProcessInfo.actorList);
	    }
	    // Only the first subject is used, and only if it has at least one option; otherwise the
	    // earlier voteSubject stays.
	    if (liveProcessInfo.teamList != null && liveProcessInfo.teamList.subjectList != null && liveProcessInfo.teamList.subjectList.size() > 0) {
			LiveVoteSubject liveVoteSubject = liveProcessInfo.teamList.subjectList.get(0);
			if (liveVoteSubject.options != null && liveVoteSubject.options.size() > 0) {
				voteSubject = liveVoteSubject;
			}
		}
	    isGiftUse = liveProcessInfo.isGiftUse;
	 }

	/**
	 * Converts each TempletLine into an ItemHolder. Along the way it records the countdown start
	 * time (view type 26) and star lists keyed by dataKey (view type 4). Returns null when uiData
	 * is null.
	 */
	private ArrayList<ItemHolder> buildBeforeItems(LiveBeforeInfo liveBeforeInfo) {
		ArrayList<ItemHolder> holders = null;
		if(liveBeforeInfo.uiData != null)
		{
			holders = new ArrayList<ItemHolder>();
			ItemHolder commentItem = null;
			for (TempletLine ui : liveBeforeInfo.uiData) {
				if (ui.item != null && ui.item.data != null) {
					ItemHolder holder = ONAViewTools.builderItemHolder(ui.item.itemType, ui.item.data);
					if (holder != null)
					{
						// The comment box (view type 13) is held back and appended after the loop;
						// if several appear, only the last is kept.
						if (holder.viewType == 13)
						{
							commentItem = holder;//评论框需要放在最后
							continue;
						}
						if (holder.viewType == 26) 
						{
							liveStartTime = ((ONALiveTrailerCountdown) holder.data).startTime;
							AppLog.info("LiveModel", "Pid["+ pid + "]:ONALiveTrailerCountdown LiveStartTime=" + liveStartTime);
						} else if (holder.viewType == 4) 
						{
							ONAStarList item = (ONAStarList)holder.data;
							starListMap.put(item.dataKey, item);
						}
						holders.add(holder);
					}
				}
			}
			// Reading the comment box also starts the comment load, so each full response that
			// carries a comment box replaces the comment model.
			if(commentItem != null)
			{
				holders.add(commentItem);
				ONACommentWrite commentWrite = (ONACommentWrite)commentItem.data;
				hasCommentWrite = true;
				canWriteComment = commentWrite.isCanWrite;
				commentKey = commentWrite.commentKey;
				filterKey = commentWrite.filterKey;
				AppLog.info("LiveModel", "直播前评论：" + "commentKey:" + commentKey + ",filterKey:" + filterKey);
				loadComments(commentKey, filterKey);
			}
		}
		return holders;
	}
	
	@Override
	public void onResult(int requestId, int errCode, JceStruct request,
			JceStruct response) {
		synchronized (this) {
			// Cleared first so a later loadData can send again, even when this response failed.
			this.requestId = -1;
			if(errCode == 0 && response != null)
			{
				LiveResponse liveResponse = (LiveResponse) response;
				// A transport success carrying a server error code still skips all updates and
				// passes that code to listeners.
				errCode = liveResponse.errCode;	
				if(errCode == 0)
				{
					// Type 1 is a light update that touches only actorList; every other type is a
					// full refresh.
					if(liveResponse.responseType == 1)
					{
						//当前返回过程数据
						if(liveResponse.liveProcessInfo != null && liveResponse.liveProcessInfo.actorList != null)
					    {
					    	actorList.clear();
					    	actorList.addAll(liveResponse.liveProcessInfo.actorList);
					    }
					} else {
						// Share slots are rebuilt from this response: 3 and 0 here, 1 in
						// applyBeforeInfo and 2 in applyProcessInfo. A slot missing from this
						// response therefore disappears.
						shareItems.clear();
						serverTime = liveResponse.serverTime;
						serverOffset = serverTime - System.currentTimeMillis()/1000;
						attentItem = liveResponse.attentItem;
						// Assigned before the share items below because their circleShareKey
						// fallback reads liveItemData.
						liveItemData = liveResponse.liveItemData;
						onlineNumber = liveResponse.onlineNumber;
						pollDataKey = liveResponse.pollDataKey;
						liveStatus = liveResponse.liveStatus;
						liveEndAction = liveResponse.liveEndAction;
						liveColor = liveResponse.liveColor;
						multiCameraKey = liveResponse.multiCameraKey;
						isFullScreen = liveResponse.isFullScreen;
						if (liveResponse.shareItem != null && !TextUtils.isEmpty(liveResponse.shareItem.shareImgUrl)
							&& !TextUtils.isEmpty(liveResponse.shareItem.shareUrl) && !TextUtils.isEmpty(liveResponse.shareItem.shareTitle)) {
							if (TextUtils.isEmpty(liveResponse.shareItem.circleShareKey) && liveItemData != null) {
								liveResponse.shareItem.circleShareKey = liveItemData.dataKey;
							}
							shareItems.put(3, liveResponse.shareItem);
						}
						if (liveItemData != null && !TextUtils.isEmpty(liveItemData.shareImgUrl)
								&& !TextUtils.isEmpty(liveItemData.shareUrl) && !TextUtils.isEmpty(liveItemData.shareTitle)) {
							// Slot 0 is built from liveItemData's own share fields and serves as
							// the fallback in getShareItem.
							shareItems.put(0, new  ShareItem(liveItemData.shareUrl, liveItemData.shareTitle, liveItemData.shareSubtitle, liveItemData.shareImgUrl,
									liveItemData.dataKey,null,null,null,(byte)0,null));
						}
						AppLog.info("LiveModel", "Pid["+ pid + "]:LiveStatus=" + liveStatus);
						applyBeforeInfo(liveResponse.liveBeforeInfo);
						applyProcessInfo(liveResponse.liveProcessInfo);
					}
				}
			}
			// Listeners are told on every outcome, with the server's code when the transport
			// succeeded.
			notifyLoadFinish(this, errCode, true, false);
		}
	}
	
	/**
	 * Returns the requested slot, else slot 0 unless slot 0 was the one requested; e.g. with slots
	 * {0, 3}, type 2 gives slot 0 and type 3 gives slot 3. Returns null when no slot is stored.
	 */
	public ShareItem getShareItem(int type) {
		ShareItem item = null;
		if (!CommonUtils.isEmpty(shareItems)) {
			if (shareItems.get(type) != null) {
				item = shareItems.get(type);
			} else if (type != 0) {
				item = shareItems.get(0);
			}
		}
		return item;
	}

	public LiveVideoItemData getLiveItemData() {
		return liveItemData;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public Action getLiveEndAction() {
		return liveEndAction;
	}

	public LiveColorMatching getLiveColor() {
		return liveColor;
	}

	public String getPollDataKey() {
		return pollDataKey;
	}
	
	public long getOnlineNumber() {
		return onlineNumber;
	}
	
	/**
	 * Seconds left before start on the device clock, since liveStartTime - serverOffset converts
	 * the server start into local seconds. E.g. start 1000, offset 10 and local now 900 give 90. A
	 * past start gives 0, and no start time gives -1.
	 */
	public long getDurationToLive()
	{
		long duration = 0;
		// 没有开播时间时duration设为-1
		if(liveStartTime <= 0)
		{
			duration = -1;
		} else{
			int serverNow = (int)(System.currentTimeMillis()/1000);
			duration = liveStartTime - serverOffset - serverNow;
			if(duration < 0)
			{
				duration = 0;
			}
			AppLog.info("LiveModel", "Pid["+ pid + "]:getDurationToLive=" + duration);
		}
		return duration;
	}
	
	/**
	 * True only when status is 1 and the start time, moved to local seconds and then to
	 * milliseconds, is positive and not after now. E.g. start 1000 with offset 10 counts as
	 * started once the local clock reaches 990000 ms.
	 */
	public boolean isLiveStarted()
	{
		return liveStatus == 1 && liveStartTime > 0 && (liveStartTime - serverOffset) > 0 && (liveStartTime - serverOffset)*1000 <= System.currentTimeMillis();
	}
	
	public ArrayList<ActorInfo> getActorList() {
		return actorList;
	}

	public long getLiveStartTime() {
		return liveStartTime;
	}

	public VideoAttentItem getAttentItem() {
		return attentItem;
	}
	
	/**
	 * Delegates to the comment model's root lookup; returns null before any comment box has
	 * started a comment model, or when item is null.
	 */
	public CommentDataItem getStarItem(CommentDataItem item) {
		if (commentListModel != null && item != null) {
			return commentListModel.getRootComment(item);
		} else {
			return null;
		}
	}
	
	/** 返回直播前页面的数据 */
	public ArrayList<ItemHolder> getItemHolders() {
		return itemHolders;
	}

	public boolean isCanWriteComment() {
		return canWriteComment;
	}

	public boolean hasCommentWrite() {
		return hasCommentWrite;
	}
	
	public ArrayList<CommentDataItem> getCommentList() {
		return commentList;
	}

	/**
	 * Zero until a comment model exists.
	 */
	public synchronized long getCommentTotal()
	{
		return commentListModel != null ? commentListModel.getCommentCount() : 0;
	}
	
	public boolean hasMoreComments()
	{
		return hasMoreComments;
	}

	public String getCommentKey() {
		return commentKey;
	}

	public ArrayList<VideoItemData> getVideoItems() {
		return videoItems;
	}
	
	public ArrayList<LiveTabModuleInfo> getModuleList() {
		return moduleList;
	}

	public LiveVoteSubject getVoteSubject() {
		return voteSubject;
	}

	public boolean isGiftUse() {
		return isGiftUse;
	}
	
	/**
	 * Searches the current vote subject's options linearly by id; returns null for an empty id, no
	 * subject or no match.
	 */
	public LiveVoteOptionInfo getVoteOption(String optionId) {
		LiveVoteOptionInfo voteOptionInfo = null;
		if (!TextUtils.isEmpty(optionId) && voteSubject != null && !CommonUtils.isEmpty(voteSubject.options)) {
			for (LiveVoteOptionInfo optionInfo : voteSubject.options) {
				if (optionInfo != null && optionId.equals(optionInfo.optionId)) {
					voteOptionInfo = optionInfo;
					break;
				}
			}
		}
		return voteOptionInfo;
	}

	public String getMultiCameraKey() {
		return multiCameraKey;
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}
	
	/**
	 * Returns null rather than an empty list when the key is empty, unknown or maps to no covers.
	 */
	public ArrayList<CoverItemData> getCoverList(String dataKey)
	{
		ArrayList<CoverItemData> coverList = null;
		if (!TextUtils.isEmpty(dataKey) && !CommonUtils.isEmpty(coverDataMap)) {
			CoverDataList coverDataList = coverDataMap.get(dataKey);
			if (coverDataList != null && !CommonUtils.isEmpty(coverDataList.coverList)) {
				coverList = coverDataList.coverList;
			}
		}
		return coverList;
	}
	/**
	 * Returns null when no star list has been recorded or the key is unknown.
	 */
	public ONAStarList getStarList(String dataKey)
	{
		return CommonUtils.isEmpty(starListMap) ? null : starListMap.get(dataKey);
	}
}
