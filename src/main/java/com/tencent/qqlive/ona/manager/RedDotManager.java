package com.tencent.qqlive.ona.manager;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.fancircle.helper.UnreadListener;
import com.tencent.qqlive.fancircle.helper.UnreadNotifier;
import com.tencent.qqlive.ona.circle.model.CircleManager;
import com.tencent.qqlive.ona.circle.model.FeedListener;
import com.tencent.qqlive.ona.circle.model.HomeTimelineModel;
import com.tencent.qqlive.ona.model.Callback;
import com.tencent.qqlive.ona.model.DynamicItemModel;
import com.tencent.qqlive.ona.model.VPlusSubscribeModel;
import com.tencent.qqlive.ona.model.VPlusSubscribeOptionListener;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.startheme.ThemeRefreshable;
import com.tencent.qqlive.ona.upgrade.UpdateChecker;
import com.tencent.qqlive.ona.upgrade.UpdateStateListener;
import com.tencent.qqlive.ona.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that turns change events from several sources into a single "re-read counts" signal
 * for registered PageCallbacks. Every event posts one notification to the main thread.
 */
public class RedDotManager implements SharedPreferences.OnSharedPreferenceChangeListener, UnreadListener, FeedListener, UpdateStateListener, Callback,
		VPlusSubscribeOptionListener, VideoAttentOptionListener, ThemeRefreshable {
	ArrayList<PageCallback> listeners = new ArrayList<PageCallback>();
	private static RedDotManager instance;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized RedDotManager getInstance() {
		if (instance == null) {
			synchronized (RedDotManager.class) {
				if (instance == null) {
					instance = new RedDotManager();
				}
			}
		}

		return instance;
	}

	public static final int CHANNEL_CIRCLE = 3;
	public static final int CHANNEL_SELF = 4;

	/**
	 * Registers with every source once, at construction. An exception from the circle message
	 * manager is swallowed so the unread and preference registrations that follow still happen.
	 */
	private RedDotManager() {
		VideoAttentModel.getInstance().addListener(this);
		VPlusSubscribeModel.getInstance().addListener(this);
		UpdateChecker.getInstance().addListener(this);
		StarThemeManager.getInstance().addThemeListener(this);
		try {
			CircleManager.getInstance().getMessageManager().addListener(this);
		} catch (Exception e) {
		}
		UnreadNotifier.getInstance().addListener(this);
		AppUtils.getAppSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Returns -1 for any channel other than CHANNEL_CIRCLE and CHANNEL_SELF.
	 */
	public int getRedDotCount(int channel) {
		int ret = -1;

		switch (channel) {
		case CHANNEL_CIRCLE:
			ret = getCircleRedDotCount();
			break;
		case CHANNEL_SELF:
			ret = getNoticeRedDotCount();
			break;
		}

		return ret;
	}

	/**
	 * Adds the unread count to the message manager's getFilterType value. A positive sum is
	 * returned as is; otherwise the result is 0 while the timeline is loading and -1 when it is
	 * not. Example: 2 + 3 gives 5, and 0 + 0 while loading gives 0.
	 */
	private int getCircleRedDotCount() {
		HomeTimelineModel entity = CircleManager.getInstance().getMessageManager();
		int feedCount = entity.getFilterType();
		boolean circleLoading = entity.isLoading();

		int retVal;
		int friendChange = UnreadNotifier.getInstance().getUnreadCount();
		retVal = friendChange + feedCount;
		if (retVal <= 0) {
			retVal = circleLoading ? 0 : -1;
		}

		return retVal;
	}

	/**
	 * Never returns a count. It gives 0 if any source has something unchecked, otherwise -1.
	 */
	private int getNoticeRedDotCount() {
		if ((VideoAttentModel.getInstance().getUpdateCount() > 0 && !VideoAttentModel.getInstance().getCheckAttent())
				|| (VPlusSubscribeModel.getInstance().getNewSubscribeCount() > 0 && !VPlusSubscribeModel.getInstance().isCheckSubscribe())
				|| (UpdateChecker.getInstance().hasUpdater() && !UpdateChecker.getInstance().isCheckUpdate()) || StarThemeManager.getInstance().shouldShowRecommendDot()
				|| DynamicItemModel.getInstance().hasRedDot()) {
			return 0;
		}

		return -1;
	}

	/**
	 * Null and duplicate listeners are ignored.
	 */
	public void addListener(PageCallback listener) {
		if (listener != null) {
			synchronized (listeners) {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}

	private void notifyListeners() {
		// Only the post happens under the lock; the callbacks run later on the main thread.
		synchronized (listeners) {
			handler.post(new ListenerNotifyTask(this));
		}
	}

	@Override
	public void onNotify() {
		notifyListeners();
	}

	@Override
	public void onThemeRefresh() {
		notifyListeners();
	}

	@Override
	public void onStateChanged(boolean hasNewVersion) {
		notifyListeners();
	}

	@Override
	public void onVideoAttentOptionStated(int errCode, List<VideoAttentItem> attents) {
		notifyListeners();
	}

	@Override
	public void onComplete() {
		notifyListeners();
	}

	@Override
	public void onUnreadChanged() {
		notifyListeners();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only these three preference keys trigger a notification, and a key matches at most one
		// of them, so each change posts at most once.
		if (!TextUtils.isEmpty(key) && key.equals("check_update")) {
			notifyListeners();
		}
		if (!TextUtils.isEmpty(key) && key.equals("check_attent")) {
			notifyListeners();
		}
		if (!TextUtils.isEmpty(key) && key.equals("DynamicRedDotCount")) {
			notifyListeners();
		}

	}

	@Override
	public void onVPlusSubscribeOptionStated(int errCode, ONAVRSSFeed subscribes) {
		notifyListeners();
	}

}
