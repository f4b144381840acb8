/*
 * Sends an HTTP GET or POST to a domain by trying, in turn, addresses from the access scheduler
 * plus the domain itself on each requested port (port 80 when none are given), retrying and
 * following redirects by hand. initScheduler stores the scheduler whose sampling config the
 * per-attempt reporter reads, so it must run before any attempt is reported. doRequest times
 * executeRequest, which builds an HttpAccessResult and also writes to the AccessRequest: its
 * access list, headers and recorded attempts. Each attempt that gets under way starts a RetryTask
 * thread to report it. Negative result codes mark local outcomes: -1 buffer full, -2 empty body,
 * -3 or -4 exception with or without network, -5 too many redirects, -6 redirect without Location,
 * -7 redirect handed back to the caller.
 */
package com.tencent.beacon.scheduler.ext.http.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.beacon.scheduler.AccessIp;
import com.tencent.beacon.scheduler.AccessScheduler;
import com.tencent.beacon.scheduler.SchedulerFactory;
import com.tencent.beacon.scheduler.common.SdkInfo;
import com.tencent.beacon.scheduler.common.report.SchedulerInitializer;
import com.tencent.beacon.scheduler.env.EnvManager;
import com.tencent.beacon.scheduler.exception.SchedulerInitException;
import com.tencent.beacon.scheduler.ext.http.AccessAttempt;
import com.tencent.beacon.scheduler.ext.http.AccessRequest;
import com.tencent.beacon.scheduler.ext.http.AccessResult;
import com.tencent.beacon.scheduler.ext.http.HttpAccessClient;
import com.tencent.beacon.scheduler.ext.http.exception.AccessRequestCreateException;
import com.tencent.beacon.scheduler.util.Logger;
import com.tencent.beacon.scheduler.util.NetworkUtil;

import java.io.InputStream;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * http client
 */
public final class HttpAccessClientImpl implements HttpAccessClient {
	/**
	 * Set only by initScheduler, and null until that has run; RetryTask reads its sampling config,
	 * while executeRequest fetches its own scheduler from SdkInfo instead.
	 */
	AccessScheduler scheduler;
	@Override
	public final AccessRequest createPostRequest(String domain, int[] accessPorts,
			String result, byte[] postdata) throws AccessRequestCreateException {
		Logger.info("HttpAccessClientImplByHC", "createHttpPostRequest...domain:"+domain+",ports:"+accessPorts+",res:"+result);
		// A null or empty domain is rejected before any request object exists; null ports or
		// resource are handled later in executeRequest.
		if (TextUtils.isEmpty(domain)) {
			throw new AccessRequestCreateException("domain is empty.");
		}
		return createRequest(false,domain,accessPorts,result,postdata);
	}
	
