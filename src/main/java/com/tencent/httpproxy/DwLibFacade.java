package com.tencent.httpproxy;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.httpproxy.apiinner.IAdvDownloadListener;
import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.httpproxy.apiinner.IPrepareListener;
import com.tencent.httpproxy.apiinner.IQualityReport;
import com.tencent.httpproxy.apiinner.ITimecostReport;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfoCallBack;
import com.tencent.qqlive.mediaplayer.vodcgi.VodInfoProcess;
import com.tencent.qqlive.mediaplayer.vodcgi.VodRequestParas;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordInfo;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordInfoDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The Java download lib (FacadeFactory.JAVA_DW_LIB), the offline downloader when no native proxy
 * is there: a record's play URL comes from the video info CGI, and the file is fetched over HTTP,
 * one record at a time, into the directory of the record's storage. Record states: 0 waiting,
 * 1 downloading, 2 stopped, 3 finished, 4 failed (the reason in getSCReason: 1 storage not
 * accessible, 2 storage full, 4 network, 5 no URL), 8 held while the network is off or offline
 * downloading is forbidden on it (events 1 and 3; event 4 allows it again). It plays nothing.
 * A record's state and file are kept in its row of the offline cache DB (download_db), which the
 * app writes when it adds the record: loadOfflineDownloads brings the records back from there.
 */
public class DwLibFacade implements IDownloadFacade {
	private static final String TAG = "DwLibFacade";
	/** A read waits this long at a time, so that a pause ends a read that a stalled server holds. */
	private static final int POLL_MS = 1000;
	/** A server that sends nothing for this long fails the record (network). */
	private static final int STALL_LIMIT_MS = 30000;
	private static DwLibFacade mInstance;

	private final Map<String, DwLibRecord> mRecords = new LinkedHashMap<String, DwLibRecord>();
	private final LinkedHashMap<String, String> mStorages = new LinkedHashMap<String, String>();
	private final Map<String, Integer> mStorageStates = new HashMap<String, Integer>();
	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
	private String mCurrentStorage;
	private String mCookie = "";
	private volatile boolean mOfflineAllowed = true;
	private volatile IDownloadListener mListener;
	private ILoadRecordsListener mLoadRecordsListener;
	private ISwitchVideoDirectoryListener mSwitchVideoListener;
	private ISwitchRecordDirectoryListener mSwitchRecordListener;

	public static synchronized DwLibFacade instance() {
		if (mInstance == null) {
			mInstance = new DwLibFacade();
		}
		return mInstance;
	}

	public int getDWType() {
		return FacadeFactory.JAVA_DW_LIB;
	}

	public int init(String qq, String open, String pf, ArrayList<UserDataClass> pfkey) {
		return 0;
	}

	public void deinit() {
	}

	public String getVersion() {
		return "";
	}

	public boolean currentProxySupportOfflineDownload() {
		return true;
	}

	public void setCookie(String cookie) {
		mCookie = cookie == null ? "" : cookie;
	}

	public void setDownloadListener(IDownloadListener listener) {
		mListener = listener;
	}

	public void setLoadRecordsListener(ILoadRecordsListener listener) {
		mLoadRecordsListener = listener;
	}

