package com.tencent.qqlive.mediaplayer.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The video the app asks the player to open: its ids, play and pay type and the report values.
 */
public class TVK_PlayerVideoInfo {

	private String vid = "";
	private String cid = "";
	private String pid = "";
	private String nextVid = "";
	private String nextCid = "";
	private int playType = 2;
	private int payType = 0;
	private int proxyCacheType = 0;
	private boolean isNeedCharge = false;
	private boolean isHotPointVideo = false;
	private boolean isScreenShotPage = false;
	private int sourceType = 0;
	private String typeID = "";
	private boolean isMiniWindow = false;
	private Map<String, String> reportInfoMap = new HashMap<String, String>();
	private Map<String, String> extraParamsMap = new HashMap<String, String>();
	private Map<String, String> adRequestParamMap = new HashMap<String, String>();

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getNextVid() {
		return nextVid;
	}

	public void setNextVid(String nextVid) {
		this.nextVid = nextVid;
	}

	public String getNextCid() {
		return nextCid;
	}

	public void setNextCid(String nextCid) {
		this.nextCid = nextCid;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getProxyCacheType() {
		return proxyCacheType;
	}

	public void setProxyCacheType(int proxyCacheType) {
		this.proxyCacheType = proxyCacheType;
	}

	public boolean isNeedCharge() {
		return isNeedCharge;
	}

	public void setNeedCharge(boolean isNeedCharge) {
		this.isNeedCharge = isNeedCharge;
	}

	public boolean isHotPointVideo() {
		return isHotPointVideo;
	}

	public void setHotPointVideo(boolean isHotPointVideo) {
		this.isHotPointVideo = isHotPointVideo;
	}

	public boolean isScreenShotPage() {
		return isScreenShotPage;
	}

	public void setScreenShotPage(boolean isScreenShotPage) {
		this.isScreenShotPage = isScreenShotPage;
	}

	/** Where the play comes from (the report's ptag). */
	public int getSourceType() {
		return sourceType;
	}

	/** The video's type, as the ad requests name it. */
	public String getTypeID() {
		return typeID;
	}

	/** Whether the video plays in a small window (ads show their small layout). */
	public boolean isMiniWindow() {
		return isMiniWindow;
	}

	public Map<String, String> getReportInfoMap() {
		return reportInfoMap;
	}

	public void setReportInfoMap(Map<String, String> reportInfoMap) {
		this.reportInfoMap = reportInfoMap;
	}

	public Map<String, String> getExtraParamsMap() {
		return extraParamsMap;
	}

	public Map<String, String> getAdRequestParamMap() {
		return adRequestParamMap;
	}
}
