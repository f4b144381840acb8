/*
 * Maps one posted login event onto a listener's callbacks. Types 1 and 6 become onLoginFinish,
 * types 2 and 7 become onLogoutFinish, and type 3 becomes onLoginCancel. Types 4, 5 and 8 reach
 * only listeners that implement the matching sub-interface, and any other type is ignored.
 */
package com.tencent.qqlive.component.login;

import com.tencent.qqlive.ona.base.ItemVisitor;

class LoginEventDispatcher implements ItemVisitor<LoginListener> {
    final LoginEventRunnable event;

    LoginEventDispatcher(LoginEventRunnable event) {
        this.event = event;
    }

    @Override
    public void visit(LoginListener loginListener) {
        switch (event.eventType) {

            case 1:
            case 6:
                // intArg1 carries the login type and intArg2 the error code, in the order that
                // dispatchLoginEvent builds the runnable.
                loginListener.onLoginFinish(event.flag, event.intArg1, event.intArg2, event.stringArg);
                return;

            case 2:
            case 7:
                loginListener.onLogoutFinish(event.flag, event.intArg1, event.intArg2);
                return;

            case 3:
                loginListener.onLoginCancel(event.flag, event.intArg1);
                return;

            case 4:
                // Tick totals and VIP info go only to TickVipListener implementers, and plain
                // LoginListeners skip them silently.
                if (loginListener instanceof TickVipListener) {
                    ((TickVipListener) loginListener).onGetTickTotalFinish(event.intArg2);
                }
                return;

            case 5:
                if (loginListener instanceof TickVipListener) {
                    ((TickVipListener) loginListener).onGetUserVIPInfoFinish(event.intArg2);
                }
                return;


            // TickVipListener extends RefreshTokenListener, so its implementers also receive the
            // refresh result.
            case 8:
                if (loginListener instanceof RefreshTokenListener) {
                    ((RefreshTokenListener) loginListener).onRefreshTokenFinish(event.flag, event.intArg1, event.intArg2);
                }
                return;

            default:
                break;
        }
    }
}
