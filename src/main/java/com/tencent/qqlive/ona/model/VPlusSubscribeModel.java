/*
 * Keeps the current user's subscribed feeds in sync across three places: a local store, a queue of
 * subscribe commands not yet confirmed, and the server. It runs as a process-wide singleton. A
 * login or refresh schedules run() on a thread pool; run() reloads the queued commands, reloads
 * the stored feeds and recounts the updated ones, then sends a versioned fetch. onResult merges
 * that fetch into the store, saves the three data versions and notifies listeners, and
 * setSubscribe records a change locally, queues it and notifies at once. The read methods overlay
 * queued commands on stored or cached state, and two monitors guard it: pendingRequests, and
 * subscribedFeeds, which is also held when cachedFeeds and newSubscribeCount are written.
 */
package com.tencent.qqlive.ona.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CommandTaskQueue;
import com.tencent.qqlive.ona.manager.NoOpRequestCallback;
import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.GetVRssSubscribeRequest;
import com.tencent.qqlive.ona.protocol.jce.GetVRssSubscribeResponse;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VRssSubscribeRequest;
import com.tencent.qqlive.ona.protocol.jce.VRssSubscribeResponse;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VPlusSubscribeModel extends DelayedLoadModel implements LoginListener, ResultCallback, Runnable {
	/**
	 * Preference keys for the three data versions, read in the constructor and written by
	 * saveDataVersions.
	 */
	private static final String CONFIG_DATAVERSION_REQ = "VPlusSubscribeModel_LastDataVersionReq";
	private static final String CONFIG_DATAVERSION_ACCOUNT = "VPlusSubscribeModel_LastDataVersionAccount";
	private static final String CONFIG_DATAVERSION_VIDEO = "VPlusSubscribeModel_LastDataVersionVideo";
	/**
	 * Tag under which this model's commands are queued in the shared task queue and its listener
	 * is registered; loadPendingRequests reads queued tasks back by the same tag.
	 */
	private static final String PROCESSKEY = "VPlusSubscribeModel";
	
	private static volatile VPlusSubscribeModel instance;
	
	/**
	 * Double-checked locking; the volatile field publishes the fully built instance to other
	 * threads.
	 */
	public static VPlusSubscribeModel getInstance() {
		if (instance == null) {
			synchronized (VPlusSubscribeModel.class) {
				if (instance == null) {
					instance = new VPlusSubscribeModel();
				}
			}
		}
		return instance;
	}
	/**
	 * Subscribe commands not yet confirmed, in the order they were sent: option 1 subscribes, 2
	 * unsubscribes, and 0 is a query that the read methods skip. Any access must hold this list's
	 * monitor.
	 */
	final ArrayList<VRssSubscribeRequest> pendingRequests = new ArrayList<VRssSubscribeRequest>();
	private final NoOpRequestCallback taskListener;
	private CommandTaskQueue taskQueue;
	/**
	 * Number of subscribed feeds whose updatetime is above zero, recomputed by
	 * updateNewSubscribeCount.
	 */
	private int newSubscribeCount;
	String userId;
	/**
	 * Versions from the last successful fetch, sent back with the next GetVRssSubscribeRequest;
	 * they are 0 when nothing is saved and are reset to 0 by clearUserData.
	 */
	private long lastDataVersionReq;
	private long lastDataVersionAccount;
	private long lastDataVersionVideo;
	WeakRefList<VPlusSubscribeOptionListener> listeners3 = new WeakRefList<VPlusSubscribeOptionListener>();
	/**
	 * subscribedFeeds mirrors the store for userId and is rebuilt on each reload. cachedFeeds
	 * keeps every feed loaded or returned by a query since the last clear, so isSubscribed can
	 * answer without the store. Both are keyed by rssKey and keep insertion order.
	 */
	final Map<String, ONAVRSSFeed> subscribedFeeds = new LinkedHashMap<String, ONAVRSSFeed>();
	final Map<String, ONAVRSSFeed> cachedFeeds = new LinkedHashMap<String, ONAVRSSFeed>();
	final VPlusSubscribeDao feedStore = new VPlusSubscribeDao();
	
	/**
	 * Does anything only when a user is set. It wipes the store and resets the versions to 0, so
	 * the next fetch sends zero versions. It then drops queued commands and in-memory feeds and
	 * notifies listeners with errCode 0 and no feed.
	 */
	public void clearUserData() {
		if (!TextUtils.isEmpty(userId)) {
			userId = null;
			feedStore.clearAll();
			saveDataVersions(0, 0, 0);
			synchronized (pendingRequests) {
				pendingRequests.clear();
			}
			synchronized (subscribedFeeds) {
				subscribedFeeds.clear();
				cachedFeeds.clear();
				newSubscribeCount = 0;
			}
			notifyListeners(0,null);
		}
	}

	/**
	 * An empty id is ignored. A new id is logged and stored, and even an unchanged id still
	 * schedules a refresh.
	 */
	public void login(String userIdStr) {
		if (!TextUtils.isEmpty(userIdStr)) {
			if (!userIdStr.equals(userId)) {
				AppLog.info("VPlusSubscribeModel", String.format("login(userId=%s) this.userId=%s", userIdStr, userId));
				userId = userIdStr;
			}
			scheduleRefresh();
		}
	}

	public VPlusSubscribeModel() {
		// Registers for queued-task results and login events, then restores the three saved
		// versions, defaulting to 0.
		taskListener = new VPlusSubscribeListener(this);

		this.taskQueue = TaskQueueManager.getCommonBindQueue();
		this.taskQueue.addListener(PROCESSKEY, taskListener);

		registerLoginListener();

		SharedPreferences profile = AppUtils.getAppSharedPreferences();
		lastDataVersionReq = profile.getLong(CONFIG_DATAVERSION_REQ, 0);
		lastDataVersionAccount = profile.getLong(CONFIG_DATAVERSION_ACCOUNT, 0);
		lastDataVersionVideo = profile.getLong(CONFIG_DATAVERSION_VIDEO, 0);

		AppLog.info("VPlusSubscribeModel", "start VPlusSubscribeModel");
	}

	public void refresh() {
		scheduleRefresh();
	}

	private void registerLoginListener() {
		String userIdStr = null;
		LoginManager.getInstance().addLoginListener(this);
		// When a user is already logged in at construction, login runs at once and schedules the
		// first refresh.
		if (LoginManager.getInstance().isLoggedIn()) {
			userIdStr = LoginManager.getInstance().getVuserId();
			login(userIdStr);
		}
		AppLog.info("VPlusSubscribeModel", String.format("registerLoginListener(userId=%s)", userIdStr));
	}

	@Override
	public void onLoginFinish(boolean userInitiative, int cmdType, int errCode, String errMsg) {
		String oldUserId = userId;
		String newUserId = userId;
		// Only a successful login (errCode 0) changes the user; a failure just logs the unchanged
		// id twice.
		if (errCode == 0) {
			newUserId = LoginManager.getInstance().getVuserId();
			login(newUserId);
		}
		AppLog.info("VPlusSubscribeModel", String.format(
				"onLoginFinish(major=%b, type=%d, errCode=%d) oldUserId=%s newUserId=%s", userInitiative, cmdType,
				errCode, oldUserId, newUserId));
	}

	@Override
	public void onLoginCancel(boolean userInitiative, int cmdType) {
	}

	@Override
	public void onLogoutFinish(boolean userInitiative, int cmdType, int errCode) {
		AppLog.info("VPlusSubscribeModel", String.format("onLogoutFinish(major=%b, type=%d, errCode=%d) userId=%s",userInitiative, cmdType,errCode, userId));
		// Data is cleared only by a successful logout the user started; other logouts keep the
		// stored feeds.
		if (errCode == 0 && userInitiative) {
			clearUserData();
		}
	}

	private void scheduleRefresh() {
		ThreadPoolManager.getInstance().execute(this);
	}

	@Override
	public void run() {
		loadPendingRequests();
		updateNewSubscribeCount();
		requestNetworkData();
	}

	/**
	 * Rebuilds pendingRequests from the task queue, keeping only the VRssSubscribeRequest payloads
	 * stored under PROCESSKEY; a null or empty task list leaves it empty.
	 */
	final void loadPendingRequests() {
		synchronized (pendingRequests) {
			pendingRequests.clear();
			List<TaskResponse> list = taskQueue.getTasksByProcKey(PROCESSKEY);
			if (list != null && list.size() > 0) {
				TaskResponse stResp = null;
				JceStruct cmd = null;
				for (Iterator<TaskResponse> iterator = list.iterator(); iterator.hasNext();) {
					stResp = iterator.next();
					cmd = stResp.response;
					if ((cmd != null) && (cmd instanceof VRssSubscribeRequest)) {
						pendingRequests.add((VRssSubscribeRequest) cmd);
					}
				}
			}
		}
	}

	/**
	 * Replaces subscribedFeeds with the stored feeds for userId, adds them to cachedFeeds and
	 * counts those with updatetime above zero. For example, stored updatetimes 0, 5 and 9 give a
	 * count of 2.
	 */
	private void updateNewSubscribeCount() {
		int newVRssCount = 0;
		synchronized (subscribedFeeds) {
			subscribedFeeds.clear();
			feedStore.loadDbItems(userId, subscribedFeeds);
			cachedFeeds.putAll(subscribedFeeds);
			for (ONAVRSSFeed feed : subscribedFeeds.values()) {
				if (feed.rssItem.updatetime > 0){
					newVRssCount++;
				}
			}
			this.newSubscribeCount = newVRssCount;
		}
		AppLog.info("VPlusSubscribeModel", "newVRssCount = " + newSubscribeCount);
	}

	public void requestNetworkData() {
		AppLog.verbose("VPlusSubscribeModel", "refreshNetworkData()");
		int reqId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(reqId, new GetVRssSubscribeRequest(lastDataVersionReq, lastDataVersionAccount, lastDataVersionVideo), this);
	}

	/**
	 * Starts from a copy of subscribedFeeds and applies each non-query pending command in queue
	 * order. A command copies its rssState onto the feed with the same rssKey, or appends its feed
	 * when none matches and it subscribes. Every entry whose rssState is not 1 is then dropped,
	 * and the list is reversed. Example: stored A and B with pending "unsubscribe B" and
	 * "subscribe C" gives [A, B(0), C], then [A, C], returned as [C, A].
	 */
	public ArrayList<ONAVRSSFeed> getSubscribedFeeds() {
		ArrayList<ONAVRSSFeed> feedArrayList;
		synchronized (subscribedFeeds) {
			feedArrayList = new ArrayList<ONAVRSSFeed>(subscribedFeeds.values());
		}
		int i;
		synchronized (pendingRequests) {
			int size = pendingRequests.size();
			for (i = 0; i < size; i++) {
				VRssSubscribeRequest req = (VRssSubscribeRequest) pendingRequests.get(i);
				if (req.option != 0) {
					ONAVRSSFeed requestFeed = req.vRssFeed;
					boolean isAlreadyExist = false;
					for (ONAVRSSFeed feed : feedArrayList) {
						if (feed.rssItem.rssKey.equals(requestFeed.rssItem.rssKey)) {
							// The copy holds the same feed objects, so this write also changes the
							// feed held in subscribedFeeds.
							feed.rssItem.rssState = requestFeed.rssItem.rssState;
							isAlreadyExist = true;
						}
					}
					if ((!isAlreadyExist) && (requestFeed.rssItem.rssState == 1)) {
						feedArrayList.add(requestFeed);
					}
				}
			}

			for (i = feedArrayList.size() - 1; i >= 0; i--) {
				if (((ONAVRSSFeed) feedArrayList.get(i)).rssItem.rssState != 1) {
					feedArrayList.remove(i);
				}
			}
		}

		Collections.reverse(feedArrayList);
		return feedArrayList;
	}

	/**
	 * Returns false for a null feed or an empty key. The answer starts from cachedFeeds, and the
	 * newest non-query pending command for the key overrides it, with option 1 meaning subscribed.
	 * If verifyBackground is set and the key is not cached, a query (option 0) is sent, and its
	 * reply goes into cachedFeeds through onResult. The value returned now still comes only from
	 * the pending commands, or is false.
	 */
	public boolean isSubscribed(ONAVRSSFeed feed, boolean verifyBackground) {
		if ((feed == null) || (TextUtils.isEmpty(feed.rssItem.rssKey))) {
			return false;
		}
		boolean isSubscribed = false;
		boolean hasQueryed;
		synchronized (subscribedFeeds) {
			hasQueryed = false;
			ONAVRSSFeed cachedFeed = (ONAVRSSFeed) cachedFeeds.get(feed.rssItem.rssKey);
			if (cachedFeed != null) {
				hasQueryed = true;
				isSubscribed = cachedFeed.rssItem.rssState == 1;
			}
		}

		synchronized (pendingRequests) {
			for (int i = pendingRequests.size() - 1; i >= 0; i--) {
				VRssSubscribeRequest req = (VRssSubscribeRequest) pendingRequests.get(i);
				if ((req.option == 0) || (!req.vRssFeed.rssItem.rssKey.equals(feed.rssItem.rssKey))) {
					continue;
				}
				isSubscribed = req.option == 1;
				break;
			}
		}

		if ((verifyBackground) && (!hasQueryed)) {
			int reqId = ProtocolManager.nextRequestId();
			VRssSubscribeRequest req = new VRssSubscribeRequest();
			req.option = 0;
			req.vRssFeed = feed;
			ProtocolManager.getInstance().send(reqId, req, this);
		}
		return isSubscribed;
	}

	public void setSubscribe(ONAVRSSFeed feed, boolean state) {
		String subscribeKey = null;
		String action = null;
		String img = null;
		// The log tolerates a null feed, rssItem or rssInfo; only a feed with a non-empty key is
		// changed below.
		if ((feed != null) && (feed.rssItem != null)) {
			subscribeKey = feed.rssItem.rssKey;
			if (feed.rssItem.rssInfo != null) {
				img = feed.rssItem.rssInfo.imageUrl;
				if (feed.rssItem.rssInfo.action != null) {
					action = feed.rssItem.rssInfo.action.url;
				}
			}
		}
		AppLog.info("VPlusSubscribeModel", String.format("setSubscribeion(subscribeKey=%s action=%s img=%s state=%b)", subscribeKey, action, img, state));
		if ((feed != null) && (feed.rssItem != null) && (!TextUtils.isEmpty(feed.rssItem.rssKey))) {
			if (feed.rssItem.rssInfo == null) {
				feed.rssItem.rssInfo = new Poster();
			}
			// Option 1 subscribes and 2 unsubscribes, while rssState becomes 1 or 0; updatetime is
			// reset to 0, a value that updateNewSubscribeCount does not count.
			int option = state ? 1 : 2;
			feed.rssItem.rssState = (byte) (state ? 1 : 0);
			feed.rssItem.updatetime = 0;
			VRssSubscribeRequest req = new VRssSubscribeRequest((byte) option, feed);
			// The command is added locally before the queue send, so the read methods reflect the
			// change immediately.
			synchronized (pendingRequests) {
				pendingRequests.add(req);
			}

			if(state){
				AppLog.info("VPlusSubscribeModel", "add subscribe");
			}else{
				AppLog.info("VPlusSubscribeModel", "del subscribe");
			}
			taskQueue.sendRequest(PROCESSKEY, null, req, null, null);
			
			notifyListeners(0,feed);
		}
	}

	@Override
	public void onResult(int seqNo, int errCode, JceStruct request, JceStruct response) {
		// A fetch result merges the feed list and saves the versions. A query or command result
		// with errCode 0 updates cachedFeeds, and any other result is ignored.
		if (request instanceof GetVRssSubscribeRequest) {
			boolean success = errCode == 0;
			GetVRssSubscribeResponse gVrssResponse = null;
			if (success) {
				gVrssResponse = (GetVRssSubscribeResponse) response;
				success = gVrssResponse.retCode == 0;
				if (success) {
					if (AppLog.isFileLogEnabled()) {
						AppLog.info("VPlusSubscribeModel", String.format("onProtocoRequestFinish() req=%s, gVrssResponse.updateFlag = %d", CommonUtils.objectTag(request), gVrssResponse.updateFlag));
					}

					if (gVrssResponse.updateFlag != 0) {
						if (gVrssResponse.gvRssFeedList != null) {
							AppLog.info("VPlusSubscribeModel", "gVrssResponse.gvRssFeedList size = " + gVrssResponse.gvRssFeedList.size());
							Collections.reverse(gVrssResponse.gvRssFeedList);
							for (ONAVRSSFeed item : gVrssResponse.gvRssFeedList) {
								synchronized (subscribedFeeds) {
									ONAVRSSFeed subscribedFeed = subscribedFeeds.get(item.rssItem.rssKey);
									if ((subscribedFeed != null) && (subscribedFeed.rssItem != null)) {
										// Rules for updatetime. A stored feed with updatetime 0
										// keeps 0 unless the server time exceeds a non-zero
										// lastDataVersionReq. A stored feed with a non-zero time
										// keeps it when the server sends 0. A feed not stored
										// keeps its server time only if that time exceeds a
										// non-zero lastDataVersionReq. Example: with
										// lastDataVersionReq 100, a server time of 120 is kept and
										// 90 becomes 0.
										if (subscribedFeed.rssItem.updatetime == 0) {
											if ((lastDataVersionReq == 0) || (item.rssItem.updatetime <= lastDataVersionReq)) {
												item.rssItem.updatetime = 0;
											}
										} else if (item.rssItem.updatetime == 0) {
											item.rssItem.updatetime = subscribedFeed.rssItem.updatetime;
										}
									} else if ((lastDataVersionReq == 0) || (item.rssItem.updatetime <= lastDataVersionReq)) {
										item.rssItem.updatetime = 0;
									}

									if (AppLog.isFileLogEnabled()) {
										AppLog.info("VPlusSubscribeModel", String.format("onProtocoRequestFinish() item.rssItem.shortTitle = %s, item.rssItem.updatetime = %s", new Object[] { item.rssItem.shortTitle, Long.valueOf(item.rssItem.updatetime) }));
									}
								}

							}
							// The merged list is saved, then updateNewSubscribeCount reloads
							// subscribedFeeds and the count from the store.
							feedStore.saveDbItems(userId, gVrssResponse.gvRssFeedList);
							updateNewSubscribeCount();
						} else {
							AppLog.info("VPlusSubscribeModel", "gVrssResponse.gvRssFeedList size = 0");
						}
					}
					// The versions are saved after any successful fetch, even one whose updateFlag
					// is 0, and check_subscribe is set back to false.
					saveDataVersions(gVrssResponse.dataVersionReq, gVrssResponse.dataVersionAccount, gVrssResponse.dataVersionVideo);
					saveCheckSubscribe(false);

				}
				// Listeners get the server retCode when a response arrived, or the transport
				// errCode otherwise.
				notifyListeners(gVrssResponse.retCode,null);
			} else {
				notifyListeners(errCode,null);
			}

		} else if ((request instanceof VRssSubscribeRequest) && (errCode == 0)) {
			VRssSubscribeResponse vrssResponse = (VRssSubscribeResponse) response;

			if ((vrssResponse == null) || (vrssResponse.vRssFeed == null)) {
				return;
			}
			synchronized (subscribedFeeds) {
				ONAVRSSFeed item = vrssResponse.vRssFeed;
				if (item.rssItem != null) {
					// Only states 1 and 0 are cached, but listeners are notified whenever rssItem
					// is present.
					if ((item.rssItem.rssState == 1) || (item.rssItem.rssState == 0)) {
						cachedFeeds.put(item.rssItem.rssKey, item);
					}

					notifyListeners(errCode,vrssResponse.vRssFeed);

					AppLog.info("VPlusSubscribeModel", String.format("查询订阅状态操作：vrssResponse.retCode = %d vrssResponse.vRssFeed.rssItem.rssState = %d vrssResponse.vRssFeed.rssItem.rssKey = %s" + "vrssResponse.vRssFeed.rssItem.shortTitle = %s", new Object[] {
							Integer.valueOf(vrssResponse.retCode), Byte.valueOf(vrssResponse.vRssFeed.rssItem.rssState), vrssResponse.vRssFeed.rssItem.rssKey, vrssResponse.vRssFeed.rssItem.shortTitle }));
				}
			}
		} 
	}

	public int getNewSubscribeCount() {
		return newSubscribeCount;
	}

	/**
	 * Does nothing when the count is already 0. Otherwise it zeroes the count and the updatetime
	 * of each subscribed feed under the lock. It then saves that list on the pool through
	 * VPlusSubscribeSaveTask and notifies listeners.
	 */
	public void resetNewSubscribeCount2() {
		if (newSubscribeCount > 0) {
			AppLog.info("VPlusSubscribeModel", "resetNewSubscribeCount() newVRssCount = " + newSubscribeCount);
			List<ONAVRSSFeed> list;
			synchronized (subscribedFeeds) {
				newSubscribeCount = 0;
				list = new ArrayList<ONAVRSSFeed>(subscribedFeeds.values());
				for (ONAVRSSFeed feed : list) {
					feed.rssItem.updatetime = 0;
				}
			}
			ThreadPoolManager.getInstance().execute(new VPlusSubscribeSaveTask(this, list));
			notifyListeners(0,null);
		}
	}

	private void notifyListeners(int errCode,ONAVRSSFeed vrssFeed) {
		// Each listener in the weak list gets a VPlusSubscribeOptionCallback carrying the errCode
		// and the feed, which may be null.
		listeners3.forEach(new VPlusSubscribeOptionCallback(this, errCode,vrssFeed));
	}

	/**
	 * All three versions change in memory and are written to preferences.
	 */
	private void saveDataVersions(long reversion, long accountReversion, long videoReversion) {
		// Memory is updated first, then each key is committed in its own synchronous edit.
		lastDataVersionReq = reversion;
		lastDataVersionAccount = accountReversion;
		lastDataVersionVideo = videoReversion;
		SharedPreferences prof = AppUtils.getAppSharedPreferences();
		prof.edit().putLong(CONFIG_DATAVERSION_REQ, reversion).commit();
		prof.edit().putLong(CONFIG_DATAVERSION_ACCOUNT, accountReversion).commit();
		prof.edit().putLong(CONFIG_DATAVERSION_VIDEO, videoReversion).commit();
	}

	public void addListener(VPlusSubscribeOptionListener listener) {
		listeners3.add(listener);
	}

	public void removeListener(VPlusSubscribeOptionListener listener) {
		listeners3.remove(listener);
	}

	/**
	 * Stored under check_subscribe; onResult writes false after each successful fetch, and
	 * isCheckSubscribe reads it with a default of false.
	 */
	public void saveCheckSubscribe(boolean checkSubscribe){
		SharedPreferences prof = AppUtils.getAppSharedPreferences();
		prof.edit().putBoolean("check_subscribe", checkSubscribe).commit();
	}
	
	public boolean isCheckSubscribe(){
		boolean checkSubscribe;
		SharedPreferences prof = AppUtils.getAppSharedPreferences();
		checkSubscribe = prof.getBoolean("check_subscribe", false);
		return checkSubscribe;
	}

	/**
	 * A CursorWindow whose close and onAllReferencesReleased overrides have empty bodies, so
	 * calling them releases nothing.
	 */
	static class MyCursorWindow extends android.database.CursorWindow {
		public MyCursorWindow(boolean localWindow) {
			super(localWindow);
		}

		@Override
		protected void onAllReferencesReleased() {
		}

		@Override
		public void close() {
		}
	}
}