	/**
	 * result becomes the resource path appended to each built URL, and postdata is sent only when
	 * the method is POST and the array is non-empty.
	 */
	private static AccessRequest createRequest(boolean isGetMethod, String domain, int[] accessPorts,
    		String result, byte[] postdata) {
    	AccessRequest request = new HttpAccessRequest(domain,accessPorts);
    	request.setGetMethod(isGetMethod);
    	request.setResource(result);
    	request.setPostData(postdata);
    	return request;
    }
    // 初始化scheduler
    @Override
	public final AccessScheduler initScheduler(Context context, String appKey, String logAppId, String logAppKey, List initFileName) throws SchedulerInitException {
    	// The factory may return null; the environment setup below still runs, nothing is stored
    	// and null is returned.
    	AccessScheduler scheduler = SchedulerFactory.getScheduler(context, appKey, logAppId, logAppKey);
    	// EnvManager is created once and reused on later calls.
    	if(EnvManager.getInstance() == null) {
    		EnvManager.init(context);
    	}
    	SchedulerInitializer.init();
    	if (scheduler != null) {
    		this.scheduler = scheduler;
    		scheduler.init(initFileName);
		}
    	return scheduler;
    }
    // 执行请求
    @Override
	public final AccessResult doRequest(AccessRequest req) {
		Logger.info("HttpAccessClientImplByHC", "doRequest...");
		// totalTime covers building the address list, every retry, redirect and back-off sleep,
		// not just network time; nothing is set when a cancel makes the result null.
		long startTime = System.currentTimeMillis();
		// 正式执行访问
		HttpAccessResult result = this.executeRequest(req);
		long endTime = System.currentTimeMillis();
		// 本次访问结果
		if (result != null) {
			result.totalTime = (int) (endTime - startTime);
		}
		return result;
	}
    private HttpAccessResult executeRequest(final AccessRequest req) {
		HttpAccessResult result = null;
		// Failing to obtain the scheduler is only logged; the request then uses the domain entries
		// alone.
		AccessScheduler scheduler = null;
		try {
			scheduler = SchedulerFactory.getScheduler(SdkInfo.getContext(), SdkInfo.getAppKey(), SdkInfo.getLogAppId(), SdkInfo.getLogAppKey());
		} catch (SchedulerInitException e1) {
			e1.printStackTrace();
		}
		// 从协议调度获取多个ip，再加入默认http ip
		List accessList = new ArrayList();
		// Count of leading scheduler entries; each attempt compares its list index with it to set
		// isFromScheduler for the report.
		int schedulerNum = 0;
		if(scheduler != null) {
			Logger.info("HttpAccessClientImplByHC", "got accessScheduler");
			List schedulerList = scheduler.getAccessIps(req.getDomain());
			if (schedulerList != null && schedulerList.size() > 0) {
				accessList.addAll(schedulerList);
				schedulerNum = schedulerList.size();
				Logger.debug("HttpAccessClientImplByHC", "got access ip list num:"+schedulerNum+",domain:"+req.getDomain());
			} else {
				Logger.debug("HttpAccessClientImplByHC", "no access ip list for domain:"+req.getDomain());
			}
		} else {
			Logger.warn("HttpAccessClientImplByHC", "no accessScheduler");
		}
		// http ip list
		int[] accessPorts = req.getPorts();
		// Domain entries go in at position retryTimes when the list is longer than that, so they
		// come after the first retryTimes scheduler addresses. Example: five scheduler IPs,
		// retryTimes 2, ports {80, 8080}: 80 goes to index 2, then 8080 goes in ahead of it,
		// giving s0, s1, 8080, 80, s2, s3, s4.
		if(accessPorts != null && accessPorts.length > 0) {
			for(int i = 0 ; i < accessPorts.length ; i ++) {
				AccessIp accessIP = new AccessIp(req.getDomain(), accessPorts[i]);
				if(accessList.size() > req.getRetryTimes()) {
					accessList.add(req.getRetryTimes(), accessIP);
				} else {
					accessList.add(accessIP);
				}
			}
		}
		else {
			// Without ports the domain on port 80 is placed by the same rule, so the list always
			// has at least one entry and the modulo below never divides by zero.
			AccessIp accessIP = new AccessIp(req.getDomain(), 80);
			if(accessList.size() > req.getRetryTimes()) {
				accessList.add(req.getRetryTimes(), accessIP);
			} else {
				accessList.add(accessIP);
			}
		}
		req.setAccessList(accessList);
		for(final Object ip : accessList) {
		    Logger.debug("HttpAccessClientImplByHC", "accessList:"+((AccessIp)ip));
		}
		// The URL may name a scheduler address instead of the domain, so the domain travels in
		// Host and x-tx-host.
		req.addHeader("Host", req.getDomain());
		req.addHeader("x-tx-host", req.getDomain());
		// 添加自定义的halley-ua到请求头
		req.addHeader("Halley-ua","sdk"+SdkInfo.getSdkVersion());
		result = new HttpAccessResult(req);
		String currUrl = null;
		int retryCount = 0;
		int redirectCount = 0;
		int size = accessList.size();
		// retryCount moves once per non-redirect attempt and the loop runs while it is at most
		// retryTimes+1, so up to retryTimes+2 attempts are made; redirectCount counts redirects
		// followed without moving it.
		while (retryCount <= req.getRetryTimes() + 1) {
			// Cancellation is checked before each attempt and returns null with no report for that
			// round.
			if (req.isCanceled()) {
				Logger.warn("HttpAccessClientImplByHC", "request is cancel.");
				return null;
			}
			// Per-attempt fields are reset so the result describes only the latest attempt; a
			// followed redirect leaves resultCode at this 0.
			result.resultCode = 0;
			result.connectTime = 0;
			result.exception = null;
			result.readTime = 0;
			result.response = null;
			result.data = null;
			result.retryCount = retryCount;
			AccessAttempt attempt = new AccessAttempt();
			boolean isFromScheduler = false;
			DefaultHttpClient client = null;
			// 下一轮使用的跳转地址
			String jumpUrl = currUrl;
			try {
				// The index wraps around the list: with three entries and retryTimes 2, attempts 0
				// to 3 use entries 0, 1, 2, 0. A redirect does not move retryCount, so its
				// follow-up is logged against the same entry.
				int index = retryCount%size;
				// 获取访问ip
				if(index < schedulerNum) {
					isFromScheduler = true;
				} else {
					isFromScheduler = false;
				}
				AccessIp accessIP = (AccessIp) accessList.get(index);
				attempt.accessIp = accessIP;
				// 没有跳转地址时拼接访问url
				if (TextUtils.isEmpty(currUrl)) {
					String accessUrl;
					if(accessIP.getHost().toLowerCase().startsWith("http://")) {
						accessUrl = accessIP.getHost()+":"+accessIP.getPort();
					} else {
						accessUrl = "http://" + accessIP.getHost() + ":" + accessIP.getPort();
					}
					String res = req.getResource();
					if (!TextUtils.isEmpty(res)) {
						// Exactly one slash joins the host part and the resource.
						if (res.startsWith("/")) {
							accessUrl += res;
						} else {
							accessUrl += "/" + res;
						}
					}
					currUrl = accessUrl;
					attempt.url = currUrl;
					attempt.isJump = false;
					Logger.debug("HttpAccessClientImplByHC", "retry:" + retryCount+",url:"+currUrl+",isJump:false,accessIP:"+accessIP);
					
				} else {
					jumpUrl = null;
					attempt.url = currUrl;
					attempt.isJump = true;
					Logger.debug("HttpAccessClientImplByHC", "retry:" + retryCount+",url:"+currUrl+",isJump:true,accessIP:"+accessIP);
				}
				int connectTimeout = req.getConnectTimeout();
				int readTimeout = req.getReadTimeout();
				Log.d("HttpAccessClientImplByHC", "try createHttpClient... connectTimeout:"+connectTimeout+",readTimeout:"+readTimeout);
				final BasicHttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
				HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);
				HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
				// Automatic redirects are off so every 3xx comes back to the switch below, where
				// the loop counts and follows it itself.
				HttpClientParams.setRedirecting(httpParameters, false);
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
				NetworkUtil.setupProxy(httpClient);
				client = httpClient;
				boolean isUseGet = req.isGetMethod();
				HttpUriRequest httpReq = null;
				if (isUseGet) {
					httpReq = new HttpGet(currUrl);
				} else {
					httpReq = new HttpPost(currUrl);
				}
				Map header = req.getHeaders();
				// Caller headers are copied first, so the X-Online-Host set after them overrides
				// any caller value; it is skipped when the map is empty.
				if (header != null && header.size() > 0) {
					Iterator iter = header.keySet().iterator();
					while (iter.hasNext()) {
						String headerName = (String) iter.next();
						httpReq.setHeader(headerName, (String) header.get(headerName));
					}
					httpReq.setHeader("X-Online-Host",
							req.getDomain() + ":" + accessIP.getPort());
				}
				if (!isUseGet) {
					byte[] content = req.getPostData();
					if (content != null && content.length > 0) {
						ByteArrayEntity bae = new ByteArrayEntity(content);
						((HttpPost) httpReq).setEntity(bae);
					}
				}
				// 测试连接
				long connectStart = System.currentTimeMillis();
				// connectTime spans the whole execute call up to the status line, not only the TCP
				// connect.
				HttpResponse httpRes = client.execute(httpReq);
				int connectTime = (int) (System.currentTimeMillis() - connectStart);
				result.connectTime = connectTime;
				Logger.debug("HttpAccessClientImplByHC", "connectTime:" + connectTime);
				StatusLine statusLine = httpRes.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// 保存Response
				result.response = httpRes;
				attempt.connectTime = connectTime;
				attempt.sendTime = 0;
				switch (statusCode) {
				case HttpStatus.SC_OK: {
					InputStream in = null;
					in = httpRes.getEntity().getContent();
					if (req.isReadToBuffer()) {
						int offset = 0;
						int length = req.getBufferSize();
						byte[] buf = new byte[length];
						long readStart = System.currentTimeMillis();
						// Reading stops when the buffer is full or the stream ends, since one read
						// may return fewer bytes than asked.
						while (offset < length) {
							int read = in.read(buf, offset, length - offset);
							if (read == -1) {
								break;
							}
							offset += read;
						}
						int readTime = (int) (System.currentTimeMillis() - readStart);
						Logger.debug("HttpAccessClientImplByHC","readTime:" + readTime + ", readLen:"+ offset + ", buffSize:" + length);
						result.readTime = readTime;
						attempt.readTime = readTime;
						// A full buffer gives -1 because a longer body cannot be told apart from
						// one that fits exactly. Example with bufferSize 1024: a 500-byte body
						// gives code 0 and a 500-byte copy, a body of 1024 bytes or more gives -1,
						// an empty body gives -2.
						if (offset >= length) {
							result.resultCode = -1;
						} else if (offset == 0) {
							result.resultCode = -2;
						} else if (offset > 0) {
							result.resultCode = 0;
							result.data = new byte[offset];
							System.arraycopy(buf, 0, result.data, 0,result.data.length);
						}
						try {
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Logger.info("HttpAccessClientImplByHC", "not read to buffer, get inputstream...");
						// 交由外部读取
						result.inputStream = in;
						result.resultCode = 0;
					}
					// Returning here still runs the finally block, so a successful attempt is
					// counted and reported too; -1 and -2 fall through to the next attempt.
					if (result.resultCode == 0) {
						if (req.isCanceled()) {
							return null;
						}
						return result;
					}
				}
					break;
				case HttpStatus.SC_MOVED_PERMANENTLY:
				case HttpStatus.SC_MOVED_TEMPORARILY:
				case HttpStatus.SC_SEE_OTHER:
				case HttpStatus.SC_TEMPORARY_REDIRECT: {
					// 301:http.method.permanent_redirect
					// 302:http.method.temporary_redirect/http.method.redirect
					// 303:http.method.see_other/POST
					// 307:http.method.temporary_redirect
					Header h = httpRes.getFirstHeader("location");
					if (h != null) {
						jumpUrl = h.getValue();
						Logger.info("HttpAccessClientImplByHC", "jumpUrl:" + jumpUrl);
					} else {
						Logger.warn("HttpAccessClientImplByHC", "no locationHeader");
					}
					if (!TextUtils.isEmpty(jumpUrl)) {
						// 未开启自动重定向时直接返回跳转地址
						if (!req.isAutoRedirect()) {
							// -7 hands the Location to the caller; jumpUrl stays set, so the
							// finally block counts a redirect, not a retry, and shuts the client
							// down.
							Logger.info("HttpAccessClientImplByHC", "no auto redirection, return jump url");
							result.resultCode = -7;
							result.jumpUrl = jumpUrl;
							if (req.isCanceled()) {
								return null;
							}
							return result;
						}
					} else {
						// A redirect status without a usable Location fails the attempt with -6
						// and the next address is tried.
						jumpUrl = null;
						result.resultCode = -6;
					}
				}
					break;
				// Any status no other case handles becomes the result code and goes straight to
				// the next attempt.
				default:
					result.resultCode = statusCode;
					break;
				// These statuses pause three seconds before the next attempt, including after the
				// last one.
				case HttpStatus.SC_REQUEST_TIMEOUT:
				case HttpStatus.SC_BAD_GATEWAY:
				case HttpStatus.SC_SERVICE_UNAVAILABLE:
				case HttpStatus.SC_GATEWAY_TIMEOUT:
					result.resultCode = statusCode;
					Logger.info("HttpAccessClientImplByHC", "sleep 3s for http code:" + statusCode);
					try {
						Thread.sleep(3000);
					} catch (Exception e) {
					}
					break;
				}
			} catch (Exception e1) {
				Logger.info("HttpAccessClientImplByHC", "exception...",e1);
				attempt.exceptionName = e1.getClass().getSimpleName();
				result.exception = e1;
				// -3 means the attempt threw while the network was up, -4 while it was down.
				if(NetworkUtil.isNetworkAvailable()) {
					result.resultCode = -3;
				} else {
					result.resultCode = -4;
				}
				// Connection-level failures pause three seconds only while retryCount is below
				// retryTimes; with retryTimes 2, attempts 0 and 1 pause and attempts 2 and 3 do
				// not.
				if (retryCount < req.getRetryTimes()) {
					if (e1 instanceof UnknownHostException
							|| e1 instanceof HttpHostConnectException || e1 instanceof SocketException) {
						try {
							Thread.sleep(3000);
						} catch (Exception ee) {
						}
					}
				}
			} finally {
				// A pending redirect keeps retryCount; the seventh consecutive redirect
				// (redirectCount above 6) gives up with -5 and moves to the next attempt.
				if (TextUtils.isEmpty(jumpUrl)) {
					retryCount++;
					redirectCount = 0;
				} else {
					redirectCount++;
					if (redirectCount > 6) {
						retryCount++;
						result.resultCode = -5;
						jumpUrl = null;
						redirectCount = 0;
					}
				}
				attempt.resultCode = result.resultCode;
				req.addAttempt(attempt);
				// One report thread per attempt; it gets retryCount after the update above and the
				// same result object this loop keeps writing.
				RetryTask shootTask = new RetryTask(this, req, result, retryCount, attempt, isFromScheduler);
				Thread shootThread = new Thread(shootTask);
				shootThread.start();
				// The client stays open only for a successful stream hand-off; every other outcome
				// closes its connections here.
				if (client != null&& (req.isCanceled() || req.isReadToBuffer() || (result.resultCode != 0) || !TextUtils.isEmpty(jumpUrl))) {
					client.getConnectionManager().shutdown();
				}
				// A pending redirect becomes the next URL, on the same list entry since retryCount
				// did not move.
				currUrl = jumpUrl;
			}
		}
		// After the last attempt fails, result keeps that attempt's code and fields.
		if (req.isCanceled()) {
			result = null;
		}
		return result;
	}
}
