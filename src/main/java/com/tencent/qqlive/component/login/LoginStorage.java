/*
 * Keeps login state both in memory and in the app's SharedPreferences. That state is the major
 * login type, the inner id and session, the WX token fields, and a QQAccount stored as JSON in a
 * separate "account_xml" file. The single instance loads everything once, and after that the
 * getters read only the in-memory copies. Each setter writes its key with commit and updates the
 * field only if the write did not throw, so a failed write keeps the old value in memory. Most
 * string setters store null as "", while the clear methods store null, which removes the key.
 */
package com.tencent.qqlive.component.login;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;

import org.json.JSONObject;

public class LoginStorage {
    /**
     * Created eagerly when the class loads, so the first getInstance call reads the preferences on
     * the calling thread.
     */
    private static LoginStorage instance = new LoginStorage();
    /**
     * 0 means no major login. LoginModel skips refreshing on 0 and picks tokens for the values 1
     * and 2.
     */
    private int majorLoginType;
    private String innerId;
    private String innerSession;
    private String wxOpenId;
    private String wxRefreshToken;
    private String wxAccessToken;
    private String wxNickname;
    private String wxHeadUrl;
    private String wxScope;
    private String wxBindQq;
    /**
     * Loads as 7200 when no value is stored. clearWxAccount stores 0, so after a clear the loaded
     * value is 0.
     */
    private int wxTokenExpiresIn;
    private long wxTokenCreateTime;
    /**
     * Non-null once the preferences have loaded, because restoreQqAccount always returns an
     * object, empty when nothing is stored.
     */
    private QQAccount qqAccount;

    private LoginStorage() {
        loadFromPreferences();
    }

    public static LoginStorage getInstance() {
        return instance;
    }

    /**
     * If AppUtils returns no preferences, every field keeps its Java default (0 or null) and
     * qqAccount stays null.
     */
    private void loadFromPreferences() {
        SharedPreferences prefs = AppUtils.getAppSharedPreferences();
        if (prefs != null) {
            majorLoginType = prefs.getInt("major_login_type", 0);
            innerId = prefs.getString("video_circel_user_id", null);
            innerSession = prefs.getString("video_circel_user_session", null);
            wxOpenId = prefs.getString("wxopenid", null);
            wxRefreshToken = prefs.getString("wx_refresh_token", null);
            wxAccessToken = prefs.getString("wxaccess_token", null);
            wxNickname = prefs.getString("weixin_user_nickname", null);
            wxHeadUrl = prefs.getString("weixin_user_head_url", null);
            wxScope = prefs.getString("wx_scope", null);
            wxBindQq = prefs.getString("wx_bind_qq", null);
            wxTokenExpiresIn = prefs.getInt("wx_token_expires_in", 7200);
            wxTokenCreateTime = prefs.getLong("wx_token_create_time", 0);
            qqAccount = restoreQqAccount();
        }
        // Secret values are logged only as "***" or null.
        AppLog.info("LoginManagerSP", "loadDataFromSP:" + qqAccount + "\nwx:" + wxOpenId + ",wxRefreshToken:" + (wxRefreshToken == null ? null : "***") + ",wxAccessToken:" + (wxAccessToken == null ? null : "***") + ",wxBindQQ" + wxBindQq);
    }

    int getMajorLoginType() {
        return this.majorLoginType;
    }

