package com.tencent.qqlive.component.pay;

import com.tencent.qqlive.ona.base.WeakRefList;

/**
 * Hands out WeChat pay results: keeps the callbacks waiting for a WeChat pay result and hands
 * each result to all of them.
 */
public class WXPayManager {
    private static WXPayManager instance;
    private final WeakRefList<WXPayCallback> callbacks = new WeakRefList<WXPayCallback>();

    public static synchronized WXPayManager getInstance() {
        if (instance == null) {
            instance = new WXPayManager();
        }
        return instance;
    }

    public void addCallback(WXPayCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(WXPayCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyPayResult(int errCode) {
        callbacks.forEach(new WXPayNotifier(this, errCode));
    }
}
