/*
 * Internal contract reporting a login's cancel, success or failure, with code and message.
 */
package com.tencent.qqlive.component.login;

//此接口作为内部使用，不暴露给外部调用者
interface LoginCallback {
    void onCancel();

    void onSuccess(int errorCode, String errorMessage);

    void onFailure(int errorCode, String errorMessage);
}
