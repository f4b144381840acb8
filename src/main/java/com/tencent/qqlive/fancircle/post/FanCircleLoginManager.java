/*
 * Process-wide listener that reacts to login changes for the fan circle. After a login finishes it
 * submits text posts and, if the user is logged in, restarts the heart-message timer. After a
 * logout it re-initialises the fan circle modules. register must be called before any callbacks
 * arrive.
 */
package com.tencent.qqlive.fancircle.post;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.fancircle.helper.HeartMessageManager;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.helper.PostUtils;

public class FanCircleLoginManager implements LoginListener {

    private static FanCircleLoginManager instance;
    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * from each building one.
     */
    public static FanCircleLoginManager getInstance() {

        if(instance == null) {
            synchronized (FanCircleLoginManager.class) {
                if(instance == null)
                    instance = new FanCircleLoginManager();
            }
        }

        return instance;
    }


    public void register() {
        LoginManager.getInstance().addLoginListener(this);
    }

    public void refreshIfLoggedIn() {
        boolean isLoggedIn = LoginManager.getInstance().isLoggedIn();
        if(isLoggedIn) {
            HeartMessageManager.getInstance().restartTimer();
        }
    }


    @Override
    public void onLoginFinish(boolean isSuccess, int loginType, int ret, String copyWriting) {

        // Runs whether or not the login succeeded; only the timer restart below depends on the
        // current login state.
        PostUtils.submitTextPost();

        boolean isLoggedIn = LoginManager.getInstance().isLoggedIn();
        if(isLoggedIn) {
            HeartMessageManager.getInstance().restartTimer();
        }
    }


    @Override
    public void onLogoutFinish(boolean isSuccess, int loginType, int errorCode) {

        PictureUtil.initFanCircleModules();
    }

    @Override
    public void onLoginCancel(boolean isSuccess, int loginType) {

    }
}
