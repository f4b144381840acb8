/*
 * Collects quality statistics for one playback at a time: loading, buffering, seek, pause,
 * definition, ad and decoder data. Callers fill instance fields through setters and event
 * callbacks such as startPlay, onPrepared, the startBuffering/finishBuffering pairs and
 * dragComplete. The report methods turn those fields into flat string maps. finishPlay, reportVV,
 * ReportAdEvent, ReportPostAdEvent and ReportSnap post their map to the report server through the
 * Statistic instance and also pass it to reportGeneralEvent; ReportSeekEvent only uses
 * reportGeneralEvent. reportGeneralEvent works on a Handler bound to a shared looper, where device
 * and user fields from addGeneralPara are merged in before the event is sent. finishPlay ends with
 * reset, so a new play starts its counters from zero.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.report.AdPostReportPara;
import com.tencent.qqlive.mediaplayer.report.JniReport;
import com.tencent.qqlive.mediaplayer.report.Statistic;
import com.tencent.qqlive.mediaplayer.utils.BatteryUiHelper;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Instance fields are written from the caller's thread, while the runnables posted to
 * reportHandler run on the looper thread; addGeneralPara writes networkType and singalStrenth from
 * that thread. A map handed to reportGeneralEvent is read later on the looper, so it must not be
 * changed after the call.
 */
public class PlayerQualityReport
{
  /**
   * Only used as the file argument when logging a failed reflective increaseAppPlayTime call.
   */
  private static final String FILE_NAME = "PlayerQualityReport.java";
  public static final boolean UDP_REPORT = true;
  public static final int AD_TYPE_POST = 2;
  public static final int AD_TYPE_PRE = 1;
  /**
   * Each constant holds a key name as sent. The report methods below write these same keys as
   * string literals, not through the constants, so changing a constant's value does not change
   * what is sent.
   */
  public static final String KEY_PLAYER_ID = "vid";
  public static final String KEY_PLAYER_ERROR_CODE = "err_code";
  public static final String KEY_START_POS = "play_start_place";
  public static final String KEY_TOTAL_BUFFERING_DURATION_AFTER_DRAG = "seek_time";
  public static final String KEY_TOTAL_BUFFERING_NUM_AFTER_DRAG = "seek_count";
  public static final String KEY_FIRST_LOADING_DURATION = "ptick";
  public static final String KEY_CDN_ID = "cdnid";
  public static final String KEY_AVER_SPEED = "down";
  public static final String KEY_MAX_SPEED = "max";
  public static final String KEY_VIDEO_FORMAT = "vodf";
  public static final String KEY_MEDIA_DURATION = "vtime";
  public static final String KEY_NETWORK_TYPE = "net_type";
  public static final String KEY_MOBLIE_NETWORK_TYPE = "network_type";
  public static final String KEY_WIFI_SIGNAL = "net_strength";
  public static final String KEY_PLAY_TYPE = "play_type";
  public static final String KEY_HAS_NETWORK = "net_ok";
  public static final String KEY_IS_HOT_PLAY = "hot_play_flag";
  public static final String KEY_DEFINITION_FLAG = "def_switch_seq";
  public static final String KEY_SWITCH_DENITION_NUM = "def_switch";
  public static final String KEY_DOWNLOADED_SIZIE = "d_data_size";
  public static final String KEY_PLAY_MODE = "play_source";
  public static final String KEY_OS_VERSION = "os_ver";
  public static final String KEY_MAC = "mac";
  public static final String KEY_DEVID = "devid";
  public static final String KEY_CPUNAME = "cpu";
  public static final String KEY_RSLT = "rslt";
  public static final String KEY_DEVTYPE = "devtype";
  public static final String KEY_APP_VERSION = "app_ver";
  public static final String KEY_APP_TYPE = "biz_type_desc";
  public static final String KEY_BIZ_TYPE = "biz_type";
  public static final String KEY_QQ = "qq";
  public static final String KEY_GUID = "guid";
  public static final String KEY_MCC = "mcc";
  public static final String KEY_MNC = "mnc";
  public static final String KEY_STICK = "stick";
  public static final String KEY_SKIP_START_END = "skip";
  public static final String KEY_USING_PRELOAD = "pre_load";
  public static final String KEY_MEDIA_SIZE = "media_size";
  public static final String KEY_BUFFERING_DETAILS = "block_d";
  public static final String KEY_DOWN_LASTERROR = "down_last_error";
  public static final String KEY_BEHAVE_ACTION = "behave_action";
  public static final String KEY_HAS_SDCARD = "sd_card";
  public static final String KEY_PLAY_STATUS = "play_status";
  public static final String KEY_PLAYER_TYPE = "player_type";
  public static final String KEY_WX_OPENID = "openid";
  public static final String KEY_PAY_STATUS = "pay_status";
  public static final String KEY_IMEI = "imei";
  public static final String KEY_DEVMODEL = "dev_model";
  public static final String KEY_IMSI = "imsi";
  public static final String KEY_PROGRAM_TYPE = "vod_type";
  public static final String KEY_VID_NUM = "playno";
  public static final String KEY_CURRENT_PLAY_COVER_ID = "ablum";
  public static final String KEY_TOTAL_BUFFERING_NUM = "block_count";
  public static final String KEY_TOTAL_BUFFERING_DURATION = "block_time";
  public static final String KEY_GETVINFO_DURATION = "get_vinfo_t";
  public static final String KEY_SSID = "ssid";
  public static final String KEY_BSSID = "bssid";
  public static final String KEY_ENTER_PREPARED_TIME = "enter_prepared_t";
  public static final String KEY_USING_DLNA = "use_dlna";
  public static final String KEY_PLAYER_INNERERROR = "player_inner_error";
  public static final String KEY_HA_STRATEGY_RETURN_CODE = "blocktime_1";
  public static final String KEY_PLAYER_HA_ERROR_CODE = "HaPlayerErrorCode";
  public static final String KEY_PLAYER_LEVEL = "phone_player_level";
  public static final String KEY_PLAY_DURATION = "play";
  public static final String KEY_LIVE_RECONNECT_TIMES = "recnn";
  public static final String KEY_SERVER_IP = "svr_ip";
  public static final String KEY_LIVE_PROGID = "prog";
  public static final String KEY_LIVE_BLOCKING = "blocking";
  public static final String KEY_PLAY_URL = "play_url";
  public static final String KEY_LIVE_PLAY_AD = "ad";
  public static final String KEY_GETVKEY_DURATION = "get_vkey_t";
  public static final String KEY_GETVINFO_ERRCODE = "getvinfo_errcode";
  public static final String KEY_CLICK_PLAY_BUTTON_TIME = "ctick";
  public static final String KEY_BATTERY_START = "battery_start";
  public static final String KEY_BATTERY_STOP = "battery_stop";
  public static final String KEY_SERIAL_NUM = "serial_number";
  public static final String KEY_USEOMX = "use_omx";
  public static final String KEY_IS_AD_ONPREPARED = "is_ad_prepared";
  public static final String KEY_USEOMXSUCCESS = "use_omx_ret";
  public static final String KEY_APP_DURATION = "app_duration";
  public static final String KEY_VIDEO_DLTYPE = "video_type";
  public static final String KEY_CMD = "cmd";
  public static final String KEY_CKEY_VERSION = "ckey_ver";
  public static final String KEY_PLAYER_CONF_ID = "player_confid";
  public static final String KEY_CONF_ID = "confid";
  public static final String KEY_SNAP_FORMAT = "snap_format";
  public static final String KEY_SNAP_WIDTH = "snap_width";
  public static final String KEY_SNAP_HEIGTH = "snap_heigth";
  public static final String KEY_SNAP_ERRCODE = "snap_errcode";
  public static final String KEY_SNAP_DURATION = "snap_duration";
  public static final String KEY_SNAP_FILESIZE = "snap_filesize";
  public static final String KEY_SNAP_QUALITY = "snap_quality";
  public static final String KEY_SNAP_SOURCE = "snap_source";
  public static final String KEY_UPC = "upc";
  public static final String KEY_UPC_DESC = "upc_desc";
  public static final String KEY_MARKET_ID = "market_id";
  public static final String KEY_SOURCE_TYPE = "source_type";
  public static final String KEY_SDK_PACKAGE = "sdk_package";
  public static final String KEY_EXTRA_INFO = "extraInfo";
  public static final String KEY_REQUEST_ID = "requestid";
  public static final String KEY_STAGUID = "sta_guid";
  public static final String KEY_CKEY_FLAG_REPACK = "ckey_flag_repack";
  public static final String KEY_CKEY_FLAG_TREG = "ckey_flag_treg";
  public static final String KEY_THRID_PARTY_APP_VERSION = "th3_app";
  public static final String KEY_EXTERN_CHANNEL_ID = "th3_client_id";
  public static final String KEY_EXTERN_NETWORK_ID = "th3_netid";
  public static final String KEY_EXTERN_DEVICE_ID = "th3_devid";
  public static final String KEY_EXTERN_VIDEO_ID = "th3_vid";
  public static final String KEY_SEEK_START = "seek_start";
  public static final String KEY_SEEK_END = "seek_end";
  /**
   * KEY_AD_EVENT_EVENTID below has the same value. The key carries 0 in live finishPlay reports,
   * the hasNetwork argument in reportVV and the event ID in the ad event reports.
   */
  public static final String KEY_FIRST_FRAME_OR_URL = "report_type";
  public static final String KEY_AD_REPORT_STATUS = "ad_report_status";
  public static final String KEY_IS_VIP = "is_vip";
  public static final String KEY_DOWNLIBVER = "proxy_ver";
  public static final String KEY_SEEK_START_POSITION = "seek_start_position";
  public static final String KEY_SEEK_TO_POSITION = "seek_to_position";
  public static final String KEY_SEEK_BUFFER_TIME = "seek_buffer_time";
  public static final String KEY_SEEK_TYPE = "seek_type";
  public static final String KEY_SEEK_DETAIL = "seek_detail";
  public static final String KEY_SEEK_PLAYER_STATE = "seek_player_state";
  public static final String KEY_AD_USE_MMA = "mma";
  public static final String KEY_VIDEO_ENCODE_TYPE = "video_encode_type";
  public static final String KEY_PHONE_DOLBY_LEVEL = "phone_dolby_level";
  public static final String KEY_AVERAGE_CPU_USAGE = "averageCpuUsage";
  public static final String KEY_AD_USE_P2P = "ad_use_p2p";
  public static final String KEY_AD_COMPLETE = "ad_play_step";
  public static final String KEY_AD_TIME = "ad_time";
  public static final String KEY_AD_PLAY_TIME = "ad_play_time";
  public static final String KEY_AD_CALL = "adcall";
  public static final String KEY_AD_SKIP = "skip_ad_flag";
  public static final String KEY_AD_DETAIL = "click_ad_detail_flag";
  public static final String KEY_AD_TYPE = "ad_type";
  public static final String KEY_AD_EVENT_EVENTID = "report_type";
  public static final String KEY_AD_EVENT_ERRCODE = "errcode";
  public static final String KEY_AD_EVENT_DURATION = "duration";
  public static final String KEY_BLOCK_START = "block_start";
  public static final String KEY_BLOCK_END = "block_end";
  public static final String KEY_DOWNUSEP2P = "use_p2p";
  private static final String LINE = "\r\n";
  /**
   * Matches the 30000 ms cap that the buffering methods write as a literal.
   */
  public static final int TIME_30S = 30000;
  /**
   * Bit positions in the mask returned by getReportLog(). Each get*ReportLogSwitch method tests 1
   * shifted left by its position as a hex literal. For example, VOD position 4 gives 0x10 and
   * HA-failed position 17 gives 0x20000. No constant uses position 3.
   */
  private static final int LOG_REPORT_TYPE_ERROR_SWITCH_POS = 0;
  private static final int LOG_REPORT_TYPE_FIRSTLOADING_SWITCH_POS = 1;
  private static final int LOG_REPORT_TYPE_SECONDBUFFING_SWITCH_POS = 2;
  private static final int LOG_REPORT_PLAYMODE_VOD_SWITCH_POS = 4;
  private static final int LOG_REPORT_PLAYMODE_OFFLINE_SWITCH_POS = 5;
  private static final int LOG_REPORT_PLAYMODE_LOCAL_SWITCH_POS = 7;
  private static final int LOG_REPORT_PLAYMODE_LIVE_SWITCH_POS = 6;
  private static final int LOG_REPORT_DLTYPE_P2P_SWITCH_POS = 9;
  private static final int LOG_REPORT_DLTYPE_MP4_SWITCH_POS = 8;
  private static final int LOG_REPORT_DLTYPE_HLS_SWITCH_POS = 10;
  private static final int LOG_REPORT_DLTYPE_OFFLINE_SWITCH_POS = 11;
  private static final int LOG_REPORT_DLTYPE_5MIN_SWITCH_POS = 12;
  private static final int LOG_REPORT_DLTYPE_20MIN_SWITCH_POS = 13;
  private static final int LOG_REPORT_P2P_SWITCH_POS = 14;
  private static final int LOG_REPORT_HA_SUCCESS_SWITCH_POS = 15;
  private static final int LOG_REPORT_DOWNLOAD_ERROR_SWITCH_POS = 16;
  private static final int LOG_REPORT_HA_FAILED_SWITCH_POS = 17;
  public static final String LOG_REPORT_KEY_KPOPENID = "kpopenid";
  public static final String LOG_REPORT_KEY_KPACCESSTONKEN = "kpaccesstoken";
  /**
   * ReportSeekEvent writes the same limit of 10 reports per play as a literal.
   */
  public static final int MAX_BUFFERING_REPORT_NUM = 10;
  /**
   * onPrepared caps fistLoadingDuration at this value, written there as the literal 30000L.
   */
  public static final long MAX_LOADING_TIME = 30000L;
  public static final int NO_ERROR = 0;
  /**
   * The constructor sets mVideoEncodeType to 1, the H264 value. reset leaves it unchanged, so a
   * value set with setVideoEncodeType carries over to the next play.
   */
  public static final int VIDEO_ENCODE_TYPE_H264 = 1;
  public static final int VIDEO_ENCODE_TYPE_HEVC = 2;
  public static final int REPORT_VV_TYPE_AD_GETVINFO_START = 5;
  public static final int REPORT_VV_TYPE_NORMAL_GETVINFO_START = 6;
  public static final int REPORT_VV_TYPE_AD_GETVINFO_COMPLETE = 7;
  public static final int REPORT_VV_TYPE_NORMAL_GETVINFO_COMPLETE = 8;
  public static final int REPORT_VV_TYPE_AD_ONPREPARE = 9;
  public static final int REPORT_VV_TYPE_NORMAL_ONPREPARE = 10;
  public static final int REPORT_VV_TYPE_AD_ONPREPARE_START_PLAY = 11;
  public static final int REPORT_VV_TYPE_NORMAL_ONPREPARE_START_PLAY = 12;
  private static final String TAG = "PlayerQualityReport";
  /**
   * A null value makes getQQ return "0". reset sets it back to null. The general report fields
   * take their user id from the config class, not from this field.
   */
  private String uin;
  /**
   * getWxOpenId returns "0" while this is null. Unlike uin, reset keeps it.
   */
  private String mWxOpenId;
  private String mUuid;
  private String currentPlayCoverId;
  private String episodeId;
  private String upc;
  private String playUrl;
  /**
   * Sent as play_serial_number only when not empty. reset sets it to null.
   */
  private String playSerialNum;
  /**
   * createRequestId fills it with a hex hash. It is separate from mRequestId, which is what
   * reportVV sends as requestid.
   */
  private String rid;
  private String guid;
  /**
   * Set by enterPlayer. It is the base for mEnter2PlayCost. It stays 0 if enterPlayer is never
   * called, and the elapsed time is then capped at 60000.
   */
  private long mEnterPlayerTime;
  /**
   * 0 means not measured yet. The first of onPreAdOnPrepared or onPrepared fills it, clamped to
   * 0–60000 ms. It is sent as enter_prepared_t only when positive.
   */
  private long mEnter2PlayCost;
  /**
   * Set by startPlay. onPrepared measures the first-loading span from it.
   */
  private long playStartTime;
  /**
   * Both the normal and the after-drag buffering paths share the start and end stamps. finishPlay
   * sends the latest pair as block_start/block_end.
   */
  private long bufferingStartTime;
  private long bufferingEndTime;
  /**
   * The last normal buffering span, after the 30000 ms cap.
   */
  private long currentBufferingDuration;
  private long currentBufferingDurationAfterDrag;
  /**
   * Set by startPlaySucess. While it is 0, getPlayingDuration returns 0, so the live play time
   * stays non-positive and is not sent.
   */
  private long playingStartTime;
  /**
   * setNetworkSpeed truncates the long to int. It is sent as down, in the live report only when
   * positive.
   */
  private int playerClspeed;
  /**
   * setMaxSpeed only ever raises it, so it holds the peak positive speed seen since the last
   * reset.
   */
  private long maxSpeed;
  /**
   * 0 means not measured. onPrepared fills it only once, and getFirstLoadingReportLogSwitch may
   * lower it to the configured maximum.
   */
  private long fistLoadingDuration;
  private long fetchUrlDuration;
  /**
   * Sum of both normal and after-drag buffering spans, each capped at 30000. This differs from
   * mStaTotalBufferingDuration, which only the normal path adds to.
   */
  private long totalBufferingDuration;
  private long totalBufferingDurationAfterDrag;
  private int bufferingAgainNum;
  private int bufferingAgainNumAfterDrag;
  private long startDataQuantity;
  /**
   * Holds the start timestamp after startGetVinfo and the elapsed milliseconds after
   * finishGetVInfo.
   */
  private long getVInfoDuration;
  /**
   * dragComplete sets the start and onSeekCompleted sets the stop. finishPlay sends both raw as
   * seek_start and seek_end.
   */
  private long mSeekStartTime;
  private long mSeekStopTime;
  /**
   * Normal buffering only, capped per span. It is sent as block_time in the VOD-style report.
   */
  private long mStaTotalBufferingDuration;
  /**
   * After-drag buffering spans longer than 800 ms in playmode 1 only. They are sent as seek_time
   * and seek_count in the VOD-style report.
   */
  private long mStaTotalBufferingDurationBecauseDrag;
  private String cpuName;
  private int curPosition;
  private int cdnId;
  /**
   * Package-private. addGeneralPara overwrites it on the looper thread each time a general event
   * runs, so a report map holds the value from the previous refresh or from setNetworkType.
   */
  int networkType;
  private String progId;
  boolean hasSdcard;
  private int totalDragNum;
  private int totalPausedNum;
  private int totalBufferingNum;
  private int payStatus;
  private int payCh;
  private String staGuid;
  private int mStaTotalBufferingTimesBecauseDrag;
  /**
   * Replaced by setTotalPlayingDuration and added to by accumulateLastDuration. It is sent as play
   * in the VOD and offline branches only when positive.
   */
  private long totalPlayingDuration = 0L;
  /**
   * Set by setPlaySequence and sent as playno. reset leaves it unchanged.
   */
  private int vidSeq;
  private int playStatus;
  private int progType;
  private int mediaSize;
  private int skipStartOrEnd;
  private int usePreLoad;
  private int downloadedSize;
  private int switchDefinitionNum;
  private int singalStrenth;
  /**
   * One of the MODE_* values 1–6. finishPlay picks its report layout from it, and any other value
   * makes finishPlay send nothing.
   */
  int playmode;
  int videoFormat;
  /**
   * Set by dragComplete. finishBufferingAfterDrag clears it, but only in playmode 1, so in other
   * modes it stays true until something else changes it.
   */
  private boolean isDraged;
  private boolean isPauseStatus = false;
  private boolean isComplete;
  private int playUsingDlna;
  /**
   * One digit per definition, in play order, e.g. "243" for sd, then shd, then hd. reset empties
   * it.
   */
  private String strDefinitionFlag = "";
  int playerErrCode;
  private float mediaDuration;
  /**
   * Milliseconds, sent as vtime after division by 1000. It is only sent when positive.
   */
  private int playerTotalDuration;
  /**
   * Starts at 1, the SYSTEM_PLAYER value. reset keeps whatever setPlayerType stored.
   */
  int playerType = 1;
  /**
   * One of the DLTYPE_* values. It picks which download-type switch method can return true, and it
   * survives reset.
   */
  int dlType = 0;
  private int liveReconnectTimes;
  private int liveBlocking;
  private int fetchPlayUrlErrCode;
  private int fetchPlayUrlStatusCode;
  int ad_IsNeedPlay;
  /**
   * 50 both after construction and after reset.
   */
  private int ad_PlayComplete;
  private int ad_getUrlStatus;
  private int ad_duration;
  private int ad_playDuration;
  private int ad_isClickSkip;
  private int ad_isClickDetail;
  private int ad_isClickStop;
  private int download_PrepareTime;
  private int download_FirstArrivalTime;
  private int download_CGINetErrors;
  private int download_CGIHTTPErrors;
  private int download_CGIServerErrors;
  private int download_CDNNetErrors;
  private int download_CDNHTTPErrors;
  private int download_CDNSPeed;
  private int download_LastError;
  private int playerInnerError;
  private int typeID;
  private int bUseMMA;
  /**
   * Live buffering is tracked apart from the VOD counters. finishBufferForLive adds each span,
   * capped at 30000, and the live report sends these totals as block_time and block_count.
   */
  private long totalbufferDurationForLive;
  private int totalbufferNumForLive;
  private long bufferStartTimeforLive;
  /**
   * -1 means unset, and source_type is then left out of the reports.
   */
  private int sourceType;
  private long startVideoTime;
  private boolean useOmx = false;
  private int useOmxRet = -1;
  private String packageName = "";
  private boolean isScreenShotPage;
  /**
   * True between startBufferForLive and finishBufferForLive.
   */
  private boolean isLiveBufferStatus;
  /**
   * Total of completed pauses. The live report subtracts it from the wall-clock playing time.
   */
  private long totalPauseDuration;
  private long pauseStartTime;
  /**
   * -1 keeps ckey_ver out of the VOD and offline reports.
   */
  private int cKeyVersion;
  private String serverIp;
  private String ssid;
  private String bSsid;
  private String extraInfo;
  private String mRequestId;
  public long mStartPos;
  /**
   * Shared Statistic instance for this context. It posts maps to the report server and owns the
   * JniReport that collects per-buffer details.
   */
  private Statistic sta;
  private FetchUrlMode urlMode;
  /**
   * -1 until initInvariableParams runs, then 0, 1, 10 or 11. The units digit comes from the
   * context-based capability check and the tens digit from the context-free check.
   */
  private int mDolbyLevel;
  /**
   * -1 means unknown, and phone_player_level is then left out. initInvariableParams sets it again
   * from VcSystemInfo at construction and at every reset.
   */
  private int mPlayerLevel;
  private int mRetryType;
  /**
   * The digits 1–5 match what setDefinition and switchDefinition append for msd, sd, hd/mp4, shd
   * and fhd.
   */
  private final int MSD_FLAG;
  private final int SD_FLAG;
  private final int HD_FLAG;
  private final int SHD_FLAG;
  private final int FHD_FLAG;
  /**
   * Kept for initInvariableParams, which passes it to the context-based capability check.
   */
  Context mContext;
  
