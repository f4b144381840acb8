/*
 * Registers the current QQ or WeChat account with the friend circle server when the saved id does
 * not match it. insertFriendIfNeeded compares the platform id with the one kept in app
 * SharedPreferences. If the platform session is missing, it starts a login and resumes in
 * onLoginFinish; otherwise it posts InsertFriendRequestTask, whose reply comes back to onResult.
 * Outcomes are reported through notifyLoadFinish, using -898 for login problems, and a successful
 * insert saves an id that later calls compare against.
 */
package com.tencent.qqlive.ona.circle.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.InsertOneUserResponse;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;

import java.lang.ref.WeakReference;

public class InsertFriendModel extends DelayedLoadModel implements LoginListener, ResultCallback {
    /**
     * Preferences key that holds the id of the last inserted account; an empty value means none.
     */
    private static final String KEY_INSERTED_FRIEND_TO = "CIRCLE_INSERTED_FRIEND_KEY_TO";

    /**
     * Held weakly so a pending login does not keep the activity alive; onLoginFinish reads it to
     * resume the insert.
     */
    private WeakReference<Activity> activityRef;
    private FriendInsertCallback callback;

    public void setCallback(FriendInsertCallback callback) {
        this.callback = callback;
    }

    public static void clearInsertedFriend() {
        try {
            // An empty value never matches, because isCurrentUserInserted requires a non-empty
            // account id.
            AppUtils.getAppSharedPreferences().edit().putString(KEY_INSERTED_FRIEND_TO, "").commit();
        } catch (Exception e) {
            AppLog.error("InsertOneUserModel", Log.getStackTraceString(e));
        }
    }

    public static void saveInsertedFriend(String openId) {
        try {
            AppUtils.getAppSharedPreferences().edit().putString(KEY_INSERTED_FRIEND_TO, openId).commit();
        } catch (Exception e) {
            AppLog.error("InsertOneUserModel", Log.getStackTraceString(e));
        }
    }

    public static String getInsertedFriend() {
        // Returns "" when nothing has been saved.
        return AppUtils.getAppSharedPreferences().getString(KEY_INSERTED_FRIEND_TO, "");
    }

