package com.tencent.qqlive.mediaplayer.live;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.http.TextHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.ErrorCodeUtil;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Version 5 of the live info request. The answer is "QZOutputJson={...};" with "iretcode" (0
 * ok), "playurl", "backurl_list" (each "url"), "formats" (each "fn", "defn", "defnname", "vip"),
 * "defn" for the one answered for, and the pay fields "needpay", "ispay", "playtime",
 * "preplaytime", "restpreplaycount". A failure tries the back-up host once.
 */
public class LiveGetInfo_V5 implements IGetLiveInfo {

	private static final String TAG = "MediaPlayerMgr";
	private OnGetLiveInfoListener mListener = null;

	public static LiveGetInfo_V5 create() {
		return new LiveGetInfo_V5();
	}

	private LiveGetInfo_V5() {
	}

	@Override
	public void setOnGetLiveInfoListener(OnGetLiveInfoListener listener) {
		mListener = listener;
	}

	@Override
	public void inquireInfo(TVK_UserInfo userInfo, String progId, String definition, Map<String, String> extra) {
		request(userInfo, progId, definition, extra, false, false);
	}

	@Override
	public void getDlnaUrl(TVK_UserInfo userInfo, String progId, String definition, Map<String, String> extra) {
		request(userInfo, progId, definition, extra, true, false);
	}

	private void request(final TVK_UserInfo userInfo, final String progId, final String definition,
			final Map<String, String> extra, final boolean isDlna, final boolean useBkUrl) {
		RequestParams params = new RequestParams(extra);
		params.put("cnlid", progId);
		params.put("defn", definition == null ? "" : definition);
		params.put("otype", "json");
		params.put("platform", PlayerStrategy.getPlatform());
		params.put("sdtfrom", PlayerStrategy.getSdtfrom());
		params.put("appVer", PlayerStrategy.getPlayerVersion());
		params.put("guid", TencentVideo.getStaGuid());
		params.put("dlna", isDlna ? "1" : "0");
		if (userInfo != null) {
			params.put("qq", userInfo.getUin());
		}
		Header[] headers = userInfo == null || TextUtils.isEmpty(userInfo.getLoginCookie()) ? null
				: new Header[] { new BasicHeader("Cookie", userInfo.getLoginCookie()) };
		String url = (useBkUrl ? ConfigUrl.zb_cgi_host_bk : ConfigUrl.zb_cgi_host) + "getliveinfo";
		HttpUtils.post(TencentVideo.getApplicationContext(), url, headers, params, null, new TextHttpResponseHandler("UTF-8") {
			@Override
			public void onSuccess(int statusCode, Header[] responseHeaders, String responseString) {
				LiveProgInfo info = new LiveProgInfo();
				try {
					parse(HttpUtils.escapeQZOutputJson(responseString), info);
				} catch (Exception e) {
					LogUtil.printTag("LiveGetInfo_V5.java", 0, 10, TAG, "live info unreadable: " + e.toString());
					info.setRetCode(ErrorCodeUtil.getErrCodeByThrowable(e));
					info.setErrInfo(e.toString());
				}
				OnGetLiveInfoListener listener = mListener;
				if (listener == null) {
					return;
				}
				if (info.getRetCode() == 0 && !TextUtils.isEmpty(info.getPlayUrl())) {
					listener.onGetLiveInfoSucceed(info);
				} else {
					listener.onGetLiveInfoFailed(info);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] responseHeaders, String responseString, Throwable throwable) {
				if (!useBkUrl) {
					request(userInfo, progId, definition, extra, isDlna, true);
					return;
				}
				LiveProgInfo info = new LiveProgInfo();
				info.setRetCode(ErrorCodeUtil.getErrCodeByThrowable(throwable));
				info.setErrInfo(String.valueOf(throwable));
				OnGetLiveInfoListener listener = mListener;
				if (listener != null) {
					listener.onGetLiveInfoFailed(info);
				}
			}
		});
	}

	static void parse(String json, LiveProgInfo info) throws Exception {
		JSONObject obj = new JSONObject(json);
		info.setRetCode(obj.optInt("iretcode", -1));
		info.setErrInfo(obj.optString("errinfo"));
		info.setPlayUrl(obj.optString("playurl"));
		info.setOriginalPlayUrl(obj.optString("playurl"));
		JSONArray back = obj.optJSONArray("backurl_list");
		if (back != null) {
			String[] urls = new String[back.length()];
			for (int i = 0; i < back.length(); i++) {
				urls[i] = back.getJSONObject(i).optString("url");
			}
			info.setBackPlayUrl(urls);
		}
		String cur = obj.optString("defn");
		JSONArray formats = obj.optJSONArray("formats");
		for (int i = 0; formats != null && i < formats.length(); i++) {
			JSONObject f = formats.getJSONObject(i);
			LiveProgInfo.DefnInfo defn = new LiveProgInfo.DefnInfo();
			defn.setmDefn(f.optString("defn"));
			defn.setmDefnName(f.optString("defnname"));
			defn.setmFnName(f.optString("fn"));
			defn.setVip(f.optInt("vip"));
			info.getDefinitionList().add(defn);
			if (defn.getmDefn().equals(cur)) {
				info.setCurDefinition(defn);
			}
		}
		info.setNeedPay(obj.optInt("needpay"));
		info.setIsPay(obj.optInt("ispay"));
		info.setPlayTime(obj.optInt("playtime"));
		info.setPrePlayTime(obj.optInt("preplaytime"));
		info.setRestPrePlayCount(obj.optInt("restpreplaycount"));
	}
}
