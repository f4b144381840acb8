/*
 * Handles the tips controller's handler messages: 2 and 4 dispatch player events 10012 and 10013
 * when a proxy exists, and 1 hides the current toast view and resets the toast type. It returns
 * false for every message, so the Handler's own handleMessage still runs.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.qqlive.ona.player.event.Event;

/**
 * PlayerUnresidentTipsController 的消息回调。
 *
 */

class TipsHandlerCallback implements Handler.Callback {
    TipsHandlerCallback(PlayerUnresidentTipsController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (controller.mEventProxy != null) {
                    controller.mEventProxy.dispatchEvent(Event.create(10012));
                }
                break;
            case 1:
                // The view is hidden and its reference cleared, so a repeated message 1 does
                // nothing more. The type is reset to NOTHING even when no view was showing.
                View currentView = controller.currentToastView;
                if (currentView != null) {
                    currentView.setVisibility(View.GONE);
                    controller.currentToastView = null;
                }
                controller.currentToastType = PlayerUnresidentTipsController.ToastType.NOTHING;
                break;

            case 4:
                if (controller.mEventProxy != null) {
                    controller.mEventProxy.dispatchEvent(Event.create(10013));
                }

                break;
            default:
                break;
        }
        return false;
    }

    final PlayerUnresidentTipsController controller;
}
