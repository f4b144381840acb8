/*
 * Converts a multi-poster block to and from JCE tagged binary, with the poster list at tag 0 and
 * the show count at tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 多海报
 */
public final class ONAMultPoster extends JceStruct {

	/**
	 * Built once on the first read with a single Poster so the stream knows which element type to
	 * decode; all instances share it.
	 */
	static ArrayList<Poster> cachePosterList = null;

	/**
	 * 图片列表
	 */
	public ArrayList<Poster> posterList = null;

	/**
	 * 展示数目
	 */
	public int showNum = 0;

	public ONAMultPoster(){

	}
	
	public ONAMultPoster(ArrayList<Poster> posterList, int showNum) {
		this.posterList = posterList;
		this.showNum = showNum;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.posterList, 0);
		_os.write(this.showNum, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (cachePosterList == null) {
			cachePosterList = new ArrayList<Poster>();
			Poster poster = new Poster();
			cachePosterList.add(poster);
		}
        // Tag 0 is required, so a stream without the poster list fails to decode.
        posterList = (ArrayList<Poster>)_is.read((Object) cachePosterList, 0, true);
		showNum = _is.read(showNum, 1, false);
	}

}