  /**
   * Sets defaults first, then the collaborators. Most sentinels start at -1 so that the reports
   * can leave those keys out until a real value arrives.
   */
  public PlayerQualityReport(Context context)
  {
    this.MSD_FLAG = 1;
    this.SD_FLAG = 2;
    this.HD_FLAG = 3;
    this.SHD_FLAG = 4;
    this.FHD_FLAG = 5;
    this.networkType = 0;
    this.cKeyVersion = -1;
    this.serverIp = "";
    this.ssid = "";
    this.bSsid = "";
    this.mDolbyLevel = -1;
    this.mStartPos = -1L;
    this.mVideoEncodeType = 1;
    this.mIsPreAdPrepared = 0;
    this.mEnterPlayerTime = 0L;
    this.mEnter2PlayCost = 0L;
    this.ad_IsNeedPlay = 0;
    this.ad_PlayComplete = 50;
    this.ad_getUrlStatus = 0;
    this.ad_duration = 0;
    this.ad_playDuration = 0;
    this.ad_isClickDetail = 0;
    this.ad_isClickSkip = 0;
    this.ad_isClickStop = 0;
    this.playerInnerError = 0;
    this.download_PrepareTime = 0;
    this.download_FirstArrivalTime = 0;
    this.download_CGINetErrors = 0;
    this.download_CGIHTTPErrors = 0;
    this.download_CGIServerErrors = 0;
    this.download_CDNNetErrors = 0;
    this.download_CDNHTTPErrors = 0;
    this.download_CDNSPeed = 0;
    this.download_LastError = 0;
    this.bUseMMA = 0;
    this.upc = "";
    this.sourceType = -1;
    this.isLiveBufferStatus = false;
    this.totalbufferNumForLive = 0;
    this.totalbufferDurationForLive = 0L;
    this.bufferStartTimeforLive = 0L;
    this.totalPauseDuration = 0L;
    this.pauseStartTime = 0L;
    this.startVideoTime = 0L;
    this.extraInfo = "";
    this.mProxyVersion = "";
    this.mPlayerLevel = -1;
    this.mRequestId = "";
    this.mRetryType = 0;
    this.isScreenShotPage = false;
    this.mSwitchAction = false;
    // mContext must be set before initInvariableParams at the end of the constructor, because that
    // method reads it.
    this.mContext = context;
    
    // guid here comes from VcSystemInfo and feeds createRequestId. setGUID can replace it later.
    this.sta = Statistic.getInstance(context);
    this.guid = VcSystemInfo.getDeviceID(context);
    this.staGuid = TencentVideo.getStaGuid();
    this.packageName = context.getPackageName();
    this.urlMode = FetchUrlMode.defaultUrl;
    // Registers the battery receiver once per process state. startPlay and finishPlay repeat the
    // check before they read the level.
    if (!BatteryUiHelper.isRegisterStatus()) {
      BatteryUiHelper.toRegisterBatteryReceiver();
    }
    // Every reportGeneralEvent runnable and finishPlay's clearSeekInfo run on this looper, in the
    // order they were posted.
    this.reportHandler = new Handler(ThreadUtil.getThreadLooper());
    // Fills mDolbyLevel and mPlayerLevel. reset calls it again.
    initInvariableParams();
  }
  
  public int getPlayStatus()
  {
    return this.playStatus;
  }
  
  public void setPlayStatus(int playStatus)
  {
    this.playStatus = playStatus;
  }
  
  public int getPayCh()
  {
    return this.payCh;
  }
  
  public void setPayCh(int payCh)
  {
    this.payCh = payCh;
  }
  
  public int getPayStatus()
  {
    return this.payStatus;
  }
  
  public void setPayStatus(int payStatus)
  {
    this.payStatus = payStatus;
  }
  
  /**
   * Clears per-play statistics; finishPlay calls it after sending. episodeId, playmode,
   * videoFormat, dlType, cdnId, currentPlayCoverId, upc, extraInfo, rid, mWxOpenId and
   * playStartBattery carry over to the next play. Dolby and player level are computed again by
   * initInvariableParams, as in the constructor.
   * ad_PlayComplete returns to the same 50 the constructor sets.
   */
  public void reset()
  {
    this.mStaTotalBufferingDurationBecauseDrag = 0L;
    this.mStaTotalBufferingTimesBecauseDrag = 0;
    this.mStaTotalBufferingDuration = 0L;
    this.playUrl = null;
    this.playSerialNum = null;
    this.maxSpeed = 0L;
    this.playStartTime = 0L;
    this.playingStartTime = 0L;
    this.totalPlayingDuration = 0L;
    this.bufferingStartTime = 0L;
    this.bufferingAgainNum = 0;
    this.bufferingAgainNumAfterDrag = 0;
    this.totalBufferingDuration = 0L;
    this.totalBufferingDurationAfterDrag = 0L;
    this.totalDragNum = 0;
    this.totalPausedNum = 0;
    this.totalBufferingNum = 0;
    this.urlMode = FetchUrlMode.defaultUrl;
    this.startDataQuantity = 0L;
    this.fistLoadingDuration = 0L;
    this.playUsingDlna = 0;
    this.playerErrCode = 0;
    this.strDefinitionFlag = "";
    this.switchDefinitionNum = 0;
    this.downloadedSize = 0;
    this.playerClspeed = 0;
    this.maxSpeed = 0L;
    this.fetchPlayUrlErrCode = 0;
    this.mediaDuration = 0.0F;
    this.playerTotalDuration = 0;
    this.liveReconnectTimes = 0;
    this.liveBlocking = 0;
    this.progType = 0;
    this.mediaSize = 0;
    this.skipStartOrEnd = 0;
    this.usePreLoad = 0;
    this.isComplete = false;
    
    this.getVInfoDuration = 0L;
    this.playerInnerError = 0;
    this.download_PrepareTime = 0;
    this.download_FirstArrivalTime = 0;
    this.download_CGINetErrors = 0;
    this.download_CGIHTTPErrors = 0;
    this.download_CGIServerErrors = 0;
    this.download_CDNNetErrors = 0;
    this.download_CDNHTTPErrors = 0;
    this.download_CDNSPeed = 0;
    this.download_LastError = 0;
    setbUseMMA(0);
    this.ad_IsNeedPlay = 0;
    this.ad_PlayComplete = 50;
    this.ad_getUrlStatus = 0;
    this.ad_duration = 0;
    this.ad_playDuration = 0;
    this.ad_isClickDetail = 0;
    this.ad_isClickSkip = 0;
    this.ad_isClickStop = 0;
    this.playerInnerError = 0;
    this.uin = null;
    setUseOmx(false);
    this.useOmxRet = -1;
    this.isScreenShotPage = false;
    
    this.totalbufferDurationForLive = 0L;
    this.totalbufferNumForLive = 0;
    this.totalPausedNum = 0;
    this.totalPauseDuration = 0L;
    this.bufferStartTimeforLive = 0L;
    this.pauseStartTime = 0L;
    this.isPauseStatus = false;
    this.isLiveBufferStatus = false;
    this.cKeyVersion = -1;
    this.mSeekDetail = "";
    this.ssid = "";
    this.bSsid = "";
    this.mRequestId = "";
    this.firstTryDecoderMode = -1;
    this.lastTryDecoderMode = -1;
    this.haStrategyReturnCode = -1;
    this.playerHaErrorCode = -1;
    
    initInvariableParams();
    this.mIsPreAdPrepared = 0;
    this.mEnter2PlayCost = 0L;
    this.mIsVip = false;
    this.mRetryType = 0;
    this.mPayType = 0;
  }
  
