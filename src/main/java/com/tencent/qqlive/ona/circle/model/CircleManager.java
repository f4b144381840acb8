/*
 * Lazily creates and holds the circle models as a process-wide singleton: home timeline, hot
 * timeline, unread-message model, user timeline and friend list. It reacts to login,
 * foreground/background switches, push messages and the unread model's load results. init creates
 * the models and registers this object for login, app-switch and push events. A successful login
 * or logout rebuilds per-user state through onUserChanged. Each time the unread model finishes
 * loading, its messages set the home timeline's filter and are inserted into the home and user
 * timelines.
 */
package com.tencent.qqlive.ona.circle.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.AppSwitchListener;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.CircleNotifyMessage;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.services.push.PushListener;
import com.tencent.qqlive.services.push.PushManager;

import java.util.ArrayList;
import java.util.List;

public class CircleManager implements LoginListener, AppSwitchListener,
		LoadFinishListener, PushListener {

	private static CircleManager instance;

	/**
	 * Created once in the constructor, which also registers its task queues.
	 */
	private final CircleCommandHandler feedCache;

	private HomeTimelineModel messageManager;// 首页
	private HotTimelineModel commentManager;// 热评页

	private CircleMsgUnReadModel feedManager;
	private UserTimelineModel preloadManager;// 预加载
	private CircleFriendListModel detailManager;

	/**
	 * Creates the upload and write model singletons before the command handler.
	 */
	private CircleManager() {
		UploadSingleImageModel.createInstance();
		WriteCircleMsgModel.createInstance();
		feedCache = new CircleCommandHandler();
		feedCache.registerTaskQueues();
	}

	// 做一些数据预加载初始化
	public void init() {
		// Creating every model up front means they exist before any login, switch or push callback
		// that uses them.
		getMessageManager();
		getCommentManager();
		createPreloadManager();
		getFeedManager();
		getDetailManager();

		LoginManager.getInstance().addLoginListener(this);
		AppSwitchNotifier.addListener(this);
		PushManager.addListener(this);
	}

	/**
	 * Saves the friend-list cache before reloading from it, then turns off auto refresh on the
	 * user timeline.
	 */
	public void resetState() {
		getMessageManager().requestRefresh(false);
		getDetailManager().saveCache();
		getDetailManager().loadFromCache();
		getPreloadManager().setAutoRefreshEnabled(false);

	}

	// ===========单例=========================================
	public static CircleManager getInstance() {
		// Double-checked creation under the class lock, so concurrent first callers share one
		// instance.
		if (instance == null) {
			synchronized (CircleManager.class) {
				if (instance == null)
					instance = new CircleManager();
			}
		}
		return instance;
	}

	// ===========首页=========================================
	public HomeTimelineModel getMessageManager() {
		if (messageManager == null) {
			synchronized (this) {
				if (messageManager == null)
					messageManager = new HomeTimelineModel();
			}
		}
		return messageManager;
	}

	// ===========热评页=========================================
	public HotTimelineModel getCommentManager() {
		if (commentManager == null) {
			synchronized (this) {
				if (commentManager == null)
					commentManager = new HotTimelineModel();
			}
		}
		return commentManager;
	}

	public CircleMsgUnReadModel getFeedManager() {
		if (feedManager == null) {
			synchronized (this) {
				if (feedManager == null) {
					// This object is registered as the model's listener here, which is how
					// onLoadFinish gets called.
					feedManager = new CircleMsgUnReadModel(getCurrentUserId());
					feedManager.addListener(this);
				}
			}

		}
		return feedManager;
	}

	// ===========预加载============================================
	public UserTimelineModel getPreloadManager() {
		// createPreloadManager always builds a new instance, so it runs here only when none exists
		// yet.
		if (preloadManager == null) {
			createPreloadManager();
		}
		return preloadManager;
	}

	public CircleFriendListModel getDetailManager() {
		if (detailManager == null) {
			synchronized (this) {
				if (detailManager == null) {
					// Created with type 0; onUserChanged re-initializes it with type 1.
					detailManager = new CircleFriendListModel(
							getCurrentUserId(),
							0);
				}
			}

		}
		return detailManager;
	}

	public void reloadCircleData() {
		getFeedManager().loadHistoryMessages();
		// When logged in, the home timeline is flagged for a login refresh; otherwise only the hot
		// timeline refreshes.
		if (LoginManager.getInstance().isLoggedIn()) {// 登录了
			getMessageManager().setPendingLoginRefresh(true);
			getMessageManager().onLoginStateChanged(true, false);
		} else {
			getCommentManager().refreshFeeds(false);
		}
	}

	// ****************************************************************************************

	private void onUserChanged() {
		// Each per-user model is moved to the new session id. The user timeline is replaced
		// outright, and the friend list reloads from its cache.
		getFeedManager().switchUser(getCurrentUserId());
		getMessageManager().onLoginStateChanged(false, true);
		getCommentManager().onLoginStateChanged();
		createPreloadManager();
		preloadManager.setAutoRefreshEnabled(false);
		getDetailManager().init(getCurrentUserId(),
				1);
		getDetailManager().loadFromCache();
	}

	private synchronized void createPreloadManager() {
		// Falls back to a fixed id string when there is no session id.
		if (!TextUtils.isEmpty(getCurrentUserId()))
			preloadManager = new UserTimelineModel(getCurrentUserId());
		else
			preloadManager = new UserTimelineModel("222222");
	}

	private static String getCurrentUserId() {
		// Returns "" when there is no login info.
		return LoginManager.getInstance().getLoginInfo() == null ? ""
				: LoginManager.getInstance().getLoginInfo().getSessionId();
	}

	// ===========登陆============================================
	@Override
	public void onLoginFinish(boolean succ, int type, int errCode, String msg) {
		if (succ && errCode == 0) {
			onUserChanged();
		}
	}

	@Override
	public void onLogoutFinish(boolean succ, int type, int errCode) {
		if (succ && errCode == 0)
			onUserChanged();
		// Inserted friends are cleared whenever errCode is 0, even if succ is false.
		if (errCode == 0)
			InsertFriendModel.clearInsertedFriend();
	}

	@Override
	public void onLoginCancel(boolean succ, int type) {

	}

	// ===========前后台============================================
	@Override
	public void onSwitchFront(Context ctx) {
		getFeedManager().loadHistoryMessages();
	}

	@Override
	public void onSwitchBackground(Context ctx) {
		getFeedManager().loadHistoryMessages();
	}

	// ***********************************************************************
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode,
			boolean isFirstPageRequest, boolean hasNextPage) {

		// filterType stays 2 only if every message has type "11". For example, types "11","11"
		// give setFilter(2, head, 2), while "11","5" give filterType 1.
		int filterType = 2;

		// Reading the field directly works because this listener is added only after feedManager
		// is assigned.
		List<CircleNotifyMessage> feeds = feedManager.getMsgList();
		if (!CollectionUtils.isEmpty(feeds)) {
			// any message whose type is not 11 switches the filter type to 1
			for (CircleNotifyMessage msg : feeds) {
				if (!String.valueOf(11).equals(
						msg.type)) {
					filterType = 1;
					break;
				}
			}
			CircleNotifyMessage msg = feeds.get(0);
			// The head image comes from the first message's comment author, or "" if either level
			// is missing.
			String headImg = (msg.commentFeed == null || msg.commentFeed.userInfo==null) ? "" : msg.commentFeed.userInfo.faceImageUrl;
			getMessageManager().setFilter(feeds.size(), headImg , filterType);
		} else {
			getMessageManager().setFilter(0, "", 2);
		}

		ArrayList<CircleNotifyMessage> msgList = getFeedManager().getMsgList();
		getMessageManager().insertNotifyMessages(msgList);
		
		// The user timeline receives messages only once it has been created.
		if (preloadManager != null)
			preloadManager.insertNotifyMessages(msgList);
	}

	@Override
	public void onPushMessage(int type) {

		// Push types other than 1 and 2 are ignored.
		switch (type) {
		case 1:
			getFeedManager().loadHistoryMessages();
			break;
		case 2:
			getMessageManager().onLoginStateChanged(false, false);
			break;
		}
	}
}
