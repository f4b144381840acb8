/*
 * Receives LoginModel's results. Login results come with the error code and the response, and
 * refresh results with the code alone.
 */
package com.tencent.qqlive.component.login;

import com.tencent.qqlive.ona.protocol.jce.STLoginResponse;

public interface LoginModelCallback {
    void onLoginResult(int errCode, STLoginResponse response);

    void onWxRefreshResult(int errCode);
}
