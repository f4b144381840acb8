/*
 * Holds the shared constants of the download proxy: string keys for the user and device entries
 * handed to the download facade, and integer codes for video types, errors, status events, storage
 * states, cache modes, connection types and URL request targets. The class has no state or
 * methods. Callers such as DownloadConfig pair these keys with values in UserDataClass entries,
 * and look up the proxy settings by HTTPPROXY_CONFIG. Each integer group is its own namespace, so
 * one number can mean different things in different groups: 6 is both EVENT_PLAY_ALLOWED and
 * MP4_PLAY_DOWNLOAD.
 */
package com.tencent.httpproxy.api;

public class DownloadFacadeEnum {
	//播放器配置信息
	public static final String HTTPPROXY_CONFIG = "httpproxy_config";
	/**
	 * 播放器下载接口需要的用户信息
	 */
	public static final String USER_DEVICE_ID = "device_id";
	public static final String USER_OS_VERSION = "os_version";
	public static final String USER_APP_VERSION = "app_version_name";
	public static final String USER_APP_VERSION_CODE = "app_version_code";
	public static final String USER_MCC = "";
	public static final String USER_MNC = "";
	public static final String USER_PLATFORM = "platform";
	public static final String USER_ONLINE_SDTFROM = "";
	public static final String USER_OFFLINE_SDTFROM = "";
	public static final String USER_ONLINE_SDTFROM_2_FD = "";
	public static final String USER_OFFLINE_SDTFROM_2_FD = "";
	public static final String USER_NETWORK_TYPE = "network_type";
	public static final String USER_MAC = "mac";
	public static final String USER_DEVICE_MODEL = "device_model";
	public static final String USER_SSID = "SSID";
	public static final String USER_BSSID = "BSSID";
	/**
	 * DownloadConfig fills this key with the account value it received through init.
	 */
	public static final String USER_QQ = "QQ";  // UIN
	public static final String USER_APP_PRIVATEKEY = "app_private_key";
	public static final String WX_OPEN_ID = "wx_open_id";
	public static final String USER_GUID = "GUID";
	public static final String QQ_IS_VIP = "qq_is_vip";
	/**
	 * MDA相关
	 */
	public static final String USER_SIGNAL = "signal_strength";
	public static final String USER_UPC = "unicom_pesudo_code";
	public static final String USER_PFVERSION = "pfversion";
	public static final String USER_SSTRENGTH= "sstrength";
	public static final String USER_MDVERSION = "mdversion";
	
	public static final String USER_LATITUDE = "latitude";//维度
	public static final String USER_LONGITUDE = "longitude";//经度
	/**
	 * DownloadConfig sends this with MediaPlayerConfig's encrypt_ver turned into a string.
	 */
	public static final String CKEY_VERSION = "ckey_version";
	/**
	 * 播放器能力等级
	 */
	public static final String Play_CAPACITY_LEVEL = "play_capacity_level";
	/**
	 * video type
	 */
	public static final int MP4_VOD = 0;
	public static final int MP4_LIVE = 1;
	public static final int HLS_VOD = 2;
	public static final int HLS_LIVE = 3;
	/**
	 * error code
	 */
	public static final int  ERROR_NETWORK = 10001;
	public static final int  ERROR_OUT_OF_MEMORY = 10002;
	public static final int  ERROR_PLAYDATA_NOT_FOUND=10003;
	public static final int  ERROR_FORMAT_NOT_FOUND=10004;
	public static final int  ERROR_HTTP_ERROR=10005;
	public static final int  ERROR_CGI=10006;
	public static final int  ERROR_INVALID_VIDEO_INFO=10007;
	public static final int  ERROR_INVALID_JSON=10008;
	public static final int  ERROR＿INVALID_M3U8=10009;  
	public static final int  ERROR_STORAGE=20001;
	public static final int  ERROR_REC_NOT_FOUND=20002;
	public static final int  ERROR_INVAL_URL=20004;
	public static final int  ERROR_INVAL_IP=20005;
	public static final int  ERROR_INVAL_GETKEY=20006;
	public static final int  ERROR_CODE_QQOPEN_ERROR=30001;
	public static final int  ERROR_CODE_ILLEGAL_ARGUMENT=30004;
	public static final int  ERROR_UNKNOWN=40000;
	
	//Drm error
	public static final int  DRM_ERR_NoToken=100001;
	public static final int DRM_ERR_NoLicense=100002;
	public static final int DRM_ERR_InvalidULR=100003;
	public static final int DRM_ERR_FailedLoaded=100004;
	
	/**
	 * 状态监控事件类型
	 */

