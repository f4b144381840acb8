package com.tencent.qqlive.mediaplayer.vodcgi;

import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one video-info request on its own HandlerThread and hands every result to the callback as a
 * message on that thread.
 */
public class VodInfoProcess {
	
	HandlerThread mHandlerThread = null;
	private VodInfoProcess$EventHandler mEventHandler = null;
	
	VideoInfoCallBack mVideoInfoCallBack;
	
	private static final String ENCRYPT_VER_4 = "4.1";
	private static final String ENCRYPT_VER_5 = "5.1";
	
	int mPlayId;
	public VodInfoProcess(int playId, VodRequestParas vodRequestParas,
			VideoInfoCallBack videoInfoCallBack) {
		// The thread is quit only after a success or failure message (what 1 or 0) has been
		// handled.
		mHandlerThread = new HandlerThread("VodInfoProcess");
		mHandlerThread.start();
		mEventHandler = new VodInfoProcess$EventHandler(this, mHandlerThread.getLooper());
		mPlayId = playId;

		// Null params, a null callback or an empty vid posts a failure with cgi code -10007 and
		// arg2 30004.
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

	public void execute() {
		new VodInfoProcess$VideoInfoProcess(this, mPlayId, mEventHandler, mVodRequestParas, mVideoInfoCallBack).execute();
	}

	/**
	 * Message codes handled by VodInfoProcess$EventHandler: 0 failure, 1 success, 2 start the
	 * media key request.
	 */
	private static final int GETVKEY_UPC_MESSAGE = 2;
	private static final int SUCCESS_MESSAGE = 1;
	private static final int FAIL_MESSAGE = 0;
	private static final String FILE_NAME = "VodInfoProcess.java";
	private static final String TAG = "MediaPlayerMgr";

	/**
	 * Valid only when both arguments are non-null and the vid is non-empty.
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
	 * When "s" is "o", ct, key, level, levelvalid and ul.ui are required and a missing one throws
	 * JSONException; sha and ch are optional. Otherwise "em" is required and "msg" falls back to
	 * an empty string.
	 */
	static VodInfoProcess$MediaKey parserMediaKey(String vodMediaKeyString)
			throws JSONException {
		VodInfoProcess$MediaKey mediaKey = new VodInfoProcess$MediaKey();
		JSONObject vodMediaKeyObj = new JSONObject(vodMediaKeyString);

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
			// Entries without "url" are skipped, so the list can be empty.
			for (int i = 0; i < urlLen; ++i) {
				if (keyUrlArray.getJSONObject(i).has("url")) {
					urlList.add(keyUrlArray.getJSONObject(i).getString("url"));
				}
			}
			mediaKey.setUrlList(urlList);
		} else {
			mediaKey.setErr(vodMediaKeyObj
					.getInt("em"));
			mediaKey.setErrMsg(vodMediaKeyObj
					.optString("msg"));
		}

		return mediaKey;
	}
	
	
	
	private static final int GET_URL_RETRY_MAX_COUNT = 2;

	static String genCkey(VodRequestParas vodRequestParas) {
		int ckeyVersion = MediaPlayerConfig.PlayerConfig.encrypt_ver;
		// Server time plus whole seconds since it was fetched; e.g. sServerTime 1000 and 5500 ms
		// elapsed gives 1005.
		long time = MediaPlayerConfig.PreFetchedParams.sServerTime
				+ (SystemClock.elapsedRealtime() - MediaPlayerConfig.PreFetchedParams.sElapsedRealTime) / 1000;
		String vid = vodRequestParas.getVid();
		int plat = Utils.optInt(PlayerStrategy.getPlatform(), 0);
		String ckeyEncryptKeys = MediaPlayerConfig.PreFetchedParams.sRandKey;
		String ckeyEncryptSeed = "fceg";
		int[] questInfo = null;
		Map<String, String> extraMap = vodRequestParas.getExtraParamsMap();
		int requestUrlTargetType = -1;
		
		// Versions up to 81 get no keys, seed or quest info, so the count passed below is 0.
		if (ckeyVersion <= 81) {
			ckeyEncryptKeys = "";
			ckeyEncryptSeed = "";
			questInfo = null;
		} else {
			// Quest info is the request URL target type unless the extras hold both "toushe" and
			// "from_platform". In that case it is {0x10, from_platform}, with plat as the
			// fallback.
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

		// The last argument is the quest info length, 0 when it is null.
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
}
