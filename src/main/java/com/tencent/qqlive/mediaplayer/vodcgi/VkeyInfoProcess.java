/*
 * Fetches per-section playback keys for a video from a key service and assembles them into an XML
 * play descriptor that is handed to a VideoInfoCallBack. execute() posts a batch of 1-based
 * section indexes on a worker thread; the response handler either retries (switching host, or
 * after refreshing server time and a random key), requests the next batch through
 * dealNextRequest(), or finishes through processUrl(). The counters nowClip, mCount and
 * mLastBatchStart are shared by these paths and decide which indexes go out next. Outcomes are
 * posted as messages to an EventHandler, so callbacks run on the ThreadUtil looper rather than the
 * HTTP thread.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.PreFetchedParams;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.http.TextHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.ErrorCodeUtil;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VkeyInfoProcess {
	private final static int SUCCESS_MESSAGE = 1;
	private final static int FAIL_MESSAGE = 0;

	/**
	 * When true, getRequestUrl() returns the backup host; each transport failure flips it, so
	 * successive retries alternate between the two hosts.
	 */
	boolean mUseBkurl = false;
	private VKeyRequestParas mVKeyRequestParas;
	VideoInfoCallBack mVideoInfoCallBack;
	private VideoInfo mInfo;
	/**
	 * Used as arg1 only for the failure sent after host retries run out; every other message uses
	 * mPlayId.
	 */
	int mVKeyProcessorPlayId = 0;
	int mPlayId;
	/**
	 * Transport retries so far; reset to 0 on any successful HTTP response.
	 */
	int mGetUrlCount = 0;
	private static final int GET_URL_RETRY_MAX_COUNT = 2;

	private static final String TAG = "MediaPlayerMgr";
	private static final String FILE_NAME = "VkeyInfoProcess.java";

	VkeyInfoProcess.EventHandler mEventHandler = null;

	/**
	 * Retries caused by the error 85 / type -3 response; reset once a response is passed on to
	 * parsing.
	 */
	int mErr85RetryCount = 0;
	private static final int ERR_85_RETRY_MAX_COUNT = 3;

	private static final String ENCRYPT_VER_4 = "4.1";
	private static final String ENCRYPT_VER_5 = "5.1";

	private String mEncryptVer;

	/**
	 * Shared by execute() and dealNextRequest(), so a response always re-enters this handler
	 * regardless of which batch it answers.
	 */
	AsyncHttpResponseHandler mVKeyResponseHandler = new TextHttpResponseHandler(
			"UTF-8") {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"VKey callback canceled: " + mVideoInfoCallBack.isCancelled());
			LogUtil.printTag(FILE_NAME, 679, 40, TAG,
					"[getvbkey]return = " + responseString);

			// A cancelled callback drops the response, so no retry, next batch or message follows.
			if (mVideoInfoCallBack.isCancelled()) {
				return;
			}
			// Resetting here gives each later batch a fresh budget of host switches.
			mGetUrlCount = 0;

			// A null body on success produces no retry and no message.
			if (null != responseString) {
				try {
					// servertime出错时最多重试3次
					if (mErr85RetryCount < ERR_85_RETRY_MAX_COUNT
							&& JsonErrCode85(responseString)) {
						mErr85RetryCount++;
						LogUtil.printTag(FILE_NAME, 679,
								20, TAG,
								"[getvbkey] isErrCode85 time is wrong, retry :"
										+ mErr85RetryCount);
						// The retry goes through execute() from the start of the rejected batch,
						// so it resends the same idx list.
						nowClip = mLastBatchStart;
						execute();
					} else {
						// Parsing errors, including a JSONException from a missing "em" or an
						// "idx"-less clip with a "key", land in the catch below and become a
						// failure message.
						mErr85RetryCount = 0;
						parseXmlOutput(responseString);
					}
				} catch (Exception e) {
					Message message = new Message();
					VideoInfo info = new VideoInfo();
					// The cgi code is derived from the exception, while arg2 carries the fixed
					// value 40000.
					int cgiCode = ErrorCodeUtil.getErrCodeByThrowable(e);
					info.setCgiCode(cgiCode);
					message.what = FAIL_MESSAGE;
					message.arg1 = mPlayId;
					message.arg2 = 40000;
					message.obj = info;
					mEventHandler.sendMessage(message);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"VKey callback canceled: " + mVideoInfoCallBack.isCancelled());

			if (mVideoInfoCallBack.isCancelled()) {
				return;
			}

			LogUtil.printTag(FILE_NAME, 679, 20, TAG,
					"[getvkey]return = statusCode" + statusCode
							+ "; responseString " + responseString
							+ "; throwable"
							+ (throwable != null ? throwable.toString() : ""));
			// Because the check is <= 2, up to three retries are made (count 0, 1 and 2) before
			// the failure below is sent.
			if (mGetUrlCount <= GET_URL_RETRY_MAX_COUNT) {
				mUseBkurl = !mUseBkurl;
				LogUtil.printTag(FILE_NAME, 0, 20, TAG,
						" change host, retry");
				mGetUrlCount++;
				// Rewinding to the failed batch start makes execute() request the same idx range
				// again on the other host.
				nowClip = mLastBatchStart;
				execute();
			} else {
				int cgiCode = ErrorCodeUtil.getErrCodeByThrowable(throwable);
				String errMsg = throwable != null ? throwable.toString() : "";
				VideoInfo info = new VideoInfo();
				info.setCgiCode(cgiCode);
				info.setErrMsg(errMsg);
				Message message = new Message();
				message.obj = info;
				message.what = FAIL_MESSAGE;
				message.arg1 = mVKeyProcessorPlayId;
				message.arg2 = 10001;
				mEventHandler.sendMessage(message);
			}
		}
	};

	/**
	 * Number of sections already covered by sent requests; it is also the 0-based index of the
	 * first section the next batch will ask for.
	 */
	private int nowClip = 0;
	/**
	 * Number of sections that have a key, counting the one filled from getvKey() in the
	 * constructor.
	 */
	private int mCount = 0;
	/**
	 * nowClip before the last batch was sent, kept so every retry path can resend that batch.
	 */
	private int mLastBatchStart = 0;

	/**
	 * The handler is built first because an invalid argument set posts a failure immediately;
	 * construction still continues afterwards.
	 */
	protected VkeyInfoProcess(int playId, VKeyRequestParas params,
			VideoInfoCallBack videoInfoCallBack, VideoInfo info) {
		mEventHandler = new VkeyInfoProcess.EventHandler(this,
				ThreadUtil.getThreadLooper());
		mInfo = info;
		mPlayId = playId;
		if (!isValidate(params, videoInfoCallBack)) {
			VideoInfo videoInfo = new VideoInfo();
			videoInfo.setCgiCode(-10007);
			Message message = new Message();
			message.what = FAIL_MESSAGE;
			message.arg1 = mPlayId;
			message.arg2 = 30004;
			message.obj = videoInfo;
			mEventHandler.sendMessage(message);
		}

		mVKeyRequestParas = params;

		mVideoInfoCallBack = videoInfoCallBack;

		// A key already present in the VideoInfo is used for section 1 (key id "1"), so requests
		// start from index 2.
		if (mInfo.getSectionList() != null
				&& !TextUtils.isEmpty(mInfo.getvKey())) {
			mInfo.getSectionList().get(0).setVbkeyId("1");
			mInfo.getSectionList().get(0).setVbkey(mInfo.getvKey());
			nowClip = 1;
			mCount = 1;
		}
	}

	/**
	 * Must run after construction; it is also re-entered by the retry paths after they rewind
	 * nowClip.
	 */
	protected void execute() {
		// With one section already keyed in the constructor nothing needs fetching, so the
		// descriptor is built and success is posted without a request.
		if (mInfo.getSectionList().size() == 1 && mCount == 1 && nowClip == 1) {
			Message message = mEventHandler.obtainMessage();
			processUrl();
			message.arg1 = mPlayId;
			message.obj = mInfo;
			message.what = SUCCESS_MESSAGE;
			mEventHandler.sendMessage(message);
		} else {
			final String requestUrl = getRequestUrl();
			final RequestParams queryParams = getQueryParams();

			String url = "";
			// Request indexes are 1-based, hence one past nowClip.
			int tempNowClip = nowClip + 1;
			int lastClip;
			// Example with 10 sections, batch size 3 and nowClip 1: 10-3=7>1 so lastClip=4 and idx
			// is "2|3|4"; then nowClip 4 gives "5|6|7"; then at 7 the test 7>7 fails, lastClip=10
			// and idx is "8|9|10".
			if (mInfo.getSectionList().size() - PlayerConfig.java_cgi_fenpian_size > nowClip) {
				lastClip = nowClip + PlayerConfig.java_cgi_fenpian_size;
			} else {
				lastClip = mInfo.getSectionList().size();
			}

			// For st 8 only section 1 is ever requested.
			if (mInfo.getSt() == 8) {
				tempNowClip = 1;
				lastClip = 1;
			}

			// nowClip advances before the response arrives, so a retry must restore it from
			// mLastBatchStart.
			mLastBatchStart = nowClip;
			nowClip = lastClip;
			url = String.format("%d", tempNowClip);
			for (int j = tempNowClip + 1; j <= lastClip; j++) {
				url = url + String.format("|%d", j);
			}
			queryParams.put("idx", url);

			LogUtil.printTag(FILE_NAME, 522, 40, TAG,
					"[getvbkey] getRequestUrl = " + requestUrl);
			LogUtil.printTag(FILE_NAME, 522, 40, TAG,
					"[getvbkey] getQueryParams = "
							+ queryParams.toString());

			// The post runs on the pool; an exception thrown while starting it is only printed, so
			// no callback follows in that case.
			ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					try {
						HttpUtils.post(TencentVideo.getApplicationContext(),
								requestUrl, getHeaders(), queryParams,
								null, mVKeyResponseHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Called for every request, so randnum and cKey are regenerated for each batch and retry.
	 */
	protected RequestParams getQueryParams() {
		// Extra parameters go in first, so any key set below replaces a same-named extra value.
		RequestParams params = new RequestParams(
				mVKeyRequestParas.getExtraParamsMap());
		params.put("vid", mVKeyRequestParas.getVid());
		params.put("vt", mVKeyRequestParas.getVt());
		params.put("otype", "json");

		params.put("platform", PlayerStrategy.getPlatform());
		params.put("newplatform", PlayerStrategy.getPlatform());
		params.put("thirdAppVer", VcSystemInfo
				.getAppVersionName(TencentVideo.getApplicationContext()));
		params.put("sdtfrom", PlayerStrategy.getSdtfrom());

		params.put("format", mVKeyRequestParas.getFormatId());
		params.put("charge", mVKeyRequestParas.isCharge() ? 1 : 0);

		params.put("guid", TencentVideo.getStaGuid());
		params.put("uin",mVKeyRequestParas.getUin()); 
		params.put("randnum", String.valueOf(Math.random()));
		params.put("guid", TencentVideo.getStaGuid());
		params.put("logo", "1");

		// "4.1" is sent only when the configured encrypt_ver equals 65; any other value sends
		// "5.1".
		String encryptVer = ENCRYPT_VER_5;
		if (65 == PlayerConfig.encrypt_ver) {
			encryptVer = ENCRYPT_VER_4;
		}
		// cKey is derived from the current server-time estimate, so a refresh after error 85
		// changes it on the next request.
		params.put("appVer", PlayerStrategy.getPlayerVersion());
		params.put("encryptVer", encryptVer); // Encrypt_版本号

		// 添加cKey参数
		params.put("cKey", genCkey(mVKeyRequestParas));

		return params;
	}

	protected String getRequestUrl() {
		String requestUrl = "";
		if (mUseBkurl) {
			requestUrl = ConfigUrl.vbkey_cgi_host_bk;
		} else {
			requestUrl = ConfigUrl.vbkey_cgi_host;
		}
		return requestUrl;
	}

	/**
	 * The cookie value is never logged; the User-Agent header is sent either way.
	 */
	final Header[] getHeaders() {
		Header[] headers;
		if (mVKeyRequestParas != null
				&& !TextUtils.isEmpty(mVKeyRequestParas.getLoginCookie())) {
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"cookie = [hidden]");
			headers = new Header[] {
					new BasicHeader("Cookie", mVKeyRequestParas.getLoginCookie()),
					new BasicHeader("User-Agent", "qqlive") };
		} else {
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"cookie is empty");
			headers = new Header[] { new BasicHeader("User-Agent", "qqlive") };
		}
		return headers;
	}

	/**
	 * 生成ckey
	 * 
	 * @param params
	 * @return ckey
	 */
	private static String genCkey(VKeyRequestParas params) {
		// The same configured value selects both the cKey algorithm here and encryptVer in
		// getQueryParams().
		int ckeyver = PlayerConfig.encrypt_ver;
		// Server time is advanced by whole seconds elapsed since it was captured: sServerTime
		// 1000, captured at 5000 ms, now 12500 ms gives 1000 + 7500/1000 = 1007.
		long time = PreFetchedParams.sServerTime
				+ ((SystemClock.elapsedRealtime() - PreFetchedParams.sElapsedRealTime) / 1000);
		String vid = params.getVid();
		int platformID = Utils.optInt(PlayerStrategy.getPlatform(), 0);
		String cKey;
		int requestUrlTargetType = -1;
		// Versions up to 81 use the short overload; higher ones also need the random key from the
		// last error 85 reply and the request target type.
		if (ckeyver <= 81) {
			cKey = CKeyFacade.getCKey(ckeyver, time, vid, platformID,
					PlayerStrategy.getPlayerVersion());
		} else {
			requestUrlTargetType = params.getRequestUrlTargetType();
			int[] appendData = new int[] { requestUrlTargetType };
			cKey = CKeyFacade.getCKey(ckeyver, time, vid, platformID,
					PlayerStrategy.getPlayerVersion(),
					PreFetchedParams.sRandKey, "fceg", appendData,
					appendData.length);
		}
		LogUtil.printTag(FILE_NAME, 522, 40, TAG,
				"GenCkey" + " version = " + PlayerStrategy.getPlayerVersion()
						+ " time= " + time + " vid = " + vid + " ckeyver = "
						+ ckeyver + " platform= " + PlayerStrategy.getPlatform()
						+ " requestUrlTargetType = " + requestUrlTargetType);
		return cKey;
	}

	/**
	 * Fails for a null argument or an empty vid.
	 */
	private boolean isValidate(VKeyRequestParas params,
			VideoInfoCallBack videoInfoCallBack) {
		if (params != null && videoInfoCallBack != null
				&& !TextUtils.isEmpty(params.getVid())) {
			return true;
		}
		return false;
	}

	/**
	 * XML form of the error 85 check; like JsonErrCode85 it stores server time, random key and
	 * capture time, which genCkey then reads.
	 */
	private boolean isXMLErrCode85(String responseString) throws IOException,
			ParserConfigurationException, SAXException {
		boolean result = false;
		String jsonAfterProcess = HttpUtils.escapeQZOutputJson(responseString);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE和实体展开，防止外部实体注入
		try {
			// Parsers without this feature throw here, and the exception is ignored so parsing
			// still proceeds with entity expansion off.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
		}
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new InputSource(new StringReader(
				jsonAfterProcess)));

		// A missing element makes item(0) return null and this chain throw NullPointerException.
		String status = document.getElementsByTagName("s").item(0)
				.getFirstChild().getNodeValue();
		if ("f".equals(status)) {
			NodeList errNode = document.getElementsByTagName("em");
			NodeList typeNode = document.getElementsByTagName("type");
			int em = Utils.optInt(errNode.item(0).getFirstChild()
					.getNodeValue(), 0);
			int type = Utils.optInt(typeNode.item(0).getFirstChild()
					.getNodeValue(), 0);
			// Only em 85 together with type -3 counts; any other failure returns false.
			if (em == 85 && type == -3) {
				NodeList timeNode = document.getElementsByTagName("curTime");
				if (timeNode != null) {
					PreFetchedParams.sServerTime = Utils.optInt(timeNode
							.item(0).getFirstChild().getNodeValue(), 0);
				}
				NodeList keyNode = document.getElementsByTagName("rand");
				if (keyNode != null) {
					PreFetchedParams.sRandKey = keyNode.item(0)
							.getFirstChild().getNodeValue();
				}
				// Capture time is reset with the new server time so genCkey's elapsed offset
				// restarts from zero.
				PreFetchedParams.sElapsedRealTime = SystemClock
						.elapsedRealtime();
				result = true;
			}
		}
		return result;
	}

	/**
	 * Parses a JSON body despite its name; status "o" means keys were returned, anything else is a
	 * server error.
	 */
	final void parseXmlOutput(String responseString) throws JSONException {
		String jsonAfterProcess = HttpUtils
				.escapeQZOutputJson(responseString);
		JSONObject doc = new JSONObject(jsonAfterProcess);
		String status = "";
		if (doc.has("s")) {
			status = doc.getString("s");
		}
		int cgiCode = 0;
		String errMsg = "";
		String exInfo = "";
		String exMsg = "";

		JSONArray clips = null;

		Message message = new Message();
		if ("o".equals(status)) {
			// Only the first "vi" entry is read; its cl.ci array holds one object per returned
			// section.
			if (doc.getJSONObject("vl").getJSONArray("vi") != null) {
				clips = doc.getJSONObject("vl").getJSONArray("vi")
						.getJSONObject(0).getJSONObject("cl")
						.getJSONArray("ci");
			}
			if (clips != null) {
				for (int j = 0; j < clips.length(); j++) {
					if (clips.getJSONObject(j).has("idx")) {
						// "idx" is 1-based, so clip idx 3 updates section list element 2.
						mInfo.getSectionList()
								.get(clips.getJSONObject(j).getInt("idx") - 1)
								.setIdx(clips.getJSONObject(j).getInt("idx"));
					}
					if (clips.getJSONObject(j).has("key")) {
						mInfo.getSectionList()
								.get(clips.getJSONObject(j).getInt("idx") - 1)
								.setVbkey(clips.getJSONObject(j).getString("key"));
					}
					// Counted per returned clip, whether or not it had a key.
					mCount++;
				}
			}

			// Batching continues only for st 2; for other st values the descriptor is built even
			// if some sections lack keys.
			if (mCount != mInfo.getSectionList().size()
					&& mInfo.getSt() == 2) {
				dealNextRequest();
				return;
			} else {
				processUrl();
				message.arg1 = mPlayId;
				message.obj = mInfo;
				message.what = SUCCESS_MESSAGE;
			}
		} else {
			// getInt throws when "em" is absent, which reaches the catch in onSuccess.
			cgiCode = doc.getInt("em");
			mInfo.setCgiCode(cgiCode);

			if (doc.has("msg")) {
				errMsg = doc.getString("msg");
				mInfo.setErrMsg(errMsg);
			}
			if (doc.has("exinfo")) {
				exInfo = doc.getString("exinfo");
				mInfo.setExInfo(exInfo);
			}
			if (doc.has("exmsg")) {
				exMsg = doc.getString("exmsg");
				mInfo.setExMsg(exMsg);
			}
			message.arg1 = mPlayId;
			message.obj = mInfo;
			message.what = FAIL_MESSAGE;
			message.arg2 = 10006;
		}
		// For st 8 with preview 0 no message is sent, so the callback hears nothing for either
		// outcome.
		if (!(mInfo.getSt() == 8 && mInfo.getPreview() == 0)) {
			mEventHandler.sendMessage(message);
		}

	}

	/**
	 * Same batch logic as the network branch of execute(), without the single-section shortcut;
	 * called only from parseXmlOutput() after a successful batch.
	 */
	private void dealNextRequest() {
		final String requestUrl = getRequestUrl();
		final RequestParams queryParams = getQueryParams();

		String url = "";
		int tempNowClip = nowClip + 1;
		int lastClip;

		// Uses nowClip as left by the previous batch, so consecutive calls walk the section list
		// in batch-size steps.
		if (mInfo.getSectionList().size() - PlayerConfig.java_cgi_fenpian_size > nowClip) {
			lastClip = nowClip + PlayerConfig.java_cgi_fenpian_size;
		} else {
			lastClip = mInfo.getSectionList().size();
		}

		if (mInfo.getSt() == 8) {
			tempNowClip = 1;
			lastClip = 1;
		}

		mLastBatchStart = nowClip;
		nowClip = lastClip;
		url = String.format("%d", tempNowClip);
		for (int j = tempNowClip + 1; j <= lastClip; j++) {
			url = url + String.format("|%d", j);
		}
		queryParams.put("idx", url);

		LogUtil.printTag(FILE_NAME, 522, 40, TAG,
				"[getvbkey] getRequestUrl = " + requestUrl);
		LogUtil.printTag(FILE_NAME, 522, 40, TAG,
				"[getvbkey] getQueryParams = "
						+ queryParams.toString());

		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpUtils.post(TencentVideo.getApplicationContext(),
							requestUrl, getHeaders(), queryParams,
							null, mVKeyResponseHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Writes the result into mInfo.setPlayUrl(); with a null mInfo only the XML declaration would
	 * be built and nothing stored.
	 */
	private void processUrl() {
		String strOutXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

		if (mInfo != null) {
			strOutXml = strOutXml + "<CLIPMP4>" + "<VERSION>" + "2"
					+ "</VERSION>" + "<CLIPSINFO>";
			// One CLIPINFO per section in list order, so the player sees sections in the same
			// order as the list.
			for (int i = 0; i < mInfo.getSectionList().size(); i++) {
				strOutXml = strOutXml + "<CLIPINFO>";
				// Duration is converted from seconds to microseconds: 12.5 becomes 12500000.
				strOutXml = strOutXml
						+ "<DURATION>"
						+ String.valueOf((long) (mInfo.getSectionList().get(i)
								.getDuration() * 1000.0 * 1000.0)) + "</DURATION>"; // 以微秒为单位
				strOutXml = strOutXml
						+ "<CLIPSIZE>"
						+ String.valueOf(mInfo.getSectionList().get(i).getSize())
						+ "</CLIPSIZE>";
				// The URL is the first CDN server plus the section's index name and a trailing
				// "?", with query parts listed separately in URLPARAM elements.
				strOutXml = strOutXml
						+ "<URL>"
						+ mInfo.getFirstCdnServer()
						+ mInfo.getSectionList().get(i).getIndexName()
						+ "?"
						+ "</URL>";
				strOutXml = strOutXml
						+ "<URLPARAM>"
						+ PlayerConfig.telcom_free_code
						+ "</URLPARAM>";
				strOutXml = strOutXml
						+ "<URLPARAM>"
						+ "vkey="
						+ mInfo.getSectionList().get(i).getVbkey()
						+ "</URLPARAM>";
				strOutXml = strOutXml
						+ "<URLPARAM>"
						+ "platform="
						+ PlayerStrategy.getPlatform()
						+ "</URLPARAM>";
				strOutXml = strOutXml + "<URLPARAM>" + "fmt=" + mInfo.getSelectedFormat() 
						+ "</URLPARAM>";
				strOutXml = strOutXml + "<URLPARAM>"
						+ "br=" + mInfo.getBitrate() + "</URLPARAM>";
				strOutXml = strOutXml + "<URLPARAM>"
						+ "sdtfrom=" + PlayerStrategy.getSdtfrom()
						+ "</URLPARAM>";
				strOutXml = strOutXml + "<URLPARAM>" + "guid="
						+ TencentVideo.getStaGuid() + "</URLPARAM>";
				strOutXml = strOutXml + "<URLPARAM>" + "keyid="
						+ mInfo.getSectionList().get(i).getVbkeyId()
						+ "</URLPARAM>";// 添加key
				strOutXml = strOutXml + "</CLIPINFO>";
			}
			strOutXml = strOutXml + "</CLIPSINFO>" + "</CLIPMP4>";
		}
		if (mInfo != null) {
			mInfo.setPlayUrl(strOutXml);
		}
	}

	/**
	 * Returns true only when the status is not "o" and em is 85 with type -3; as a side effect it
	 * stores the returned random key and server time.
	 */
	final boolean JsonErrCode85(String responseString) throws JSONException {
		boolean result = false;
		String jsonAfterProcess = HttpUtils
				.escapeQZOutputJson(responseString);
		JSONObject jsonRoot = new JSONObject(jsonAfterProcess);

		String status = "";
		if (jsonRoot.has("s")) {
			status = jsonRoot.getString("s");
		}

		Message msg = new Message();
		if ("o".equals(status)) {
			result = false;
		} else {
			if (jsonRoot.has("em") && jsonRoot.has("type")
					&& jsonRoot.getInt("em") == 85
					&& jsonRoot.getInt("type") == -3) {
				if (jsonRoot.has("rand")) {
					PreFetchedParams.sRandKey = jsonRoot
							.getString("rand");
				}
				// Server time and capture time are updated together so genCkey's offset stays
				// consistent.
				if (jsonRoot.has("svrtime")) {
					PreFetchedParams.sServerTime = jsonRoot
							.getLong("svrtime");
					PreFetchedParams.sElapsedRealTime = SystemClock
							.elapsedRealtime();
				}
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Bound to the ThreadUtil looper, so every callback runs on that thread in the order messages
	 * were posted.
	 */
	@SuppressLint("HandlerLeak")
	class EventHandler extends Handler {

		public EventHandler(Object tag, Looper looper) {
			super(looper);
		}

		/**
		 * Failure passes arg1 and arg2 with the VideoInfo; success passes only arg1 and the
		 * VideoInfo.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FAIL_MESSAGE) {
				VideoInfo info = (VideoInfo) msg.obj;
				mVideoInfoCallBack.onFailure(msg.arg1, msg.arg2, info);
			} else if (msg.what == SUCCESS_MESSAGE) {
				VideoInfo info = (VideoInfo) msg.obj;
				mVideoInfoCallBack.onSuccess(msg.arg1, info);
			}
		}
	}
}
