/*
 * Runnable that shows the stored OPPO hint dialog when posted, for example after a delay.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.ona.dialog.OppoHintDialog;

final class DialogShowTask implements Runnable {
    final OppoHintDialog dialog;

    DialogShowTask(OppoHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
