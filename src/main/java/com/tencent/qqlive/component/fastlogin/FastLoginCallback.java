/*
 * Receives the outcome of a QQ fast login: an account, a failure code with a message, or a
 * cancellation.
 */
package com.tencent.qqlive.component.fastlogin;

import com.tencent.qqlive.component.login.account.QQAccount;

public interface FastLoginCallback {
    void onSuc(QQAccount result);
    void onFail(int code, String msg);
    void onCancel();
}
