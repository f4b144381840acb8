/*
 * Collects playback quality measurements for one play session at a time in a process-wide
 * singleton and sends them as events through StatFacade.trackEvent. Player callbacks update
 * timestamps, clip counters and a pair of current/target state fields. These callbacks include
 * enterPlayer, finishGetVInfo, onPrepared, start, the buffering, seek and clip connect/download
 * events, stop, completion and error. Each then loads the shared val, val1, val2 and bi slots and
 * calls vodPlayerProcessReport with a step number, so a step's values must be set right before its
 * report call. For play type 1 a Timer sends a separate periodic report whose buffer counts and
 * costs are read and zeroed on each send. init must run per session; it clears state via reset and
 * attaches the MediaPlayerManager.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.omg.stat.StatFacade;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.SystemClockUtil;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewPlayerQualityReport {

	private final static String FILE_NAME="NewPlayerQualityReport.java";

	/**
	 * Sent as the BossId property on every step report built by vodPlayerProcessReport.
	 */
	private final static int BOSS_ID_PLAYER_QUALITY = 2626;
	
	public final static int PLAYER_ERROR_CODE_PLAYER_TIME_OUT =1;
	public final static int PLAYER_ERROR_CODE_CONNECT_FAILED =2;
	public final static int PLAYER_ERROR_CODE_CONNECT_REFUSED =3;
	public final static int PLAYER_ERROR_CODE_SERVER_CLOSED_CONNECTION =4;
	public final static int PLAYER_ERROR_CODE_SERVER_UNAVAILABLE =5;
	public final static int PLAYER_ERROR_CODE_CGI_FORE_ZORO_FORE =6;
	public final static int PLAYER_ERROR_CODE_CGI_SECURE_ERROR =7;
	public final static int PLAYER_ERROR_CODE_CGI_OTHER =8;
	
	/**
	 * Values written to mAutoformat: manual when enterPlayer is given a non-empty definition, auto
	 * when it is empty.
	 */
	private final int FORMAT_SELECTION_MANUAL = 0;
	private final int FORMAT_SELECTION_AUTO = 1;
	/**
	 * Results of defTransformation, stored through setDefn and sent as defn.
	 */
	private final int UNKNOWN_FLAG = 0;
	private final int MSD_FLAG = 1;
	private final int SD_FLAG = 2;
	private final int HD_FLAG = 3;
	private final int SHD_FLAG = 4;
	private final int FHD_FLAG = 5;
	
	/**
	 * Sent as the CheckSum property on every step report.
	 */
	private final static int REPORT_CHECKSUM = 681551751;

	private final static int PLATFORM_ANDROID_PHONE = 2;

	/**
	 * Codes chosen by reSetNetwork and sent as network in step reports and as nettype in live
	 * reports.
	 */
	private static final int NETWORK_TYPE_UNKNOW = 0;
	private static final int NETWORK_TYPE_WIFI = 1;
	private static final int NETWORK_TYPE_3G = 2;
	private static final int NETWORK_TYPE_2G = 3;
	private static final int NETWORK_TYPE_GPRS = 4;
	private static final int NETWORK_TYPE_LINE = 5;

	/**播放器状态*/
	public static final int STATE_ERROR = -1;
	/**
	 * Codes held in mCurrentPlayState and mPlayTargetState; several checks compare against -1
	 * directly, which is the value of STATE_ERROR.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;
	public static final int STATE_BUFFERING = 6;
	
	/**上报事件编号（STEP）*/
	public static final int STEP_ENTER_PLAYER_BEFORE_AD = 3;
	/**
	 * Step numbers travel as the step property; each call site fills val, val1, val2 and bi for
	 * its step just before reporting, because the slots are shared by all steps.
	 */
	public static final int STEP_AFTER_GET_URL = 4;
	public static final int STEP_AFTER_FIRST_LOADING_1 = 6;
	public static final int STEP_AFTER_FIRST_LOADING_2 = 70;
	public static final int STEP_AFTER_FIRST_LOADING_AD = 7;
	public static final int STEP_AFTER_PREPARED_ERROR=34;
	public static final int STEP_AFTER_FINISH_PLAY = 5;
	public static final int STEP_START_FIRST_CLIP = 35;
	/**首次开始缓冲*/
	public static final int STEP_AFTER_FIRST_BUFFER = 30;
	/**非首次开始缓冲*/
	public static final int STEP_AFTER_NOT_FIRST_BUFFER_50 = 50;
	
	/**首段首个缓冲结束*/
	public static final int STEP_AFTER_FIRST_CLIP_END_BUFFER = 31;
	/**首段首次下载完成*/
	public static final int STEP_FIRST_CLIP_DOWNLOAD_FINISH = 32;
	
	/**首次隐藏loading*/
	public static final int STEP_AFTER_FIRST_BUFFER_2 = 36;

	/**非首个clip首个缓冲结束*/
	public static final int STEP_AFTER_NOT_FIRST_CLIP_END_BUFFER_51 = 51;
	/**非首个clip下载完成*/
	public static final int STEP_NOT_FIRST_CLIP_DOWNLOAD_FINISH_52 = 52;
	/**非首个clip首个缓冲结束*/
	public static final int STEP_NOT_FIRST_CLIP_FIRST_BUFFER_56 = 56;
	
	/**
	 * Steps 66 and 60 are sent back to back by onSeekCompleted; 61 and 62 come from the
	 * buffering-end and download-finish callbacks for the clip stored in mSeekClipNum.
	 */
	public static final int STEP_AFTER_SEEK_FIRST_BUFFER = 60;
	public static final int STEP_AFTER_SEEK_CLIP_END_BUFFER = 61;
	public static final int STEP_SEEK_CLIP_DOWNLOAD_FINISH = 62;
	public static final int STEP_AFTER_SEEK_FIRST_BUFFER_66 = 66;
	// for diff fatal error
	public static final int STEP_CALL_ON_ERROR = 1008;

	/**
	 * Report-side request types; setRequestVodType maps raw request types onto RANGE, HLS or
	 * REQUEST_TYPE_P2P, and the result is sent as val2 after the first loading and start steps.
	 */
	public static final int REQUEST_TYPE_WHOLE_FILE_HTTP = 0;
	public static final int REQUEST_TYPE_LOGIC_CLIP_HTTP = 1;
	public static final int REQUEST_TYPE_RANGE = 2;
	public static final int REQUEST_TYPE_HLS = 3;

	/**直播上报策略*/
	private final static int LIVE_REPORT_NO_INIT = 0;
	/**
	 * States of mAllowLiveProcessReport; NO_INIT is replaced by ALLOW or FORBID the first time
	 * live reporting starts or ends, and reset puts it back to NO_INIT.
	 */
	private final static int LIVE_REPORT_ALLOW = 1;
	private final static int LIVE_REPORT_FORBID = 2;
	/**
	 * Delay before the first periodic live report and the interval between later ones, in
	 * milliseconds.
	 */
	private static long LIVE_REPORT_PERIOD =60000;

	private static final int MAX_REPORT_NUM = 10;
	
	public static final int REQUEST_TYPE_P2P = 4;
	private String mUin;
	private String mVid = "";
	private int mVt = 0;
	private int mType = 0;
	private int mVal = 0;
	private int mBi = 0;
	private int mBt = 0;
	private String mVurl = "";
	private String mPid = "";
	private String mRid = "";
	private String mVersion = "";
	private int mClspeed = 0;
	private int mMaxSpeed = 0;
	private int mFormat = 0;
	private int mIdx = 0;
	private int mAutoformat = 0;
	private String mCtime = "";
	private int mDefn = 0;
	private int mDltype = 0;
	private String mEmsg = "";
	private String mGuid = "";
	private int mLevel = 0;
	private String mLongitude = "";
	private String mLatitude = "";
	private int mMcc = 0;
	private String mMdversion = "";
	private int mMnc = 0;
	private int mNetwork = 0;
	private String mPfversion = "";
	private String mPlatform = "";
	private int mPredefn = 0;
	private int mPreformat = 0;
	private String mPtag = "";
	private int mPtime = 0;
	private String mPversion = "";
	private int mRnum = 0;
	private int mSstrength = 0;
	private int mTpay = 0;
	private int mVal1 = 0;
	private int mVal2 = 0;
	private String mLiveUrl = "";
	private String mWxOpenId = "";
	private MediaPlayerManager mMediaPlayerMgr = null;
	/**
	 * mStartTime and mStopTime bound the total play time; mTatolPauseTime sums paused milliseconds
	 * while mPauseStartTime and isPauseStatus track a pause that is still open.
	 */
	private long mStartTime = 0;
	private long mStopTime = 0;	
	private long mTatolPauseTime=0;
	private long mPauseStartTime=0;
	private boolean isPauseStatus =false;
	/**
	 * Set by playWithGetVinfoRet; onPrepared and onPreparedIgnoreSwitchDefinition measure from it.
	 */
	private long mAfterFetchPlayUrlTime = 0;
	/**
	 * Stays 0 until the first successful onPrepared; that zero is the gate that lets onPrepared
	 * run its one-time reporting.
	 */
	private long mFirstLoadingDuration =0;
	private long mStartGetVinfoTime = 0;
	
	private int mDownloadType = 0;
	private long mFinishGetVInfoTime=0;
	private TVK_PlayerVideoInfo mVideoInfo = null;
	private TVK_UserInfo mUserInfo=null;
	private long mAdPlayFinishTime = 0;
	private boolean mIsPrepareLoad = false;

	private long mPreADAfterFetchPlayUrlTime = 0;
	private long mPreADTotalPlayTime = 0;
	
	private TVK_NetVideoInfo mNetVideoInfo = null;
	public final static int DOWNLOAD_TYPE_HLS = 3;
	public final static int DOWNLOAD_TYPE_LOCAL_OFFLINE = 4;
	
	public final static int DOWNLOAD_TYPE_NO_USE_P2P = 0;
	public final static int DOWNLOAD_TYPE_USE_P2P = 1;
	public final static int DOWNLOAD_TYPE_HTTP = 1;
	public final static int DOWNLOAD_TYPE_P2P = 2;

	/**
	 * Live program data and the values derived from it (dsip, cdn, play URL) are written by
	 * thread-pool tasks in setLiveProgInfo and retryConnect and read when live reports are built.
	 */
	LiveProgInfo mLiveProgInfo = null;
	String mLiveDsip = "";
	public long mPreADLoadStartTime = 0 ; 
	
	/**
	 * mFirstClipNo stays -1 until the first clip connect or download event after enterPlayer; that
	 * clip's buffering and download events use the first-clip step numbers.
	 */
	private boolean mIsFirstClip = false;
	private int mFirstClipNo = -1;
	private int mCurrentPlayClip = -1;
	private int mMediaFormat = 7;
	/**
	 * Maps a clip number to how many buffering periods have ended in it; a count of 1 marks the
	 * clip's first buffer.
	 */
	private HashMap<Integer, Integer> mClipBufferTimesMap;
	
	/**
	 * Maps a step number to how many times canReport has let it through.
	 */
	private HashMap<Integer, Integer> limitStepReportNumMap = null;
	
	/**
	 * Counter behind mRid; reNewRid increments it and reset sets it back to 0, so the next rid is
	 * "1".
	 */
	private long mLRid = 0l;
	
	private boolean mIsPlayAd = false;
	private int mRequestVodType = 0;
	/**
	 * Starts as REQUEST_TYPE_RANGE and only changes when setRequestVodType receives a raw type
	 * from 5 to 8.
	 */
	private int mReportRequestVodType = REQUEST_TYPE_RANGE;
	/**
	 * Prepare time from onPreparedIgnoreSwitchDefinition; sent once as loadingtime in the next
	 * live report and then zeroed.
	 */
	private long mFirstLoadingIgnoreSwitch =0l;
	
	/**开始随时间递增的播放设备状态*/
	private int mCurrentPlayState = STATE_IDLE;
	/**最终的播放设备状态*/
	private int mPlayTargetState = STATE_IDLE;
	
	/**
	 * Ad costs computed in start from the ad download-done, ad finish and vinfo start timestamps.
	 */
	private long mPreADToStartCost = 0l;
	private long mPreAdDownloadDoneTime=0;
	private int mPreAdDownloadDoneTimeToAdPlayFinish=0;
	private long mPreLoadCost = 0l;
	private boolean mPreAdDownLoadBeforeOnPrepared = false;
	
	/**
	 * mSeekClipNum is the clip playing when the last seek completed; mSeekClipBufferTimes counts
	 * buffering starts in that clip outside a seek.
	 */
	private boolean mIsSeeking = false;
	private long mSeekBeginTime = 0l;
	private int mSeekClipNum = 0;
	private int mSeekClipBufferTimes = 0;
	
	private boolean mIsNeedPlayAd = false;
	/**广告时间*/
	private int preAdPlayTime = 0;

	private long mPreADOnPreparedTime = 0l;
	
	private long mPreAdfinishTime = 0l;

	/**
	 * True while no buffering period is open; onPlayStartBuffering clears it and
	 * onPlayEndOfBuffering sets it again, so the buffering start time is taken once per period.
	 */
	private boolean mIsFirstStartBuffering = true;
	/**开始缓冲时间*/
	private long mStartBufferingTime = 0;
	/**
	 * Buffer count and total buffer milliseconds since the last live report; updated under this
	 * object's lock because the timer thread reads and zeroes them.
	 */
	private long mPeriodBufferTimesForLive = 0l;
	private long mPeriodBufferDurationForLive = 0l;
	/**
	 * Last clip number and velocity passed to onCurrentPlayClipDownLoadFinish, kept to drop an
	 * identical repeated event.
	 */
	private int mLastDownLoadClipNo = -1;
	private int mLastDownLoadClipVelocity = -1;
	
	/**
	 * Result of the latest clip connect event; getCurrentPlayClipConnectOk turns it into 0 for
	 * success and 1 otherwise.
	 */
	private boolean mCurrentPlayClipConnectOk = false;
	/**开始连接时间*/
	private long mConnectTime = 0;

	/**
	 * Created lazily by startPeriodLiveProcessReport and cancelled and nulled by
	 * destroyPeriodLiveProcessReport, both under this object's lock.
	 */
	private Timer mLiveProcessReportTimer = null;
	/**
	 * Times each live report period; every live send reads it into mPrdlength and then restarts
	 * it.
	 */
	SystemClockUtil mLiveClock = null;
	long mPrdlength = 0l;
	private int mAllowLiveProcessReport = LIVE_REPORT_NO_INIT;
	/**
	 * Holds the start timestamp between startFectchUrl and finishFectchUrl, then the elapsed cost,
	 * which a live report sends and zeroes.
	 */
	private long mFetchUrlCost = 0;
	/**
	 * Index of the live URL in use, -1 for the original URL; retryConnect compares against it to
	 * tell a repeat on the same URL from a switch.
	 */
	int mLastLiveUrlIndex = -1;
	int mRetryConnectTimes = 0;
	private int mLastErrCode = 0;
	String mLivePlayUrl = "";
	/**
	 * Only the first setCnnTime after reset is kept, because mIsCnnTimeSet blocks later calls; a
	 * live report zeroes mCnnTime but not the flag.
	 */
	private int mCnnTime = 0;
	private boolean mIsCnnTimeSet = false;
	String mCdn = "";
	String mLiveSdtFrom = "";

	private int mRetryType = 0;
	/**是否是无缝切换*/
	private boolean mIsSwitchDef = false;
	
	/**
	 * Single shared instance; all players in the process report through it.
	 */
	private static NewPlayerQualityReport sInstance = null;
	
	/**
	 * Fills the per-process fields (platform, MCC, MNC, ad SDK version, OS release) once and
	 * creates the live clock.
	 */
	private NewPlayerQualityReport(Context context) {
		initInvariableParams();
		mLiveClock = new SystemClockUtil();
	}
	
	/**
	 * Must run before a session's reports; reset nulls both maps and the manager, so the order
	 * here (reset, new maps, then the manager) is what leaves them set.
	 */
	public void init(MediaPlayerManager mediaPlayerMgr){
		reset();
		mClipBufferTimesMap = new HashMap<Integer, Integer>();
		initLimitStepReportNum();
		mMediaPlayerMgr = mediaPlayerMgr;
	}
	
	/**
	 * Lazily creates the shared instance with the application context; synchronized so concurrent
	 * first calls create only one.
	 */
	public static synchronized NewPlayerQualityReport getInstance() {
		if (sInstance == null) {
			sInstance = new NewPlayerQualityReport(TencentVideo.getApplicationContext());
		}
		return sInstance;
	}
	
	/**
	 * Returns the same singleton as getInstance; the context is only used when the instance does
	 * not exist yet, and a null context falls back to getInstance.
	 */
	public static synchronized NewPlayerQualityReport getInsgtance(Context context) {
		if (sInstance == null) {
			if (null == context){
				return getInstance();
			}
			sInstance = new NewPlayerQualityReport(context);
		}
		return sInstance;
	}
	
	/**
	 * Sends one step report. It returns early when new reporting is off in config, when a video
	 * info is set with a play type other than 2 or 3, or when canReport rejects the step.
	 * Otherwise it refreshes time, network, signal strength and component version, then adds every
	 * field, so whatever val, val1, val2 and bi hold now goes out.
	 */
	public void vodPlayerProcessReport(int step) {
		long startTime = System.currentTimeMillis();
		if(!MediaPlayerConfig.PlayerConfig.is_allow_new_report)
			return;
		
		if(mVideoInfo != null){
			if((2 != mVideoInfo.getPlayType() && 3 != mVideoInfo.getPlayType()))
				return;
		}
		
		if(!canReport(step)){
			LogUtil.printTag(FILE_NAME,0,40, TAG,"[vodPlayerProcessReport] canReport return");
			return;
		}
		InitMutableSystemParmas();
		
		ReportProperties emptyProp = CommonReport.getRequiredReportValue();
		// Built afresh for each report from the required common values, then the fixed keys are
		// added.
		ReportProperties prop = new ReportProperties(emptyProp.getProperties());
		prop.put("BossId", BOSS_ID_PLAYER_QUALITY);
		prop.put("CheckSum", REPORT_CHECKSUM);
		prop.put("uin", getUin());
		prop.put("autoformat", getAutoformat());
		prop.put("bi", getBi());
		prop.put("bt", getBt());
		prop.put("clspeed", getClspeed());
		prop.put("ctime", getCtime());
		prop.put("defn", getDefn());
		prop.put("dltype", getDltype());
		prop.put("emsg", getEmsg());
		prop.put("vformat", getFormat());
		prop.put("guid", getGuid());
		prop.put("idx", getIdx());
		prop.put("level", getLevel());
		prop.put("longitude", getLongitude());
		prop.put("latitude", getLatitude());
		prop.put("mcc", getMcc());
		prop.put("mdversion", getMdversion());
		prop.put("mnc", getMnc());
		prop.put("network", getNetwork());
		prop.put("pfversion", getPfversion());
		prop.put("pid", getPid());
		prop.put("platform", getPlatform());
		prop.put("predefn", getPredefn());
		prop.put("preformat", getPreformat());
		prop.put("ptag", getPtag());
		prop.put("ptime", getPtime());
		prop.put("pversion", getPversion());
		prop.put("rid", getRid());
		prop.put("rnum", getRnum());
		prop.put("sstrength", getSstrenth());
		prop.put("step", step);
		prop.put("tpay", getTpay());
		prop.put("type", getType());
		prop.put("val", getVal());
		prop.put("val1", getVal1());
		prop.put("val2", getVal2());
		prop.put("version", getVersion());
		prop.put("vid", getVid());
		prop.put("vt", getVt());
		prop.put("vurl", getVurl());
		prop.put("openid", mWxOpenId);
		// retry_type and app-supplied report entries are added after the fixed keys.
		addCommonReportInfo(prop);
		LogUtil.printTag(FILE_NAME,0,30, TAG,"播放流水上报: step = " + step +  "; vodPlayerProcessReport parmas: " + prop);
		StatFacade.trackEvent(TencentVideo.getApplicationContext(), CMD_VOD_PLAYER_PROCESS, prop.getProperties(),  MtaOptions.getMtaSpecifInfo());
		LogUtil.printTag(FILE_NAME,0,30, TAG,"report cost = " + (System.currentTimeMillis() - startTime));
	}

	public void setUin(String uin) {
		mUin = uin;
	}

	public String getUin() {
		return mUin;
	}

	public void setVid(String vid) {
		mVid = vid;
	}

	public String getVid() {
		return mVid;
	}

	public void setAutoformat(int autoformat) {
		mAutoformat = autoformat;
	}

	public int getAutoformat() {
		return mAutoformat;
	}

	public void setBi(int bi) {
		mBi = bi;
	}

	public int getBi() {
		return mBi;
	}

	public void setBt(int bt) {
		mBt = bt;
	}

	public int getBt() {
		return mBt;
	}

	public void setClspeed(int clspeed) {
		mClspeed = clspeed;
	}

	public int getClspeed() {
		return mClspeed;
	}
	
	/**
	 * Keeps the largest speed seen; smaller values are ignored. reset does not touch it, so it
	 * carries across sessions of this singleton.
	 */
	public void setMaxSpeed(int speed){
		if(speed > mMaxSpeed){
			mMaxSpeed = speed;
		}
	}
	
	public int getMaxSpeed(){
		return mMaxSpeed;
	}
	
	public void setCtime(String ctime) {
		mCtime = ctime;
	}

	public String getCtime() {
		return mCtime;
	}

	public void setDefn(int defn) {
		mDefn = defn;
	}

	public int getDefn() {
		return mDefn;
	}

	public void setDltype(int dltype) {
		mDltype = dltype;
	}

	public int getDltype() {
		return mDltype;
	}

	public void setEmsg(String emsg) {
		mEmsg = emsg;
	}

	public String getEmsg() {
		return mEmsg;
	}

	public void setFormat(int format) {
		mFormat = format;
	}

	public int getFormat() {
		return mFormat;
	}

	public void setGuid(String guid) {
		mGuid = guid;
	}

	/**
	 * Refreshed from TencentVideo.getStaGuid on each call, so the reported guid always comes from
	 * there.
	 */
	public String getGuid() {
		mGuid = TencentVideo.getStaGuid();
		return mGuid;
	}

	public void setIdx(int idx) {
		mIdx = idx;
	}

	public int getIdx() {
		return mIdx;
	}

	public void setLevel(int level) {
		mLevel = level;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLongitude(String longitude) {
		mLongitude = longitude;
	}

	public String getLongitude() {
		return mLongitude;
	}
	
	public void setLatitude(String latitude){
		mLatitude = latitude;
	}
	
	public String getLatitude(){
		return mLatitude;
	}

	public void setMcc(int mcc) {
		mMcc = mcc;
	}

	public int getMcc() {
		return mMcc;
	}

	public void setMdversion(String mdversion) {
		mMdversion = mdversion;
	}

	public String getMdversion() {
		return mMdversion;
	}

	public void setMnc(int mnc) {
		mMnc = mnc;
	}

	public int getMnc() {
		return mMnc;
	}

	public void setNetwork(int network) {
		mNetwork = network;
	}

	public int getNetwork() {
		return mNetwork;
	}

	public void setPfversion(String pfversion) {
		mPfversion = pfversion;
	}

	public String getPfversion() {
		return mPfversion;
	}

	public void setPid(String pid) {
		mPid = pid;
	}

	public String getPid() {
		return mPid;
	}

	public void setPlatform(String platform) {
		mPlatform = platform;
	}

	public String getPlatform() {
		return mPlatform;
	}

	public void setPredefn(int predefn) {
		mPredefn = predefn;
	}

	public int getPredefn() {
		return mPredefn;
	}

	public void setPreformat(int preformat) {
		mPreformat = preformat;
	}

	public int getPreformat() {
		return mPreformat;
	}

	public void setPtag(String ptag) {
		mPtag = ptag;
	}

	public String getPtag() {
		return mPtag;
	}

	public void setPtime(int ptime) {
		mPtime = ptime;
	}

	public int getPtime() {
		return mPtime;
	}

	public void setPversion(String pversion) {
		mPversion = pversion;
	}

	public String getPversion() {
		return mPversion;
	}

	public void setRid(String rid) {
		mRid = rid;
	}

	public String getRid() {
		return mRid;
	}

	public void setRnum(int rnum) {
		mRnum = rnum;
	}

	public int getRnum() {
		return mRnum;
	}

	public void setSstrenth(int sstrenth) {
		mSstrength = sstrenth;
	}

	public int getSstrenth() {
		return mSstrength;
	}

	public void setTpay(int tpay) {
		mTpay = tpay;
	}

	public int getTpay() {
		return mTpay;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	public void setVal(int val) {
		mVal = val;
	}

	public int getVal() {
		return mVal;
	}

	public void setVal1(int val1) {
		mVal1 = val1;
	}

	public int getVal1() {
		return mVal1;
	}

	public void setVal2(int val2) {
		mVal2 = val2;
	}

	public int getVal2() {
		return mVal2;
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	/**
	 * Refreshed from PlayerStrategy.getPlayerVersion on each call, replacing any value given to
	 * setVersion.
	 */
	public String getVersion() {
		mVersion = PlayerStrategy.getPlayerVersion();
		return mVersion;
	}

	public void setVt(int vt) {
		mVt = vt;
	}

	public int getVt() {
		return mVt;
	}

	public void setVurl(String vurl) {
		mVurl = vurl;
	}
	/**
	 * Prefers the current play URL from FacadeFactory when it is non-empty and stores it;
	 * otherwise returns the last stored value.
	 */
	public String getVurl() {
		String currentURL = FacadeFactory.getCurrentPlayURL();
		if (null != currentURL && !TextUtils.isEmpty(currentURL)){
			mVurl = currentURL;
		}
		return mVurl;
	}
	
	public void setLiveUrl(String livePlayUrl) {
		mLiveUrl = livePlayUrl;
	}
	public String getLiveUrl() {
		return mLiveUrl;
	}
	
	private static final String TAG = "NewPlayerQualityReport";
	//播放流水上报
	private static final String CMD_VOD_PLAYER_PROCESS="boss_cmd_player_process";
	//实时带宽上报
	private static final String CMD_LIVE_PLAYER_PROCESS="boss_cmd_player_hit_tap_process";
	
	/**
	 * Sent as retry_type in every step and live report through addCommonReportInfo.
	 */
	public void setRetryType(int mRetryType) {
		this.mRetryType = mRetryType;
	}

	public int getRetryType() {
		return mRetryType;
	}
	
	public int getDownloadType() {
		return mDownloadType;
	}

	public void setDownloadType(int mDownloadType) {
		this.mDownloadType = mDownloadType;
	}


	/**
	 * Clears per-session values before a new session. Some fields are left as they are, among them
	 * mPid, mGuid, mMaxSpeed, the device fields set by the constructor, mIsSwitchDef and the ad
	 * timestamps. Both maps are nulled here; canReport and the clip callbacks recreate them when
	 * needed.
	 */
	public void reset() {
		mUin = "";
		mVid = "";
		mVt = 0;
		mType = 0;
		mVal = 0;
		mBi = 0;
		mBt = 0;
		mVurl = "";
		mRid = "";
		mVersion = "";
		mClspeed = 0;
		mFormat = 0;
		mIdx = 0;
		mAutoformat = 0;
		mCtime = "";
		mDefn = 0;
		mDltype = 0;
		mEmsg = "";
		mLevel = 0;
		mLongitude = "";
		mLatitude = "";
		mNetwork = 0;
		mPredefn = 0;
		mPreformat = 0;
		mPtag = "";
		mPtime = 0;
		mPversion = "";
		mRnum = 0;
		mSstrength = 0;
		mTpay = 0;
		mVal1 = 0;
		mVal2 = 0;
		
		mLiveProgInfo = null;
		mLiveDsip = "";
		
		mStartTime = 0;
		mStopTime = 0;	
		mTatolPauseTime=0;
		mPauseStartTime=0;
		isPauseStatus =false;
		mSeekClipBufferTimes = 0;
		mSeekClipNum = 0;
		mLRid = 0;
		mRid = "";
		mIsFirstClip = false;
		mWxOpenId = "";
		if(mClipBufferTimesMap != null){
			mClipBufferTimesMap.clear();
			mClipBufferTimesMap = null;
		}
		if(limitStepReportNumMap != null){
			limitStepReportNumMap.clear();
			limitStepReportNumMap = null;
		}
		mPreLoadCost = 0l;
		mPreADToStartCost = 0l;
		mPreAdDownLoadBeforeOnPrepared = false;
		mAdPlayFinishTime = 0;
		mIsPrepareLoad = false;
		mPreADTotalPlayTime = 0;
		mFirstLoadingDuration=0;
		mCurrentPlayState = STATE_IDLE;
		mPlayTargetState = STATE_IDLE;
		mMediaPlayerMgr = null;
		mConnectTime = 0;
		mLastDownLoadClipNo = -1;
		mLastDownLoadClipVelocity = -1;
		mCurrentPlayClip = -1;
		mLastLiveUrlIndex = -1;
		mLastErrCode = 0;
		
		mAllowLiveProcessReport = LIVE_REPORT_NO_INIT;
		mIsCnnTimeSet = false;
		mRetryType = 0;
		mDownloadType = DOWNLOAD_TYPE_NO_USE_P2P;
	}
	
	public void setVodFormat(int format){
		mMediaFormat = format;
	}
	
	public int getVodFormat() {
		return mMediaFormat;
	}
	
	/**
	 * Whole seconds between start and stop, 0 when start never ran; e.g. start at 1000 ms and stop
	 * at 61000 ms gives 60.
	 */
	public int getTotalPlayTime(){
		return mStartTime <= 0? 0 : (int)(mStopTime - mStartTime) / 1000;
	}
	
	/**
	 * Total play seconds minus paused seconds; e.g. 60 s total with 15000 ms paused gives 45.
	 */
	public int getRealPlayTime(){
		return getTotalPlayTime() <= 0? 0 : (int)(getTotalPlayTime() - mTatolPauseTime / 1000);
	}
	
	public int getFistLoadingCost(){
		return (int)mFirstLoadingDuration;
	}
	
	
	private int mDuration;
	
	public void setDuration(int duration){
		mDuration = duration;
	}
	
	public int getDuration(){
		return mDuration;
	}
	
	
	public int getPreADToStartCost(){
		return (int)mPreADToStartCost;
	}
	
	public int getPreLoadCost(){
		return (int)mPreLoadCost;
	}

	/**
	 * Mapped request type produced by setRequestVodType, sent as val2.
	 */
	public int getReportRequestVodType(){	
		return mReportRequestVodType;
	}

	public void setNetVInfo(TVK_NetVideoInfo netVInfo){
		mNetVideoInfo = netVInfo;
	}
	
	/**
	 * Resets the live URL index to -1 even when the argument is null, so the next retryConnect
	 * treats its index as a change unless it is also negative.
	 */
	public void setLiveProgInfo(LiveProgInfo liveProgInfo){
		mLastLiveUrlIndex = -1;
		if(null == liveProgInfo)
			return;
		
		mLiveProgInfo = liveProgInfo;
		mLivePlayUrl = mLiveProgInfo.getOriginalPlayUrl();
		// The HttpUtils calls and the vid parsing run on the thread pool, so mLiveDsip, mCdn and
		// the vid are filled in some time after this returns.
		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			
			@Override
			public void run() {
				try{
					if(TextUtils.isEmpty(mLivePlayUrl)){
						return;
					}

					mLiveDsip = HttpUtils.changeDomainToIp(mLivePlayUrl);
					mCdn = HttpUtils.getHttpRequestParamValue(mLivePlayUrl, "cdn");
					
					// Takes the digits before an m3u8 query as the vid; e.g. a URL ending in
					// 12345.m3u8?cdn=x gives 12345.
					Pattern p = Pattern.compile("([0-9]+).m3u8\\?");
					Matcher m = p.matcher(mLivePlayUrl);
					if (m.find()){
						setVid(m.group(1));
					}
				}catch (Exception e) {
					LogUtil.printTag("",0,20,"NewPlayerQualityReport","setLiveProgInfo" + e.toString());
				}
			}
		});
	}

	/**
	 * Stores user and video info for the session; step 3 with val 0 is sent only for a non-null
	 * video info that is not a definition switch, and the live clock restarts at that point.
	 */
	public void enterPlayer(TVK_UserInfo userInfo, TVK_PlayerVideoInfo vodInfo, String defn, long ptime, long startTime, boolean isSwitchDef){
		mIsSwitchDef = isSwitchDef;
		setReportUserAndVideoInfo(userInfo, vodInfo, defn, ptime, startTime);
		if(null != vodInfo && !mIsSwitchDef){
			setVal(0);
			vodPlayerProcessReport(STEP_ENTER_PLAYER_BEFORE_AD);
			mLiveClock.reStart();
		}
	}

	public void setIsPlayAd(boolean ad){
		LogUtil.printTag(FILE_NAME,0,40, TAG, "isPlayAd");
		mIsPlayAd = ad;
	}
	
	public boolean isPlayAd(){
		return mIsPlayAd;
	}
	
	/**
	 * Records the ad finish time only when the ad was not a prepare ad; the flag also lets clip
	 * callbacks report while an ad is playing.
	 */
	public void onAdFinish(boolean isPrepareAd){
		mIsPrepareLoad = isPrepareAd;
		if(!isPrepareAd)
			mAdPlayFinishTime = System.currentTimeMillis();
	}
	
	/**
	 * Maps the raw request type: 6 gives RANGE (2), 5 gives HLS (3), 7 or 8 give REQUEST_TYPE_P2P
	 * (4); any other value leaves the previous mapping in place.
	 */
	public void setRequestVodType(int vodType){
		mRequestVodType = vodType;
		if(6 == mRequestVodType){
			mReportRequestVodType = REQUEST_TYPE_RANGE;
		}else if(5 == mRequestVodType){
			mReportRequestVodType = REQUEST_TYPE_HLS;
		}else if(7 == mRequestVodType || 8 == mRequestVodType){
			mReportRequestVodType = REQUEST_TYPE_P2P;
		}
	}
	
	/**
	 * Skipped without video info or during a definition switch, so the vinfo start time is only
	 * taken for a fresh play.
	 */
	public void startGetVinfo(){
		if(null==mVideoInfo || mIsSwitchDef)
			return;
	
		mStartGetVinfoTime = System.currentTimeMillis();
	}
	
	/**
	 * Sends step 4. val1 is 0 on an error code, 2 on a null result and 1 on success, when vt also
	 * takes the CDN id (default 0). val is 3 for play types 3 or 4, else 1. bi is 2 when ads are
	 * enabled, not switching and not a screenshot page, else 1.
	 */
	public void finishGetVInfo(int errcode,IGetvinfoResult vinfo){
		if(null != mVideoInfo && mIsSwitchDef)
			return;
		mFinishGetVInfoTime = System.currentTimeMillis();
		if (errcode != 0) {
			//拉取失败
			setVal1(0);
		}else if (null == vinfo) {
			//拉取获取vinfo为空
			setVal1(2);
		}else{
			//拉取成功
			setVal1(1);
			setVt(Utils.optInt(vinfo.getCDNID(), 0));
		}
		
		if(null != mVideoInfo && (3 == mVideoInfo.getPlayType() || 4 == mVideoInfo.getPlayType())){
			setVal(3);
		}else{
			setVal(1);
		}
		setVal2(1);
		if(PlayerStrategy.IS_USE_AD && !mIsSwitchDef && null != mVideoInfo && !mVideoInfo.isScreenShotPage())
			setBi(2);
		else
			setBi(1);
		vodPlayerProcessReport(STEP_AFTER_GET_URL);
	}
	
	/**
	 * Starts first loading: the state pair PREPARING/PREPARED is what onPrepared and
	 * onPreparedIgnoreSwitchDefinition check before measuring from this timestamp.
	 */
	public void playWithGetVinfoRet(){
		mAfterFetchPlayUrlTime = System.currentTimeMillis();
		LogUtil.printTag("",0,40,"NewPlayerQualityReport","[playWithGetVinfoRet]");
		mCurrentPlayState = STATE_PREPARING;
		mPlayTargetState = STATE_PREPARED;
	}
	
	/**
	 * Measures prepare time even during a definition switch, for the live report's loadingtime; it
	 * does not touch the state pair.
	 */
	public void onPreparedIgnoreSwitchDefinition(){
		long prepareTime = System.currentTimeMillis();
		if(STATE_PREPARING == mCurrentPlayState && STATE_PREPARED == mPlayTargetState){
			mFirstLoadingIgnoreSwitch = prepareTime - mAfterFetchPlayUrlTime;
		}
	}
	
	/**
	 * Runs its reporting only while mFirstLoadingDuration is 0. On a normal prepare it sends steps
	 * 6, 30 and 36 and moves the state pair to PREPARED/PLAYING. When callOnError has set the
	 * target to STATE_ERROR it sends steps 30 and 34 instead. The rid is renewed either way.
	 */
	public void onPrepared(int model, int what, int dwParam1, int dwParam2,String val){
		LogUtil.printTag("",0,40,"NewPlayerQualityReport","[onPrepared] mCurrentPlayState = " + mCurrentPlayState);
		// 首次缓冲时长只统计一次
		if (0 == mFirstLoadingDuration){
			reNewRid();
			long prepareTime = System.currentTimeMillis();
			if(STATE_PREPARING == mCurrentPlayState && STATE_PREPARED == mPlayTargetState){
				
				mFirstLoadingDuration = prepareTime - mAfterFetchPlayUrlTime;
				LogUtil.printTag("",0,30,"NewPlayerQualityReport","首次缓冲时长" + "mFirstLoadingDuration=" + mFirstLoadingDuration);
				// Milliseconds between ad download done and ad finish, sent as bi in step 6.
				mPreAdDownloadDoneTimeToAdPlayFinish = (int) (mPreAdfinishTime - getAdDownloadDoneTime());
				setVal((int)mFirstLoadingDuration);
				// Step 6 is only for play types other than 3 and 4; val1 gives the ad situation: 1
				// no ad, 2 ad playing at prepare time, 3 ad loaded but not playing.
				if(null != mVideoInfo && 3 != mVideoInfo.getPlayType() && 4 != mVideoInfo.getPlayType()){
					setVal1(0);
					if(isPlayAd()){			
						if(null == mMediaPlayerMgr || !mMediaPlayerMgr.isPlayingAD()){
							// 加载广告成功，开启第一次Loading时未播放广告
							setVal1(3);
						}else{
							// 加载广告成功，开启第一次Loading时正在播放广告
							setVal1(2);
							mPreAdDownLoadBeforeOnPrepared = true;
						}
					}else{
						// 无广告
						setVal1(1);
					}
					
					setBi(getAdDownloadDoneToAdPlayFinish());
					vodPlayerProcessReport(STEP_AFTER_FIRST_LOADING_1);
				}
				
				// val1 flags loading over 30 s in step 30; e.g. 31000 ms gives 1 and 29000 ms
				// gives 0.
				if(mFirstLoadingDuration > TIME_30S){
					setVal1(1);
				}else{
					setVal1(0);
				}
				setVal2(getReportRequestVodType());
				vodPlayerProcessReport(STEP_AFTER_FIRST_BUFFER);
				// Connect-to-prepare time for step 36; over 30 s, or a current state of -1, marks
				// the connection as not OK, which getCurrentPlayClipConnectOk reports as 1.
				long conTime = prepareTime - mConnectTime;
				setVal((int)conTime);
				if(conTime > TIME_30S || -1 == mCurrentPlayState){
					setCurrentPlayClipConnectOk(false);
				}
				
				setVal1(getCurrentPlayClipConnectOk());
				vodPlayerProcessReport(STEP_AFTER_FIRST_BUFFER_2);
				// This state pair is then replaced by start, which sets both to PLAYING.
				mCurrentPlayState = STATE_PREPARED;
				mPlayTargetState = STATE_PLAYING;
				
			}else if(STATE_PREPARING == mCurrentPlayState && STATE_ERROR == mPlayTargetState){
				setVal((int)mFirstLoadingDuration);
				setVal1(1);
				vodPlayerProcessReport(STEP_AFTER_FIRST_BUFFER);
				setVal(what);
				vodPlayerProcessReport(STEP_AFTER_PREPARED_ERROR);
			}
		}
	}
	
	/**
	 * Marks play start and sends steps 35 and 70, then starts live reporting for play type 1. With
	 * an ad, the two costs depend on whether the ad finished downloading before prepare; e.g.
	 * vinfo start 1000, ad finish 6000, start 6500 gives mPreADToStartCost 500 and mPreLoadCost
	 * 5000.
	 */
	public void start(){
		mStartTime = System.currentTimeMillis();
		mCurrentPlayState = STATE_PLAYING;
		mPlayTargetState = STATE_PLAYING;
		mIsPrepareLoad = false;
		
		LogUtil.printTag(FILE_NAME,0,40, TAG, "start");
		if(isPlayAd()){
			if(mPreAdDownLoadBeforeOnPrepared){
				// The ad was already downloaded while playing at prepare time, so there is no wait
				// from ad end to start and the load cost runs to the download-done time.
				mPreADToStartCost = 0;
				mPreLoadCost = getAdDownloadDoneTime() - mStartGetVinfoTime;
			}else{
				mPreADToStartCost = mStartTime - mPreAdfinishTime;
				mPreLoadCost = mPreAdfinishTime - mStartGetVinfoTime;
			}
			
		}else{
			mPreLoadCost = 0;
			mPreADToStartCost = 0;
		}
		
		setVal(getPreADToStartCost());
		setVal1(getPreLoadCost());
		// Ad play time is stored in milliseconds and sent here in seconds.
		setVal2(getADPlayTime() / 1000);
		// 播放请求流程完整时间
		vodPlayerProcessReport(STEP_START_FIRST_CLIP);
		setVal(getClspeed());
		vodPlayerProcessReport(STEP_AFTER_FIRST_LOADING_2);
		// val2 keeps the request type after these steps, so later reports carry it until a step
		// overwrites it.
		setVal2(getReportRequestVodType());
		startLiveProcessReport();
	}
	
	/**
	 * Only a pause while PLAYING opens a pause period; a second pause before resume keeps the
	 * first start time.
	 */
	public void pause(){
		LogUtil.printTag(FILE_NAME,0,40, TAG, "pause");
		if(STATE_PLAYING == getPlayState() && !isPauseStatus){
			isPauseStatus=true;
			mPauseStartTime=System.currentTimeMillis();
		}
	}

	 /**
	  * Marks a seek in progress; buffering callbacks skip their timing while it is set.
	  */
	 public void seek(){
		 mIsSeeking = true;
		 mSeekBeginTime = System.currentTimeMillis();
	 }
	 
	 /**
	  * Closes an open seek and sends steps 66 and 60; a call with no open seek does nothing, so
	  * stop and callOnError can call it unconditionally.
	  */
	 public void onSeekCompleted(){
		 if(mIsSeeking){
			 reNewRid();
			 mIsSeeking = false;
			 // The clip playing now becomes the seek clip for the buffering and download steps
			 // that follow.
			 mSeekClipNum = mCurrentPlayClip;
			 long seekCost = System.currentTimeMillis() - mSeekBeginTime;
			 long seekCostTime = System.currentTimeMillis() - mConnectTime;
			 setVal((int) seekCostTime);
			// A failed connect, a connect-to-now time over 30 s or an error target sends val1 1
			// with the seek cost as val; otherwise val1 0 with the connect-to-now time.
			if(1 == getCurrentPlayClipConnectOk() || seekCostTime > TIME_30S || -1 == mPlayTargetState){
				setVal1(1);
				setVal((int) seekCost);
			}else{
				setVal1(0);
			}
			vodPlayerProcessReport(STEP_AFTER_SEEK_FIRST_BUFFER_66);
			setVal((int) seekCost);
			vodPlayerProcessReport(STEP_AFTER_SEEK_FIRST_BUFFER);
		 }
	 }
	 
	 /**
	  * Adds the open pause length to the total; e.g. pause at 5000 ms and resume at 8000 ms adds
	  * 3000.
	  */
	 public void resume(){
		if(isPauseStatus){
			long resumeTime=System.currentTimeMillis();
			mTatolPauseTime+=(resumeTime-mPauseStartTime);
			isPauseStatus=false;
		}
	}
	
	/**
	 * A definition switch only resets the state fields; otherwise it closes any open pause and
	 * seek and sends step 5 with val1 2, then the final live report.
	 */
	public void stop(boolean isSwitchDefenition){
		mPlayTargetState = STATE_IDLE;
		if(!isSwitchDefenition){
			mStopTime=System.currentTimeMillis();
			if(isPauseStatus){
				long resumeTime=System.currentTimeMillis();
				mTatolPauseTime+=(resumeTime-mPauseStartTime);
				isPauseStatus=false;
			}
			// Any open seek is closed first so its steps go out before the finish report.
			onSeekCompleted();
			setVal(getTotalPlayTime());
			setBi(getRealPlayTime());
			setVal1(2);
			vodPlayerProcessReport(STEP_AFTER_FINISH_PLAY);
			LastLiveProcessReport();
		}
		mCurrentPlayState = STATE_IDLE;
	}
	
	/**
	 * Ends a natural playback: step 5 with val1 1, as against 2 from stop and 3 from callOnError.
	 */
	public void onPlayCompletion(){
		mCurrentPlayState = STATE_IDLE;
		mCurrentPlayState = STATE_IDLE;
		mStopTime=System.currentTimeMillis();
		setVal(getTotalPlayTime());
		setBi(getRealPlayTime());
		setVal1(1);
		vodPlayerProcessReport(STEP_AFTER_FINISH_PLAY);
		LastLiveProcessReport();
	}
	/**
	 * The target is set to STATE_ERROR first so onPrepared takes its error branch and
	 * onPlayEndOfBuffering leaves the state at BUFFERING. It then sends step 1008 with the raw
	 * error values and step 5 with val1 3, and ends with the final live report.
	 */
	public void callOnError(int what,int dwParam1, int dwParam2,int dwParam3,String val){
		mPlayTargetState = STATE_ERROR;
		setEmsg("model = "+ what + ";what = " + dwParam1 + ";dwErrorCode = " + dwParam2 + "; extra = "  + dwParam3 + "; detailInfo = " + (val==null?"null" : val));
		onSeekCompleted();
		onPlayEndOfBuffering();
		onPrepared(what,dwParam1,dwParam2,dwParam3,val);
		setVal(what);
		setVal1(dwParam1);
		setVal2(dwParam2);
		vodPlayerProcessReport(STEP_CALL_ON_ERROR);
		mStopTime=System.currentTimeMillis();
		setVal(getTotalPlayTime());
		setBi(getRealPlayTime());
		setVal1(3);
		vodPlayerProcessReport(STEP_AFTER_FINISH_PLAY);
		// Keeps the first error code since the last live report; that report sends it and zeroes
		// it.
		if(mLastErrCode==0)
			mLastErrCode=dwParam1;
		LastLiveProcessReport();
		mCurrentPlayState = STATE_ERROR;
	}
	
	public int getPlayState() {
		return mCurrentPlayState;
    }
	
	public void setNeedPlayAd(boolean isPlayAd){
		mIsNeedPlayAd = isPlayAd;
	}
	
	public boolean isNeedPlayAD(){
		return mIsNeedPlayAd;
	}
	
	public void loadAD(){
		mPreADLoadStartTime = System.currentTimeMillis();
	}
	
	public void preADAfterFetchPlayUrl(){
		mPreADAfterFetchPlayUrlTime = System.currentTimeMillis();
		LogUtil.printTag("",0,40, TAG, "loadingUrlStartTime:" + mPreADAfterFetchPlayUrlTime);
	}
	
	public void setADPlayTime(int playTime){
		preAdPlayTime = playTime;
	}
	
	public int getADPlayTime(){
		return preAdPlayTime;
	}
	
	/**
	 * Only the first prepared time is kept; reset does not clear it.
	 */
	public void preADOnprepared(){
		if(0 == mPreADOnPreparedTime)
			mPreADOnPreparedTime = System.currentTimeMillis();
	}
	
	public void preADStart(){
		vodPlayerProcessReport(STEP_AFTER_FIRST_LOADING_AD);
	}
		
	/**
	 * A non-zero duration is taken as the ad play time; with 0 the time since
	 * preADAfterFetchPlayUrl is used once per session. The finish time is stamped in both cases.
	 */
	public void preADfinishPlay(int duration){
		if(0 != duration){
			setADPlayTime(duration);
		}else{
			if(0 == mPreADTotalPlayTime){
				mPreADTotalPlayTime = System.currentTimeMillis() - mPreADAfterFetchPlayUrlTime;
				LogUtil.printTag("",0,30,"NewPlayerQualityReport","广告播放时长mPreADTotalPlayTime =" + mPreADTotalPlayTime);
				//对广告播放时长过大异常值进行容错处理
				if(mPreADTotalPlayTime > 100000000 || mPreADTotalPlayTime<0){
					// Negative or oversized values are replaced by 100000000 ms.
					mPreADTotalPlayTime=100000000;
				}
				setADPlayTime((int)mPreADTotalPlayTime);
			}
		}
		mPreAdfinishTime = System.currentTimeMillis();
	}
	
	public void onAdDownloadDone(){
		mPreAdDownloadDoneTime = System.currentTimeMillis();
	}
	
	public long getAdDownloadDoneTime(){
		return mPreAdDownloadDoneTime;
	}
	
	public int getAdDownloadDoneToAdPlayFinish(){
		return mPreAdDownloadDoneTimeToAdPlayFinish;
	}
	
	public int getPreADTotalPlayTime(){
		return (int) mPreADTotalPlayTime;
	}
	
	/**
	 * Picks the uin from the login cookie key uin, then luin, then TVK_UserInfo.getUin, and copies
	 * vid, source type, definition and ptime into the report fields.
	 */
	private void setReportUserAndVideoInfo(TVK_UserInfo userInfo, TVK_PlayerVideoInfo vodInfo, String defn,long ptime, long startTime){
		mUserInfo = userInfo;
		mVideoInfo = vodInfo;
		
		if(null != mUserInfo){
			
			LogUtil.printTag(FILE_NAME,0,40, TAG,"userInfo.getLoginCookie isEmpty:"+TextUtils.isEmpty(userInfo.getLoginCookie()));
			LogUtil.printTag(FILE_NAME,0,40, TAG,"userInfo.getUin:"+mUserInfo.getUin());
			String uin = Utils.getValFromCookie(mUserInfo.getLoginCookie(), "uin");
			LogUtil.printTag(FILE_NAME,0,40, TAG,"Utils.getValFromCookie"+uin);
			if(TextUtils.isEmpty(uin)){
				uin = Utils.getValFromCookie(userInfo.getLoginCookie(), "luin");
				if(TextUtils.isEmpty(uin))
					uin = mUserInfo.getUin();
			}
			
			if (!TextUtils.isEmpty(uin)){
				try {
					// Strips a leading o and the zeros after it; e.g. o0012345 becomes 12345.
					uin = uin.replaceFirst("^o0*", "");
				} catch (Exception e) {
					LogUtil.printTag(FILE_NAME, 0, 20, TAG, e.toString());
				}
			}
			setUin(uin);
			// 获取微信连播号
			mWxOpenId = mUserInfo.getWx_openID();
			
		}
		
		if(null != mVideoInfo){
			setVid(mVideoInfo.getVid());
			// During a definition switch the old defn becomes predefn; this must stay ahead of
			// setDefn below or predefn would get the new value.
			if (mIsSwitchDef){
				setPredefn(getDefn());
			}
			setPtag(String.valueOf(mVideoInfo.getSourceType()));
		}

		// An empty definition means auto selection, and defn keeps its previous value.
		if (!TextUtils.isEmpty(defn)){
			setDefn(defTransformation(defn));
			setAutoformat(FORMAT_SELECTION_MANUAL);
		}else{
			setAutoformat(FORMAT_SELECTION_AUTO);
		}

		setPtime((int) ptime);
	}
	
	/**
	 * Only acts while PLAYING, so buffering before start or during an ad state is not counted.
	 */
	public void onPlayStartBuffering()
	{
		if(STATE_PLAYING == mCurrentPlayState){
			if(mIsFirstStartBuffering){
				mIsFirstStartBuffering = false;
				mStartBufferingTime = System.currentTimeMillis();
				// Counts buffering starts in the seek clip that are not part of a seek, sent later
				// as val in step 62.
				if(!mIsSeeking && mCurrentPlayClip == mSeekClipNum && mCurrentPlayClip >=0)
					mSeekClipBufferTimes ++;
			}
			mCurrentPlayState = STATE_BUFFERING;
		}
	}
	
	/**
	 * Only acts while BUFFERING; a buffer that ends during a seek is not timed or reported but
	 * still returns the state to PLAYING.
	 */
	public void onPlayEndOfBuffering(){
		if(STATE_BUFFERING == mCurrentPlayState){
			long bufferEndTime = 0;
			long bufferDuration = 0;
			if(!mIsFirstStartBuffering && !mIsSeeking){
				bufferEndTime = System.currentTimeMillis();
				mIsFirstStartBuffering = true;
				bufferDuration = bufferEndTime - mStartBufferingTime;
				// The live timer thread reads and zeroes these two counters, hence the lock.
				synchronized (this) {
					mPeriodBufferTimesForLive ++;
					mPeriodBufferDurationForLive += bufferDuration;
				}
				// The live total above uses the real duration, while the step reports cap it; e.g.
				// 45000 ms adds 45000 to blocktime but reports val1 1 and 30000.
				if(bufferDuration > TIME_30S){
					setVal1(1);
					bufferDuration = TIME_30S;
				}else{
					setVal1(0);
				}
				
				if(null == mClipBufferTimesMap)
					mClipBufferTimesMap = new HashMap<Integer, Integer>();
				
				// A negative clip number means no clip connect event has been seen yet, so there
				// is no clip to count against.
				if(mCurrentPlayClip < 0){
					return;
				}
				Integer bufferTimes =  mClipBufferTimesMap.get(mCurrentPlayClip);
				if(null == bufferTimes){
					bufferTimes = 0;
				}
				mClipBufferTimesMap.put(mCurrentPlayClip, bufferTimes + 1);
				// Buffers in the first clip go to step 31 unless the target is STATE_ERROR.
				if(mCurrentPlayClip == mFirstClipNo && -1 != mPlayTargetState){
					setVal((int)bufferDuration);
					vodPlayerProcessReport(STEP_AFTER_FIRST_CLIP_END_BUFFER);
				}else{
					// The first buffer in any other clip reports the connect-to-end time as step
					// 56; later buffers in that clip report the buffer duration as step 51.
					if(1 == mClipBufferTimesMap.get(mCurrentPlayClip)){
						long conTime = bufferEndTime - mConnectTime;
						// 第一次下载
						if(conTime > TIME_30S || -1 == mPlayTargetState){
							setVal1(1);
							setVal((int)conTime);
						}else{
							setVal(0);
						}
						setVal((int)conTime);
						vodPlayerProcessReport(STEP_NOT_FIRST_CLIP_FIRST_BUFFER_56);
					}else{
						setVal((int)bufferDuration);
						vodPlayerProcessReport(STEP_AFTER_NOT_FIRST_CLIP_END_BUFFER_51);
					}
				}
				
				// The seek clip also gets step 61, in addition to the first-clip or other-clip
				// step above.
				if(mCurrentPlayClip == mSeekClipNum && -1 != mPlayTargetState){
					setVal((int)bufferDuration);
					vodPlayerProcessReport(STEP_AFTER_SEEK_CLIP_END_BUFFER);
				}
			}
			// With a STATE_ERROR target the state stays at BUFFERING.
			if(-1 != mPlayTargetState)
				mCurrentPlayState = STATE_PLAYING;
		}
	}
	
	/**
	 * Sends step 32 for the first clip or 52 for others, with val as that clip's ended buffer
	 * count and val1 as the velocity, plus step 62 for the seek clip. It ignores events with no
	 * manager, during an ad unless it is a prepare ad, for clip numbers 0 or below, or repeating
	 * the last clip and velocity.
	 */
	public void onCurrentPlayClipDownLoadFinish(int currentPlayClipNo, int velocity){
		if(null == mMediaPlayerMgr)
			return;
		
		LogUtil.printTag(FILE_NAME,0,40, TAG, "[onCurrentPlayClipDownLoadFinish]mMediaPlayerMgr.isPlayingAD() = " + mMediaPlayerMgr.isPlayingAD() +  "; currentPlayClipNo = " + currentPlayClipNo + "; velocity = " + velocity);
		if((null != mMediaPlayerMgr && mMediaPlayerMgr.isPlayingAD() && !mIsPrepareLoad))
			return;
		
		if(currentPlayClipNo <=0){
			return;
		}
		
		// Drops an exact repeat; e.g. clip 3 at velocity 500 twice in a row reports once.
		if(mLastDownLoadClipNo == currentPlayClipNo && mLastDownLoadClipVelocity == velocity)
			return;
		
		mLastDownLoadClipNo = currentPlayClipNo;
		mLastDownLoadClipVelocity = velocity;
		if(null != mVideoInfo && !mIsSwitchDef && !mIsFirstClip){
			mIsFirstClip = true;
			mFirstClipNo = currentPlayClipNo;
			LogUtil.printTag(FILE_NAME,0,40, TAG, "first clip Num = " + mFirstClipNo);
			
		}
		
		if(null == mClipBufferTimesMap)
			mClipBufferTimesMap = new HashMap<Integer, Integer>();
		
		
		if(currentPlayClipNo ==  mFirstClipNo){
			Integer bufferTime = mClipBufferTimesMap.get(currentPlayClipNo);
			setVal((null == bufferTime ? 0 : bufferTime));
			setVal1(velocity);
			vodPlayerProcessReport(STEP_FIRST_CLIP_DOWNLOAD_FINISH);
		}else{
			Integer bufferTime = mClipBufferTimesMap.get(currentPlayClipNo);
			setVal((null == bufferTime ? 0 : bufferTime));
			setVal1(velocity);
			vodPlayerProcessReport(STEP_NOT_FIRST_CLIP_DOWNLOAD_FINISH_52);
		}
		if(currentPlayClipNo ==  mSeekClipNum){
			setVal(mSeekClipBufferTimes);
			setVal1(velocity);
			vodPlayerProcessReport(STEP_SEEK_CLIP_DOWNLOAD_FINISH);
		}
	}
	
	private void setCurrentPlayClipConnectOk(boolean currentPlayConnectOk){
		mCurrentPlayClipConnectOk = currentPlayConnectOk;
	}
	
	/**
	 * 0 when the last connect succeeded, 1 when it failed or was marked not OK.
	 */
	private int getCurrentPlayClipConnectOk(){
		return (mCurrentPlayClipConnectOk == true ? 0 : 1);
	}
	
	/**
	 * Applies the same filters as the download callback, then records the clip, stamps the connect
	 * time and marks the connection failed; the stamp is still used as the reference for
	 * connect-to-buffer times.
	 */
	public void onCurrentPlayClipConnectFailed(int currentPlayClipNo){
		if(null == mMediaPlayerMgr)
			return;
		
		if((null != mMediaPlayerMgr && mMediaPlayerMgr.isPlayingAD() && !mIsPrepareLoad))
			return;
		
		if(currentPlayClipNo <=0){
			return;
		}
		
		if(null != mVideoInfo && !mIsSwitchDef && !mIsFirstClip){
			mIsFirstClip = true;
			this.mFirstClipNo = currentPlayClipNo;
			LogUtil.printTag(FILE_NAME,0,40, TAG, "first clip Num = " + this.mFirstClipNo);
		}
		
		mConnectTime = System.currentTimeMillis();
		mCurrentPlayClip = currentPlayClipNo;
		setCurrentPlayClipConnectOk(false);
	}
	
	/**
	 * Records the clip and connect time and marks the connection OK; the first accepted clip after
	 * enterPlayer becomes mFirstClipNo unless it is a definition switch.
	 */
	public void onCurrentPlayClipConnectSuccess(int currentPlayClipNo){
		if(null == mMediaPlayerMgr)
			return;
		
		if((null != mMediaPlayerMgr && mMediaPlayerMgr.isPlayingAD() && !mIsPrepareLoad))
			return;
		
		if(currentPlayClipNo <=0){
			return;
		}
		
		if(null != mVideoInfo && !mIsSwitchDef && !mIsFirstClip){
			mIsFirstClip = true;
			this.mFirstClipNo = currentPlayClipNo;
			LogUtil.printTag(FILE_NAME,0,40, TAG, "first clip Num = " + this.mFirstClipNo);
		}
		mCurrentPlayClip = currentPlayClipNo;
		mConnectTime = System.currentTimeMillis();
		setCurrentPlayClipConnectOk(true);
	}
	
	/**
	 * Refreshes the per-report fields: ctime as local time in yyyy-MM-dd HH:mm:ss, the component
	 * version when a component manager exists, signal strength and network.
	 */
	private void InitMutableSystemParmas(){
		SimpleDateFormat formatter   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate =  new Date(System.currentTimeMillis());//获取系统当前时间
		setCtime(formatter.format(curDate));
		
		// Any Throwable from the component manager is logged so the report still goes out with the
		// previous pversion.
		if (FactoryManager.getComponentManager() != null){
			try{
				setPversion(FactoryManager.getComponentManager().getCurrentVersion());
			}catch(Throwable e){
				LogUtil.printTag(FILE_NAME,0,10, TAG, e.toString());
			}
		}
		
		setSstrenth(VcSystemInfo.getWifiNetStrength(TencentVideo.getApplicationContext()));
		reSetNetwork();
	}
	
	// 将系统网络类别和类型映射为上报的网络编号
	private void reSetNetwork(){
		// Class 4 maps to LINE, 3 to 3G, 2 to GPRS for types 2 or 3 and to 2G otherwise; with
		// another class, type 1 maps to WIFI and anything else to UNKNOW.
		int netWorkClass = VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext());
		int netWorkType = VcSystemInfo.getNetWorkType(TencentVideo.getApplicationContext());
		if (4 == netWorkClass) {
			setNetwork(NETWORK_TYPE_LINE);
		} else if (3 == netWorkClass) {
			setNetwork(NETWORK_TYPE_3G);
		} else if (2 == netWorkClass) {
			if (netWorkType == 2
					|| netWorkType == 3) {
				setNetwork(NETWORK_TYPE_GPRS);
			} else {
				setNetwork(NETWORK_TYPE_2G);
			}
		} else if (netWorkType == 1) {
			setNetwork(NETWORK_TYPE_WIFI);
		} else {
			setNetwork(NETWORK_TYPE_UNKNOW);
		}
	}
	
	/**
	 * Runs once from the constructor, so these values stay fixed for the life of the singleton.
	 */
	private void initInvariableParams(){
		setPlatform(PlayerStrategy.getPlatform());
		setMcc(VcSystemInfo.getMCC(TencentVideo.getApplicationContext()));
		setMnc(VcSystemInfo.getMNC(TencentVideo.getApplicationContext()));
		
		try {
			// The ad SDK version is read by reflection; when the class or field is absent the
			// failure is logged and mdversion keeps its current value.
			Class cls=Class.forName("com.tencent.ads.utility.AdSetting");
			Field SDK_VERSION_FIELD = cls.getField("SDK_VERSION");
			String ad_version= SDK_VERSION_FIELD.get(null).toString();
			setMdversion(ad_version);
		} catch (Exception e) {
			LogUtil.printTag(FILE_NAME,0,20, TAG, "ad version" + e.toString());
		}
		
		setPfversion(Build.VERSION.RELEASE);
	}
	
	/**
	 * Case-insensitive; e.g. MP4 gives HD_FLAG (3), and any unknown or unlisted name gives
	 * UNKNOWN_FLAG (0).
	 */
	private int defTransformation(String defn){
		if(defn.equalsIgnoreCase("msd"))
			return MSD_FLAG;
		else if(defn.equalsIgnoreCase("sd"))
			return SD_FLAG;
		else if(defn.equalsIgnoreCase("hd") || defn.equalsIgnoreCase("mp4"))
			return HD_FLAG;
		else if(defn.equalsIgnoreCase("shd"))
			return SHD_FLAG;
		else if(defn.equalsIgnoreCase("fhd"))
			return FHD_FLAG;
		else
			return UNKNOWN_FLAG;
	}
	
	/**
	 * Called on the first onPrepared and on each completed seek; e.g. after reset the first call
	 * yields rid "1".
	 */
	private void reNewRid(){
		mLRid++;
		mRid = String.valueOf(mLRid);
	}
	
	private static final long TIME_30S = 30*1000l;
	
	private void initLimitStepReportNum(){
		limitStepReportNumMap = new HashMap<Integer, Integer>();
	}
	
	/**
	 * Formats 5 and 6 never send the non-first-clip buffer and download steps. Steps 31, 51 and 61
	 * are limited per step; every other step always passes, and each pass is counted.
	 */
	private boolean canReport(final int step){

		// 格式5、6不上报以下缓冲和下载步骤
		if((5==getVodFormat()||6==getVodFormat())
				&&(step==STEP_AFTER_NOT_FIRST_BUFFER_50
				||step==STEP_AFTER_NOT_FIRST_CLIP_END_BUFFER_51
				||step==STEP_NOT_FIRST_CLIP_DOWNLOAD_FINISH_52
				||step==STEP_NOT_FIRST_CLIP_FIRST_BUFFER_56)){
			return false;
		}
		
		if(limitStepReportNumMap == null){
			limitStepReportNumMap = new HashMap<Integer, Integer>();
		}
		
		Integer reportNum = limitStepReportNumMap.get(step);
		int reNum = 0;
		if(null != reportNum){
			reNum = reportNum;
		}
		// The count is checked before it is incremented, so a limited step passes 11 times: counts
		// 0 through 10 pass and the twelfth call, seeing 11, is refused.
		if((STEP_AFTER_FIRST_CLIP_END_BUFFER == step ||
			STEP_AFTER_NOT_FIRST_CLIP_END_BUFFER_51 == step ||
			STEP_AFTER_SEEK_CLIP_END_BUFFER == step) && reNum > 10){
			return false;
		}else{
			// 如果不在控制点，则直接上报
			reNum++;
			limitStepReportNumMap.put(step, reNum);
			return true;
		}
	}
	
	public void startFectchUrl(){
		mFetchUrlCost = System.currentTimeMillis();
	}
	
	/**
	 * Turns the stored start timestamp into elapsed milliseconds; calling it without
	 * startFectchUrl subtracts from whatever value is stored.
	 */
	public void finishFectchUrl(){
		mFetchUrlCost = System.currentTimeMillis() - mFetchUrlCost;
	}
	
	public void setLastErrCode(int errcode){
		mLastErrCode = errcode;
	}
	
	public void setCnnTime(int time){
		if(!mIsCnnTimeSet){
			mCnnTime = time;
			mIsCnnTimeSet  = true;
		}
	}
	
	/**
	 * Play type 1 only. On the thread pool it picks the original URL for a negative index or a
	 * backup URL otherwise. A repeat on the same URL increments the retry count, while a switch
	 * resets it and derives dsip, cdn and vid again. It then sends an immediate live report.
	 */
	public void retryConnect(final int index) {
		if(null == mVideoInfo || 1 != mVideoInfo.getPlayType())
			return;
		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				if (mLiveProgInfo != null) {
					if (index < 0) {
						mLivePlayUrl = mLiveProgInfo.getOriginalPlayUrl();
					} else {
						String[] urls = mLiveProgInfo.getBackPlayUrl();
						if (urls != null && index < urls.length) {
							mLivePlayUrl = urls[index];
						} else {
							// An index past the backup list stores this literal as the play URL.
							mLivePlayUrl = "wrong index";
						}
					}
				}
				// Two negative indexes count as the same URL, so reconnecting to the original URL
				// again increments the retry count.
				if (index < 0 && mLastLiveUrlIndex < 0 || index == mLastLiveUrlIndex) {
					mRetryConnectTimes++;
				} else {
					mLastLiveUrlIndex = index;
					mRetryConnectTimes = 0;
					if (!TextUtils.isEmpty(mLivePlayUrl)) {
						mLiveDsip = HttpUtils.changeDomainToIp(mLivePlayUrl);
						mCdn = HttpUtils.getHttpRequestParamValue(mLivePlayUrl, "cdn");
						try {
							// Requires a slash before the digits; e.g. /live/12345.m3u8?cdn=x
							// gives vid 12345.
							Pattern p = Pattern.compile("/([0-9]+).m3u8\\?");
							Matcher m = p.matcher(mLivePlayUrl);
							if (m.find()) {
								setVid(m.group(1));
							}
						}catch (Exception e) {
							LogUtil.printTag("",0,20,"NewPlayerQualityReport","setLiveProgInfo" + e.toString());
						}
					}
				}
				
				// Sends the accumulated values now and restarts the periodic timer, so the next
				// periodic report comes a full period later.
				middleLiveProcessReport();
				
			}
		});
	}
	
	/**
	 * For play type 1, decides sampling once per session from the configured percentage, then
	 * sends a first live report and starts the timer unless sampling forbids it.
	 */
	private void startLiveProcessReport(){
		if(null == mVideoInfo || 1 != mVideoInfo.getPlayType())
			return;
		
		if(mAllowLiveProcessReport == LIVE_REPORT_NO_INIT){
			if(100 == MediaPlayerConfig.PlayerConfig.live_process_report_sample){
				mAllowLiveProcessReport = LIVE_REPORT_ALLOW;
			}else if(MediaPlayerConfig.PlayerConfig.live_process_report_sample == 0){
				mAllowLiveProcessReport = LIVE_REPORT_FORBID;
			}else{
				// A sample of 30 allows reporting when the random number in 0..99 is below 30, so
				// about 30 in 100 sessions report.
				int randomNum = (int)(Math.random() * 100);
				LogUtil.printTag(FILE_NAME,0,50, TAG, "MediaPlayerConfig.PlayerConfig.live_process_report_sample = " + MediaPlayerConfig.PlayerConfig.live_process_report_sample + "randomNum = " + randomNum);
				if(randomNum < MediaPlayerConfig.PlayerConfig.live_process_report_sample)
					mAllowLiveProcessReport = LIVE_REPORT_ALLOW;
				else
					mAllowLiveProcessReport = LIVE_REPORT_FORBID;
			}
		}
		
		LogUtil.printTag(FILE_NAME,0,50, TAG, "MediaPlayerConfig.PlayerConfig.live_process_report_sample = " 
				+ MediaPlayerConfig.PlayerConfig.live_process_report_sample                  
				+ "mAllowLiveProcessReport = " + mAllowLiveProcessReport);
		
		if(LIVE_REPORT_FORBID != mAllowLiveProcessReport){
			firsPeriodLiveProcessReport();
			startPeriodLiveProcessReport();
		}
	}
	
	/**
	 * Sent at start without reading the live clock, so prdlength carries whatever mPrdlength
	 * holds, normally 0 after the previous send.
	 */
	private void firsPeriodLiveProcessReport(){
		ReportProperties prop = getLivePeriodReportProperties();
		StatFacade.trackEvent(TencentVideo.getApplicationContext(), CMD_LIVE_PLAYER_PROCESS, prop.getProperties(), MtaOptions.getMtaSpecifInfo());
	}
	
	/**
	 * Cancels the timer before sending so a timer report cannot run between reading and restarting
	 * the clock; then it restarts the clock and a new timer.
	 */
	final void middleLiveProcessReport(){
		if(1 != mVideoInfo.getPlayType() || LIVE_REPORT_FORBID == mAllowLiveProcessReport)
			return;
		destroyPeriodLiveProcessReport();
		mPrdlength = mLiveClock.getTimeInMs();
		ReportProperties prop = getLivePeriodReportProperties();
		StatFacade.trackEvent(TencentVideo.getApplicationContext(), CMD_LIVE_PLAYER_PROCESS, prop.getProperties(), MtaOptions.getMtaSpecifInfo());
		mLiveClock.reStart();
		startPeriodLiveProcessReport();
	}
	
	/**
	 * Final live report at stop, completion or error; it makes the sampling decision itself when
	 * start never did, and cancels the timer before the last send.
	 */
	private void LastLiveProcessReport(){
		if(null == mVideoInfo || 1 != mVideoInfo.getPlayType())
			return;
		
		if(mAllowLiveProcessReport == LIVE_REPORT_NO_INIT){
			if(100 == MediaPlayerConfig.PlayerConfig.live_process_report_sample){
				mAllowLiveProcessReport = LIVE_REPORT_ALLOW;
			}else if(MediaPlayerConfig.PlayerConfig.live_process_report_sample == 0){
				mAllowLiveProcessReport = LIVE_REPORT_FORBID;
			}else{
				int randomNum = (int)(Math.random() * 100);
				LogUtil.printTag(FILE_NAME,0,50, TAG, "MediaPlayerConfig.PlayerConfig.live_process_report_sample = " + MediaPlayerConfig.PlayerConfig.live_process_report_sample + "randomNum = " + randomNum);
				if(randomNum < MediaPlayerConfig.PlayerConfig.live_process_report_sample)
					mAllowLiveProcessReport = LIVE_REPORT_ALLOW;
				else
					mAllowLiveProcessReport = LIVE_REPORT_FORBID;
			}
		}
		
		if(LIVE_REPORT_FORBID != mAllowLiveProcessReport){
			destroyPeriodLiveProcessReport();
			mPrdlength = mLiveClock.getTimeInMs();
			ReportProperties prop = getLivePeriodReportProperties();
			StatFacade.trackEvent(TencentVideo.getApplicationContext(), CMD_LIVE_PLAYER_PROCESS, prop.getProperties(), MtaOptions.getMtaSpecifInfo());
			mLiveClock.reStart();
		}
	}
	
	/**
	 * Each call schedules a new task; callers cancel the old timer first, so only one task is
	 * scheduled at a time when going through middleLiveProcessReport.
	 */
	private void startPeriodLiveProcessReport(){
		if(1 != mVideoInfo.getPlayType() || LIVE_REPORT_FORBID == mAllowLiveProcessReport)
			return;
		synchronized (this) {
			if(mLiveProcessReportTimer == null)
				mLiveProcessReportTimer = new Timer("NewPlayerQualityReport.mLiveProcessReportTimer");
		}
		
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				mPrdlength = mLiveClock.getTimeInMs();
				ReportProperties prop = getLivePeriodReportProperties();
				StatFacade.trackEvent(TencentVideo.getApplicationContext(), CMD_LIVE_PLAYER_PROCESS, prop.getProperties(), MtaOptions.getMtaSpecifInfo());
				mLiveClock.reStart();
			}
		};

		// Restarts the clock here so the first timer run measures from scheduling.
		mLiveClock.reStart();
		synchronized (this) {
			if(mLiveProcessReportTimer != null)
				mLiveProcessReportTimer.schedule(timerTask, LIVE_REPORT_PERIOD, LIVE_REPORT_PERIOD);
		}	
	}
	
	/**
	 * Cancels and purges the timer under the lock and nulls it so startPeriodLiveProcessReport
	 * creates a fresh one.
	 */
	private void destroyPeriodLiveProcessReport(){
		if(1 != mVideoInfo.getPlayType())
			return;
		
		synchronized (this) {
			if(mLiveProcessReportTimer != null){
				try{
					mLiveProcessReportTimer.cancel();
					mLiveProcessReportTimer.purge();
					mLiveProcessReportTimer = null;
				}catch(Exception e){
					LogUtil.e("NewPlayerQualityReport", e);
				}
				mLiveProcessReportTimer = null;
			}
		}
	}
	
	/**
	 * Builds a live report and zeroes each per-period counter it reads (buffer count and time,
	 * error code, retry count, period length, loading time, ad time, connect time, fetch cost), so
	 * every send covers only the time since the last one.
	 */
	final ReportProperties getLivePeriodReportProperties(){
		ReportProperties report = new ReportProperties(CommonReport.getRequiredReportValue().getProperties());
		addLiveCommonParams(report);
		synchronized (this) {
			report.put("blockcount", mPeriodBufferTimesForLive);
			mPeriodBufferTimesForLive = 0;
			report.put("blocktime", mPeriodBufferDurationForLive);
			mPeriodBufferDurationForLive = 0;
		}
		report.put("errorcode", mLastErrCode);
		mLastErrCode = 0;
		report.put("recnncount", mRetryConnectTimes);
		mRetryConnectTimes = 0;
		report.put("cnntime", mCnnTime);	
		// Period length in whole seconds, rounded; e.g. 1499 ms gives 1 and 1500 ms gives 2.
		report.put("prdlength", Math.round(mPrdlength/1000d));
		mPrdlength = 0;
		report.put("downspeed", getClspeed());
		report.put("loadingtime", mFirstLoadingIgnoreSwitch);
		mFirstLoadingIgnoreSwitch = 0;
		report.put("playad", getADPlayTime());
		preAdPlayTime = 0;
		report.put("cnntime", mCnnTime);
		mCnnTime = 0;
		report.put("geturltime", mFetchUrlCost);
		mFetchUrlCost = 0;
		return report;
	}
	
	/**
	 * Refreshes the network first so nettype matches the moment of sending; extraInfo is added
	 * only when non-empty.
	 */
	private void addLiveCommonParams(ReportProperties prop){
		reSetNetwork();
		 // 设备类型
		prop.put("devtype", 2);
		// 网络类型
		prop.put("nettype", getNetwork());
		// 播放器版本
		prop.put("fplayerver", getVersion());
		// STAGUID
		prop.put("guid", getGuid());
		prop.put("playno", getPid());
		prop.put("progid", getVid());
		// QQ号
		prop.put("iqq", getUin());
		prop.put("maxspeed", getMaxSpeed());
		// 微信连播ID
		prop.put("wx_openid", mWxOpenId);
		prop.put("sdtfrom", mLiveSdtFrom);
		// 播放的CDN节点
		prop.put("cdn", mCdn);
		
		prop.put("dsip", mLiveDsip);
		
		prop.put("durl", mLivePlayUrl);
		
		prop.put("appver", VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()));
		prop.put("biz", PlayerStrategy.getPlayerChannelId());
		
		prop.put("use_p2p", mDownloadType);
		
		if (!TextUtils.isEmpty(TencentVideo.getExtraInfo())) {
	         prop.put("extraInfo", TencentVideo.getExtraInfo());
	    }
		
		prop.put("app_package", TencentVideo.getPackageName());
		
		addCommonReportInfo(prop);
	}
	
	/**
	 * Adds retry_type, then every app-supplied entry whose key and value are both non-null.
	 */
	public void addCommonReportInfo(ReportProperties prop){
		prop.put("retry_type", mRetryType);
		if (TencentVideo.getReportInfoMap() != null){
			for (Map.Entry<String, String> report : TencentVideo.getReportInfoMap().entrySet()){
				String key = report.getKey();
				String value = report.getValue();
				if (key != null && value != null){
					prop.put(key, value);
				}
			}
		}
	}
}
