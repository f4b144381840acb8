package com.tencent.qqlive.mediaplayer.vodcgi;

import android.os.SystemClock;

import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.http.TextHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Asks the time CGI for the server's clock and random key, which the request keys are built
 * with: "QZOutputJson={"s":"o","curTime":...,"rand":"..."};". A failure tries the back-up host
 * once.
 */
public class ServerTimeProcessor {

	private static final String TAG = "MediaPlayerMgr";
	private static ServerTimeProcessor mInstance = null;

	public static synchronized ServerTimeProcessor getInstance() {
		if (mInstance == null) {
			mInstance = new ServerTimeProcessor();
		}
		return mInstance;
	}

	private ServerTimeProcessor() {
	}

	public void execute() {
		request(false);
	}

	private void request(final boolean useBkUrl) {
		RequestParams params = new RequestParams();
		params.put("otype", "json");
		params.put("platform", PlayerStrategy.getPlatform());
		params.put("appVer", PlayerStrategy.getPlayerVersion());
		params.put("randnum", String.valueOf(Math.random()));
		String url = useBkUrl ? ConfigUrl.time_cgi_host_bk : ConfigUrl.time_cgi_host;
		HttpUtils.post(TencentVideo.getApplicationContext(), url, null, params, null, new TextHttpResponseHandler("UTF-8") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject obj = new JSONObject(HttpUtils.escapeQZOutputJson(responseString));
					if (!"o".equals(obj.optString("s"))) {
						LogUtil.printTag("ServerTimeProcessor.java", 0, 20, TAG, "server time refused: " + responseString);
						return;
					}
					MediaPlayerConfig.PreFetchedParams.sServerTime = obj.getLong("curTime");
					MediaPlayerConfig.PreFetchedParams.sRandKey = obj.optString("rand");
					MediaPlayerConfig.PreFetchedParams.sElapsedRealTime = SystemClock.elapsedRealtime();
				} catch (Exception e) {
					LogUtil.printTag("ServerTimeProcessor.java", 0, 20, TAG, "server time unreadable: " + e.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtil.printTag("ServerTimeProcessor.java", 0, 20, TAG, "server time request failed: "
						+ (throwable == null ? statusCode : throwable.toString()));
				if (!useBkUrl) {
					request(true);
				}
			}
		});
	}
}
