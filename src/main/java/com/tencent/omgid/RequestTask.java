/*
 * Runs the id request on the manager's executor. A GET handshake fetches a random token, sends it
 * back encoded with ByteCodec, and once it is accepted a POST carries a JSON report whose reply
 * supplies ids to store. processMsgVerify and sendRequestData call each other and share
 * randomToken, verified and retryCount, which requestOmgid resets at the start of a run. Errors
 * are reported through DeviceInfo.reportError with numeric codes rather than returned, and most
 * paths end in OmgidManager.notifyResult, with true only when a reply parsed with ret 0.
 */
package com.tencent.omgid;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.omgid.codec.ByteCodec;
import com.tencent.omgid.exception.IllegalParamException;
import com.tencent.omgid.info.DeviceInfo;
import com.tencent.omgid.core.IdRecord;
import com.tencent.omgid.model.ServerResponse;
import com.tencent.omgid.report.ReportBuilder;
import com.tencent.omgid.storage.IdStorageManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask implements Runnable {

	private Context context = null;
	private int requestType = 0;
	/**
	 * Bodies of at least this many bytes are gzip-compressed before posting; smaller ones are sent
	 * as they are.
	 */
	private int gzipThreshold = 512;
	public final int connectTimeout = 30000;
	public String randomToken;
	/**
	 * Set to true by processMsgVerify when a type 2 or 3 verification returns ret 0; read by
	 * requestOmgid and sendRequestData to decide whether to report failure.
	 */
	public boolean verified = false;
	/**
	 * Counts ret 101 re-handshakes across both sendRequestData and processMsgVerify and is reset
	 * only in requestOmgid, so one run allows three in total.
	 */
	private int retryCount = 0;
	/**
	 * Used for the handshake GETs, while readTimeout applies to the report POST.
	 */
	public final int shortReadTimeout = 20000;
	public final int readTimeout = 30000;

	public RequestTask(Context context, int requestType) {
		this.context = context;
		this.requestType = requestType;
	}

	/**
	 * Returns null for null or blank input or when no context is set. A ret other than 0, or a
	 * missing ret read as -1, is reported as 812 and thrown with the server's ret. Records of type
	 * 0 come from "oi" and type 1 from "ohi", and each is saved only if verifyOmgid accepts it. A
	 * non-empty id still counts as present when rejected, which decides whether 808, 809 or 811 is
	 * reported.
	 */
	public ServerResponse parseResponse(String jsonStr) throws JSONException {
		ServerResponse response = null;
		if (jsonStr != null && OmgidManager.getContext() != null && DeviceInfo.isNotBlank(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			int ret = json.optInt("ret", -1);
			if (ret == 0) {
				response = new ServerResponse();
			} else {
				DeviceInfo.reportError(new IllegalParamException(812, "返回ret=" + ret));
				throw new IllegalParamException(ret, "server error");
			}
			response.ad = json.optString("ad", "");
			JSONObject omgidInfo = json.optJSONObject("oi");
			boolean omgidResponse = true;
			if (omgidInfo != null) {
				String id = omgidInfo.optString("id", "");
				int rd = omgidInfo.optInt("ra");
				long et = omgidInfo.optLong("tm");
				if (!TextUtils.isEmpty(id)) {
					IdRecord record = new IdRecord(id, rd, et, 0);
					if (DeviceInfo.verifyOmgid(record.getId(), 0, false)) {
						IdStorageManager.getInstance(OmgidManager.getContext()).saveRecord(record);
					}
					omgidResponse = false;
				}
			}
			JSONObject omgBizInfo = json.optJSONObject("ohi");
			boolean omgbizResponse = true;
			if (omgBizInfo != null) {
				String id = omgBizInfo.optString("id", "");
				int rd = omgBizInfo.optInt("ra");
				long et = omgBizInfo.optLong("tm");
				if (!TextUtils.isEmpty(id)) {
					IdRecord bizRecord = new IdRecord(id, rd, et, 1);
					if (DeviceInfo.verifyOmgid(bizRecord.getId(), 1, false)) {
						IdStorageManager.getInstance(OmgidManager.getContext()).saveRecord(bizRecord);
					}
					omgbizResponse = false;
				}
			}
			if (omgbizResponse && omgidResponse) {
				DeviceInfo.reportError(new IllegalParamException(811, "返回正常请求(ret=0)无OMGID无业务ID"));
			} else if (omgidResponse) {
				DeviceInfo.reportError(new IllegalParamException(808, "返回正常请求(ret=0)无OMGID"));
			} else if (omgbizResponse) {
				DeviceInfo.reportError(new IllegalParamException(809, "返回正常请求(ret=0)无业务ID"));
			}

		}
		return response;
	}

	/**
	 * With no callback registered nothing is requested and no result is delivered; otherwise a
	 * type 1 handshake against the server root must end with verified set before the report is
	 * sent.
	 */
	private void requestOmgid(boolean isAdvertising) {
		if (OmgidManager.resultCallback != null) {
			verified = false;
			randomToken = "";
			retryCount = 0;
			String url = "http://" + OmgidManager.serverHost;
			processMsgVerify(3, url, 1);
			if (verified) {
				sendRequestData(isAdvertising);
			} else {
				OmgidManager.notifyResult(false);
			}
		}
	}

	/**
	 * The validateId result for each id type is passed to ReportBuilder, and the current token
	 * goes into the s query parameter of the POST.
	 */
	private void sendRequestData(boolean isAdvertising) {
		int omgidRecord = DeviceInfo.validateId(context, 0);
		int omgbizidRecord = DeviceInfo.validateId(context, 1);
		ReportBuilder builder = new ReportBuilder(context, isAdvertising);
		JSONObject report = builder.buildReport(omgidRecord, omgbizidRecord);
		String jsonStr = report.toString();
		DeviceInfo.logInfo("request data:" + jsonStr);
		try {
			String strServer = "http://" + OmgidManager.serverHost;
			String url = strServer + "/?s=" + randomToken;
			String responseData = postEncrypted(3, url, DeviceInfo.toBytes(jsonStr));
			if (DeviceInfo.isNotBlank(responseData)) {
				JSONObject json = new JSONObject(responseData);
				int ret = json.optInt("ret", -1);
				String rand = json.optString("rand");
				// ret 101: the server asks for a new token handshake before accepting the data
				if (ret == 101) {
					if (retryCount < 3) {
						if (!TextUtils.isEmpty(rand)) {
							try {
								this.randomToken = rand;
								retryCount++;
								String base64EncodedEncryptedData = ByteCodec.encryptToBase64(randomToken.getBytes("utf-8"));
								base64EncodedEncryptedData = base64EncodedEncryptedData.trim().replace("\t", "").replace("\n", "").replace("\r", "");
								if (!TextUtils.isEmpty(base64EncodedEncryptedData)) {
									String url2 = strServer + "/?k=" + base64EncodedEncryptedData;
									verified = false;
									processMsgVerify(3, url2 + "&s=" + rand, 3);
									if (!verified) {
										OmgidManager.notifyResult(false);
									}
									// Returning here stops the outer call from parsing the 101
									// reply; the nested call has already delivered a result, or
									// failure was just reported.
									return;
								}
							} catch (UnsupportedEncodingException e) {
							}
						}
					}
				}
			}
			// When retries are used up or rand is empty, a ret 101 reply makes parseResponse
			// throw, which the catch below turns into notifyResult(false); a blank reply yields
			// null and also false.
			OmgidManager.notifyResult(parseResponse(responseData) != null);

		} catch (Exception e) {
			DeviceInfo.reportError(new IllegalParamException(803, e == null ? "生成Json异常003" : "生成Json异常003 msg=" + e.getMessage()));
			OmgidManager.notifyResult(false);
		}
	}

	/**
	 * Makes up to maxTry POST attempts, each on a fresh connection, stopping at the first
	 * non-empty body; a failed attempt is reported as 806 on timeout or 800 otherwise, and null is
	 * returned if none succeeds.
	 */
	private String postEncrypted(int maxTry, String url, byte[] data) throws IOException {
		int count = 0;
		String response = null;
		while ((TextUtils.isEmpty(response))) {
			DeviceInfo.logInfo("send2Server");
			URL msgUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) msgUrl.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Close");
			connection.setUseCaches(false);

			// The header must agree with the compression choice below, so both use the same
			// threshold: a 600-byte body is gzipped and labeled "gzip,rc4", a 300-byte body is
			// sent raw and labeled "rc4".
			if (data.length >= gzipThreshold) {
				connection.setRequestProperty("Content-Encoding", "gzip,rc4");
			} else {
				connection.setRequestProperty("Content-Encoding", "rc4");
			}

			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			DataOutputStream outputStream = null;
			InputStream is = null;
			ByteArrayOutputStream bos = null;
			try {
				connection.connect();
				if (data != null) {
					outputStream = new DataOutputStream(connection.getOutputStream());
				}
				if (data.length >= gzipThreshold) {
					byte[] dataGzip = DeviceInfo.gzipBytes(data);
					outputStream.write(dataGzip);
					if (outputStream != null) {
						outputStream.flush();
					}
				} else {
					if (data != null) {
						outputStream.write(data);
						if (outputStream != null) {
							outputStream.flush();
						}
					}
				}
				bos = new ByteArrayOutputStream();
				String contentType = null;
				// The reply's own Content-Encoding decides decoding: "gzip" wraps the stream in
				// GZIPInputStream, and "rc4" passes the bytes through ByteCodec.decrypt before
				// UTF-8 decoding; otherwise the platform default charset is used.
				if (connection.getContentEncoding() != null) {
					contentType = connection.getContentEncoding();
				}
				if (contentType != null && contentType.contains("gzip")) {
					is = new GZIPInputStream(connection.getInputStream());
				}

				if (is == null) {
					is = connection.getInputStream();
				}

				int readCount = 0;
				byte[] bytes = new byte[2 * 1024];
				while ((readCount = is.read(bytes)) != -1) {
					bos.write(bytes, 0, readCount);
				}
				bos.flush();
				// Streams and connection are closed and nulled here so the finally block does not
				// close them a second time.
				if (is != null) {
					is.close();
					is = null;
				}
				if (outputStream != null) {
					outputStream.close();
					outputStream = null;
				}
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
				if (contentType != null && contentType.contains("rc4")) {
					response = new String(ByteCodec.decrypt(bos.toByteArray()), "utf-8");
				} else {
					response = new String(bos.toByteArray());
				}
				DeviceInfo.logInfo("result=" + response);
			} catch (SocketTimeoutException e) {
				DeviceInfo.reportError(new IllegalParamException(806, "请求无应答(超时)"));
			} catch (Exception e) {
				DeviceInfo.reportError(new IllegalParamException(800, e == null ? "OMG 网络请求异常" : "OMG 网络请求异常 msg=" + e.getMessage()));
			} finally {
				if (is != null) {
					is.close();
					is = null;
				}
				if (outputStream != null) {
					outputStream.close();
					outputStream = null;
				}
				if (bos != null) {
					bos.close();
					bos = null;
				}
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
			}
			// The count grows after every attempt, successful or not, so maxTry 3 means at most
			// three POSTs.
			count++;
			if (count >= maxTry) {
				break;
			}
		}
		return response;
	}

	@Override
	public void run() {
		DeviceInfo.logInfo("request type:" + requestType);
		// Only type 1 triggers a request; any other type is only logged, and the callback never
		// hears back.
		switch (requestType) {
		case 1:
			requestOmgid(true);
			break;
		default:
			DeviceInfo.logInfo("wrong type:" + requestType);
		}
	}

	/**
	 * Repeats the GET up to maxTry times until the body is non-empty, and then judges only the
	 * last response code and body. Type 1 reads rand and verifies it with a type 2 call at url +
	 * "/?k=<base64>&s=<rand>". Types 2 and 3 check ret. Errors are reported as 800, 801, 802, 803
	 * or 813.
	 */
	private void processMsgVerify(int maxTry, String url, int requestType) {
		int count = 0;
		int retCode = 0;
		String response = null;
		while ((TextUtils.isEmpty(response))) {
			DeviceInfo.logInfo("processMsgVerifyFromServer");
			URL msgUrl;
			HttpURLConnection connection = null;
			try {
				msgUrl = new URL(url);
				connection = (HttpURLConnection) msgUrl.openConnection();
				connection.setConnectTimeout(connectTimeout);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
				connection.setReadTimeout(shortReadTimeout);
				connection.setUseCaches(false);
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.connect();
				// A non-200 reply with a body still ends the loop, since only an empty body
				// retries; it is then reported below as 800 with that code.
				retCode = connection.getResponseCode();
				response = DeviceInfo.readResponse(connection, "utf-8");
				connection.disconnect();
			} catch (SocketTimeoutException e) {
				DeviceInfo.reportError(new IllegalParamException(806, "请求无应答(超时)"));
			} catch (Exception e) {
				DeviceInfo.reportError(new IllegalParamException(800, e == null ? "消息握手网络请求异常" : "消息握手网络请求异常 msg=" + e.getMessage()));
			} finally {
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
			}
			count++;
			if (count >= maxTry) {
				break;
			}
		}
		try {
			if (!TextUtils.isEmpty(response)) {
				if (retCode == 200) {
					JSONObject json = new JSONObject(response);
					String rand = json.optString("rand");
					String base64EncodedEncryptedData = "";
					// type 1 fetches the random token, types 2 and 3 verify it
					if (requestType == 1) {
						if (!TextUtils.isEmpty(rand)) {
							this.randomToken = rand;
							base64EncodedEncryptedData = ByteCodec.encryptToBase64(randomToken.getBytes("utf-8"));
							base64EncodedEncryptedData = base64EncodedEncryptedData.trim().replace("\t", "").replace("\n", "").replace("\r", "");
							if (!TextUtils.isEmpty(base64EncodedEncryptedData)) {
								String url2 = url + "/?k=" + base64EncodedEncryptedData;
								processMsgVerify(3, url2 + "&s=" + rand, 2);
							}
						} else {
							DeviceInfo.reportError(new IllegalParamException(802, "消息随机数异常"));
						}
					} else if (requestType == 2 || requestType == 3) {
						int ret = json.optInt("ret");
						if (ret == 0) {
							if (requestType == 2) {
								verified = true;
							} else {
								// For type 3 the accepted token is used at once to resend the
								// report, and verified is set only after that so the caller in
								// sendRequestData sees success and does not report failure.
								sendRequestData(true);
								verified = true;
							}
						} else if (ret == 101 && !TextUtils.isEmpty(rand) && retryCount < 3) {
							retryCount++;
							this.randomToken = rand;
							base64EncodedEncryptedData = ByteCodec.encryptToBase64(randomToken.getBytes("utf-8"));
							base64EncodedEncryptedData = base64EncodedEncryptedData.trim().replace("\t", "").replace("\n", "").replace("\r", "");
							if (!TextUtils.isEmpty(base64EncodedEncryptedData)) {
								// Unlike the type 1 branch, the URL is rebuilt from serverHost,
								// because url here already carries a k and s query.
								String url2 = "http://" + OmgidManager.serverHost + "/?k=" + base64EncodedEncryptedData;
								processMsgVerify(3, url2 + "&s=" + rand, requestType);
							}
						} else {
							DeviceInfo.reportError(new IllegalParamException(801, "消息鉴权失败 ret=" + ret));
						}
					}
				} else {
					DeviceInfo.reportError(new IllegalParamException(800, "消息握手网络异常 retCode=" + retCode));
				}
			}
		} catch (JSONException e) {
			DeviceInfo.reportError(new IllegalParamException(803, e != null ? "生成Json异常00" + requestType + " msg=" + e.getMessage() : "生成Json异常00" + requestType));
		} catch (Exception e) {
			DeviceInfo.reportError(new IllegalParamException(813, e != null ? "其他异常 msg=" + e.getMessage() : "其他异常"));
		}
	}
}
