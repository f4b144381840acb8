/*
 * Reacts to the dialog being cancelled, by a touch outside it or the back key. It closes the
 * owner's dialog and then calls onDismiss on the owner's callback, if one is set.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.comment;

import android.content.DialogInterface;

class CancelListener
        implements DialogInterface.OnCancelListener
{
    final CommentInputDialog owner;

    CancelListener(CommentInputDialog dialog)
    {
        this.owner = dialog;
    }

    public void onCancel(DialogInterface dialog)
    {
        this.owner.dismiss();
        if (this.owner.callback != null)
        {
            this.owner.callback.onDismiss();
        }
    }
}
