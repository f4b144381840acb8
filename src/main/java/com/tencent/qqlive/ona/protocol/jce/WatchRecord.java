/*
 * Describes one playback history entry: ids for the item, a nested Poster, position and date
 * integers, the play source, display text and reporting data. writeTo emits tags 0 to 15 in order,
 * and readFrom decodes the same tags, with only recordId at tag 0 required. Records travel inside
 * the list, upload and upload-response messages, which each use a default-constructed instance as
 * the element template for decoding.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class WatchRecord extends JceStruct {
	public String recordId;
	public String lid;
	public String cid;
	public String vid;
	public Poster poster;
	public int strTime;
	public int uiDate;
	public int iHD;
	public int playFrom;
	public String seriesText;
	public String pid;
	public String reportParam;
	public boolean isAutoPlay;
	public int recordType;
	public String fromCtx;
	public int totalTime;

	/**
	 * Poster starts null, unlike the strings, and isAutoPlay starts true; a read that omits tag 12
	 * keeps that true.
	 */
	public WatchRecord() {
		this.recordId = "";
		this.lid = "";
		this.cid = "";
		this.vid = "";
		this.poster = null;
		this.strTime = 0;
		this.uiDate = 0;
		this.iHD = 0;
		this.playFrom = 0;
		this.seriesText = "";
		this.pid = "";
		this.reportParam = "";
		this.isAutoPlay = true;
		this.recordType = 0;
		this.fromCtx = "";
		this.totalTime = 0;
	}

	public WatchRecord(String recordId, String lid, String cid, String vid, Poster poster, int strTime, int uiDate, int iHD, int playFrom, String seriesText, String pid, String reportParam, boolean isAutoPlay, int recordType, String fromCtx, int totalTime) {
		this.recordId = recordId;
		this.lid = lid;
		this.cid = cid;
		this.vid = vid;
		this.poster = poster;
		this.strTime = strTime;
		this.uiDate = uiDate;
		this.iHD = iHD;
		this.playFrom = playFrom;
		this.seriesText = seriesText;
		this.pid = pid;
		this.reportParam = reportParam;
		this.isAutoPlay = isAutoPlay;
		this.recordType = recordType;
		this.fromCtx = fromCtx;
		this.totalTime = totalTime;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// recordId is written with no null guard, unlike the optional strings and the Poster that
		// follow.
		_os.write(this.recordId, 0);
		if (null != this.lid) {
			_os.write(this.lid, 1);
		}
		if (null != this.cid) {
			_os.write(this.cid, 2);
		}
		if (null != this.vid) {
			_os.write(this.vid, 3);
		}
		if (null != this.poster) {
			_os.write(this.poster, 4);
		}
		// The int fields and isAutoPlay are always written, even when they are zero or false.
		_os.write(this.strTime, 5);
		_os.write(this.uiDate, 6);
		_os.write(this.iHD, 7);
		_os.write(this.playFrom, 8);
		if (null != this.seriesText) {
			_os.write(this.seriesText, 9);
		}
		if (null != this.pid) {
			_os.write(this.pid, 10);
		}
		if (null != this.reportParam) {
			_os.write(this.reportParam, 11);
		}
		_os.write(this.isAutoPlay, 12);
		_os.write(this.recordType, 13);
		if (null != this.fromCtx) {
			_os.write(this.fromCtx, 14);
		}
		_os.write(this.totalTime, 15);
	}

	/**
	 * Shared template telling the stream to decode tag 4 as a Poster; it is built on the first
	 * readFrom of any instance and never replaced.
	 */
	static Poster cache_poster;
	@Override
	public void readFrom(JceInputStream _is) {
		this.recordId = _is.readString(0, true);
		this.lid = _is.readString(1, false);
		this.cid = _is.readString(2, false);
		this.vid = _is.readString(3, false);
		if (null == cache_poster) {
			cache_poster = new Poster();
		}
		this.poster = (Poster) _is.read(cache_poster, 4, false);
		// Optional int reads fall back to the current value, so reusing an object for a second
		// decode keeps the earlier strTime when tag 5 is missing.
		this.strTime = _is.read(this.strTime, 5, false);
		this.uiDate = _is.read(this.uiDate, 6, false);
		this.iHD = _is.read(this.iHD, 7, false);
		this.playFrom = _is.read(this.playFrom, 8, false);
		this.seriesText = _is.readString(9, false);
		this.pid = _is.readString(10, false);
		this.reportParam = _is.readString(11, false);
		this.isAutoPlay = _is.read(this.isAutoPlay, 12, false);
		this.recordType = _is.read(this.recordType, 13, false);
		this.fromCtx = _is.readString(14, false);
		this.totalTime = _is.read(this.totalTime, 15, false);
	}
}
