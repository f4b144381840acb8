/*
 * Sends login and token-refresh requests through ProtocolManager and routes the one shared result
 * callback back by request id. Each kind of request has its own id field, where -1 means none is
 * in flight, so a second login or refresh call is ignored until the first finishes. onResult
 * matches the incoming id against these fields under the object's lock and clears the matched
 * field before reporting. Login results are posted to the main thread through
 * LoginModelResultTask, while refresh results reach the listener directly on the thread that
 * delivered the result.
 */
package com.tencent.qqlive.component.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.ona.circle.model.InsertFriendModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.CurLoginToken;
import com.tencent.qqlive.ona.protocol.jce.STLoginRequest;
import com.tencent.qqlive.ona.protocol.jce.STLoginResponse;
import com.tencent.qqlive.ona.protocol.jce.STWxRefreshTokenRequest;
import com.tencent.qqlive.ona.protocol.jce.STWxRefreshTokenResponse;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

public class LoginModel implements ResultCallback {
    /**
     * Id of the pending login request, or -1 when none. It is set and cleared only while the
     * object's lock is held.
     */
    private int loginRequestId = -1;
    private int tokenRequestId = -1;
    /**
     * Package-private so that LoginModelResultTask can read it when its posted task runs. While it
     * is null, results are not delivered.
     */
    LoginModelCallback listener = null;
    /**
     * Bound explicitly to the main looper, so posted login results run on the UI thread whichever
     * thread built this model.
     */
    private Handler mainHandler;
    /**
     * Id of the pending refresh request, or -1 when none. It follows the same rules as
     * loginRequestId.
     */
    private int wxRefreshRequestId;

    public LoginModel(){
        this.loginRequestId = -1;
        this.tokenRequestId = -1;
        this.listener = null;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.wxRefreshRequestId = -1;
    }

    /**
     * Starts a login unless one is already pending, in which case it returns without sending
     * anything. A null token list leaves the request's own default list in place. A null source
     * falls back to the code of AUTO_LOGIN_REFRESHS_ESSION.
     */
    public void login(ArrayList<CurLoginToken> loginTokens, LoginSource from) {
        synchronized (this) {
            if (this.loginRequestId != -1) {
                return;
            }
            STLoginRequest request = new STLoginRequest();
            if (loginTokens != null) {
                request.curLoginTokenList = loginTokens;
            }
            request.stDevInfo = DeviceInfoProvider.getDeviceInfo();
            request.from = from == null ? LoginSource.AUTO_LOGIN_REFRESHS_ESSION.getCode() : from.getCode();
            // The id is stored before send. onResult takes the same lock, so it can match the
            // result even if the result arrives at once, including on this thread, because the
            // lock is re-entrant.
            this.loginRequestId = ProtocolManager.nextRequestId();
            ProtocolManager.getInstance().send(this.loginRequestId, request, this);
        }
        AppLog.info("LoginModel", "login:" + this.loginRequestId);
    }

    @Override
    public void onResult(int errType, int errCode, JceStruct request, JceStruct response) {
        AppLog.info("LoginModel", "onProtocoRequestFinish:" + errType);
        synchronized (this) {
            if (errType == this.loginRequestId) {
                onLoginFinished(errType, errCode, request, response);
            } else if (errType == this.tokenRequestId) {
                onTokenRequestFinished(errCode, request, response);
            } else if (errType == this.wxRefreshRequestId) {
                onWxRefreshFinished(errType, errCode, request, response);
            }
        }
    }

    /**
     * Clears the pending id first so that a new login can start. A transport success with a
     * response is replaced by the server's own code. For example, errCode 0 with resp.errCode 5
     * reports 5, while errCode -3 reports -3 unchanged.
     */
    private void onLoginFinished(int id, int errCode, JceStruct request, JceStruct response) {
        this.loginRequestId = -1;
        // Casting a null reference yields null rather than throwing, so resp may be null when it
        // is handed to the task.
        STLoginResponse resp = (STLoginResponse) response;
        if (errCode == 0 && response != null) {
            errCode = resp.errCode;
        }
        if (this.listener != null) {
            // The listener is checked here but read again when the task runs on the main thread.
            this.mainHandler.post(new LoginModelResultTask(this, errCode, resp));
        }
    }

    /**
     * Only resets the id; the result itself is not reported to the listener.
     */
    private void onTokenRequestFinished(int errCode, JceStruct request, JceStruct response) {
        this.tokenRequestId = -1;
    }

