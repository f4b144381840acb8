/*
 * Asks whether a new star theme exists by sending an optional update key as tag 0; writeTo and
 * readFrom both allow the key to be missing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 判断是否有新主题
 */
public final class StarThemeDetectNewRequest extends JceStruct {
	//更新文件key值
	public String updateKey = "";

	public StarThemeDetectNewRequest() {

	}

	public StarThemeDetectNewRequest(String updateKey) {
		this.updateKey = updateKey;
	}

	public void writeTo(JceOutputStream os) {
		if (updateKey != null) {
			os.write(updateKey, 0);
		}
	}

	public void readFrom(JceInputStream is) {
		this.updateKey = is.readString(0, false);
	}
}
