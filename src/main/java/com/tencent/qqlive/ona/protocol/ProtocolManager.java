/*
 * Sends JCE requests as ProtocolTask jobs on a shared thread pool and routes each reply to the
 * caller's ResultCallback. Every send variant ends in sendWithRetries, which builds a task against
 * the server chosen by ServerSwitchManager, sets this manager as its listener, registers a
 * PendingCallback under the task's sequence and submits it. onResponse removes that entry, invokes
 * the callback, then logs the outcome, first probing a test URL when the error code is between
 * -820 and -827. Network connect and switch events reset the shared HTTP client holder.
 */
package com.tencent.qqlive.ona.protocol;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.logreport.JceRequestLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.net.NetworkChangeNotifier;
import com.tencent.qqlive.ona.net.NetworkListener;
import com.tencent.qqlive.ona.protocol.jce.ResponseHead;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * JCE Request/Response manager, holds all the handlers.
 */
public class ProtocolManager implements NetworkListener, ResponseCallback {

	static int requestSeq = 1;

	private static ProtocolManager instance;

	private HttpClientHolder requestSender = new HttpClientHolder();

	public static synchronized ProtocolManager getInstance() {
		if (instance == null) {
			instance = new ProtocolManager();
		}
		return instance;
	}

	/**
	 * Increments before returning, so the first id is 2; only 0 is skipped, and after passing
	 * Integer.MAX_VALUE the counter yields negative values.
	 */
	public static synchronized int nextRequestId() {
		requestSeq++;
		if (requestSeq == 0) {
			requestSeq = 1;
		}
		return requestSeq;
	}

	/**
	 * Maps a task's sequence to its caller; an entry lives from send until onResponse or cancel
	 * removes it, whichever comes first.
	 */
	protected ConcurrentHashMap<Integer, PendingCallback> pendingCallbacks = new ConcurrentHashMap<Integer, PendingCallback>();

	private ProtocolManager() {
		NetworkChangeNotifier.getInstance().addListener(this);
	}

	public int send(int cmd, JceStruct request, ResultCallback callback) {
		return sendWithSeq(cmd, -1, request, callback);
	}

	/*
	 * seq为-1，请求3次
	 */
	public int sendWithFlag(int cmd, AutoFlag flag, JceStruct request, ResultCallback callback) {
		return sendWithRetries(cmd, -1, flag, request, callback, 3);
	}

	/*
	 * 使用调用者自己的seq
	 */
	public int sendWithSeq(int cmd, int seq, JceStruct request, ResultCallback callback) {
		return sendWithRetries(cmd, seq, AutoFlag.Unknown, request, callback, 3);
	}

	public int sendWithSeqAndFlag(int cmd, int seq, AutoFlag flag, JceStruct request, ResultCallback callback) {
		return sendWithRetries(cmd, seq, flag, request, callback, 3);
	}

	/*
	 * 由调用者指定请求次数
	 */
	public int sendWithRetries(int cmd, int seq, AutoFlag flag, JceStruct request, ResultCallback callback,
			int requestTimes) {
		// A null request queues nothing, never invokes the callback and returns -1.
		if (request == null) {
			return -1;
		}
		ProtocolTask task = buildTask(cmd, request, requestTimes);
		task.setSeq(seq);
		task.setAutoFlag(flag.getCode());
		PendingCallback pending = new PendingCallback();
		pending.callback = callback;
		pending.task = task;
		// Registered before submission so that a reply arriving at once on the pool thread still
		// finds its callback.
		pendingCallbacks.put(task.getSeq(), pending);
		ThreadPoolManager.threadPool.submit(task);

		// Returns the sequence used as the key in pendingCallbacks.
		return task.getSeq();
	}

	/**
	 * Unknown or already answered sequences are ignored; after removal a late response for this
	 * seq neither calls back nor is reported.
	 */
	public void cancel(int seq) {
		PendingCallback removedCallback = pendingCallbacks.remove(seq);
		if (removedCallback == null) {
			return;
		}
		removedCallback.task.cancel();
	}

	private ProtocolTask buildTask(int cmd, JceStruct request ,int requestTimes) {
		ServerEndpoint server = ServerSwitchManager.getInstance().getServer();
		ProtocolTask task = new ProtocolTask(requestSender, server, cmd,requestTimes);
		task.setRequest(request);
		task.setListener(this);
		Map<String, String> headers = new HashMap<String, String>();
		task.setHeaders(headers);
		return task;
	}

