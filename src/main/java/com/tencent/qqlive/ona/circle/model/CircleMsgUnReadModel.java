package com.tencent.qqlive.ona.circle.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.CircleGetNotifyMessageListRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetNotifyMessageListResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleNotifyMessage;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 未读消息列表
 * 
 */
public class CircleMsgUnReadModel extends DelayedLoadModel implements ResultCallback {
	private static final String LOG_TAG = "CircleMsgUnReadModel";
	/** 显示模型 */
	CircleGetNotifyMessageListResponse cachedResponse;
	/** 未读模型 */
	private CircleGetNotifyMessageListResponse unReadResponse;
	/** 用于保存结果 */
	String listCachePath;
	/** 用于保存最新的未读 */
	String unReadCachePath;
	/** 是否正在刷新 */
	private boolean refreshing = false;
	/** uin */
	private String userId;
	/** seqid 用于去重等 */
	final HashSet<String> seqIdSet = new HashSet<String>();

	// ~~~ paging mode
	private int unReadRequestId;
	private int pageRequestId;
	private boolean isFirstPage;
	private boolean hasMorePages;
	private String pageContext;// 用于加载下一页的翻页数据

	public CircleMsgUnReadModel(String userId) {
		switchUser(userId);
		// ~~~ paging mode
		this.unReadRequestId = -1;
		this.pageRequestId = -1;
		this.isFirstPage = true;
		this.hasMorePages = false;
	}

	/**
	 * 切换用户
	 * 
	 * @param userId
	 */
	public synchronized void switchUser(String userId) {
		this.userId = userId;
		this.listCachePath = CachePaths.getCircleMsgListModelPath(userId, 1);
		this.unReadCachePath = CachePaths.getCircleMsgListModelPath(userId, 0);
		this.cachedResponse = new CircleGetNotifyMessageListResponse();
		this.unReadResponse = null;
		this.unReadRequestId = -1;
		this.pageRequestId = -1;
		this.refreshing = false;
		this.isFirstPage = true;
		this.hasMorePages = false;
		this.pageContext = null;
        if (!TextUtils.isEmpty(userId)) { 
        	ThreadPoolManager.getInstance().execute(new LoadUnReadTask(this));
        }
	}

	/**
	 * 获取历史列表
	 * @return
	 */
	public synchronized ArrayList<CircleNotifyMessage> getMsgList() {
		return this.cachedResponse.msgList;
	}

	/**
	 * 获取未读列表
	 * @return
	 */
	public synchronized ArrayList<CircleNotifyMessage> getUnReadMsgList() {
		return this.unReadResponse == null ? null : this.unReadResponse.msgList;
	}
	
	/**
	 * 点击后清除结果
	 */
	public synchronized void clearMsgList() {
		this.cachedResponse.msgList = new ArrayList<CircleNotifyMessage>();
		ThreadPoolManager.getInstance().execute(new SaveUnReadMsgTask(this));
	}

	/**
	 * 处理数据
	 * @param response
	 */
	public synchronized void onResponseLoaded(CircleGetNotifyMessageListResponse response) {
		this.cachedResponse.msgList = new ArrayList<CircleNotifyMessage>();
		// ~~~ 开始保存
		ThreadPoolManager.getInstance().execute(new SaveLatestMsgTask(this));
		if (response != null) {
			// ~~~ 通知有数据加载完成
			notifyLoadFinish(this, response.errCode, isFirstPage, response.hasNextPage && !CommonUtils.isEmpty(response.msgList)); 
		}
	}

	/*
	 * 开始刷新
	 */
	public synchronized void loadLatestMessages() {
		AppLog.verbose(LOG_TAG, "loadUnReadData");
		if (this.pageRequestId == -1 && !TextUtils.isEmpty(userId)) {
			this.isFirstPage = true;
			copyMsgListToUnRead();
			if (unReadResponse != null && !CommonUtils.isEmpty(unReadResponse.msgList)) {
				// ~~~ 通知首批
				notifyLoadFinish(this, 0, true, unReadResponse.hasNextPage && !CommonUtils.isEmpty(unReadResponse.msgList)); //先通知有结果
			}
			//http 请求
			int requestId = ProtocolManager.nextRequestId();
			String seqId = getSavedSeqId(this.userId);
			AppLog.verbose(LOG_TAG, "seqId : " + seqId);
			CircleGetNotifyMessageListRequest request = new CircleGetNotifyMessageListRequest(1, true, seqId, "");
			this.refreshing = true;
			this.pageRequestId = ProtocolManager.getInstance().send(requestId, request, this);
		} else {
			AppLog.verbose(LOG_TAG, "loadUnReadData : unReadRequestId:" + unReadRequestId + ",userId:" + userId);
		}
	}
	
