/*
 * Records one theme-history entry: the theme id, when it was used, a sync type and an open id.
 * Tags 0 and 1 are always written and required on read. syncType is always written but optional on
 * read, and openId is optional both ways.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 每条历史记录的结构
 */
public final class StarThemeHistoryItemData extends JceStruct {
	//主题id
	public String starThemeId = "";

	//主题使用时间
	public long starThemeUsedTime = 0;

	//同步报文类型
	public int syncType = 0;

	//openid
	public String openId = "";

	public StarThemeHistoryItemData() {

	}

	public StarThemeHistoryItemData(String starThemeId,
			long starThemeUsedTime, int syncType, String openId) {
		this.starThemeId = starThemeId;
		this.starThemeUsedTime = starThemeUsedTime;
		this.syncType = syncType;
		this.openId = openId;
	}

	public void writeTo(JceOutputStream os) {
		os.write(starThemeId, 0);
		os.write(starThemeUsedTime, 1);
		os.write(syncType, 2);
		if (openId != null) {
			os.write(openId, 3);
		}
	}

	public void readFrom(JceInputStream is) {
		this.starThemeId = is.readString(0, true);
		this.starThemeUsedTime = is.read(starThemeUsedTime, 1, true);
		// If tag 2 is absent, syncType keeps its current value, which is 0 on a new object.
		this.syncType = is.read(syncType, 2, false);
		this.openId = is.readString(3, false);
	}
}
