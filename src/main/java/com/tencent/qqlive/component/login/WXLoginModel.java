package com.tencent.qqlive.component.login;

import com.tencent.qqlive.component.login.account.WXTokenInfo;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.UriCodec;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The WeChat OAuth requests: code for token, token refresh and user info. Each runs on its own
 * thread and reports to the callback; errorCode is -1 when the request itself failed, and a WeChat
 * error code lands in the token's errCode. The host is the setting "wx_oauth_host".
 */
class WXLoginModel {
    private WXLoginCallback callback;

    void setCallback(WXLoginCallback callback) {
        this.callback = callback;
    }

    void requestAccessToken(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = get("/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                        + UriCodec.encodeNullSafe(code) + "&grant_type=authorization_code");
                callback.onTokenResult(json == null ? -1 : 0, parseToken(json));
            }
        }, "WXLoginModel").start();
    }

    void refreshAccessToken() {
        final String refreshToken = LoginStorage.getInstance().getWxRefreshToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = get("/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID&grant_type=refresh_token&refresh_token="
                        + UriCodec.encodeNullSafe(refreshToken));
                callback.onRefreshResult(json == null ? -1 : 0, parseToken(json));
            }
        }, "WXLoginModel").start();
    }

    void requestUserInfo(final String accessToken, final String openId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = get("/sns/userinfo?access_token=" + UriCodec.encodeNullSafe(accessToken)
                        + "&openid=" + UriCodec.encodeNullSafe(openId));
                if (json == null || json.optInt("errcode", 0) != 0) {
                    callback.onUserInfoResult(json == null ? -1 : json.optInt("errcode"), null, null);
                } else {
                    callback.onUserInfoResult(0, json.optString("nickname"), json.optString("headimgurl"));
                }
            }
        }, "WXLoginModel").start();
    }

    private static WXTokenInfo parseToken(JSONObject json) {
        if (json == null) {
            return null;
        }
        WXTokenInfo info = new WXTokenInfo();
        info.setErrCode(json.optInt("errcode", 0));
        info.setOpenId(json.optString("openid"));
        info.setAccessToken(json.optString("access_token"));
        info.setRefreshToken(json.optString("refresh_token"));
        info.setScope(json.optString("scope"));
        info.setExpiresIn(json.optInt("expires_in", 7200));
        return info;
    }

    private static JSONObject get(String path) {
        HttpURLConnection connection = null;
        try {
            String host = AppConfig.getConfig("wx_oauth_host", "https://api.weixin.qq.com");
            connection = (HttpURLConnection) new URL(host + path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            AppLog.info("WXLoginModel", "request failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
