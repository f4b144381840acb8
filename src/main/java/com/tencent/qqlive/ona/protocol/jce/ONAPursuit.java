/*
 * Converts a follow-up view, a required list of pursuit items at tag 0 and a focus index at tag 1,
 * to and from JCE tagged binary.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 追看界面
 */
public final class ONAPursuit extends JceStruct{

	static ArrayList<PursuitItem> cacheList = null;

	/**
	 * 追看列表
	 */
	public ArrayList<PursuitItem> list = null;

	/**
	 * 焦点位置索引
	 */
	public int focusIndex = 0;

	public ONAPursuit(){
	}
	
	public ONAPursuit(ArrayList<PursuitItem> list, int focusIndex) {
		this.list = list;
		this.focusIndex = focusIndex;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.list, 0);
		_os.write(this.focusIndex, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// A one-element sample list, built once and shared, tells the stream which item type to
		// decode.
		if (cacheList == null) {
			cacheList = new ArrayList<PursuitItem>();
			PursuitItem item = new PursuitItem();
			cacheList.add(item);
		}
        list = (ArrayList<PursuitItem>)_is.read((Object) cacheList, 0, true);
		// This read is optional, so an absent index stays at its current value.
		focusIndex = _is.read(focusIndex, 1, false);
	}
}
