/*
 * Holds the player's server endpoints as public static strings and port numbers. They start from
 * built-in defaults and can be overwritten at runtime. parseHostConfig takes a JSON string and
 * copies any keys found under player_host_config onto the matching fields. It also passes an
 * optional ad_host through reflection and hands the whole JSON to CKeyFacade.SetConf. The fields
 * are shared mutable state with no synchronization. FileConfig.setAllConfigFromFile writes many of
 * the same fields, so whichever of the two runs last decides their values.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class ConfigUrl {

	private static final String VIDEO_HOST = "video.qq.com";
	
	private static final String V_HOST = "v.qq.com";
	
    private static final String OPEN_VINFO_SERVER = "https://graph.qq.com/v3/video/get_v_info";
    
    private static final String OPEN_VKEY_SERVER = "https://graph.qq.com/v3/video/get_v_key";
    
    /**
     * Each vv. endpoint has a bkvv. counterpart with the same path, and the public fields pair
     * them as name and name_bk.
     */
    private static final String VINFO_SERVER = "http://vv." + VIDEO_HOST + "/getvinfo";
    
    private static final String VINFO_BK_SERVER = "http://bkvv." + VIDEO_HOST + "/getvinfo";
    
    private static final String VKEY_SERVER = "http://vv." + VIDEO_HOST + "/getvkey";
    
    private static final String VKEY_BK_SERVER = "http://bkvv." + VIDEO_HOST + "/getvkey";

    private static final String CHECK_TIEM_SERVER = "http://vv." + VIDEO_HOST + "/checktime";

    private static final String CHECK_TIEM_BK_SERVER = "http://bkvv."  + VIDEO_HOST + "/checktime";
    
    private static final String DEFAULT_AD_CONFIG_SERVER = "http://mcgi." + V_HOST + "/commdatav2";

    /**
     * Unlike the full URLs above, the update server is split into a bare host, a path and a port.
     * Pointing it elsewhere means setting update_host, update_host_path and update_host_port
     * separately.
     */
    private static final String DEFAULT_UPDATE_LIB_SERVER = "mcgi." + V_HOST;

    private static final String DEFAULT_UPDATE_LIB_PATH = "/commdatav2?cmd=51";
    
    private static final String DEFAULT_SDK_CONFIG_SERVER = "http://sdkconfig." + VIDEO_HOST + "/getmfomat";
    
    private static final String DEFAULT_INFO_ZB_SERVER = "http://info.zb.qq.com/";

    private static final String DEFAULT_INFO_ZB_BK_SERVER = "http://bk.info.zb.qq.com/";
    
    /**
     * The P2P report targets are bare host names, with their ports kept in the separate short
     * constants below.
     */
    private static final String DEFAULT_P2P_REPORT_SERVER = "mdevstat.qqlive.qq.com";
    
    private static final String DEFAULT_P2P_REPORT_BK_SERVER = "bkmdevstat.qqlive.qq.com";
   
    private static final String VBKEY_SERVER = "http://vv.play.ott.video.qq.com/getvbkey";
    
    private static final String VBKEY_BK_SERVER = "http://bkvv.play.ott.video.qq.com/getvbkey";

    private static String PERSONAL_URL_PDK = "https://tencent.perserv-cn.seacert.com:8080";
    
    private static String PERSONAL_URL_PDK_Back = "https://tencent.perserv-cn.seacert.com:8080";
    
    private static String LIENCEDATA_RES_URL = "http://mbs.video.qq.com/ws/ConfigurationToken.jsp";

    private static String lIENCEDATA_RES_URL_Backup = "http://mbs.video.qq.com/ws/ConfigurationToken.jsp";

    private static final String ReserveGetInfoServerEdu = "http://sv.video.qq.com/edugetvinfo";

    private static final String ReserverGetVkeyServerEdu = "http://sv.video.qq.com/edugetvkey";
    
    private static final String MasterGetInfoServerEdu = "http://sv.video.qq.com/edugetvinfo";

    private static final String MasterGetVkeyServerEdu = "http://sv.video.qq.com/edugetvkey";
    
    /**
     * update_host_port is an int field but starts from this short constant.
     */
    private static final short DEFAULT_P2P_REPORT_PORT = 1863;
    private static final short DEFAULT_UPDATE_LIB_SERVER_PORT = 80;
    private static final short DEFAULT_P2P_REPORT_BK_PORT = 1863;
    
    private static final String FILE_NAME = "ConfigUrl.java";

    private static final String TAG = "MediaPlayerMgr";
    // 点播 cgi接口
    public static String vinfo_cgi_host = VINFO_SERVER;
    /**
     * Each _bk field holds the backup for the field above it. Both are reassigned as whole strings
     * by parseHostConfig or FileConfig.
     */
    public static String vinfo_cgi_host_bk = VINFO_BK_SERVER;
    public static String vkey_cgi_host = VKEY_SERVER;
    public static String vkey_cgi_host_bk = VKEY_BK_SERVER;
    public static String time_cgi_host = CHECK_TIEM_SERVER;
    public static String time_cgi_host_bk = CHECK_TIEM_BK_SERVER;     
    public static String open_vinfo_cgi_host = OPEN_VINFO_SERVER;
    public static String open_vkey_cgi_host = OPEN_VKEY_SERVER;    

    public static String ad_config_cgi_host = DEFAULT_AD_CONFIG_SERVER;
    
    public static String sdk_config_cgi_host = DEFAULT_SDK_CONFIG_SERVER;
    
    //get vbkey host
    public static String vbkey_cgi_host = VBKEY_SERVER;
    
    public static String vbkey_cgi_host_bk = VBKEY_BK_SERVER;

    // 上报p2p网站
    public static String mdevstat_address = DEFAULT_P2P_REPORT_SERVER;

    //上报p2p备份网站
    public static String mdevstat_address_bk = DEFAULT_P2P_REPORT_BK_SERVER;

    // 上报p2p网站端口
    public static short mdevstat_address_port = DEFAULT_P2P_REPORT_PORT;

    // 上报p2p备份网站端口
    public static short mdevstat_address_port_bk = DEFAULT_P2P_REPORT_BK_PORT;

    // 直播 cgi接口
    public static String zb_cgi_host = DEFAULT_INFO_ZB_SERVER;
    public static String zb_cgi_host_bk = DEFAULT_INFO_ZB_BK_SERVER;

    // 检车更新 uhost
    public static String update_host = DEFAULT_UPDATE_LIB_SERVER;

    // 检车更新 port
    public static int update_host_port = DEFAULT_UPDATE_LIB_SERVER_PORT;
    // 检车更新 path
    public static String update_host_path = DEFAULT_UPDATE_LIB_PATH;

    
    /**
     * Null or empty input only logs and returns, so every field and CKeyFacade stay untouched.
     * Otherwise each key present under player_host_config replaces its field, and absent keys keep
     * whatever value the field already had.
     */
    public static void parseHostConfig(String json) {
        if(TextUtils.isEmpty(json)) {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "parseHostConfig " );
            return ;
        }
        
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "parseHostConfig +" + json);
        // The outer catch takes any Throwable, including a JSONException for malformed text, so
        // nothing reaches the caller. In that case CKeyFacade.SetConf is skipped.
        try {
            JSONObject obj = new JSONObject(json);
            // Without a player_host_config object no field changes, but execution still reaches
            // SetConf with the full JSON.
            if(obj.has("player_host_config")) {
                // Fields are assigned one at a time. An exception part way, such as a non-numeric
                // mdevstat_address_port, leaves the earlier keys applied and the later ones not.
                // This inner catch then still lets SetConf run.
                try {
                    JSONObject hostObj = obj.getJSONObject("player_host_config");
                    if(hostObj.has("time_cgi_host")) {
                        time_cgi_host = hostObj.getString("time_cgi_host");
                    }
                    
                    if(hostObj.has("time_cgi_host_bk")) {
                        time_cgi_host_bk = hostObj.getString("time_cgi_host_bk");
                    }
                    if(hostObj.has("vinfo_cgi_host")) {
                        vinfo_cgi_host = hostObj.getString("vinfo_cgi_host");
                    }
                    
                    if(hostObj.has("vinfo_cgi_host_bk")) {
                        vinfo_cgi_host_bk = hostObj.getString("vinfo_cgi_host_bk");
                    }
                    if(hostObj.has("vkey_cgi_host")) {
                        vkey_cgi_host = hostObj.getString("vkey_cgi_host");
                    }
                    if(hostObj.has("vkey_cgi_host_bk")) {
                        vkey_cgi_host_bk = hostObj.getString("vkey_cgi_host_bk");
                    }
                    
                    if(hostObj.has("open_vinfo_cgi_host")) {
                        open_vinfo_cgi_host = hostObj.getString("open_vinfo_cgi_host");
                    }
                    if(hostObj.has("open_vkey_cgi_host")) {
                        open_vkey_cgi_host = hostObj.getString("open_vkey_cgi_host");
                    }
                    if(hostObj.has("ad_config_cgi_host")) {
                        ad_config_cgi_host = hostObj.getString("ad_config_cgi_host");
                    }
                    if(hostObj.has("sdk_config_cgi_host")) {
                        sdk_config_cgi_host = hostObj.getString("sdk_config_cgi_host");
                    }
                    if(hostObj.has("zb_cgi_host")) {
                        zb_cgi_host = hostObj.getString("zb_cgi_host");
                    }
                    if(hostObj.has("zb_cgi_host_bk")) {
                        zb_cgi_host_bk = hostObj.getString("zb_cgi_host_bk");
                    }
                    if(hostObj.has("mdevstat_address")) {
                        mdevstat_address = hostObj.getString("mdevstat_address");
                    }
                    if(hostObj.has("mdevstat_address_bk")) {
                        mdevstat_address_bk = hostObj.getString("mdevstat_address_bk");
                    }
                    if(hostObj.has("mdevstat_address_port")) {
                        // The cast keeps only the low 16 bits: 1863 stays 1863, while 40000
                        // becomes 40000 - 65536 = -25536.
                        mdevstat_address_port = (short) hostObj.getInt("mdevstat_address_port");
                    }
                    
                    if(hostObj.has("mdevstat_address_port_bk")) {
                        mdevstat_address_port_bk = (short) hostObj.getInt("mdevstat_address_port_bk");
                    }
                    
                    if(hostObj.has("update_host")) {
                        update_host = hostObj.getString("update_host");
                    }    
                    
                    if(hostObj.has("update_host_path")) {
                        update_host_path = hostObj.getString("update_host_path");
                    }    
                    
                    if(hostObj.has("update_host_port")) {
                        // No short cast here, since update_host_port is an int.
                        update_host_port = hostObj.getInt("update_host_port");
                    }                          
                    
                    
                    // The domain is passed by reflection. The static getInstance is invoked with a
                    // null receiver, then setDomain(String) is invoked on the object it returns.
                    if(hostObj.has("ad_host")) {
                        try {
                            String ad_host = hostObj.getString("ad_host");
                            Class cls = Class.forName("com.tencent.ads.service.t");
                            Method getInstanceMethod = cls.getMethod("getInstance");
                            Object instance = getInstanceMethod.invoke(null);
                            Method setDomainMethod = cls.getMethod("setDomain",new Class[]{String.class});
                            setDomainMethod.invoke(instance, ad_host);
                        }
                        catch (Throwable e) {
                            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "reflection:" + e.toString());
                        }
                    }
                    
                } catch (Exception e) {
                    LogUtil.printTag(FILE_NAME, 0, 20, TAG, "parseHostConfig exception: " + e.toString());
                }
            }

            // Receives the full input JSON, not just player_host_config. It runs whenever the JSON
            // parsed, even if no host keys matched.
            CKeyFacade.SetConf(json);

        } catch(Throwable exception) {

            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "parseHostConfig exception: " + exception.toString());
        }
    }
}
