/*
 * Decides whether an ad may be requested and then runs the request. loadAd cancels the loader in
 * flight and applies the play policy. On a policy error it reports at once on the caller's thread;
 * otherwise it starts an AdRequestThread, whose requestAd runs the loader on a one-shot executor
 * under a time limit. requestAd then reports the response or an error code to the loader's
 * listener. preLoadAd and loadOfflineAd build loaders whose listeners store the result in
 * AdSessionState or pass it to OfflineManager, and currentTask is the single in-flight loader
 * shared by these paths.
 */
package com.tencent.ads.service;

import android.content.Context;

import com.tencent.ads.data.IvbInfo;
import com.tencent.ads.data.PlayRecord;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.AppEnv;
import com.tencent.ads.view.AdErrorCode;
import com.tencent.ads.view.AdPlayerCallback;
import com.tencent.ads.view.AdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AdService {

	private static final AdService INSTANCE = new AdService();

	/**
	 * The loader of the latest loadAd call; each new load replaces it, and it is cleared on a
	 * policy error or when requestAd finishes that loader.
	 */
	private AdLoader currentTask;

	private AdService() {}

	public synchronized static AdService getInstance() {
		return INSTANCE;
	}

	/**
	 * Cancelling marks the old loader, so callbacks such as AdLoadCallback's drop its late result.
	 */
	public void cancelCurrent() {
		if (currentTask != null) {
			currentTask.cancel();
		}
		currentTask = null;
	}

	public void loadAd(AdLoader task) {
		// Must come before currentTask is reassigned, or the previous loader would go on
		// uncancelled.
		cancelCurrent();
		currentTask = task;

		// 检查播放策略
		// 全局关闭，频率控制，wifi判断
		AdErrorCode error = checkPlayPolicy(task);

		// On a policy error the listener is called synchronously and no thread is started.
		if (error != null) { // 不符合条件，展示广告失败
			AdListener listener = task.getListener();
			currentTask = null;
			if (listener != null) {
				listener.onAdError(error); // 错误回调
			}
			return;
		}

		try {
			new AdRequestThread(this, task).start();
		} catch (Throwable t) {}
	}

	private AdErrorCode checkPlayPolicy(AdLoader task) {
		AdErrorCode error = null;

		// 测试用户直接播放广告，不走策略
		if (AdConfig.getInstance().isTestUser()) {
			return null;
		}

		// 1. wifi 验证
		if ((task.getRequest().getPlayMode() == 2 &&
				task.getRequest().getAdType() == 1)
				|| AppEnv.isWifi() || AdConfig.getInstance().isAllNetworkAd()) {
			// Reached only after the network check passed: on Wi-Fi, when AdConfig allows ads on
			// every network, or for play mode 2 with ad type 1. A disabled global ad switch then
			// gives EC111.
			if (!AdConfig.getInstance().isAdEnabled()) {
				// 全局关闭广告，错误返回
				error = new AdErrorCode(AdErrorCode.EC111,
						"ad service has been set to false.");
			} else {
				// 2. 频率验证
				int adType = task.getRequest().getAdType();
				if (adType == 1
						|| adType == 3) {
					// For ad types 1 and 3 only, the gap since AdConfig's last play time is taken
					// in whole seconds, and a gap above 0 but below the configured frequency
					// returns EC206 at once. Example: a play 10 s ago with frequency 30 gives
					// EC206, while a gap under one second rounds to 0 and passes.
					final long adPlayTime = AdConfig.getInstance()
							.getAdPlayTime();
					long ms = (System.currentTimeMillis() - adPlayTime) / 1000;
					if (ms > 0 && ms < AdConfig.getInstance().getFrequency()) {
						// 离上一次呈现广告的频率小于设置的超时间隔，返回错误
						return new AdErrorCode(AdErrorCode.EC206,
								"Frequency control.");
					}
				}

				// Only type 1 goes on to the continued-play check, whose error or null becomes the
				// result.
				if (adType == 1) {
					// 3. 续播逻辑
					error = checkContinuedPlay(task);
				}
			}
		} else {
			// wifi 不满足条件，返回错误
			error = new AdErrorCode(AdErrorCode.EC112,
					"net status is not wifi.");
		}
		return error;
	}

	/**
	 * 判断是否满足播放广告条件，不满足返回 error 满足返回 null
	 */
	private AdErrorCode checkContinuedPlay(AdLoader task) {
		AdErrorCode error = null;
		// 判断 vid 及已播放的对应内容
		AdFreeVideoController.AdFreeVideoInfo adFreeVideoInfo = AdFreeVideoController.getInstance()
				.getVideoInfo(task.getVid());

		// Applies only when the request has a listener and the controller holds info for this vid;
		// otherwise null is returned.
		if (task.getRequest().getListener() != null
				&& adFreeVideoInfo != null) {
			// Break times are forwarded only when their list is not null, while iVB times are
			// always forwarded, as an empty list when there is no iVB list.
			if (AdConfig.getInstance().isEnableWc()) { // 开关
				List<Integer> breakTimeList = adFreeVideoInfo
						.getBreakTimeList();
				if (breakTimeList != null) { // 中插为非空，才做有效投放
					task.getRequest().getListener()
							.onGetBreaktime(breakTimeList);
					AdLog.d("getBreakTimeList from adFreeVideoInfo, "
							+ "breakTimeList: " + breakTimeList);
				}
			}
			if (AdConfig.getInstance().isEnableWi()) { // 开关
				List<IvbInfo> ivbList = adFreeVideoInfo.getIvbList();
				List<Integer> ivbTimeList = new ArrayList<Integer>();
				if (ivbList != null) {
					for (int i = 0; i < ivbList.size(); i++) {
						ivbTimeList.add(ivbList.get(i).getTime());
					}
				}
				AdLog.d("getBreakTimeList from adLoad, "
						+ "ivbList: " + ivbList);
				task.getRequest().getListener().onGetIvbBreaktime(ivbTimeList);
			}

			// After the timings are forwarded, every request except the offline type 3 kind is
			// refused with EC120.
			if (!task.getRequest().isOfflineType3()) {
				error = new AdErrorCode(AdErrorCode.EC120,
						"no ad for continued play.");
			}
		}
		return error;
	}

	/**
	 * 返回播放模式的 SDK 本地业务错误码
	 * 
	 * @return SDK 错误码
	 */
	public AdErrorCode checkPlayMode(AdRequest request) {
		AdErrorCode error = null;
		// A null request, or a play mode other than 2, 3 or 4, yields null.
		if (null != request) {
			int playMode = request.getPlayMode();
			AdLog.d("AdService", "playMode: " + playMode);
			if (playMode == 3) { // 运营全局关闭
				error = new AdErrorCode(AdErrorCode.EC116, "no ad due to operating closed.");
			} else if (playMode == 4) { // 热点视频错误
				// Clears the stored timing info for this vid before returning EC119.
				AdFreeVideoController.getInstance()
						.updateVideoInfo(request.getVid(), null, null);
				error = new AdErrorCode(AdErrorCode.EC119, "no ad due to hot video.");
			} else if (playMode == 2) {
				int offlineModeStatus = request.getOffline();
				boolean offlineEnabled = AdConfig2.getInstance()
						.isOfflineEnabled();

				// Offline status 1 fails with EC115 when AdConfig2 disables offline ads. For any
				// other status the checks apply only if the request enables offline: status 2
				// needs AdConfig's cellular offline switch (EC131), and other statuses need
				// AdConfig2's offline switch (EC133).
				if (offlineModeStatus == 1) {
					if (!offlineEnabled) {
						error = new AdErrorCode(AdErrorCode.EC115,
								"no ad due to cache video.");
					}
				} else if (request.isOfflineEnabled()) {
					if (offlineModeStatus == 2) {
						if (!AdConfig.getInstance().isCellularOfflineEnabled()) {
							error = new AdErrorCode(AdErrorCode.EC131,
									"network status is cellular, no ad due to closed");
						}
					} else {
						if (!offlineEnabled) {
							error = new AdErrorCode(AdErrorCode.EC133,
									"network status is unavailable, no ad due to closed");
						}
					}
				}
			}
		}
		return error;
	}

	/**
	 * 频率控制器，check 是否超过最大频率
	 */
	public AdErrorCode checkFrequency() {

		AdErrorCode error = null;
		final int MinAdInterval = AdConfig2.getInstance().getMinAdInterval();
		final int MaxAdFrequencyPerDay = AdConfig2.getInstance()
				.getMaxAdFrequency();
		// getPlayedAmount writes 0 to the store when the last play fell on another day, so this
		// read can reset the count.
		final int PlayedAmount = PlayedAdStore.getInstance()
				.getPlayedAmount();
		final long LastPlayedTime = PlayedAdStore.getInstance()
				.getLastPlayedTime();
		// Milliseconds since PlayedAdStore's last play time, while MinAdInterval is in seconds.
		final long ms = (System.currentTimeMillis() - LastPlayedTime);

		AdLog.d("AdService", "PlayedAmount: " + PlayedAmount
				+ " MinAdInterval: " + MinAdInterval
				+ " MaxAdFrequencyPerDay: " + MaxAdFrequencyPerDay);
		// -99 means unset and skips that check. Example: an interval of 60 and a last play 30000
		// ms ago gives 30000 < 60000, so EC603. The daily cap is checked only when the interval
		// check does not fire, and a count equal to the cap already fails with EC601.
		if (MinAdInterval != -99
				&& ms > 0
				&& ms < MinAdInterval * 1000) {
			// 离上一次呈现广告的频率小于设置的超时间隔，返回错误
			error = new AdErrorCode(AdErrorCode.EC603,
					"Minimum ad play interval not reached.");
		} else if (MaxAdFrequencyPerDay != -99
				&& PlayedAmount >= MaxAdFrequencyPerDay) {
			// 超过每日最大播放次数，返回错误
			error = new AdErrorCode(AdErrorCode.EC601,
					"Maximum ad play frequency per day reached.");
		}

		return error;
	}

	/**
	 * 同步请求广告，并回调结果或错误
	 */
	public final void requestAd(AdLoader task) {
		// Creates a new single-thread executor for each request; the finally block shuts it down
		// whatever the outcome.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		FutureTask<AdResponse> future = new FutureTask<AdResponse>(
				new AdRequestCallable(this, task));

		AdErrorCode errorCode = null;
		AdListener listener = task.getListener();
		try {
			executor.execute(future);
			int timeout = getRequestTimeout();
			// The limit is 60 s for offline type 3 and 30 s for a request marked ready, which
			// preLoadAd sets; otherwise it is getRequestTimeout's value.
			if (task.getRequest().isOfflineType3()) {
				timeout = 60;
			} else if (task.getRequest().isReady()) {
				timeout = 30;
			}
			// Blocks this thread, which is already separate from loadAd's caller, until the loader
			// returns or the limit passes.
			AdResponse response = future.get(timeout, TimeUnit.SECONDS);
			if (response != null) {
				if (listener != null) {
					listener.onAdLoaded(response);
				}
			} else {
				// A null response from the loader is reported as EC502 and not passed on.
				errorCode = new AdErrorCode(AdErrorCode.EC502,
						"ad request is successful, but no ad was returned"
								+ " due to problems such as xml parsing.");
			}
		} catch (InterruptedException ex) {
			future.cancel(true);
			errorCode = new AdErrorCode(
					AdErrorCode.EC504,
					"The ad request was unsuccessful"
							+ " due to network connectivity.");
		} catch (ExecutionException e) { // 执行错误
			future.cancel(true);
			// The error code is built here only when there is a listener: an AdException's own
			// code is passed through, and any other cause becomes EC505.
			if (listener != null) {
				if (e.getCause() instanceof AdException) {
					AdException ex = (AdException) e.getCause();
					errorCode = ex.getErrorCode();
				} else {
					errorCode = new AdErrorCode(
							AdErrorCode.EC505,
							"Something happened wrong internally.");
				}
			}
		} catch (TimeoutException ex) {
			future.cancel(true);
			errorCode = new AdErrorCode(AdErrorCode.EC205,
					"ad request is timeout, e.g. 5 seconds.");
		} catch (Throwable t) {
			// Any other failure is reported through PingHelper, and no error callback follows.
			PingHelper.reportException(t, "AdService requestAd");
		} finally {
			// Cleared whatever the outcome, before the error callback below runs, unless a newer
			// load has already replaced this task.
			synchronized (this) {
				if (currentTask == task) {
					currentTask = null;
				}
			}
			executor.shutdown();
		}
		if (errorCode != null) {
			if (listener != null) {
				listener.onAdError(errorCode); // 错误回调
			}
		}
	}

	/**
	 * 获取请求超时时间，单位为秒，最少 2 秒
	 */
	private int getRequestTimeout() {
		// Uses the AdConfig2 retry count as the limit in seconds, or AdConfig's total timeout when
		// it is unset (-99); anything under 2 is raised, so a total timeout of 1 gives 2.
		int timeout = AdConfig2.getInstance().getRetryCount();
		if (timeout == -99) { // 未设置时使用默认值
			timeout = AdConfig.getInstance().getTotalTimeout();
		}
		timeout = (timeout >= 2) ? timeout : 2;
		return timeout;
	}

	/**
	 * 提前获取广告，并把结果或错误存储到 AdSessionState
	 * 
	 * @param context
	 * @param device
	 * @param target
	 */
	public void preLoadAd(Context context, AdPlayerCallback device,
			AdRequest target) {
		AdLog.d("preLoadAd");
		// Runs before any check, so it happens even when the preload is refused.
		AdUtils.initParams(context);
		PingQueue.getInstance().start();

		if (null != target) {
			target.getRequestInfo().reset();
			// Marking the request ready makes requestAd give it a 30-second limit.
			target.setReady(true);
		}

		// 记录 pageId
		if (null != device) {
			// The page id is the text form of the callback's device value.
			AdSessionState.getInstance().setPageId(String.valueOf(device.getDevice()));
		}

		PlayRecord record = new PlayRecord();
		record.setPlayInfo(target);
		record.setLastShowTime(System.currentTimeMillis());

		// Play mode is checked first, and frequency only if it passes; either error is stored in
		// the record as the session's ad record instead of loading.
		AdErrorCode error = checkPlayMode(target);
		if (error == null) {
			error = checkFrequency();
		}
		if (null != error) {
			record.setPlayerView(error);
			AdSessionState.getInstance().setAdRecord(record);
		} else {
			AdLoader task = new AdLoader(target);
			// AdLoadCallback later stores the response or error in this same record.
			AdListener listener = new AdLoadCallback(this, task, record);
			task.setListener(listener);
			loadAd(task);
		}
	}

	/**
	 * 加载离线类型广告
	 * 
	 * @param context
	 * @param request
	 */
	public void loadOfflineAd(Context context, AdRequest request) {
		AdLog.v("loadOfflineAd:" + request);
		AdUtils.initParams(context);

		// A null request does nothing beyond the parameter setup.
		if (request != null) {
			PingQueue.getInstance().start();
			// Offline status 3 and play mode 2 are set before the loader is built; with ad type 1,
			// play mode 2 passes the network check in checkPlayPolicy even off Wi-Fi.
			request.setOffline(3);
			request.setPlayMode(2);
			AdLoader task = new AdLoader(request);
			task.setListener(new OfflineAdCallback(this, request));
			loadAd(task);
		}
	}

}