	/**
	 * 拉取未读消息
	 */
	public synchronized void loadHistoryMessages() {
		AppLog.verbose(LOG_TAG, "loadUnReadData");
		if (unReadRequestId == -1 && !TextUtils.isEmpty(userId)) {
			//http 请求
			int requestId = ProtocolManager.nextRequestId();
			String seqId = getSavedSeqId(this.userId);
			AppLog.verbose(LOG_TAG, "seqId : " + seqId);
			CircleGetNotifyMessageListRequest request = new CircleGetNotifyMessageListRequest(1, false, seqId, "");
			this.refreshing = false;
			this.unReadRequestId = ProtocolManager.getInstance().send(requestId, request, this);
		} else {
			AppLog.verbose(LOG_TAG, "loadUnReadData : unReadRequestId:" + unReadRequestId + ",userId:" + userId);
		}
	}
	
	/**
	 * 加载下一页
	 */
	public synchronized void loadNextPage() {
		//提交拉取历史数据请求
		if (this.hasMorePages ) {
			AppLog.verbose(LOG_TAG, "loadUnReadData");
			if (this.pageRequestId == -1 && !TextUtils.isEmpty(userId)) {
				this.isFirstPage = false;
				//http 请求
				int requestId = ProtocolManager.nextRequestId();
				String seqId = getSavedSeqId(this.userId);
				AppLog.verbose(LOG_TAG, "seqId : " + seqId);
				CircleGetNotifyMessageListRequest request = new CircleGetNotifyMessageListRequest(1, true, seqId, this.pageContext);
				this.pageRequestId = ProtocolManager.getInstance().send(requestId, request, this);
			} else {
				AppLog.verbose(LOG_TAG, "loadUnReadData : unReadRequestId:" + unReadRequestId + ",userId:" + userId);
			}
		}
	}
	
	private static String buildCacheKey(String userId) {
		return "local_unread_msgid__" + userId;
	}

	private static String getSavedSeqId(String userId) {
		SharedPreferences prefs = AppUtils.getAppSharedPreferences();
		return prefs.getString(buildCacheKey(userId), null);
	}
	
	private static void saveSeqId(String userId, String seqId) {
		SharedPreferences prefs = AppUtils.getAppSharedPreferences();
		prefs.edit().putString(buildCacheKey(userId), seqId).commit();
	}

	private static long parseSeqId(String seqId) {
		if(!TextUtils.isEmpty(seqId)) {
			try {
				return Long.parseLong(seqId);
			} catch(Exception e) {
				AppLog.logException(LOG_TAG, e);
				return -1;
			}
		}
		return -1;
	}
	
	final void copyMsgListToUnRead() {
		if(this.unReadResponse == null) {
			this.unReadResponse = new CircleGetNotifyMessageListResponse();
		}
		if(this.unReadResponse.msgList == null) {
			this.unReadResponse.msgList = new ArrayList<CircleNotifyMessage>();
		} else {
			this.unReadResponse.msgList.clear();
		}
		if(!CommonUtils.isEmpty(cachedResponse.msgList)) {
			for(CircleNotifyMessage msg : cachedResponse.msgList) {
				this.unReadResponse.msgList.add(msg);
			}
		}
	}
	
	private boolean isValidMessage(CircleNotifyMessage msg) {
		return msg != null && !TextUtils.isEmpty(msg.seqid);
	}
	
