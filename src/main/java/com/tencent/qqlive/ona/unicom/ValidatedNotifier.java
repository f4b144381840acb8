/*
 * Runnable posted to the manager's handler that walks the validated listeners with a dispatcher.
 */
package com.tencent.qqlive.ona.unicom;

class ValidatedNotifier implements Runnable {
    final UnicomManager manager;

    ValidatedNotifier(UnicomManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.validatedListeners.forEach(new ValidatedCallbackDispatcher(this));
    }
}
