/*
 * Fetches playback data for one video id in two HTTP steps and reports the result to a
 * VideoInfoCallBack on a private HandlerThread. execute starts a VideoInfoProcess, which posts to
 * the video info CGI and sends message 1, 2 or 0 back to EventHandler. Message 2 makes the handler
 * start a MediaKeyProcessor, which asks the key CGI for play URLs and then sends 1 or 0. Messages
 * 1 and 0 call onSuccess or onFailure and quit the thread, so one instance serves one request.
 * Both requests carry a cKey built by genCkey from the server-adjusted time, the vid, the platform
 * and the player config.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.http.TextHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.ErrorCodeUtil;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodInfoProcess {
	
	/**
	 * Started in the constructor; its looper runs every EventHandler callback, and it is quit only
	 * after a success or failure message is handled.
	 */
	HandlerThread mHandlerThread = null;
	private EventHandler mEventHandler = null;
	
	VideoInfoCallBack mVideoInfoCallBack;
	
	private static final String ENCRYPT_VER_4 = "4.1";
	private static final String ENCRYPT_VER_5 = "5.1";
	
	int mPlayId;
	/**
	 * Creates the handler thread before anything else, because even invalid input is reported
	 * through mEventHandler as a posted message rather than thrown.
	 */
	public VodInfoProcess(int playId, VodRequestParas vodRequestParas,
			VideoInfoCallBack videoInfoCallBack) {
		mHandlerThread = new HandlerThread("VodInfoProcess");
		mHandlerThread.start();
		mEventHandler = new EventHandler(this, mHandlerThread.getLooper());
		mPlayId = playId;

		// On invalid input a failure with CGI code -10007 and error 30004 is queued at once, and
		// the handler will call onFailure with that VideoInfo.
		boolean isInvalidate = !isValidate(vodRequestParas, videoInfoCallBack);
		if (isInvalidate) {
			VideoInfo videoInfo = new VideoInfo();
			videoInfo.setCgiCode(-10007);
			Message msg = new Message();
			msg.what = FAIL_MESSAGE;
			msg.arg1 = mPlayId;
			msg.arg2 = 30004;
			msg.obj = videoInfo;
			mEventHandler.sendMessage(msg);
		}
		mVodRequestParas = vodRequestParas;
		mVideoInfoCallBack = videoInfoCallBack;
	}

	/**
	 * Each call builds a new VideoInfoProcess that shares mEventHandler, so its results come back
	 * on the handler thread.
	 */
	public void execute() {
		new VideoInfoProcess(this, mPlayId, mEventHandler, mVodRequestParas, mVideoInfoCallBack).execute();
	}

	/**
	 * Message codes handled by EventHandler: 0 failure, 1 success, 2 start the
	 * media key request.
	 */
	private static final int GETVKEY_UPC_MESSAGE = 2;
	private static final int SUCCESS_MESSAGE = 1;
	private static final int FAIL_MESSAGE = 0;
	private static final String FILE_NAME = "VodInfoProcess.java";
	private static final String TAG = "MediaPlayerMgr";

	/**
	 * False when either argument is null or the vid is null or empty; TextUtils.isEmpty covers
	 * both of those vid cases.
	 */
	private boolean isValidate(VodRequestParas vodRequestParas,
			VideoInfoCallBack videoInfoCallBack) {
		if (vodRequestParas == null || videoInfoCallBack == null
				|| TextUtils.isEmpty(vodRequestParas.getVid())) {
			return false;
		}
		return true;
	}

	VodRequestParas mVodRequestParas = null;

	/**
	 * Reads the key CGI JSON. When "s" is "o", ct, key, level, levelvalid and "ul"/"ui" are
	 * required and a missing one throws JSONException; sha and ch are optional.
	 */
	static MediaKey parserMediaKey(String vodMediaKeyString)
			throws JSONException {
		MediaKey mediaKey = new MediaKey();
		JSONObject vodMediaKeyObj = new JSONObject(vodMediaKeyString);

		// getString throws when "s" is absent, so an answer without a status never reaches either
		// branch.
		if ("o".equals(vodMediaKeyObj
				.getString("s"))) {
			mediaKey.setCt(vodMediaKeyObj.getInt("ct"));
			mediaKey.setKey(vodMediaKeyObj.getString("key"));
			mediaKey.setLevel(vodMediaKeyObj.getInt("level"));
			mediaKey.setLevelvalid(vodMediaKeyObj.getInt("levelvalid"));
			if (vodMediaKeyObj.has("sha")) {
				mediaKey.setSha(vodMediaKeyObj.getString("sha"));
			}
			if (vodMediaKeyObj.has("ch")) {
				mediaKey.setCh(vodMediaKeyObj.getInt("ch"));
			}
			
			JSONArray keyUrlArray = vodMediaKeyObj.getJSONObject("ul").getJSONArray("ui");
			int urlLen = keyUrlArray.length();

			ArrayList<String> urlList = new ArrayList<String>();
			// Entries of "ui" without a "url" are skipped, so the list can be shorter than the
			// array or empty.
			for (int i = 0; i < urlLen; ++i) {
				if (keyUrlArray.getJSONObject(i).has("url")) {
					urlList.add(keyUrlArray.getJSONObject(i).getString("url"));
				}
			}
			mediaKey.setUrlList(urlList);
		} else {
			// In the error branch "em" is required and getInt throws without it; optString gives
			// an empty message when "msg" is missing.
			mediaKey.setErr(vodMediaKeyObj
					.getInt("em"));
			mediaKey.setErrMsg(vodMediaKeyObj
					.optString("msg"));
		}

		return mediaKey;
	}
	
	
	
	private static final int GET_URL_RETRY_MAX_COUNT = 2;

	/**
	 * Builds the cKey via CKeyFacade. The extra request info depends on the configured encrypt_ver
	 * and on whether the request is a cast request marked by the "toushe" and "from_platform"
	 * extras.
	 */
	static String genCkey(VodRequestParas vodRequestParas) {
		int ckeyVersion = MediaPlayerConfig.PlayerConfig.encrypt_ver;
		// Server time in seconds plus the seconds elapsed since it was fetched; e.g. sServerTime
		// 1000 and 5500 ms elapsed give 1000 + 5500/1000 = 1005, because integer division drops
		// the rest.
		long time = MediaPlayerConfig.PreFetchedParams.sServerTime
				+ (SystemClock.elapsedRealtime() - MediaPlayerConfig.PreFetchedParams.sElapsedRealTime) / 1000;
		String vid = vodRequestParas.getVid();
		int plat = Utils.optInt(PlayerStrategy.getPlatform(), 0);
		String ckeyEncryptKeys = MediaPlayerConfig.PreFetchedParams.sRandKey;
		String ckeyEncryptSeed = "fceg";
		int[] questInfo = null;
		Map<String, String> extraMap = vodRequestParas.getExtraParamsMap();
		int requestUrlTargetType = -1;
		
		// Versions up to 81 get an empty key, an empty seed and no request info, so the length
		// passed below is 0.
		if (ckeyVersion <= 81) {
			ckeyEncryptKeys = "";
			ckeyEncryptSeed = "";
			questInfo = null;
		} else {
			// Without both extras, the request info is the single target type; with both, it is
			// 0x10 followed by the source platform, and plat is given to optInt as the default.
			if ((null == extraMap) || !(extraMap.containsKey("toushe") && extraMap
					.containsKey("from_platform"))) {
				requestUrlTargetType = vodRequestParas.getRequestUrlTargetType();
				questInfo = new int[] {requestUrlTargetType};
			} else {
				String fromplatformStr = extraMap.get("from_platform");
				LogUtil.printTag(FILE_NAME, 525, 40, TAG, "toushe, from_platform =" + fromplatformStr);
				int from_Platform = Utils.optInt(fromplatformStr, plat);

				int TAR_TYP = 0x00000010;// 目标文件格式
				questInfo = new int[] { TAR_TYP, from_Platform };
			}
		}

		// The last argument is the length of questInfo: 0, 1 or 2 for the three branches above.
		String ckey = CKeyFacade.getCKey(ckeyVersion, time, vid, plat,
				PlayerStrategy.getPlayerVersion(), ckeyEncryptKeys, ckeyEncryptSeed,
				questInfo, questInfo == null ? 0 : questInfo.length);
		LogUtil.printTag(FILE_NAME, 522, 40, TAG,
				"GenCkey" + " version = " + PlayerStrategy.getPlayerVersion()
						+ " time= " + time + " vid = " + vid
						+ " ckeyver = " + ckeyVersion + " platform= " + PlayerStrategy.getPlatform()
						+ " requestUrlTargetType = " + requestUrlTargetType);
		return ckey;
	}

	/**
	 * Runs on the looper passed in, so callbacks reach the caller on the private thread, not on
	 * the thread that called execute.
	 */
	static class EventHandler extends Handler
	{
		final VodInfoProcess mVodInfoProcess;

		public EventHandler(VodInfoProcess process, Looper looper)
		{
			super(looper);
			mVodInfoProcess = process;
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			// Any code other than 0, 1 or 2 reports a failure with no VideoInfo and leaves the
			// thread running.
			default:
				mVodInfoProcess.mVideoInfoCallBack.onFailure(msg.arg1, msg.arg2, null);
				break;
			// The video info step needs a key: the VideoInfo in msg.obj goes to a new
			// MediaKeyProcessor, and the thread keeps running for its answer.
			case GETVKEY_UPC_MESSAGE:
				MediaKeyProcessor mediaKeyGetProcessor = new MediaKeyProcessor(mVodInfoProcess, msg.arg1, this, mVodInfoProcess.mVodRequestParas, (VideoInfo)msg.obj, mVodInfoProcess.mVideoInfoCallBack);
				mediaKeyGetProcessor.execute();
				break;
			case SUCCESS_MESSAGE:
				VideoInfo videoInfo = (VideoInfo)msg.obj;
				mVodInfoProcess.mVideoInfoCallBack.onSuccess(msg.arg1, videoInfo);
				// Quitting ends the looper, so any message posted after a success or failure is
				// not handled.
				if(mVodInfoProcess.mHandlerThread != null)
					mVodInfoProcess.mHandlerThread.quit();
				break;
			case FAIL_MESSAGE:
				mVodInfoProcess.mVideoInfoCallBack.onFailure(msg.arg1, msg.arg2, (VideoInfo)msg.obj);
				if(mVodInfoProcess.mHandlerThread != null)
					mVodInfoProcess.mHandlerThread.quit();
				break;
			}
		}
	}

	/**
	 * One request to the video info CGI (the back-up host after a failure). The answer is read by
	 * VideoInfoCallback and handed to mMainHandler: 1 done, 2 a media key is needed, 0 failed.
	 * The answer is "QZOutputJson={...};" with "s" "o" (ok) or "f" (failed, code in "em"), the
	 * file in "vl"/"vi" (vid, fn, fvkey, td, fs, st and the servers in "ul"/"ui") and the formats
	 * in "fl"/"fi" (id, name, cname, sl 1 for the one answered for, lmt).
	 */
	static class VideoInfoProcess {

		private static final int MODULE_ID = 1;

		final VodInfoProcess mVodInfoProcess;
		final int mVideoInfoProcessPlayId;
		final Handler mMainHandler;
		final VodRequestParas mVodRequestParas;
		final VideoInfoCallBack mVideoInfoProcessCallBack;
		String mRequestUrl = "";
		RequestParams mRequestParams = new RequestParams();
		int mErr85RetryCount = 0;
		int mGetUrlCount = 0;
		boolean mUseBkurl = false;

		VideoInfoProcess(VodInfoProcess process, int playId, Handler handler,
				VodRequestParas vodRequestParas, VideoInfoCallBack callBack) {
			mVodInfoProcess = process;
			mVideoInfoProcessPlayId = playId;
			mMainHandler = handler;
			mVodRequestParas = vodRequestParas;
			mVideoInfoProcessCallBack = callBack;
		}

		int getModuleId() {
			return MODULE_ID;
		}

		/**
		 * Starts from the caller's extra parameters and then adds the fixed fields; the cKey is
		 * computed fresh on every call.
		 */
		private RequestParams getQueryParams() {
			RequestParams params = new RequestParams(mVodRequestParas.getExtraParamsMap());
			params.put("vid", mVodRequestParas.getVid());
			params.put("defn", mVodRequestParas.getFormat());
			params.put("otype", "json");
			params.put("platform", PlayerStrategy.getPlatform());
			params.put("sdtfrom", PlayerStrategy.getSdtfrom());
			params.put("appVer", PlayerStrategy.getPlayerVersion());
			params.put("uin", mVodRequestParas.getUin());
			params.put("dtype", String.valueOf(mVodRequestParas.getDltype()));
			params.put("guid", TencentVideo.getStaGuid());
			// Only encrypt_ver 65 is labelled "4.1"; every other version, including the versions
			// above 81 that genCkey treats differently, is sent as "5.1".
			params.put("encryptVer", 65 == MediaPlayerConfig.PlayerConfig.encrypt_ver ? "4.1" : "5.1");
			params.put("cKey", VodInfoProcess.genCkey(mVodRequestParas));
			return params;
		}

		/**
		 * User-Agent is always "qqlive"; the login cookie is added only when it is non-empty.
		 */
		private Header[] getHeaders() {
			if (!TextUtils.isEmpty(mVodRequestParas.getLoginCookie())) {
				return new Header[] { new BasicHeader("Cookie", mVodRequestParas.getLoginCookie()),
						new BasicHeader("User-Agent", "qqlive") };
			}
			return new Header[] { new BasicHeader("User-Agent", "qqlive") };
		}

		/**
		 * Chooses the main or back-up host from mUseBkurl and rebuilds the parameters, so a
		 * repeated call gets a new cKey.
		 */
		void execute() {
			mRequestUrl = mUseBkurl ? ConfigUrl.vinfo_cgi_host_bk : ConfigUrl.vinfo_cgi_host;
			mRequestParams = getQueryParams();
			LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "[getvinfo] url = " + mRequestUrl + "?" + mRequestParams);
			HttpUtils.post(TencentVideo.getApplicationContext(), mRequestUrl, getHeaders(), mRequestParams, null,
					new VideoInfoCallback(this, "UTF-8"));
		}

		/**
		 * The QZOutputJson wrapper is stripped before parsing. Only the first "vi" entry is read,
		 * and a missing "vl"/"vi" or an empty "vi" throws JSONException.
		 */
		VideoInfo parseOutput(String response) throws JSONException {
			JSONObject obj = new JSONObject(HttpUtils.escapeQZOutputJson(response));
			VideoInfo info = new VideoInfo();
			// A failed answer returns at once with the "em" code, or -1 when it is absent, and
			// leaves every file field unset.
			if (!"o".equals(obj.optString("s"))) {
				info.setCgiCode(obj.optInt("em", -1));
				info.setErrMsg(obj.optString("msg"));
				return info;
			}
			JSONArray vi = obj.getJSONObject("vl").getJSONArray("vi");
			JSONObject file = vi.getJSONObject(0);
			info.setVid(file.optString("vid"));
			info.setFileName(file.optString("fn"));
			info.setvKey(file.optString("fvkey"));
			// "td" is seconds as a double and is stored in milliseconds; e.g. td 125.5 gives
			// 125500, and a missing td gives 0.
			info.setDuration((int) (file.optDouble("td", 0) * 1000));
			info.setFileSize(file.optLong("fs"));
			info.setSt(file.optInt("st"));
			// "ul" and "fl" are optional; when either is absent its list is left as VideoInfo
			// holds it.
			JSONObject ul = file.optJSONObject("ul");
			JSONArray ui = ul == null ? null : ul.optJSONArray("ui");
			for (int i = 0; ui != null && i < ui.length(); i++) {
				JSONObject u = ui.getJSONObject(i);
				VideoInfo.ReferUrl url = new VideoInfo.ReferUrl();
				url.setUrl(u.optString("url"));
				url.setVt(u.optInt("vt"));
				info.getUrlList().add(url);
			}
			JSONObject fl = obj.optJSONObject("fl");
			JSONArray fi = fl == null ? null : fl.optJSONArray("fi");
			for (int i = 0; fi != null && i < fi.length(); i++) {
				JSONObject f = fi.getJSONObject(i);
				VideoInfo.ReferFormat format = new VideoInfo.ReferFormat();
				format.setId(f.optInt("id"));
				format.setName(f.optString("name"));
				format.setCname(f.optString("cname"));
				format.setSl(f.optInt("sl"));
				format.setLmt(f.optInt("lmt"));
				info.getFormatList().add(format);
			}
			return info;
		}

		/**
		 * The play URL is the first server, the file name and its key; false when the answer has
		 * none to build it from.
		 */
		boolean processVideoInfo(VideoInfo info) {
			// Fails with CGI code -1 when there is no server or no file name. Nothing is added
			// between the two strings, so server "S", name "F" and key "K" give "SF?vkey=K".
			if (info.getUrlList().isEmpty() || TextUtils.isEmpty(info.getFileName())) {
				info.setCgiCode(-1);
				info.setErrMsg("no url in video info");
				return false;
			}
			String server = info.getUrlList().get(0).getUrl();
			String url = server + info.getFileName();
			if (!TextUtils.isEmpty(info.getvKey())) {
				url = url + "?vkey=" + info.getvKey();
			}
			info.setPlayUrl(url);
			return true;
		}
	}

	/**
	 * Second step: asks the key CGI for play URLs for the file found in step one. It alternates
	 * between the main and back-up hosts on transport failures and writes its result into the same
	 * VideoInfo it was given.
	 */
	static class MediaKeyProcessor
	{
		final VodInfoProcess mVodInfoProcess;
		private VideoInfo mVideoInfo;
		boolean mUseBkurl;
		int mMediaKeyProcessorPlayId;
		int mGetUrlCount;
		Handler mMainHandler;
		VideoInfoCallBack mMediaKeyProcessorCallBack;

		/**
		 * Shared by every retry of this processor, so mUseBkurl and mGetUrlCount carry over
		 * between attempts.
		 */
		private AsyncHttpResponseHandler mMediaKeyResponseHandler = new TextHttpResponseHandler("UTF-8")
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "MediaKey callback canceled: " + mMediaKeyProcessorCallBack.isCancelled());
				// When the caller has cancelled, nothing is posted, so neither callback method is
				// called for this request.
				if(mMediaKeyProcessorCallBack.isCancelled())
				{
					return;
				}
				LogUtil.printTag("VodInfoProcess.java", 679, 20, "MediaPlayerMgr", "[getvkey]return = " + "statusCode" + statusCode + "; responseString " + responseString + "; throwable" + (throwable != null ? throwable.toString() : ""));
				// Counts 0, 1 and 2 each allow a retry. Four requests in total go to the main,
				// back-up, main and back-up hosts, and the fourth failure, at count 3, is
				// reported.
				if(mGetUrlCount <= GET_URL_RETRY_MAX_COUNT)
				{
					// retry with the other host
					mUseBkurl = (!mUseBkurl);
					LogUtil.printTag("VodInfoProcess.java", 0, 20, "MediaPlayerMgr", " change host, retry");
					mGetUrlCount = (1 + mGetUrlCount);
					MediaKeyProcessor.this.execute();
					return;
				}
				// The error code is derived from the throwable, and the message is its toString or
				// an empty string when it is null; the request error is 10001.
				int errCode = ErrorCodeUtil.getErrCodeByThrowable(throwable);
				String errMsg = throwable != null ? throwable.toString() : "";
				VideoInfo videoInfo = new VideoInfo();
				videoInfo.setCgiCode(errCode);
				videoInfo.setErrMsg(errMsg);
				Message message = new Message();
				message.obj = videoInfo;
				message.what = FAIL_MESSAGE;
				message.arg1 = mMediaKeyProcessorPlayId;
				message.arg2 = 10001;
				mMainHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "MediaKey callback canceled: " + mMediaKeyProcessorCallBack.isCancelled());
				if(mMediaKeyProcessorCallBack.isCancelled())
				{
					return;
				}
				try
				{
					LogUtil.printTag("VodInfoProcess.java", 679, 40, "MediaPlayerMgr", "[getvkey]return = " + responseString);
					// A transport success resets the retry count, even when the answer turns out
					// to be an error.
					mGetUrlCount = 0;
					VideoInfo videoInfo = parseOutput(responseString);
					if(videoInfo != null)
					{
						Message message = new Message();
						message.arg1 = mMediaKeyProcessorPlayId;
						message.obj = videoInfo;
						// Success means CGI code 0 on the returned VideoInfo; parseOutput sets a
						// nonzero code from the key answer's "em", and the error reported is
						// 10006.
						if(videoInfo.getCgiCode() == 0)
						{
							message.what = SUCCESS_MESSAGE;
						}
						else
						{
							message.what = FAIL_MESSAGE;
							message.arg2 = 10006;
						}
						mMainHandler.sendMessage(message);
					}
				}
				catch(JSONException jsonException)
				{
					// A malformed key answer, such as one missing a required field, is reported as
					// error 10008.
					Message message = new Message();
					VideoInfo videoInfo = new VideoInfo();
					videoInfo.setCgiCode(ErrorCodeUtil.getErrCodeByThrowable(jsonException));
					message.what = FAIL_MESSAGE;
					message.arg1 = mMediaKeyProcessorPlayId;
					message.arg2 = 10008;
					message.obj = videoInfo;
					mMainHandler.sendMessage(message);
				}
				catch(Exception exception)
				{
					// Any other exception is reported as error 40000; for example, a successful
					// key answer with no usable "url" makes parseOutput's get(0) throw here.
					Message message = new Message();
					VideoInfo videoInfo = new VideoInfo();
					videoInfo.setCgiCode(ErrorCodeUtil.getErrCodeByThrowable(exception));
					message.what = FAIL_MESSAGE;
					message.arg1 = mMediaKeyProcessorPlayId;
					message.arg2 = 40000;
					message.obj = videoInfo;
					mMainHandler.sendMessage(message);
				}
			}
		};


		/**
		 * Writes vodRequestParas back into the outer object's field; the handler passes that same
		 * field, so the value stays the same there.
		 */
		protected MediaKeyProcessor(VodInfoProcess process, int playId, Handler handler, VodRequestParas vodRequestParas, VideoInfo videoInfo, VideoInfoCallBack mediaKeyProcessorCallBack)
		{
			mVodInfoProcess = process;
			mUseBkurl = false;
				mMediaKeyProcessorPlayId = 0;
				mGetUrlCount = 0;
			mMediaKeyProcessorPlayId = playId;
			process.mVodRequestParas = vodRequestParas;
			mUseBkurl = false;
			mVideoInfo = videoInfo;
			mMainHandler = handler;
			mGetUrlCount = 0;
			mMediaKeyProcessorCallBack = mediaKeyProcessorCallBack;
		}

		/**
		 * mUseBkurl starts false, so the first attempt uses the main key host and each retry flips
		 * it.
		 */
		protected String getRequestUrl()
		{
			String str;
			if (mUseBkurl)
				str = ConfigUrl.vkey_cgi_host_bk;
			else
				str = ConfigUrl.vkey_cgi_host;
			return str;
		}

		/**
		 * Uses the file and format from step one together with the caller's extras. randnum and
		 * cKey are regenerated each time, so every retry sends new values.
		 */
		protected RequestParams getQueryParams()
		{
			RequestParams params = new RequestParams(mVodInfoProcess.mVodRequestParas.getExtraParamsMap());
			params.put("vid", mVideoInfo.getVid());
			params.put("filename", mVideoInfo.getFileName());
			params.put("format", String.valueOf(mVideoInfo.findMatchedFormatId(mVideoInfo.getSelectedFormat())));
			params.put("vt", String.valueOf(mVideoInfo.getFirstCdnId()));
			params.put("otype", "json");
			params.put("platform", PlayerStrategy.getPlatform());
			params.put("uin", mVodInfoProcess.mVodRequestParas.getUin());
			params.put("randnum", String.valueOf(Math.random()));
			params.put("guid", TencentVideo.getStaGuid());
			params.put("linkver", "1");
			// with a upc, the paths, spips and ports of the refer urls are sent joined by '|'
			if (!TextUtils.isEmpty(mVodInfoProcess.mVodRequestParas.getUpc())) {
				String tempPath = "";
				String tempSpip = "";
				String tempSpport = "";
				// Each value starts with the separator; e.g. two URLs with paths a and b give path
				// "|a|b", and the same holds for spip and spport.
				for (int i = 0; i < mVideoInfo.getUrlList().size(); ++i) {
					VideoInfo.ReferUrl refurl = mVideoInfo.getUrlList().get(i);
					tempPath += "|" + refurl.getPath();
					tempSpport += "|" + refurl.getSpPort();
					tempSpip += "|" + refurl.getSpip();
				}
				params.put("path", tempPath);
				params.put("spip", tempSpip);
				params.put("spport", tempSpport);
				params.put("unicom", mVodInfoProcess.mVodRequestParas.getUpc());
		}

		// As in the video info request, only encrypt_ver 65 maps to "4.1".
		String encryptVer = 65 == MediaPlayerConfig.PlayerConfig.encrypt_ver ? "4.1" : "5.1";
			params.put("appVer", PlayerStrategy.getPlayerVersion());
			params.put("encryptVer", encryptVer);
			params.put("cKey", VodInfoProcess.genCkey(mVodInfoProcess.mVodRequestParas));

			return params;
		}

		/**
		 * Mutates and returns mVideoInfo itself rather than a new object, so the VideoInfo given
		 * to onSuccess or onFailure is the one from step one.
		 */
		protected VideoInfo parseOutput(String vodMediaKeyString)
			throws JSONException
		{
			MediaKey mediaKey = VodInfoProcess.parserMediaKey(HttpUtils.escapeQZOutputJson(vodMediaKeyString));
		VideoInfo videoInfo;
		// A nonzero key error overwrites the CGI code and message, and the play URL stays as it
		// was.
		if (mediaKey.getErr() != 0) {
			mVideoInfo.setCgiCode(mediaKey.getErr());
			mVideoInfo.setErrMsg(mediaKey.getErrMsg());
			videoInfo = mVideoInfo;
		} else {
			// The first key URL becomes the play URL, and the CGI code from step one is left
			// unchanged.
			mVideoInfo.setPlayUrl(mediaKey.getUrlList().get(0).toString());
			videoInfo = mVideoInfo;
		}
			return videoInfo;
		}

		/**
		 * Builds the URL and parameters anew on each call, which is what lets onFailure retry by
		 * calling it again.
		 */
		protected void execute()
		{
			String url = getRequestUrl();
			RequestParams requestParams = getQueryParams();
			LogUtil.printTag("VodInfoProcess.java", 522, 40, "MediaPlayerMgr", "[getvkey] getRequestUrl = " + url);
			LogUtil.printTag("VodInfoProcess.java", 522, 40, "MediaPlayerMgr", "[getvkey] getQueryParams = " + requestParams.toString());
			HttpUtils.post(TencentVideo.getApplicationContext(), url, getHeaders(), requestParams, null, mMediaKeyResponseHandler);
		}

		/**
		 * Checks the request parameters for null before reading the cookie, and logs whether a
		 * cookie was sent.
		 */
		private Header[] getHeaders() {
			Header[] headerArray;
			if ((mVodInfoProcess.mVodRequestParas != null) && (!TextUtils.isEmpty(mVodInfoProcess.mVodRequestParas.getLoginCookie())))
			{
			LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "cookie is not empty");
			headerArray = new Header[] { new BasicHeader("Cookie", mVodInfoProcess.mVodRequestParas.getLoginCookie()), new BasicHeader("User-Agent", "qqlive") };
			} else {
			LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "cookie is empty");
			headerArray = new Header[] { new BasicHeader("User-Agent", "qqlive") };
			}
			return headerArray;
		}

	}

	/**
	 * The answer of the media key CGI: the key and its URLs, or an error code and message.
	 */
	static class MediaKey {
		private int ct;
		private String key;
		private int level;
		private int levelvalid;
		private String sha;
		private int ch;
		/**
		 * Starts empty and is replaced as a whole by setUrlList; error answers leave it empty.
		 */
		private ArrayList<String> urlList = new ArrayList<String>();
		/**
		 * Zero unless the error branch of parserMediaKey set it from "em";
		 * MediaKeyProcessor.parseOutput reads a nonzero value as failure.
		 */
		private int err;
		private String errMsg;

		void setCt(int ct) {
			this.ct = ct;
		}

		void setKey(String key) {
			this.key = key;
		}

		void setLevel(int level) {
			this.level = level;
		}

		void setLevelvalid(int levelvalid) {
			this.levelvalid = levelvalid;
		}

		void setSha(String sha) {
			this.sha = sha;
		}

		void setCh(int ch) {
			this.ch = ch;
		}

		void setUrlList(ArrayList<String> urlList) {
			this.urlList = urlList;
		}

		ArrayList<String> getUrlList() {
			return urlList;
		}

		void setErr(int err) {
			this.err = err;
		}

		int getErr() {
			return err;
		}

		void setErrMsg(String errMsg) {
			this.errMsg = errMsg;
		}

		String getErrMsg() {
			return errMsg;
		}
	}
}