	public void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener) {
		mSwitchVideoListener = listener;
	}

	public void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener) {
		mSwitchRecordListener = listener;
	}

	/** The offline cache DB's records come back, finished or stopped; the waiting ones start again when asked to. */
	public void loadOfflineDownloads(boolean autoDownload) {
		DownloadRecordInfoDB db = DownloadRecordInfoDB.getInstance();
		for (DownloadRecordInfo info : db == null ? new ArrayList<DownloadRecordInfo>() : db.queryAllRecords()) {
			DwLibRecord r = new DwLibRecord();
			r.recordId = info.getRecordId();
			r.episodeId = info.getEpisodeId();
			r.format = r.recordId.substring(r.recordId.lastIndexOf('.') + 1);
			r.coverId = info.getCoverId();
			r.videoName = info.getVideoName();
			r.episodeName = info.getEpisodeName();
			r.imageUrl = info.getImageUrl();
			r.totalFileSize = info.getTotalFileSize();
			File file = new File(info.getFilePath());
			r.currFileSize = file.length();
			r.currState = info.getCurrState() == 3 ? 3
					: autoDownload && (info.getCurrState() == 0 || info.getCurrState() == 1) ? 0 : 2;
			r.videoPath = r.currState == 3 ? file.getAbsolutePath() : null;
			synchronized (this) {
				r.storage = mCurrentStorage;
				for (Map.Entry<String, String> storage : mStorages.entrySet()) {
					if (file.getParentFile() != null && file.getParentFile().equals(new File(storage.getValue()))) {
						r.storage = storage.getKey();
					}
				}
				if (!mRecords.containsKey(r.recordId)) {
					mRecords.put(r.recordId, r);
				}
			}
		}
		if (autoDownload) {
			for (IDownloadRecord record : getDownloadRecords()) {
				if (record.getCurrState() == 0) {
					mWorker.execute(new DownloadTask((DwLibRecord) record));
				}
			}
		}
		if (mLoadRecordsListener != null) {
			mLoadRecordsListener.onRecordsLoaded();
		}
	}

	public IDownloadRecord createDownloadRecord() {
		return new DwLibRecord();
	}

	/** The record id is vid.format; a record of that id already there is not added again. */
	public boolean addDownloadRecord(IDownloadRecord record) {
		DwLibRecord r = (DwLibRecord) record;
		String id = FacadeFactory.makeDownloadRecordId(r.episodeId, r.format);
		boolean added = false;
		synchronized (this) {
			if (!TextUtils.isEmpty(id) && !mRecords.containsKey(id) && mCurrentStorage != null) {
				r.recordId = id;
				r.storage = mCurrentStorage;
				r.currState = 2;
				mRecords.put(id, r);
				added = true;
			}
		}
		IDownloadListener listener = mListener;
		if (listener != null) {
			if (added) {
				listener.onDownloadAdded(id);
			} else {
				listener.onDownloadFailedToAdd(id);
			}
		}
		return added;
	}

	public boolean updateDownloadRecord(IDownloadRecord record) {
		return getDownloadRecord(record.getRecordId()) == record;
	}

	public boolean updateDownloadPosition(String refId) {
		return getDownloadRecord(refId) != null;
	}

	public synchronized IDownloadRecord getDownloadRecord(String refID) {
		return refID == null ? null : mRecords.get(refID);
	}

	public synchronized IDownloadRecord[] getDownloadRecords() {
		return mRecords.values().toArray(new IDownloadRecord[0]);
	}

	/** A record not finished nor already under way waits for the worker. */
	public boolean startDownload(String refID) {
		DwLibRecord r = (DwLibRecord) getDownloadRecord(refID);
		if (r == null || r.currState == 3) {
			if (mListener != null) {
				mListener.onDownloadFailedToStart(refID);
			}
			return false;
		}
		if (r.currState == 1 || r.currState == 0) {
			return true;
		}
		r.currState = 0;
		r.scReason = 0;
		mWorker.execute(new DownloadTask(r));
		if (mListener != null) {
			mListener.onDownloadStateChanged(refID);
		}
		return true;
	}

	public boolean startDownloads(List<String> lstRefIds) {
		boolean ok = false;
		for (String id : lstRefIds) {
			ok |= startDownload(id);
		}
		return ok;
	}

	public boolean restartDownload(String refID) {
		return startDownload(refID);
	}

	public boolean restartDownloads(List<String> lstRefIds) {
		return startDownloads(lstRefIds);
	}

	/** The transfer under way ends within POLL_MS, also in a read a stalled server holds; what is fetched stays for a later start. */
	public boolean stopDownload(String refID, boolean force) {
		DwLibRecord r = (DwLibRecord) getDownloadRecord(refID);
		if (r == null || r.currState == 3) {
			if (mListener != null) {
				mListener.onDownloadFailedToStop(refID);
			}
			return false;
		}
		r.currState = 2;
		r.speed = 0;
		if (mListener != null) {
			mListener.onDownloadStoped(refID);
		}
		return true;
	}

	public boolean stopDownloads(List<String> lstRefIds, boolean force) {
		boolean ok = false;
		for (String id : lstRefIds) {
			ok |= stopDownload(id, force);
		}
		return ok;
	}

	/** Takes the record out, stopped, and deletes its file; null when there is none. */
	private DwLibRecord drop(String refID) {
		DwLibRecord r;
		synchronized (this) {
			r = mRecords.remove(refID);
		}
		if (r != null) {
			r.currState = 2;
			file(r).delete();
		}
		return r;
	}

	/** The record goes with its file. */
	public boolean removeDownloadRecord(String refID) {
		DwLibRecord r = drop(refID);
		if (mListener != null) {
			if (r == null) {
				mListener.onDownloadFailedToRemove(refID);
			} else {
				mListener.onDownloadRemoved(refID);
			}
		}
		return r != null;
	}

	public boolean removeDownloadRecords(List<String> lstRefIds) {
		List<Object> ids = new ArrayList<Object>();
		List<Object> records = new ArrayList<Object>();
		for (String id : lstRefIds) {
			DwLibRecord r = drop(id);
			if (r != null) {
				ids.add(id);
				records.add(r);
			}
		}
		if (mListener != null && !ids.isEmpty()) {
			mListener.onDownloadBatchedRemoved(ids, records);
		}
		return !ids.isEmpty();
	}

	public synchronized void setVideoStorage(String mPartPath, String mOrignPath) {
		mStorages.put(mPartPath, mOrignPath);
		if (mCurrentStorage == null) {
			mCurrentStorage = mPartPath;
		}
	}

	public synchronized void removeVideoStorage(String mOrignPath) {
		mStorages.remove(mOrignPath);
		if (mOrignPath != null && mOrignPath.equals(mCurrentStorage)) {
			mCurrentStorage = null;
		}
	}

	public synchronized String getVideoStorageDirectory(String mOrignPath) {
		String dir = mStorages.get(mOrignPath);
		return dir == null ? "" : dir;
	}

	public synchronized List<String> getVideoStoragesList() {
		return new ArrayList<String>(mStorages.keySet());
	}

	public synchronized HashMap<String, String> getVideoStorages_new() {
		return new HashMap<String, String>(mStorages);
	}

	/** New records go to this storage. */
	public void switchVideoStorage(String directory) {
		boolean known;
		synchronized (this) {
			known = directory != null && mStorages.containsKey(directory);
			if (known) {
				mCurrentStorage = directory;
			}
		}
		if (mSwitchVideoListener != null) {
			if (known) {
				mSwitchVideoListener.onSwitchVideoDirectorySuccessed(directory);
			} else {
				mSwitchVideoListener.onSwitchVideoDirectoryFailed(directory);
			}
		}
	}

	public synchronized String getCurrentVideoStorage() {
		return mCurrentStorage == null ? "" : mCurrentStorage;
	}

	public synchronized String getVideoPath() {
		return mCurrentStorage == null ? "" : mStorages.get(mCurrentStorage);
	}

	/** Each record named moves to the storage named with it, its file too when asked. */
	public void switchRecordStorage(IRecordSwitchHelper helper) {
		List<Object> src = new ArrayList<Object>();
		List<Object> dst = new ArrayList<Object>();
		for (Map<String, Object> item : helper.getRecords()) {
			DwLibRecord r = (DwLibRecord) getDownloadRecord(String.valueOf(item.get("record_id")));
			String storage = String.valueOf(item.get("storage_id"));
			if (r == null || TextUtils.isEmpty(getVideoStorageDirectory(storage))) {
				continue;
			}
			File from = file(r);
			src.add(r.storage);
			r.storage = storage;
			dst.add(storage);
			if (Boolean.TRUE.equals(item.get("move_data")) && from.exists()) {
				file(r).getParentFile().mkdirs();
				if (!from.renameTo(file(r))) {
					r.storage = (String) src.remove(src.size() - 1);
					dst.remove(dst.size() - 1);
					continue;
				}
				if (r.currState == 3) {
					r.videoPath = file(r).getAbsolutePath();
				}
			}
			save(r);
		}
		if (mSwitchRecordListener != null) {
			mSwitchRecordListener.onSwitchRecordDirectory(src, dst);
		}
	}

	public synchronized int getVideoStorageState(String mOrignPath) {
		Integer state = mStorageStates.get(mOrignPath);
		return state == null ? 0 : state;
	}

	public synchronized void setVideoStorageState(String mOrignPath, int state) {
		mStorageStates.put(mOrignPath, state);
	}

	/** Network off (1) or offline forbidden (3) holds the records; offline allowed (4) frees them. */
	public void pushEvent(int event) {
		if (event == 1 || event == 3) {
			mOfflineAllowed = false;
			for (IDownloadRecord record : getDownloadRecords()) {
				if (record.getCurrState() == 0 || record.getCurrState() == 1) {
					hold((DwLibRecord) record);
				}
			}
		} else if (event == 4) {
			mOfflineAllowed = true;
			for (IDownloadRecord record : getDownloadRecords()) {
				if (record.getCurrState() == 8) {
					startDownload(record.getRecordId());
				}
			}
		}
	}

	private void hold(DwLibRecord r) {
		r.currState = 8;
		r.speed = 0;
		if (mListener != null) {
			mListener.onDownloadStateChanged(r.recordId);
		}
	}

	/** The record's row in the offline cache DB keeps its state and file for the next start. */
	private void save(DwLibRecord r) {
		DownloadRecordInfoDB db = DownloadRecordInfoDB.getInstance();
		DownloadRecordInfo info = db == null ? null : db.queryRecordById(r.recordId);
		if (info != null) {
			info.setCurrState(r.currState);
			info.setFilePath(file(r).getAbsolutePath());
			info.setTotalFileSize(r.totalFileSize);
			db.updateRecord(info);
		}
	}

	private File file(DwLibRecord r) {
		return new File(getVideoStorageDirectory(r.storage), r.recordId + ".mp4");
	}

	private void fail(DwLibRecord r, int reason) {
		LogUtil.printTag(null, 0, 10, TAG, "download failed: " + r.recordId + ", reason " + reason);
		r.currState = 4;
		r.speed = 0;
		r.scReason = reason;
		if (mListener != null) {
			mListener.onDownloadError(r.recordId);
		}
	}

	/** The play URL of the record's video and definition, from the video info CGI. */
	private String resolveUrl(DwLibRecord r) throws InterruptedException {
		final String[] url = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		VodRequestParas paras = new VodRequestParas.VodRequestParasBuilder(r.episodeId).format(r.format)
				.loginCookie(mCookie).isCharge(r.charge).build();
		new VodInfoProcess(0, paras, new VideoInfoCallBack() {
			public void onSuccess(int playId, VideoInfo videoInfo) {
				url[0] = videoInfo.getPlayUrl();
				done.countDown();
			}

			public void onFailure(int playId, int errCode, VideoInfo videoInfo) {
				done.countDown();
			}

			public boolean isCancelled() {
				return false;
			}
		}).execute();
		done.await(60, TimeUnit.SECONDS);
		return url[0];
	}

	private class DownloadTask implements Runnable {
		private final DwLibRecord r;

		DownloadTask(DwLibRecord r) {
			this.r = r;
		}

		public void run() {
			if (r.currState != 0 || getDownloadRecord(r.recordId) != r) {
				return;
			}
			if (!mOfflineAllowed) {
				hold(r);
				return;
			}
			r.currState = 1;
			save(r);
			if (mListener != null) {
				mListener.onDownloadStarted(r.recordId);
			}
			File file = file(r);
			File dir = file.getParentFile();
			if (!dir.isDirectory() && !dir.mkdirs()) {
				fail(r, 1);
				return;
			}
			HttpURLConnection conn = null;
			try {
				String url = TextUtils.isEmpty(r.episodeUrl) ? resolveUrl(r) : r.episodeUrl;
				if (TextUtils.isEmpty(url)) {
					fail(r, 5);
					return;
				}
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setReadTimeout(POLL_MS);
				long have = file.length();
				if (have > 0) {
					conn.setRequestProperty("Range", "bytes=" + have + "-");
				}
				int code = conn.getResponseCode();
				if (code != 200 && code != 206) {
					fail(r, 4);
					return;
				}
				if (code == 200) {
					have = 0;
				}
				long length = conn.getContentLengthLong();
				if (length >= 0) {
					r.totalFileSize = have + length;
					if (dir.getUsableSpace() < length) {
						fail(r, 2);
						return;
					}
				}
				r.currFileSize = have;
				copy(conn.getInputStream(), file, have > 0);
			} catch (InterruptedException e) {
				fail(r, 4);
				return;
			} catch (IOException e) {
				// a read ended by a pause or a removal is no failure
				if (r.currState == 1) {
					fail(r, 4);
				}
				return;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			if (r.currState != 1) {
				return;
			}
			r.totalFileSize = r.currFileSize;
			r.videoPath = file.getAbsolutePath();
			r.speed = 0;
			r.currState = 3;
			save(r);
			if (mListener != null) {
				mListener.onDownloadFinish(r.recordId);
			}
		}

		/** Stops when the record leaves the downloading state (a read under way is ended then). */
		private void copy(InputStream in, File file, boolean append) throws IOException {
			FileOutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buf = new byte[32 * 1024];
				long start = System.currentTimeMillis();
				long fetched = 0;
				long stalledSince = System.currentTimeMillis();
				for (int n; r.currState == 1 && (n = read(in, buf, stalledSince)) != 0; ) {
					if (n < 0) {
						// a wait that brought nothing: no bytes come in, the speed is 0
						r.speed = 0;
						if (mListener != null) {
							mListener.onDownloadProgress(r.recordId);
						}
						continue;
					}
					stalledSince = System.currentTimeMillis();
					out.write(buf, 0, n);
					fetched += n;
					r.currFileSize += n;
					r.speed = (int) (fetched / Math.max(1, System.currentTimeMillis() - start));
					if (mListener != null) {
						mListener.onDownloadProgress(r.recordId);
					}
				}
			} finally {
				out.close();
				in.close();
			}
		}

		/** The bytes read; 0 at the end, -1 when a wait of POLL_MS brought nothing. */
		private int read(InputStream in, byte[] buf, long stalledSince) throws IOException {
			try {
				int n = in.read(buf);
				return n < 0 ? 0 : n;
			} catch (SocketTimeoutException e) {
				if (System.currentTimeMillis() - stalledSince >= STALL_LIMIT_MS) {
					throw e;
				}
				return -1;
			}
		}
	}

	// Play, live and ad streams need a proxy: the Java lib serves none of them.

	public void initHandler(Looper looper) {
	}

	public void setOpenApi(String sdk_version, String appID, String appKey, String open_id) {
	}

	public void setAdvDownloadListener(IAdvDownloadListener listener) {
	}

	public void setUserData(List<UserDataClass> uParam) {
	}

	public int getErrorCode(int dtype) {
		return 0;
	}

	public void setErrorCode(int dtype, int nErrorCode) {
	}

	public void setPlayListener(IPlayListener listener) {
	}

	public int setNextVid(int dtype, String vid, String t1, boolean replace, boolean toNext) {
		return -1;
	}

	public void setPrepareListener(IPrepareListener listener) {
	}

	public int setLiveLibraryPath(String path) {
		return -1;
	}

	public IGetvinfoResult getVideoInfo(int dtype) {
		return null;
	}

	public ITimecostReport getTimecostReport(int dtype) {
		return null;
	}

	public boolean initLogClient(int logsize, long mask) {
		return false;
	}

	public IQualityReport getQualityReport(int dtype) {
		return null;
	}

	public long getTotalOffset(int dtype) {
		return 0;
	}

	public long getCurrentOffset(int dtype) {
		return 0;
	}

	public boolean isLocalVideo(int dtype) {
		return false;
	}

	public String getReportID(int dtype) {
		return null;
	}

	public void stopPlay(int dtype) {
	}

	public int startPlayTV(int dtype, String vid, String format, boolean b, String strLocalPath, long startPos) {
		return -1;
	}

	public int startPlayEx_V5(int nPlatform, String strVID, String format, String strRefID, boolean resume,
			boolean p2penable, String strLocalPath, int server_id, Map<String, String> conf) {
		return -1;
	}

	public String startPlayMutliPlay(String vinfo) {
		return "";
	}

	public int startLivePlay(String strVID, String format, String strSDTFrom, int definiton, String strCdnKey) {
		return -1;
	}

	public void stopLivePlay(int nPlaytype) {
	}

	public String getCurrentPlayCDNURL() {
		return "";
	}


	public void prepareHLS(int definition) {
	}

	public String buildPlayURLHLS(int definition) {
		return null;
	}

	public String[] buildPlayURLHLSBack(int definition) {
		return null;
	}

	public void prepareMP4(int definition) {
	}

	public void prepareClipMP4(int definition, int clipIndex) {
	}

	public String buildPlayURLMP4(int definition, boolean withDnsPrepare) {
		return null;
	}

	public String buildCaptureImageURLMP4(int definition, boolean withDnsPrepare) {
		return null;
	}

	public String[] buildPlayURLMP4Back(int definition) {
		return null;
	}

	public boolean addFakeVideoInfo(String file_path, String file_name, long size) {
		return false;
	}

	public void setPlayCapacity(int capacity) {
	}

	public void clearCache() {
	}

	public void setContext(Context context) {
	}

	public boolean convertVideoCacheMP4v1(String file_path, String fmt_id, String vid) {
		return false;
	}
}
