/*
 * Login listener that pushes the current QQ token to the player on every logout, login and cancel.
 * Only successful outcomes touch the account balance data: a successful logout resets it, and a
 * successful login reloads and then requests it.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.ona.property.model.RemainingSumModel;

final class LoginStateListener implements LoginListener {

    @Override
    public void onLogoutFinish(boolean success, int errcode, int type) {
        TencentVideo.setQQ(LoginManager.getInstance().getQQToken());

        if (success) { //只有Logout成功后才重置资产数据
            RemainingSumModel.getInstance().resetData();
        }
    }

    @Override
    public void onLoginFinish(boolean success, int errorCode, int source, String msg) {
        TencentVideo.setQQ(LoginManager.getInstance().getQQToken());
        // Login also refreshes the crash report user id, whether or not it succeeded.
        AppBootstrap.setCrashUserId(QQLiveApplication.getAppContext());

        if (success) {
            RemainingSumModel.getInstance().reloadProperty();
            RemainingSumModel.getInstance().requestProperty();
        }
    }

    @Override
    public void onLoginCancel(boolean autoLogout, int loginType) {
        TencentVideo.setQQ(LoginManager.getInstance().getQQToken());
    }
}
