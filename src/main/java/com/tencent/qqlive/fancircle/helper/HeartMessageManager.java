package com.tencent.qqlive.fancircle.helper;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.fancircle.http.FanCircleHttpClient;
import com.tencent.qqlive.fancircle.http.ResponseCallback;
import com.tencent.qqlive.ona.utils.AppLog;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * Asks the server for the number of new fan circle messages once a minute while its timer runs,
 * and hands the number to UnreadNotifier.
 */
public class HeartMessageManager {

    private static final long INTERVAL_MS = 60 * 1000L;

    private static final HeartMessageManager instance = new HeartMessageManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FanCircleHttpClient httpClient = new FanCircleHttpClient();
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            request();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static HeartMessageManager getInstance() {
        return instance;
    }

    /**
     * Asks at once, then every minute.
     */
    public void restartTimer() {
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    public void stopTimer() {
        handler.removeCallbacks(poll);
    }

    public void logout() {
        stopTimer();
        UnreadNotifier.getInstance().setUnreadCount(0);
    }

    void request() {
        Header[] headers = {new BasicHeader("Cookie", PictureUtil.buildLoginCookie())};
        httpClient.sendRequest(null, FanCircleSpConfig.getDynamicHeartCgi(), headers, null, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                try {
                    JSONObject root = new JSONObject(responseBody);
                    JSONObject data = root.optJSONObject("data");
                    if (root.optInt("code", -1) == 0 && data != null) {
                        final int count = data.optInt("num");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                UnreadNotifier.getInstance().setUnreadCount(count);
                            }
                        });
                    }
                } catch (Exception e) {
                    AppLog.logException("HeartMessageManager", e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                AppLog.info("HeartMessageManager", "heart message request failed: " + error);
            }
        });
    }
}
