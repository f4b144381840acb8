/*
 * Gathers parameter keys and their fixed values as constants, adding to those inherited from
 * AdConstants; it holds no behavior.
 */
package com.tencent.qqlive.tad.utils;

import com.tencent.ads.data.AdConstants;

public class TadParam extends AdConstants
{
    public static final String PF = "pf";
    /**
     * Fixed value paired with the PF key.
     */
    public static final String PF_VALUE = "aphone";

    public static final String CONFIG = "configversion";

    public static final String DATA = "data";

    public static final String CHID = "chid";

    /**
     * Numeric default paired with the CHID key.
     */
    public static final int CHID_VALUE = 0;

    public static final String APPVERSION = "appversion";
    public static final String PARAM_CHANNEL = "channel";
    /**
     * orderid
     */
    public static final String PARAM_OID = "oid";
    /**
     * 媒体id
     */
    public static final String PARAM_MID = "mid";
    public static final String PARAM_LOID = "loid";
    /**
     * 栏目id
     */
    public static final String PARAM_CID = "cid";
    public static final String PARAM_SOID = "soid";
    /**
     * 广告位
     */
    public static final String PARAM_LOC = "loc";
    public static final String PARAM_INDEX = "index";
    public static final String PARAM_EXP = "exp";

    public static final String PARAM_REQUEST_ID = "requestid";
    public static final String PARAM_SERVER_DATA = "server_data";

    //ping需要的参数
    public static final String PARAM_PING_DATA = "ping_data";



    public static final String PARAM_PV_TYPE = "pv_type";
    /**
     * A prefix ending in an underscore, not a complete tag.
     */
    public static final String LOG_TAG = "TENCENT_AD_";

    //读取打点信息需要的参数
    public static final String PARAM_ACTID = "actid";

    public static final String PARAM_DTYPE = "dtype";

    /**
     * Fixed value paired with PARAM_DTYPE.
     */
    public static final String PARAM_DTYPE_VALUE = "3";

    /**
     * Fixed value paired with PARAM_ACTID.
     */
    public static final String PARAM_ACTID_READ = "16001";

    public static final String PARAM_SEQ = "seq";

    public static final String PARAM_FCS = "pvFcs";

    public static final String PARAM_LIMIT = "pvLimit";
    //用于点击的动态跳转参数.
    public static final String PARAM_CLICK_DATA = "click_data";

    /**
     * Unlike the other keys, this already carries the leading ampersand and equals sign. Appending
     * it and a value to an existing query string adds one more pair.
     */
    public static final String PARAM_RT = "&rt=";

    /**
     * Two distinct int codes; the view code is 0 and the page-view code is 1.
     */
    public static final int EXP_VIEW = 0;
    public static final int EXP_PV = 1;

    public static final String VERSION_DATE = "151020";

}
