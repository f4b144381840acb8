package com.tencent.qqlive.mediaplayer.vodcgi;

import java.util.Map;

/**
 * What a clip-key request asks for: the video, the server (vt) and format its clips come from,
 * whether it is charged, the user (uin and login cookie), the request's target type and the
 * extra parameters the app passes on.
 */
public class VKeyRequestParas {

	private final String vid;
	private final int vt;
	private final int formatId;
	private final boolean charge;
	private final String uin;
	private final String loginCookie;
	private final int requestUrlTargetType;
	private final Map<String, String> extraParamsMap;

	public VKeyRequestParas(String vid, int vt, int formatId, boolean charge, String uin, String loginCookie,
			int requestUrlTargetType, Map<String, String> extraParamsMap) {
		this.vid = vid;
		this.vt = vt;
		this.formatId = formatId;
		this.charge = charge;
		this.uin = uin;
		this.loginCookie = loginCookie;
		this.requestUrlTargetType = requestUrlTargetType;
		this.extraParamsMap = extraParamsMap;
	}

	public String getVid() {
		return vid;
	}

	public int getVt() {
		return vt;
	}

	public int getFormatId() {
		return formatId;
	}

	public boolean isCharge() {
		return charge;
	}

	public String getUin() {
		return uin;
	}

	public String getLoginCookie() {
		return loginCookie;
	}

	public int getRequestUrlTargetType() {
		return requestUrlTargetType;
	}

	public Map<String, String> getExtraParamsMap() {
		return extraParamsMap;
	}
}
