/*
 * Builds and sends the insert-user request on a pool thread for InsertFriendModel, which receives
 * the reply in onResult. It fills in the id from getVuserId and the source byte, then attaches a
 * WeChat token and a QQ login token for each session that is live.
 */
package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.InsertOneUserRequest;
import com.tencent.qqlive.ona.protocol.jce.STPtLoginToken;
import com.tencent.qqlive.ona.protocol.jce.STWxToken;

class InsertFriendRequestTask implements Runnable {
    final InsertFriendModel owner;
    final byte from;

    InsertFriendRequestTask(InsertFriendModel owner, byte from) {
        this.owner = owner;
        this.from = from;
    }

    @Override
    public void run() {
        InsertOneUserRequest request = new InsertOneUserRequest();
        try {
            // A user id that is not numeric is sent as 0.
            request.dwUserId = Long.parseLong(LoginManager.getInstance().getVuserId());
        } catch (NumberFormatException e) {
            request.dwUserId = 0;
        }
        request.cFrom = from;
        request.cType = 0;
        request.dwVersion = 1;
        WXUserAccount account = LoginManager.getInstance().getWxAccountInfo();
        // The tokens are added regardless of from, so a user with both sessions live sends both.
        if (LoginManager.getInstance().isWxLoggedIn() && account != null) {
            STWxToken token = new STWxToken();
            token.strAccessToken = account.getAccessToken();
            token.strOpenId = account.getOpenId();
            request.stWxToken = token;
        }
        QQAccount qqAccount = LoginManager.getInstance().getQQAccountInfo();
        if (LoginManager.getInstance().isQQLoggedIn()) {
            STPtLoginToken token = new STPtLoginToken();
            String uinStr = qqAccount.getUin();
            long uin = 0;
            try {
                // A uin that is not numeric becomes 0, and so does an app id string below that is
                // not numeric.
                uin = Long.parseLong(uinStr);
            } catch (NumberFormatException e) {
                uin = 0;
            }
            long vid = 0;
            String vkeystr = "YOUR_QQ_APP_ID";
            try {
                vid = Long.parseLong(vkeystr);
            } catch (NumberFormatException e) {
                vid = 0;
            }
            token.ddwUin = uin;
            token.dwAppid = vid;
            token.dwKeyType = 1;
            token.strSkey = qqAccount.getSKey();
            request.stPtLoginToken = token;
        }
        int reqId = ProtocolManager.nextRequestId();
        // The reply goes to owner.onResult under this request id.
        ProtocolManager.getInstance().send(reqId, request, owner);
    }
}
