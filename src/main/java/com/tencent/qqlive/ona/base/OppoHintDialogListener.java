/*
 * Dialog listener that maps buttons to the static callback held in OppoHintManager: the left
 * button and dismissal cancel, and the right button agrees.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.ona.dialog.OppoHintListener;

final class OppoHintDialogListener implements OppoHintListener {
    @Override
    public void onLeftClick(boolean checked) {
        if (OppoHintManager.callback != null) {
            OppoHintManager.callback.onCancel();
        }
    }

    @Override
    public void onRightClick(boolean checked) {
        // 首次不再提示
        if (checked) {
            OppoHintManager.markHintShown(OppoHintManager.appContext);
        }
        // The callback is null-checked because it is whatever showInternetHint last stored.
        if (OppoHintManager.callback != null) {
            OppoHintManager.callback.onAgree();
        }
    }

    @Override
    public void onCancel() {
        if (OppoHintManager.callback != null) {
            OppoHintManager.callback.onCancel();
        }
    }
}
