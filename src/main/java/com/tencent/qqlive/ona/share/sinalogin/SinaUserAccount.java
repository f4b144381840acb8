/*
 * Serializable holder for the Weibo token, screen name and expiry that SinaLoginManager parses,
 * saves and reloads.
 */
package com.tencent.qqlive.ona.share.sinalogin;

import java.io.Serializable;

public class SinaUserAccount implements Serializable {
	private static final long serialVersionUID = -340239849861441677L;

	private String accessToken;
	/**
	 * Holds relative seconds straight from parseAccount, but absolute epoch seconds once
	 * saveAccount has added the login time and the value is reloaded from preferences.
	 */
	private long expireTime;// 过期时间
	private String screenName;

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expires) {
		this.expireTime = expires;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		this.accessToken = token;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String nickname) {
		this.screenName = nickname;
	}

	/**
	 * User Account Info
	 */
	@Override
	public String toString() {
		StringBuilder sb2 = new StringBuilder();
		sb2.append("expires ").append(expireTime).append("token ").append(accessToken).append("nikename ")
				.append(screenName);
		return sb2.toString();
	}
}