	public final static int EVENT_NETWORK_OFF=1;
	public final static int EVENT_NETWORK_ON=2;
	public final static int EVENT_OFFLINE_FORBIDDEN=3;
	public final static int EVENT_OFFLINE_ALLOWED=4;
	public final static int EVENT_PLAY_FORBIDDEN=5;
	public final static int EVENT_PLAY_ALLOWED=6;
	public final static int EVENT_NETWORK_ISWIFION=9;
	public final static int EVENT_NETWORK_ISWIFIOFF=10;
	public final static int EVENT_DOWNLOAD_PAUSE=11;//暂停下载
	public final static int EVENT_DOWNLOAD_RESUME= 12;//继续下载
	public final static int EVENT_APPTOBACK = 13;            //app转入后台
	public final static int EVENT_APPTOFRONT = 14;           //app转入前台
	
	public final static int EVENT_ON_PLAYING = 15; // 正在播放
	public final static int EVENT_NOT_PLAYING = 16; // 未播放

	public final static int EVENT_P2PUPLOAD_ON=17;//P2p上传功能打开
	public final static int EVENT_P2PUPLOAD_OFF= 18;//P2p上传功能关闭
	
	
	public static final int MP4_PLAY_DOWNLOAD = 6;
	/**
	 * storage status
	 */
	public static final int  STORAGE_AVAILABLE = 1;  
	public static final int  STORAGE_UNAVAILABLE = 2; 
	
	/**
	 * cache mode
	 */
	public static final int  CACHE_DEFAULT = 0;  
	public static final int  CACHE_USE = 1;  
	public static final int  CACHE_NO_USE = 2;
	
	/**
	 * HLS连接方式
	 */
	public static final int AUTO = 0;
	public static final int HTTP = 1;
	public static final int HLS = 3;
	
	/**
	 * 兼容dlna
	 */
	public static final String DLNA_PROJECTION= "projection";
	
	
	public static final int REQUEST_URL_TARGET_TYPE_PLAY= 0;
	public static final int REQUEST_URL_TARGET_TYPE_DLNA = 1;
	
	public static final int REQUEST_URL_TARGET_TYPE_DOWNLOAD = 8;
	public static final int REQUEST_URL_TARGET_TYPE_CAST= 16;
	
	
	/**
	 * 4 and 5 continue past the video type values 0 to 3 without reusing them, and
	 * MP4_PLAY_DOWNLOAD takes 6.
	 */
	public static final int  MP4_5MIN = 4;
	/**20分钟 **/
	public static final int MP4_20MIN = 5;
	
	
	/**
	 * Built-in proxy configuration as a JSON string with one httpproxy_config object, the same key
	 * as HTTPPROXY_CONFIG. Its entries are CGI and server hosts, and most of them are paired with
	 * a backup under the same name ending in _bk.
	 */
	public static final String HOST = "{\"httpproxy_config\":{\"time_cgi_host\":\"http://vv.play.ott.video.example/checktime\",\"time_cgi_host_bk\":\"http://vv.play.ott.video.example/checktime\",\"vkey_cgi_host\":\"http://vv.play.ott.video.example/getvkey\",\"vkey_cgi_host_bk\":\"http://vv.play.ott.video.example/getvkey\",\"bkey_cgi_host\":\"http://vv.play.ott.video.example/getvbkey\",\"bkey_cgi_host_bk\":\"http://vv.play.ott.video.example/getvbkey\",\"vinfo_cgi_host\":\"http://vv.play.ott.video.example/getvinfo\",\"vinfo_cgi_host_bk\":\"http://vv.play.ott.video.example/getvinfo\",\"btrace_boss_cgi\":\"http://btrace.play.ott.video.example/kvcollect\",\"tpt_server_address\":\"http://downloadtpt.play.ott.video.example\",\"tpt_server_address_bk\":\"http://bk-downloadtpt.play.ott.video.example\",\"redirect_server_address\":\"http://ps-p2p.play.ott.video.example\",\"redirect_server_address_bk\":\"http://bk-ps.play.ott.video.example\",\"stun_server_address\":\"http://stun.play.ott.video.example\",\"stun_server_address_bk\":\"http://bk-stun.play.ott.video.example\",\"punch_server_address\":\"http://punch-p2p.play.ott.video.example\",\"punch_server_address_bk\":\"http://bk-punch.play.ott.video.example\",\"uptest_server_address\":\"http://uptest.play.ott.video.example\",\"video_dispatch\":\"http://video-dispatch.play.ott.video.example\",\"mdevstat_address\":\"mdevstat.conn.ott.video.example\"}}";
}
