/*
 * Visitor that turns one LoginResultTask into a call on each listener it visits. Action 0 calls
 * onSuccess and 2 calls onFailure, both with the task's code and message. Action 1 calls onCancel,
 * and 7 calls onErrorCode with the code alone. Any other action calls nothing.
 */
package com.tencent.qqlive.component.login;

import com.tencent.qqlive.ona.base.ItemVisitor;

class LoginResultDispatcher implements ItemVisitor<ExtendedLoginCallback> {

    final LoginResultTask task;

    LoginResultDispatcher(LoginResultTask task) {
        this.task = task;
    }

    @Override
    public void visit(ExtendedLoginCallback item) {
        switch (task.action) {
            case 0:
                item.onSuccess(task.resultCode, task.resultMessage);
                break;
            case 1:
                item.onCancel();
                break;
            case 2:
                item.onFailure(task.resultCode, task.resultMessage);
                break;
            case 7:
                if (item instanceof ExtendedLoginCallback) {
                    item.onErrorCode(task.resultCode);
                }
                break;
        }
    }
}
