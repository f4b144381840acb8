/*
 * Carries one login result to the main thread. LoginModel posts it with a fixed code and response,
 * and run hands them to whatever listener the owner holds when the task runs.
 */
package com.tencent.qqlive.component.login;

import com.tencent.qqlive.ona.protocol.jce.STLoginResponse;

class LoginModelResultTask implements Runnable {
    final int errCode;
    final LoginModel owner;
    final STLoginResponse response;

    LoginModelResultTask(LoginModel owner, int errCode, STLoginResponse response) {
        this.owner = owner;
        this.errCode = errCode;
        this.response = response;
    }

    @Override
    public void run() {
        this.owner.listener.onLoginResult(this.errCode, this.response);
    }
}
