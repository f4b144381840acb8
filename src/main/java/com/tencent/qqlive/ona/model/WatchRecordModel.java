/*
 * Keeps the user's watch history in memory, mirrors it to a local database, and syncs it with a
 * server. Records live in two maps, both guarded by the recordsById monitor: one by content key,
 * one by server recordId for records already synced. A record with an empty recordId counts as
 * pending upload. Login schedules run() on the thread pool, which reloads from storage and pages
 * through the server list in onResult. Uploads and deletes go through a command queue, and their
 * replies reach WatchRecordUploadCallback. Listeners are notified on the main thread after every
 * reload or failure.
 */
package com.tencent.qqlive.ona.model;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CommandTaskQueue;
import com.tencent.qqlive.ona.manager.NoOpRequestCallback;
import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.protocol.jce.WatchRecordDeleteRequest;
import com.tencent.qqlive.ona.protocol.jce.WatchRecordListRequest;
import com.tencent.qqlive.ona.protocol.jce.WatchRecordListResponse;
import com.tencent.qqlive.ona.protocol.jce.WatchRecordUploadRequest;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WatchRecordModel implements LoginListener, ResultCallback, Runnable {
	/**
	 * Config value times 1000, so it is in milliseconds and is compared against currentTimeMillis;
	 * the default 300 gives 300000.
	 */
	private static final long uploadIntervalSeconds = AppConfig.getConfig("watch_record_upload_interval", 300) * 1000L;

	private final NoOpRequestCallback taskListener = new WatchRecordUploadCallback(this);
	/**
	 * Indexes only records that carry a server recordId; its monitor also guards recordsByKey.
	 */
	private final HashMap<String, WatchRecord> recordsById = new HashMap<String, WatchRecord>();
	/**
	 * LinkedHashMap keeps the order storage loaded the records in, which getLatestRecord falls
	 * back on when uiDate values tie.
	 */
	private final HashMap<String, WatchRecord> recordsByKey = new LinkedHashMap<String, WatchRecord>();
	private final Map<String, String> extras = new HashMap<String, String>();

	private static volatile WatchRecordModel instance;
	private Handler mainHandler;
	private long lastUploadTime;
	private boolean cacheLoaded;
	private CommandTaskQueue taskQueue;

	final WatchRecordDatabase storage;
	WeakRefList<IntResultListener> listeners;
	String userId;

	public static WatchRecordModel getInstance() {
		if (instance == null) {
			synchronized (WatchRecordModel.class) {
				// Double-checked locking; the volatile field makes sure another thread never sees
				// a half-built instance.
				if (instance == null) instance = new WatchRecordModel();
			}
		}
		return instance;
	}

	private WatchRecordModel() {
		mainHandler = new Handler(Looper.getMainLooper());
		storage = new WatchRecordDatabase();
		listeners = new WeakRefList<IntResultListener>();
		// The upload callback is registered under the same tag that sendRequest later uses for
		// uploads and deletes.
		taskQueue = TaskQueueManager.getCommonBindQueue();
		taskQueue.addListener("WatchRecordModel", taskListener);
		registerLoginListener();
		// Runs after registerLoginListener, so legacy rows are saved under the logged-in user when
		// there is one.
		importLegacyHistory();
	}

	public void start() {
		registerAppListener();
	}

	/* @see com.tencent.qqlive.component.login.LoginListener */
	@Override
	public void onLoginFinish(boolean isMajorAccount, int loginType, int errCode, String loginCookie) {
		final String oldId = userId;
		String newId = userId;
		// Only a successful login of the major account changes the user; oldId is used only for
		// the log line.
		if (isMajorAccount && errCode == 0) {
			newId = LoginManager.getInstance().getVuserId();
			login(newId);
		}
		AppLog.verbose("WatchRecordModel", String.format("onLoginFinish(major=%b, type=%d, errCode=%d) oldUserId=%s newUserId=%s", isMajorAccount, loginType, errCode, oldId, newId));
	}

	/* @see com.tencent.qqlive.component.login.LoginListener */
	@Override
	public void onLoginCancel(boolean isMajorAccount, int loginType) {
		// Do nothing
	}

	/* @see com.tencent.qqlive.component.login.LoginListener */
	@Override
	public void onLogoutFinish(boolean isMajorAccount, int loginType, int errCode) {
		AppLog.verbose("WatchRecordModel", String.format("onLogoutFinish(major=%b, type=%d, errCode=%d) userId=%s", isMajorAccount, loginType, errCode, userId));
		if (errCode == 0 && isMajorAccount) logout();
	}

	private void registerLoginListener() {
		LoginManager.getInstance().addLoginListener(this);
		String id = null;
		if (LoginManager.getInstance().isLoggedIn()) {
			id = LoginManager.getInstance().getVuserId();
			login(id);
		}
		AppLog.verbose("WatchRecordModel", String.format("registerLoginListener(userId=%s)", id));
	}

	public void addListener(IntResultListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IntResultListener listener) {
		listeners.remove(listener);
	}

	public String getExtra(String key) {
		synchronized (extras) {
			return extras.get(key);
		}
	}

	public void putExtra(String key, String value) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			synchronized (extras) {
				extras.put(key, value);
			}
			// The map entry is written before the deferred task is queued, so getExtra sees the
			// value right away.
			ThreadPoolManager.getInstance().execute(new DeferredLoadRunnable(this, key, value));
		}
	}

	public WatchRecord getRecord(String lid, String cid, String vid, String pid) {
		synchronized (recordsById) {
			final String key = buildKey(lid, cid, vid, pid);
			// The lookup key follows buildKey's rules, so for a given pid the lid, cid and vid do
			// not matter.
			return recordsByKey.get(key);
		}
	}

	public List<WatchRecord> getHotRecords() {
		final List<WatchRecord> list;
		synchronized (recordsById) {
			list = new ArrayList<WatchRecord>(recordsByKey.values());
		}
		final int minimumSeconds = AppConfig.getConfig("Watch_Hot_Minimum_Seconds", 30);
		for (Iterator<WatchRecord> it = list.iterator(); it.hasNext();) {
			WatchRecord r = it.next();
			// Drops short plays: with a minimum of 30, a type-1 record at strTime 12 with no pid
			// is removed, while strTime -1 or any pid keeps it.
			if (r == null ||
					(r.recordType == 1 && r.strTime >= 0 && r.strTime < minimumSeconds && TextUtils.isEmpty(r.pid))) {
				it.remove();
			}
		}
		Collections.sort(list, new WatchRecordDateComparator(this));
		return list;
	}

	public WatchRecord getLatestRecord() {
		WatchRecord latest = null;
		synchronized (recordsById) {
			if (recordsByKey.size() > 0) {
				List<WatchRecord> list = new ArrayList<WatchRecord>(recordsByKey.values());
				// Copy is taken inside the lock; the strict greater-than keeps the earliest entry
				// on ties.
				for (WatchRecord r : list) {
					if (latest == null || r.uiDate > latest.uiDate) latest = r;
				}
			}
		}
		return latest;
	}

	/*
	 * @see com.tencent.qqlive.ona.protocol.ResultCallback#onResult(int, int,
	 * com.qq.taf.jce.JceStruct, com.qq.taf.jce.JceStruct)
	 */
	@Override
	public void onResult(int seq, int errCode, JceStruct req, JceStruct rsp) {
		WatchRecordListRequest thisReq = (WatchRecordListRequest) req;
		WatchRecordListResponse resp = (WatchRecordListResponse) rsp;
		AppLog.verbose(
				"WatchRecordModel",
				String.format("onProtocoRequestFinish(req.pageContext=%s) errCode=%d resp.errCode=%d list.size=%d pageContext=%s hasNextPage=%b",
						thisReq.pageContext,
						errCode,
						resp != null ? resp.errCode : -1,
										resp != null && resp.recordList != null ? resp.recordList.size() : -1,
												resp != null ? resp.pageContext : null,
														resp != null ? resp.hasNextPage : false));
		// A transport error wins over the server's own errCode when choosing the code to report.
		if (errCode == 0 && resp.errCode == 0) {
			if (!TextUtils.isEmpty(userId)) {
				// On the first page, synced local records are removed from storage before the
				// server copy is saved, and pending ones are then forced up.
				if (TextUtils.isEmpty(thisReq.pageContext)) {
					final ArrayList<String> ids = new ArrayList<String>();
					synchronized (recordsById) {
						for (WatchRecord r : new ArrayList<WatchRecord>(recordsByKey.values())) {
							// Only records with a recordId have come from the server, so only
							// those are dropped; pending local ones stay.
							if (!TextUtils.isEmpty(r.recordId)) ids.add(buildRecordKey(r));
						}
					}
					storage.deleteWatchRecords(userId, ids, false);
					uploadPendingRecords(true);
				}
				storage.saveWatchRecords(userId, resp.recordList);
				// Requiring a new, different context stops a server that echoes the same context
				// from looping forever.
				if (resp.hasNextPage && !TextUtils.isEmpty(resp.pageContext) && !resp.pageContext.equals(thisReq.pageContext)) {
					WatchRecordListRequest nextReq = new WatchRecordListRequest(resp.pageContext);
					int nextSeq = ProtocolManager.nextRequestId();
					ProtocolManager.getInstance().send(nextSeq, nextReq, this);
				} else {
					// The last page triggers one reload from storage, and that reload notifies the
					// listeners.
					reloadRecords();
				}
			}
		} else {
			notifyListeners(errCode != 0 ? errCode : resp.errCode);
		}
	}

	public void uploadRecord(WatchRecord r) {
		if (r != null) {
			AppLog.info("WatchRecordModel", String.format(
					"uploadWatchRecord(strTime=%d lid=%s cid=%s vid=%s pid=%s recordId=%s title=%s action=%s)",
					r.strTime, r.lid, r.cid, r.vid, r.pid, r.recordId, r.poster != null ? r.poster.firstLine : null,
					r.poster != null && r.poster.action != null ? r.poster.action.url : null));
			// Needs at least one id, and rejects short type-1 plays without a pid: with a minimum
			// of 5, strTime 5 is rejected and 6 is accepted.
			if ((!TextUtils.isEmpty(r.cid) || !TextUtils.isEmpty(r.vid) || !TextUtils.isEmpty(r.pid) || !TextUtils.isEmpty(r.lid))
					&& (r.recordType != 1 || r.strTime < 0 || !TextUtils.isEmpty(r.pid)
					|| r.strTime > AppConfig.getConfig("Watch_Record_Minimum_Seconds", 5))) {
				// uiDate is in seconds.
				r.uiDate = (int) (System.currentTimeMillis() / 1000);
				final String key = buildRecordKey(r);
				synchronized (recordsById) {
					// The same key replaces the earlier entry for that content.
					recordsByKey.put(key, r);
					recordsById.remove(r.recordId);
					// Clearing recordId marks the record as pending, so uploadPendingRecords picks
					// it up, and it leaves the id index.
					r.recordId = "";
				}
				ArrayList<WatchRecord> list = new ArrayList<WatchRecord>(1);
				list.add(r);
				ThreadPoolManager.getInstance().execute(new DeferredListTask(this, list));
				// Not forced, so repeated plays send at most one upload per interval.
				if (!TextUtils.isEmpty(userId)) uploadPendingRecords(false);
			}
		}
	}

	public void uploadPendingRecords(boolean always) {
		if (!TextUtils.isEmpty(userId)) {
			ArrayList<WatchRecord> list = new ArrayList<WatchRecord>();
			synchronized (recordsById) {
				if (recordsByKey.size() > 0 &&
						(always || System.currentTimeMillis() - lastUploadTime > uploadIntervalSeconds)) {
					for (WatchRecord r : recordsByKey.values()) {
						if (TextUtils.isEmpty(r.recordId)) list.add(r);
					}
					if (list.size() > 0) {
						lastUploadTime = System.currentTimeMillis();
						WatchRecordUploadRequest req = new WatchRecordUploadRequest(list);
						sendRequest(req);
					}
				}
			}
		}
	}

	public void deleteRecords(ArrayList<WatchRecord> deleteRecords, boolean deleteAll) {
		ArrayList<String> deleteIds = null;
		ArrayList<String> deleteKeys = null;
		// With deleteAll both lists stay null and go that way to the request and the notifier.
		if (!deleteAll) {
			deleteIds = new ArrayList<String>(deleteRecords.size());
			deleteKeys = new ArrayList<String>(deleteRecords.size());
			for (WatchRecord r : deleteRecords) {
				// The server gets ids only for synced records, while every record is removed
				// locally by key.
				if (!TextUtils.isEmpty(r.recordId)) deleteIds.add(r.recordId);
				deleteKeys.add(buildRecordKey(r));
			}
		}
		WatchRecordDeleteRequest req = new WatchRecordDeleteRequest(deleteIds, deleteAll);
		synchronized (recordsById) {
			if (deleteAll) {
				recordsById.clear();
				recordsByKey.clear();
			} else {
				for (String earlyId : deleteIds) {
					recordsById.remove(earlyId);
				}
				for (String earlyKey : deleteKeys) {
					recordsByKey.remove(earlyKey);
				}
			}
		}
		ThreadPoolManager.getInstance().execute(new DeferredListNotifier(this, deleteKeys, deleteAll));
		// Local removal happens even when logged out; only the server request needs a user.
		if (!TextUtils.isEmpty(userId)) sendRequest(req);
	}

	private void sendRequest(JceStruct req) {
		taskQueue.sendRequest("WatchRecordModel", null, req, null, null);
	}

	void notifyListeners(final int errCode) {
		mainHandler.post(new NotifyListenersRunnable(this, errCode));
	}

	private void registerAppListener() {
		ThreadPoolManager.getInstance().execute(this);
	}

	public void requestRecordList() {
		if (!TextUtils.isEmpty(userId)) {
			int reqId = ProtocolManager.nextRequestId();
			WatchRecordListRequest req = new WatchRecordListRequest();
			ProtocolManager.getInstance().send(reqId, req, this);
		} else {
			// With no user there is nothing to fetch, so listeners get a success code at once.
			notifyListeners(0);
		}
	}

	/* @see java.lang.Runnable */
	@Override
	public void run() {
		// The cid/vid cache is loaded into extras only once per model, under the extras lock that
		// guards cacheLoaded.
		synchronized (extras) {
			if (!cacheLoaded) {
				storage.loadCidVidMap(null, extras);
				cacheLoaded = true;
			}
		}
		synchronized (recordsById) {
			reloadRecords();
			if (!TextUtils.isEmpty(userId)) {
				// Records saved before login are moved to the user before the server list is
				// requested.
				storage.moveLocalRecordsToUser(userId);
				requestRecordList();
			}
		}
	}

	/**
	 * Rebuilds both maps from storage for the current user, which may be null, and refills the id
	 * index from the loaded recordIds.
	 */
	final void reloadRecords() {
		synchronized (recordsById) {
			recordsById.clear();
			recordsByKey.clear();
			storage.loadWatchRecords(userId, recordsByKey);
			for (String key : recordsByKey.keySet()) {
				WatchRecord r = recordsByKey.get(key);
				if (!TextUtils.isEmpty(r.recordId)) recordsById.put(r.recordId, r);
			}
		}
		notifyListeners(0);
	}

	public void login(String id) {
		if (!TextUtils.isEmpty(id)) {
			// run() is scheduled again even when the id has not changed.
			if (!id.equals(userId)) {
				AppLog.info("WatchRecordModel", String.format("login(userId=%s) this.userId=%s", id, userId));
				userId = id;
			}
			registerAppListener();
		}
	}

	public void logout() {
		// userId is cleared first, so concurrent uploads and deletes stop talking to the server.
		userId = null;
		ThreadPoolManager.getInstance().execute(new ClearStorageRunnable(this));
		synchronized (recordsById) {
			recordsById.clear();
			recordsByKey.clear();
		}
	}

	static String buildRecordKey(WatchRecord record) {
		return buildKey(record.lid, record.cid, record.vid, record.pid);
	}

	private static String buildKey(String lid, String cid, String vid, String pid) {
		String key;
		// With a pid the key is just the pid. Otherwise cid beats lid beats vid: lid l1, cid c1,
		// vid v1 give lid=&cid=c1&vid=, and all empty give lid=&cid=&vid=.
		if (TextUtils.isEmpty(pid)) {
			lid = lid != null ? lid : "";
			cid = cid != null ? cid : "";
			vid = vid != null ? vid : "";
			// cid takes precedence over lid, and lid over vid
			if (cid.length() > 0) {
				lid = vid = "";
			} else if (lid.length() > 0) {
				vid = "";
			}
			key = String.format("lid=%s&cid=%s&vid=%s", lid, cid, vid);
		} else {
			key = String.format("pid=%s", pid);
		}
		return key;
	}

	private void importLegacyHistory() {
		final SharedPreferences preferences = AppUtils.getAppSharedPreferences();
		// The preference flag makes the import run once; it is set even when no legacy history is
		// found.
		if (!preferences.getBoolean("WatchHistoryImported", false)) {
			WatchRecordDbHelper helper = new WatchRecordDbHelper();
			List<HistoryTableRow> history = helper.loadHistory();
			if (history != null) {
				ArrayList<WatchRecord> list = new ArrayList<WatchRecord>(history.size());
				// Rows are walked in reverse, and rows without an episodeId are skipped.
				for (int i = history.size() - 1; i >= 0; i--) {
					HistoryTableRow r2 = history.get(i);
					if (!TextUtils.isEmpty(r2.episodeId)) {
						String firstLine;
						String secondLine;
						// Without a video title, the episode title becomes the first line and the
						// second line is left empty.
						if (TextUtils.isEmpty(r2.videoTitle)) {
							firstLine = r2.episodeTitle;
							secondLine = "";
						} else {
							firstLine = r2.videoTitle;
							secondLine = r2.episodeTitle;
						}
						Poster poster = new Poster(firstLine, secondLine, "", new ArrayList<MarkLabel>(), r2.imageUrl, 0L,
								createVideoAction(r2), (byte) 0, 0, null, null, null, null, 0L);
						// The watched position and update time are divided by 1000 to fill strTime
						// and uiDate.
						list.add(new WatchRecord("", "", r2.recordId, r2.episodeId, poster, r2.watched / 1000,
								(int) (r2.updateTime / 1000L), r2.shortVideo, r2.playFrom, "", "", "", false, 0, "", 0));
					}
				}
				storage.saveWatchRecords(userId, list);
			}
			preferences.edit().putBoolean("WatchHistoryImported", true).commit();
		}
	}

	private Action createVideoAction(HistoryTableRow r2) {
		Action action = new Action();
		boolean isCover = r2.shortVideo == 1;
		StringBuilder sb = new StringBuilder();
		sb.append("tvoem://v.qq.com/").append("VideoDetailActivity").append('?');
		sb.append("vid").append('=').append(r2.episodeId);
		// Short videos (shortVideo 1) get only vid; otherwise recordId is added as cid, e.g.
		// vid=e1&cid=r1.
		if (!isCover && !TextUtils.isEmpty(r2.recordId)) sb.append('&').append("cid").append('=').append(r2.recordId);
		if (!TextUtils.isEmpty(r2.wxId)) {
		}
		action.url = sb.toString();
		return action;
	}
}
