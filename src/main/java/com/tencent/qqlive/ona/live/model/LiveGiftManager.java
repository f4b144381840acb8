/*
 * Fetches a live room's gift list and applies gifts through ProtocolManager, caching the latest
 * list, title, description, free-gift count and topic bar. Each request kind allows one call in
 * flight, tracked by its stored request id. When a result arrives, onResult matches the id, clears
 * it, updates the cache under the instance lock and posts a result task to the main looper. Those
 * tasks visit the listeners and call LiveGiftListener, so listeners run on the main thread and
 * read cache fields straight from this object.
 */
package com.tencent.qqlive.ona.live.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.ApplyGiftRequest;
import com.tencent.qqlive.ona.protocol.jce.ApplyGiftResponse;
import com.tencent.qqlive.ona.protocol.jce.GetLiveGiftListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetLiveGiftListResponse;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;

import java.util.ArrayList;

/**
 * 负责礼物的请求和处理
 */

public class LiveGiftManager implements ResultCallback {
	/**
	 * pid与propsDataKey必须提供其中之一
	 */
	private String pid;
	private int keyType;
	private String propsDataKey;
	/**
	 * 记录正在处理的请求ID
	 */
	private int giftListRequestId = -1;
	/**
	 * A value of -1 means no apply-gift request is pending. Any other value is the id given to
	 * ProtocolManager, and onResult compares incoming ids against it.
	 */
	private int applyGiftRequestId = -1;

	/**
	 * Read when a posted result task runs, not when it is posted, and iterated with forEach and an
	 * ItemVisitor.
	 */
	WeakRefList<LiveGiftListener> listeners = new WeakRefList<LiveGiftListener>();
	/**
	 * Bound to the main looper, so every result task posted here runs on the main thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Holds the last non-empty gift list received. getGiftItems hands out this same list, and
	 * ApplyGiftSuccessRunnable edits its items in place.
	 */
	ArrayList<LiveGiftItem> giftItems = new ArrayList<LiveGiftItem>();
	String giftTitle = null;
	String giftDes = null;
	int freeGiftCount = 0;
	
	private long pointTime = 0;

	public long getPointTime() {
		return pointTime;
	}

	public void setPointTime(long serverTime) {
		this.pointTime = serverTime;
	}

	public ArrayList<LiveGiftItem> getGiftItems() {
		return giftItems;
	}

	ActionBarInfo topicBarInfo = null;


	/**
	 * The parameters are stored as pid, keyType and propsDataKey in that order. requestGiftList
	 * sends nothing unless pid or propsDataKey is non-empty.
	 */
	public LiveGiftManager(String vid, int overall_score, String id) {
		this.pid = vid;
		this.keyType = overall_score;
		this.propsDataKey = id;
	}

	/**
	 * Returns the request id in use, or -1 when pid and propsDataKey are both empty. If a list
	 * request is already pending, this returns that pending id and sends nothing, so the actorId,
	 * serverTime and roomModel of the later call are not sent.
	 */
	public int requestGiftList(String actorId, long serverTime, int roomModel){
		int requstId = -1;
		if(!TextUtils.isEmpty(pid) || !TextUtils.isEmpty(propsDataKey)){
			synchronized (this) {
				// Cached items are replayed to listeners at once with errType 0, so the old list
				// can be shown while a fresh one loads. This replay also happens when a request is
				// already pending.
				if(giftItems.size() > 0){
					mainHandler.post(new NotifyListenersRunnable(this));
				}
				if(giftListRequestId != -1){
					return giftListRequestId;
				}
				GetLiveGiftListRequest request = new GetLiveGiftListRequest();
				request.pid = pid;
				request.keyType = keyType;
				request.actorId = actorId;
				request.propsDataKey = propsDataKey;
				request.pointTime = serverTime;
				request.model = roomModel;
				
				// The id is stored before send, so a result handled later in onResult, which takes
				// the same lock, can be matched to it.
				giftListRequestId = ProtocolManager.nextRequestId();
				requstId = giftListRequestId;
				ProtocolManager.getInstance().send(requstId, request, this);
			}
			return requstId;
		}
		
		return requstId;
	}
	
