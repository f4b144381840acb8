/*
 * Sends JCE requests to the long-poll endpoint and routes each reply to the caller's callback.
 * sendRequest builds a PostTask with the shared client and the device identity set through the
 * setters, records it by request id, then runs it on a thread pool. The task reports back through
 * onResponse, which removes the entry and calls the callback. cancelRequest removes the entry and
 * aborts the task, so whichever of reply or cancel comes first wins.
 */
package com.tencent.qqlive.projection.sdk.longpoll;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.projection.sdk.manager.ProjectionManager;
import com.tencent.qqlive.projection.sdk.jce.PhoneLoginToken;
import com.tencent.qqlive.projection.sdk.jce.PhoneQUA;
import com.tencent.qqlive.projection.sdk.jce.ResponseHead;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.impl.client.DefaultHttpClient;

public class LongPollManager implements ResponseListener {
	
	private String pollUrl;
	static int requestId = 1;

	private static LongPollManager instance;
	private DefaultHttpClient httpClient;
	/**
	 * A concurrent map, because entries are added by senders and removed by replies or by
	 * cancellation.
	 */
	private ConcurrentHashMap<Integer, RequestEntry> pendingRequests;
	private PhoneQUA phoneQua;
	private String deviceId;
	private ArrayList<PhoneLoginToken> loginTokens;
	private ResponseListener listener;

	private LongPollManager() {
		pollUrl = "http://poll.service.example/airplay/longpoll/connect";
		httpClient = HttpClientFactory.createHttpClient();
		pendingRequests = new ConcurrentHashMap<Integer, RequestEntry>();
		listener = this;
	}

	public static synchronized LongPollManager getInstance() {
		if (instance == null) {
			instance = new LongPollManager();
		}

		return instance;
	}
	
	public void setUseTestServer(boolean use) {
		if (use) {
			pollUrl = "http://poll.service.example/airplay/longpoll/connect";
		} else {
			pollUrl = "http://poll.service.example/airplay/longpoll/connect";
		}
	}

	/**
	 * 获取一个request id
	 */
	public static synchronized int nextRequestId() {
		// 0 is skipped, but after Integer.MAX_VALUE the counter wraps through negative ids first.
		requestId++;
		if (requestId == 0) {
			requestId = 1;
		}
		return requestId;
	}

	public int send(int requestId, JceStruct request, TVInfo tvInfo,
			ResultCallback callback) {
		// The connect timeout from ProjectionManager goes in as sendRequest's request argument,
		// which reaches PostTask as appId.
		return sendRequest(pollUrl, ProjectionManager.getConnectTimeout(), requestId, request, tvInfo, callback);
	}
	
	public int sendRequest(String url, int request, int requestId, JceStruct sendJce,
			TVInfo tvInfo, ResultCallback callback) {
		PostTask postTask = createPollRequest(url, request, requestId, sendJce, tvInfo);

		RequestEntry entry = new RequestEntry();
		entry.callback = callback;
		entry.task = postTask;
		// Keyed by the task's id, so reusing an id that is still pending replaces its entry and
		// the older callback is never called; the entry is stored before submit so an early reply
		// can find it.
		pendingRequests.put(postTask.getRequestId(), entry);

		ThreadPoolManager.threadPool.submit(postTask);
		return requestId;
	}

	private PostTask createPollRequest(String url, int appId, int requestId,
			JceStruct request, TVInfo tvInfo) {
		// The identity fields are read when the task is built, so later setter calls reach only
		// tasks built after them.
		PostTask postTask = new PostTask(url, httpClient, requestId, appId);
		postTask.setRequest(request);
		postTask.setTvInfo(tvInfo);
		postTask.setPhoneQua(phoneQua);
		postTask.setToken(deviceId);
		postTask.setLoginTokens(loginTokens);
		postTask.setListener(listener);

		HashMap<String, String> reqHeads = new HashMap<String, String>();

		postTask.setHeaders(reqHeads);
		return postTask;
	}

	public void cancelRequest(int requestId) {
		RequestEntry entry = pendingRequests.remove(Integer.valueOf(requestId));
		if (entry != null) {
			entry.task.abort();
		}
	}

	@Override
	public void onResponse(PostTask sender, int requestId, int result,
			JceStruct request, ResponseHead head, JceStruct response) {
		// After cancelRequest the entry is gone, so a late reply is dropped without a callback.
		RequestEntry entry = pendingRequests.remove(Integer.valueOf(requestId));
		ResultCallback callback;
		if (entry != null) {
			callback = entry.callback;
			if (callback != null) {
				callback.onResult(requestId, result, request, response);
			}
		}
	}

	public void setDeviceId(String token) {
		this.deviceId = token;
	}

	public void setPhoneQua(PhoneQUA phoneQua) {
		this.phoneQua = phoneQua;
	}

	public void setLoginTokens(ArrayList<PhoneLoginToken> loginTokens) {
		this.loginTokens = loginTokens;
	}

}
