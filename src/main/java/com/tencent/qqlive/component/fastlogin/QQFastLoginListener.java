/*
 * Receives the QQ login SDK's ticket callbacks and routes them to QQFastLoginManager. A return
 * code of 0 builds an account from the uin and signature info and reports success. Any other code
 * reports failure with the SDK's error message. Both callbacks behave the same way; only their log
 * text differs.
 */
package com.tencent.qqlive.component.fastlogin;

import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.ona.utils.AppLog;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

class QQFastLoginListener extends WtloginListener{
    final QQFastLoginManager manager;

    QQFastLoginListener(QQFastLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void OnGetStWithPasswd(String uin, long dwAppid, int dwMainSigMap, long dwSubDstAppid, String userPasswd,
                                  WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
        AppLog.info("QQFastLoginManager", "OnGetStWithPasswd,ret:" + ret + ",errMsg:" + errMsg);
        if (ret == 0) {
            QQAccount newAccount = manager.buildLoginInfo(uin, userSigInfo);
            manager.onLoginSuccess(newAccount);
        } else {
            // Defaults to an empty string rather than null when the SDK gives no ErrMsg.
            String msg = "";
            if (errMsg != null) {
                msg = errMsg.getMessage();
            }

            manager.notifyFail(ret, msg);
        }
    }

    @Override
    public void OnGetStWithoutPasswd(String uin, long dwSrcAppid, long dwDstAppid, int sigMap, long subDstAppId,
                                     WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
        AppLog.info("QQFastLoginManager", "OnGetStWithoutPasswd,ret:" + ret + ",errMsg:" + errMsg);
        if (ret == 0) {
            // The account is built on whatever thread delivers this callback; only the final
            // notification is moved to the main thread, by onLoginSuccess.
            QQAccount account = manager.buildLoginInfo(uin, userSigInfo);
            manager.onLoginSuccess(account);
        } else {
            String msg = "";
            if (errMsg != null) {
                msg = errMsg.getMessage();
            }

            manager.notifyFail(ret, msg);
        }
    }
}
