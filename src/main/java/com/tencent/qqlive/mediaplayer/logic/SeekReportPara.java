package com.tencent.qqlive.mediaplayer.logic;

/**
 * The seeks of one play for the seek report: the last seek's times and positions, its type, and
 * how many seek reports this play has sent and when the last went out.
 */
public class SeekReportPara {

	private long seekStartTime;
	private long seekStopTime;
	private long seekStartPosition;
	private long seekToPosition;
	private int seekType;
	private int playState;
	private long lastReportTime;
	private int seekReportTimesInOne;

	public long getSeekStartTime() {
		return seekStartTime;
	}

	public long getSeekStopTime() {
		return seekStopTime;
	}

	public long getSeekStartPosition() {
		return seekStartPosition;
	}

	public long getSeekToPosition() {
		return seekToPosition;
	}

	public int getSeekType() {
		return seekType;
	}

	/** The player's state when the seek began. */
	public int getPlayState() {
		return playState;
	}

	public long getLastReportTime() {
		return lastReportTime;
	}

	public void setLastReportTime(long lastReportTime) {
		this.lastReportTime = lastReportTime;
	}

	public int getSeekReportTimesInOne() {
		return seekReportTimesInOne;
	}

	public void addSeekReportTimesInOne() {
		seekReportTimesInOne++;
	}
}
