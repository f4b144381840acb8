/*
 * Callback taking a CommonDialog; CustomDialogBuilder hands it to the dialog as its show listener.
 */
package com.tencent.qqlive.ona.dialog;

public interface DialogCreatedListener {

    public void onDialogCreated(CommonDialog dialog);
}
