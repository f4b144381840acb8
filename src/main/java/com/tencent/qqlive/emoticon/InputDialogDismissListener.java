/*
 * On dialog dismissal, notifies the owner's listener if one is set, then hides the soft keyboard
 * through the owner's input view.
 */
package com.tencent.qqlive.emoticon;

import android.content.DialogInterface;

class InputDialogDismissListener implements DialogInterface.OnDismissListener {

    final EmoticonInputDialog owner;

    InputDialogDismissListener(EmoticonInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.owner.listener != null) {
            owner.listener.onDismiss();
        }
        this.owner.inputView.hideInput();
    }

}