    // 登录类型：0 未登录，1 QQ，2 微信
    public boolean isCurrentUserInserted() {
        boolean result = false;

        // Logged-out users and type 0 get false; any other type except 1 or 2 counts as inserted.
        if (LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().getLoginType() != 0) {
            if (LoginManager.getInstance().getLoginType() == 2) {
                if (LoginManager.getInstance().isWxLoggedIn()) {
                    WXUserAccount wxUserAccount = LoginManager.getInstance().getWxAccountInfo();
                    // True only when that platform's session is live and its id equals the saved
                    // one, for example a saved "123" and an id of "123"; QQ below follows the same
                    // rule with the uin.
                    result = wxUserAccount != null && !TextUtils.isEmpty(wxUserAccount.getOpenId()) && wxUserAccount.getOpenId().equals(getInsertedFriend());
                }
            } else if (LoginManager.getInstance().getLoginType() == 1) {
                if (LoginManager.getInstance().isQQLoggedIn()) {
                    QQAccount qqAccount = LoginManager.getInstance().getQQAccountInfo();
                    result = qqAccount != null && !TextUtils.isEmpty(qqAccount.getUin()) && qqAccount.getUin().equals(getInsertedFriend());
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    public void insertFriendIfNeeded(Activity context) {
        if (LoginManager.getInstance().isLoggedIn()) {
            if (LoginManager.getInstance().getLoginType() == 0) {
                return;
            }

            // A null or finishing activity stops here, before activityRef is replaced, and nothing
            // is reported.
            if (context == null || context.isFinishing()) {
                return;
            }

            activityRef = new WeakReference<Activity>(context);

            if (LoginManager.getInstance().getLoginType() == 2) {
                // When the WeChat session is missing, a login starts, and onLoginFinish calls back
                // into this method once it succeeds.
                if (!LoginManager.getInstance().isWxLoggedIn()) {
                    if (callback != null) {
                        callback.onBeforeInsert();
                    }
                    LoginManager.getInstance().addLoginListener(this);
                    LoginManager.getInstance().loginWithWx(context, LoginSource.FRIEND_CIRCLE, false);
                } else {
                    WXUserAccount wxUserAccount = LoginManager.getInstance().getWxAccountInfo();
                    // A missing account or a null open id counts as not inserted and sends the
                    // request; a matching id ends the call without any report.
                    if (wxUserAccount == null || wxUserAccount.getOpenId() == null || !wxUserAccount.getOpenId().equals(InsertFriendModel.getInsertedFriend())) {
                        if (callback != null) {
                            callback.onBeforeInsert();
                        }
                        requestInsertFriend((byte) 0);
                    }
                }
            } else if (LoginManager.getInstance().getLoginType() == 1) {
                if (!LoginManager.getInstance().isQQLoggedIn()) {
                    if (callback != null) {
                        callback.onBeforeInsert();
                    }
                    LoginManager.getInstance().addLoginListener(this);
                    LoginManager.getInstance().loginWithQQ(context, LoginSource.FRIEND_CIRCLE, false);
                } else {
                    QQAccount qqAccount = LoginManager.getInstance().getQQAccountInfo();
                    if (qqAccount == null || qqAccount.getUin() == null || !qqAccount.getUin().equals(InsertFriendModel.getInsertedFriend())) {
                        if (callback != null) {
                            callback.onBeforeInsert();
                        }
                        requestInsertFriend((byte) 1);
                    }
                }
            }
        }
    }

    private void requestInsertFriend(byte cFrom) {
        AppLog.info("InsertOneUserModel", "insertFriend:" + cFrom);
        AppLog.info("CircleFriendListModel", "insertFriend:" + cFrom);

        // Any source other than 0 (WeChat) or 1 (QQ) reports -802 without sending.
        if (cFrom != 0 && cFrom != 1) {
            notifyLoadFinish(this, -802, true, false);
            return;
        }
        // The task only builds and sends the request; the reply arrives in onResult.
        synchronized (this) {
            ThreadPoolManager.getInstance().execute(new InsertFriendRequestTask(this, cFrom));

        }
    }

    @Override
    public void onResult(int reqId, int err, JceStruct request, JceStruct response) {
        AppLog.info("InsertOneUserModel", "onProtocoRequestFinish:" + err);

        synchronized (this) {
            // A transport error or an empty reply reports err unchanged; a nonzero server errCode
            // is reported next.
            if (err == 0 && response != null) {
                InsertOneUserResponse rsp = (InsertOneUserResponse) response;
                int type = rsp.errCode;
                if (rsp.errCode != 0) {
                    notifyLoadFinish(this, rsp.errCode, true, false);
                } else {
                    // On success the saved id comes from getWxToken or getQQToken; an empty value,
                    // or login type 0, reports -898 and saves nothing. A login type other than 0,
                    // 1 or 2 reports nothing.
                    if (LoginManager.getInstance().getLoginType() == 0) {
                        notifyLoadFinish(this, -898, true, false);
                    } else if (LoginManager.getInstance().getLoginType() == 2) {
                        String openId = LoginManager.getInstance().getWxToken();
                        if (TextUtils.isEmpty(openId)) {
                            notifyLoadFinish(this, -898, true, false);
                        } else {
                            saveInsertedFriend(openId);
                            notifyLoadFinish(this, 0, true, false);
                        }
                    } else if (LoginManager.getInstance().getLoginType() == 1) {
                        String uin = LoginManager.getInstance().getQQToken();
                        if (TextUtils.isEmpty(uin)) {
                            notifyLoadFinish(this, -898, true, false);
                        } else {
                            saveInsertedFriend(uin);
                            notifyLoadFinish(this, 0, true, false);
                        }
                    }

                }

            } else {
                notifyLoadFinish(this, err, true, false);
            }
        }
    }

    @Override
    public void onLoginFinish(boolean success, int loginType, int errCode, String errorMessage) {
        // Success is decided by errCode alone; the success flag is not read.
        if (errCode == 0) {
            Activity context = null;
            if (activityRef != null) {
                context = activityRef.get();
            }
            // If the activity is gone or finishing, the insert is abandoned with -898.
            if (context != null && !context.isFinishing()) {
                insertFriendIfNeeded(context);
            } else {
                notifyLoadFinish(this, -898, true, false);
            }
        } else {
            notifyLoadFinish(this, -898, true, false);
        }
        // The listener is removed after every login result, so the next login path registers it
        // again.
        LoginManager.getInstance().removeLoginListener(this);
    }

    @Override
    public void onLogoutFinish(boolean success, int authType, int errCode) {
    }

    @Override
    public void onLoginCancel(boolean isQQAuth, int authType) {
        // Cancellation reports -898, the same as a failed login.
        notifyLoadFinish(this, -898, true, false);
        LoginManager.getInstance().removeLoginListener(this);
    }
}
