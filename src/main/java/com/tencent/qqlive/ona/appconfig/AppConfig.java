/*
 * Fetches the app's remote configuration once at startup and serves typed lookups from it for the
 * rest of the app. initLoad builds a query string of app, device and account details, sends it to
 * a server address that is itself configurable, and in the response callback spreads the JSON over
 * preferences, player settings, web view and download components. Its general_app_config section
 * goes to setAppConfig, which replaces the int and string maps under one lock and persists values
 * whose keys are declared in SharedPreferencesKey. getConfig checks the maps first, then those
 * persisted preferences, then the caller's default. The set of persistable keys is built by
 * reflection when the class loads.
 */
package com.tencent.qqlive.ona.appconfig;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.uninstall.WatchConfig;
import com.tencent.qqlive.ona.usercenter.activity.KeyValueHolder;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.DeviceUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.qqlive.ona.protocol.ProtocolSender;
import com.tencent.qqlive.ona.protocol.ResponseListener;
import com.tencent.qqlive.ona.web.WebViewConfig;
import com.tencent.qqlive.services.download.DownloadCallbacks;
import com.tencent.tvoem.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {
    private static final String TAG = "AppConfig";
    /** int类型的配置参数，未下发时SharedPreferencesKey中的Key回退读取SharedPreferences上的值 */
    private static HashMap<String, Integer> hashMapInt;
    /** String类型的配置参数，未下发时SharedPreferencesKey中的Key回退读取SharedPreferences上的值 */
    private static HashMap<String, String> hashMapString;
    /**
     * Filled once during class initialisation by traverseSharedPreferencesKey through the
     * hasTraversed initialiser. This declaration must stay above hasTraversed: static initialisers
     * run in source order, so an = null placed after it would wipe the filled set. A set keeps
     * each distinct key value once, so constants that share a value collapse into one entry.
     */
    private static HashSet<String> sharedPrefrenceKeySet = null;
    /**
     * Entries parsed from the setting_plugin array of the last response that carried one, and null
     * until then. The list is replaced as a whole, never merged, and it is read and written
     * without the lock.
     */
    private static List<KeyValueHolder> settingMenuconfigs = null;

	/**
	 * App中所有通过getConfig() 读取的Key都要在这个类中声明
	 */
	public static class Key {
        /**
         * Values in this class are not collected into the preference key set. getConfig therefore
         * returns them only from the remote maps and otherwise gives the caller's default, and
         * setAppConfig never persists them.
         */
        public static final String net_check_url = "net_check_url";
        public static final String IRESEARCH_ON_OFF = "iresearch_on_off";
        public static final String voiceVoteLimitTip = "voiceVoteLimitTip";
        public static final String play_video_dlna_enable = "play_video_dlna_enable";
        public static final String circle_player_tips_default = "circle_player_tips_default";
        public static final String circle_player_tips_friends_see = "circle_player_tips_friends_see";
        public static final String circle_player_tips_friends_share = "circle_player_tips_friends_share";
        public static final String circle_player_tips_nobody = "circle_player_tips_nobody";
        public static final String circle_player_tips_one_friend_share = "circle_player_tips_one_friend_share";
        public static final String circleFirendsScreenShotTitle = "circleFirendsScreenShotTitle";
        public static final String circle_friends_screen_shot_land_title = "circle_friends_screen_shot_land_title";
        public static final String circleDetailActivityShareBtnText = "circleDetailActivityShareBtnText";
        public static final String circle_show_screenshot_tips_times = "circle_show_screenshot_tips_times";
        public static final String circle_show_circle_tips_times_same_cid = "circle_show_circle_tips_times_same_cid";
        public static final String circle_show_circle_tips_times_same_player = "circle_show_circle_tips_times_same_player";
        public static final String circle_tips_position_short_video = "circle_tips_position_short_video";
        public static final String circle_tips_position_long_video = "circle_tips_position_long_video";
        public static final String circle_loading_episode_tips = "circle_loading_episode_tips";
        public static final String circle_share_please = "circle_share_please";
        public static final String playerMuteHintTotal = "playerMuteHintTotal";
        public static final String playerMuteHintInterval = "playerMuteHintInterval";
        public static final String iresearchCallbackMtaReport = "iresearchCallbackMtaReport";
        public static final String weixin_public_follow_tip = "weixin_public_follow_tip";
        public static final String externalFollowTipsUpdated = "externalFollowTipsUpdated";
        public static final String externalFollowTipsUpdate = "externalFollowTipsUpdate";
        public static final String normalFollowTipsUpdated = "normalFollowTipsUpdated";
        public static final String normalFollowTipsUpdate = "normalFollowTipsUpdate";
        public static final String cloudSynInterval = "cloudSynInterval";
        public static final String cloudRetryInterval = "cloudRetryInterval";
        public static final String WEBVIEW_DOWNLOAD_WHITELIST = "webview_download_whitelist";//相信给用户下载文件的网址
        public static final String unicomWarningPageUrl = "unicomWarningPageUrl";//联通产品包专属浮层地址
        public static final String unicomWarningPageTitle = "unicomWarningPageTitle";//联通产品包专属浮层标题
	}

    /**
     * App中所有通过getConfig() 读取的Key都要在这个类中声明
     */
    public static class SharedPreferencesKey {
        /**
         * Every String field of this class is read by reflection at class load. Adding a constant
         * here makes setAppConfig persist its remote value, and makes getConfig fall back to that
         * stored value when the latest delivery lacks the key. An empty value is skipped.
         */
        public static final String IS_WRITE_LOG_AFTER_CRASH_HAPPENED = "IS_WRITE_LOG_AFTER_CRASH_HAPPENED";
        /**clearPictureCachePeroid      图片缓存过期周期*/
        public static final String clearPictureCachePeroid = "clearPictureCachePeroid";
        /**pictureLiveTime      图片存活周期*/
        public static final String pictureLiveTime = "pictureLiveTime";
        public static final String share_success = "share_success";
        public static final String share_fail = "share_fail";
        public static final String share_no_text = "share_no_text";
        public static final String share_qq_qzone = "share_qq_qzone";
        public static final String share_weibo_url = "share_weibo_url";
        public static final String share_tencent_weibo = "share_tencent_weibo";
        public static final String share_qzong_url = "share_qzong_url";
        public static final String share_authentication_fail = "share_authentication_fail";
        /**
         * Shares its value with share_authentication_fail and
         * share_authentication_fail_tencent_weibo, so all three constants read and write one
         * stored preference and one map entry.
         */
        public static final String share_authentication_fail_zone = "share_authentication_fail";
        public static final String share_default_circle = "share_default_circle";
        public static final String share_authentication_fail_tencent_weibo = "share_authentication_fail";
        public static final String share_unopen_title = "share_unopen_title";
        public static final String share_unopen_tip = "share_unopen_tip";
        public static final String share_unopen_button = "share_unopen_button";

		public static final String danmaku_tips_enable = "danmaku_tips_enable";
        //是否使用mtt的库或者x5的库
        public static final String mttCoreOrX5Core = "mttCoreOrX5Core";
		public static final String mtaReportDefaultSample = "mtaReportDefaultSample";
		public static final String mtaReportSampleState = "mtaReportSampleState";
		public static final String pushLogReportState = "pushLogReportState";
		// mta进行日志上传的 开关
		public static final String log_report_vspi_play_report = "log_report_vspi_play_report";
		public static final String Push_Register_Jce_Enable = "Push_Register_Jce_Enable";
		public static final String default_share_title = "default_share_title";
		public static final String unicomCPID = "unicomCPID";
		public static final String unicomCPKEY = "unicomCPKEY";
		public static final String unicomSMSMobExpireDays = "unicomSMSMobExpireDays";
		public static final String domains_use_webp = "domains_use_webp";
		public static final String use_webp_in_wifi = "use_webp_in_wifi";//在wifi下是否使用webp
		public static final String webpFormatParameter = "webp_format_parameter";
		public static final String jsCallKey = "jsCallKey";
		public static final String login_refresh_interval = "login_refresh_interval";
		public static final String signGuidKey = "sign_guid_key";
		public static final String unicomEnableState = "unicomEnableState";
		public static final String share_to_maney_text = "share_to_maney_text";

		public static final String p2p_download_type = "p2p_download_type";
		public static final String wechatHotControllSwitch = "wechatHotControllSwitch";
		public static final String urlUploadSuccessTip = "urlUploadSuccessTip";
		public static final String urlUploadFailedTip = "urlUploadFailedTip";
		public static final String uploadTaskMaxRetryTimes = "uploadTaskMaxRetryTimes";
		public static final String video_share_prefix = "video_share_prefix";
		public static final String video_share_suffix = "video_share_suffix";

		public static final String default_dlna_definition = "default_dlna_definition";

        public static final String PROJECT_SHOW_ICON_ENTRY = "project_show_icon_entry";
        public static final String PROJECT_CONNECT_TIME_OUT = "project_connect_time_out";
        public static final String PROJECT_PLAY_TIME_OUT = "project_play_time_out";
        public static final String PROJECT_LONG_POLL_CONNECT_TIME_OUT = "project_long_poll_connect_time_out";

		public static final String TOKEN_REFRESH_INTERVAL = "TOKEN_REFRESH_INTERVAL";

		public static final String urlAddGKeyState = "url_add_gkey_state";

		//关于视频列表刷新上传时间间隔
		public static final String VIDEO_REFRESH_UPLOAD_INTERVAL = "VIDEO_REFRESH_UPLOAD_INTERVAL";
		//视频上报的随机数的
		public static final String VIDEO_REFRESH_UPLOAD_RANDOM_COUNT = "VIDEO_REFRESH_UPLOAD_RANDOM_COUNT";
		public static final String fixNoHttpResponseException = "fixNoHttpResponseException";
		public static final String httpUserAgent = "httpUserAgent";

		public static final String time_out_mobile_connect = "time_out_mobile_connect";
		public static final String time_out_mobile_read = "time_out_mobile_read";
		public static final String time_out_wifi_connect = "time_out_wifi_connect";
		public static final String time_out_wifi_read = "time_out_wifi_read";

        //关于第三方VRSS的开关
        public static final String VRSS_my_vrss_swtich = "VRSS_my_vrss_swtich";

        //邀请好友相关配置 start
        public static final String circle_invite_friend_title = "circle_invite_friend_title";
        public static final String circle_invite_friend_content = "circle_invite_friend_content";
        public static final String circle_invite_friend_url = "circle_invite_friend_url";
        public static final String circle_invite_friend_type = "circle_invite_friend_type";
        public static final String circle_invite_friend_extInfo = "circle_invite_friend_extInfo";
        //邀请好友相关配置 end
        //意见反馈的上报地址
        public static final String feedback_url = "feedback_url";
        //微信登录换取票据的地址
        public static final String wx_oauth_host = "wx_oauth_host";
        //新圈子上新朋友头像tips配置
        public static final String circle_new_friends_tip = "circle_new_friends_tip";
        public static final String circle_new_friends_tip_2 = "circle_new_friends_tip_2";
        public static final String circle_new_friends_tip_3 = "circle_new_friends_tip_3";
        public static final String circle_new_friends_tip_4 = "circle_new_friends_tip_4";

        public static final String circle_media_player_sreenshot_video = "circle_media_player_sreenshot_video";
        public static final String h5_js_interface_trust_host_list = "h5_js_interface_trust_host_list";
        public static final String server_switch_white_list = "server_switch_white_list";

		//投屏缺省cid/vid
        public static final String DlnaDefaultVideoCid = "DlnaDefaultVideoCid";
        public static final String DlnaDefaultVideoVid = "DlnaDefaultVideoVid";
        public static final String DlnaNewFunctionShowTimes = "DlnaNewFunctionShowTimes ";
        public static final String DlnaHlsDeviceList = "DlnaHlsDeviceList";
        public static final String DlnaHomeIntroEnable = "DlnaHomeIntroEnable";
        public static final String DlnaMustWaitAfterStop = "DlnaMustWaitAfterStop";
        public static final String DlnaPlayingStoppedGap = "DlnaPlayingStoppedGap";
        public static final String DLNA_MAX_FAIL_TIMES_AFTER_PLAY = "DlnaMaxFailTimesAfterPlay";
        public static final String DLNA_MAX_FAIL_TIMES_TO_PLAY = "DlnaMaxFailTimesToPlay";
        public static final String DLNA_MAX_WAIT_TIME_TO_PLAY = "DLNA_MAX_WAIT_TIME_TO_PLAY";
        public static final String DLNA_PLAY_SKIP_ENDS = "DlnaPlaySkipEnds";
        public static final String DLNA_QUERY_INTERVAL = "DlnaQueryInterval";
        public static final String DLNA_SLEEP_AFTER_STOP = "DLNA_SLEEP_AFTER_STOP";
        public static final String DLNA_STOP_SKIP_ENDS = "DlnaStopSkipEnds";
        public static final String DLNA_USE_MP4_ONLY = "DlnaUseMp4Only";

        public static final String mini_video_shot_cut_time = "mini_video_shot_cut_time";

		public static final String share_display_template = "share_display_template";//分享标题模板
		public static final String share_summary_template = "share_summary_template";//分享内容模板
		public static final String share_summary_template_simple = "share_summary_template_simple";
        public static final String TV_PROJECT_ENABLE = "tv_project_enable";

        public static final String ShareToWeixinSyncToCircle = "ShareToWeixinSyncToCircle";

        public static final String vipTicketNoTicketTop = "vipTicketNoTicketTop";
        public static final String vipTicketNoTicketBelow = "vipTicketNoTicketBelow";
        public static final String vipTicketOwnTicketTop = "vipTicketOwnTicketTop";
        public static final String vipTicketOwnTicketBelow = "vipTicketOwnTicketBelow";
        public static final String vipOnlyNoTicketTop = "vipOnlyNoTicketTop";
        public static final String vipOnlyNoTicketBelow = "vipOnlyNoTicketBelow";
        public static final String vipOnlyOwnTicketTop = "vipOnlyOwnTicketTop";
        public static final String vipOnlyOwnTicketBelow = "vipOnlyOwnTicketBelow";
        public static final String vipLoginTop = "vipLoginTop";
        public static final String vipLoginTicketTop = "vipLoginTicketTop";
        public static final String vipNoTicket = "vipNoTicket";
        public static final String vipUseTicket = "vipUseTicket";
        public static final String vipLoginTopUseTicket = "vipLoginTopUseTicket";
        public static final String vipLogindandianTop = "vipLogindandianTop";
        public static final String vipLoginOnlyTop = "vipLoginOnlyTop";
        public static final String vipdandianNoTicketTop = "vipdandianNoTicketTop";
        public static final String vipdandianOwnTicketTop = "vipdandianOwnTicketTop";

        public static final String vipLoginTicketBelow = "vipLoginTicketBelow";
        public static final String vipLogindandianBelow = "vipLogindandianBelow";
        public static final String vipLoginOnlyBelow = "vipLoginOnlyBelow";
        public static final String vipdandianNoTicketBelow = "vipdandianNoTicketBelow";
        public static final String vipdandianOwnTicketBelow = "vipdandianOwnTicketBelow";

        public static final String TopvipHasTicketTicketTop = "TopvipHasTicketTicketTop";
        public static final String TopvipHasTicketTicketBelow = "TopvipHasTicketTicketBelow";
        public static final String TopvipNoTicketTicketTop = "TopvipNoTicketTicketTop";
        public static final String TopvipNoTicketTicketBelow = "TopvipNoTicketTicketBelow";

        public static final String vipcanUseTicket = "vipcanUseTicket";
        /**
         * The key used for lookup and storage is the value singlePay, not the constant's name.
         */
        public static final String vipsinglePay = "singlePay";
        public static final String vipcanFree = "vipcanFree";

        public static final String vip_skip_ad_show_time = "vip_skip_ad_show_time";
        public static final String vip_skip_ad_show_min_time = "vip_skip_ad_show_min_time";
        public static final String vip_skip_ad_min_time = "vip_skip_ad_min_time";
        public static final String vip_skip_ad_tips = "vip_skip_ad_tips";
        //默认分享图标
        public static final String ShareDefaultPicture = "ShareDefaultPicture";
        //默认分享图标左下方LOGO
        public static final String ShareDefaultPicLogo = "ShareDefaultPicLogo";

        //默认播放预览视频清晰度
        public static final String player_preview_definition = "player_preview_definition";
        public static final String player_definition_tips = "player_definition_tips";
        public static final String Player_Definition_MSD = "Player_Definition_MSD";
        public static final String Player_Definition_MSD_Long = "Player_Definition_MSD_Long";
        public static final String Player_Definition_SD = "Player_Definition_SD";
        public static final String Player_Definition_SD_Long = "Player_Definition_SD_Long";
        public static final String Player_Definition_HD = "Player_Definition_HD";
        public static final String Player_Definition_HD_Long = "Player_Definition_HD_Long";
        public static final String Player_Definition_SHD = "Player_Definition_SHD";
        public static final String Player_Definition_SHD_Long = "Player_Definition_SHD_Long";
        public static final String Player_Definition_BD = "Player_Definition_BD";
        public static final String Player_Definition_BD_Long = "Player_Definition_BD_Long";
        public static final String download_allow_shd = "download_allow_shd";

        //ip被封提示语
        public static final String player_ip_forbidden_tips = "player_ip_forbidden_tips";

        public static final String ipForbiddenCheckState = "ipForbiddenCheckState";
        //联通产品包开关状态
        public static final String unicomDataPackageInfo = "unicomDataPackageInfo";
        public static final String unicomStatusUpdated = "unicomStatusUpdated";
        public static final String unicomOrdered = "unicomOrdered"; // 已订购
        public static final String unicomUnOrdered = "unicomUnOrdered"; //未订购
        public static final String unicomStatusUnsynchronized = "unicomStatusUnsynchronized"; //同步失败
        public static final String unicomUserNeeded = "unicomUserNeeded"; //需要用户
        public static final String unicom3gNeeded = "unicom3gNeeded"; //需要联通卡
        public static final String unicomLoginFail = "unicomLoginFail"; //登陆失败
        public static final String unicomNoNetwork = "unicomNoNetwork"; //联通网络访问不到
        public static final String unicomOrderFail = "unicomOrderFail"; //订购失败
        public static final String unicomOrderSuccess = "unicomOrderSuccess"; //订购成功
        public static final String unicomCancelOrderSuccess = "unicomCancelOrderSuccess"; //退订成功
        public static final String unicomCancelOrderFail = "unicomCancelOrderFail"; //退订失败
        public static final String unicomH5Enable = "unicomH5Enable"; //联通H5专区页是否支持跳转
        public static final String unicomWeblogicPager = "unicomWeblogicPager"; //产品包h5专区名称
        public static final String unicomH5PageUrl = "unicomH5PageUrl"; //产品包h5专区url
        public static final String unicomH5PageTitle = "unicomH5PageTitle"; //专区H5页面标题
        public static final String unicomHomeAlertInterval = "unicomHomeAlertInterval";

        //版权视频播主文案
        public static final String hollywood_channel_title_tips = "hollywood_channel_title_tips";
        public static final String hollywood_auto_charge_switch = "hollywood_auto_charge_switch";

        public static final String DLNA_GUIDE_URL2 = "dlna_guide_url2";

		public static final String live_news_poll_interval_time = "live_news_poll_interval_time";

        public static final String personalized_wifi_is_auto_play = "personalized_wifi_is_auto_play";
        public static final String video_detail_wifi_is_auto_play = "video_detail_wifi_is_auto_play";

        // 热门板块视频是否自动播放
        public static final String hot_channel_video_auto_play = "hot_channel_video_auto_play";
        // 热门板块视频是否预下载
        public static final String hot_channel_video_pre_download = "hot_channel_video_pre_download";

        public static final String login_bind_confliction_dialog_title = "login_bind_confliction_dialog_title";
        public static final String login_bind_confliction_dialog_content = "login_bind_confliction_dialog_content";
        public static final String login_bind_confliction_dialog_negative = "login_bind_confliction_dialog_negative";
        public static final String login_bind_confliction_dialog_positive = "login_bind_confliction_dialog_positive";
        /**
         * The key string is login_swtich_dialog_title, which matches the other login_swtich
         * constants rather than this field's name.
         */
        public static final String login_switch_dialog_title = "login_swtich_dialog_title";
        public static final String login_swtich_dialog_content = "login_swtich_dialog_content";
        public static final String login_swtich_dialog_negative = "login_swtich_dialog_negative";
        public static final String login_swtich_dialog_positive = "login_swtich_dialog_positive";

        public static final String WEIXIN_TIMELINE_SHARE_SCREEN = "weixin_timeline_share_screen";
        //发送浮岛的推荐语模板
        public static final String circle_write_feed_tips = "circle_write_feed_tips";
        //浮岛提示语开关
        public static final String circle_write_feed_tips_enable = "circle_write_feed_tips_enable";
        //浮岛提示语爆光时间
        public static final String circle_write_feed_tips_display_time = "circle_write_feed_tips_display_time";
        //距离上次发送浮岛的时间间隔
        public static final String circle_write_feed_tips_last_write_interval = "circle_write_feed_tips_last_write_interval";
        //在时间轴上距离视频前后文的时间间隔
        public static final String circle_write_feed_tips_timeline_interval = "circle_write_feed_tips_timeline_interval";
        public static final String log_report_vspi_download_report = "log_report_vspi_download_report";
        public static final String log_report_vspi_feed_back_report = "log_report_vspi_feed_back_report";


        public static final String is_startheme_groupmore_show_new = "is_startheme_groupmore_show_new";
        public static final String notification_general_num = "notification_general_num";
        public static final String notificatio_stytle = "notificatio_stytle";
        public static final String COMPETITIVE_APP_PACKAGE_NAME_LIST = "competitive_app_package_name_list";
        //视频预下载个数
        public static final String default_hot_preload_video_count = "default_hot_preload_video_count";

        public static final String JCE_Service_Default_IP = "JCE_Service_Default_IP";
        public static final String JCE_NetWrok_Test_URL = "JCE_NetWrok_Test_URL";

        public static final String Player_Simple_Loading_Delay = "Player_Simple_Loading_Delay";

        public static final String interact_prop_h5_url = "interact_prop_h5_url";
        public static final String Player_Vip_Defination_Toast_Count = "Player_Vip_Defination_Toast_Count";

        public static final String pay_logic_paysucc_videofaile_try_max_times = "pay_logic_paysucc_videofaile_try_max_times";
        public static final String pay_logic_paysucc_videofaile_refresh_delay = "pay_logic_paysucc_videofaile_refresh_delay";
        public static final String pay_logic_error_videopay_refresh_delay = "pay_logic_error_videopay_refresh_delay";

        public static final String hollywood_charged_vip_refresh_delay = "hollywood_charged_vip_refresh_delay";
        public static final String hollywood_charged_vip_try_max_times = "hollywood_charged_vip_try_max_times";
        public static final String hollywood_charged_vip_power_insert = "hollywood_charged_vip_power_insert";

        public static final String property_pay_coin_success = "property_pay_coin_success";
        public static final String property_pay_coin_fail = "property_pay_coin_fail";

        public static final String property_pay_coin_body = "property_pay_coin_body";
        public static final String property_pay_coin_positive = "property_pay_coin_positive";
        public static final String property_pay_coin_negative = "property_pay_coin_negative";

        public static final String property_diamond_insufficient_body = "property_diamond_insufficient_body";
        public static final String property_diamond_insufficient_negative = "property_diamond_insufficient_negative";
        public static final String property_diamond_insufficient_positive = "property_diamond_insufficient_positive";

        public static final String property_coin_insufficient_body = "property_coin_insufficient_body";
        public static final String property_coin_insufficient_negative = "property_coin_insufficient_negative";
        public static final String property_coin_insufficient_positive = "property_coin_insufficient_positive";


        public static final String property_bill_empty_tips = "property_bill_empty_tips";

        /// H5的直播版互动
        public static final String live_interaction_h5_url = "live_interaction_h5_url";

        public static final String interact_prop_h5_error_retry_count = "interact_prop_h5_error_retry_count";
        public static final String property_my_property_retry_count = "property_my_property_retry_count";
        /// 直播投票最大延迟
        public static final String live_vote_max_time_delay = "live_vote_max_time_delay";

        public static final String live_gift_item_give = "live_gift_item_give";
        public static final String live_gift_item_unit = "live_gift_item_unit";
        public static final String diamond_pay_give = "diamond_pay_give";

        public static final String player_down_max_distance = "player_down_max_distance";
        public static final String property_my_property_swtich = "property_my_property_swtich";
        public static final String property_bill_empty_tips_url = "property_bill_empty_tips_url";
        public static final String Property_Diamond_Name = "Property_Diamond_Name";
        public static final String Property_Coin_Name = "Property_Coin_Name";
        public static final String Poster_Vote_Exceed_Limit = "Poster_Vote_Exceed_Limit";

        public static final String watch_record_upload_interval = "watch_record_upload_interval";
        public static final String Watch_Record_Minimum_Seconds = "Watch_Record_Minimum_Seconds";
        public static final String Watch_Hot_Minimum_Seconds = "Watch_Hot_Minimum_Seconds";


        public static final String html_setting_useragent = "html_setting_useragent";
        public static final String html5_full_screen_enale = "html5_full_screen_enale";

        public static final String live_multi_camera_toast_max_show_times = "live_multi_camera_toast_max_show_times";
        public static final String doodle_click_can_doodle = "doodle_click_can_doodle";
        public static final String doodle_default_content = "doodle_default_content";
        public static final String doodle_loading_pic = "doodle_loading_pic";
        public static final String doodle_max_pop_up_count = "doodle_max_pop_up_count";
        public static final String doodle_max_text_size = "doodle_max_text_size";
        public static final String doodle_max_text_size_tips = "doodle_max_text_size_tips";
        public static final String doodle_min_text_size_tips = "doodle_min_text_size_tips";
        public static final String jsapi_switch_hollywood_unicom = "jsapi_switch_hollywood_unicom";
        public static final String webapp_hollywood_charged_vip = "webapp_hollywood_charged_vip";

        public static final String APP_SETUP_GUID_PAGE_ACTION_BIGBANG = "app_setup_guid_page_action_bigbang";
        public static final String APP_SETUP_GUID_PAGE_SHOW_BIGBANG = "app_setup_guid_page_show_bigbang";
        public static final String APP_UNINSTALL_WATCH_OPEN = "app_uninstall_watch_open";
        public static final String APP_UNINSTALL_WATCH_SHOW_WEB = "app_uninstall_watch_show_web";
        public static final String GAME_APK_DOWNLOAD_MODE = "game_apk_download_mode";
        public static final String external_video_is_show_share = "external_video_is_show_share";
        public static final String google_play_hollywood_switch = "google_play_hollywood_switch";
        public static final String google_play_update_switch_by_channel = "google_play_update_switch_by_channel";
        public static final String google_play_wx_login_switch_by_msm = "google_play_wx_login_switch_by_msm";
        public static final String photo_preview_loading_pic = "photo_preview_loading_pic";
        public static final String photo_preview_save_error = "photo_preview_save_error";
        public static final String photo_preview_save_success = "photo_preview_save_success";
        public static final String quitFullScreenPlayerDoubleBack = "quitFullScreenPlayerDoubleBack";

        //弹幕点赞颜色
        public static final String BULLET_DEFAULT_PRAISED_COLOR = "BULLET_DEFAULT_PRAISED_COLOR";
        // 点赞弹幕置顶的比例
        public static final String BULLET_TOP_COMMENT_RATIO = "BULLET_TOP_COMMENT_RATIO";
        // 弹幕点赞量阀值
        public static final String BULLET_DEFAULT_POPULAR_INTERVAL = "BULLET_DEFAULT_POPULAR_INTERVAL";
        // 滚动-默认条数
        public static final String BULLET_DEFAULT_ROWS = "BULLET_DEFAULT_ROWS";
        public static final String BULLET_PRAISED_TIME_INTERVAL = "BULLET_PRAISED_TIME_INTERVAL";
        //弹幕开启点赞开关
        public static final String BULLET_DEFAULT_PRAISE_ENABLE = "BULLET_DEFAULT_PRAISE_ENABLE";
        //弹幕输入限制
        public static final String BULLET_TEXT_MAX_LENGTH = "BULLET_TEXT_MAX_LENGTH";
        public static final String BULLET_DEFAULT_MAX_FRAME_H = "BULLET_DEFAULT_MAX_FRAME_H";
        public static final String BULLET_DEFAULT_MAX_FRAME_L = "BULLET_DEFAULT_MAX_FRAME_L";
        //弹幕文字默认大小
        public static final String BULLET_DEFAULT_TEXT_SIZE = "BULLET_DEFAULT_TEXT_SIZE";
        /**
         * Delivered and stored under BULLET_DEFAULT_DEFAULT_ROW_SPACE, which differs from the
         * field name.
         */
        public static final String BULLET_DEFAULT_ROW_SPACE = "BULLET_DEFAULT_DEFAULT_ROW_SPACE";
        //弹幕开启阴影开关
        public static final String BULLET_DEFAULT_HAS_SHADOW = "BULLET_DEFAULT_HAS_SHADOW";
        //弹幕开启描边开关
        public static final String BULLET_DEFAULT_HAS_STROKE = "BULLET_DEFAULT_HAS_STROKE";
        //弹幕开启抗折齿开关
        public static final String BULLET_DEFAULT_HAS_ANTI_ALIAS = "BULLET_DEFAULT_HAS_ANTI_ALIAS";
        //弹幕的表现的时间
        public static final String BULLET_DEFAULT_MOVE_TIME = "BULLET_DEFAULT_MOVE_TIME";
        //弹幕与屏幕顶部最小间隙开关
        public static final String BULLET_DEFAULT_MARGIN_TOP_HAS = "BULLET_DEFAULT_MARGIN_TOP_HAS";
        //弹幕与屏幕顶部最小间隙
        public static final String BULLET_DEFAULT_MARGIN_TOP = "BULLET_DEFAULT_MARGIN_TOP";
        //弹幕透明度
        public static final String BULLET_DEFAULT_ALPHA = "BULLET_DEFAULT_ALPHA";
        //弹幕边框
        public static final String BULLET_DEFAULT_BORDER_WIDTH = "BULLET_DEFAULT_BORDER_WIDTH";
        public static final String BULLET_DEFAULT_COMMENT_SPACE = "BULLET_DEFAULT_COMMENT_SPACE";
        //下划线的高度
        public static final String BULLET_DEFAULT_UNDER_LINE_HEIGHT = "BULLET_DEFAULT_UNDER_LINE_HEIGHT";
        //弹幕数量固定值
        public static final String BULLET_SCENE_ROWS = "BULLET_SCENE_ROWS";
        //弹幕顶部位置固定值
        public static final String BULLET_SCENE_MARGIN_TOP = "BULLET_SCENE_MARGIN_TOP";


    }

    /**
     * Returns as soon as the request is handed to ProtocolSender; every effect happens later in
     * onFinish. Calling it again sends another request, and its response overwrites the same
     * static state and preferences.
     */
    public static void initLoad() {

        // HashMap gives no iteration order, so the order of parameters in the query string is not
        // fixed. A later put under the same key would replace the earlier value.
        Map<String, String> para = new HashMap<String, String>();
        para.put("appver", "4.3.1.9677");
        para.put("platform", Integer.toString(2));

        // 加上登录信息
        String qq = LoginManager.getInstance().getQQToken();
        // The login token is pushed into the player settings and then sent as both uin and qqlog,
        // so those two parameters always carry the same value. When it is null, the encoding loop
        // sends both as empty.
        TencentVideo.setQQ(qq);
        // The package signature hash is sent as a decimal int string.
        para.put("signature_hashcode", Integer.toString(AppUtils.getPakageSignatureHash(QQLiveApplication.getAppContext())));
        para.put("uin", qq);
        para.put("model", Build.MODEL);
        para.put("osver", Build.VERSION.RELEASE);
        para.put("otype", "json");
        para.put("width", Integer.toString(DeviceUtils.shortSide));
        para.put("height", Integer.toString(DeviceUtils.longSide));
        para.put("guid", TencentVideo.getStaGuid());
        para.put("qqlog", qq);
        WXUserAccount wAcct = LoginManager.getInstance().getWxAccountInfo();
        // Stays empty when no second account is present, so wxlog is always in the query, possibly
        // blank.
        String wxlog = "";
        if (wAcct != null) {
            wxlog = wAcct.getOpenId();
        }

        para.put("wxlog", wxlog);
        // Concatenating with the empty string turns the returned time into text, including a null
        // into the text null.
        para.put("install_time", DeviceUtils.getAppModifiedTime()+"");//应用安装时间
        para.put("market_id", String.valueOf(ChannelManager.getInstance().getChannel()));
        para.put("network_type", Integer.toString(AppUtils.getNetWorkType(QQLiveApplication.getAppContext())));
        para.put("device_id", GUIDManager.getInstance().getGuid());

        // These device identifiers may be null. The loop below sends a null value as an empty
        // string rather than the text null.
        para.put("imei", DeviceUtils.getImei());
        para.put("imsi", DeviceUtils.getImsi());
        para.put("mac", DeviceUtils.getMacAddress());

        para.put("numofcpucore", String.valueOf(VcSystemInfo.getNumCores()));
        // The frequency is divided by 1000 before sending; for an integral return type the
        // remainder is dropped.
        para.put("cpufreq", String.valueOf(VcSystemInfo.getCurrentCpuFreq()/1000));
        para.put("cpuarch", String.valueOf(VcSystemInfo.getCpuArchitecture()));
        // Turns the map into key=value pairs joined by &, encoding each key and value through
        // UriCodec.encodeNullSafe.
        Iterator<String> it = para.keySet().iterator();
        StringBuilder outStringBuilder = new StringBuilder();
        while (it.hasNext()) {
            // The separator is added before every pair except the first, so the string never
            // starts or ends with &. For pairs a=1 and b=2 the result is a=1&b=2.
            if (outStringBuilder.length() != 0) {
                outStringBuilder.append('&');
            }
            String tmpKey = it.next();
            Object tmpValue = para.get(tmpKey);
            // Replaces a null value with the empty string, so the pair still appears as key=
            // rather than being dropped.
            if (tmpValue == null) {
                tmpValue = "";
            }
            outStringBuilder.append(UriCodec.encodeNullSafe(tmpKey.toString())).append('=').
                    append(UriCodec.encodeNullSafe(tmpValue.toString()));
        }
        // The server address comes from getConfig. config_server_url is not a SharedPreferencesKey
        // value, so it has no stored fallback. Before any general_app_config has been applied, the
        // built-in default is used, and a delivered value only affects later calls in the same
        // process.
        String url = getConfig("config_server_url", "https://config-server.example/getmfomat") + "?" + outStringBuilder.toString();
        // All response handling happens in this callback; nothing else in the class waits for it.
        ProtocolSender.getInstance().sendRequest(url, new ResponseListener() {
            @Override
            public void onFinish(int errCode, int totalLen, byte[] dataBytes) {
                // errCode and totalLen are not checked before decoding; the body is decoded as
                // UTF-8 and parsed directly. Any exception ends processing at that point and is
                // logged. Steps already committed stay in effect, and every later section,
                // including setAppConfig and the final download notification, is skipped for this
                // response.
                try {
                    String strData = new String(dataBytes, "UTF-8"); // 获取到返回的JSON格式数据
                    AppLog.info(TAG, strData);
                    JSONObject object = new JSONObject(strData);
                    // 将新返回的json 校验串通知接口直接进行更新
                    FactoryManager.getComponentManager().setServerConfig(object.toString(), null, QQLiveApplication.getAppContext());
                    // 自动更新开关
                    AppUtils.getAppSharedPreferences().edit().putBoolean(QQLiveApplication.getAppContext().getString(R.string.lib_auto_update_enalbe), (object.optInt("autoUpdateLib", 0) == 1)).commit();
                    // Each flag is true only when the field equals exactly 1. A missing field, 0
                    // or any other number gives false, so a response that omits these fields
                    // switches them off rather than keeping old values. Each commit writes
                    // synchronously through its own editor.
                    AppUtils.getAppSharedPreferences().edit().putBoolean(QQLiveApplication.getAppContext().getString(R.string.dex_auto_update_enalbe), (object.optInt("autoUpdateDex", 0) == 1)).commit();

                    // so_loadLibrary_enable follows autoLoadUpdateLib, a different field from the
                    // lib flag above.
                    AppUtils.getAppSharedPreferences().edit().putBoolean("so_loadLibrary_enable", (object.optInt("autoLoadUpdateLib", 0) == 1)).commit();
                    AppUtils.getAppSharedPreferences().edit().putBoolean("dexLoadEnable", (object.optInt("autoUpdateLib", 0) == 1)).commit();

                    // Unlike the flags above, the sections guarded by has() leave earlier state
                    // untouched when their field is absent.
                    if (object.has("webview_config")) {
                        WebViewConfig.loadConfig(object.optJSONObject("webview_config"));
                    }
                    if (object.has("push_background_transparent")) {
                        // optBoolean gives false for a value that is neither a boolean nor the
                        // string true or false, so a malformed value switches the option off.
                        boolean status = object.optBoolean("push_background_transparent");
                        AppUtils.setPushBgTransparent(QQLiveApplication.getAppContext(), status);
                    }
                    if (object.has("download_push_open")) {
                        boolean status = object.optBoolean("download_push_open");
                        AppUtils.setDownloadPushOpen(QQLiveApplication.getAppContext(), status);
                    }

                    if (object.has("httpproxy_config")) {
                        // The org.json copy constructor keeps only the named field, so the stored
                        // text is an object whose single member is httpproxy_config, not the bare
                        // inner value.
                        AppUtils.getAppSharedPreferences().edit().putString("DOWNPROXY_CONFIG", new JSONObject(object, new String[]{"httpproxy_config"}).toString()).commit();
                    }

                    // optJSONObject returns null when the field is missing or is not an object. In
                    // either case setAppConfig is not called, and the int and string maps keep
                    // their previous contents.
                    JSONObject appConfig = object.optJSONObject("general_app_config");
                    if (appConfig != null) {
                        setAppConfig(appConfig);
                    }
                    // Each array element becomes one KeyValueHolder, in array order, keyed by
                    // configName with contentUrl as its value.
                    if(object.has("setting_plugin")){
                        JSONArray jsonArray = object.optJSONArray("setting_plugin");
                        if(null != jsonArray){
                            List<KeyValueHolder> settingMenuConfigs = new ArrayList<KeyValueHolder>();
                            // The length is read once. For an array of three objects, three
                            // holders are built with indices 0, 1 and 2.
                            for (int i = 0,itemNum = jsonArray.length(); i < itemNum; i++) {

                                // A fresh holder per element, so entries never share state.
                                KeyValueHolder config = new KeyValueHolder();
                                JSONObject item = jsonArray.optJSONObject(i);
                                // Fields absent from an item keep KeyValueHolder's own
                                // defaults, and the item is still added.
                                if(item.has("configName")){
                                    config.setKey(item.optString("configName"));

                                }
                                if(item.has("contentUrl")){
                                    config.setValue(item.optString("contentUrl"));

                                }
                                AppLog.info(TAG, "item string:" + item.toString());
                                settingMenuConfigs.add(config);
                            }
                                // Installed even when the array is empty, which replaces the
                                // previous menu entries with an empty list.
                                setSettingMenuconfigs(settingMenuConfigs);
                        }
                    }

					//debug配置
                    if (object.has("debug_config")) {
                        // Each debug field is applied only when present. The defaults in the
                        // optInt calls take effect only when the field exists but cannot be read
                        // as a number, since has() was checked first.
                        JSONObject debug_config = object.optJSONObject("debug_config");
                        if (debug_config.has("reportLog")) {
                            TencentVideo.setReportLog(debug_config.optInt("reportLog", 0));
                        }
                        if (debug_config.has("reportLogFirstloadingTimeMax")) {
                            TencentVideo.setReprotLogFirstLoadingTimeMAX(debug_config.optInt("reportLogFirstloadingTimeMax", 10000));
                        }
                        if (debug_config.has("reportLogSecondBuffingTimesMax")) {
                            TencentVideo.setReprotLogSecondBuffingTimesMAX(debug_config.optInt("reportLogSecondBuffingTimesMax", 1));
                        }
                        if (debug_config.has("IfRetryVodReport")) {
                            TencentVideo.setIfRetryVodReport(debug_config.optInt("IfRetryVodReport", 0));
                        }
                    }
					//统计调试配置
                    if (object.has("statistic_config")) {
                        // The statistic_config object is fetched again for each access; each value
                        // is applied only when it is positive.
                        if(object.optJSONObject("statistic_config").has("report_port"))
                        {
                            // report port
                            short report_port = (short) object.optJSONObject("statistic_config").optInt("report_port");
                            // The narrowing cast keeps the low 16 bits. A port of 8080 stays 8080
                            // and is applied, while 40000 becomes -25536 and is skipped by this
                            // check.
                            if (report_port > 0) {
                                TencentVideo.setStaPort(report_port);
                            }
                        }
                        if (object.optJSONObject("statistic_config").has("report_timeout")) {
                            int report_timeout = object.optJSONObject("statistic_config").optInt("report_timeout");
                            // A value of 0 or below, which optInt also returns for non-numeric
                            // text, leaves the current timeout in place.
                            if (report_timeout > 0) {
                                TencentVideo.setStaTimeout(object.optJSONObject("statistic_config").optInt("report_timeout"));
                            }
                        }
                    }

                    if (object.has("confid")) {
                        // optInt returns 0 when the field is not numeric, and that 0 is still
                        // applied because only has() is checked.
                        int confid = object.optInt("confid");
                        TencentVideo.setConfid(confid);
                    }

                    // Called on every successfully parsed response. Without a viptab object it
                    // receives null.
                    VipTabConfig.saveAnimationConfig(object.optJSONObject("viptab"));
					// Runs last, so download callbacks are notified only after every earlier
					// section has been applied without an exception.
					DownloadCallbacks.onConfigLoaded();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logException(TAG, e);
                }
            }
        });
    }

    /**
     * setAppConfig and the map lookups in the getters synchronize on this lock.
     */
    private static Object lock = new Object();

    /**
     * The initialiser of this flag is what builds the key set. It runs once during class
     * initialisation, so every static method sees the finished set.
     */
    private static boolean hasTraversed = traverseSharedPreferencesKey();

    /**
     * Reads every declared field of SharedPreferencesKey and collects its string value. The set is
     * cleared first, so a second run rebuilds it instead of adding to it. The method always
     * returns true, even when individual fields fail.
     */
    private static boolean traverseSharedPreferencesKey() {
        Log.d(TAG, "traverseSharedPreferencesKey: start");
        // All fields read are static, so Field.get ignores this instance; it only satisfies the
        // reflective call.
        SharedPreferencesKey key = new SharedPreferencesKey();
        Field[] fs = SharedPreferencesKey.class.getDeclaredFields();
        if (sharedPrefrenceKeySet == null) {
            sharedPrefrenceKeySet = new HashSet<String>();
        }
        sharedPrefrenceKeySet.clear();
        Log.d(TAG, "fs length is :" + fs.length);
        for (Field f : fs) {
            String k;
            try {
                // A field that is not a String would fail this cast. The Throwable handler logs
                // the failure and the loop moves on to the next field.
                k = (String) f.get(key);
                // Null or empty values are skipped, so the set never holds an empty key.
                if (TextUtils.isEmpty(k)) {
                    continue;
                }
                sharedPrefrenceKeySet.add(k);
            } catch (Throwable e) {
                Log.e(TAG, e.toString(), e);
            }
        }
        return true;
    }

    /**
     * The whole update runs under lock, and getConfig takes the same lock for its map reads. A
     * reader therefore waits and sees either the old map or the fully rebuilt one. The preference
     * writes also happen inside the lock.
     */
    static void setAppConfig(JSONObject jobj) {
        synchronized (lock) {
			String clazzName = AppConfig.class.getSimpleName();
            AppLog.info(clazzName, "setAppConfig");
            // A null object changes nothing; both maps keep their previous contents.
            if (jobj != null) {
                AppLog.info(clazzName, jobj.toString());

                try {
                    // When config_int is absent, the int map is left as it was. Only a delivered
                    // section replaces it.
                    if (jobj.has("config_int")) {
                        JSONObject jobjInt = jobj.optJSONObject("config_int");
                        if (hashMapInt == null) {
                            hashMapInt = new HashMap<String, Integer>();
                        }
                        // Clearing before refilling makes each delivery a full replacement. If the
                        // previous delivery had keys a and b and this one has only a, then b
                        // disappears from the map and getConfig falls back to preferences or the
                        // default for it.
                        hashMapInt.clear();
                        Iterator<String> iterator = jobjInt.keys();
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (!TextUtils.isEmpty(key)) {
                                    // Integer.MIN_VALUE acts as a sentinel for values that cannot
                                    // be read as an int. Text such as "5" becomes 5 and 2.7
                                    // becomes 2, while "abc" is skipped. A genuine value of
                                    // Integer.MIN_VALUE is also skipped.
                                    int value = jobjInt.optInt(key, Integer.MIN_VALUE);
                                    if (value != Integer.MIN_VALUE) {
                                        hashMapInt.put(key, value);
                                        // Only keys declared in SharedPreferencesKey are
                                        // persisted. Their stored value then serves getConfig in
                                        // later runs, before a fresh response arrives.
                                        if (isSharedPreferenceKey(key)) {
                                            AppUtils.setValueToPrefrences(key, value);
                                        }
                                    }
                                }
                            }
                        }
                        // WatchConfig receives the raw config_int object, including any entries
                        // this loop skipped.
                        WatchConfig.applyRemoteConfig(jobjInt);
                    }
                } catch (Exception e) {
                    AppLog.logException(clazzName, e);
                }
                // Kept in its own try block, so a failure in the int section does not stop the
                // string section from being applied.
                try {
                    if (jobj.has("config_string")) {
                        JSONObject jobjStr = jobj.optJSONObject("config_string");
                        if (hashMapString == null) {
                            hashMapString = new HashMap<String, String>();
                        }
                        // As with ints, a delivered config_string replaces the whole map. Keys
                        // missing from it revert to stored preferences or defaults.
                        hashMapString.clear();

                        Iterator<String> iterator = jobjStr.keys();
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (!TextUtils.isEmpty(key)) {
                                    // optString converts non-string values to text, so a delivered
                                    // 5 is stored as "5".
                                    String value = jobjStr.optString(key);
                                    if (value != null) {
                                        hashMapString.put(key, value);
                                        if (isSharedPreferenceKey(key)) {
                                            AppUtils.setValueToPrefrences(key, value);
                                        }
                                    }

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLog.logException(clazzName, e);
				}
			}
		}
	}

    // get config
    /**
     * 获取应用配置中的Int值
     * 
     * @param key
     * @param defaultValue默认值
     * @return 返回获取到的Int值
     */
    public static int getConfig(String key, int defaultValue) {
        // Checks three sources in order: the remote int map, then the stored preference for keys
        // declared in SharedPreferencesKey, then the default. For example, if pictureLiveTime is
        // not delivered but 7 was stored earlier, the result is 7. A key from the Key class that
        // is not delivered returns the default.
        int result = defaultValue;
        // A null or empty key returns the default without touching the lock or preferences.
        if (!TextUtils.isEmpty(key)) {
            int value = 0;
            boolean bhas = false;
            Integer i = null;
            // Only the map read is locked; the preference read happens after the lock is released.
            synchronized (lock) {
                if (hashMapInt != null && ((i = hashMapInt.get(key)) != null)) {
                    value = i;
                    bhas = true;
                } else {
                    value = defaultValue;
                }
            }
            // Preferences are consulted only when the map lacks the key, so a delivered value
            // always wins over a stored one.
            if (!bhas && isSharedPreferenceKey(key)) {
                result = AppUtils.getValueFromPrefrences(key, defaultValue);
			} else {
				result = value;
			}
		}
        return result;
	}

    /**
     * 获取应用配置中的String值
     * 
     * @param key
     * @param defaultValue默认值
     * @return 返回获取到的String值
     */
    public static String getConfig(String key, String defaultValue) {
        // Same three-step resolution as the int overload. A delivered empty string counts as
        // present and is returned instead of the default.
        String result = defaultValue;
        if (!TextUtils.isEmpty(key)) {
            String value = "";
            boolean bhas = false;
            synchronized (lock) {
                if (hashMapString != null && (value = hashMapString.get(key)) != null) {
                    bhas = true;
                } else {
                    value = defaultValue;
                }
            }
            if (!bhas && isSharedPreferenceKey(key)) {
                result = AppUtils.getValueFromPrefrences(key, defaultValue);
			} else {
				result = value;
			}
		}
        return result;
	}

    /**
     * The string resource serves as the default. If the resource cannot be read, the default
     * becomes the empty string, so a missing resource together with a missing remote value yields
     * "".
     */
    public static String getConfigTips(String key, int resId) {
        String defaultString = "";
        try {
            defaultString = QQLiveApplication.getAppContext().getResources().getString(resId);
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
        return getConfig(key, defaultString);
	}

    /**
     * A call with only a key and a resource id binds to the two-argument overload, because Java
     * prefers a non-varargs match. This version formats whichever string wins, remote or local,
     * with the given arguments.
     */
    public static String getConfigTips(String key, int resId, Object... args) {
        String defaultString = getConfigTips(key, resId);
        if (defaultString != null) {
            try {
                // A format mismatch is ignored and the unformatted text is returned. For example,
                // "%d items" with the argument "x" comes back as "%d items".
                defaultString = String.format(defaultString, args);
            } catch (IllegalFormatException e) {
            }
        }
        return defaultString;
	}

    /**
     * Answers false when the set has not been built, which turns off the preference fallback in
     * both getConfig overloads.
     */
    private static boolean isSharedPreferenceKey(String key) {
        if (sharedPrefrenceKeySet != null) {
            return sharedPrefrenceKeySet.contains(key);
        } else {
            return false;
        }
    }

	/**
	 * App用到的所有Tips常量都要放在这里面
	 */
	public static class TipsKeys {
	}


    /**
     * Returns the shared list itself, without copying and without the lock. It is null until a
     * response with setting_plugin has been handled.
     */
    public static List<KeyValueHolder> getSettingMenuconfigs() {
        return settingMenuconfigs;
    }

    /**
     * Replaces the reference wholesale. The response callback calls it too, so the last caller
     * wins.
     */
    public static void setSettingMenuconfigs(List<KeyValueHolder> settingMenuconfigs) {
        AppConfig.settingMenuconfigs = settingMenuconfigs;
    }
}
