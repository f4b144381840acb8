/*
 * Holds the fields parseAuthResult reads from the authorize response; only ret has a getter, and a
 * ret of 0 is what handleAuthorizeUrl treats as a successful login.
 */
package com.tencent.qqlive.ona.share.sinalogin;

public class SinaAuthResult {
	private int ret;
	private String accessToken;
	private String expire;
	private String screenName;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
}
