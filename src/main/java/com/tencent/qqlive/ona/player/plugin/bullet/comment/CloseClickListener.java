/*
 * Handles a click on the dialog's root view. It dismisses the dialog and then calls the callback's
 * onDismiss, the same steps that cancelling takes.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.comment;

import android.view.View;

class CloseClickListener
        implements View.OnClickListener
{
    final CommentInputDialog owner;

    CloseClickListener(CommentInputDialog dialog)
    {
        this.owner = dialog;
    }

    public void onClick(View v)
    {
        this.owner.dismiss();
        if (this.owner.callback != null)
        {
            this.owner.callback.onDismiss();
        }
    }
}