  public boolean isComplete()
  {
    return this.isComplete;
  }
  
  public void setComplete(boolean isComplete)
  {
    this.isComplete = isComplete;
  }
  
  public void setGUID(String u)
  {
    this.guid = u;
  }
  
  /**
   * Episode id and format joined with a dot, e.g. "abc" and 2 give "abc.2". A null episode id
   * gives "null.2" through string concatenation.
   */
  public String getTaskId()
  {
    return getEpisodeId() + "." + this.videoFormat;
  }
  
  public void setQQ(String q)
  {
    this.uin = q;
  }
  
  public String getQQ()
  {
    if (this.uin == null) {
      return "0";
    }
    return this.uin;
  }
  
  public void setWxOpenId(String wxOpenId)
  {
    this.mWxOpenId = wxOpenId;
  }
  
  public String getWxOpenId()
  {
    if (this.mWxOpenId == null) {
      return "0";
    }
    return this.mWxOpenId;
  }
  
  public String getRid()
  {
    return this.rid;
  }
  
  public void setRid(String rid)
  {
    this.rid = rid;
  }
  
  public String getPlaySerialNum()
  {
    return this.playSerialNum;
  }
  
  public void setPlaySerialNum(String playSerialNum)
  {
    this.playSerialNum = playSerialNum;
  }
  
  /**
   * Keeps the running maximum. For example, 500 then 300 leaves 500, and zero or negative input is
   * ignored.
   */
  public void setMaxSpeed(long maxSpeed)
  {
    if ((maxSpeed > 0L) && (maxSpeed > this.maxSpeed)) {
      this.maxSpeed = maxSpeed;
    }
  }
  
  /**
   * Values beyond the int range wrap when cast.
   */
  public void setNetworkSpeed(long speed)
  {
    this.playerClspeed = (int)speed;
  }
  
  public void setPlayMode(int mode)
  {
    this.playmode = mode;
  }
  
  public int getPlayMode()
  {
    return this.playmode;
  }
  
