/*
 * Carries one native message code and its two arguments onto the facade's handler thread, where
 * run hands them to dispatchMessage.
 */
package com.tencent.update;

import pi.Var;

class DispatchTask implements Runnable {

    final int what;
    final Var arg1;
    final Var arg2;
    final IUpdateFacade facade;
    DispatchTask(IUpdateFacade facade, final int what, final Var arg1, final Var arg2) {
        this.facade = facade;
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    @Override
    public void run() {
        facade.dispatchMessage(what, arg1, arg2);
    }

}
