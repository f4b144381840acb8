/*
 * Runs one HTTP request on whatever thread executes it and reports the outcome to a
 * ResponseListener as the request id, an integer code and the body bytes. Headers, post body and
 * listener are read when run starts, so set them before the task is run. run checks its inputs and
 * the network, builds a GET or POST, and holds a partial wake lock around the blocking execute
 * call. It maps the response or exception to one code, and in finally releases the wake lock and
 * the entity. Code 0 means status 200 with a body, other HTTP statuses pass through as positive
 * codes, and local failures use negative codes.
 */
package com.tencent.qqlive.ona.protocol;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.net.NetworkUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

public class HttpRequestTask implements Runnable {

    private int requestId;
    private String url;
    private HashMap<String, String> headers;
    private ResponseListener listener;
    private HttpClient client;
    private HttpRequestBase request;
    /**
     * Null selects GET and any non-null array selects POST.
     */
    private byte[] postData;

    private boolean cancelled;

    public HttpRequestTask(HttpClient client, String url, int requestId) {
        this.requestId = requestId;
        this.client = client;
        this.url = url;
        cancelled = false;
    }

    @Override
    public void run() {
        // invalid client or empty url
        if (client == null || TextUtils.isEmpty(url)) {
            notifyFinish(-802, null, null);
            return;
        }
        
        if (cancelled) {
            notifyFinish(-801, null, null);
            return;
        }
        
        if (!NetworkUtils.isNetworkAvailable()) {
            notifyFinish(-800, null, null);
            return;
        }

        // Even a zero-length array is non-null, so it still produces a POST, with an empty entity.
        if (postData == null) {
            request = new HttpGet(url);
        } else {
            HttpPost post = new HttpPost(url);
            post.setEntity(new ByteArrayEntity(postData));
            request = post;
        }
        // With no headers set, the request goes out with only the client's defaults.
        addHeaders(request, headers);

        HttpEntity entity = null;
        PowerManager.WakeLock wakeLock = null;
        try {
            // Acquired inside the try so that any failure after this point still reaches the
            // release in finally.
            wakeLock = ((PowerManager) QQLiveApplication.getAppContext()
                    .getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, getClass()
                            .getSimpleName());
            // Without reference counting, the single release in finally frees the lock fully.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();

            HttpResponse response = client.execute(request);
            if (response != null) {
                entity = response.getEntity();
                // Only 200 counts as success; for example, a 404 or a 204 reaches the listener as
                // errorCode 404 or 204, positive and distinct from the negative local codes.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    if (entity != null) {
                        notifyFinish(0, null,
                                EntityUtils.toByteArray(entity));
                    } else {
                        // A 200 that carries no entity is reported as a failure, not as an empty
                        // success.
                        notifyFinish(-840, null,
                                null);
                    }
                } else {
                    notifyFinish(response.getStatusLine().getStatusCode(),
                            null, null);
                }
            } else {
                notifyFinish(-841, null, null);
            }
        } catch (MalformedURLException e) {
            notifyFinish(-820, e, null);
        } catch (ClientProtocolException e) {
            notifyFinish(-821, e, null);
        } catch (ConnectTimeoutException e) {
            notifyFinish(-822, e, null);
        } catch (ConnectException e) {
            notifyFinish(-824, e, null);
        } catch (SocketTimeoutException e) {
            notifyFinish(-823, e, null);
        } catch (SocketException e) {
            notifyFinish(-825, e, null);
        } catch (IOException e) {
            notifyFinish(-826, e, null);
        } catch (Exception e) {
            notifyFinish(-827, e, null);
        } catch (Throwable t) {
            // Errors and other non-Exception throwables are wrapped so notifyFinish can take them,
            // and they share code -827 with generic exceptions.
            t.printStackTrace();
            notifyFinish(-827,
                    new RuntimeException(t), null);
        } finally {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (entity != null) {
                try {
                    // Releases the entity's content stream so the client's underlying connection
                    // is not left holding the unread body.
                    entity.consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds each map entry as a request header; returns without change if either argument is null.
     */
    private void addHeaders(HttpRequestBase request, HashMap<String, String> headers) {
        if (request == null || headers == null) {
            return;
        }
        Iterator<Map.Entry<String, String>> iter = headers.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            request.addHeader(entry.getKey().toString(), entry
                    .getValue().toString());
        }
    }

    /**
     * The exception argument is not forwarded; the listener gets only id, code and bytes. Listener
     * exceptions are swallowed so they cannot escape run, and with no listener the result is
     * dropped.
     */
    protected void notifyFinish(int errorCode, Exception e, byte[] result) {
        if (listener != null) {
            try {
                listener.onFinish(requestId, errorCode, result);
            } catch (Exception e2) {
            }
        }
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }
    
    /**
     * A body turns the request into a POST of these bytes.
     */
    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }
}
