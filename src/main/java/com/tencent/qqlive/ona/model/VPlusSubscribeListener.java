/*
 * Handles server replies to subscribe and unsubscribe requests sent for the model. For each reply
 * it first drops the request from the model's pending set. On success it updates the model's
 * in-memory maps, persists the feed through the DAO and tells the option listeners the result. A
 * status callback with status 0 and code 10003 or 10004 makes the model reload its pending
 * requests.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.NoOpRequestCallback;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;
import com.tencent.qqlive.ona.protocol.jce.VRssSubscribeResponse;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

class VPlusSubscribeListener extends NoOpRequestCallback {
	
	final VPlusSubscribeModel model;
	
	VPlusSubscribeListener(VPlusSubscribeModel model) {
		this.model = model;
	}

	@Override
	public boolean onNamedTaskResponse(String taskName, JceStruct request, PendingTask task) {
		return super.onNamedTaskResponse(taskName, request, task);
	}

	@Override
	public boolean onTaskResponse(int errCode, JceStruct request,
			JceStruct response, PendingTask task) {
		
		// The request leaves the pending set before the outcome is checked, so failed requests are
		// removed too.
		synchronized (model.pendingRequests) {
			model.pendingRequests.remove(request);
		}
		
		VRssSubscribeResponse rssResponse = (VRssSubscribeResponse)response;
		if (errCode == 0) {
			// A nonzero retCode, or a reply without a feed, updates nothing and notifies no
			// listener.
			if (rssResponse.retCode == 0){
				AppLog.info("VPlusSubscribeModel", String.format("add subscription ok,errcode = %d", rssResponse.retCode));
				if (rssResponse.vRssFeed != null) {
					synchronized (model.subscribedFeeds) {
						ONAVRSSFeed rssFeed = rssResponse.vRssFeed;
						// A feed in state 1 goes into both cachedFeeds and subscribedFeeds; a feed
						// in state 0 stays cached but leaves subscribedFeeds. A feed with no item
						// or another state changes neither map.
						if (rssFeed.rssItem != null && rssFeed.rssItem.rssState == 1) {
							model.cachedFeeds.put(rssFeed.rssItem.rssKey, rssFeed);
							model.subscribedFeeds.put(rssFeed.rssItem.rssKey, rssFeed);
						} else if (rssFeed.rssItem != null && rssFeed.rssItem.rssState == 0) {
							model.cachedFeeds.put(rssFeed.rssItem.rssKey, rssFeed);
							model.subscribedFeeds.remove(rssFeed.rssItem.rssKey);
						}
						List<ONAVRSSFeed> stateList = new ArrayList<ONAVRSSFeed>();
						stateList.add(rssResponse.vRssFeed);
						// The single feed is saved under the model's current userId, and
						// saveDbItems applies the same state 0 and 1 rule to the table.
						model.feedStore.saveDbItems(model.userId, stateList);
						
						if (rssFeed.rssItem != null) {
						AppLog.info("VPlusSubscribeModel", String.format("订阅或取消订阅操作：" 
								+ "rssResponse.retCode = %d " 
								+ "rssResponse.vRssFeed.rssItem.rssState = %d " 
								+ "rssResponse.vRssFeed.rssItem.rssKey = %s"
								+ "rssResponse.vRssFeed.rssItem.shortTitle = %s", 
							rssResponse.retCode, 
							rssResponse.vRssFeed.rssItem.rssState,
							rssResponse.vRssFeed.rssItem.rssKey,
							rssResponse.vRssFeed.rssItem.shortTitle));
						}
					}
					// Listeners are called after the lock on subscribedFeeds is released.
					notifyOptionStated(rssResponse.retCode, rssResponse.vRssFeed);
				}
			}
		} else {
			// A transport failure notifies with the error code and a null feed.
			notifyOptionStated(errCode, null);
		}
		return false;
	}
	
	private void notifyOptionStated(int addResCode, ONAVRSSFeed feed) {
		model.listeners3.forEach(new VPlusSubscribeOptionNotifier(this, addResCode, feed));
	}

	@Override
	public void onTaskStatus(int status, int errCode, TaskResponse task) {
		if (status == 0) {
			switch(errCode) {
			case 10003:
			case 10004:
				model.loadPendingRequests();
				break;
			}
		}
	}
}
