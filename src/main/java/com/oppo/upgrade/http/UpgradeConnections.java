package com.oppo.upgrade.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The connections of the upgrade module: the http client of the check and statistics posts, and
 * the connection of the apk download. A mobile network with a proxy goes through it.
 */
public class UpgradeConnections {
    /** sent with the requests; set by UpgradeManager.start */
    public static String ssoid = "";
    public static String deviceId = "";

    protected Context context;
    protected RetryHandler retryHandler = new RetryHandler();

    public UpgradeConnections(Context context) {
        this.context = context;
    }

    protected DefaultHttpClient createHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        client.addRequestInterceptor(new PreemptiveAuthInterceptor(this), 0);
        return client;
    }

    /** a mobile network with a proxy set */
    protected static boolean needsProxy(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && Proxy.getDefaultHost() != null;
    }

    public static HttpURLConnection openConnection(Context context, String url) throws IOException {
        URL u = new URL(url);
        if (needsProxy(context)) {
            java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                    new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
            return (HttpURLConnection) u.openConnection(proxy);
        }
        return (HttpURLConnection) u.openConnection();
    }
}