  /**
   * The pattern includes milliseconds, so calls in different milliseconds give different strings.
   * createRequestId relies on this to vary its hash.
   */
  public static String getCurrentDate()
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    return sdf.format(new Date());
  }
  
  /**
   * Hashes vid, the current timestamp and guid, then writes the hash as unsigned hex. A negative
   * hash such as -1 becomes "ffffffff". The result is not unique, since two different inputs can
   * share a hash.
   */
  public void createRequestId(String vid)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(vid).append(getCurrentDate()).append(this.guid);
    
    this.rid = Integer.toHexString(sb.toString().hashCode());
    // Starting a new request id also zeroes the two buffering-again counters. The total counters
    // are left alone.
    resetBufferingTimes();
  }
  
  /**
   * Must come before onPrepared. If playStartTime is still 0, onPrepared measures from the epoch
   * and the 30000 cap turns that into 30000.
   */
  public void startPlay(int videoSize, int duration)
  {
    if (!BatteryUiHelper.isRegisterStatus()) {
      BatteryUiHelper.toRegisterBatteryReceiver();
    }
    // The level read here is sent as battery_start by finishPlay. reset keeps it, so without a new
    // startPlay the old value is reported.
    this.playStartBattery = BatteryUiHelper.getCurrentLevel();
    this.playStartTime = System.currentTimeMillis();
    LogUtil.printTag("", 0, 40, TAG, "loadingUrlStartTime:" + this.playStartTime);
  }
  
  /**
   * Empty or null input keeps the previous URL and only logs.
   */
  public void setPlayUrl(String url)
  {
    if (!TextUtils.isEmpty(url)) {
      this.playUrl = url;
    } else {
      LogUtil.printTag("", 0, 40, TAG, "url is empty,url=" + url);
    }
  }
  
  public String getPlayUrl()
  {
    return this.playUrl;
  }
  
  private boolean mSwitchAction;
  
  /**
   * While the flag is set, finishBufferingAfterDrag in playmode 1 treats the next buffering as
   * drag-caused even without a drag.
   */
  public void startSwitchDefinition()
  {
    System.currentTimeMillis();
    this.mSwitchAction = true;
  }
  
  /**
   * Clears the flag whether or not the switch succeeded. finishBufferingAfterDrag also clears it
   * after using it.
   */
  public void finishedSwitchDefinition(boolean success)
  {
    this.mSwitchAction = false;
  }
  
  /**
   * True only when mask bit 0x1 is set and playerErrCode is non-zero.
   */
  private boolean getErrorReportLogSwitch()
  {
    boolean bUpload = true;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x1) != 0) && 
      (0 != this.playerErrCode)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  /**
   * As a side effect, it lowers fistLoadingDuration to the configured maximum whenever it reaches
   * that maximum, whether or not bit 0x2 is set. For example, with a maximum of 5000 and a
   * duration of 7200, the field becomes 5000, and the method returns true if the bit is set.
   */
  final boolean getFirstLoadingReportLogSwitch()
  {
    boolean bUpload = false;
    
    int succSwitch = TencentVideo.getReportLog();
    int firstLoadingTimeMax = TencentVideo.getReprotLogFirstLoadingTimeMAX();
    LogUtil.printTag("", 0, 30, TAG, "首次缓冲时长：" + this.fistLoadingDuration + "bufferingStartTime=" + this.playStartTime);
    if (this.fistLoadingDuration >= firstLoadingTimeMax) {
      this.fistLoadingDuration = TencentVideo.getReprotLogFirstLoadingTimeMAX();
    }
    if (((succSwitch & 0x2) != 0) && 
      (this.fistLoadingDuration >= firstLoadingTimeMax)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  /**
   * True when bit 0x4 is set and the count of normal buffering events reaches the configured
   * threshold.
   */
  final boolean getSecondBuffingReportLogSwitch()
  {
    boolean bUpload = false;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x4) != 0) && 
      (this.totalBufferingNum >= TencentVideo.getReprotLogSecondBuffingTimesMAX())) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  /**
   * This and the next three methods test one playmode each: 1 with bit 0x10, 3 with 0x20, 2 with
   * 0x40 and 4 with 0x80.
   */
  final boolean getVodReportLogSwitch()
  {
    boolean bUpload = true;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x10) != 0) && 
      (1 == this.playmode)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  final boolean getOfflineReportLogSwitch()
  {
    boolean bUpload = true;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x20) != 0) && 
      (3 == this.playmode)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  final boolean getLiveReportLogSwitch()
  {
    boolean bUpload = true;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x40) != 0) && 
      (2 == this.playmode)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  final boolean getLocalReportLogSwitch()
  {
    boolean bUpload = true;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x80) != 0) && 
      (4 == this.playmode)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  /**
   * This and the next five methods test one dlType each, 1 through 6, against bits 0x100 through
   * 0x2000 in order.
   */
  final boolean getDltypeMp4ReportLogSwitch()
  {
    boolean bUpload = true;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x100) != 0) && 
      (1 == this.dlType)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  final boolean getDltypeP2PReportLogSwitch()
  {
    boolean bUpload = true;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x200) != 0) && 
      (2 == this.dlType)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  final boolean getDltypeHlsReportLogSwitch()
  {
    boolean bUpload = true;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x400) != 0) && 
      (3 == this.dlType)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  final boolean getDltypeOfflineReportLogSwitch()
  {
    boolean bUpload = true;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x800) != 0) && 
      (4 == this.dlType)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  final boolean getDltype5MinReportLogSwitch()
  {
    boolean bUpload = true;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x1000) != 0) && 
      (5 == this.dlType)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  final boolean getDltype20MinReportLogSwitch()
  {
    boolean bUpload = true;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x2000) != 0) && 
      (6 == this.dlType)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  /**
   * With bit 0x4000 set, the result is the component manager's current P2P preference, read at
   * call time.
   */
  final boolean getP2PReportLogSwitch()
  {
    boolean upload = false;
    
    int reportLog = TencentVideo.getReportLog();
    if ((reportLog & 0x4000) != 0) {
      upload = FactoryManager.getComponentManager().getMPreferP2P();
    } else {
      upload = false;
    }
    return upload;
  }
  
  /**
   * True only when bit 0x8000 is set, the first decoder mode is 2, 3 or 4, and the last mode
   * equals the first. For example, first 3 and last 3 gives true, and first 3 and last 1 gives
   * false.
   */
  final boolean getHaSuccessReportLogSwitch()
  {
    boolean upload = false;
    
    int reportLog = TencentVideo.getReportLog();
    boolean isUseSuccessHaDecoder = (this.firstTryDecoderMode == 2) || (this.firstTryDecoderMode == 3) || (this.firstTryDecoderMode == 4);
    boolean isFirstAndLastDecoderEquals = this.firstTryDecoderMode == this.lastTryDecoderMode;
    if (((reportLog & 0x8000) != 0) && 
      (isUseSuccessHaDecoder) && (isFirstAndLastDecoderEquals)) {
      upload = true;
    } else {
      upload = false;
    }
    return upload;
  }
  
  final boolean getDownloadErrorReportLogSwitch()
  {
    boolean bUpload = true;
    
    int succSwitch = TencentVideo.getReportLog();
    if (((succSwitch & 0x10000) != 0) && 
      (0 != this.download_LastError)) {
      bUpload = true;
    } else {
      bUpload = false;
    }
    return bUpload;
  }
  
  /**
   * With bit 0x20000 set, true when the first mode is not 1 and either the last mode differs or
   * the first mode is -1 or 0.
   */
  final boolean getHaFailedReportLogSwitch()
  {
    boolean upload = false;
    
    int reportLog = TencentVideo.getReportLog();
    boolean isUseSuccessHaDecoder = this.firstTryDecoderMode != 1;
    boolean isFirstAndLastDecoderEquals = this.firstTryDecoderMode == this.lastTryDecoderMode;
    // Worked cases: first 2 and last 1 gives true; first -1 and last -1 gives true; first 3 and
    // last 3 gives false; first 1 always gives false.
    boolean isUseSystemLastDecoder = (!isFirstAndLastDecoderEquals) || (this.firstTryDecoderMode == -1) || (this.firstTryDecoderMode == 0);
    boolean isHaFailed = (isUseSuccessHaDecoder) && (isUseSystemLastDecoder);
    if (((reportLog & 0x20000) != 0) && 
      (isHaFailed)) {
      upload = true;
    } else {
      upload = false;
    }
    return upload;
  }
  
  /**
   * Measures only while fistLoadingDuration is 0, so later calls do nothing until reset or
   * setFistLoadingDuration(0).
   */
  public void onPrepared()
  {
    if (this.fistLoadingDuration == 0L)
    {
      this.fistLoadingDuration = (System.currentTimeMillis() - this.playStartTime);
      LogUtil.printTag("", 0, 30, TAG, "首次缓冲时长fistLoadingDuration=" + this.fistLoadingDuration);
      // Spans over 30000 ms, or negative spans from a clock change, are stored as 30000. For
      // example, 42000 ms becomes 30000.
      if ((this.fistLoadingDuration > 30000L) || (this.fistLoadingDuration < 0L)) {
        this.fistLoadingDuration = 30000L;
      }
      // Skipped if onPreAdOnPrepared already measured the span. For example, entering at time T
      // and preparing at T+70000 gives 70000, which is capped to 60000.
      if (0L == this.mEnter2PlayCost)
      {
        this.mEnter2PlayCost = (System.currentTimeMillis() - this.mEnterPlayerTime);
        if ((this.mEnter2PlayCost > 60000L) || (this.mEnter2PlayCost < 0L)) {
          this.mEnter2PlayCost = 60000L;
        }
        LogUtil.printTag("", 0, 50, TAG, "从进入播放器到正片准备好的时长是" + this.mEnter2PlayCost);
      }
    }
  }
  
  /**
   * Stores the data counter and the moment real playback began. getPlayingDuration and the live
   * play time both measure from this moment.
   */
  public void startPlaySucess(long dataQuantity, Context context)
  {
    startCalculateDataQuantity(dataQuantity);
    this.playingStartTime = System.currentTimeMillis();
  }
  
  public void startPlayFailed()
  {
    long duration = System.currentTimeMillis() - this.playStartTime;
    switch (this.playmode)
    {
    default: 
      break;
    }
  }
  
  public int getUsePreLoad()
  {
    return this.usePreLoad;
  }
  
  public void setUsePreLoad(int usePreLoad)
  {
    this.usePreLoad = usePreLoad;
  }
  
  public int getSkipStartOrEnd()
  {
    return this.skipStartOrEnd;
  }
  
  public void setSkipStartOrEnd(int skipStartOrEnd)
  {
    this.skipStartOrEnd = skipStartOrEnd;
  }
  
  /**
   * Records position and start time, and forwards the stamp to JniReport for its buffer list.
   * finishBuffering must follow to close the span.
   */
  public void startBuffering(int curPos)
  {
    LogUtil.printTag("", 0, 40, TAG, "开始缓冲时间点(startBuffering)=" + curPos);
    setCurPosition(curPos);
    this.bufferingStartTime = System.currentTimeMillis();
    LogUtil.printTag("", 0, 30, TAG, "开始缓冲时间bufferingStartTime=" + this.bufferingStartTime);
    this.sta.getJniReport().setBufferingStartTime(this.bufferingStartTime);
  }
  
  public Long getmStaTotalBufferingDuration()
  {
    return Long.valueOf(this.mStaTotalBufferingDuration);
  }
  
  /**
   * Closes a span opened by startBuffering. A stale or zero start time gives a large span that the
   * cap turns into 30000.
   */
  public void finishBuffering(int bufferSize, int dnsTime, int connectServerTime, int getFileLengthTime, int readFirstDataTime)
  {
    this.bufferingEndTime = System.currentTimeMillis();
    this.sta.getJniReport().setBufferingEndTime(this.bufferingEndTime);
    // If startBuffering was not called for this span, this is measured from an older start stamp.
    this.currentBufferingDuration = (this.bufferingEndTime - this.bufferingStartTime);
    LogUtil.printTag("", 0, 30, TAG, "缓冲结束时间currentBufferingDuration=" + this.currentBufferingDuration);
    // Both counters go up even when the span is capped. Only totalBufferingNum is sent, as
    // block_count.
    this.totalBufferingNum += 1;
    this.bufferingAgainNum += 1;
    LogUtil.printTag("", 0, 30, TAG, "缓冲耗时finishBuffering=" + this.currentBufferingDuration);
    // For example, a start at 1000 and an end at 46000 give 45000, which is stored as 30000. A
    // negative span also becomes 30000.
    if ((this.currentBufferingDuration > 30000L) || (this.currentBufferingDuration < 0L)) {
      this.currentBufferingDuration = 30000L;
    }
    // The capped span goes into both totals and into JniReport's detail list, which finishPlay
    // later serialises as block_d.
    this.totalBufferingDuration += this.currentBufferingDuration;
    this.sta.getJniReport().addBufferInfo(bufferSize, (int)this.currentBufferingDuration, dnsTime, connectServerTime, getFileLengthTime, readFirstDataTime);
    this.mStaTotalBufferingDuration += this.currentBufferingDuration;
  }
  
  /**
   * JniReport's start stamp is only updated while isDraged is false, so after dragComplete the
   * stamp in JniReport keeps its earlier value.
   */
  public void startBufferingAfterDrag(int currPosition)
  {
    setCurPosition(currPosition);
    this.bufferingStartTime = System.currentTimeMillis();
    LogUtil.printTag("", 0, 30, TAG, "拖动缓冲开始时间bufferingStartTime=" + this.bufferingStartTime);
    // isDraged is set by dragComplete and cleared in finishBufferingAfterDrag.
    if (!this.isDraged) {
      this.sta.getJniReport().setBufferingStartTime(this.bufferingStartTime);
    }
  }
  
  public int getmStaTotalBufferingTimesBecauseDrag()
  {
    return this.mStaTotalBufferingTimesBecauseDrag;
  }
  
  public Long getmStaTotalBufferingDurationBecauseDrag()
  {
    return Long.valueOf(this.mStaTotalBufferingDurationBecauseDrag);
  }
  
  /**
   * Closes a span opened by startBufferingAfterDrag. Unlike finishBuffering, it does not raise
   * totalBufferingNum or mStaTotalBufferingDuration.
   */
  public void finishBufferingAfterDrag(int bufferSize, int dnsTime, int connectServerTime, int getFileLengthTime, int readFirstDataTime)
  {
    this.bufferingEndTime = System.currentTimeMillis();
    LogUtil.printTag("", 0, 30, "统计值", "拖动缓冲结束时间bufferingEndTime=" + this.bufferingEndTime);
    this.currentBufferingDurationAfterDrag = (this.bufferingEndTime - this.bufferingStartTime);
    LogUtil.printTag("", 0, 30, "统计值", "拖动缓冲耗时finishBufferingAfterDrag=" + this.currentBufferingDurationAfterDrag + " isDraged=" + this.isDraged);
    if ((this.currentBufferingDurationAfterDrag > 30000L) || (this.currentBufferingDurationAfterDrag < 0L)) {
      this.currentBufferingDurationAfterDrag = 30000L;
    }
    // The capped span is added to the after-drag total and the overall total.
    this.totalBufferingDurationAfterDrag += this.currentBufferingDurationAfterDrag;
    this.totalBufferingDuration += this.currentBufferingDurationAfterDrag;
    // Only playmode 1 attributes buffering to a drag or definition switch, and only that mode
    // clears the two flags.
    switch (this.playmode)
    {
    default: 
      break;
    case 1: 
      // A span counts when a drag or definition switch is pending. The 800 ms threshold filters
      // short stalls; for example, 650 ms is not counted, but the flags are still cleared.
      if ((this.isDraged) || (this.mSwitchAction))
      {
        if (this.currentBufferingDurationAfterDrag > 800L)
        {
          long currentTime = System.currentTimeMillis();
          // The drag end stamp is 0 when the clock reads earlier than JniReport's recorded drag
          // release time, and the current time otherwise.
          long dragEndTime = currentTime < this.sta.getJniReport().getDragReleaseTime() ? 0L : currentTime;
          this.sta.getJniReport().setDragEndTime(dragEndTime);
          this.mStaTotalBufferingDurationBecauseDrag += this.currentBufferingDurationAfterDrag;
          this.mStaTotalBufferingTimesBecauseDrag += 1;
          LogUtil.printTag("", 0, 30, TAG, "duration=" + this.currentBufferingDurationAfterDrag + "ms,拖拽卡的总时长=" + this.mStaTotalBufferingDurationBecauseDrag + "ms,拖拽造成卡的次数=" + this.mStaTotalBufferingTimesBecauseDrag);
        }
        this.isDraged = false;
        this.mSwitchAction = false;
      }
      break;
    }
  }
  
  /**
   * The span is closed by onResume or stopPauseTime. Calling this twice without a resume moves the
   * start stamp forward, so the first part of the pause is lost.
   */
  public void onPause()
  {
    this.pauseStartTime = System.currentTimeMillis();
    this.isPauseStatus = true;
  }
  
  public boolean isPause()
  {
    return this.isPauseStatus;
  }
  
  /**
   * Adds the span since onPause. It does not check isPauseStatus, so it needs a prior onPause:
   * with pauseStartTime at 0 the whole epoch time would be added.
   */
  public void onResume()
  {
    this.totalPauseDuration = (System.currentTimeMillis() - this.pauseStartTime + this.totalPauseDuration);
    this.isPauseStatus = false;
  }
  
  /**
   * Same accumulation as onResume.
   */
  public void stopPauseTime()
  {
    this.totalPauseDuration = (System.currentTimeMillis() - this.pauseStartTime + this.totalPauseDuration);
    this.isPauseStatus = false;
  }
  
  /**
   * Stamps the click-to-play time only for main content. Ad starts leave the previous stamp in
   * place.
   */
  public void onStart(boolean isAdPlaying, boolean isPreAdPlaying)
  {
    if ((!isAdPlaying) && (!isPreAdPlaying))
    {
      this.startVideoTime = System.currentTimeMillis();
      this.sta.getJniReport().setClickPlayButtonTime(this.startVideoTime);
    }
  }
  
  /**
   * Replaces the total. accumulateLastDuration adds to it instead.
   */
  public void setTotalPlayingDuration(int totalPlayingDuration)
  {
    this.totalPlayingDuration = totalPlayingDuration;
  }
  
  public long getTotalPlayingDuration()
  {
    return this.totalPlayingDuration;
  }
  
  private String mSeekStartPosSeq = "";
  private String mSeekToPosSeq = "";
  private String mSeekBufferTimeSeq = "";
  private String mSeekDetail = "";
  public static final int OMX_ERR_NOT_USE = -1;
  public static final int OMX_ERR_SUCCESS = 0;
  public static final int OMX_ERR_REMOTE_CONFIG_CLOSED = 1;
  public static final int OMX_ERR_BLACKLIST = 2;
  public static final int OMX_ERR_LOAD_FAIL = 3;
  public static final int OMX_ERR_VER_FAIL = 4;
  public static final int OMX_ERR_USER_SETUP_CLOSED = 5;
  public static final int OMX_ERR_INIT_FAIL = 6;
  public static final int OMX_ERR_SET_SURFACE_WIDTH_HEIGHT_FAIL = 7;
  public static final int OMX_ERR_FAULT_TOLERANT = 8;
  /**
   * -1 until set. The VOD and offline reports send these as use_omx and use_omx_ret, and the HA
   * switch methods compare them.
   */
  int firstTryDecoderMode = -1;
  int lastTryDecoderMode = -1;
  /**
   * -1 until set and sent as is. reset returns both to -1.
   */
  private int haStrategyReturnCode = -1;
  private int playerHaErrorCode = -1;
  
  /**
   * Builds the end-of-play report for the current playmode, sends it to both channels and then
   * resets the per-play fields.
   */
  public void finishPlay(Context context, boolean hasNetwork, boolean isShowPlayButton, int isHotPlay)
  {
    // Returns before anything is sent and before reset, so the collected statistics stay for the
    // next report.
    if (true == this.isScreenShotPage)
    {
      LogUtil.printTag("", 0, 40, TAG, "finishPlay() 截图直接返回不上报");
      return;
    }
    // Posted ahead of this call's reportGeneralEvent task, so the seek info is cleared on the
    // looper before that event is built.
    this.reportHandler.post(new Runnable()
    {
      public void run()
      {
        PlayerQualityReport.this.sta.getJniReport().clearSeekInfo();
      }
    });
    
    Map<String, String> params = new HashMap();
    
    // The start level comes from the last startPlay, and the stop level is read now.
    params.put("battery_start", Integer.toString(this.playStartBattery));
    if (!BatteryUiHelper.isRegisterStatus()) {
      BatteryUiHelper.toRegisterBatteryReceiver();
    }
    params.put("battery_stop", Integer.toString(BatteryUiHelper.getCurrentLevel()));
    
    params.put("mma", Integer.toString(this.bUseMMA));
    params.put("hot_play_flag", Integer.toString(isHotPlay));
    // upc is sent as the flag 1 plus its text, only when a upc string is set.
    if (!TextUtils.isEmpty(getUpc()))
    {
      params.put("upc", Integer.toString(1));
      params.put("upc_desc", getUpc());
    }
    // -1 means unset, so source_type is left out.
    if (-1 != getSourceType()) {
      params.put("source_type", Integer.toString(getSourceType()));
    }
    if (!TextUtils.isEmpty(getPlaySerialNum())) {
      params.put("play_serial_number", getPlaySerialNum());
    }
    params.put("sdk_package", this.packageName);
    
    params.put("confid", String.valueOf(TencentVideo.getConfid()));
    params.put("player_confid", String.valueOf(TencentVideo.getPlayerConfId()));
    if (!TextUtils.isEmpty(this.extraInfo)) {
      params.put("extraInfo", this.extraInfo);
    }
    params.put("is_ad_prepared", String.valueOf(this.mIsPreAdPrepared));
    // Sent only after onPrepared or onPreAdOnPrepared has measured it.
    if (this.mEnter2PlayCost > 0L) {
      params.put("enter_prepared_t", String.valueOf(this.mEnter2PlayCost));
    }
    params.put("retry_type", String.valueOf(this.mRetryType));
    params.put("pay_type", String.valueOf(this.mPayType));
    // The flags are added only when non-null, because a null value would end up in the HTTP map.
    if (CKeyFacade.getflag_repack() != null) {
      params.put("ckey_flag_repack", CKeyFacade.getflag_repack());
    }
    if (CKeyFacade.getflag_treg() != null) {
      params.put("ckey_flag_treg", CKeyFacade.getflag_treg());
    }
    String eventCode;
    // Modes 1, 4, 5 and 6 use the VOD layout with cmd 8, mode 2 uses the live layout with cmd 9,
    // and mode 3 uses the offline layout with cmd 8. Any other mode returns without sending and
    // without reset.
    switch (this.playmode)
    {
    case 1: 
    case 4: 
    case 5: 
    case 6: 
      params.put("cmd", Integer.toString(8));
      // Play time is counted only when positive. It is also handed to the increaseAppPlayTime
      // static method of a class looked up by name. Any Throwable, such as a missing class, is
      // logged and ignored, so the report still goes out.
      if (this.totalPlayingDuration > 0L)
      {
        params.put("play", Integer.toString((int)this.totalPlayingDuration));
        try
        {
          Class.forName("com.tencent.qqlive.ona.base.AppLaunchReporter").getMethod("increaseAppPlayTime", new Class[] { Long.TYPE }).invoke(null, new Object[] { Long.valueOf(this.totalPlayingDuration) });
        }
        catch (Throwable e)
        {
          LogUtil.printTag(FILE_NAME, 0, 20, TAG, "increaseAppPlayTime :" + e.toString());
        }
      }
      // seek_count and seek_time here are the drag-caused buffering count and milliseconds that
      // finishBufferingAfterDrag collects in playmode 1.
      params.put("seek_count", Integer.toString(this.mStaTotalBufferingTimesBecauseDrag));
      params.put("seek_time", Integer.toString((int)this.mStaTotalBufferingDurationBecauseDrag));
      // The buffer details must be read before clearBufferingList. Clearing them keeps this play's
      // entries out of the next play's report.
      params.put("block_d", this.sta.getJniReport().converBufferInfo());
      this.sta.getJniReport().clearBufferingList();
      // Modes 1 and 5 are both sent as source 1, while 4 and 6 keep their own value. For example,
      // mode 5 gives play_source 1.
      if ((1 == this.playmode) || (5 == this.playmode)) {
        params.put("play_source", Integer.toString(1));
      } else {
        params.put("play_source", String.valueOf(6 == this.playmode ? 6 : 4 == this.playmode ? 4 : this.playmode));
      }
      // In this branch play_url is put even when null. The HTTP map keeps the null, but
      // reportGeneralEvent drops empty and null values.
      params.put("play_url", this.playUrl);
      if (!TextUtils.isEmpty(getEpisodeId())) {
        params.put("vid", getEpisodeId());
      }
      params.put("block_count", Integer.toString(this.totalBufferingNum));
      // block_time is normal buffering only, matching block_count, which also counts only
      // finishBuffering calls.
      params.put("block_time", Integer.toString((int)this.mStaTotalBufferingDuration));
      if (this.fistLoadingDuration > 0L) {
        params.put("ptick", Integer.toString((int)this.fistLoadingDuration));
      }
      if (this.getVInfoDuration > 0L) {
        params.put("get_vinfo_t", Integer.toString((int)this.getVInfoDuration));
      }
      if (this.playerTotalDuration > 0) {
        // Milliseconds to whole seconds, truncated. For example, 125500 becomes 125.
        params.put("vtime", Integer.toString(this.playerTotalDuration / 1000));
      }
      if (this.videoFormat > 0) {
        params.put("vodf", Integer.toString(this.videoFormat));
      }
      if (this.dlType > 0) {
        params.put("video_type", Integer.toString(this.dlType));
      }
      params.put("use_dlna", Integer.toString(this.playUsingDlna));
      if (this.cdnId > 0) {
        params.put("cdnid", Integer.toString(this.cdnId));
      }
      params.put("err_code", Integer.toString(this.playerErrCode));
      if (!TextUtils.isEmpty(this.strDefinitionFlag)) {
        params.put("def_switch_seq", this.strDefinitionFlag);
      }
      if (this.switchDefinitionNum >= 0) {
        params.put("def_switch", Integer.toString(this.switchDefinitionNum));
      }
      if (this.downloadedSize >= 0) {
        params.put("d_data_size", Integer.toString(this.downloadedSize));
      }
      if (this.progType > 0) {
        params.put("vod_type", Integer.toString(this.progType));
      }
      params.put("media_size", Integer.toString(this.mediaSize));
      params.put("playno", Integer.toString(this.vidSeq));
      params.put("net_strength", Integer.toString(this.singalStrenth));
      params.put("net_type", Integer.toString(this.networkType));
      params.put("sd_card", Integer.toString(this.hasSdcard ? 1 : 0));
      
      params.put("pay_status", Integer.toString(this.payStatus));
      params.put("skip", Integer.toString(this.skipStartOrEnd));
      params.put("pre_load", Integer.toString(this.usePreLoad));
      if (!TextUtils.isEmpty(this.currentPlayCoverId)) {
        params.put("ablum", this.currentPlayCoverId);
      }
      params.put("getvinfo_errcode", Integer.toString(this.fetchPlayUrlStatusCode));
      params.put("play_status", Integer.toString(this.playStatus));
      // phone_player_level is omitted while the level is -1.
      if (getPlayerLevel() >= 0) {
        params.put("phone_player_level", Integer.toString(getPlayerLevel()));
      }
      params.put("adcall", Integer.toString(this.ad_IsNeedPlay));
      params.put("ad_play_step", Integer.toString(this.ad_PlayComplete));
      params.put("ad_time", Integer.toString(this.ad_duration));
      params.put("ad_play_time", Integer.toString(this.ad_playDuration));
      params.put("skip_ad_flag", Integer.toString(this.ad_isClickSkip));
      params.put("click_ad_detail_flag", Integer.toString(this.ad_isClickDetail));
      params.put("player_inner_error", Integer.toString(this.playerInnerError));
      // These are the stamps of the latest buffering event from either path, not a list of spans.
      params.put("block_start", String.valueOf(this.bufferingStartTime));
      params.put("block_end", String.valueOf(this.bufferingEndTime));
      
      // Raw seek stamps. A 0 means no drag or seek completion was seen since the last reset.
      params.put("seek_start", String.valueOf(this.mSeekStartTime));
      params.put("seek_end", String.valueOf(this.mSeekStopTime));
      
      params.put("down_last_error", Integer.toString(this.download_LastError));
      if (-1 != this.cKeyVersion) {
        params.put("ckey_ver", Integer.toString(this.cKeyVersion));
      }
      // Both modes are sent even when -1, unlike ckey_ver just above.
      params.put("use_omx", String.valueOf(this.firstTryDecoderMode));
      params.put("use_omx_ret", String.valueOf(this.lastTryDecoderMode));
      params.put("blocktime_1", String.valueOf(this.haStrategyReturnCode));
      params.put("HaPlayerErrorCode", String.valueOf(this.playerHaErrorCode));
      params.put("averageCpuUsage", String.valueOf(averageCpuUsage()));
      params.put("phone_dolby_level", String.valueOf(getDolbyLevel()));
      params.put("is_vip", String.valueOf(isVip() ? 1 : 0));
      params.put("video_encode_type", String.valueOf(this.mVideoEncodeType));
      
      eventCode = "boss_cmd_vod";
      break;
    // Live layout. Buffering comes from the live counters, and play time is derived from the clock
    // rather than from totalPlayingDuration.
    case 2: 
      params.put("cmd", Integer.toString(9));
      
      // 0 marks the report sent at the end of play.
      params.put("report_type", String.valueOf(0));
      if (this.maxSpeed > 0L) {
        params.put("max", Integer.toString((int)this.maxSpeed));
      }
      if (this.playerClspeed > 0) {
        params.put("down", Integer.toString(this.playerClspeed));
      }
      if (this.fistLoadingDuration > 0L) {
        params.put("ptick", Integer.toString((int)this.fistLoadingDuration));
      }
      if (this.fetchUrlDuration > 0L) {
        params.put("get_vkey_t", Integer.toString((int)this.fetchUrlDuration));
      }
      if (!TextUtils.isEmpty(this.progId)) {
        params.put("prog", this.progId);
      }
      if (!TextUtils.isEmpty(this.currentPlayCoverId)) {
        params.put("ablum", this.currentPlayCoverId);
      }
      params.put("ad", String.valueOf(this.ad_IsNeedPlay));
      if (this.liveReconnectTimes > 0) {
        params.put("recnn", Integer.toString(this.liveReconnectTimes));
      }
      if (this.liveBlocking > 0) {
        params.put("blocking", Integer.toString(this.liveBlocking));
      }
      if (0 != this.playerErrCode) {
        params.put("err_code", Integer.toString(this.playerErrCode));
      }
      if (this.cdnId > 0) {
        params.put("cdnid", Integer.toString(this.cdnId));
      }
      if (!TextUtils.isEmpty(this.serverIp)) {
        params.put("svr_ip", this.serverIp);
      }
      if (!TextUtils.isEmpty(this.playUrl)) {
        params.put("play_url", this.playUrl);
      }
      // Wall time since startPlaySucess, minus completed pauses, minus live buffering. For
      // example, 100000 - 20000 - 5000 gives 75000. Unlike getLivePlayingDuration, it is not
      // clamped, and it is only sent when positive.
      long totalPlayDuration = getPlayingDuration() - this.totalPauseDuration - this.totalbufferDurationForLive;
      if (totalPlayDuration > 0L)
      {
        params.put("play", Integer.toString((int)totalPlayDuration));
        try
        {
          Class.forName("com.tencent.qqlive.ona.base.AppLaunchReporter").getMethod("increaseAppPlayTime", new Class[] { Long.TYPE }).invoke(null, new Object[] { Long.valueOf(totalPlayDuration) });
        }
        catch (Throwable e)
        {
          LogUtil.printTag(FILE_NAME, 0, 20, TAG, "increaseAppPlayTime :" + e.toString());
        }
      }
      if (this.getVInfoDuration > 0L) {
        params.put("get_vinfo_t", Integer.toString((int)this.getVInfoDuration));
      }
      if (getPlayerLevel() >= 0) {
        params.put("phone_player_level", Integer.toString(getPlayerLevel()));
      }
      // The live report takes its buffering from startBufferForLive and finishBufferForLive, not
      // from the VOD counters.
      params.put("block_count", Integer.toString(this.totalbufferNumForLive));
      params.put("block_time", Integer.toString((int)this.totalbufferDurationForLive));
      params.put("net_type", Integer.toString(this.networkType));
      params.put("net_strength", Integer.toString(this.singalStrenth));
      params.put("getvinfo_errcode", Integer.toString(this.fetchPlayUrlStatusCode));
      params.put("play_status", Integer.toString(this.playStatus));
      params.put("adcall", Integer.toString(this.ad_IsNeedPlay));
      params.put("ad_time", Integer.toString(this.ad_duration));
      params.put("ad_play_time", Integer.toString(this.ad_playDuration));
      params.put("skip_ad_flag", Integer.toString(this.ad_isClickSkip));
      params.put("click_ad_detail_flag", Integer.toString(this.ad_isClickDetail));
      params.put("player_inner_error", Integer.toString(this.playerInnerError));
      params.put("down_last_error", Integer.toString(this.download_LastError));
      params.put("phone_dolby_level", String.valueOf(getDolbyLevel()));
      params.put("is_vip", String.valueOf(isVip() ? 1 : 0));
      eventCode = "boss_cmd_live";
      break;
    // Offline layout, with cmd 8 like the VOD layout but fewer fields.
    case 3: 
      params.put("cmd", Integer.toString(8));
      if (this.totalPlayingDuration > 0L)
      {
        params.put("play", Integer.toString((int)this.totalPlayingDuration));
        try
        {
          Class.forName("com.tencent.qqlive.ona.base.AppLaunchReporter").getMethod("increaseAppPlayTime", new Class[] { Long.TYPE }).invoke(null, new Object[] { Long.valueOf(this.totalPlayingDuration) });
        }
        catch (Throwable e)
        {
          LogUtil.printTag(FILE_NAME, 0, 20, TAG, "increaseAppPlayTime :" + e.toString());
        }
      }
      // In this branch seek_time carries the drag count. The VOD branch uses the same key for
      // drag-caused buffering milliseconds.
      if (this.totalDragNum > 0) {
        params.put("seek_time", Integer.toString(this.totalDragNum));
      }
      if (this.playerTotalDuration > 0) {
        params.put("vtime", Integer.toString(this.playerTotalDuration / 1000));
      }
      if (0 != this.playerErrCode) {
        params.put("err_code", Integer.toString(this.playerErrCode));
      }
      // Offline plays are sent as source 2.
      params.put("play_source", Integer.toString(2));
      if (!TextUtils.isEmpty(this.playUrl)) {
        params.put("play_url", this.playUrl);
      }
      if (this.videoFormat > 0) {
        params.put("vodf", Integer.toString(this.videoFormat));
      }
      params.put("is_vip", String.valueOf(isVip() ? 1 : 0));
      
      params.put("sd_card", Integer.toString(this.hasSdcard ? 1 : 0));
      params.put("getvinfo_errcode", Integer.toString(this.fetchPlayUrlStatusCode));
      params.put("play_status", Integer.toString(this.playStatus));
      params.put("adcall", Integer.toString(this.ad_IsNeedPlay));
      params.put("ad_time", Integer.toString(this.ad_duration));
      params.put("ad_play_time", Integer.toString(this.ad_playDuration));
      params.put("skip_ad_flag", Integer.toString(this.ad_isClickSkip));
      params.put("click_ad_detail_flag", Integer.toString(this.ad_isClickDetail));
      params.put("player_inner_error", Integer.toString(this.playerInnerError));
      if (!TextUtils.isEmpty(getEpisodeId())) {
        params.put("vid", getEpisodeId());
      } else {
        LogUtil.printTag("", 0, 20, TAG, "vid =无此项数据");
      }
      if (!TextUtils.isEmpty(this.currentPlayCoverId)) {
        params.put("ablum", this.currentPlayCoverId);
      }
      params.put("down_last_error", Integer.toString(this.download_LastError));
      if (-1 != this.cKeyVersion) {
        params.put("ckey_ver", Integer.toString(this.cKeyVersion));
      }
      params.put("use_omx", String.valueOf(this.firstTryDecoderMode));
      params.put("use_omx_ret", String.valueOf(this.lastTryDecoderMode));
      params.put("blocktime_1", String.valueOf(this.haStrategyReturnCode));
      params.put("HaPlayerErrorCode", String.valueOf(this.playerHaErrorCode));
      params.put("averageCpuUsage", String.valueOf(averageCpuUsage()));
      params.put("phone_dolby_level", String.valueOf(getDolbyLevel()));
      eventCode = "boss_cmd_vod";
      break;
    // Unknown modes send nothing and skip reset.
    default: 
      return;
    }
    // 1 means network available and 2 means none.
    params.put("net_ok", Integer.toString(hasNetwork ? 1 : 2));
    params.put("player_type", Integer.toString(this.playerType));
    // The P2P preference is read now, not stored per play.
    params.put("use_p2p", Integer.toString(FactoryManager.getComponentManager().getMPreferP2P() ? 1 : 0));
    params.put("cpu", getCpuName());
    params.put("proxy_ver", getProxyVersion());
    // The time appStart stamped for the process, or 0 if appStart was never called.
    params.put("stick", String.valueOf(sAppStartTime));
    
    // The same map goes to the report server first and then to the general event queue. It is not
    // changed afterwards, because the looper reads it later.
    this.sta.postHttpRequestThread(params, JniReport.REPORT_SERVER);
    
    reportGeneralEvent(eventCode, params, context);
    
    // reset only touches fields, so the map already posted keeps this play's values.
    reset();
  }
  
  /**
   * Sends the view report with cmd 13. Several keys carry the arguments directly; message is not
   * added to the map. It does not call reset, so statistics keep collecting for finishPlay.
   */
  public void reportVV(Context context, String message, int getVinfoErrcode, int hasNetwork, int isAdEvent, int playStatus, int isShowPlayButton, int isHotPlay, Map<String, String> otherParams)
  {
    // Same screenshot-page guard as finishPlay: nothing is sent.
    if (true == this.isScreenShotPage)
    {
      LogUtil.printTag("", 0, 40, TAG, "reportVV() 截图直接返回不上报");
      return;
    }
    Map<String, String> params = new HashMap();
    if (!TextUtils.isEmpty(getUpc()))
    {
      params.put("upc", Integer.toString(1));
      params.put("upc_desc", getUpc());
    }
    if (-1 != getSourceType()) {
      params.put("source_type", Integer.toString(getSourceType()));
    }
    params.put("sdk_package", this.packageName);
    if (!TextUtils.isEmpty(this.extraInfo)) {
      params.put("extraInfo", this.extraInfo);
    }
    if (!TextUtils.isEmpty(getSsid())) {
      params.put("ssid", getSsid());
    }
    if (!TextUtils.isEmpty(getBSsid())) {
      params.put("bssid", getBSsid());
    }
    if (!TextUtils.isEmpty(getRequestId())) {
      params.put("requestid", getRequestId());
    }
    if (!TextUtils.isEmpty(getPlaySerialNum())) {
      params.put("play_serial_number", getPlaySerialNum());
    }
    params.put("retry_type", String.valueOf(this.mRetryType));
    params.put("pay_type", String.valueOf(this.mPayType));
    params.put("video_type", Integer.toString(this.dlType));
    if (this.fetchUrlDuration > 0L) {
      params.put("get_vkey_t", Integer.toString((int)this.fetchUrlDuration));
    }
    if (!TextUtils.isEmpty(this.playUrl)) {
      params.put("play_url", this.playUrl);
    }
    // Swaps live and offline into the server numbering: mode 2 becomes 3 and mode 3 becomes 2. 1,
    // 4, 5 and 6 keep their value, as does any other number.
    params.put("play_source", String.valueOf(1 == this.playmode ? 1 : 2 == this.playmode ? 3 : 3 == this.playmode ? 2 : 4 == this.playmode ? 4 : 5 == this.playmode ? 5 : 6 == this.playmode ? 6 : this.playmode));
    if (!TextUtils.isEmpty(getEpisodeId())) {
      params.put("vid", getEpisodeId());
    }
    if (this.cdnId > 0) {
      params.put("cdnid", Integer.toString(this.cdnId));
    }
    if (this.progType > 0) {
      params.put("vod_type", Integer.toString(this.progType));
    }
    if (!TextUtils.isEmpty(this.currentPlayCoverId)) {
      params.put("ablum", this.currentPlayCoverId);
    }
    // report_type carries the hasNetwork argument, and ad_report_status carries isAdEvent.
    params.put("report_type", Integer.toString(hasNetwork));
    params.put("getvinfo_errcode", Integer.toString(getVinfoErrcode));
    params.put("ad_report_status", Integer.toString(isAdEvent));
    params.put("play_status", Integer.toString(playStatus));
    params.put("is_vip", String.valueOf(isVip() ? 1 : 0));
    
    params.put("player_type", Integer.toString(this.playerType));
    // serial_number carries the isShowPlayButton argument.
    params.put("serial_number", Integer.toString(isShowPlayButton));
    
    params.put("net_type", Integer.toString(this.networkType));
    // Only the four known keys are copied, each under its own sent name, and null values are
    // skipped. Other entries in otherParams are ignored.
    if (otherParams != null)
    {
      if (otherParams.get("channelid") != null) {
        params.put("th3_client_id", otherParams.get("channelid"));
      }
      if (otherParams.get("networkid") != null) {
        params.put("th3_netid", otherParams.get("networkid"));
      }
      if (otherParams.get("deviceid") != null) {
        params.put("th3_devid", otherParams.get("deviceid"));
      }
      if (otherParams.get("videoid") != null) {
        params.put("th3_vid", otherParams.get("videoid"));
      }
    }
    params.put("hot_play_flag", Integer.toString(isHotPlay));
    params.put("cmd", Integer.toString(13));
    
    // Posted to the report server first, then queued as a general event with the same map.
    this.sta.postHttpRequestThread(params, JniReport.REPORT_SERVER);
    
    reportGeneralEvent("boss_cmd_vv", params, context);
  }
  
  public long getBufferStartTime()
  {
    return this.bufferingStartTime;
  }
  
  public long getBufferEndTime()
  {
    return this.bufferingEndTime;
  }
  
  public long getTotalBufferTimes()
  {
    return this.totalBufferingNum;
  }
  
  public void setPlayWithDlna(int playWithDlna)
  {
    this.playUsingDlna = playWithDlna;
  }
  
  public void setDownloadedSize(int downloadSize)
  {
    this.downloadedSize = downloadSize;
  }
  
  public int getDownloadSize()
  {
    return this.downloadedSize;
  }
  
  public void setHasSdcard(boolean has)
  {
    this.hasSdcard = has;
  }
  
  /**
   * True when the flag string is empty or its last digit differs from the one given. For example,
   * with "24", 4 gives false and 3 gives true. Any exception gives false.
   */
  private boolean isNewDefintion(int definitionFlag)
  {
    boolean newDefintion = true;
    if (!TextUtils.isEmpty(this.strDefinitionFlag)) {
      try
      {
        // the flag string holds one digit character per definition
        if (this.strDefinitionFlag.charAt(this.strDefinitionFlag.length() - 1) != '0' + definitionFlag) {
          newDefintion = true;
        } else {
          newDefintion = false;
        }
      }
      catch (Exception e)
      {
        newDefintion = false;
      }
    }
    return newDefintion;
  }
  
  /**
   * Appends the digit even if it repeats the last one, and does not touch switchDefinitionNum.
   * Unknown names are ignored, and "mp4" and "hd" both map to 3.
   */
  public void setDefinition(String definition)
  {
    if ("msd".equalsIgnoreCase(definition)) {
      this.strDefinitionFlag += "1";
    } else if ("sd".equalsIgnoreCase(definition)) {
      this.strDefinitionFlag += "2";
    } else if (("mp4".equalsIgnoreCase(definition)) || ("hd".equalsIgnoreCase(definition))) {
      this.strDefinitionFlag += "3";
    } else if ("shd".equalsIgnoreCase(definition)) {
      this.strDefinitionFlag += "4";
    } else if ("fhd".equalsIgnoreCase(definition)) {
      this.strDefinitionFlag += "5";
    }
  }
  
  /**
   * Appends and counts only when the definition differs from the last recorded digit. For example,
   * "2" plus shd gives "24" with a count of 1, and a second shd leaves both unchanged.
   */
  public void switchDefinition(String definition)
  {
    if ("msd".equalsIgnoreCase(definition))
    {
      // Each branch first checks isNewDefintion, so repeated requests for the current definition
      // are not counted as switches.
      if (isNewDefintion(1))
      {
        this.strDefinitionFlag += "1";
        this.switchDefinitionNum += 1;
      }
    }
    else if ("sd".equalsIgnoreCase(definition))
    {
      if (isNewDefintion(2))
      {
        this.strDefinitionFlag += "2";
        this.switchDefinitionNum += 1;
      }
    }
    else if (("mp4".equalsIgnoreCase(definition)) || ("hd".equalsIgnoreCase(definition)))
    {
      if (isNewDefintion(3))
      {
        this.strDefinitionFlag += "3";
        
        this.switchDefinitionNum += 1;
      }
    }
    else if ("shd".equalsIgnoreCase(definition))
    {
      if (isNewDefintion(4))
      {
        this.strDefinitionFlag += "4";
        this.switchDefinitionNum += 1;
      }
    }
    else if ("fhd".equalsIgnoreCase(definition)) {
      if (isNewDefintion(5))
      {
        this.strDefinitionFlag += "5";
        this.switchDefinitionNum += 1;
      }
    }
  }
  
  public String getDefinitionFlag()
  {
    return this.strDefinitionFlag;
  }
  
  public int getSwitchDefinitonNum()
  {
    return this.switchDefinitionNum;
  }
  
  public boolean hasSdcard()
  {
    return this.hasSdcard;
  }
  
  public void setCurrentPlayCoverId(String coverId)
  {
    this.currentPlayCoverId = coverId;
  }
  
  public void setPlayerType(int playerType)
  {
    this.playerType = playerType;
  }
  
  public int getPlayerType()
  {
    return this.playerType;
  }
  
  public void setDlType(int dlType)
  {
    this.dlType = dlType;
  }
  
  public int getDlType()
  {
    return this.dlType;
  }
  
  public void setFetchPlayUrlStatusCode(int errcode)
  {
    this.fetchPlayUrlStatusCode = errcode;
  }
  
  public int getFetchPlayUrlStatusCode()
  {
    return this.fetchPlayUrlStatusCode;
  }
  
  public int getAd_IsNeedPlay()
  {
    return this.ad_IsNeedPlay;
  }
  
  public void setAd_IsNeedPlay(int ad_IsNeedPlay)
  {
    this.ad_IsNeedPlay = ad_IsNeedPlay;
  }
  
  public int getAd_getUrlStatus()
  {
    return this.ad_getUrlStatus;
  }
  
  public void setAd_getUrlStatus(int ad_getUrlStatus)
  {
    this.ad_getUrlStatus = ad_getUrlStatus;
  }
  
  public int getAd_duration()
  {
    return this.ad_duration;
  }
  
  public void setAd_duration(int ad_duration)
  {
    this.ad_duration = ad_duration;
  }
  
  public int getAd_playDuration()
  {
    return this.ad_playDuration;
  }
  
  public void setAd_playDuration(int ad_playDuration)
  {
    this.ad_playDuration = ad_playDuration;
  }
  
  public int getAd_isClickSkip()
  {
    return this.ad_isClickSkip;
  }
  
  public void setAd_isClickSkip(int ad_isClickSkip)
  {
    this.ad_isClickSkip = ad_isClickSkip;
  }
  
  public int getAd_isClickDetail()
  {
    return this.ad_isClickDetail;
  }
  
  public void setAd_isClickDetail(int ad_isClickDetail)
  {
    this.ad_isClickDetail = ad_isClickDetail;
  }
  
  public int getAd_isClickStop()
  {
    return this.ad_isClickStop;
  }
  
  public void setAd_isClickStop(int ad_isClickStop)
  {
    this.ad_isClickStop = ad_isClickStop;
  }
  
  public int getDownload_PrepareTime()
  {
    return this.download_PrepareTime;
  }
  
  public void setDownload_PrepareTime(int download_PrepareTime)
  {
    this.download_PrepareTime = download_PrepareTime;
  }
  
  public int getDownload_FirstArrivalTime()
  {
    return this.download_FirstArrivalTime;
  }
  
  public void setDownload_FirstArrivalTime(int download_FirstArrivalTime)
  {
    this.download_FirstArrivalTime = download_FirstArrivalTime;
  }
  
  public int getDownload_CGINetErrors()
  {
    return this.download_CGINetErrors;
  }
  
  public void setDownload_CGINetErrors(int download_CGINetErrors)
  {
    this.download_CGINetErrors = download_CGINetErrors;
  }
  
  public int getDownload_CGIServerErrors()
  {
    return this.download_CGIServerErrors;
  }
  
  public void setDownload_CGIServerErrors(int download_CGIServerErrors)
  {
    this.download_CGIServerErrors = download_CGIServerErrors;
  }
  
  public int getDownload_CGIHTTPErrors()
  {
    return this.download_CGIHTTPErrors;
  }
  
  public void setDownload_CGIHTTPErrors(int download_CGIHTTPErrors)
  {
    this.download_CGIHTTPErrors = download_CGIHTTPErrors;
  }
  
  public int getDownload_CDNNetErrors()
  {
    return this.download_CDNNetErrors;
  }
  
  public void setDownload_CDNNetErrors(int download_CDNNetErrors)
  {
    this.download_CDNNetErrors = download_CDNNetErrors;
  }
  
  public int getDownload_CDNHTTPErrors()
  {
    return this.download_CDNHTTPErrors;
  }
  
  public void setDownload_CDNHTTPErrors(int download_CDNHTTPErrors)
  {
    this.download_CDNHTTPErrors = download_CDNHTTPErrors;
  }
  
  public int getDownload_CDNSPeed()
  {
    return this.download_CDNSPeed;
  }
  
  public void setDownload_CDNSPeed(int download_CDNSPeed)
  {
    this.download_CDNSPeed = download_CDNSPeed;
  }
  
  public int getDownload_LastError()
  {
    return this.download_LastError;
  }
  
  public void setDownload_LastError(int download_LastError)
  {
    this.download_LastError = download_LastError;
  }
  
  public int getInner_error()
  {
    return this.playerInnerError;
  }
  
  public void setInner_error(int inner_error)
  {
    this.playerInnerError = inner_error;
  }
  
  public int getAd_PlayComplete()
  {
    return this.ad_PlayComplete;
  }
  
  public void setAd_PlayComplete(int ad_PlayComplete)
  {
    this.ad_PlayComplete = ad_PlayComplete;
  }
  
  public String getEpisodeId()
  {
    return this.episodeId;
  }
  
  public void setEpisodeId(String episodeId)
  {
    this.episodeId = episodeId;
  }
  
  public int getTypeID()
  {
    return this.typeID;
  }
  
  public void setTypeID(int typeID)
  {
    this.typeID = typeID;
  }
  
  public boolean isUseOmx()
  {
    return this.useOmx;
  }
  
  public void setUseOmx(boolean useOmx)
  {
    this.useOmx = useOmx;
  }
  
  public void setUseOmxRet(int value)
  {
    this.useOmxRet = value;
  }
  
  public int getUseOmxRet()
  {
    return this.useOmxRet;
  }
  
  public String getCpuName()
  {
    return this.cpuName;
  }
  
  public void setCpuName(String cpuName)
  {
    this.cpuName = cpuName;
  }
  
  public int getbUseMMA()
  {
    return this.bUseMMA;
  }
  
  public void setbUseMMA(int bUseMMA)
  {
    this.bUseMMA = bUseMMA;
  }
  
  public boolean isScreenShotPage()
  {
    return this.isScreenShotPage;
  }
  
  public void setScreenShotPage(boolean isScreenShotPage)
  {
    this.isScreenShotPage = isScreenShotPage;
  }
  
  public void setUpc(String upc)
  {
    this.upc = upc;
  }
  
  public String getUpc()
  {
    return this.upc;
  }
  
  public void setSourceType(int sourceType)
  {
    this.sourceType = sourceType;
  }
  
  public int getSourceType()
  {
    return this.sourceType;
  }
  
  public int getCKeyVersion()
  {
    return this.cKeyVersion;
  }
  
  public void setCKeyVersion(int version)
  {
    this.cKeyVersion = version;
  }
  
  public void setServerIp(String ip)
  {
    this.serverIp = ip;
  }
  
  public String getServerIp()
  {
    return this.serverIp;
  }
  
  public void startBufferForLive()
  {
    this.bufferStartTimeforLive = System.currentTimeMillis();
    this.isLiveBufferStatus = true;
  }
  
  public void finishBufferForLive()
  {
    long bufferTime = System.currentTimeMillis() - this.bufferStartTimeforLive;
    LogUtil.printTag("", 0, 30, TAG, "缓冲耗时finishBuffering=" + bufferTime);
    if ((bufferTime > 30000L) || (bufferTime < 0L)) {
      bufferTime = 30000L;
    }
    this.totalbufferDurationForLive += bufferTime;
    this.totalbufferNumForLive += 1;
    this.isLiveBufferStatus = false;
  }
  
  public boolean isLiveBufferingStatus()
  {
    return this.isLiveBufferStatus;
  }
  
  public void setFirstTryDecoderMode(int flag)
  {
    this.firstTryDecoderMode = flag;
  }
  
  public int getFirstTryDecoderMode()
  {
    return this.firstTryDecoderMode;
  }
  
  public void setLastTryDecoderMode(int flag)
  {
    this.lastTryDecoderMode = flag;
  }
  
  public int getLastTryDecoderMode()
  {
    return this.lastTryDecoderMode;
  }
  
  public void setHaStrategyReturnCode(int returnCode)
  {
    this.haStrategyReturnCode = returnCode;
  }
  
  public int getHaStrategyReturnCode()
  {
    return this.haStrategyReturnCode;
  }
  
  public void setPlayerHaErrorCode(int playerErrorCode)
  {
    this.playerHaErrorCode = playerErrorCode;
  }
  
  public int getPlayerHaErrorCode()
  {
    return this.playerHaErrorCode;
  }
  
  /**
   * An empty or null value comes back as "", and reportVV then leaves the key out.
   */
  public String getSsid()
  {
    return TextUtils.isEmpty(this.ssid) ? "" : this.ssid;
  }
  
  /**
   * Keeps at most the first 64 characters. Empty or null input keeps the previous value; reset
   * clears it.
   */
  public void setSsid(String ssid)
  {
    if (!TextUtils.isEmpty(ssid))
    {
      if (ssid.length() > 64) {
        try
        {
          ssid = ssid.substring(0, 64);
        }
        catch (Exception e)
        {
          ssid = "";
        }
      }
      this.ssid = ssid;
    }
  }
  
  public String getBSsid()
  {
    return TextUtils.isEmpty(this.bSsid) ? "" : this.bSsid;
  }
  
  /**
   * Same as setSsid, with a 32-character limit.
   */
  public void setBSsid(String bssid)
  {
    if (!TextUtils.isEmpty(bssid))
    {
      if (bssid.length() > 32) {
        try
        {
          bssid = bssid.substring(0, 32);
        }
        catch (Exception e)
        {
          bssid = "";
        }
      }
      this.bSsid = bssid;
    }
  }
  
  public void setStartPos(long startPos)
  {
    this.mStartPos = startPos;
  }
  
  public long getStartPos()
  {
    return this.mStartPos;
  }
  
  public SeekReportPara getSeekParam()
  {
    return this.seekReportPara;
  }
  
  public void setSeekParam(SeekReportPara seek)
  {
    this.seekReportPara = seek;
  }
  
  private String mStartSystemStat = null;
  private String mEndSystemStat = null;
  
  public void setStartSystemStat(String startSystemStat)
  {
    this.mStartSystemStat = startSystemStat;
  }
  
  public String getStartSystemStat()
  {
    return this.mStartSystemStat;
  }
  
  public void setEndSystemStat(String endSystemStat)
  {
    this.mEndSystemStat = endSystemStat;
  }
  
  public String getEndSystemStat()
  {
    return this.mEndSystemStat;
  }
  
  /**
   * Keeps at most the first 1024 characters. Empty or null input keeps the previous value, and
   * reset does not clear it.
   */
  public void setExtraInfo(String extraInfo)
  {
    if (!TextUtils.isEmpty(extraInfo))
    {
      if (extraInfo.length() > 1024) {
        try
        {
          extraInfo = extraInfo.substring(0, 1024);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      this.extraInfo = extraInfo;
    }
  }
  
  public String getExtraInfo()
  {
    return this.extraInfo;
  }
  
  public void setRequestId(String requestId)
  {
    this.mRequestId = requestId;
  }
  
  public String getRequestId()
  {
    return this.mRequestId;
  }
  
  public void setPlayerLevel(int playerLevel)
  {
    this.mPlayerLevel = playerLevel;
  }
  
  public int getPlayerLevel()
  {
    return this.mPlayerLevel;
  }
  
  public void setRetryType(int retryType)
  {
    this.mRetryType = retryType;
  }
  
  public int getRetryType()
  {
    return this.mRetryType;
  }
  
  public void setProxyVersion(String ver)
  {
    this.mProxyVersion = ver;
  }
  
  private String mProxyVersion;
  private int mIsPreAdPrepared;
  private boolean mIsVip;
  private int mPayType;
  private int mVideoEncodeType;
  private SeekReportPara seekReportPara;
  
  public String getProxyVersion()
  {
    return this.mProxyVersion;
  }
  
  public boolean isVip()
  {
    return this.mIsVip;
  }
  
  public void setIsVip(boolean vip)
  {
    this.mIsVip = vip;
  }
  
  public int getPayType()
  {
    return this.mPayType;
  }
  
  public void setPayType(int payType)
  {
    this.mPayType = payType;
  }
  
  public int getVideoEncodeType()
  {
    return this.mVideoEncodeType;
  }
  
  public void setVideoEncodeType(int type)
  {
    this.mVideoEncodeType = type;
  }
  
  /**
   * Sets the base time for mEnter2PlayCost. It must come before onPreAdOnPrepared or onPrepared to
   * give a real span.
   */
  public void enterPlayer()
  {
    this.mEnterPlayerTime = System.currentTimeMillis();
  }
  
  /**
   * Used when a pre-roll ad is prepared. If the main content's onPrepared already measured the
   * span, this does nothing and is_ad_prepared stays 0.
   */
  public void onPreAdOnPrepared()
  {
    if (0L == this.mEnter2PlayCost)
    {
      this.mIsPreAdPrepared = 1;
      this.mEnter2PlayCost = (System.currentTimeMillis() - this.mEnterPlayerTime);
      if ((this.mEnter2PlayCost > 60000L) || (this.mEnter2PlayCost < 0L)) {
        this.mEnter2PlayCost = 60000L;
      }
    }
  }
  
  /**
   * Works out the capability level and the player level. The constructor and reset both call it,
   * so device changes show up in the next play's report.
   */
  private void initInvariableParams()
  {
    boolean isDps = PlayerStrategy.isDDPlusSupported(this.mContext);
    boolean isDS = PlayerStrategy.isDolbyDSSupported();
    // Only one check true gives 1 or 10, both true gives 11, and neither gives 0.
    if ((isDS) || (isDps))
    {
      if ((isDps) && (!isDS)) {
        this.mDolbyLevel = 1;
      } else if ((!isDps) && (isDS)) {
        this.mDolbyLevel = 10;
      } else if ((isDS) && (isDps)) {
        this.mDolbyLevel = 11;
      }
    }
    else {
      this.mDolbyLevel = 0;
    }
    // Reads the level from VcSystemInfo each time, which replaces any value set with
    // setPlayerLevel.
    setPlayerLevel(VcSystemInfo.getPlayerLevel());
  }
  
  private int getDolbyLevel()
  {
    return this.mDolbyLevel;
  }
  
  private long averageCpuUsage()
  {
    return VcSystemInfo.getSystemCpuUsage(this.mStartSystemStat, this.mEndSystemStat);
  }
  
  /**
   * Reports one pre-roll ad event with cmd 32 and ad_type 1. It does nothing when ads are
   * disabled, when on the screenshot page, or when report is null.
   */
  public void ReportAdEvent(Context context, AdReportPara report, int detailIndex)
  {
    // PlayerStrategy.IS_USE_AD gates all ad event reporting.
    if (PlayerStrategy.IS_USE_AD)
    {
      if (true == this.isScreenShotPage)
      {
        LogUtil.printTag("", 0, 40, "广告事件", "截图直接返回不上报");
        return;
      }
      if (report != null)
      {
        Map<String, String> params = new HashMap();
        params.put("video_type", Integer.toString(this.dlType));
        // getEpisodeId may be null here. The HTTP map keeps the null, and reportGeneralEvent drops
        // it.
        params.put("vid", getEpisodeId());
        params.put("cmd", Integer.toString(32));
        // serial_number is put again further down with the same value.
        params.put("serial_number", Integer.toString(detailIndex));
        params.put("ad_type", Integer.toString(1));
        if (!TextUtils.isEmpty(getUpc()))
        {
          params.put("upc", Integer.toString(1));
          params.put("upc_desc", getUpc());
        }
        params.put("sdk_package", this.packageName);
        params.put("ad_use_p2p", Integer.toString(report.isUseDownload() ? 1 : 0));
        if (!TextUtils.isEmpty(this.extraInfo)) {
          params.put("extraInfo", this.extraInfo);
        }
        if (!TextUtils.isEmpty(getPlaySerialNum())) {
          params.put("play_serial_number", getPlaySerialNum());
        }
        params.put("retry_type", String.valueOf(this.mRetryType));
        params.put("pay_type", String.valueOf(this.mPayType));
        // Maps the report's own play mode: 2 becomes 3 and 3 becomes 2, 4 and 5 are kept, and
        // anything else, including 6, becomes 1.
        int playModeTemp = report.getPlayMode();
        switch (playModeTemp)
        {
        case 2: 
          playModeTemp = 3;
          break;
        case 3: 
          playModeTemp = 2;
          break;
        case 4: 
          playModeTemp = 4;
          break;
        case 5: 
          playModeTemp = 5;
          break;
        default: 
          playModeTemp = 1;
        }
        params.put("play_source", Integer.toString(playModeTemp));
        params.put("report_type", Integer.toString(report.getEventID()));
        params.put("duration", Integer.toString(report.getDuration()));
        params.put("serial_number", Integer.toString(detailIndex));
        params.put("play_url", report.getUrl());
        params.put("ad_time", Integer.toString(report.getAd_time()));
        params.put("ad_play_time", Integer.toString(report.getAd_play_time()));
        params.put("errcode", Integer.toString(report.getErrcode()));
        
        this.sta.postHttpRequestThread(params, JniReport.REPORT_SERVER);
        
        reportGeneralEvent("boss_cmd_adevent", params, context);
      }
    }
  }
  
  /**
   * Same as ReportAdEvent for a post-roll ad, with ad_type 2. Its fields come from the
   * AdPostReportPara argument.
   */
  public void ReportPostAdEvent(Context context, AdPostReportPara report, int detailIndex)
  {
    if (PlayerStrategy.IS_USE_AD)
    {
      if (true == this.isScreenShotPage)
      {
        LogUtil.printTag("", 0, 40, "广告事件", "截图直接返回不上报");
        return;
      }
      if (report != null)
      {
        Map<String, String> params = new HashMap();
        params.put("video_type", Integer.toString(this.dlType));
        params.put("vid", getEpisodeId());
        params.put("cmd", Integer.toString(32));
        params.put("serial_number", Integer.toString(detailIndex));
        params.put("ad_type", Integer.toString(2));
        if (!TextUtils.isEmpty(getUpc()))
        {
          params.put("upc", Integer.toString(1));
          params.put("upc_desc", getUpc());
        }
        params.put("sdk_package", this.packageName);
        params.put("ad_use_p2p", Integer.toString(report.isUseDownload() ? 1 : 0));
        if (!TextUtils.isEmpty(this.extraInfo)) {
          params.put("extraInfo", this.extraInfo);
        }
        if (!TextUtils.isEmpty(getPlaySerialNum())) {
          params.put("play_serial_number", getPlaySerialNum());
        }
        int playModeTemp = report.getPlayMode();
        switch (playModeTemp)
        {
        case 2: 
          playModeTemp = 3;
          break;
        case 3: 
          playModeTemp = 2;
          break;
        case 4: 
          playModeTemp = 4;
          break;
        case 5: 
          playModeTemp = 5;
          break;
        default: 
          playModeTemp = 1;
        }
        params.put("play_source", Integer.toString(playModeTemp));
        params.put("report_type", Integer.toString(report.getEventID()));
        params.put("duration", Integer.toString(report.getDuration()));
        params.put("serial_number", Integer.toString(detailIndex));
        params.put("play_url", report.getUrl());
        params.put("ad_time", Integer.toString(report.getAd_time()));
        params.put("ad_play_time", Integer.toString(report.getAd_play_time()));
        params.put("errcode", Integer.toString(report.getErrcode()));
        // Put after the other fields, which makes no difference to a HashMap.
        params.put("retry_type", String.valueOf(this.mRetryType));
        params.put("pay_type", String.valueOf(this.mPayType));
        
        LogUtil.printTag("", 0, 40, "后贴片广告事件", "开始上报");
        
        this.sta.postHttpRequestThread(params, JniReport.REPORT_SERVER);
        
        reportGeneralEvent("boss_cmd_adevent", params, context);
      }
    }
  }
  
  public static final String BOSS_CMD_VOD = "boss_cmd_vod";
  public static final String BOSS_CMD_LIVE = "boss_cmd_live";
  public static final String BOSS_CMD_ADEVENT = "boss_cmd_adevent";
  public static final String BOSS_CMD_VV = "boss_cmd_vv";
  public static final String BOSS_CMD_SNAP = "boss_cmd_snapshot";
  public static final String BOSS_CMD_SEEK = "boss_cmd_seek";
  public static final int CMD_VOD = 8;
  public static final int CMD_LIVE = 9;
  public static final int CMD_ADEVENT = 32;
  public static final int CMD_VV = 13;
  public static final int CMD_SNAP = 14;
  public static final int DLTYPE_UNKNOW = 0;
  public static final int DLTYPE_MP4 = 1;
  public static final int DLTYPE_P2P = 2;
  public static final int DLTYPE_HLS = 3;
  public static final int DLTYPE_OFFLINE = 4;
  public static final int DLTYPE_5minMP4 = 5;
  public static final int DLTYPE_20minMP4 = 6;
  public static final int DLTYPE_AD = -1;
  /**
   * Shared by all instances in the process. Every finishPlay sends it as stick.
   */
  private static long sAppStartTime = 0L;
  
  /**
   * Stamps the process-wide start time that finishPlay reports.
   */
  public static void appStart()
  {
    sAppStartTime = System.currentTimeMillis();
  }
  
  /**
   * Reports one screenshot result with cmd 14. There is no screenshot-page guard here.
   */
  public void ReportSnap(Context context, SnapshotReport report)
  {
    Map<String, String> params = new HashMap();
    params.put("video_type", Integer.toString(this.dlType));
    params.put("cmd", Integer.toString(14));
    if (!TextUtils.isEmpty(getUpc()))
    {
      params.put("upc", Integer.toString(1));
      params.put("upc_desc", getUpc());
    }
    if (!TextUtils.isEmpty(this.extraInfo)) {
      params.put("extraInfo", this.extraInfo);
    }
    if (!TextUtils.isEmpty(getPlaySerialNum())) {
      params.put("play_serial_number", getPlaySerialNum());
    }
    // With a null report, only the dlType, cmd, upc, extra and serial fields are sent.
    if (report != null)
    {
      params.put("snap_format", report.getFormat());
      params.put("snap_width", Integer.toString(report.getWidth()));
      params.put("snap_heigth", Integer.toString(report.getHeight()));
      
      params.put("snap_errcode", Integer.toString(report.getErrCode()));
      
      params.put("snap_duration", Integer.toString(report.getDuration()));
      
      params.put("snap_filesize", Integer.toString(report.getFileSize()));
      
      params.put("snap_quality", Integer.toString(report.getQuality()));
      params.put("snap_source", Integer.toString(report.getSource()));
    }
    this.sta.postHttpRequestThread(params, JniReport.REPORT_SERVER);
    
    reportGeneralEvent("boss_cmd_snapshot", params, context);
  }
  
  /**
   * Reports one seek as a general event only; nothing is posted to the report server. It is gated
   * by the config flag, a non-null para, at most 10 reports per play, a non-negative buffer span
   * and at least 200 ms since the last report.
   */
  public void ReportSeekEvent(Context context, SeekReportPara para, int serialNumber)
  {
    if ((!MediaPlayerConfig.PlayerConfig.is_allow_seek_report) || (para == null)) {
      return;
    }
    // The count lives in the SeekReportPara, so the limit applies to whatever span that object
    // covers.
    if (para.getSeekReportTimesInOne() >= 10)
    {
      LogUtil.printTag("", 0, 40, TAG, "一次播放的拖拉上限上报次数超过设定值" + para.getSeekReportTimesInOne());
      return;
    }
    // The stop minus the start, cast to int. A negative value means the stop was not stamped after
    // the start, and the event is dropped.
    int seekBufferDuration = (int)(para.getSeekStopTime() - para.getSeekStartTime());
    if (seekBufferDuration < 0)
    {
      LogUtil.printTag("", 0, 40, TAG, "拖动缓冲时长" + seekBufferDuration);
      return;
    }
    long startTime = para.getLastReportTime();
    long stopTime = System.currentTimeMillis();
    // For example, a last report at 1000 and now at 1150 gives 150, which is under 200, so the
    // event is dropped. A para whose last report time is 0 passes.
    if (stopTime - startTime < 200L)
    {
      LogUtil.printTag("", 0, 40, TAG, "上报的时间间隔过小" + (stopTime - startTime));
      return;
    }
    // The report time and count are updated only after every gate has passed, so rejected events
    // use up neither.
    para.setLastReportTime(stopTime);
    para.addSeekReportTimesInOne();
    
    Map<String, String> params = new HashMap();
    params.put("seek_buffer_time", Integer.toString(seekBufferDuration));
    params.put("seek_start_position", Integer.toString((int)para.getSeekStartPosition()));
    params.put("seek_to_position", Integer.toString((int)para.getSeekToPosition()));
    params.put("seek_type", Integer.toString(para.getSeekType()));
    params.put("down_last_error", Integer.toString(this.download_LastError));
    if (0 != this.playerErrCode) {
      params.put("err_code", Integer.toString(this.playerErrCode));
    }
    if (!TextUtils.isEmpty(this.extraInfo)) {
      params.put("extraInfo", this.extraInfo);
    }
    params.put("serial_number", Integer.toString(serialNumber));
    if (!TextUtils.isEmpty(getUpc()))
    {
      params.put("upc", Integer.toString(1));
      params.put("upc_desc", getUpc());
    }
    if (!TextUtils.isEmpty(getPlaySerialNum())) {
      params.put("play_serial_number", getPlaySerialNum());
    }
    // Same mapping as the ad events: 2 and 3 swap, 4 and 5 are kept, and anything else becomes 1.
    int playModeTemp = getPlayMode();
    switch (playModeTemp)
    {
    case 2: 
      playModeTemp = 3;
      break;
    case 3: 
      playModeTemp = 2;
      break;
    case 4: 
      playModeTemp = 4;
      break;
    case 5: 
      playModeTemp = 5;
      break;
    case 1: 
      playModeTemp = 1;
      break;
    default: 
      playModeTemp = 1;
    }
    params.put("play_source", Integer.toString(playModeTemp));
    params.put("vodf", Integer.toString(this.videoFormat));
    params.put("video_type", Integer.toString(this.dlType));
    if (this.playerTotalDuration > 0) {
      params.put("vtime", Integer.toString(this.playerTotalDuration / 1000));
    }
    if (!TextUtils.isEmpty(getEpisodeId())) {
      params.put("vid", getEpisodeId());
    }
    if (!TextUtils.isEmpty(this.playUrl)) {
      params.put("play_url", this.playUrl);
    }
    if (this.cdnId > 0) {
      params.put("cdnid", Integer.toString(this.cdnId));
    }
    params.put("net_strength", Integer.toString(this.singalStrenth));
    params.put("net_type", Integer.toString(this.networkType));
    // Network availability is checked now, unlike finishPlay, which takes it as an argument.
    boolean netOk = VcSystemInfo.isNetworkAvailable(context);
    
    params.put("net_ok", Integer.toString(netOk ? 1 : 2));
    params.put("down", Integer.toString(this.playerClspeed));
    
    params.put("player_type", Integer.toString(getPlayerType()));
    
    params.put("proxy_ver", getProxyVersion());
    params.put("play_status", Integer.toString(this.playStatus));
    params.put("seek_player_state", Integer.toString(para.getPlayState()));
    
    LogUtil.printTag("", 0, 40, "拖动事件", "开始上报");
    // No reset follows, so play statistics keep collecting.
    reportGeneralEvent("boss_cmd_seek", params, context);
  }
  
  // Merges the general device/user properties with the given params and reports them on the report thread.
  private void reportGeneralEvent(final String eventCode, final Map<String, String> params, final Context context)
  {
    this.reportHandler.post(new Runnable()
    {
      public void run()
      {
        // General fields go in first, so a key in params with a non-empty value replaces a general
        // field of the same name.
        Properties properties = new Properties();
        PlayerQualityReport.this.addGeneralPara(properties);
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext())
        {
          Map.Entry entry = (Map.Entry)it.next();
          // Entries with an empty or null key or value are skipped. Properties, as a Hashtable,
          // rejects null keys and values.
          if ((!TextUtils.isEmpty((CharSequence)entry.getValue())) && (!TextUtils.isEmpty((CharSequence)entry.getKey()))) {
            properties.put(entry.getKey(), entry.getValue());
          }
        }
        // The event is sent from the looper thread.
        MTAReport.reportUserEvent(context, eventCode, properties, true);
      }
    });
  }
  
  /**
   * Fills the device and user fields shared by every general event. It runs on the looper thread
   * and updates networkType and singalStrenth as a side effect.
   */
  final void addGeneralPara(Properties properties)
  {
    // These refreshed values reach later report maps, not the one being sent now, because that map
    // was built earlier.
    this.networkType = VcSystemInfo.getNetWorkType(TencentVideo.getApplicationContext());
    this.singalStrenth = VcSystemInfo.getWifiNetStrength(TencentVideo.getApplicationContext());
    properties.put("devtype", Integer.toString(2));
    if (TencentVideo.getQQ() != null) {
      properties.put("qq", TencentVideo.getQQ());
    }
    if (TencentVideo.getWxOpenID() != null) {
      properties.put("openid", TencentVideo.getWxOpenID());
    }
    properties.put("main_login", String.valueOf(TencentVideo.getMainLoginType()));
    if (TencentVideo.getVuserId() != null) {
      properties.put("vuserid", TencentVideo.getVuserId());
    }
    if (VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()) != null)
    {
      properties.put("guid", VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()));
      properties.put("devid", VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()));
    }
    if (!TextUtils.isEmpty(String.valueOf(VcSystemInfo.getMarketId(TencentVideo.getApplicationContext())))) {
      properties.put("market_id", String.valueOf(VcSystemInfo.getMarketId(TencentVideo.getApplicationContext())));
    }
    properties.put("os_ver", Build.VERSION.RELEASE);
    properties.put("dev_model", Build.MODEL);
    if (!TextUtils.isEmpty(TencentVideo.getStaGuid())) {
      properties.put("sta_guid", TencentVideo.getStaGuid());
    }
    if (!TextUtils.isEmpty(VcSystemInfo.getDeviceIMEI(TencentVideo.getApplicationContext()))) {
      properties.put("imei", VcSystemInfo.getDeviceIMEI(TencentVideo.getApplicationContext()));
    }
    if (!TextUtils.isEmpty(VcSystemInfo.getDeviceIMSI(TencentVideo.getApplicationContext()))) {
      properties.put("imsi", VcSystemInfo.getDeviceIMSI(TencentVideo.getApplicationContext()));
    }
    if (!TextUtils.isEmpty(VcSystemInfo.getDeviceMacAddr(TencentVideo.getApplicationContext()))) {
      properties.put("mac", VcSystemInfo.getDeviceMacAddr(TencentVideo.getApplicationContext()));
    }
    if (!TextUtils.isEmpty(String.valueOf(VcSystemInfo.getMCC(TencentVideo.getApplicationContext())))) {
      properties.put("mcc", String.valueOf(VcSystemInfo.getMCC(TencentVideo.getApplicationContext())));
    }
    if (!TextUtils.isEmpty(String.valueOf(VcSystemInfo.getMNC(TencentVideo.getApplicationContext())))) {
      properties.put("mnc", String.valueOf(VcSystemInfo.getMNC(TencentVideo.getApplicationContext())));
    }
    properties.put("rslt", VcSystemInfo.getScreenWidth(TencentVideo.getApplicationContext()) + "*" + VcSystemInfo.getScreenHeight(TencentVideo.getApplicationContext()));
    
    properties.put("app_ver", VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()));
    properties.put("network_type", String.valueOf(VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext())));
    
    // Stored as a Long object rather than a string. Properties.put accepts any object.
    properties.put("current_time", Long.valueOf(System.currentTimeMillis()));
    properties.put("play_ver", PlayerStrategy.getPlayerVersion());
    // Entries from the shared report-info map go in last and replace general fields with the same
    // key. Null keys or values are skipped.
    if (TencentVideo.getReportInfoMap() != null)
    {
      Iterator<Map.Entry<String, String>> ite = TencentVideo.getReportInfoMap().entrySet().iterator();
      while (ite.hasNext())
      {
        Map.Entry<String, String> item = (Map.Entry)ite.next();
        String key = item.getKey();
        String value = item.getValue();
        if ((key != null) && (value != null)) {
          properties.put(key, value);
        }
      }
    }
  }
  
  /**
   * Only the buffering-again counters; the totals and durations are left as they are.
   */
  private void resetBufferingTimes()
  {
    this.bufferingAgainNum = 0;
    this.bufferingAgainNumAfterDrag = 0;
  }
  
  public long getHttpErrNo()
  {
    return this.httpErrNo;
  }
  
  public void setHttpErrNo(int httpErrNo)
  {
    this.httpErrNo = httpErrNo;
  }
  
  private int httpErrNo;
  private Handler reportHandler;
  
  /**
   * Counts a drag, marks the next after-drag buffering as drag-caused and stamps the seek start.
   * onSeekCompleted stamps the end.
   */
  public void dragComplete()
  {
    this.totalDragNum += 1;
    LogUtil.printTag("", 0, 40, "@@@-P2P统计-@@@", "拖动播放的次数=" + this.totalDragNum + "次");
    this.isDraged = true;
    this.mSeekStartTime = System.currentTimeMillis();
  }
  
  /**
   * Stamps the seek end sent as seek_end. The pair is not checked for order.
   */
  public void onSeekCompleted()
  {
    this.mSeekStopTime = System.currentTimeMillis();
  }
  
  public void pauseComplete()
  {
    this.totalPausedNum += 1;
  }
  
  public void stopPlaying(int playPos, int effectPlayTime) {}
  
  public long getFistLoadingDuration()
  {
    return this.fistLoadingDuration;
  }
  
  public void setFistLoadingDuration(long fistLoadingDuration)
  {
    this.fistLoadingDuration = fistLoadingDuration;
  }
  
  public void setNetworkType(int networkType)
  {
    this.networkType = networkType;
  }
  
  public void setPlayerErrorNo(int playerErrorNo)
  {
    this.playerErrCode = playerErrorNo;
  }
  
  public int getPlayErrCode()
  {
    return this.playerErrCode;
  }
  
  public FetchUrlMode getFetchUrlMode()
  {
    return this.urlMode;
  }
  
  public void setFetchUrlMode(FetchUrlMode urlMode)
  {
    this.urlMode = urlMode;
  }
  
  public boolean isDraged()
  {
    return this.isDraged;
  }
  
  public long getCurrentBufferingDuration()
  {
    return this.currentBufferingDuration;
  }
  
  public void setCurrentBufferingDuration(long currentBufferingDuration)
  {
    this.currentBufferingDuration = currentBufferingDuration;
  }
  
  public long getCurrentBufferingDurationAfterDrag()
  {
    return this.currentBufferingDurationAfterDrag;
  }
  
  public void setCurrentBufferingDurationAfterDrag(long currentBufferingDurationAfterDrag)
  {
    this.currentBufferingDurationAfterDrag = currentBufferingDurationAfterDrag;
  }
  
  public int getBufferingAgainNum()
  {
    return this.bufferingAgainNum;
  }
  
  public int getBufferingAgainNumAfterDrag()
  {
    return this.bufferingAgainNumAfterDrag;
  }
  
  public long getTotalBufferingDuration()
  {
    return this.totalBufferingDuration;
  }
  
  public void setTotalBufferingDuration(long totalBufferingDuration)
  {
    this.totalBufferingDuration = totalBufferingDuration;
  }
  
  public long getTotalBufferingDurationAfterDrag()
  {
    return this.totalBufferingDurationAfterDrag;
  }
  
  public void setTotalBufferingDurationAfterDrag(long totalBufferingDurationAfterDrag)
  {
    this.totalBufferingDurationAfterDrag = totalBufferingDurationAfterDrag;
  }
  
  public int getTotalPausedNum()
  {
    return this.totalPausedNum;
  }
  
  public void setTotalPausedNum(int totalPausedNum)
  {
    this.totalPausedNum = totalPausedNum;
  }
  
  public int getTotalDragNum()
  {
    return this.totalDragNum;
  }
  
  public void setTotalDragNum(int totalDragNum)
  {
    this.totalDragNum = totalDragNum;
  }
  
  public long getFetchUrlDuration()
  {
    return this.fetchUrlDuration;
  }
  
  public void setFetchUrlDuration(long fetchUrlDuration)
  {
    this.fetchUrlDuration = fetchUrlDuration;
  }
  
  /**
   * Wall-clock time since startPlaySucess, pauses included, or 0 before it.
   */
  public long getPlayingDuration()
  {
    if (0L != this.playingStartTime) {
      return System.currentTimeMillis() - this.playingStartTime;
    }
    return 0L;
  }
  
  /**
   * The same subtraction as finishPlay's live branch, but clamped at 0. For example, 10000 - 8000
   * - 5000 gives 0.
   */
  public long getLivePlayingDuration()
  {
    long duration = getPlayingDuration() - this.totalPauseDuration - this.totalbufferDurationForLive;
    return duration <= 0L ? 0L : duration;
  }
  
  /**
   * Adds one segment's playing time to the running total.
   */
  public void accumulateLastDuration(long lastDuration)
  {
    this.totalPlayingDuration += lastDuration;
  }
  
  /**
   * Stores the start timestamp in the same field that finishGetVInfo turns into a duration.
   */
  public void startGetVinfo()
  {
    this.getVInfoDuration = System.currentTimeMillis();
  }
  
  /**
   * Converts the start stamp to elapsed milliseconds when positive. For example, a start at
   * 1000000 and a finish at 1000350 give 350. It must run once per startGetVinfo, because a second
   * call would measure from the stored 350. The extra arguments are not stored.
   */
  public long finishGetVInfo(int requestType, int detailSocket, int getDomainIpsTime, int connectTime, int sendRequestTime, int replyTime)
  {
    if (this.getVInfoDuration > 0L) {
      this.getVInfoDuration = (System.currentTimeMillis() - this.getVInfoDuration);
    }
    return this.getVInfoDuration;
  }
  
  public void setVideoFormat(int videoFormat)
  {
    this.videoFormat = videoFormat;
  }
  
  public int getVideoFormat()
  {
    return this.videoFormat;
  }
  
  public void setLiveConnectionCount(int count)
  {
    this.liveReconnectTimes = count;
  }
  
  public int getCdnId()
  {
    return this.cdnId;
  }
  
  public void setCdnId(int cdnId)
  {
    this.cdnId = cdnId;
  }
  
  public void setProgType(int progType)
  {
    this.progType = progType;
  }
  
  public int getProgType()
  {
    return this.progType;
  }
  
  public int getCurPosition()
  {
    return this.curPosition;
  }
  
  public void setCurPosition(int curPosition)
  {
    this.curPosition = curPosition;
  }
  
  public void setDuration(int duration)
  {
    this.playerTotalDuration = duration;
  }
  
  public void setMediaSize(int mSize)
  {
    this.mediaSize = mSize;
  }
  
  public String getLiveProgId()
  {
    return this.progId;
  }
  
  public void setLiveProgId(String progId)
  {
    this.progId = progId;
  }
  
  public void setLivePlayBlocking(int playBlocking)
  {
    this.liveBlocking = playBlocking;
  }
  
  public void startCalculateDataQuantity(long dataQuantity)
  {
    this.startDataQuantity = dataQuantity;
  }
  
  public void setPlaySequence(int sNo)
  {
    this.vidSeq = sNo;
  }
  
  public static final int TENCENT_PLAYER = 2;
  public static final int SYSTEM_PLAYER = 1;
  private int playStartBattery;
  
  /**
   * reset sets it back to defaultUrl.
   */
  public static enum FetchUrlMode
  {
    defaultUrl, 
    fetchPlayUrlSucess, 
    fetchPlayUrlFaile;
  }
  
  public static final int REPORT_TYPE_STATUS_NORMAL_AUTOPLAY = 1;
  public static final int REPORT_TYPE_STATUS_SMALLWINDOW_STARTPLAY = 2;
  public static final int REPORT_TYPE_STATUS_SMALLWINDOW_NOTSTARTPLAY = 3;
  public static final int LIVE_BLOCKING = 1;
  public static final int NO_BLOCKING = 0;
  public static final int UPC_UNICOM = 1;
  public static final int PAY_TYPE_NO_NEED_PAY = 0;
  public static final int PAY_TYPE_UNPAYED = 1;
  public static final int PAY_TYPE_PAYED = 2;
  public static final int PAY_TYPE_NO_DEFI = 9;
  /**
   * Internal play modes. The report methods convert them to the SERVER_MODE_* numbers, which swap
   * live (2) and offline (3).
   */
  public static final int MODE_VOD = 1;
  public static final int MODE_LIVE = 2;
  public static final int MODE_OFFLINE = 3;
  public static final int MODE_LOCAL = 4;
  public static final int MODE_BUSWIFI = 5;
  public static final int MODE_EXTRA_URL = 6;
  /**
   * Numbering as sent. It differs from MODE_* only for live (3) and offline (2).
   */
  public static final int SERVER_MODE_VOD = 1;
  public static final int SERVER_MODE_OFFLINE = 2;
  public static final int SERVER_MODE_LIVE = 3;
  public static final int SERVER_MODE_LOCAL = 4;
  public static final int SERVER_MODE_BUSWIFI = 5;
  public static final int SERVER_MODE_EXTRA_URL = 6;
  public static final int REPORT_TYPE_GETVINFO_FAILED = 1;
  public static final int REPORT_TYPE_GETVINFO_SUCESS = 2;
  public static final int REPORT_TYPE_DEFAULT_URL = 3;
  public static final int REPORT_TYPE_OFFLINE = 4;
  public static final int LIVE_REPORT_TYPE_FINISH_PLAY = 0;
  public static final int LIVE_REPORT_TYPE_EVERY_FIVE = 1;
}
