/*
 * Turns an AdRequest into an AdResponse and records timings in the request's AdReport along the
 * way. load() runs AdDataParser to get ids, break times and ad items, then branches on the request
 * type. Type 2 goes through convertPauseAd for the pause image and type 5 through handleNoAd.
 * Types 1, 3 and 4 give each ad an AdVideoItem, taken from the local cache, from the parser's
 * m3u8, or from a second lookup in prepareVidItems. Failures surface as AdException carrying an
 * AdErrorCode, and cancel() only sets a flag that load() reads once, after parsing.
 */
package com.tencent.ads.service;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.ads.data.AdDataEntry;
import com.tencent.ads.data.AdDataLoader;
import com.tencent.ads.data.AdDataParser;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdSlotPlaceholder;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.data.DefinitionHit;
import com.tencent.ads.data.IvbInfo;
import com.tencent.ads.offline.OfflineIndexRequest;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.ImageCache;
import com.tencent.ads.utility.VideoUrlUtil;
import com.tencent.ads.view.AdErrorCode;
import com.tencent.ads.view.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {
	private AdRequest request;
	private AdListener listener;
	private String vid;
	private String oid;
	private int requestType;
	private AdReport stats;
	private boolean canceled = false;
	private boolean offline;

	private AdSlotPlaceholder adData = null;

	/**
	 * Copies the vid, cid, ad type, report object and offline flag out of the request once, so
	 * later reassignments on the request are not seen by these fields.
	 */
	public AdLoader(AdRequest request) {
		this.request = request;
		this.vid = request.getVid();
		this.oid = request.getCid();
		this.requestType = request.getAdType();
		this.stats = request.getRequestInfo();
		this.offline = request.isOfflineType3();
	}

	/**
	 * load ad data
	 * 
	 * @return the loaded response, or null if canceled or the request type is not handled
	 */
	public AdResponse load() {
		stats.setMvid(request.getVid());
		AdLog.d("CPD->" + offline);
		AdResponse adService;
		// Offline requests get an OfflineIndexRequest so the m3u8 branch can later mark it loaded.
		// Either kind is attached to the request and flagged in progress before parsing starts.
		if (offline) {
			adService = new OfflineIndexRequest(request, null, null,
					requestType);
		} else {
			adService = new AdResponse(request, null, null, requestType);
		}

		request.setAdService(adService);
		request.setInProgress(true);
		
		// Stays -1 when load() fails with EC202 or with the collected error code, or is canceled.
		// Only the parser-error path and the success path store the parse duration.
		stats.setAid2oid(-1L);

		// The AdDataParser constructor does the work, so start and end bracket the whole parse.
		long start = System.currentTimeMillis();

		// 获得oid
		AdDataParser adDataParser = new AdDataParser(request);

		long end = System.currentTimeMillis();

		// A non-null parser result is an error code; it is rethrown after the time and the report
		// url are recorded.
		if (adDataParser.getResult() != null) {
			stats.setAid2oid(end - start);
			adService.setReportUrl(request.getRequestTag());
			throw new AdException(adDataParser.getResult());
		}

		String aid = adDataParser.getAid();
		String oid = adDataParser.getOaid();
		String videoDuration = adDataParser.getDuration();
		String vip = adDataParser.getIsVip();
		String ext = adDataParser.getAdFlag();
		String tpid = adDataParser.getTpid();
		
		ArrayList<String> breakTimeList = adDataParser.getBreakTimes();
		ArrayList<IvbInfo> ivbList = adDataParser.getIvbInfos();

		adService.setUrl(aid);
		adService.setPageId(oid);

		adService.setBreakTimes(breakTimeList);
		
		// Without H5 support the ivb list is replaced by an empty one, so no ivb times reach the
		// response or the listener.
		if(!AdUtils.isH5Supported()){
			ivbList = new ArrayList<IvbInfo>();
		}
		adService.setIvbInfos(ivbList);

		// The filter reads the break times back from adService after they were set, not the raw
		// strings from the parser.
		if (breakTimeList != null && breakTimeList.size() > 0 && ivbList != null && ivbList.size() >= 0) {
			// 过滤中插时间点距离中插时间点少于15s的中插
			filterIvbNearBreaks(adService.getBreakTimes(), adService.getIvbInfos());
		}

		// Listener callbacks fire only for type 1 requests and come before any error check below,
		// so a listener may receive break times for a load that later throws.
		if(requestType == 1 && request.getListener() != null) {
			List<Integer> breakTimeIntList = adService.getBreakTimes();
			if (AdConfig.getInstance().isEnableWc() && breakTimeIntList != null) { //server端wc开关打开以及breakTimeList不为空才回调
				AdLog.d("getBreakTimeList from adLoad, breakTimeList: " + breakTimeIntList);
				request.getListener().onGetBreaktime(breakTimeIntList);
			}
			if (AdConfig.getInstance().isEnableWi() && ivbList != null && ivbList.size() > 0) { //server端wi开关开启以及ivbList不为空才回调
				List<Integer> ivbIntList = new ArrayList<Integer>();
				for (int i = 0; i < ivbList.size(); i++) {
					ivbIntList.add(ivbList.get(i).getTime());
				}
				AdLog.d("getBreakTimeList from adLoad, ivbList: " + ivbList);
				request.getListener().onGetIvbBreaktime(ivbIntList);
			}
		}

		adService.setReportUrl(request.getRequestTag());
		adService.setRequestId(vip);
		adService.setExt(ext);

		// A non-empty tpid replaces the request tag and overrides the report url set just above.
		if(!TextUtils.isEmpty(tpid)){
			request.setRequestTag(tpid);
			stats.setTpid(tpid);
			adService.setReportUrl(tpid);
		}

		request.setExtraData(aid);
		stats.setAdid(aid);

		// An empty aid together with an empty oid counts as no ad. The code is 200 when isVip()
		// holds and 201 otherwise, and neither is set for offline loads.
		boolean hasNoAdInAdAndOid = TextUtils.isEmpty(aid)
				&& TextUtils.isEmpty(oid);
		AdErrorCode errorCode = null;
		if (!offline && hasNoAdInAdAndOid) {
			if (isVip()) { // 如果由于vid为vip导致aid为空
				errorCode = new AdErrorCode(200,
						"User is vip.");
			} else {
				errorCode = new AdErrorCode(201,
						"transform adid from video vid failed.");
			}
		}
		// A non-numeric duration from the parser leaves 0, which skips the minimum-duration check
		// below.
		int videoDurationValue = 0;

		// 视频时长小于这个值就不能播插入型广告
		int durationTime = AdConfig2.getInstance().getIvbCount();

		AdLog.d("MinVideoDuration: " + durationTime);

		if (AdUtils.isNumeric(videoDuration)) {
			videoDurationValue = Integer.parseInt(videoDuration);
		}
		adService.setAdIndex(videoDurationValue);
		stats.setVideoDuration(videoDurationValue);
		// -99 means no minimum duration is set
		if ((requestType == 1
				|| requestType == 3 || requestType == 4)
				&& durationTime != -99
				&& videoDurationValue > 0 && videoDurationValue < durationTime) {
			// With a minimum of 30 and a duration of 20, a type 1, 3 or 4 load gets EC605 unless
			// an error code is already set. A minimum of -99 turns the check off.
			if (errorCode == null)
				errorCode = new AdErrorCode(
						AdErrorCode.EC605,
						"The duration of current video is shorter than the MinVideoDurationForAd.");
		}

		if (!"21".equals(aid) && AdUtils.isNumeric(adDataParser.getVid2aid())) {
			stats.setVid2aid(Long.parseLong(adDataParser.getVid2aid()));
		}

		// The items and the selector flag go on the response before the checks. The response
		// already hangs on the request, so it keeps them even when load() throws.
		AdItem[] ads = adDataParser.getAdItems();
		adService.setAds(ads);
		adService.setReady(adDataParser.isAdSelector());

		// A null item array takes precedence over any collected error code: EC202 is thrown first.
		if (ads == null) {
			throw new AdException(new AdErrorCode(
					AdErrorCode.EC202,
					"transform oid from adid failed."));
		}

		if (errorCode != null) {
			adService.setAds(ads);
			throw new AdException(errorCode);
		}

		// Cancellation is checked only here; a cancel after this point still yields a full
		// response.
		if (isCanceled()) {
			AdLog.d("cancel after Lview");
			return null;
		}

		stats.setAid2oid(end - start);
		stats.setMerged(String.valueOf(adDataParser.getMerged()));
		// The soid is read from the first item's report url, and only when there is at least one
		// item.
		if (ads.length > 0) {
			stats.setSoid(AdUtils.getValueFromLink(ads[0].getReportItem().getUrl(), "soid"));
		}

		// Types 2 and 5 replace adService with the helper's result. Types outside 1 to 5 return
		// null after the statistics are already written.
		if (requestType == 2) {
			adService = convertPauseAd(adService, ads);
		} else if (requestType == 5) {
			adService = handleNoAd(adService, ads);
		} else if (requestType == 1
				|| requestType == 3 || requestType == 4) {
			boolean isSQDAd = request.isOfflineType2();
			// prepareVidItems runs only with no m3u8, merged not equal to 1, a non-SQD request and
			// a non-offline load. An offline load in that case keeps its items without any video
			// items.
			if (TextUtils.isEmpty(adDataParser.getM3u8())
					&& adDataParser.getMerged() != 1 && !isSQDAd) {
				if (!offline && !isSQDAd) {
					adService = prepareVidItems(videoDuration, adService, ads);
				}
			} else {
				// In the SQD case this list collects only the items served from the local cache,
				// and it later replaces the response's items.
				List<AdItem> selectedItems = null;
				if (isSQDAd) {
					selectedItems = new ArrayList<AdItem>();
				}
				// The oid2url time comes from the parser when numeric. Otherwise it is 0 when
				// getLviewAdaptor() is 3, and -1 for any other value.
				if (AdUtils
						.isNumeric(adDataParser.getOid2url())) {
					stats.setOid2url(Long.parseLong(adDataParser
							.getOid2url()));
				} else {
					if (AdConfig.getInstance()
							.getLviewAdaptor() == 3) {
						stats.setOid2url(0L);
					} else {
						stats.setOid2url(-1L);
					}
				}
				if (offline
						&& adService instanceof OfflineIndexRequest) {
					((OfflineIndexRequest) adService).setLoaded(true);
				}
				String fmt = request.getFmt();
				
				boolean cache = AdConfig.getInstance().isVideoCacheEnabled();
				int height = 0;
				int width = 0;
				String adGetvid = adDataParser.getAdGetvId();
				String bitrate = adDataParser.getBitrate();
				if (AdUtils.isNumeric(adGetvid)) {
					height = Integer.parseInt(adGetvid);
				}
				if (AdUtils.isNumeric(bitrate)) {
					width = Integer.parseInt(bitrate);
				}
				// A non-empty m3u8 makes the load free. Cached copies are then ignored, and every
				// uncached item shares this single-element m3u8 list as its url list.
				boolean free = !TextUtils.isEmpty(adDataParser.getM3u8());
				ArrayList<String> m3u8UrlList = new ArrayList<String>();
				m3u8UrlList.add(adDataParser.getM3u8());
				for (AdItem adItem : ads) {
					boolean isDownload = false;
					if (adItem != null) {
						String originUrl = adItem.getAdUrl();
						if (originUrl != null) {
							// 检查是否存在正确的缓存？
							String localUrlFirst = VideoUrlUtil.getLocalUrl(
									originUrl, fmt, false);

							AdVideoItem videoItem = new AdVideoItem(originUrl, fmt);
							videoItem.setIndex(adItem.getDuration());
							// The local copy is used only when the load is not free, caching is
							// enabled and getLocalUrl found a file; the DefinitionHit then records
							// a hit.
							if (!free && cache && localUrlFirst != null) {
								// 使用本地缓存
								isDownload = true;

								videoItem.setPlayUrl(localUrlFirst);
								ArrayList<String> urlList = new ArrayList<String>();
								urlList.add(localUrlFirst);
								videoItem.setUrlList(urlList);
								videoItem.setDownloaded(true); // 已经下载
								if (isSQDAd) {
									selectedItems.add(adItem);
								}
							} else {
								String playUrl = VideoUrlUtil.getPlayUrl(originUrl, fmt, false);
								
								videoItem.setFileSize(adItem.getTimestamp());
								
								videoItem.setPlayUrl(playUrl);
								videoItem.setUrlList(free ? m3u8UrlList : adItem.getUrlList());
								
								videoItem.setHeight(height);
								videoItem.setWidth(width);
								videoItem.setDownloaded(false); // 未下载
								videoItem.setFree(free);
							}
							adItem.setVideoItem(videoItem);
							

							// 统计清晰度命中量
							DefinitionHit definitionHit = new DefinitionHit(originUrl,
									fmt, isDownload);
							// SQD loads add no definition hits to the cache statistics.
							if (!isSQDAd) {
								stats.getVideoCacheInfo().addCacheHit(
										definitionHit);
							}
						}
					}
				}
				// Only cached SQD items survive; with none cached, the response gets an empty
				// array.
				if (isSQDAd) {
					AdItem[] selectedArray = new AdItem[selectedItems.size()];
					selectedItems.toArray(selectedArray);
					adService.setAds(selectedArray);
				}

				// Selector images are loaded for the full ads array, even when SQD trimmed the
				// response's items.
				if (adService.isReady()) {
					loadAdSelectorImages(ads);
				}
			}
		} else {
			return null;
		}

		return adService;
	}
	
	/**
	 * Fetches a logo bitmap for each selector item through ImageCache and stores the total time as
	 * oid2img. Nothing happens when the selector is disabled in AdConfig or in PlayedAdStore.
	 */
	private void loadAdSelectorImages(AdItem[] ads) {
		if (!AdConfig.getInstance().isAdSelectorEnabled() || PlayedAdStore.getInstance().isSelectorDisabled())
			return;
		long start = System.currentTimeMillis();

		// -1 is stored first, so the value reads as unmeasured if the loop throws before the
		// elapsed time is written.
		stats.setOid2img(-1L);
		for (int i = 0; i < ads.length; i++) {
			AdItem order = ads[i];
			// An ad id of 1 marks an empty order and is skipped, as is an order without a selector
			// url. A failed load only logs and leaves the item's logo unset.
			if (order.getAdId() == 1L) {
				AdLog.w("ADSELECTOR", "empty order in AdSelector Ad items");
				continue;
			}
			String url = order.getSelectorUrl();
			if (url == null) {
				AdLog.w("ADSELECTOR", "AdSelector order without image url for oid: " + order.getAdId());
				continue;
			}

			Bitmap bm = ImageCache.getVerifiedBitmap(url, null);
			if (bm != null) {
				order.setLogoBitmap(bm);
			} else {
				AdLog.w("ADSELECTOR", "Failed loading AdSelector image for oid: " + order.getAdId());
			}
		}

		long end = System.currentTimeMillis();
		stats.setOid2img(end - start);
	}

	/**
	 * Marks every ivb whose time lies within 15000 of any break time, ends included, by setting
	 * its time to -1 rather than removing it, so list indices stay unchanged. For a break at 60000
	 * the window is 45000 to 75000: an ivb at 50000 becomes -1, and one at 76000 is kept.
	 */
	private void filterIvbNearBreaks(List<Integer> breakTimeList, List<IvbInfo> ivbList) {
		for (int j = 0; j < ivbList.size(); j++) {
			IvbInfo ivbInfo = ivbList.get(j);
			int time = ivbInfo.getTime();
			for (int i = 0; i < breakTimeList.size(); i++) {
				int head = breakTimeList.get(i) - 15000;
				int tail = breakTimeList.get(i) + 15000;
				if (time >= head && time <= tail) {
					ivbInfo.setTime(-1);
					break;
				}
			}
		}
	}

	/*
	 * Resolves play urls for ads without a local cache. Throws AdException
	 * if no url could be resolved and nothing was cached.
	 */
	private AdResponse prepareVidItems(String videoDuration,
			AdResponse adService, AdItem[] ads) {
		// Splits the items in two. Cached ones get a downloaded AdVideoItem at once, and the urls
		// of uncached ones are queried in a single AdDataLoader call. Every item with a url adds a
		// DefinitionHit either way.
		int adCount = ads.length;

		ArrayList<String> urlsToQuery = new ArrayList<String>(); // 需要下载的urls

		boolean hasCached = false;
		String fmt = request.getFmt();
		boolean cacheEnabled = AdConfig.getInstance().isVideoCacheEnabled();
		for (int i = 0; i < adCount; ++i) {
			AdItem adItem = ads[i];
			String originUrl = adItem.getAdUrl();
			// Items with a null url get no video item and no hit record.
			if (originUrl != null) {
				// 检查是否存在正确的缓存？
				String localUrl = VideoUrlUtil.getLocalUrl(originUrl, fmt, false);
				//判斷緩存是否存在,為true表示存在緩存
				boolean hasCache = cacheEnabled && localUrl != null;

				if (hasCache) {
					// 使用本地缓存
					hasCached = true;
					AdVideoItem videoItem = new AdVideoItem(originUrl, fmt);
					videoItem.setIndex(adItem.getDuration());
					videoItem.setPlayUrl(localUrl);
					ArrayList<String> urlList = new ArrayList<String>();
					urlList.add(localUrl);
					videoItem.setUrlList(urlList);
					videoItem.setDownloaded(true); // 已经下载
					adItem.setVideoItem(videoItem);
				} else {
					urlsToQuery.add(originUrl);
				}

				// 本地缓存是否命中的判断
				DefinitionHit definitionHit = new DefinitionHit(originUrl, fmt,
						hasCache);
				stats.getVideoCacheInfo().addCacheHit(definitionHit); // 统计请求的清晰度命中
			}
		}

		// With nothing to query, no lookup is made and oid2url keeps its earlier value.
		if(urlsToQuery.size() <= 0) { //所有广告都在缓存, 直接返回
			adService.setAds(ads);
			if (adService.isReady()) {
				loadAdSelectorImages(ads);
			}
			return adService;
		}
		
		stats.setOid2url(-1L);

		long start = System.currentTimeMillis();

		// The urls are joined with "|", for example "u1|u2". The AdDataLoader constructor performs
		// the lookup, timed by start and end.
		String urls = TextUtils.join("|", urlsToQuery);
		AdDataLoader adDataLoader = new AdDataLoader(request, urls);

		long end = System.currentTimeMillis();

		ArrayList<AdDataEntry> adDataEntries = adDataLoader.getEntries();
		// An empty answer is accepted if at least one item was cached; the uncached items then
		// stay without a video item. With nothing cached, the load fails with EC203.
		if (adDataEntries == null || adDataEntries.size() == 0) {
			if (hasCached) {
				adService.setAds(ads);
				if (adService.isReady()) {
					loadAdSelectorImages(ads);
				}
				return adService;
			} else {

				throw new AdException(new AdErrorCode(
						AdErrorCode.EC203,
						"transform ad video vid from oid failed."));
			}
		} else {
			stats.setOid2url(end - start);
		}

		int height = 0;
		int width = 0;
		String adGetvid = adDataLoader.getAdGetvId();
		String bitrate = adDataLoader.getBitrate();
		if (AdUtils.isNumeric(adGetvid)) {
			height = Integer.parseInt(adGetvid);
		}
		if (AdUtils.isNumeric(bitrate)) {
			width = Integer.parseInt(bitrate);
		}

		// Items are matched to entries by equal original url, and the first match wins. An item
		// with no matching entry keeps the video item from the first pass, or none.
		for (int i = 0; i < adCount; i++) // 此外 直接遍历匹配
		{
			AdItem adItem = ads[i];
			String originUrl = adItem.getAdUrl();
			for (AdDataEntry entry : adDataEntries) {
				if (!entry.getOriginUrl().equals(originUrl)) {
					continue;
				}
				AdVideoItem videoItem = new AdVideoItem(originUrl, fmt);
				videoItem.setPlayUrl(entry.getPlayUrl());
				
				// An empty play url from the loader falls back to the url built by
				// VideoUrlUtil.getPlayUrl.
				if (TextUtils.isEmpty(entry.getPlayUrl())) {
					videoItem.setPlayUrl(VideoUrlUtil.getPlayUrl(originUrl, fmt, false));
				}
				
				videoItem.setUrlList(entry.getUrlList());
				videoItem.setHeight(height);
				videoItem.setWidth(width);
				videoItem.setIndex(adItem.getDuration());
				videoItem.setDownloaded(false); // 未下载
				
				adItem.setVideoItem(videoItem);
				break;
			}
		}

		adService.setAds(ads);

		if (adService.isReady()) {
			loadAdSelectorImages(ads);
		}

		return adService;
	}

	/**
	 * No ad, or an ad id of 1 on the first ad, means no ad and throws 101; for the id of 1 it
	 * first sends the exposure ping and appends oid "1".
	 */
	public AdResponse handleNoAd(AdResponse adService, AdItem[] ads) {
		if (ads.length == 0) {
			throw new AdException(new AdErrorCode(AdErrorCode.EC101,
					"no ad for this vid."));
		}
		AdItem ad0 = ads[0];
		if (ad0.getAdId() == 1L) {
			PingHelper.doExposePing(adService, ad0);
			stats.appendOid("1");

			throw new AdException(new AdErrorCode(AdErrorCode.EC101,
					"no ad for this vid."));
		} else {
			// A real first ad resets oid2img to -1 and returns the response unchanged.
			stats.setOid2img(-1L);
			return adService;
		}

	}

	/**
	 * Runs the same no-ad checks as handleNoAd, then loads the first url of the first item as a
	 * bitmap through ImageCache, together with its click url. Only a loaded bitmap returns the
	 * response, with the bitmap set on that item and oid2img holding the load time. A null or
	 * empty url list, or a failed load, throws EC220.
	 */
	public AdResponse convertPauseAd(AdResponse adService, AdItem[] ads) {
		if (ads.length == 0) {
			throw new AdException(new AdErrorCode(AdErrorCode.EC101,
					"no ad for this vid."));
		}
		AdItem ad0 = ads[0];
		if (ad0.getAdId() == 1L) {
			PingHelper.doExposePing(adService, ad0);
			stats.appendOid("1");
			throw new AdException(new AdErrorCode(AdErrorCode.EC101,
					"no ad for this vid."));
		} else {
			stats.setOid2img(-1L);
			long start = System.currentTimeMillis();

			ArrayList<String> urls = ad0.getUrlList();
			if (urls != null && urls.size() > 0) {
				String url = urls.get(0);
				String clickUrl = ad0.getClickUrl();
				Bitmap b = ImageCache.getVerifiedBitmap(url, clickUrl);
				long end = System.currentTimeMillis();
				if (b != null) {
					stats.setOid2img(end - start);
					ad0.setBitmap(b);
					adService.setAds(ads);
					return adService;
				}
			}

			throw new AdException(new AdErrorCode(
					AdErrorCode.EC220,
					"Convert pause ad image failed."));
		}
	}

	/**
	 * True only for a non-null request whose getPu() is 2 or 6; load() uses it to choose code 200
	 * over 201.
	 */
	private boolean isVip() {
		return request != null
				&& (request.getPu() == 2 || request.getPu() == 6);
	}

	public AdListener getListener() {
		return listener;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Offline loads ignore cancel, so load() never returns early for them because of it.
	 */
	public void cancel() {
		if (!offline)
			this.canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public String getVid() {
		return vid;
	}

	public AdRequest getRequest() {
		return request;
	}

}
