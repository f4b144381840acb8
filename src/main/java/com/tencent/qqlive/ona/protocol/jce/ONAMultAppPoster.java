/*
 * Converts a multi-app download poster to and from JCE tagged binary, with the app list at tag 0
 * and the show count at tag 1, read back in the same order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 *@description 多应用下载海报
 **/
public final class ONAMultAppPoster extends JceStruct{

	/**
	 * One-item sample list, built lazily and shared by every instance; its element tells the
	 * stream which item type the list holds.
	 */
	static ArrayList<GameDownloadItemData> cacheAppList = null;

	/**
	 * 应用列表
	 */
	public ArrayList<GameDownloadItemData> appList = null;
	
	/**
	 * 展示数目
	 */
	public int showNum = 0;

	public ONAMultAppPoster(){
	}
	
	public ONAMultAppPoster(ArrayList<GameDownloadItemData> appList, int showNum) {
		this.appList = appList;
		this.showNum = showNum;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.appList, 0);
		_os.write(this.showNum, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (cacheAppList == null) {
			cacheAppList = new ArrayList<GameDownloadItemData>();
			GameDownloadItemData data = new GameDownloadItemData();
			cacheAppList.add(data);
		}
        appList = (ArrayList<GameDownloadItemData>)_is.read((Object) cacheAppList, 0, true);
		// Tag 1 is optional, so a missing count keeps the current value, which is 0 on a fresh
		// instance.
		showNum = _is.read(showNum, 1, false);
	}

}
