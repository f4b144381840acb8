/*
 * Checks and refreshes the login state, then requests the server time with no callback.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;

final class LoginInitTask implements Runnable {

    @Override
    public void run() {
        LoginManager.getInstance().checkRefreshLogin2();//检验Login状态
        //请求服务器时间
        ServerTimeUtils.fetchServerTime(null);
    }
}
