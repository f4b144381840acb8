/*
 * Sends URL requests on a shared thread pool and hands each response to the listener supplied for
 * it. The singleton is itself the listener of every task. It keeps each caller's listener in
 * pendingRequests under its request id until the task reports back. A network connect or switch
 * resets the client holder, so later tasks get a newly built client. A disconnect changes nothing.
 */
package com.tencent.qqlive.ona.protocol;

import android.text.TextUtils;

import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.net.NetworkChangeNotifier;
import com.tencent.qqlive.ona.net.NetworkListener;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is responsible for sending a request and passing the response to its listener.
 * The Http client is reset whenever the network connection changes.
 */
public class ProtocolSender implements NetworkListener, ResponseListener {

	private HttpClientHolder httpClientHolder;
	protected ConcurrentHashMap<Integer, PendingRequest> pendingRequests = new ConcurrentHashMap<Integer, PendingRequest>();

	private static ProtocolSender instance = null;

	public static synchronized ProtocolSender getInstance() {
		if (instance == null) {
			instance = new ProtocolSender();
		}
		return instance;
	}

	private ProtocolSender() {
		httpClientHolder = new HttpClientHolder();
		NetworkChangeNotifier.getInstance().addListener(this);
	}

	public int sendRequest(String url, ResponseListener listener) {
		if (TextUtils.isEmpty(url) || listener == null)
			return -1;

		int requestId = ProtocolManager.nextRequestId();
		HttpRequestTask task = createTask(requestId, url);
		if (task != null) {
			PendingRequest pendingRequest = new PendingRequest(this);
			pendingRequest.task = task;
			pendingRequest.listener = listener;
			// The entry is stored before the task is submitted, so a task that finishes at once
			// still finds its listener in onFinish.
			pendingRequests.put(requestId, pendingRequest);
			ThreadPoolManager.threadPool.submit(task);
			return requestId;
		}
		return -1;
	}

	@Override
	public void onApnConnected(APN newAPN) {
		// Only a new client is affected; later calls to createTask build one through the holder.
		httpClientHolder.reset();
	}

	@Override
	public void onApnDisconnected(APN oldAPN) {
	}

	@Override
	public void onApnSwitched(APN oldAPN, APN newAPN) {
		httpClientHolder.reset();
	}

	private HttpRequestTask createTask(int requestId, String url) {
		// Every task gets the holder's current client and an empty header map.
		HttpRequestTask task = new HttpRequestTask(httpClientHolder.getHttpClient(), url, requestId);
		task.setListener(this);

		HashMap<String, String> headers = new HashMap<String, String>();
		task.setHeaders(headers);

		return task;
	}

	@Override
	public void onFinish(int requestId, int errCode, byte[] downloadedData) {
		// Removing the entry means a listener is called at most once per request id, and an
		// unknown id is ignored.
		PendingRequest pendingRequest = pendingRequests.remove(requestId);
		if (pendingRequest != null) {
			ResponseListener listener = pendingRequest.listener;
			if (listener != null) {
				listener.onFinish(requestId, errCode, downloadedData);
			}
		}
	}
}
