/*
 * Process-wide static store of the latest navigation and playback context. It holds the current
 * and referring page ids, a page step counter, the video ids played and shown, channel and list
 * ids, caller type and source, app start time and a lazily fetched mid. Each setter overwrites one
 * static slot without locking, and the two extra referrer slots are separate setters that callers
 * must shift themselves. Most string getters turn null or empty into "", so callers can
 * concatenate or report without checks.
 */
package com.tencent.qqlive.ona.logreport;

import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.stat.StatConfig;

/**
 * 仅记录最近的关键节点数值供其他模块使用，
 * 并不用来直接上报。
 */
public class CriticalPathLog {
	/**
	 * These are the first group of open-from codes. The 2ND_ group below reuses the values 1
	 * through 5, so a code only has meaning together with the group it was taken from.
	 */
	public static final int REMARK_OPENFROM_SKIPAD = 1;			// 跳广告
	public static final int REMARK_OPENFROM_PLAYPAGE = 2;		// 推荐视频
	public static final int REMARK_OPENFROM_USERCENTER = 3;		// 	用户中心
	public static final int REMARK_OPENFROM_VIPCHANNEL = 4;		// VIP频道
	public static final int REMARK_OPENFROM_LIVE = 5;
	public static final int REMARK_OPENFROM_TOOLS = 6;			// 播放工具
	public static final int REMARK_OPENFROM_SETTINGMENU = 7;	// 设置菜单
	public static final int REMARK_OPENFROM_USERPROFILE = 8;	// 头像tips
	public static final int REMARK_OPENFROM_PLAYER_DEFINITION = 9;//播放页清晰度提示
	public static final int REMARK_OPENFROM_USERCENTER_SWITH_DEFINITION = 10;//个人中心清晰度提示
	public static final int REMARK_OPENFROM_DOWNLOADING_OFFLINE = 11;	//离线缓存
	
	public static final int REMARK_OPENFROM_CIRCLE = 53;
	public static final int REMARK_OPENFROM_VIPTAB_HEAD = 47;	// vip tab的头部广告
	public static final int REMARK_OPENFROM_VIPTAB_TIPS = 48;	// vip tab的挽留气泡
	/**
	 * Second-level codes are what getPageIdFromName returns, and 999 is its result for an empty or
	 * unknown name.
	 */
	public static final int REMARK_OPENFROM_2ND_VIPTAB = 14;	// VIP页频道
	public static final int REMARK_OPENFROM_2ND_CHANNELPAGE = 1;	//频道页
	public static final int REMARK_OPENFROM_2ND_LISTPAGE = 2;	// 列表页
	public static final int REMARK_OPENFROM_2ND_RELATED = 3;	// 视频关联的其他地方打开
	public static final int REMARK_OPENFROM_2ND_USERCENTER = 4;	// 用户中心
	public static final int REMARK_OPENFROM_2ND_MYCENIMA = 5;	// 我的影院

	public static final int REMARK_OPENFROM_2ND_OTHER = 999;	// 其他情况

	/**
	 * The page ids start as "", but the setters accept null, which is why their getters check for
	 * null.
	 */
	private static String mPageId = "";			// 普通页面id
	private static String mRefPageId = "";		// 普通页面来源id
	private static String mLastRefPageId = "";		// 前一个mRefPageId
	private static String mLastLastRefPageId = ""; //前一个mLastRefPageId;
	/**
	 * Counts setPageId calls since the last resetPageSetp; setSellPageId does not add to it.
	 */
	private static int mPageStep = 0;			// 用户点击次数

	private static String mCallType = "";       // 调用播放器的类型
	private static String mVid = "";			// 当前点击播放的vid
	private static String mCid = "";
	private static String mLid = "";
	private static String mPid = "";			// 当前点击片的真实PId
	private static String mStreamid = "";
	private static String mPageVid = "";		// 页面可能展现的Vid
	private static String mPageCid = "";		// 页面可能展现的Cid
	private static String mPagePid = "";		// 页面可能展现的Pid

	private static String mFrom = "";			// 调用播放器的来源

	private static String mChannelId = "";		// 打点可能会上报的频道ID，记录当前频道ID
	private static String mListId = "";			// 打点可能会上报的列表ID，记录当前的列表ID

	private static String mMid = "";
	/**
	 * Stays 0 until setAppStartTime is called.
	 */
	private static long mAppStartTime = 0; // app启动时间
	
	/**
	 * Unlike the string page ids this is an int. It defaults to 0 and is changed only through
	 * setOpenVipRefPageId.
	 */
	private static int mOpenVipRefPageId;

	public static String getPageId() {
		if (mPageId == null) {
			return "";
		}
		return mPageId;
	}

	public static String getRefPageId() {
		if (mRefPageId == null) {
			return "";
		}
		return mRefPageId;
	}

	/**
	 * Returns the value just stored, so a caller can set it and use it in one expression.
	 */
	public static int setOpenVipRefPageId(int pageId) {
		mOpenVipRefPageId = pageId;
		return mOpenVipRefPageId;
	}

	public static int getOpenVipRefPageId() {
		return mOpenVipRefPageId;
	}

	public static String getLastRefPageId() {
		if (mLastRefPageId == null) {
			return "";
		}
		return mLastRefPageId;
	}
	
	/**
	 * Converts the page id from two referrers back into a second-level code through
	 * getPageIdFromName. For example, "HomeActivityTab4" gives 14, and the initial empty slot
	 * gives 999.
	 */
	public static int getOpenVipLastRefPageId() {
		return getPageIdFromName(mLastLastRefPageId);
	}

