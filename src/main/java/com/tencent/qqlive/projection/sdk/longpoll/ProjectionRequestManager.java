/*
 * A single shared instance turns each request into a PostTask, stores it with its callback in a
 * concurrent map keyed by request id, and runs it on a shared thread pool. All tasks use one
 * HttpClient and receive the device id, QUA and login tokens held here at creation time. They
 * report back through onResponse, which removes the entry and passes the result to the stored
 * ResultCallback. cancelRequest removes the entry first and then aborts the task.
 */
package com.tencent.qqlive.projection.sdk.longpoll;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.projection.sdk.jce.PhoneLoginToken;
import com.tencent.qqlive.projection.sdk.jce.PhoneQUA;
import com.tencent.qqlive.projection.sdk.jce.ResponseHead;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.impl.client.DefaultHttpClient;

public class ProjectionRequestManager implements ResponseListener{

	private String url;
	private DefaultHttpClient httpClient; 
	private ConcurrentHashMap<Integer, RequestEntry> pendingTasks;
	private ResponseListener listener;
	private int timeout;
	/**
	 * Starts at 1, so the first nextSequence call returns 2; past Integer.MAX_VALUE it wraps to
	 * negative values.
	 */
	static int sequence = 1;
	private static ProjectionRequestManager instance;
	private String deviceId;
	private PhoneQUA phoneQua;
	private ArrayList<PhoneLoginToken> loginTokens;
	
	public void setDebugMode(boolean newValue)
	{
		if(newValue)
			this.url = "http://api.poll.example/airplay/videopro/pro_logic_cgi";
		else
			this.url = "http://api.poll.example/airplay/videopro/pro_logic_cgi";
	}
	
	public static synchronized ProjectionRequestManager getInstance() {
		if(ProjectionRequestManager.instance == null) {
			ProjectionRequestManager.instance = new ProjectionRequestManager();
		}
		
		return ProjectionRequestManager.instance;
	}
	
	private ProjectionRequestManager() {
		this.timeout = 10000;
		this.url = "http://api.poll.example/airplay/videopro/pro_logic_cgi";
		this.httpClient = HttpClientFactory.createHttpClient();
		this.pendingTasks = new ConcurrentHashMap<Integer, RequestEntry>();
		this.listener = this;
	}

	public int sendRequest(int cmd, JceStruct request,TVInfo tvInfo,ResultCallback callback) {
		return this.submitRequest(this.url, this.timeout, cmd, request,tvInfo,callback);
	}
	
	/**
	 * cmd serves as the request id and the return value. A second submit with the same cmd while
	 * the first is pending replaces the earlier map entry.
	 */
	public int submitRequest(String url,int timeout, int cmd, JceStruct request,TVInfo tvInfo,ResultCallback callback) {
		PostTask task = this.createTask(url, timeout, cmd, request,tvInfo);
		
		RequestEntry entry = new RequestEntry();
		entry.callback = callback;
		entry.task = task;
		
		// The entry is stored before the task is queued, so a fast response still finds it.
		pendingTasks.put(task.getRequestId(), entry);
		
		ThreadPoolManager.threadPool.submit(task);

		return cmd;
	}
	
	
	// Skips 0 so a sequence number is never zero.
	public synchronized static int nextSequence() {
		sequence++;
		
		if(sequence == 0) {
			sequence = 1;
		}
		
		return sequence;
	}
	
	private PostTask createTask(String url,int timeout, int cmd, JceStruct request,TVInfo tvInfo) {
		PostTask task = new PostTask(url, this.httpClient,cmd,timeout);
		
		task.setRequest(request);
		task.setTvInfo(tvInfo);
		task.setPhoneQua(phoneQua);
		task.setToken(deviceId);
		task.setLoginTokens(loginTokens);
		
		task.setListener(this.listener);
		
		// The map is empty, so only the two default headers are sent.
		HashMap<String, String> hds = new HashMap<String, String>();
		
		task.setHeaders(hds);
		
		return task;
	}

	/**
	 * Removing the entry before aborting means no callback can fire for this id, even if the task
	 * finishes concurrently.
	 */
	public void cancelRequest(int requestId) {
		RequestEntry entry = this.pendingTasks.remove(requestId);
		
		if(entry != null) {
			entry.task.abort();
		}
	}

	@Override
	public void onResponse(PostTask task,int requestId, int errId, JceStruct request, ResponseHead head,JceStruct body) {
		
		// Removing the entry means each stored callback fires at most once; a result for an
		// unknown or cancelled id is dropped.
		RequestEntry entry = pendingTasks.remove(requestId);
		
		if(entry != null) {
			ResultCallback callback = entry.callback;
			if(callback != null)
				callback.onResult(requestId, errId, request, body);
		}
	}

	/**
	 * The device id is passed to each new task as its token.
	 */
	public void setDeviceId(String token) {
		deviceId=token;
	}

	public void setPhoneQua(PhoneQUA phoneQua) {
		this.phoneQua=phoneQua;
	}

	public void setLoginTokens(ArrayList<PhoneLoginToken> loginTokens) {
		this.loginTokens=loginTokens;
	}
}
