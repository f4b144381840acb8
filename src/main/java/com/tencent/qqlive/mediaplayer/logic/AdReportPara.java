package com.tencent.qqlive.mediaplayer.logic;

/**
 * One event of the pre-roll ad for the ad event report (cmd 32): its event id, how long it took, the
 * ad's length and played time, the error code, and the ad's play mode and URL.
 */
public class AdReportPara {

	public static final int AD_REPORT_EVENT_GETAD_SUCCESS = 1;
	public static final int AD_REPORT_EVENT_GETAD_FAILED = 2;
	public static final int AD_REPORT_EVENT_BUFFERAD_START = 3;
	public static final int AD_REPORT_EVENT_AD_PREPARE_SUCCESS = 4;
	public static final int AD_REPORT_EVENT_AD_PREPARE_FAILED = 5;
	public static final int AD_REPORT_EVENT_AD_PLAY_COMPLETE = 6;
	public static final int AD_REPORT_EVENT_AD_PLAY_FAILED = 7;

	private int eventID;
	private int duration;
	private int ad_time;
	private int ad_play_time;
	private int errcode;
	private int playMode;
	private String url = "";
	private boolean useDownload;

	public int getEventID() {
		return eventID;
	}

	public void setEventID(int eventID) {
		this.eventID = eventID;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getAd_time() {
		return ad_time;
	}

	public void setAd_time(int ad_time) {
		this.ad_time = ad_time;
	}

	public int getAd_play_time() {
		return ad_play_time;
	}

	public void setAd_play_time(int ad_play_time) {
		this.ad_play_time = ad_play_time;
	}

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isUseDownload() {
		return useDownload;
	}

	public void setUseDownload(boolean useDownload) {
		this.useDownload = useDownload;
	}
}
