package com.tencent.qqlive.mediaplayer.live;

import java.util.ArrayList;
import java.util.List;

/**
 * What the live info CGI answered for a stream: its play URLs, definitions, and whether it is
 * paid and how long it may be watched.
 */
public class LiveProgInfo {

	/**
	 * One definition: key, display name, short name, and whether it needs VIP (1).
	 */
	public static class DefnInfo {
		private String mDefn = "";
		private String mDefnName = "";
		private String mFnName = "";
		private int isVip = 0;

		public String getmDefn() {
			return mDefn;
		}

		public void setmDefn(String defn) {
			mDefn = defn;
		}

		public String getmDefnName() {
			return mDefnName;
		}

		public void setmDefnName(String defnName) {
			mDefnName = defnName;
		}

		public String getmFnName() {
			return mFnName;
		}

		public void setmFnName(String fnName) {
			mFnName = fnName;
		}

		public int isVip() {
			return isVip;
		}

		public void setVip(int vip) {
			isVip = vip;
		}
	}

	private int retCode = 0;
	private int needPay = 0;
	private int isPay = 0;
	private int playTime = 0;
	private int prePlayTime = 0;
	private int restPrePlayCount = 0;
	private String playUrl = "";
	private String errInfo = "";
	private String originalPlayUrl = "";
	private String[] backPlayUrl = new String[0];
	private final List<DefnInfo> definitionList = new ArrayList<DefnInfo>();
	private DefnInfo curDefinition = null;

	/** Why the request failed: the server's error text, or the failure's own. */
	public String getErrInfo() {
		return errInfo;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public int getNeedPay() {
		return needPay;
	}

	public void setNeedPay(int needPay) {
		this.needPay = needPay;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public int getPrePlayTime() {
		return prePlayTime;
	}

	public void setPrePlayTime(int prePlayTime) {
		this.prePlayTime = prePlayTime;
	}

	public int getRestPrePlayCount() {
		return restPrePlayCount;
	}

	public void setRestPrePlayCount(int restPrePlayCount) {
		this.restPrePlayCount = restPrePlayCount;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getOriginalPlayUrl() {
		return originalPlayUrl;
	}

	public void setOriginalPlayUrl(String originalPlayUrl) {
		this.originalPlayUrl = originalPlayUrl;
	}

	public String[] getBackPlayUrl() {
		return backPlayUrl;
	}

	public void setBackPlayUrl(String[] backPlayUrl) {
		this.backPlayUrl = backPlayUrl;
	}

	public List<DefnInfo> getDefinitionList() {
		return definitionList;
	}

	public DefnInfo getCurDefinition() {
		return curDefinition;
	}

	public void setCurDefinition(DefnInfo curDefinition) {
		this.curDefinition = curDefinition;
	}
}