	/**
	 * Returns -1 for an empty productId. While an apply request is pending, it returns that
	 * request's id even when productId differs, and the new gift is not sent.
	 */
	public int applyGift(String productId, String actorId, int roomModel){
		int requstId = -1;
		if(!TextUtils.isEmpty(productId)){
			synchronized (this) {
				if(applyGiftRequestId != -1){
					return applyGiftRequestId;
				}
				
				ApplyGiftRequest request = new ApplyGiftRequest();
				request.productId = productId;
				request.keyType = keyType;
				// A null argument leaves the request's own default value in place instead of
				// writing null into the request.
				if (actorId != null) {
					request.actorId = actorId;
				}
				if (pid != null) {
					request.pid = pid;
				}
				if (propsDataKey != null) {
					request.propsDataKey = propsDataKey;
				}
				request.model = roomModel;
				
				applyGiftRequestId = ProtocolManager.nextRequestId();
				requstId = applyGiftRequestId;
				ProtocolManager.getInstance().send(requstId, request, this);
			}
			return requstId;
		}
		
		return requstId;
	}

	
	/**
	 * Ids that match neither pending request are ignored. The pending id is reset to -1 before the
	 * reply is handled, so the next requestGiftList or applyGift can send again. Each cast relies
	 * on the id match: a list id is given a GetLiveGiftListResponse and an apply id an
	 * ApplyGiftResponse.
	 */
	@Override
	public void onResult(int requstId, int errType, JceStruct request, JceStruct response) {
		synchronized(this){
			if (requstId == giftListRequestId) {
				giftListRequestId = -1;
				handleGiftListResponse(errType, (GetLiveGiftListResponse)response);
			}else if (requstId == applyGiftRequestId) {
				applyGiftRequestId = -1;
				handleApplyGiftResponse(errType, (ApplyGiftResponse)response);
			}
		}
	}

	/**
	 * There are three outcomes. errType 0 with errCode 0 updates the cache and posts
	 * GiftListSuccessRunnable. errType 0 with a nonzero errCode posts GiftListErrorRunnable. A
	 * nonzero errType or a null response posts GiftListFailRunnable. For example, errCode 0 with
	 * an empty giftList keeps the old items but still replaces title, description, free count and
	 * topic bar.
	 */
	private void handleGiftListResponse(int errType, GetLiveGiftListResponse response) {
		if(errType == 0 && response != null){
			if(response.errCode == 0){
				
				if(response.giftList != null && response.giftList.size() > 0){
					giftItems.clear();
					giftItems.addAll(response.giftList);
				}
				giftTitle = response.giftTitle;
				giftDes = response.giftDes;
				freeGiftCount = response.freeGiftCount;
				topicBarInfo = response.qzTopicBarInfo;
				// The fields are set before posting because GiftListSuccessCallback reads title,
				// description, free count and topic bar from this object, not from the response.
				mainHandler.post(new GiftListSuccessRunnable(this, response));
			}else {
				mainHandler.post(new GiftListErrorRunnable(this, response));
			}
		}else {
			mainHandler.post(new GiftListFailRunnable(this, errType));
		}
		
	}
	
	/**
	 * errCode is not checked here. A reply carrying a server error still goes to
	 * ApplyGiftSuccessRunnable, which passes its errCode on to listeners.
	 */
	private void handleApplyGiftResponse(int errType, ApplyGiftResponse response) {
		if(errType == 0 && response != null){
				mainHandler.post(new ApplyGiftSuccessRunnable(this, response));
		}else {
			mainHandler.post(new ApplyGiftFailRunnable(this, errType));
		}
	}
	
	/**
	 * A listener added while a request is pending still receives its result, because the listeners
	 * are read when the posted task runs.
	 */
	public void addListener(LiveGiftListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(LiveGiftListener listener){
		listeners.remove(listener);
	}
	
}
