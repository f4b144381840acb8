/*
 * Receives the wlogin SDK's results for QQLoginManager and writes them back into that manager. The
 * three ticket callbacks share one pattern. On return code 0 they rebuild manager.userAccount from
 * the uin and signature info, and on 1 or 15 while logged in they start autoLoginForUpdate. In
 * every case they then pass the code and message to sendMessageToUi with 0 as the last argument.
 * Picture refresh results go to manager.wxAccount instead.
 */
package com.tencent.qqlive.component.login;

import com.tencent.qqlive.ona.utils.AppLog;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

class QQLoginListener extends WtloginListener {

    final QQLoginManager manager;

    QQLoginListener(QQLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void OnRefreshPictureData(String uin, WUserSigInfo userSig, byte[] pictureInfo, int retCode, ErrMsg errMsg) {
        AppLog.info("QQLoginManager", "OnRefreshPictureData,ret:" + retCode + ",errMsg:" + errMsg);

        // Without both accounts there is nowhere to deliver the picture, so the result is dropped.
        if (manager.wxAccount == null || manager.userAccount == null) {
            return;
        }
        if (retCode == 0) {
            // The uin comes from the current userAccount, not from the uin argument. Picture bytes
            // are passed only on success, with an empty message.
            manager.wxAccount.onResponse(manager.userAccount.getUin(), retCode, pictureInfo, "");
        } else {
            String message = errMsg == null ? "" : errMsg.getMessage();
            // On failure the picture is null, and the message comes from errMsg, or is empty when
            // errMsg is null.
            manager.wxAccount.onResponse(manager.userAccount.getUin(), retCode, null, message);
        }
    }

    @Override
    public void OnCheckPictureAndGetSt(String uin, byte[] pictureData, WUserSigInfo userSig, int retCode, ErrMsg errMsg) {
        AppLog.info("QQLoginManager", "OnCheckPictureAndGetSt,ret:" + retCode + ",errMsg:" + errMsg);

        // The account is replaced before sendMessageToUi runs, so it is already updated when the
        // result is reported.
        if (retCode == 0) {
            manager.userAccount = manager.buildUserAccount(uin, userSig);
        } else if ((retCode == 1 || retCode == 15) && manager.isLoggedIn())
            manager.autoLoginForUpdate();

        // Reached for every return code, including 0 and the 1/15 update case.
        String message = errMsg == null ? "" : errMsg.getMessage();
        manager.sendMessageToUi(retCode, message, 0);
    }

    @Override
    public void OnGetStWithPasswd(String uin, long dwSrcAppid, int dst_appid, long dwMainSigMap,
                                  String dst_Acc, WUserSigInfo userSig, int retCode, ErrMsg errMsg) {
        AppLog.info("QQLoginManager", "OnGetStWithPasswd,ret:" + retCode + ",errMsg:" + errMsg);

        // Same handling as OnCheckPictureAndGetSt, except that the logged-in check goes through
        // the QQLoginManager singleton rather than the held manager.
        if (retCode == 0) {
            manager.userAccount = manager.buildUserAccount(uin, userSig);
        } else if ((retCode == 1 || retCode == 15) && QQLoginManager.getInstance().isLoggedIn())
            manager.autoLoginForUpdate();

        String message = errMsg == null ? "" : errMsg.getMessage();
        manager.sendMessageToUi(retCode, message, 0);
    }

    @Override
    public void OnGetStWithoutPasswd(String uin, long dwSrcAppid, long dwDstAppid, int dwMainSigMap,
                                     long dwSubDstAppid, WUserSigInfo userSig, int retCode, ErrMsg errMsg) {
        AppLog.info("QQLoginManager", "OnGetStWithoutPasswd,ret:" + retCode + ",errMsg:" + errMsg);

        if (retCode == 0) {
            manager.userAccount = manager.buildUserAccount(uin, userSig);
        } else if ((retCode == 1 || retCode == 15) && QQLoginManager.getInstance().isLoggedIn())
            manager.autoLoginForUpdate();

        String message = errMsg == null ? "" : errMsg.getMessage();
        manager.sendMessageToUi(retCode, message, 0);
    }
}
