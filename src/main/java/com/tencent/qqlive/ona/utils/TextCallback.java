/*
 * Callback told when text is received or cleared, passing the text involved.
 */
package com.tencent.qqlive.ona.utils;

public interface TextCallback {
    void onTextCleared(String text);

    void onTextReceived(String text);
}
