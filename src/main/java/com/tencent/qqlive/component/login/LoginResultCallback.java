package com.tencent.qqlive.component.login;

interface LoginResultCallback {
    void onResult(int errCode);
}
