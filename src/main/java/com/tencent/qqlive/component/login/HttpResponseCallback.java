package com.tencent.qqlive.component.login;

/**
 * Receives the picture data of a QQ login check, keyed by the account's uin.
 */
public interface HttpResponseCallback {
    void onResponse(String url, int errorCode, byte[] response, String lastStat);
}
