/*
 * Replies to a theme-history upload with a status code and the theme's used time, both on required
 * tags 0 and 1, so a reply missing either one fails to decode.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 主题历史记录回包
 */
public final class StarThemeHistoryResponse extends JceStruct {
	//返回状态码
	public int errCode = 0;

	//主题使用时间
	public long starThemeUsedTime = 0;

	public StarThemeHistoryResponse() {

	}

	public StarThemeHistoryResponse(int errCode, long starThemeUsedTime) {
		this.errCode = errCode;
		this.starThemeUsedTime = starThemeUsedTime;
	}

	public void writeTo(JceOutputStream os) {
		os.write(errCode, 0);
		os.write(starThemeUsedTime, 1);
	}

	public void readFrom(JceInputStream is) {
		this.errCode = is.read(errCode, 0, true);
		this.starThemeUsedTime = is.read(starThemeUsedTime, 1, true);
	}
}
