/*
 * Carries one ad response: the request it answers, the returned ad items with their start index,
 * and break and iVB timings. The array and list getters never return null, because they create and
 * keep an empty value on first read. The played and ready flags are set by callers; for example,
 * AdLoadCallback marks a response played when it stores it.
 */
package com.tencent.ads.service;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.IvbInfo;
import com.tencent.ads.view.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 响应请求，包含服务端返回的广告
 */
public class AdResponse {

	private String pid;
	private String vid;
	private String url;
	private String pageId;

	private AdItem[] ads;
	// 展示起始位置
	private int adIndex;

	private int mode;

	// 内部状态，此广告是否已播放过
	private boolean played = false;
	// 是否准备好
	private boolean ready;
	// 请求 ID
	private String requestId;

	private AdRequest request;
	private String ext;
	private String reportUrl;

	// 中插广告锚点(毫秒)
	private List<Integer> breakTimes;
	// ivb广告间隔信息
	private List<IvbInfo> ivbInfos;

	/**
	 * request may be null, in which case pid and vid stay null.
	 */
	public AdResponse(AdRequest request, String url, String pageId, int mode) {
		this.request = request;
		if (request != null) {
			this.pid = request.getVid();
			this.vid = request.getCid();
		}
		this.url = url;
		this.pageId = pageId; // 页面 id
		this.mode = mode;
		this.request = request;
	}

	public AdRequest getRequest() {
		return request;
	}

	public void setRequest(AdRequest request) {
		this.request = request;
	}

	/**
	 * 返回广告请求 ID
	 */
	public String getAdName() {
		return (request != null) ? request.getRequestId() : null;
	}

	public String getPid() {
		return pid;
	}

	public String getVid() {
		return vid;
	}

	/**
	 * 返回广告请求地址
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 返回广告页 ID
	 */
	public String getPageId() {
		return pageId;
	}

	/**
	 * 返回接口返回的广告
	 */
	public AdItem[] getAds() {
		// A null array is replaced by an empty one that is then kept, so callers can loop over the
		// result without a null check.
		return ads != null ? ads : (ads = new AdItem[0]);
	}

	/**
	 * 返回视频片头广告开始播放的位置
	 */
	public int getAdIndex() {
		return adIndex;
	}

	/**
	 * 返回模式标记
	 */
	public int getMode() {
		return mode;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	/**
	 * 广告请求 URL
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 广告页 ID
	 */
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setAds(AdItem[] ads) {
		this.ads = ads;
	}

	/**
	 * 视频广告开始播放的位置
	 */
	public void setAdIndex(int index) {
		this.adIndex = index;
	}

	public boolean isPlayed() {
		return played;
	}

	public void setPlayed(boolean played) {
		this.played = played;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * 返回扩展信息
	 */
	public String getExt() {
		return ext;
	}

	/**
	 * 记录扩展信息
	 */
	public void setExt(String ext) {
		this.ext = ext;
	}

	/**
	 * 返回日志上报 URL
	 */
	public String getReportUrl() {
		return reportUrl;
	}

	/**
	 * 记录日志上报 URL
	 */
	public void setReportUrl(String url) {
		this.reportUrl = url;
	}

	/**
	 * 设置中插广告锚点时间(秒)，转为毫秒、去重并排序
	 */
	public void setBreakTimes(ArrayList<String> breaktimes) {
		// Null or empty input returns early and keeps any earlier list.
		if (breaktimes == null || breaktimes.isEmpty()) {
			return;
		}

		List<Integer> breakTimes = new ArrayList<Integer>();

		for (String t : breaktimes) {
			float time;

			try {
				// An unparsable entry counts as 0, so the positive check below drops it.
				time = Float.parseFloat(t);
			} catch (NumberFormatException ex) {
				time = 0;
				ex.printStackTrace();
			}

			// Converts seconds to whole milliseconds, truncating: "12.5" gives 12500 and "0.0004"
			// gives 0, which is dropped. Example: ["12.5", "x", "3", "12.5"] gives [3000, 12500]
			// once the bad entry and the duplicate are removed and the rest is sorted.
			int millisTime = (int) (time * 1000);
			if (millisTime > 0 && !breakTimes.contains(millisTime)) {
				breakTimes.add(Integer.valueOf(millisTime));
			}
		}

		// 排序
		Collections.sort(breakTimes);
		this.breakTimes = breakTimes;
	}

	/**
	 * 返回中插广告锚点时间(毫秒)
	 */
	public List<Integer> getBreakTimes() {
		if (breakTimes == null) {
			breakTimes = new ArrayList<Integer>();
		}
		// Returns the stored list itself, so changes a caller makes are seen by later readers.
		return breakTimes;
	}

	/**
	 * 返回 iVB 广告信息
	 */
	public List<IvbInfo> getIvbInfos() {
		if (ivbInfos == null) {
			ivbInfos = new ArrayList<IvbInfo>();
		}
		return ivbInfos;
	}

	/**
	 * 设置 iVB 广告信息
	 */
	public void setIvbInfos(List<IvbInfo> infos) {
		if (infos != null) {
			// Sorts the caller's list in place by IvbInfo's natural order and keeps that same
			// list; null becomes an empty list.
			Collections.sort(infos);
		} else {
			infos = new ArrayList<IvbInfo>();
		}
		ivbInfos = infos;
	}

	/**
	 * 返回广告是否已准备好
	 */
	public boolean isReady() {
		return ready;
	}

	/**
	 * 广告是否已准备好
	 */
	public void setReady(boolean ready) {
		this.ready = ready;
	}
}
