package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.component.login.LoginStateChecker;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;

/**
 * Checks login state first, then fetches server time with a null callback.
 */
final class LoginInitTask implements Runnable {

    @Override
    public void run() {
        LoginStateChecker.checkLoginState();//检验Login状态
        //请求服务器时间
        ServerTimeUtils.fetchServerTime(null);
    }
}