	@Override
	public void onResponse(ProtocolTask task, int seq, int result, JceStruct request, ResponseHead head,
			JceStruct response) {
		// Removing rather than reading the entry makes the callback fire at most once per
		// registration.
		PendingCallback pendingCallback = pendingCallbacks.remove(seq);
		if (pendingCallback != null) {
			if (pendingCallback.callback != null) {
				pendingCallback.callback.onResult(seq, result, request, response);
			}
			// Runs after the callback on the same thread and may block on the probe's 5 second
			// connect and read timeouts.
			reportResult(task, seq, result, request, response);
		}
	}

	private void reportResult(final ProtocolTask task, int seq, int protocolError, JceStruct request,
			JceStruct response) {
		String baiduUrl = "http://www.baidu.com";
		baiduUrl = AppConfig.getConfig("JCE_NetWrok_Test_URL",baiduUrl);
		int errCode = testNetwork(protocolError, baiduUrl);
		// mta report
		MTAReport.reportJceRequest(new JceRequestLog(task, protocolError,errCode));
		if (response != null && request != null) {
			int serviceErrCode = ProtocolPackage.getErrCodeFromObject(response);
			// The code is toasted only when file logging is on, e.g. cmd 0x1A with code 5 shows
			// CMD:0x1A,errCode:5, and is reported either way.
			if (serviceErrCode != 0) {
				if(AppLog.isFileLogEnabled()){
					ToastUtils.showLong(String.format("CMD:0x%X,errCode:%d", task.cmd,serviceErrCode));
				}

				MTAReport.reportServiceError(request, serviceErrCode, seq);
			}
		}
	}

	private int testNetwork(int errorCode, String baiduUrl) {
		int errCode = errorCode;
		// Only codes from -820 to -827 inclusive trigger a probe; any other code, success
		// included, yields 0.
		if (errCode <= -820 && errCode >= -827) {
			return dotestNetwork(baiduUrl);
		}
		// 非网络错误不做探测
		return 0;
	}

	/**
	 * Returns the HTTP status on success, otherwise maps the failure into -820 to -827, e.g. a
	 * refused connection raises ConnectException and gives -824.
	 */
	private int dotestNetwork(String baiduUrl) {
		int errCode = -1;
		InputStream is = null;
		URL url;
		HttpURLConnection httpUrlConnection = null;
		// Catch order matters: ConnectException is a SocketException and SocketTimeoutException an
		// IOException, so each is caught before its parent.
		try {
			url = new URL(baiduUrl);
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setConnectTimeout(5000);
			httpUrlConnection.setReadTimeout(5000);
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setRequestMethod("GET");
			httpUrlConnection.connect();
			is = httpUrlConnection.getInputStream();
			errCode = httpUrlConnection.getResponseCode();
		} catch (MalformedURLException e) {
			errCode = -820;
		} catch (ClientProtocolException e) {
			errCode = -821;
		} catch (ConnectTimeoutException e) {
			errCode = -822;
		} catch (ConnectException e) {
			errCode = -824;
		} catch (SocketTimeoutException e) {
			errCode = -823;
		} catch (SocketException e) {
			errCode = -825;
		} catch (IOException e) {
			errCode = -826;
		} catch (Exception e) {

			errCode = -827;
		} catch (Throwable e) {
			errCode = -827;
		} finally {
			// Stream and connection are released on every path; a close failure is only printed
			// and leaves the returned code unchanged.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
		}
		return errCode;
	}


	/**
	 * 网络连接后重置当前http连接，
	 *  */
	@Override
	public void onApnConnected(APN apn) {
		requestSender.reset();
	}

	@Override
	public void onApnDisconnected(APN apn) {

	}

	@Override
	public void onApnSwitched(APN aPN, APN ap1) {
		// A switch between networks resets the holder just as a new connection does, while a
		// disconnect leaves it untouched.
		requestSender.reset();	
	}

	public static enum AutoFlag {
		Unknown(0), Manual(1), Auto(2);
	
		public final int code;

		AutoFlag(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	
		/**
		 * Cached because values() returns a new array on each call; fromCode scans it, so
		 * fromCode(2) gives Auto and an unlisted code such as 7 gives Unknown.
		 */
		private static final AutoFlag[] VALUES = values();

		public static AutoFlag fromCode(int code) {
			for (AutoFlag value : VALUES) {
				if (value.code == code) {
					return value;
				}
			}

			return Unknown;
		}
	}
}
