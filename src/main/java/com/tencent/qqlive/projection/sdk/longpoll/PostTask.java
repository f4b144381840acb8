/*
 * Runs one projection request on a worker thread. It encodes a JceStruct request with
 * CommandCodec, posts it through an Apache HttpClient while holding a partial wake lock, then
 * decodes the reply and passes an integer result code to the ResponseListener through
 * notifyResult. Callers set the request and any token, QUA, login tokens, TV info and headers
 * before run starts. abort may be called from another thread; it clears the listener and cancels
 * the in-flight post. Codes are 0 for a parsed body, negative for local failures, the HTTP status
 * for non-200 replies, and the server's error code shifted by 3000000.
 */
package com.tencent.qqlive.projection.sdk.longpoll;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.projection.sdk.jce.PhoneLoginToken;
import com.tencent.qqlive.projection.sdk.jce.PhoneQUA;
import com.tencent.qqlive.projection.sdk.jce.ResponseCommand;
import com.tencent.qqlive.projection.sdk.jce.ResponseHead;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.util.Logger;
import com.tencent.qqlive.projection.sdk.manager.ProjectionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;

public class PostTask implements Runnable{

	protected int timeout;
	/**
	 * Command id taken from the request by CommandCodec.getCmdId; -1 means not yet resolved, and
	 * once resolved it is cached for later runs.
	 */
	private int encodeStatus = -1;
	private PhoneQUA phoneQua;
	private ArrayList<PhoneLoginToken> loginTokens;
	protected String url;
	/**
	 * Set by abort; run checks it once, before the post is built.
	 */
	private boolean aborted;
	private HttpClient httpClient;
	/**
	 * Kept so that abort can cancel the request while execute is blocked on it.
	 */
	private HttpPost post;
	private HashMap<String, String> headers;
	private ResponseListener listener;
	private JceStruct request;
	/**
	 * Key that the listener uses to match a result to its pending entry; it is also encoded into
	 * the request.
	 */
	private int requestId;
	private TVInfo tvInfo;
	private String token;
	
	public int getRequestId() {
		return requestId;
	}

