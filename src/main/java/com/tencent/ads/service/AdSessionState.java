/*
 * Keeps state for the current ad session in one lazily created instance: the page id and URL, the
 * ad list, session and report ids, an extra string, whether the ad finished, and one stored play
 * record. cacheMode is static, so one value is shared by the class no matter when getInstance
 * first runs.
 */
package com.tencent.ads.service;

import com.tencent.ads.data.PlayRecord;
import com.tencent.ads.view.AdRequest;

import java.util.List;

public class AdSessionState {

	private static int cacheMode = 1;

	private static AdSessionState INSTANCE = null;

	private String pageId = "";
	private String pageUrl = "";

	private List<String> adList;
	private boolean hasAdList;

	private PlayRecord adRecord = null;
	private String sessionId = "";
	private boolean adFinished;

	private String reportId;
	private String extra;

	private AdSessionState() {
	}

	public synchronized static AdSessionState getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AdSessionState();
		}
		return INSTANCE;
	}

	public int getCacheMode() {
		return cacheMode;
	}

	public void setCacheMode(int mode) {
		cacheMode = mode;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setPageUrl(String url) {
		this.pageUrl = url;
	}

	public void setAdList(List<String> adList, boolean hasAdList) {
		this.adList = adList;
		this.hasAdList = hasAdList;
	}

	public List<String> getAdList() {
		return adList;
	}

	public boolean hasAdList() {
		return hasAdList;
	}

	public PlayRecord getAdRecord(AdRequest request) {
		// The stored record is returned only when its isSameRequest accepts this request, so a
		// record saved for another request reads as absent.
		return (adRecord != null && adRecord.isSameRequest(request))
				? adRecord : null;
	}

	public void setAdRecord(PlayRecord record) {
		// A single slot: each call replaces the previous record, null included.
		adRecord = record;
	}

	public boolean hasAdRecord(AdRequest request) {
		return (getAdRecord(request) != null);
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String id) {
		this.sessionId = id;
	}

	public boolean isAdFinished() {
		return adFinished;
	}

	public void setAdFinished(boolean finished) {
		this.adFinished = finished;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
