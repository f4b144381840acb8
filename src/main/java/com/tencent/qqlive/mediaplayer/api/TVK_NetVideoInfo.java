package com.tencent.qqlive.mediaplayer.api;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server said of the opened video: the definitions it offers, the one being played
 * and the preview data.
 */
public class TVK_NetVideoInfo {

	/**
	 * One definition: its key, display name and whether it needs VIP (1).
	 */
	public static class DefnInfo {
		private String mDefn = "";
		private String mDefnName = "";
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

		public int isVip() {
			return isVip;
		}

		public void setVip(int vip) {
			isVip = vip;
		}
	}

	private List<DefnInfo> mDefinitionList = new ArrayList<DefnInfo>();
	private DefnInfo mCurDefinition = new DefnInfo();
	private String mPLString = "";
	private int mPLType = 0;
	private String mLnk = "";

	public List<DefnInfo> getDefinitionList() {
		return mDefinitionList;
	}

	public void setDefinitionList(List<DefnInfo> list) {
		mDefinitionList = list;
	}

	public DefnInfo getCurDefinition() {
		return mCurDefinition;
	}

	public void setCurDefinition(DefnInfo defn) {
		mCurDefinition = defn;
	}

	public String getmPLString() {
		return mPLString;
	}

	public int getmPLType() {
		return mPLType;
	}

	public String getmLnk() {
		return mLnk;
	}
}
