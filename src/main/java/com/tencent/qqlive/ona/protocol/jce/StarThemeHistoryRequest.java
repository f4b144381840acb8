/*
 * Wraps one local theme-history entry for upload, encoded as a nested struct on required tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 主题历史记录请求
 */
public final class StarThemeHistoryRequest extends JceStruct {
	//本地历史记录
	public StarThemeHistoryItemData historyItemData = null;

	public StarThemeHistoryRequest() {

	}

	public StarThemeHistoryRequest(StarThemeHistoryItemData historyItemData) {
		this.historyItemData = historyItemData;
	}

	public void writeTo(JceOutputStream os) {
		os.write(historyItemData, 0);
	}

	/**
	 * Shared static template created when the class loads; it only tells the stream which struct
	 * type tag 0 holds.
	 */
	static StarThemeHistoryItemData cache_historyItemData = new StarThemeHistoryItemData();

	public void readFrom(JceInputStream is) {
		this.historyItemData = ((StarThemeHistoryItemData) is.read(cache_historyItemData, 0, true));
	}
}
