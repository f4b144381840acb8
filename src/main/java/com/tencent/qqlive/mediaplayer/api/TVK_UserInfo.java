package com.tencent.qqlive.mediaplayer.api;

/**
 * Who is watching: the login the player sends with its requests and the VIP flag.
 */
public class TVK_UserInfo {

	public enum LOGINTYPE {
		LOGIN_QQ, LOGIN_WX, OTHERS
	}

	private String uin = "";
	private String loginCookie = "";
	private String vuserId = "";
	private String upc = "";
	private String openId = "";
	private String accessToken = "";
	private String oauthConsumeKey = "";
	private String pf = "";
	private String wx_openID = "";
	private boolean isVip = false;
	private LOGINTYPE logintype = LOGINTYPE.OTHERS;

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getLoginCookie() {
		return loginCookie;
	}

	public void setLoginCookie(String loginCookie) {
		this.loginCookie = loginCookie;
	}

	public String getVuserId() {
		return vuserId;
	}

	public void setVuserId(String vuserId) {
		this.vuserId = vuserId;
	}

	public String getUpc() {
		return upc;
	}

	public void setUpc(String upc) {
		this.upc = upc;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOauthConsumeKey() {
		return oauthConsumeKey;
	}

	public String getPf() {
		return pf;
	}

	/** The WeChat open id of a WeChat login. */
	public String getWx_openID() {
		return wx_openID;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public LOGINTYPE getLogintype() {
		return logintype;
	}

	public void setLogintype(LOGINTYPE logintype) {
		this.logintype = logintype;
	}
}
