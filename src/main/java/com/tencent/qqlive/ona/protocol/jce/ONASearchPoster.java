/*
 * Converts a search result poster to and from JCE tagged binary. The poster at tag 0 is the only
 * required field. The video list, UI type, line labels, play button text, action, click report key
 * and line tags follow at tags 1 to 7. writeTo always writes the poster and the primitive UI type
 * and skips each other field when it is null. readFrom reads the tags back in the same ascending
 * order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 搜索结果海报
 */
public final class ONASearchPoster extends JceStruct{

	/**
	 * Sample objects for readFrom, each made once and shared by every instance. Each list sample
	 * holds one element, an empty string in the label list's case, to give the stream its element
	 * type.
	 */
	static Poster cachePoster = null;
	static ArrayList<VideoItemData> cacheVideoList = null;
	static ArrayList<String> cacheLineLabel = null;
	static Action cacheAction = null;
	static ArrayList<IconTagText> cacheLineTag = null;

	/**
	 * 海报
	 */
	public Poster poster = null;
	
	/**
	 * 海报下多个视频
	 */
	public ArrayList<VideoItemData> videoList = null;
	
	/**
	 * ui样式
	 */
	public int uiType = 0;

    /**
     * 标签
     */
	public ArrayList<String> lineLabel = null;
	
	/**
	 * 播放按钮文案
	 */
	public String playBtn = "";

	/**
	 * 行为
	 */
	public Action action = null;

	/**
	 * 点击上报key
	 */
	public String clickReportKey = "";

	/**
	 * 行标签
	 */
	public ArrayList<IconTagText> lineTag = null;

	public ONASearchPoster(){
	}

	public ONASearchPoster(Poster poster, ArrayList<VideoItemData> videoList, int uiType, ArrayList<String> lineLabel, String playBtn, Action action, String clickReportKey, ArrayList<IconTagText> lineTag) {
		this.poster = poster;
		this.videoList = videoList;
		this.uiType = uiType;
		this.lineLabel = lineLabel;
		this.playBtn = playBtn;
		this.action = action;
		this.clickReportKey = clickReportKey;
		this.lineTag = lineTag;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.poster, 0);
		if (this.videoList != null) {
			_os.write(this.videoList, 1);
		}
		_os.write(this.uiType, 2);
		if (this.lineLabel != null) {
			_os.write(this.lineLabel, 3);
		}
		if (this.playBtn != null) {
			_os.write(this.playBtn, 4);
		}
		if (this.action != null) {
			_os.write(this.action, 5);
		}
		if (this.clickReportKey != null) {
			_os.write(this.clickReportKey, 6);
		}
		if (this.lineTag != null) {
			_os.write(this.lineTag, 7);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (cachePoster == null) {
			cachePoster = new Poster();
		}
		// Decoding fails if the poster tag is missing, since it is read as required.
		this.poster = (Poster)_is.read(cachePoster, 0, true);
		if (cacheVideoList == null) {
			cacheVideoList = new ArrayList<VideoItemData>();
			VideoItemData data = new VideoItemData();
			cacheVideoList.add(data);
		}
		videoList = (ArrayList<VideoItemData>)_is.read((Object) cacheVideoList, 1, false);
		// uiType is always written but optional here, so a missing tag 2 leaves the current value,
		// which is 0 on a fresh instance.
		uiType = _is.read(uiType, 2, false);
		if (cacheLineLabel == null) {
			cacheLineLabel = new ArrayList<String>();
			cacheLineLabel.add("");
		}
		lineLabel = (ArrayList<String>)_is.read((Object) cacheLineLabel, 3, false);
		playBtn = _is.readString(4, false);
		if (cacheAction == null) {
			cacheAction = new Action();
		}
		action = (Action)_is.read(cacheAction, 5, false);
		clickReportKey = _is.readString(6, false);
		if (cacheLineTag == null) {
			cacheLineTag = new ArrayList<IconTagText>();
			IconTagText text = new IconTagText();
			cacheLineTag.add(text);
		}
		lineTag = (ArrayList<IconTagText>)_is.read((Object) cacheLineTag, 7, false);
	}
}
