/*
 * Base rule record holding a user agent, a display name and a jump type, which defaults to 0 when
 * never set.
 */
package com.tencent.qqlive.ona.web;

public class ConfigItem {
	private String ua;
	
	private String cnName;
	
	// 内核跳转url时分流的类型
	private int jumpType = 0;

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public String getUa() {
		return ua;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
}
