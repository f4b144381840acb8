/*
 * Binder callback that passes each incoming push message id to PushManager's listeners.
 */
package com.tencent.qqlive.services.push;

final class PushManagerCallback extends PushCallbackStub {
    @Override
    public void onPushMessage(int messageID) {
        PushManager.listeners.forEach(new PushListenerNotifier(this, messageID));
    }
}
