/*
 * App-side listener told the id of each push message PushManager receives.
 */
package com.tencent.qqlive.services.push;

public interface PushListener {
    void onPushMessage(int messageID);
}
