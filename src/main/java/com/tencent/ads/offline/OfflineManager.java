/*
 * Keeps offline ad state in static fields and builds ad responses from that state when ads must be
 * served offline. The state is the last ad request, the stored orders and the per-position index;
 * a static block loads it back from SharedPreferences and serialized files when the class loads.
 * update uses shouldUpdate to choose between asking AdService for a fresh offline response and
 * resuming downloads. onGetResponse stores the report URL, merges orders, prunes the cache,
 * downloads and replaces the index. getAdResponse walks the index positions, and addPlayRound
 * advances a position's rotation counter.
 */
package com.tencent.ads.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ads.data.AdDataEntry;
import com.tencent.ads.data.AdDataLoader;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.data.DefinitionHit;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdService;
import com.tencent.ads.service.AdSessionState;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.AppEnv;
import com.tencent.ads.utility.VideoUrlUtil;
import com.tencent.ads.view.AdErrorCode;
import com.tencent.ads.view.AdRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class OfflineManager {

	// 数据保存文件名
	private static final String FILE_AD_INDEX = "AD_INDEX";
	private static final String FILE_AD_ORDERS = "AD_ORDERS";

	// preference
	private static final String KEY_REQUEST = "request";
	private static final String KEY_LAST_UPDATE = "last_update";
	private static final String KEY_UPDATE_INTERVAL = "update_interval";
	private static final String KEY_R90Url = "r90Url";

	public static final String spName;

	static {
		// The app id is part of the name, so each host app gets its own preferences file.
		spName = new StringBuilder().append(AppEnv.getAppId()).append("_Offline_AD").toString();
	}

	/**
	 * Static initializers run top to bottom, so sp and dataDir are set before the restoring static
	 * block below reads them. The getters also fill them lazily if they are still null.
	 */
	private static SharedPreferences sp = getSp();

	private static SharedPreferences getSp() {
		if (sp == null) {
			sp = AdUtils.getSp(spName, Context.MODE_PRIVATE);
		}
		return sp;
	}

	private static String dataDir = getDataDir();

	private static String getDataDir() {
		if (dataDir == null) {
			dataDir = AdUtils.getInnerStoragePath();
		}
		return dataDir;
	}

	private static AdRequest adRequest;

	/**
	 * Only selected fields go into a fresh copy, with play mode 2 and the current session id as
	 * trace id. The caller's full request is persisted as JSON, so restoreRequest rebuilds that
	 * request, not this copy.
	 */
	private static void setAdRequest(AdRequest request) {
		if (request == null) {
			return;
		}
		AdLog.d(TAG, "setAdRequest: " + request);
		adRequest = new AdRequest(request.getVid(), request.getCid(), 1);
		adRequest.setUin(request.getUin());
		adRequest.setLoginCookie(request.getLoginCookie());
		adRequest.setFmt(request.getFmt());
		adRequest.setTraceId(AdSessionState.getInstance().getSessionId());
		adRequest.setSdtFrom(request.getSdtFrom());
		adRequest.setPlatform(request.getPlatform());
		adRequest.setPlayMode(2);
		adRequest.setPu(request.getPu());
		final String requestStr = request.toJson();
		if (getSp() != null && !TextUtils.isEmpty(requestStr)) {
			getSp().edit().putString(KEY_REQUEST, requestStr).commit();
		}
	}

	private static OfflineAdOrder adOrder = null;
	private static OfflineAdIndex adIndex = null;
	private static String r90Url = null;

	/**
	 * 判断广告是否离线
	 */
	public static boolean isAdOffline(String adUrl) {
		// The match ignores case and compares against the adUrl of every stored order.
		// deleteStaleFiles relies on this to keep cache files for ads that are still ordered.
		if (TextUtils.isEmpty(adUrl)) {
			return false;
		}
		if (adOrder == null || AdUtils.isEmpty(adOrder.adItems)) {
			return false;
		}
		for (AdItem adItem : adOrder.adItems) {
			if (adItem != null && adUrl.equalsIgnoreCase(adItem.getAdUrl())) {
				return true;
			}
		}
		return false;
	}

	public static void resetUpdateInterval() {
		if (getSp() != null) {
			// Sets the backoff back to two hours (7,200,000 ms). getAdResponse calls this on every
			// offline lookup.
			getSp().edit().putLong(KEY_UPDATE_INTERVAL, 2 * 60 * 60000L).commit();
		}
	}

	public static void setR90Url(String r90Url) {
		OfflineManager.r90Url = r90Url;
		if (getSp() != null) {
			getSp().edit().putString(KEY_R90Url, r90Url).commit();
		}
	}

	public static String getR90Url() {
		return r90Url;
	}

	/**
	 * Accepts only an OfflineIndexRequest whose vid2 is an http URL. Anything else is ignored by
	 * onGetResponse.
	 */
	private static boolean isValidResponse(AdResponse response) {
		if (response == null) {
			return false;
		}
		else if (response instanceof OfflineIndexRequest) {
			final OfflineIndexRequest request = (OfflineIndexRequest) response;
			if (AdUtils.isHttpUrl(request.vid2)) {
				return true;
			}
		}
		return false;
	}

	public static void onGetResponse(AdResponse response) {
		AdLog.d(TAG, "onGetResponse: " + response);
		if (isValidResponse(response)) {
			final OfflineIndexRequest request = (OfflineIndexRequest) response;

			// 更新update时间
			setUpdateTime();

			// 更新r90Url
			setR90Url(request.vid2);

			// 下载广告数据
			addOfflineOrdes(request.getAds(), request.loaded);

			// Index替换
			replaceIndex(request.indexList);
		}
	}

	/**
	 * The index is replaced, not merged: positions missing from the new list are dropped. A null
	 * or empty list still saves an empty index.
	 */
	private static void replaceIndex(ArrayList<Index> indexList) {
		AdLog.d(TAG, "addIndex: " + indexList);
		if (adIndex == null) {
			AdLog.d(TAG, "addIndex EMPTY!");
			adIndex = new OfflineAdIndex();
		}
		else {
			AdLog.d(TAG, "addIndex old: " + adIndex.indexes);
			adIndex.indexes.clear();
		}
		if (!AdUtils.isEmpty(indexList)) {
			adIndex.indexes.addAll(indexList);
		}
		AdLog.d(TAG, "addIndex new: " + adIndex.indexes);
		saveToFile(adIndex, FILE_AD_INDEX);
	}

	/**
	 * 更新广告，{@link AdRequest}用于构建广告请求。
	 * {@link AdRequest}必须先请求在线广告
	 */
	public static void update(AdRequest request) {
		AdLog.d(TAG, "update--> " + request);
		if (request == null || !AppEnv.isNetworkAvailable()) {
			AdLog.d(TAG, "Network unAvailable");
			return;
		}
		// An offline update needs a request whose online ads were already loaded. Without them
		// nothing is stored or downloaded.
		if (request.getAdService() == null || AdUtils.isEmpty(request.getAdService().getAds())) {
			AdLog.d(TAG, "update NO ADITEM");
			return;
		}

		setAdRequest(request);
		// shouldUpdate also doubles the stored interval whenever it returns true.
		if (shouldUpdate()) {
			AdService.getInstance().loadOfflineAd(AdUtils.CONTEXT, adRequest);
		}
		else {
			startDownload();
		}
	}

	private static void setUpdateTime() {
		if (getSp() != null) {
			AdLog.d(TAG, "setUpdateTime: " + System.currentTimeMillis());
			getSp().edit().putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).commit();
		}
	}

	private static final String TAG = "OFFLINE";

	/**
	 * Due when the interval since the last update has passed. Each true result doubles the
	 * interval, capped at seven days (604,800,000 ms): from 2 h the waits go 4 h, 8 h, 16 h and so
	 * on. A last-update time later than now also counts as due, because the first check then
	 * fails.
	 */
	public static boolean shouldUpdate() {
		AdLog.d(TAG, "shoudleUpdate");
		if (!AppEnv.isNetworkAvailable()) {
			AdLog.d(TAG, "NetworkUNAvailable");
			return false;
		}
		if (getSp() != null) {
			final long updateInterval = getSp().getLong(KEY_UPDATE_INTERVAL, 2 * 60 * 60000L);
			final long nowTime = System.currentTimeMillis();
			final long updateTime = getSp().getLong(KEY_LAST_UPDATE, 0L);
			AdLog.d(TAG, "Update->" + updateInterval + "--" + (nowTime - updateTime));
			if (nowTime > updateTime && (nowTime - updateTime) < updateInterval) {
				return false;
			}
			// 更新时间扩大一倍，最长7天
			long newInterval = Math.min(7 * 24 * 60 * 60000L, updateInterval * 2);
			getSp().edit().putLong(KEY_UPDATE_INTERVAL, newInterval).commit();
			return true;
		}
		return false;
	}

	public static OfflineIndexRequest getAdResponse(AdRequest vodAdRequest) {
		if (vodAdRequest == null) {
			return null;
		}
		final String TAG = "OFFLINE";
		final int duration = vodAdRequest.getVideoDuration();
		AdLog.d(TAG, "getAdResponse: " + duration + adOrder);
		AdLog.d(TAG, "getAdResponse: " + adIndex);

		resetUpdateInterval();

		// With no report URL stored there is nothing to report, so the caller gets null instead of
		// a response.
		if (TextUtils.isEmpty(r90Url)) {
			return null;
		}

		final OfflineIndexRequest offlineRequest = new OfflineIndexRequest(vodAdRequest, "", "", 1);

		OfflineRule offlineRule = AdConfig.getInstance().findOfflineRule(duration);
		AdLog.d(TAG, "getAdResponse: " + offlineRule);
		// A missing rule or a non-positive interval still returns a response, carrying error 605.
		if (offlineRule == null || offlineRule.getInterval() <= 0) {
			// 依然返回无广告
			offlineRequest.view = new AdErrorCode(605,
					"The duration of current video is shorter than the MinVideoDurationForAd.");
			return offlineRequest;
		}
		// Without an index, a single placeholder ad (id 1, load count 1) carries only the r90Url
		// report.
		if (adIndex == null || AdUtils.isEmpty(adIndex.indexes)) {
			final AdItem dummyItem = new AdItem();
			dummyItem.setAdId(1L);
			dummyItem.setLoadCount(1);
			dummyItem.setReportItem(new ReportItem(r90Url, 0));
			offlineRequest.setAds(new AdItem[] {
					dummyItem
			});
			return offlineRequest;
		}
		// With an index but no orders, each index entry gets a placeholder whose load count is
		// that entry's position.
		if (adOrder == null || AdUtils.isEmpty(adOrder.adItems)) {
			// 无订单时按索引位置返回占位广告
			final AdItem[] dummyItems = new AdItem[adIndex.indexes.size()];
			offlineRequest.setAds(dummyItems);
			int pos = 0;
			for (Index indexItem : adIndex.indexes) {
				final AdItem dummyItem = new AdItem();
				dummyItem.setAdId(1L);
				dummyItem.setLoadCount(indexItem.position);
				dummyItem.setReportItem(new ReportItem(r90Url, 0));
				dummyItems[pos] = dummyItem;
				pos++;
			}
			return offlineRequest;
		}

		// 允许播放的最大位置
		int playIndex = Math.min(adIndex.indexes.size(), offlineRule.getInterval());
		// 已命中缓存的广告数，-1表示尚未检查过任何非占位广告
		int cachedCount = -1;
		int totalDuration = 0;
		String r96Url = null;
		ArrayList<AdItem> tempItems = new ArrayList<AdItem>();

		for (int index = 1; index <= playIndex; index++) {

			final Index indexItem = adIndex.findIndex(index);

			// Once the cached durations reach the rule's delay, every remaining position gets a
			// placeholder with the o=96 report. For example, delay 30 and two cached ads of
			// getDuration 15000 each give 15+15=30, so the third position becomes a 96 item.
			if (totalDuration >= offlineRule.getDelay()) {
				// 总时长已经大于delay，返回96
				if (r96Url == null) {
					// The URL is derived once, by swapping the o=90 query parameter (first or
					// later position) for o=96.
					r96Url = r90Url.replace("?o=90", "?o=96").replace("&o=90", "&o=96");
				}
				final AdItem item96 = new AdItem();
				item96.setAdId(1L);
				item96.setReportItem(new ReportItem(r96Url, 0));
				tempItems.add(item96);
			}
			else if (indexItem == null) {
				// 索引不存在
				return offlineRequest;
			}
			else {
				// Orders are narrowed to the ids listed for this position. pickWeightedItem then
				// gets the position's round and adId; a null result ends the build as above.
				final ArrayList<AdItem> filterList = adOrder
						.filterAdItemsByIds(indexItem.urls);
				// 索引指向的元素不存在
				final AdItem adItem = adOrder.pickWeightedItem(indexItem.round,
						indexItem.adId, filterList);
				if (adItem == null) {
					return offlineRequest;
				}
				AdLog.d(TAG, "item: " + adItem);
				// The load count records the 1-based position, matching the value addPlayRound
				// later looks up with findIndex.
				adItem.setLoadCount(index);

				// Id 1 marks a placeholder. It is added without any cache check and adds nothing
				// to totalDuration.
				if (adItem.getAdId() == 1L) {
					tempItems.add(adItem);
				}
				else {
					// 验证缓存
					if (cachedCount < 0) {
						cachedCount = 0;
					}
					final String cacheFile = findCachedFile(adItem.getAdUrl());
					AdLog.d(TAG, "cacheFile: " + cacheFile);

					final boolean hasCache = !TextUtils.isEmpty(cacheFile);
					// The hit is recorded in the caller's request whether or not a cache file
					// exists. Uncached real ads are then dropped silently.
					DefinitionHit hit = new DefinitionHit(adItem.getAdUrl(), adRequest.getFmt(), hasCache);
					vodAdRequest.getRequestInfo().getVideoCacheInfo().addCacheHit(hit);

					if (hasCache) {
						cachedCount++;
						totalDuration += adItem.getDuration() / 1000;
						// 处理缓存
						final AdVideoItem videoItem = new AdVideoItem(adItem.getAdUrl(), adRequest.getFmt());
						videoItem.setPlayUrl(cacheFile);
						// The file length is cast to int for the video item.
						videoItem.setFileSize((int) new File(cacheFile).length());
						ArrayList<String> urlList = new ArrayList<String>(1);
						urlList.add(cacheFile);
						videoItem.setUrlList(urlList);
						videoItem.setDownloaded(true);
						adItem.setVideoItem(videoItem);
						tempItems.add(adItem);
					}
				}
			}
		}
		// 数据写入offlineRequest
		AdLog.d(TAG, "response:" + tempItems.toString());
		if (tempItems.size() > 0) {
			int size = tempItems.size();
			AdItem[] items = new AdItem[size];
			tempItems.toArray(items);
			offlineRequest.setAds(items);
			return offlineRequest;
		}
		// Reached only when no item was gathered. The 132 error is set only if real ads were
		// checked and none were cached.
		if (cachedCount == 0) {
			// 有需要播放的广告但都没有缓存
			offlineRequest.view = new AdErrorCode(132, "network status is unavailable, no ad due to no cache");
		}
		return offlineRequest;
	}

	/**
	 * The path is cacheDir + adUrl + "_" + fmt + ".ol.mp4". For example, adUrl "abc" and fmt "hd"
	 * give "<dir>abc_hd.ol.mp4". Returns null without a cache dir or an adUrl.
	 */
	private static String getCacheFilePath(String adUrl, String fmt) {
		String cacheDir = VideoUrlUtil.getCacheDir();
		if (cacheDir != null && !TextUtils.isEmpty(adUrl)) {
			return new StringBuilder().append(cacheDir).append(adUrl).append("_").append(fmt).append(".ol.mp4").toString();
		}
		return null;
	}

	/**
	 * Same shape as the cache path but ends in ".mp4.ol.tmp", e.g. "<dir>abc_hd.mp4.ol.tmp".
	 */
	private static String getTempFilePath(String adUrl, String fmt) {
		String cacheDir = VideoUrlUtil.getCacheDir();
		if (cacheDir != null && !TextUtils.isEmpty(adUrl)) {
			return new StringBuilder().append(cacheDir).append(adUrl).append("_").append(fmt).append(".mp4.ol.tmp")
					.toString();
		}
		return null;
	}

	/**
	 * Requires adRequest to be set, since its fmt is read. getVideoPath is tried with false first,
	 * then with true if that gives an empty result; null or empty means no cache.
	 */
	private static String findCachedFile(String adUrl) {
		String file = null;
		if (!TextUtils.isEmpty(adUrl)) {
			file = VideoUrlUtil.getVideoPath(adUrl, adRequest.getFmt(), false);
			if (TextUtils.isEmpty(file)) {
				file = VideoUrlUtil.getVideoPath(adUrl, adRequest.getFmt(), true);
			}
		}
		return file;
	}

	/**
	 * A null array leaves orders, files and downloads untouched. Otherwise existing orders are
	 * pruned first, items with a display count below 1 are skipped, and an item whose ad id is
	 * already stored replaces the old entry.
	 */
	private static void addOfflineOrdes(AdItem[] adItems, boolean download) {
		AdLog.d(TAG, "addOfflineOrdes" + adItems);

		if (adItems == null) {
			return;
		}

		if (adOrder == null) {
			adOrder = new OfflineAdOrder();
		}
		else {
			adOrder.removeInvalidItems();
		}
		for (AdItem adItem : adItems) {
			if (adItem == null) {
				continue;
			}
			else if (adItem.getDisplayCount() < 1) {
				// 播放次数小于1次的不加入
			}
			else {
				AdLog.d(TAG, "add:" + adItem);
				AdItem oldItem = adOrder.findAdItem(adItem.getAdId());
				if (oldItem != null) {
					// 移除旧的同adItem的元素
					adOrder.adItems.remove(oldItem);
				}
				adOrder.adItems.add(adItem);
			}
		}

		// Orders are saved before stale files are deleted, so isAdOffline in deleteStaleFiles sees
		// the merged list.
		saveToFile(adOrder, FILE_AD_ORDERS);

		deleteStaleFiles();

		// The response's loaded flag is inverted. When it is false, download(true) asks
		// AdDataLoader for URLs; when it is true, each item's own URL list is used.
		download(!download);
	}

	/**
	 * Only files ending in ".ol.mp4" or ".mp4.ol.tmp" are considered. A file is kept when the text
	 * before its first "_" is a stored order's adUrl. Names with no "_", or with "_" first, are
	 * deleted.
	 */
	private static void deleteStaleFiles() {
		final String cacheDirStr = VideoUrlUtil.getCacheDir();
		if (cacheDirStr == null) {
			return;
		}
		File cacheDir = new File(cacheDirStr);
		if (!cacheDir.exists() || !cacheDir.isDirectory()) {
			return;
		}
		final File[] files = cacheDir.listFiles();
		if (AdUtils.isEmpty(files)) {
			return;
		}
		for (File file : files) {
			if (file == null) {
				continue;
			}
			final String fileName = file.getName();
			if (TextUtils.isEmpty(fileName)) {
				continue;
			}
			if (fileName.endsWith(".ol.mp4") || fileName.endsWith(".mp4.ol.tmp")) {
				final int underPos = fileName.indexOf("_");
				AdLog.d("OFFLINE", "file->" + fileName);
				if (underPos > 0) {
					if (isAdOffline(fileName.substring(0, underPos))) {
						continue;
					}
				}
				AdLog.d("OFFLINE", "DELETE: " + fileName);
				file.delete();
			}
		}
	}

	/**
	 * Acts only when no executor pool is live and a request and non-empty orders exist.
	 */
	private static void startDownload() {
		final OfflineExecutor downloadExecutor = OfflineExecutor.getInstance();
		if (!downloadExecutor.isRunning() && adRequest != null && adOrder != null && !AdUtils.isEmpty(adOrder.adItems)) {
			AdLog.d("OFFLINE", "execDownload");
			OfflineManagerStarter starter = new OfflineManagerStarter();
			starter.start();
		}
	}

	/**
	 * 下载广告
	 */
	static void download(boolean download) {
		AdLog.d(TAG, "download: " + download);
		// Downloads run only on Wi-Fi and only with a stored request and non-empty orders.
		if (!AppEnv.isWifiAvailable() || adRequest == null || adOrder == null
				|| AdUtils.isEmpty(adOrder.adItems)) {
			return;
		}

		// Filtering works on a copy, so removing items never changes adOrder.
		final ArrayList<AdItem> mayDownloadItems = new ArrayList<AdItem>(adOrder.adItems);

		// 判断缓存
		Iterator<AdItem> iterator = mayDownloadItems.iterator();
		AdLog.d(TAG, "before filter: " + mayDownloadItems);
		while (iterator.hasNext()) {
			AdItem adItem  = iterator.next();
			// Placeholders (id 1) and ads that already have a cache file are removed, leaving only
			// ads that still need a download.
			if (adItem == null || adItem.getAdId() == 1L) {
				iterator.remove();
				continue;
			}
			String checkCache = findCachedFile(adItem.getAdUrl());
			AdLog.d(TAG, "checkCache:" + checkCache);
			if (!TextUtils.isEmpty(checkCache)) {
				iterator.remove();
			}
		}
		AdLog.d(TAG, "after filter: " + mayDownloadItems);
		if (AdUtils.isEmpty(mayDownloadItems)) {
			AdLog.d(TAG, "items is EMPTY!");
			return;
		}

		ArrayList<AdDataEntry> urlList = null;
		if (download) {
			urlList = getDownloadUrls(mayDownloadItems);
		}
		else {
			urlList = new ArrayList<AdDataEntry>(mayDownloadItems.size());
			for (AdItem adItem : mayDownloadItems) {
				if (adItem != null) {
					urlList.add(new AdDataEntry(adItem.getUrlList(), adItem.getAdUrl(), adItem.getTimestamp(),
							adItem.getClickUrl()));
				}
			}
		}

		AdLog.d(TAG, "download urlList" + urlList);

		if (!AdUtils.isEmpty(urlList)) {
			// The pool is ensured once before the loop; execute would also create it if needed.
			OfflineExecutor.getInstance().ensureExecutor();
			final String fmt = adRequest.getFmt();
			for (AdDataEntry adEntry : urlList) {
				if (adEntry == null || AdUtils.isEmpty(adEntry.getUrls())) {
					continue;
				}
				String adUrl = adEntry.getAdUrl();
				// Only the first URL of each entry is used, and it must be an http URL. The task
				// is given the final cache path and the temp path built above.
				final String mUrl = adEntry.getUrls().get(0);
				if (!TextUtils.isEmpty(adUrl) && AdUtils.isHttpUrl(mUrl)) {
					AdLog.d(TAG, "download ready: " + adUrl);
					OfflineDownloadTask task = new OfflineDownloadTask(adUrl,
							getCacheFilePath(adUrl, fmt), getTempFilePath(adUrl, fmt), mUrl,
							adEntry.getMd5());
					OfflineExecutor.getInstance().execute(task);
				}
			}

		}
	}

	/**
	 * Returns null when there is no request or no non-empty adUrl.
	 */
	private static ArrayList<AdDataEntry> getDownloadUrls(
			ArrayList<AdItem> mayDownloadItems) {
		if (adRequest == null) {
			return null;
		}

		final HashSet<String> vids = new HashSet<String>();
		for (AdItem adItem : mayDownloadItems) {
			if (adItem == null || TextUtils.isEmpty(adItem.getAdUrl())) {
				continue;
			}
			vids.add(adItem.getAdUrl());
		}
		if (AdUtils.isEmpty(vids)) {
			return null;
		}

		// Unique adUrls are joined with "|": {"a","b"} gives "a|b" or "b|a", since HashSet order
		// is unspecified.
		String adAdapterId = TextUtils.join("|", vids);
		// This changes the shared adRequest itself, so later uses of it keep ad type 3, offline 1
		// and play mode 2.
		adRequest.setAdType(3);
		adRequest.setOffline(1);
		adRequest.setPlayMode(2);
		final AdDataLoader dataLoader = new AdDataLoader(adRequest,
				adAdapterId);
		ArrayList<AdDataEntry> urlList = dataLoader.load();
		AdLog.d(TAG, "Offline: " + urlList);
		return urlList;
	}

	/**
	 * 离线广告播放计数器。
	 */
	public static void addPlayRound(int loadCount) {
		AdLog.d(TAG, "addPlayRound: " + loadCount + adIndex);
		// A missing index, an empty index or a non-positive loadCount changes nothing.
		if (adIndex == null || AdUtils.isEmpty(adIndex.indexes) || loadCount <= 0) {
			return;
		}
		final Index index = adIndex.findIndex(loadCount);
		AdLog.d(TAG, "addPlayRound: " + index);
		if (index != null) {
			// 1轮循环
			index.round = (index.round + 1) % 65536;
			saveToFile(adIndex, FILE_AD_INDEX);
		}
	}

	/**
	 * The object must be Serializable. It overwrites the named file in the data dir. A missing dir
	 * makes this a silent no-op, and IO errors are only logged.
	 */
	private static void saveToFile(Object object, String fileName) {
		AdLog.d(TAG, "save: " + object);
		if (object == null || (getDataDir() == null)) {
			return;
		}
		final File file = new File(getDataDir());
		if (!file.exists() || !file.isDirectory()) {
			return;
		}
		final File adFile = new File(file, fileName);

		FileOutputStream outStream = null;
		ObjectOutputStream oOutStream = null;
		try {
			outStream = new FileOutputStream(adFile);
			oOutStream = new ObjectOutputStream(outStream);
			oOutStream.writeObject(object);
			oOutStream.flush();
			AdLog.d(TAG, "save SUC-->" + adFile.getAbsolutePath());
		}
		catch (IOException e) {
			AdLog.e(TAG, "save offline:" + e);
		}
		finally {
			if (oOutStream != null) {
				try {
					oOutStream.close();
				}
				catch (IOException e2) {
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				}
				catch (IOException e2) {
				}
			}
		}
	}

	static {
		// This block must stay below the adOrder, adIndex and r90Url declarations: their "= null"
		// initializers run first, and the values restored here would otherwise be overwritten.
		final String TAG = "OFFLINE";
		AdLog.d(TAG, "recovery");
		restoreRequest();
		AdLog.d(TAG, "recovery: " + adRequest);
		restoreOrders();
		AdLog.d(TAG, "recovery: " + adOrder);
		restoreIndex();
		AdLog.d(TAG, "recovery: " + adIndex);
		if (getSp() != null) {
			r90Url = getSp().getString(KEY_R90Url, null);
		}
		AdLog.d(TAG, "recovery: " + r90Url);
	}

	/**
	 * Any failure, including a class that no longer matches, is caught and leaves adIndex as it
	 * was. A stored object of another type is ignored.
	 */
	private static void restoreIndex() {
		AdLog.d("getAdIndex1");
		if (getDataDir() == null) {
			AdLog.d(TAG, "getDataDir() == null");
			return;
		}
		final File file = new File(getDataDir());
		if (!file.exists() || !file.isDirectory()) {
			AdLog.d(TAG, "!file.exists() || !file.isDirectory()");
			return;
		}

		final File fileAdIndex = new File(file, FILE_AD_INDEX);
		if (!fileAdIndex.exists() || !fileAdIndex.isFile()) {
			AdLog.d(TAG, "FILE_AD_INDEX NULL");
			return;
		}

		FileInputStream inStream = null;
		ObjectInputStream oInStream = null;
		try {
			inStream = new FileInputStream(fileAdIndex);
			AdLog.d("getAdIndex2");
			oInStream = new ObjectInputStream(inStream);
			AdLog.d("getAdIndex3");
			final Object recovery = oInStream.readObject();
			AdLog.d("getAdIndex4:" + recovery);
			if (recovery instanceof OfflineAdIndex) {
				AdLog.d("getAdIndex5");
				adIndex = (OfflineAdIndex) recovery;
			}
		}
		catch (Throwable e) {
			AdLog.e(TAG, "recovery: " + e);
		}
		finally {
			if (oInStream != null) {
				try {
					oInStream.close();
				}
				catch (IOException e2) {
				}
			}
			if (inStream != null) {
				try {
					inStream.close();
				}
				catch (IOException e2) {
				}
			}
		}
	}

	private static void restoreOrders() {
		if (getDataDir() == null) {
			AdLog.d(TAG, "getDataDir() == null");
			return;
		}
		final File file = new File(getDataDir());
		if (!file.exists() || !file.isDirectory()) {
			AdLog.d(TAG, "!file.exists() || !file.isDirectory()");
			return;
		}

		final File fileAdOrders = new File(file, FILE_AD_ORDERS);
		if (!fileAdOrders.exists() || !fileAdOrders.isFile()) {
			AdLog.d(TAG, "FILE_AD_ORDERS NULL");
			return;
		}

		FileInputStream inStream = null;
		ObjectInputStream oInStream = null;
		try {
			inStream = new FileInputStream(fileAdOrders);
			oInStream = new ObjectInputStream(inStream);
			final Object recovery = oInStream.readObject();
			if (recovery instanceof OfflineAdOrder) {
				adOrder = (OfflineAdOrder) recovery;
			}
		}
		catch (Throwable e) {
			AdLog.e(TAG, "recovery: " + e);
		}
		finally {
			if (oInStream != null) {
				try {
					oInStream.close();
				}
				catch (IOException e2) {
				}
			}
			if (inStream != null) {
				try {
					inStream.close();
				}
				catch (IOException e2) {
				}
			}
		}
		// Restored orders are pruned at once, so invalid items never reach getAdResponse or
		// download.
		if (adOrder != null) {
			adOrder.removeInvalidItems();
		}
	}

	private static void restoreRequest() {
		if (getSp() != null) {
			// The full original request JSON saved by setAdRequest is parsed back here.
			adRequest = AdRequest.fromJson(getSp().getString(KEY_REQUEST, null));
		}
	}

	/**
	 * One index position: its adId, its 1-based position, its adUrl, the order ids allowed there,
	 * and a round counter. The counter starts at a random value in 0..65535 and is advanced by
	 * addPlayRound. create returns null unless adId and position are numeric. For example, idStr
	 * "7,9" gives urls ["7","9"], and an empty idStr leaves urls empty.
	 */
	public static class Index implements Serializable {

		private static final long serialVersionUID = -7087398694194028585L;

		int adId;

		int position;

		String adUrl;

		int round = (int) (Math.random() * 65536);

		ArrayList<String> urls = new ArrayList<String>(4);

		public static Index create(String adId, String position, String adUrl, String idStr) {
			if (!AdUtils.isNumeric(adId) || !AdUtils.isNumeric(position)) {
				return null;
			}
			final Index index = new Index();
			if (!TextUtils.isEmpty(idStr)) {
				String[] idArray = idStr.split(",");
				if (idArray != null && idArray.length > 0) {
					for (String id : idArray) {
						index.urls.add(id);
					}
				}
			}
			index.position = Integer.parseInt(position);
			index.adUrl = adUrl;
			index.adId = Integer.parseInt(adId);
			return index;
		}

		/**
		 * Format is adUrl-position-round-adId-urls, used in log output.
		 */
		@Override
		public String toString() {
			return new StringBuilder().append(adUrl).append('-').append(position).append('-').append(round)
					.append('-').append(adId).append('-').append(urls)
					.toString();
		}

	}
}
