/*
 * Sends a string as the body of an HTTP POST and returns the status code in an HttpResponse2, plus
 * the body text when the status is 200. Every request carries the two static header values as
 * Ext-System and Ext-User, and the device model as User-Agent. These statics are read at each
 * call, so they must be set before post to take effect. Each call builds its own client with
 * 30-second timeouts, the inherited retry handler and, when needsProxy allows, the platform
 * default proxy. It then shuts that client's connection manager down.
 */
package com.oppo.upgrade.http;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import com.oppo.upgrade.util.LogUtil2;
import com.oppo.upgrade.util.SystemInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;

public class DownloadConfig2 extends UpgradeConnections {
    
    /**
     * Shared by all instances and read when each request is built, so a change affects every later
     * post; an unset value sends an empty header.
     */
    public static String extSystem = "";
    public static String extUser = "";

    public DownloadConfig2(Context context) {
        super(context);
    }

    /**
     * UnsupportedEncodingException can only come from building the StringEntity, before any
     * network work; every failure during execution is caught and returns null instead.
     */
    public HttpResponse2 post(String url, String request) throws UnsupportedEncodingException {
        DefaultHttpClient client = null;
        HttpPost httpPost = null;
        HttpResponse2 result = null;
        HttpResponse httpResp = null;

        client = createHttpClient();
        httpPost = new HttpPost(url);
        LogUtil2.d("Ext-System:" + extSystem);
        LogUtil2.d("Ext-User:" + extUser);
        httpPost.addHeader("Ext-System", extSystem);
        httpPost.addHeader("Ext-User", extUser);
        httpPost.addHeader("User-Agent", Build.MODEL);
        httpPost.setEntity(new StringEntity(request));
        
        LogUtil2.d("post_url=" + url);
        LogUtil2.d("post_request=" + request);
        
        // 设置超时时间
        int timeout = 30000;
        // The same 30000 ms goes to both the connect and the read timeout; the two SO_TIMEOUT
        // calls write the same parameter.
        httpPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
        HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(httpPost.getParams(), timeout);

        client.setHttpRequestRetryHandler(retryHandler);
        
        if (needsProxy(context)) {
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();

            // With no default proxy host the request goes direct even when needsProxy is true.
            if (null != proxyHost) {
                HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

        }
        
        try {

            httpResp = client.execute(httpPost);

            if (null != httpResp) {

                result = new HttpResponse2();

                // Any other status still gives a result holding that code, with content left at
                // its default empty string.
                result.statusCode = httpResp.getStatusLine().getStatusCode();

                if (result.statusCode == HttpStatus.SC_OK) {

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    int ch;
                    // The body is copied in chunks of up to 2048 bytes, e.g. a 5000-byte body
                    // reads 2048, 2048, 904, then -1 ends the loop.
                    byte[] b = new byte[2048];

                    InputStream is = httpResp.getEntity().getContent();
                    while ((ch = is.read(b)) != -1) {
                        bos.write(b, 0, ch);
                    }

                    is.close();

                    result.content = SystemInfo.bytesToString(bos.toByteArray());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while reading the body also discards the status already stored, so callers
            // only ever see complete responses.
            result = null;
        }

        // Reached after success and after a caught exception, so this call's client connections
        // are released either way.
        if (null != client && null != client.getConnectionManager()) {
            client.getConnectionManager().shutdown();
        }

        if(null != result) {
            LogUtil2.d("post_statusCode=" + result.statusCode);
            LogUtil2.d("post_response=" + result.content);
        }
        
        // This is null when no complete response was received.
        return result;
    }

}