	public static int getPageStep() {
		return mPageStep;
	}

	/**
	 * Unlike the other string getters, this returns mCallType exactly as stored, including null if
	 * null was set.
	 */
	public static String getCallType() {
		return mCallType;
	}

	/**
	 * TextUtils.isEmpty covers both null and "", so this and the getters built the same way always
	 * return a non-null string.
	 */
	public static String getVid() {
		if (TextUtils.isEmpty(mVid)) {
			return "";
		}
		return mVid;
	}

	public static String getPageVid() {
		if (TextUtils.isEmpty(mPageVid)) {
			return "";
		}
		return mPageVid;
	}

	public static String getStreamid() {
		if (TextUtils.isEmpty(mStreamid)) {
			return "";
		}
		return mStreamid;
	}

	public static void setStreamid(String streamid) {
		mStreamid = streamid;
	}

	public static String getPid() {
		if (TextUtils.isEmpty(mPid)) {
			return "";
		}
		return mPid;
	}

	public static String getPagePid() {
		if (TextUtils.isEmpty(mPagePid)) {
			return "";
		}
		return mPagePid;
	}

	public static String getFrom() {
		if (TextUtils.isEmpty(mFrom)) {
			return "";
		}
		return mFrom;
	}

	public static String getCid() {
		if (TextUtils.isEmpty(mCid)) {
			return "";
		}
		return mCid;
	}

	public static String getPageCid() {
		if (TextUtils.isEmpty(mPageCid)) {
			return "";
		}
		return mPageCid;
	}

	public static void setLastRefPageId(String pageId) {
		mLastRefPageId = pageId;
	}

	public static void setRefPageId(String pageId) {
		mRefPageId = pageId;
	}

	/**
	 * Replaces the page id without touching mPageStep, unlike setPageId.
	 */
	public static void setSellPageId(String pageId){
		mPageId =pageId;
	}

	/**
	 * Each call counts as one step. For example, three calls after resetPageSetp leave getPageStep
	 * at 3.
	 */
	public static void setPageId(String pageId) {
		mPageId =pageId;
		mPageStep++;
	}

	public static void resetPageSetp() {
		mPageStep = 0;
	}

	public static void setCallType(String callType) {
		mCallType = callType;
	}

	public static void setVid(String vid) {
		mVid = vid;
	}

	public static void setPageVid(String vid) {
		mPageVid = vid;
	}

	public static void setCid(String cid) {
		mCid = cid;
	}

	public static void setPageCid(String cid) {
		mPageCid = cid;
	}

	public static void setPid(String pid) {
		mPid = pid;
	}

	public static void setPagePid(String pid) {
		mPagePid = pid;
	}

	public static void setFrom(String from) {
		mFrom = from;
	}
	
	public static String getChannelId() {
		if (TextUtils.isEmpty(mChannelId)) {
			return "";
		}
		return mChannelId;
	}

	public static void setChannelId(String channelId) {
		mChannelId = channelId;
	}

	public static String getListId() {
		if (TextUtils.isEmpty(mListId)) {
			return "";
		}
		return mListId;
	}

	public static void setListId(String listId) {
		mListId = listId;
	}

	public static String getLid() {
		if (TextUtils.isEmpty(mLid)) {
			return "";
		}
		return mLid;
	}
		
	/**
	 * Returns the raw slot, which may be null. getOpenVipLastRefPageId reads the same slot as a
	 * numeric code.
	 */
	public static String getLastLastRefPageId() {
		return mLastLastRefPageId;
	}

	public static void setLastLastRefPageId(String lastLastRefPageId) {
		mLastLastRefPageId = lastLastRefPageId;
	}

	public static void setLid(String lid) {
		mLid = lid;
	}

	/**
	 * Matches the page name exactly and case-sensitively. For example, "VideoDetailActivity" maps
	 * to 3 and "HomeActivityTab3" to 4, while null, "" or any other name gives 999.
	 */
	public static int getPageIdFromName(String pageName){
		int ret = REMARK_OPENFROM_2ND_OTHER;
		if(!TextUtils.isEmpty(pageName)){
			if(pageName.equals("HomeActivityTab0")){//精选页
				ret = REMARK_OPENFROM_2ND_CHANNELPAGE;
			}else if(pageName.equals("VideoListExhibitActivity")){//列表页
				ret = REMARK_OPENFROM_2ND_LISTPAGE;
			}else if(pageName.equals("VideoDetailActivity")){//视频详情页
				ret = REMARK_OPENFROM_2ND_RELATED;
			}else if(pageName.equals("HomeActivityTab3")){//社区
				ret = REMARK_OPENFROM_2ND_USERCENTER;
			}else if(pageName.equals("PersonalizeListActivity")){//我的影院
				ret = REMARK_OPENFROM_2ND_MYCENIMA;
			}else if(pageName.equals("HomeActivityTab4")){
				ret = REMARK_OPENFROM_2ND_VIPTAB;
			}
		}
		return ret;
	}
	
	/**
	 * Fetched from StatConfig with the application context on first use, then cached. If the
	 * lookup returns empty, the next call tries again.
	 */
	public static String getMid(){
		if(TextUtils.isEmpty(mMid)){
			mMid = StatConfig.getMid(QQLiveApplication.getAppContext());
		}
		return mMid;
	}
	
	public static long getAppStartTime() {
		return mAppStartTime;
	}

	/**
	 * The parameter has the same name as the field, hence the class-qualified assignment.
	 */
	public static void setAppStartTime(long mAppStartTime) {
		CriticalPathLog.mAppStartTime = mAppStartTime;
	}

}
