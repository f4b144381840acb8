package com.tencent.qqlive.projection.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qqlive.projection.sdk.manager.ProjectionManager;

/**
 * The kind of network the phone is on, read from the system when first asked and again on each
 * connectivity change (NetworkMonitorReceiver). Without a context every test answers false.
 */
public class NetworkTypes
{
    static final int NONE = 0;
    static final int WIFI = 1;
    static final int MOBILE_2G = 2;
    static final int MOBILE_3G = 3;
    static final int MOBILE_OTHER = 4;

    private static volatile int type = -1;

    static void refresh(Context context)
    {
        int t = NONE;
        try
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (null != info && info.isConnected())
            {
                if (info.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    t = WIFI;
                }
                else
                {
                    switch (info.getSubtype())
                    {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            t = MOBILE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            t = MOBILE_3G;
                            break;
                        default:
                            t = MOBILE_OTHER;
                            break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            t = NONE;
        }
        type = t;
    }

    private static int current()
    {
        if (-1 == type && null != ProjectionManager.getContext())
        {
            refresh(ProjectionManager.getContext());
        }
        return type;
    }

    public static boolean isNetworkAvailable()
    {
        return current() > NONE;
    }

    public static boolean isWifi()
    {
        return current() == WIFI;
    }

    public static boolean is3G()
    {
        return current() == MOBILE_3G;
    }

    public static boolean is2G()
    {
        return current() == MOBILE_2G;
    }
}