	private void mergeNewMessages(CircleGetNotifyMessageListResponse response) {
		if(response != null && !CommonUtils.isEmpty(response.msgList)) {
			final ArrayList<CircleNotifyMessage> targetMsgList = new ArrayList<CircleNotifyMessage>();
			seqIdSet.clear();
			final long lastSeqId = parseSeqId(getSavedSeqId(this.userId));
			long maxSeqId = lastSeqId;
			for(CircleNotifyMessage msg : response.msgList) {
				if(isValidMessage(msg)) {
					final long seqId = parseSeqId(msg.seqid);
					if(lastSeqId < seqId) {
						//这是新消息
						if(seqId > maxSeqId) {
							maxSeqId = seqId;
						} 
						if (!seqIdSet.contains(msg.seqid)) {
							targetMsgList.add(msg);
							seqIdSet.add(msg.seqid);
						}
					}
				}
			}
			if (!CommonUtils.isEmpty(cachedResponse.msgList)) {
				for(CircleNotifyMessage msg : cachedResponse.msgList) {
					if (!seqIdSet.contains(msg.seqid)) {
						targetMsgList.add(msg);
						seqIdSet.add(msg.seqid);
					}
				}
			}
			cachedResponse.msgList = targetMsgList;
			saveSeqId(userId, String.valueOf(maxSeqId));
			// ~~~ 保存列表缓存
			ThreadPoolManager.getInstance().execute(new SaveUnReadNotifyTask(this));
		}
	}

	/**
	 * 把数据存放到unReadResponse中
	 * @param response
	 */
	private void mergeIntoUnRead(CircleGetNotifyMessageListResponse response) {
		if(response != null && !CommonUtils.isEmpty(response.msgList)) {
			if(this.unReadResponse == null) {
				this.unReadResponse = new CircleGetNotifyMessageListResponse();
			}
			if(this.unReadResponse.msgList == null) {
				this.unReadResponse.msgList = new ArrayList<CircleNotifyMessage>();
			}
			
			//merge
			seqIdSet.clear();
			for(CircleNotifyMessage msg : unReadResponse.msgList) {
				seqIdSet.add(msg.seqid);
			}
			
			final long lastSeqId = parseSeqId(getSavedSeqId(this.userId));
			long maxSeqId = lastSeqId;
			for(CircleNotifyMessage msg : response.msgList) {
				if(isValidMessage(msg)) {
					final long seqId = parseSeqId(msg.seqid);
					if(lastSeqId < seqId) {
						//这是新消息
						if(seqId > maxSeqId) {
							maxSeqId = seqId;
						} 
						if (!seqIdSet.contains(msg.seqid)) {
							unReadResponse.msgList.add(msg);
							seqIdSet.add(msg.seqid);
						}
					}
				}
			}
			saveSeqId(userId, String.valueOf(maxSeqId));
		}
	}

	private void saveMergedList(CircleGetNotifyMessageListResponse response) {
		if (response != null && !CommonUtils.isEmpty(response.msgList)) {
			//取得最新的
			ThreadPoolManager.getInstance().execute(new MergeUnReadMsgTask(this, response));
		}
	}
	
	@Override
	synchronized public void onResult(int requestId, int errCode, JceStruct request, JceStruct result) {
		if(errCode != 0 || result == null || !(result instanceof CircleGetNotifyMessageListResponse)
				|| ((CircleGetNotifyMessageListResponse) result).errCode != 0) {
			//请求失败, 重置requestId
			if(requestId == unReadRequestId) {
				unReadRequestId = -1;
			} else if(requestId == pageRequestId) {
				this.pageRequestId = -1;
				this.hasMorePages = false;
				onResponseLoaded(null);
			}
			//请求失败, 失败结果一起通知吧
			notifyLoadFinish(this, errCode, true, false);
		} else if(requestId == unReadRequestId) {
			CircleGetNotifyMessageListResponse response = (CircleGetNotifyMessageListResponse)result;
			mergeNewMessages(response);
			saveMergedList(response);
			notifyLoadFinish(this, 0, true, response.hasNextPage && !CommonUtils.isEmpty(response.msgList));//先通知有结果
			unReadRequestId = -1;
		} else if(requestId == pageRequestId) {
			CircleGetNotifyMessageListResponse response = (CircleGetNotifyMessageListResponse)result;
			mergeIntoUnRead(response);
			saveMergedList(response);
			this.hasMorePages = response.hasNextPage;
			this.pageContext = response.pageContext;
			onResponseLoaded(response);
			this.pageRequestId = -1;
		}
	}




}