	/**
	 * The timeouts are written into the client's own parameters, so every task sharing that client
	 * uses the value from the most recent construction.
	 */
	public PostTask(String url, HttpClient httpClient, int requestId, int timeout) {
		this.requestId = requestId;
		this.httpClient = httpClient;
		this.aborted = false;
		this.timeout = timeout;
		this.url = url;
		
		this.httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, this.timeout);
		this.httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, this.timeout);
	}

	public void run() {
		// A missing client, URL or request yields -802 after a 50 ms pause.
		if(this.httpClient == null || this.url == null || request== null){
			SystemClock.sleep(50);
			notifyResult(-802, null, null, null);
			return;
		}
		
		// A failed lookup gives -864 and leaves encodeStatus at -1, so the next run tries again.
		if(encodeStatus == -1){
			encodeStatus = CommandCodec.getCmdId(request);
			if(encodeStatus == -1){
				notifyResult(-864, null, null, null);
				return;
			}
		}
		
		// When aborted, the -801 result usually reaches no one, because abort has already set the
		// listener to null.
		if(this.aborted){
			SystemClock.sleep(50);
			notifyResult(-801, null, null, null);
			return;
		}
		
		this.post = new HttpPost(this.url);
		this.post.addHeader("Content-Type", "application/octet-stream");
		this.post.addHeader("Connection", "Keep-Alive");
		
		// Custom headers are added after the two defaults, and addHeader appends rather than
		// replaces, so a repeated name is sent twice.
		addHeaders(this.post, this.headers);

		HttpResponse response = null;
		PowerManager.WakeLock wakeLock = null;
		HttpEntity entity = null;
		
		try {
			byte[] content = null;
			
			// A null encoding gives -863; an empty array leaves the post with no body.
			content = CommandCodec.encodeRequest(CommandCodec.buildRequest(encodeStatus, getRequestId(),request,token,phoneQua,loginTokens,tvInfo));
			if (content == null) {
				notifyResult(-863, null, null, null);
				return;
			}else if (content != null && content.length > 0){
				
				this.post.setEntity(new ByteArrayEntity(content));
			}
			
			final PowerManager pm = (PowerManager) ProjectionManager.getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getSimpleName());
            // Because the lock is not reference-counted, the single release in finally frees it
            // however often it was acquired.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
    		response = this.httpClient.execute(this.post);
    		
    		if(response == null){
				notifyResult(-841, null, null, null);
				return;
			}else if(response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK){
				entity = response.getEntity();
				notifyResult(response.getStatusLine().getStatusCode(), null, null, null);
				return;
			}
    		

			entity = response.getEntity();
			
			if(entity != null)
			{
				// getContentLength returns -1 when the length is unknown, and max turns that into
				// a capacity of 0 because ByteArrayBuffer rejects negative capacities; the buffer
				// grows as it is filled.
				ByteArrayBuffer data = new ByteArrayBuffer(Math.max((int) entity.getContentLength(), 0));
					
				InputStream is = entity.getContent();
				byte[] buffer = new byte[2048];
				int len = -1;
				while ((len = is.read(buffer)) != -1) {
					data.append(buffer, 0, len);
				}
				//parse cmd
				ResponseCommand rspCommand = CommandCodec.decodeResponse(data.toByteArray());
				if(rspCommand == null){
					notifyResult(-861, null, null, null);
					return;
				}else{
					//parse code
					if(rspCommand.head!= null)
        			{
					 // A server error is shifted away from the local codes: errCode 5 becomes
					 // 3000005, and -5 becomes -3000005.
					 if(rspCommand.head.errCode!=0){//服务器返回错误
		        		 int relErrCode = rspCommand.head.errCode;
		        		 if(relErrCode > 0)
		        		 {
		        			 relErrCode += 3000000;
		        		 }else{
		        			 relErrCode = relErrCode - 3000000;
		        		 }
	        			notifyResult(relErrCode, null, null, null);
			        } else{//业务http请求成功
			        	// A success header with a missing or empty body is reported as -872.
			        	if(rspCommand.body == null || rspCommand.body.length == 0)
						{
							notifyResult(-872, null, null, null);
		        			return;
						}
	        			// The body is parsed against the original request; a null result becomes
	        			// -862.
	        			JceStruct responseBody = CommandCodec.parseResponse(this.request,rspCommand.body,null);
	        			if(responseBody == null){
	        				notifyResult(-862, null, null, null);
	        			} else {
	        				notifyResult(0, null, rspCommand.head, responseBody);
	        			}
	        		 }
        			}else{//网络请求成功 ，包头错误
        				// A reply that decodes but has no head is reported as -840, the same code
        				// used when there is no entity.
        				notifyResult(-840, null, null, null);
        			}
					
				}
			} else {
				notifyResult(-840, null, null, null);
			}
     	
		} catch (MalformedURLException e) {
			notifyResult(-820, e, null, null);
		} catch (ClientProtocolException e) {
			notifyResult(-821, e, null, null);
		} catch (ConnectTimeoutException e) {
			notifyResult(-822, e, null, null);
		} catch (ConnectException e) {
			notifyResult(-824, e, null, null);
		} catch (SocketTimeoutException ste) {
			notifyResult(-823, ste, null, null);
		} catch (SocketException e) {
			notifyResult(-825, e, null, null);
		} catch (IOException e) {
			notifyResult(-826, e, null, null);
		} catch (Exception e) {
			notifyResult(-827, e, null, null);
		} catch(Throwable e) {
			e.printStackTrace();
			notifyResult(-827, new RuntimeException(e), null, null);
		}finally{
			// The lock is released and the entity consumed on every path, so the connection can go
			// back to the shared client.
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
			if(entity != null){
				try {
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The listener is cleared first, so results that arrive after this call are dropped. Aborting
	 * the post unblocks a thread waiting in execute, and that thread then lands in one of the
	 * IOException catches.
	 */
	public void abort() {
		this.aborted = true;
		this.listener = null;
        if (this.post != null) {
            this.post.abort();
            this.post = null;
        }
	}
	
	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}
	
	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Keys and values are added with toString; a null map adds nothing.
	 */
	private void addHeaders(HttpPost post, HashMap<String, String> headers) {

		if(post == null || headers == null)
			return;
		
	    Set<Entry<String,String>> set = headers.entrySet();
	    Iterator<Entry<String,String>> it = set.iterator();
		while (it.hasNext()) {
        	Map.Entry<String, String> me = it.next();
    		post.addHeader(me.getKey().toString(), me.getValue().toString());
		}
	}

	
	/**
	 * The exception is logged only when one is present. When the listener is null the result is
	 * discarded without notice.
	 */
	protected void notifyResult(int errCode, Exception ex, ResponseHead rspHead, JceStruct responseBody) {
		if(ex != null){
			Logger.log("PostNetWorkTask", "errCode:" + errCode + " " + ex.toString());
		}

		if (this.listener != null) {
			this.listener.onResponse(this,this.requestId, errCode, this.request, rspHead, responseBody);
		}
	}

	public void setRequest(JceStruct request) {
		this.request = request;
	}

	public void setTvInfo(TVInfo tvInfo) {
		this.tvInfo=tvInfo;
	}

	public void setToken(String token) {
		this.token=token;
	}

	public void setPhoneQua(PhoneQUA phoneQua) {
		this.phoneQua=phoneQua;
	}

	public void setLoginTokens(ArrayList<PhoneLoginToken> loginTokens) {
		this.loginTokens=loginTokens;
	}

}
