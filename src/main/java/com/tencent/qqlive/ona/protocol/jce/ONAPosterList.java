/*
 * Converts a poster list block to and from JCE tagged binary. The UI type and poster list at tags
 * 0 and 1 are required. The text lines and report parameters at tags 2 and 3 are optional and are
 * skipped on write when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 海报列表
 */
public final class ONAPosterList extends JceStruct {

	/**
	 * Sample lists built on the first read and shared by all instances: one holds a Poster, the
	 * other an empty string, and each tells the stream its list's element type.
	 */
	static ArrayList<Poster> cachePosterList = null;
	static ArrayList<String> cacheLines = null;

	/**
	 * 海报ui样式
	 */
	public int uiType = 0;

	/**
	 * 海报列表
	 */
	public ArrayList<Poster> posterList = null;

	/**
	 * 文本行列表
	 */
	public ArrayList<String> lines = null;

	/**
	 * 上报参数
	 */
	public String reportParams = "";

	public ONAPosterList(){

	}
	
	public ONAPosterList(int uiType, ArrayList<Poster> posterList, ArrayList<String> lines, String reportParams) {
		this.uiType = uiType;
		this.posterList = posterList;
		this.lines = lines;
		this.reportParams = reportParams;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.uiType, 0);
		_os.write(this.posterList, 1);
		if (this.lines != null) {
			_os.write(this.lines, 2);
		}
		if (this.reportParams != null) {
			_os.write(this.reportParams, 3);
		}

	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Reads follow the ascending tag order used in writeTo.
		this.uiType = _is.read(uiType, 0, true);
		if (cachePosterList == null) {
			cachePosterList = new ArrayList<Poster>();
			Poster poster = new Poster();
			cachePosterList.add(poster);
		}
        posterList = (ArrayList<Poster>)_is.read((Object) cachePosterList, 1, true);
		if (cacheLines == null) {
			cacheLines = new ArrayList<String>();
			cacheLines.add("");
		}
		lines = (ArrayList<String>)_is.read((Object) cacheLines, 2, false);
		reportParams = _is.readString(3, false);
	}
}
