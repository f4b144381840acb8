/*
 * Carries one event's data from dispatchLoginEvent to the main looper. When the handler runs it,
 * run hands the event to a LoginEventDispatcher that visits each registered listener.
 */
package com.tencent.qqlive.component.login;

class LoginEventRunnable implements Runnable {

    final int eventType;

    final boolean flag;
    final LoginManager manager;

    final int intArg1;
    final int intArg2;
    final String stringArg;

    LoginEventRunnable(LoginManager manager, int eventType, boolean flag, int intArg1, int intArg2, String stringArg) {
        this.manager = manager;
        this.eventType = eventType;
        this.flag = flag;
        this.intArg1 = intArg1;
        this.intArg2 = intArg2;
        this.stringArg = stringArg;
    }

    @Override
    public void run() {
        // 把事件分发给所有登录监听器
        manager.loginListeners.forEach(new LoginEventDispatcher(this));
    }
}
