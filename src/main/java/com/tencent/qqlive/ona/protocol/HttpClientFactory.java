/*
 * Builds a pooled, thread-safe Apache HttpClient for http and https. It then tunes that client for
 * the device's current network: a proxy on mobile connections, timeouts chosen per network kind, a
 * retry policy and a keep-alive policy. configureProxy and configureTimeouts read the network
 * state at the moment they are called and write it into the client's params. The remaining helpers
 * read headers from a finished response.
 */
package com.tencent.qqlive.ona.protocol;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.net.NetworkUtils;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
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
	 * RetryHandler stops once the execution count reaches this value, so with 3 a request runs at
	 * most three times in all.
	 */
	static int maxRetries = 3;
	
	public static DefaultHttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();

		// The pool holds up to 100 connections, at most 50 to any one route, and a caller waiting
		// for a free pooled connection gives up after 1000 ms.
		ConnManagerParams.setMaxTotalConnections(params, 100);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(50));
		ConnManagerParams.setTimeout(params, 1000);

		// With Expect: 100-continue off, request bodies are sent at once instead of waiting for an
		// interim reply from the server.
		HttpProtocolParams.setUseExpectContinue(params, false);

		// Pooled connections are not probed before reuse, so one the server has already closed
		// only shows up as an I/O failure on the next request, which RetryHandler then judges.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		final SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		// Strict verification requires the certificate's host name to match the requested host.
		sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
		schemeRegistry.register(new Scheme("https", sf, 443));

		// The manager and the client share the same params object, so the pool limits above apply
		// to this client's connections.
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

		final DefaultHttpClient result = new DefaultHttpClient(manager, params);

		configureProxy(result);
		configureTimeouts(result);
		setRetryHandler(result);
		// Any error while installing the keep-alive strategy is swallowed, and the client is still
		// returned with the library's default keep-alive behaviour.
		try {
			setKeepAliveStrategy(result);
		} catch (Throwable e) {
		}

		return result;
	}

	public static void configureProxy(HttpClient httpClient) {
		// Holds the permission check result; it starts at -1, so a failed check never equals
		// PERMISSION_GRANTED and leaves the proxy settings untouched.
		int networkTypeReflected = -1;
		try {
			networkTypeReflected = QQLiveApplication.getAppContext().checkCallingOrSelfPermission(
					Manifest.permission.ACCESS_NETWORK_STATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (networkTypeReflected == PackageManager.PERMISSION_GRANTED) {
			ConnectivityManager manager = (ConnectivityManager) QQLiveApplication.getAppContext().getSystemService(
					QQLiveApplication.getAppContext().CONNECTIVITY_SERVICE);
			int networkType = 0;
			try {
				NetworkInfo info = manager.getActiveNetworkInfo();
				// No active network counts as type 0 as well, the same value as TYPE_MOBILE.
				networkType = info == null ? 0 : info.getType();
			} catch (Throwable t) {
				// the network type stays mobile when it can't be read
			}

			// only mobile connections use the system proxy
            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                String proxyHost = Proxy.getDefaultHost();
                int proxyPort = Proxy.getDefaultPort();
                // A host with port -1 is not treated as a proxy; the method falls through and
                // clears DEFAULT_PROXY instead.
                if (proxyHost != null && proxyPort != -1) {
                    final HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                    return;
                }
            }

			// No proxy for this network, clear any existing proxy settings
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
		}
	}

	/**
	 * Wifi gives a 5 s connect and 10 s read timeout, the isCtApn network 10 s and 20 s, the
	 * isCmApn network 20 s and 30 s, and any other network 10 s and 30 s; for wifi the params
	 * receive 5000 and 10000 ms.
	 */
	public static void configureTimeouts(HttpClient httpClient) {
		int socketTimeout = 10;
		int connTimeout = 20;

		if (NetworkUtils.isWifi()) {
			connTimeout = 5;
		} else if (NetworkUtils.isCtApn()) {
			socketTimeout = 20;
			connTimeout = 10;
		} else if (NetworkUtils.isCmApn()) {
			socketTimeout = 30;
		} else {
			socketTimeout = 30;
			connTimeout = 10;
		}
		// timeouts are given in seconds
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connTimeout*1000);

		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout*1000);
	}


	/**
	 * The prefix test is case-sensitive, so "text/html" gives true while "application/json" or a
	 * missing Content-Type gives false.
	 */
	public static boolean isTextResponse(HttpResponse response) {
		String contentType = getHeaderValue(response, "Content-Type");
		if (contentType != null) {
			return contentType.startsWith("text");
		}
		return false;
	}
	
	/**
	 * Returns the value of the first header whose name matches case-insensitively, or null when
	 * the response has none.
	 */
	public static String getHeaderValue(HttpResponse response, String name) {
		Header[] headers = null;
		Header header = null;
		String headerValue = null;
		headers = response.getHeaders(name);
		if (headers != null && headers.length > 0) {
			for (int i = 0; i < headers.length; i++) {
				header = headers[i];
				if (header.getName().equalsIgnoreCase(name)) {
					headerValue = header.getValue();
					break;
				}
			}
		}
		return headerValue;
	}
	
    private static void setRetryHandler(DefaultHttpClient httpClient) { 
        httpClient.setHttpRequestRetryHandler(new RetryHandler()); 
    } 
    
	private static void setKeepAliveStrategy(DefaultHttpClient httpClient) {
		httpClient.setKeepAliveStrategy(new KeepAliveStrategy());
	}
}
