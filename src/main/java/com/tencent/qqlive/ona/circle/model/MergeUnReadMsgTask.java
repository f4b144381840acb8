package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.CircleGetNotifyMessageListResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleNotifyMessage;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.JceCacheUtils;

import java.util.ArrayList;

/** 保存合并的未读消息 */
class MergeUnReadMsgTask implements Runnable {
	final CircleMsgUnReadModel model;
	final CircleGetNotifyMessageListResponse incomingResponse;

	MergeUnReadMsgTask(CircleMsgUnReadModel model, CircleGetNotifyMessageListResponse response) {
		this.model = model;
		this.incomingResponse = response;
	}

	@Override
	public void run() {
		final CircleGetNotifyMessageListResponse cachedResponse = new CircleGetNotifyMessageListResponse();
		JceCacheUtils.readFromCache(cachedResponse, model.unReadCachePath);
		if(cachedResponse.msgList == null) {
			cachedResponse.msgList = new ArrayList<CircleNotifyMessage>();
		}
		final ArrayList<CircleNotifyMessage> msgList = new ArrayList<CircleNotifyMessage>();
		//reorder
		model.seqIdSet.clear();
		for(CircleNotifyMessage msg : this.incomingResponse.msgList) {
			if(msg != null && !TextUtils.isEmpty(msg.seqid)) {
				msgList.add(msg);
				model.seqIdSet.add(msg.seqid);
			}
		}
		//max size
		for(CircleNotifyMessage msg : cachedResponse.msgList) {
			if(msg != null && !TextUtils.isEmpty(msg.seqid)
					&& !model.seqIdSet.contains(msg.seqid)) {
				model.seqIdSet.add(msg.seqid);
				msgList.add(msg);
				if(msgList.size() <= 50) {
					continue;
				} else {
					AppLog.error("CircleMsgUnReadModel", "list size is up to max!");
				}
				break;
			}
		}
		cachedResponse.msgList = msgList;
		JceCacheUtils.writeToCache(cachedResponse, model.unReadCachePath);
	}
	
}
