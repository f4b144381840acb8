/*
 * Describes one poster cell for the UI: three text lines, labels, an image, play counts, an
 * action, a rating, vote data, report values and string config, serialised with JCE tags 0 to 13
 * in field order. Every tag is optional on read, so for absent tags strings and structs come back
 * null and primitives keep their current values. Unlike the lazily filled caches in sibling
 * structs, all four type templates here are built in a static block at class load, so readFrom
 * uses them without null checks.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * icon信息 用于界面上人物的的图像 左上角的图标 包括角标和播放数遮照
 */
public final class Poster extends JceStruct {

	/**
	 * Template list for tag 3; the static block adds one default MarkLabel so the decoder knows
	 * the element type.
	 */
	static ArrayList<MarkLabel> cache_markLabelList = new ArrayList<MarkLabel>();
	static Action cache_action;
	static VoteData cache_voteData;
	/**
	 * Template map for tag 12, seeded with one empty-string pair so the decoder reads both keys
	 * and values as strings.
	 */
	static Map<String, String> cache_configstrs;
	public String firstLine;
	public String secondLine;
	public String thirdLine;
	public ArrayList<MarkLabel> markLabelList;
	public String imageUrl;
	public long playCount;
	public Action action;
	public byte imageUiType;
	public int rating;
	public String reportParams;
	public VoteData voteData;
	public String reportKey;
	public Map<String, String> configstrs;
	/**
	 * playCount is tag 5 and playCountL is a separate tag 13; both are written unconditionally and
	 * read independently.
	 */
	public long playCountL;

	public Poster() {
		firstLine = "";

		secondLine = "";

		thirdLine = "";

		markLabelList = null;

		imageUrl = "";

		playCount = 0L;

		action = null;

		imageUiType = 0;

		rating = 0;

		reportParams = "";

		voteData = null;

		reportKey = "";

		configstrs = null;

		playCountL = 0L;
	}

	public Poster(String firstLine, String secondLine, String thirdLine,
			ArrayList<MarkLabel> markLabelList, String imageUrl,
			long playCount, Action action, byte imageUiType, int rating,
			String reportParams, VoteData voteData, String reportKey,
			Map<String, String> configstrs, long playCountL) {
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.markLabelList = markLabelList;
		this.imageUrl = imageUrl;
		this.playCount = playCount;
		this.action = action;
		this.imageUiType = imageUiType;
		this.rating = rating;
		this.reportParams = reportParams;
		this.voteData = voteData;
		this.reportKey = reportKey;
		this.configstrs = configstrs;
		this.playCountL = playCountL;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != firstLine) {
			_os.write(firstLine, 0);
		}
		if (null != secondLine) {
			_os.write(secondLine, 1);
		}
		if (null != thirdLine) {
			_os.write(thirdLine, 2);
		}
		if (null != markLabelList) {
			_os.write(markLabelList, 3);
		}
		if (null != imageUrl) {
			_os.write(imageUrl, 4);
		}
		// Primitive fields are always written, zero included, because they cannot be null.
		_os.write(playCount, 5);
		if (null != action) {
			_os.write(action, 6);
		}
		_os.write(imageUiType, 7);
		_os.write(rating, 8);
		if (null != reportParams) {
			_os.write(reportParams, 9);
		}
		if (null != voteData) {
			_os.write(voteData, 10);
		}
		if (null != reportKey) {
			_os.write(reportKey, 11);
		}
		if (null != configstrs) {
			_os.write(configstrs, 12);
		}
		_os.write(playCountL, 13);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		firstLine = _is.readString(0, false);
		secondLine = _is.readString(1, false);
		thirdLine = _is.readString(2, false);
		markLabelList = (ArrayList<MarkLabel>) _is.read((Object) cache_markLabelList, 3,
				false);
		imageUrl = _is.readString(4, false);
		// If tag 5 is absent, the current playCount is passed back, so a reused instance keeps its
		// old value rather than resetting to 0.
		playCount = _is.read(playCount, 5, false);

		action = (Action) _is.read(cache_action, 6, false);
		imageUiType = _is.read(imageUiType, 7, false);
		rating = _is.read(rating, 8, false);
		reportParams = _is.readString(9, false);

		voteData = (VoteData) _is.read(cache_voteData, 10, false);
		reportKey = _is.readString(11, false);

		configstrs = (Map<String, String>) _is.read((Object) cache_configstrs, 12, false);
		playCountL = _is.read(playCountL, 13, false);
	}

	static {
		// Runs once at class load, before any readFrom, so the templates used at tags 3, 6, 10 and
		// 12 are never null.
		MarkLabel _tmp_cache_element_markLabelList = new MarkLabel();
		cache_markLabelList.add(_tmp_cache_element_markLabelList);

		cache_action = new Action();

		cache_voteData = new VoteData();

		cache_configstrs = new HashMap<String, String>();
		String _tmp_cache_key_configstrs = "";
		String _tmp_cache_value_configstrs = "";
		cache_configstrs.put(_tmp_cache_key_configstrs,
				_tmp_cache_value_configstrs);
	}
}
