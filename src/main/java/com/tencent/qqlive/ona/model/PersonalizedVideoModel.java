/*
 * Singleton holding a personalized video list in two slots, each with its own cache file:
 * currentResponse is what getVideoList shows, and pendingResponse is a fetched list waiting to
 * replace it. Non-empty server results go to the pending slot; getVideoList promotes pending when
 * current is gone. checkCacheState clears both on a user change, drops current once its refresh
 * time passes with a pending list ready, and drops an expired pending list. Refresh times come
 * from hour points the server sends, or 12:00, 18:00 and midnight by default.
 */
package com.tencent.qqlive.ona.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoListRequest;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoListResponse;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoReportRequest;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PersonalizedVideoModel extends DelayedLoadModel implements LoginListener, ResultCallback {

	private static volatile PersonalizedVideoModel instance;

	static final String currentCachePath = CachePaths.getPersonalizeListModelPath("A");
	static final String pendingCachePath = CachePaths.getPersonalizeListModelPath("B");
	private static final File currentCacheFile = new File(currentCachePath);
	private static final File pendingCacheFile = new File(pendingCachePath);

	/**
	 * Report results need no handling, so every report shares a listener that ignores them.
	 */
	private static ResultCallback reportListener = new EmptyProtocolListener();
	
	/** 刷新时间(从0点开始 单位:ms) */
	private static final List<Long> updateTimePoints = Arrays.asList(
			12L * 60L * 60L * 1000L,
			18L * 60L * 60L * 1000L,
			24L * 60L * 60L * 1000L
	);

	volatile PersonalizeVideoListResponse currentResponse;
	volatile PersonalizeVideoListResponse pendingResponse;
	volatile long nextRefreshTime;
	/**
	 * Items removed since the last refresh period began; persisted so the visible limit survives a
	 * restart.
	 */
	volatile int removedCount;
	volatile String lastLoginUser = null;
	/**
	 * Id of the list request in flight, or -1 when none; onResult resets it.
	 */
	private int requestId = -1;

	private PersonalizedVideoModel() {
		LoginManager.getInstance().addLoginListener(this);
	}

	public static PersonalizedVideoModel getInstance() {
		if (instance == null) {
			synchronized (PersonalizedVideoModel.class) {
				if (instance == null) {
					instance = new PersonalizedVideoModel();
				}
			}
		}
		return instance;
	}
	
	public void reload() {
		loadCacheAsync();
	}
	
	public void unregisterLogin() {
		LoginManager.getInstance().removeLoginListener(this);
	}

	public static void reportItem(byte interestType, PersonalizeVideoItem item) {
		if (item == null || item.id == null || item.reportKey == null) return;
		PersonalizeVideoReportRequest request = new PersonalizeVideoReportRequest(interestType, item.id, item.reportKey);
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, reportListener);
	}
	
	private static int computeVisibleCount(int removeCount) {
		// Up to 10 removals keep 10 visible; each one beyond hides one more, e.g. 13 removals give
		// 10 - 3 = 7, and 20 or more give 0.
		return Math.max(0, 10 - Math.max(0, removeCount - 10));
	}

	private static long computeRefreshTime(long todayMills, List<Long> updateTimePointList) {
		// Falls back to the defaults when the server sent no points, then returns the first point
		// after now, e.g. at 15:00 the 18:00 point; past every point, midnight of the next day.
		List<Long> pointList = (updateTimePointList != null && updateTimePointList.size() > 0) ? updateTimePointList : updateTimePoints;
		long now = System.currentTimeMillis();
		for (int i = 0; i < pointList.size(); i++) {
			long next = todayMills + pointList.get(i);
			if (next > now) return next;
		}
		return todayMills + 24L * 60L * 60L * 1000L;
	}

	private void saveCurrentResponse() {
		PersonalizeVideoListResponse toWrite = currentResponse;
		ThreadPoolManager.getInstance().execute(new PersonalizedVideoCacheWriter(this, toWrite));
	}

	/**
	 * 从列表中移除 item
	 * @param item to remove
	 */
	public synchronized void removeItem(PersonalizeVideoItem item) {
		if (currentResponse != null && item != null && currentResponse.itemList.remove(item)) {
			this.removedCount++;
			SharedPreferences sp = AppUtils.getSharedPreferences("personalized_share_prefs", Context.MODE_PRIVATE);
			sp.edit().putInt("lastRemovedCount", removedCount).apply();
			saveCurrentResponse();
		}
	}

	/**
	 * 检测数据是否过期, 无效的数据会被删除
	 *
	 * @return true if the next refresh time has not been reached yet
	 */
	public synchronized boolean checkCacheState() {
		// A non-empty user id that differs from the last one wipes both slots and files and
		// returns false; an empty id never does.
		boolean refreshed = false;
		String uid = LoginManager.getInstance().getVuserId();
		if (!TextUtils.isEmpty(uid) && !uid.equals(lastLoginUser)) {
			currentResponse = pendingResponse = null;
			currentCacheFile.delete();
			pendingCacheFile.delete();
		} else {
			long nowMills = System.currentTimeMillis();
			// Past the refresh time, a waiting pending list causes current to be dropped so
			// getVideoList can promote it.
			refreshed = nowMills < this.nextRefreshTime;
			// current 已过期且有补充列表时，丢弃 current
			if (!refreshed && pendingResponse != null) {
				currentResponse = null;
				currentCacheFile.delete();
			}
			// A pending list past its expiry is dropped only while a current list exists.
			if (currentResponse != null && pendingResponse != null && nowMills >= computeExpireTime(pendingResponse)) {
				pendingResponse = null;
				pendingCacheFile.delete();
			}
		}
		lastLoginUser = uid;
		return refreshed;
	}

	private void loadCacheAsync() {
		ThreadPoolManager.getInstance().execute(new PersonalizedVideoLoadTask(this));
	}

	final synchronized void requestRefresh() {
		// Sends only when no request is in flight and the pending slot is empty or expired.
		boolean isContinue = requestId <= 0 && (pendingResponse == null || System.currentTimeMillis() >= computeExpireTime(pendingResponse));
		if (isContinue) {
			ArrayList<PersonalizeVideoItem> excludeList = new ArrayList<>();
			if (currentResponse != null) {
				excludeList.addAll(currentResponse.itemList);
			}
			if (pendingResponse != null) {
				excludeList.addAll(pendingResponse.itemList);
			}
			PersonalizeVideoListRequest request = new PersonalizeVideoListRequest(20, 15, excludeList);
			requestId = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(requestId, request, this);
		}
	}

	private long computeExpireTime(PersonalizeVideoListResponse response) {
		// Expiry is the first item's validTime, already absolute after convertValidTime; an empty
		// or missing list gives 0, which always counts as expired.
		return (response != null && response.itemList != null && response.itemList.size() > 0)
				? response.itemList.get(0).validTime
				: 0;
	}
	
	public long getRefreshTime() {
		return nextRefreshTime;
	}

	private synchronized void updateRefreshTime(PersonalizeVideoListResponse output) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		// Refresh points are added to today's local midnight; starting a new period also resets
		// the removal count.
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		long todayDayMilliss = now.getTimeInMillis();
		removedCount = 0;
		nextRefreshTime = computeRefreshTime(todayDayMilliss, output.updateTimePointList);
		SharedPreferences.Editor editor = AppUtils.getSharedPreferences("personalized_share_prefs", Context.MODE_PRIVATE).edit();
		editor.putLong("lastRefreshTime", nextRefreshTime);
		editor.putInt("lastRemovedCount", removedCount);
		editor.apply();
	}

	public synchronized List<PersonalizeVideoItem> getVideoList() {
		// The flag reflects freshness before any promotion below.
		boolean isValid = checkCacheState();
		// current 不可用
		if (currentResponse == null) {
			// With no current list a pending one is promoted and its file renamed into the current
			// file's place; with neither, a fetch starts and null is returned.
			if (pendingResponse != null) {
				currentResponse = pendingResponse;
				pendingResponse = null;
				currentCacheFile.delete();
				pendingCacheFile.renameTo(currentCacheFile);
			} else {
				requestRefresh();
				return null;
			}
		}
		// current 可用
		if (currentResponse != null) {
			// A stale list starts a new period: the refresh time moves forward and removals reset,
			// so up to 10 items show again.
			if (!isValid) {
				updateRefreshTime(currentResponse);
			}
			// E.g. with 12 removals at most the first 8 items are returned.
			int visibleCount = computeVisibleCount(removedCount);
			ArrayList<PersonalizeVideoItem> output = new ArrayList<>(visibleCount);
			int size = Math.min(visibleCount, currentResponse.itemList.size());
			for (int i = 0; i < size; i++) {
				output.add(currentResponse.itemList.get(i));
			}
			requestRefresh();
			return output;
		}
		return null;
	}

	public synchronized void setWatched(PersonalizeVideoItem item, boolean watched) {
		byte value = (byte) (watched ? 1 : 0);
		if (item != null && currentResponse != null && item.watched != value) {
			for (int i = currentResponse.itemList.size() - 1; i >= 0; i--) {
				if (currentResponse.itemList.get(i) == item) {
					item.watched = value;
					saveCurrentResponse();
					break;
				}
			}
		}
	}
	
	private void convertValidTime(PersonalizeVideoListResponse resp) {
		if (resp.updateTimePointList != null) {
			// Server values are in hours: update points become milliseconds from midnight and each
			// validTime becomes absolute, e.g. 6 becomes now plus 21,600,000 ms.
			for (int i = resp.updateTimePointList.size() - 1; i >= 0; i--) {
				resp.updateTimePointList.set(i, 60L * 60L * 1000L * resp.updateTimePointList.get(i));
			}
		}
		if (resp.itemList != null) {
			final long nowMills = System.currentTimeMillis();
			for (PersonalizeVideoItem item: resp.itemList) {
				item.validTime = nowMills + item.validTime * 60L * 60L * 1000L;
			}
		}
	}


	@Override
	public synchronized void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		this.requestId = -1;
		if (errCode == 0 && response != null) {
			PersonalizeVideoListResponse resp = (PersonalizeVideoListResponse) response;
			int refCode = resp.errCode;
			if (resp.errCode == 0) {
				convertValidTime(resp);
				// Only a non-empty result replaces the pending list, which is then written to its
				// file on the pool.
				if (resp.itemList != null && resp.itemList.size() > 0) {
					pendingResponse = resp;
					ThreadPoolManager.getInstance().execute(new PersonalizedVideoPendingWriter(this));
				}
				// On success listeners hear only when nothing is shown yet; otherwise the new list
				// waits silently in the pending slot.
				if (currentResponse == null) {
					notifyLoadFinish(this, refCode, true, false);
				}
			} else {
				notifyLoadFinish(this, refCode, true, false);
			}
		} else {
			notifyLoadFinish(this, errCode, true, false);
		}
	}

	public void prefetchImages(List<PersonalizeVideoItem> itemList) {
		for (PersonalizeVideoItem item : itemList) {
			ImageCache.getInstance().prefetch(item.imageUrl);
			ImageCache.getInstance().prefetch(item.playerImgUrl);
		}
	}


	@Override
	public void onLoginFinish(boolean isSuccess, int loginType, int errorCode, String vid) {
		if (errorCode == 0 && isSuccess) {
			// The new user is persisted, then checkCacheState compares it with lastLoginUser to
			// decide whether held lists belonged to someone else.
			String uid = LoginManager.getInstance().getVuserId();
			SharedPreferences sp = AppUtils.getSharedPreferences("personalized_share_prefs", Context.MODE_PRIVATE);
			sp.edit().putString("lastLoginUser", uid).apply();
			checkCacheState();
			requestRefresh();
		}
	}

	@Override
	public void onLoginCancel(boolean isSuccess, int loginType) {
		// 不处理
	}

	@Override
	public void onLogoutFinish(boolean isSuccess, int loginType, int errorCode) {
		if (errorCode == 0 && isSuccess) {
			SharedPreferences sp = AppUtils.getSharedPreferences("personalized_share_prefs", Context.MODE_PRIVATE);
			// Only the stored user is removed; lists in memory stay until a later checkCacheState
			// sees a different user.
			sp.edit().remove("lastLoginUser").apply();
		}
	}
}
