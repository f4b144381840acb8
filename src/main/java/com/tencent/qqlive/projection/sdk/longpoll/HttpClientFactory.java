/*
 * Builds a pooled Apache HttpClient for the long-poll requests and tunes it to the current
 * network. createHttpClient sets pool limits and protocol options, registers http on 80 and https
 * on 443 with strict hostname checking, then applies proxy, timeout and retry settings in that
 * order. Proxy and timeouts reflect the network state at the time of the call, and a client keeps
 * them until configureProxy or configureTimeouts is called on it again.
 */
package com.tencent.qqlive.projection.sdk.longpoll;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tencent.qqlive.projection.sdk.net.NetworkTypes;
import com.tencent.qqlive.projection.sdk.manager.ProjectionManager;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {

    /**
     * Read by RetryHandler: a failed request is retried only while executionCount is below this,
     * so there are at most three attempts in total.
     */
    static int retryLimit = 3;

    /**
     * 创建 httpclient
     */
    public static DefaultHttpClient createHttpClient() {        
        BasicHttpParams params = new BasicHttpParams();

        // 最大总并发数 100个
        ConnManagerParams.setMaxTotalConnections(params, 100);
        // 每个路由的最大并发数 50
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(50));
        // 从连接池获取连接的timeout
        ConnManagerParams.setTimeout(params, 1000);

		// With no Expect: 100-continue handshake, a POST body goes out without waiting for the
		// server; with stale checking off, no probe read is made before a pooled connection is
		// reused.
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // Register standard protocols.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        final SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        // support  443 https
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

        // A thread-safe pool is needed because one client is shared by the tasks submitted to a
        // thread pool.
        final ThreadSafeClientConnManager manager =
                new ThreadSafeClientConnManager(params, schemeRegistry);

        final DefaultHttpClient client = new DefaultHttpClient(manager, params);
        
        // proxy
        configureProxy(client);
        
        // timeout
        configureTimeouts(client);
        
        // retry
        setRetryHandler(client);
        

        return client;
    }
    
    
    public static void configureProxy(HttpClient client) {
		
		// Stays -1 if the permission lookup throws, which counts as not granted and leaves the
		// client's proxy setting untouched.
		int permissionState = -1;
		try {
			permissionState = ProjectionManager.getContext().checkCallingOrSelfPermission(
					Manifest.permission.ACCESS_NETWORK_STATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (permissionState == PackageManager.PERMISSION_GRANTED) {
			// do sth that requires the permission

			ConnectivityManager cm = (ConnectivityManager) ProjectionManager
					.getContext().getSystemService(Activity.CONNECTIVITY_SERVICE);

			int netType = 0;
			try {
				NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
				// No active network gives 0, the same value as ConnectivityManager.TYPE_MOBILE, so
				// both cases take the proxy branch.
				netType = activeNetInfo == null ? 0 : activeNetInfo.getType();
			} catch (Throwable e) {
			}

			// 移动网络或无网络时使用系统默认代理
			if (netType == 0) {
				String proxyHost = Proxy.getDefaultHost();
				int proxyPort = Proxy.getDefaultPort();
				// The system reports no proxy as a null host or port -1; only a complete pair is
				// installed.
				if (proxyHost != null && proxyPort != -1) {
					HttpHost proxy = new HttpHost(proxyHost, proxyPort);
					client.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
					return;
				}
			}
			
			// Reached on Wi-Fi or other non-mobile networks, or when no system proxy exists; it
			// clears any proxy set earlier.
			client.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, null);
		}

	}

	public static void configureTimeouts(HttpClient client) {
		int conn = 10;
		int soto = 20;

		if (NetworkTypes.isWifi()) { // WIFI
			conn = 5;
			soto = 10;
		} else if (NetworkTypes.is3G()) { // 3G
			conn = 10;
			soto = 20;
		} else if (NetworkTypes.is2G()) { // 2G
			conn = 20;
			soto = 30;
		} else { // 其他网络
			conn = 10;
			soto = 30;
		}

		// The values are seconds turned into milliseconds: on Wi-Fi that is connect 5000 ms and
		// read 10000 ms.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, conn * 1000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, soto * 1000);
	}
	
	private static void setRetryHandler(DefaultHttpClient client) {
        client.setHttpRequestRetryHandler(new RetryHandler());
    }
	
}
