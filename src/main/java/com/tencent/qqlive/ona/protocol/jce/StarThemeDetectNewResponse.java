/*
 * Answers the new-theme check with a status code, the current update key, a has-new flag, an
 * explanatory image URL and the id of the updated theme. Tags 0 and 1 are required; tags 2 to 4
 * are optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 判断是否有新主题
 */
public final class StarThemeDetectNewResponse extends JceStruct {
	//返回状态码
	public int errCode = 0;

	//文件更新key
	public String updateKey = "";

	//是否有新主题
	public boolean hasNew = true;

	//新主题说明图
	public String headImgUrl = "";

	//更新的主题id
	public String startThemeId = "";

	public StarThemeDetectNewResponse() {

	}

	public StarThemeDetectNewResponse(int errCode, String updateKey,
			boolean hasNew, String headImgUrl, String startThemeId) {
		this.errCode = errCode;
		this.updateKey = updateKey;
		this.hasNew = hasNew;
		this.headImgUrl = headImgUrl;
		this.startThemeId = startThemeId;
	}

	public void writeTo(JceOutputStream os) {
		os.write(errCode, 0);
		os.write(updateKey, 1);
		os.write(hasNew, 2);
		if (headImgUrl != null) {
			os.write(headImgUrl, 3);
		}
		if (startThemeId != null) {
			os.write(startThemeId, 4);
		}
	}

	public void readFrom(JceInputStream is) {
		this.errCode = is.read(errCode, 0, true);
		this.updateKey = is.readString(1, true);
		// When tag 2 is missing, hasNew keeps its current value, which is true on a newly built
		// object, so an absent flag leaves it true.
		this.hasNew = is.read(hasNew, 2, false);
		this.headImgUrl = is.readString(3, false);
		this.startThemeId = is.readString(4, false);
	}
}