    void setMajorLoginType(int type) {
        AppLog.info("LoginManagerSP", "setMagjorLoginType:" + type);
        try {
            // If the preferences are unavailable, the resulting exception is caught below and
            // majorLoginType is left unchanged.
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putInt("major_login_type", type);
            editor.commit();
            this.majorLoginType = type;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setInnerId(String innerId) {
        AppLog.info("LoginManagerSP", "setInnerId:" + innerId);
        // Null becomes "", so after this call getInnerId returns "" rather than null.
        if (innerId == null) {
            innerId = "";
        }
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putString("video_circel_user_id", innerId);
            editor.commit();
            this.innerId = innerId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getInnerId() {
        return this.innerId;
    }

    void setInnerSession(String session) {
        // The session is masked in the log, just like the tokens.
        AppLog.info("LoginManagerSP", "setInnerSession:" + (session == null ? null : "***"));
        if (session == null) {
            session = "";
        }
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putString("video_circel_user_session", session);
            editor.commit();
            this.innerSession = session;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getInnerSession() {
        return this.innerSession;
    }

    /**
     * False for both null and "", which covers a session that was cleared and one that was set to
     * null.
     */
    boolean hasInnerSession() {
        return !TextUtils.isEmpty(getInnerSession());
    }

    /**
     * Also resets the major login type to 0, which clearInnerIdAndSession does not do.
     */
    void clearInnerToken() {
        AppLog.info("LoginManagerSP", "clearInnerToken");
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putInt("major_login_type", 0);
            editor.putString("video_circel_user_id", null);
            editor.putString("video_circel_user_session", null);
            editor.commit();
            this.majorLoginType = 0;
            this.innerId = null;
            this.innerSession = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void clearInnerIdAndSession() {
        AppLog.info("LoginManagerSP", "clearInnerIdAndSession");
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putString("video_circel_user_id", null);
            editor.putString("video_circel_user_session", null);
            // Uses apply, which writes to disk in the background, so the memory fields below are
            // cleared without waiting for the write.
            editor.apply();
            this.innerId = null;
            this.innerSession = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setWxOpenId(String openId) {
        AppLog.info("LoginManagerSP", "setWXOpenId:" + openId);
        if (openId == null) {
            openId = "";
        }
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putString("wxopenid", openId);
            editor.commit();
            this.wxOpenId = openId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getWxOpenId() {
        // Unlike the other getters, this one never returns null.
        return this.wxOpenId == null ? "" : this.wxOpenId;
    }

    void setWxRefreshToken(String refreshToken) {
        AppLog.info("LoginManagerSP", "setWXRefreshToken:" + (refreshToken == null ? null : "***"));
        if (refreshToken == null) {
            refreshToken = "";
        }
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putString("wx_refresh_token", refreshToken);
            editor.commit();
            this.wxRefreshToken = refreshToken;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getWxRefreshToken() {
        return this.wxRefreshToken;
    }

    void setWxAccessToken(String accessToken) {
        AppLog.info("LoginManagerSP", "setWXAccessToken:" + (accessToken == null ? null : "***"));
        if (accessToken == null) {
            accessToken = "";
        }
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putString("wxaccess_token", accessToken);
            editor.commit();
            this.wxAccessToken = accessToken;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getWxAccessToken() {
        return this.wxAccessToken;
    }

    void setWxNickname(String nickeName) {
        AppLog.info("LoginManagerSP", "setWXNickname:" + nickeName);
        if (nickeName == null) {
            nickeName = "";
        }
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putString("weixin_user_nickname", nickeName);
            editor.commit();
            this.wxNickname = nickeName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getWxNickname() {
        return this.wxNickname;
    }

    void setWxHeadUrl(String headUrl) {
        AppLog.info("LoginManagerSP", "setWXHeadUrl:" + headUrl);
        if (headUrl == null) {
            headUrl = "";
        }
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putString("weixin_user_head_url", headUrl);
            editor.commit();
            this.wxHeadUrl = headUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getWxHeadUrl() {
        return this.wxHeadUrl;
    }

    /**
     * Unlike the other string setters, this one stores a null scope as given. That removes the
     * key, and the next load reads it as null.
     */
    void setWxScope(String scope) {
        AppLog.info("LoginManagerSP", "setWXScope:" + scope);
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putString("wx_scope", scope);
            editor.commit();
            this.wxScope = scope;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getWxScope() {
        return this.wxScope;
    }

    void setWxTokenExpiresIn(int expiresIn) {
        AppLog.info("LoginManagerSP", "setWXTokenExpiresIn:" + expiresIn);
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putInt("wx_token_expires_in", expiresIn);
            editor.commit();
            this.wxTokenExpiresIn = expiresIn;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int getWxTokenExpiresIn() {
        return this.wxTokenExpiresIn;
    }

    void setWxTokenCreateTime(long time) {
        AppLog.info("LoginManagerSP", "setWXTokenCreateTime:" + time);
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putLong("wx_token_create_time", time);
            editor.commit();
            this.wxTokenCreateTime = time;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    long getWxTokenCreateTime() {
        return this.wxTokenCreateTime;
    }

    /**
     * Writing null removes each string key. The expiry and creation time are written as 0, so they
     * reload as 0 rather than falling back to the 7200 default.
     */
    void clearWxAccount() {
        AppLog.info("LoginManagerSP", "clearWXAccount:");
        try {
            Editor editor = AppUtils.getAppSharedPreferences().edit();
            editor.putString("wxopenid", null);
            editor.putString("wx_refresh_token", null);
            editor.putString("wxaccess_token", null);
            editor.putString("weixin_user_nickname", null);
            editor.putString("weixin_user_head_url", null);
            editor.putString("wx_scope", null);
            editor.putString("wx_bind_qq", null);
            editor.putInt("wx_token_expires_in", 0);
            editor.putLong("wx_token_create_time", 0);
            editor.commit();
            this.wxOpenId = null;
            this.wxRefreshToken = null;
            this.wxAccessToken = null;
            this.wxNickname = null;
            this.wxHeadUrl = null;
            this.wxScope = null;
            this.wxBindQq = null;
            this.wxTokenExpiresIn = 0;
            this.wxTokenCreateTime = 0;
        } catch (Exception e) {
            // Errors are logged rather than printed, and on failure the memory fields are left as
            // they were.
            AppLog.error("LoginManagerSP", e.toString());
        }
    }

    /**
     * Writes the account and then reads it back from preferences. The cache therefore always holds
     * a newly parsed account that mirrors what is on disk. If the write failed, the cache reflects
     * the earlier stored account.
     */
    void saveQqAccount(QQAccount account) {
        AppLog.info("LoginManagerSP", "saveQQUserAccount:" + account);
        writeQqAccount(account);
        this.qqAccount = restoreQqAccount();
    }

    /**
     * Serialises the five account fields into one JSON string under "account_json". A null account
     * writes "", which restoreQqAccount reads as no account. JSON and preference errors are logged
     * and swallowed.
     */
    private void writeQqAccount(QQAccount account) {
        AppLog.info("LoginManagerSP", "setQQUserAccount:" + account);
        try {
            // Mode 0 is Context.MODE_PRIVATE, and this is the same file that restoreQqAccount
            // reads.
            Editor editor = AppUtils.getSharedPreferences("account_xml", 0).edit();
            String value = "";
            if (account != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qq", account.getUin());
                jsonObject.put("skey", account.getSKey());
                jsonObject.put("lskey", account.getLsKey());
                jsonObject.put("nickName", account.getNickName());
                jsonObject.put("headImgUrl", account.getHeadImgUrl());
                value = jsonObject.toString();
            }
            editor.putString("account_json", value);
            editor.commit();
        } catch (Exception e) {
            AppLog.error("LoginManagerSP", e.toString());
        }
    }

    /**
     * Afterwards getQqAccount returns an empty QQAccount, not null.
     */
    void clearQqAccount() {
        AppLog.info("LoginManagerSP", "clearQQUserAccount!");
        writeQqAccount(null);
        this.qqAccount = restoreQqAccount();
    }

    public QQAccount getQqAccount() {
        return this.qqAccount;
    }

    /**
     * Always returns a new QQAccount. Malformed JSON throws before any setter runs, so the result
     * is then empty.
     */
    private QQAccount restoreQqAccount() {
        QQAccount account = new QQAccount();
        try {
            String jsonData = QQLiveApplication.getAppContext().getSharedPreferences("account_xml", 0).getString("account_json", "");
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject jsonObject = new JSONObject(jsonData);
                // optString gives "" for a missing key. A field that was null when saved is
                // dropped by JSONObject.put, so it comes back as "".
                account.setUin(jsonObject.optString("qq"));
                account.setSKey(jsonObject.optString("skey"));
                account.setLsKey(jsonObject.optString("lskey"));
                account.setNickName(jsonObject.optString("nickName"));
                account.setHeadImgUrl(jsonObject.optString("headImgUrl"));
            }
            AppLog.info("LoginManagerSP", "restoreQQUserAccount:" + account);
            return account;
        } catch (Exception e) {
            AppLog.error("LoginManagerSP", e.toString());
            return account;
        }
    }
}
