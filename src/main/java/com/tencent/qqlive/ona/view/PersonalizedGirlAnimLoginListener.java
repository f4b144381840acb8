package com.tencent.qqlive.ona.view;

import com.tencent.qqlive.component.login.LoginListener;

/**
 * 登录监听器
 *
 */
class PersonalizedGirlAnimLoginListener implements LoginListener {

    final PersonalizedGirlAnimView girlAnimView;
    
    PersonalizedGirlAnimLoginListener(PersonalizedGirlAnimView girlAnimView) {
        this.girlAnimView = girlAnimView;
    }
    
    @Override
    public void onLoginFinish(boolean succeed, int err, int subErr, String subErrMsg) {
        // check login result succeed or not
        if (succeed && subErr == 0 && girlAnimView.waitingLogin) {
            // Sharing resumes only if this login was awaited and succeeded with no sub-error.
            girlAnimView.shareToCircle();
        }
        // No matter what logged in success or failed, we still turn logging
        // status to false
        girlAnimView.waitingLogin = false;
    }

    @Override
    public void onLogoutFinish(boolean succeed, int err, int subErr) {
        // Logout and cancel also end the wait, so a later login does not trigger a share.
        girlAnimView.waitingLogin = false;
    }

    @Override
    public void onLoginCancel(boolean succeed, int login) {
        girlAnimView.waitingLogin = false;
    }
}
