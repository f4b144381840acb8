/*
 * Holds values computed once at class initialisation: qqPf and wxPf append the ChannelManager
 * channel to fixed prefixes, and the diamond and coin names come from AppConfig keyed lookups
 * paired with string resources.
 */
package com.tencent.qqlive.ona.property;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.appconfig.ChannelManager;
import com.tencent.tvoem.R;

public class PropertyConstants {

    public static final String qqPf = "qq_m_qq-2001-android-" + ChannelManager.getInstance().getChannel();
    public static final String wxPf = "qq_m_wx-2001-android-" + ChannelManager.getInstance().getChannel();
    public static final String diamondName = AppConfig.getConfigTips("Property_Diamond_Name",
            R.string.property_diamond_name);
    public static final String coinName = AppConfig.getConfigTips("Property_Coin_Name",
            R.string.property_coin_name);

}
