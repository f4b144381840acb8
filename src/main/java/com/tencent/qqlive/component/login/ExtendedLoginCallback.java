/*
 * Internal login callback that adds a raw error-code notification to LoginCallback.
 */
package com.tencent.qqlive.component.login;

//此接口作为内部使用，不暴露给外部调用者
interface ExtendedLoginCallback extends LoginCallback {
    void onErrorCode(int errorCode);
}