    /**
     * Sends a refresh request built from stored tokens, unless a refresh is pending or the major
     * login type is 0. The list always starts with the inner id/session token. When the major type
     * is 2 it adds the QQ skey and lskey tokens, and when the type is 1 it adds the WX access
     * token. Each branch adds the other account's tokens only when that account's id equals
     * InsertFriendModel's inserted friend.
     */
    public void refreshWxToken() {
        // Changed only in the last lskey branch, which is the only place it is used.
        boolean mainLogin = true;
        synchronized (this) {
            if (this.wxRefreshRequestId == -1 && LoginStorage.getInstance().getMajorLoginType() != 0) {
                STWxRefreshTokenRequest request = new STWxRefreshTokenRequest();
                request.stDevInfo = DeviceInfoProvider.getDeviceInfo();
                ArrayList<CurLoginToken> vecLogintoken = new ArrayList();
                String openid;
                CurLoginToken curLoginToken = new CurLoginToken();
                curLoginToken.TokenAppID = "YOUR_QQ_APP_ID";
                curLoginToken.TokenKeyType = (byte) 9;
                curLoginToken.TokenID = LoginStorage.getInstance().getInnerId();
                curLoginToken.TokenValue = LoginStorage.getInstance().getInnerSession().getBytes();
                // The inner token is never marked as the main login.
                curLoginToken.bMainLogin = false;
                vecLogintoken.add(curLoginToken);
                QQAccount qqAccount = LoginStorage.getInstance().getQqAccount();
                // Entered only when a QQAccount is stored and the major login type is 2.
                if (!(qqAccount == null || LoginStorage.getInstance().getMajorLoginType() != 2)) {
                    openid = qqAccount.getUin();
                    String sk = qqAccount.getSKey();
                    long l = 0;
                    // A uin that is not a number, such as "abc" or "", leaves l at 0. That skips
                    // both QQ tokens below.
                    try {
                        l = Long.parseLong(openid);
                    } catch (NumberFormatException nfe) {
                    }
                    if (!(TextUtils.isEmpty(sk) || l == 0)) {
                        CurLoginToken cur = new CurLoginToken();
                        cur.TokenAppID = "YOUR_QQ_APP_ID";
                        cur.TokenKeyType = (byte) 1;
                        cur.TokenUin = l;
                        cur.TokenValue = sk.getBytes();
                        // The flag follows LoginManager's current login type, which is checked
                        // separately from the stored major type.
                        cur.bMainLogin = LoginManager.getInstance().getLoginType() == 2;
                        vecLogintoken.add(cur);
                    }
                    // openid is reused here to hold the lskey, not an id.
                    openid = qqAccount.getLsKey();
                    if (!(TextUtils.isEmpty(openid) || l == 0)) {
                        CurLoginToken curLsk = new CurLoginToken();
                        curLsk.TokenAppID = "YOUR_QQ_APP_ID";
                        curLsk.TokenKeyType = (byte) 7;
                        curLsk.TokenUin = l;
                        curLsk.TokenValue = openid.getBytes();
                        curLsk.bMainLogin = LoginManager.getInstance().getLoginType() == 2;
                        vecLogintoken.add(curLsk);
                    }
                    String bindOpenid = InsertFriendModel.getInsertedFriend();
                    WXUserAccount account = WXLoginManager.getInstance().getUserAccount();
                    // The WX token joins the list only when its openid equals the inserted friend.
                    // A null bindOpenid makes equals false, so the token is skipped.
                    if (!(account == null || TextUtils.isEmpty(account.getOpenId()) || TextUtils.isEmpty(account.getAccessToken()) || !account.getOpenId().equals(bindOpenid))) {
                        CurLoginToken curWxToken = new CurLoginToken();
                        curWxToken.TokenAppID = "YOUR_WX_APP_ID";
                        curWxToken.TokenKeyType = (byte) 100;
                        curWxToken.TokenID = account.getOpenId();
                        curWxToken.TokenValue = account.getAccessToken().getBytes();
                        curWxToken.bMainLogin = LoginManager.getInstance().getLoginType() == 1;
                        vecLogintoken.add(curWxToken);
                    }
                }
                // Reads the account from WXLoginManager, not from LoginStorage's WX fields.
                WXUserAccount acc = WXLoginManager.getInstance().getUserAccount();
                if (!(acc == null || TextUtils.isEmpty(acc.getOpenId()) || TextUtils.isEmpty(acc.getAccessToken()))) {
                    if (LoginStorage.getInstance().getMajorLoginType() == 1) {
                        curLoginToken = new CurLoginToken();
                        curLoginToken.TokenAppID = "YOUR_WX_APP_ID";
                        curLoginToken.TokenKeyType = (byte) 100;
                        curLoginToken.TokenID = acc.getOpenId();
                        curLoginToken.TokenValue = acc.getAccessToken().getBytes();
                        // True only when LoginManager's login type is 1.
                        curLoginToken.bMainLogin = LoginManager.getInstance().getLoginType() != 1 ? false : true;
                        vecLogintoken.add(curLoginToken);
                        String qqOpenid = InsertFriendModel.getInsertedFriend();
                        // This branch takes the QQ account from QQLoginManager, whereas the type-2
                        // branch uses LoginStorage's copy.
                        QQAccount qqAccount2 = QQLoginManager.getInstance().getUserAccount();
                        if (!(qqAccount2 == null || TextUtils.isEmpty(qqAccount2.getUin()) || !qqAccount2.getUin().equals(qqOpenid))) {
                            openid = qqAccount2.getUin();
                            String sk2 = qqAccount2.getSKey();
                            long l2 = 0;
                            try {
                                // As above, a non-numeric uin leaves l2 at 0 and skips both QQ
                                // tokens.
                                l2 = Long.parseLong(openid);
                            } catch (NumberFormatException nfe2) {
                            }
                            if (!(TextUtils.isEmpty(sk2) || l2 == 0)) {
                                curLoginToken = new CurLoginToken();
                                curLoginToken.TokenAppID = "YOUR_QQ_APP_ID";
                                curLoginToken.TokenKeyType = (byte) 1;
                                curLoginToken.TokenUin = l2;
                                curLoginToken.TokenValue = sk2.getBytes();
                                curLoginToken.bMainLogin = LoginManager.getInstance().getLoginType() == 2;
                                vecLogintoken.add(curLoginToken);
                            }
                            openid = qqAccount2.getLsKey();
                            if (!(TextUtils.isEmpty(openid) || l2 == 0)) {
                                curLoginToken = new CurLoginToken();
                                curLoginToken.TokenAppID = "YOUR_QQ_APP_ID";
                                curLoginToken.TokenKeyType = (byte) 7;
                                curLoginToken.TokenUin = l2;
                                curLoginToken.TokenValue = openid.getBytes();
                                // mainLogin stays true only for login type 2, the same rule as the
                                // other QQ tokens.
                                if (LoginManager.getInstance().getLoginType() != 2) {
                                    mainLogin = false;
                                }
                                curLoginToken.bMainLogin = mainLogin;
                                vecLogintoken.add(curLoginToken);
                            }
                        }
                    }
                }
                // The list always holds at least the inner token, plus whatever the branches above
                // added.
                request.vecLoginToken = vecLogintoken;
                // Stored before send, for the same reason as in login.
                this.wxRefreshRequestId = ProtocolManager.nextRequestId();
                ProtocolManager.getInstance().send(this.wxRefreshRequestId, request, this);
                AppLog.info("WXLoginModel", "wxRefreshToServer:id:" + this.wxRefreshRequestId);
            }
        }
    }

    /**
     * Clears the pending refresh id, then reports exactly one code. That code is the server's
     * errCode when the transport succeeded with a response, and otherwise the transport code.
     * Unlike login, this calls the listener directly on the result thread rather than through
     * mainHandler.
     */
    private void onWxRefreshFinished(int id, int errCode, JceStruct request, JceStruct response) {
        this.wxRefreshRequestId = -1;
        int rspErrCode = errCode;
        if (errCode == 0 && response != null) {
            // The response's errCode is cast to int before it is compared with 0.
            rspErrCode = (int) ((STWxRefreshTokenResponse) response).errCode;
            if (rspErrCode == 0) {
                if (this.listener != null) {
                    this.listener.onWxRefreshResult(rspErrCode);
                    return;
                }
                return;
            }
        }
        if (this.listener != null) {
            this.listener.onWxRefreshResult(rspErrCode);
        }
    }

    /**
     * Replaces any earlier listener without taking the lock. Results are delivered only while a
     * listener is set.
     */
    public void setLoginListener(LoginModelCallback listener) {
        this.listener = listener;
    }
}
