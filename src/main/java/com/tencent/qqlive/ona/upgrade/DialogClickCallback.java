package com.tencent.qqlive.ona.upgrade;

import android.app.Dialog;

/**
 * Click hook for ConfirmDialog; it receives the dialog that was clicked.
 */
public interface DialogClickCallback {

    /** which: 1 = confirm, 2 = cancel, 3 = close; returning true keeps the dialog open. */
    boolean onButtonClick(Dialog dialog, int which);
}
