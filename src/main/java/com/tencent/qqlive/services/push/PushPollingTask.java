/*
 * Polls the push server once over HTTP, as an alternative to the socket connection. run builds a
 * POST URL from configuration and the newest received sequence id, reads the body of a 200
 * response, and passes any parsed message to the service. Failures are logged and deliver no
 * message, and the wake lock is released at the end.
 */
package com.tencent.qqlive.services.push;

import android.util.Log;

import com.tencent.qqlive.services.push.bean.PushedResponse;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class PushPollingTask implements Runnable {
    final PushService service;

    PushPollingTask(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        PushedResponse _response = null;
        String strResponse = null;
        PushLogger.logDebug("PushService", "start polling request");
        WakeLockHelper.keepAwake(this.service.getApplicationContext());
        // String.format fills the placeholders later, in this order: business id, guid, auth key
        // and uin.
        String strURL = "http://" + PushConfig.getInstance().getPollHost() + "/push/conn?bid=%d&did=%s&auth=%s&wxid=%s";
        PushLogger.logDebug("PushService", "aaa75(url : " + strURL + ")");
        if (this.service.seqIds != null && !this.service.seqIds.isEmpty()) {
            // Only the last entry of seqIds is sent; it is appended before formatting, so the
            // placeholders keep their order.
            strURL = strURL + "&seq=" + this.service.seqIds.get(this.service.seqIds.size() - 1);
        }
        HttpClient httpClient = null;
        try {
            String guid = PushConfig.getInstance().getGuid();
            String strUin = PushConfig.getInstance().getUin();
            BasicHttpParams httpParameters = new BasicHttpParams();
            // The 30-second connect and read timeouts limit how long the thread, and the wake lock
            // kept at its start, can wait on an unresponsive server.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
            HttpConnectionParams.setSoTimeout(httpParameters, 30000);
            httpClient = new DefaultHttpClient(httpParameters);
            String key = "YOUR_PUSH_AUTH_KEY";
            short businessId = (short) 10012;
            String formatedUrl = String.format(strURL, Short.valueOf(businessId), guid, key, strUin);
            PushLogger.logDebug("PushService", "aaa85(formatedUrl : " + formatedUrl + ")");
            HttpPost httpPost = new HttpPost(formatedUrl);
            PushLogger.logDebug("PushService", "httpPost : " + httpPost.getURI().toString());
            HttpResponse httpResponse = httpClient.execute(httpPost);
            PushLogger.logDebug("PushService", "get response");
            // Any other status leaves strResponse null, so nothing is delivered.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                InputStream content = httpResponse.getEntity().getContent();
                if (content != null) {
                    strResponse = PushService.readStream(content, "UTF-8");
                }
                PushLogger.logDebug("PushService", "aaa86. responseStr : " + strResponse);
            }
        } catch (Exception e) {
            PushLogger.logError("PushService", "startPollingRequest error : " + e + "\n" + Log.getStackTraceString(new Throwable()));
        } finally {
            if (httpClient != null) {
                // Shutting down the connection manager releases its connections, and this runs
                // after a failure as well.
                httpClient.getConnectionManager().shutdown();
            }
        }
        if (strResponse != null) {
            _response = PushService.parsePollingResponse(strResponse);
        }
        // A response without a message is dropped without calling the service.
        if (_response != null && _response.getMsg() != null) {
            WakeLockHelper.acquireWakeLock(this.service.getApplicationContext());
            this.service.handleResponse(_response);
            PushLogger.logDebug("PushService", "PushConn: " + _response.toString());
        }
        WakeLockHelper.releaseWakeLock();
        PushLogger.logDebug("PushService", "end polling request");
    }
}
