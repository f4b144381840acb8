/*
 * Defers routing of an action: run() passes the captured action's url and report params, with the
 * stored context and flags, to ActionManager.routeAction.
 */
package com.tencent.qqlive.ona.manager;

import android.content.Context;

import com.tencent.qqlive.ona.protocol.jce.Action;

final class ActionRunnable implements Runnable {
    final Action action;
    final Context context;
    final int flags;

    ActionRunnable(Action action, Context context, int i) {
        this.action = action;
        this.context = context;
        this.flags = i;
    }

    @Override
    public void run() {
        ActionManager.routeAction(this.action.url, this.action.reportParams, this.context, this.flags);
    }
}
