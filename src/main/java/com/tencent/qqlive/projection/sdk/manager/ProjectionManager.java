/*
 * Static entry point that passes the caller's identity data to the request and long-poll managers
 * and keeps the application Context. init has to run first. It stores the context, pushes the
 * device id, QUA and login tokens into both ProjectionRequestManager and LongPollManager, and
 * registers a NetworkMonitorReceiver for connectivity broadcasts. The update methods and
 * setServerSwitch later change both managers together so they stay in step.
 */
package com.tencent.qqlive.projection.sdk.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.qqlive.projection.sdk.jce.PhoneLoginToken;
import com.tencent.qqlive.projection.sdk.jce.PhoneQUA;
import com.tencent.qqlive.projection.sdk.longpoll.LongPollManager;
import com.tencent.qqlive.projection.sdk.longpoll.ProjectionRequestManager;
import com.tencent.qqlive.projection.sdk.net.NetworkMonitorReceiver;

import java.util.ArrayList;

public class ProjectionManager
{
    private static Context context;
    /**
     * Used until setConnectTimeout replaces it.
     */
    private static int connectTimeout = 303000;

    public static Context getContext()
    {
        return context;
    }

    /**
     * Unlike init, this ignores a null argument, so an earlier context is kept.
     */
    public static void setContext(Context context)
    {
        if(null != context)
        {
            ProjectionManager.context = context;
        }
    }

    /**
     * ctx is used to register the receiver, so it must be non-null; each call registers another
     * receiver instance.
     */
    public static void init(Context ctx, String deviceId, PhoneQUA phoneQua, ArrayList<PhoneLoginToken> tokenList)
    {
        context = ctx;
        ProjectionRequestManager.getInstance().setDeviceId(deviceId);
        ProjectionRequestManager.getInstance().setPhoneQua(phoneQua);
        ProjectionRequestManager.getInstance().setLoginTokens(tokenList);

        LongPollManager.getInstance().setDeviceId(deviceId);
        LongPollManager.getInstance().setPhoneQua(phoneQua);
        LongPollManager.getInstance().setLoginTokens(tokenList);

        NetworkMonitorReceiver receiver = new NetworkMonitorReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ctx.registerReceiver(receiver, intentFilter);
    }

    public static void updatePhoneQua(PhoneQUA phoneQua)
    {
        ProjectionRequestManager.getInstance().setPhoneQua(phoneQua);
        LongPollManager.getInstance().setPhoneQua(phoneQua);
    }

    public static void updateLoginTokens(ArrayList<PhoneLoginToken> tokenList)
    {
        ProjectionRequestManager.getInstance().setLoginTokens(tokenList);
        LongPollManager.getInstance().setLoginTokens(tokenList);
    }

    public static int getConnectTimeout()
    {
        return connectTimeout;
    }

    /**
     * Replaces the value returned by getConnectTimeout; nothing is checked, so zero or negative
     * values are stored as given.
     */
    public static void setConnectTimeout(int connectTimeout)
    {
        ProjectionManager.connectTimeout = connectTimeout;
    }

    /**
     * One flag drives both managers: debug mode on the request side and the test server on the
     * long-poll side.
     */
    public static void setServerSwitch(boolean on)
    {
        ProjectionRequestManager.getInstance().setDebugMode(on);
        LongPollManager.getInstance().setUseTestServer(on);
    }
}
