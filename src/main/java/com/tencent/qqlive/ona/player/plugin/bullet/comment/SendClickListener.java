/*
 * On send, trims the input into the owner's pendingText. Empty text only shows a prompt toast and
 * leaves the dialog open. Otherwise the field is cleared, the dialog is dismissed and the text is
 * passed to onSend.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.comment;

import android.view.View;

import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class SendClickListener
        implements View.OnClickListener
{
    final CommentInputDialog owner;

    SendClickListener(CommentInputDialog dialog)
    {
        this.owner = dialog;
    }

    public void onClick(View v)
    {
        this.owner.pendingText = this.owner.editText.getEditableText().toString().trim();
        // Input made only of whitespace trims to an empty string and is treated as empty.
        if (this.owner.pendingText.length() == 0)
        {
            ToastUtils.show(R.string.input_comment, 0);
        }
        else
        {
            this.owner.editText.setText("");
            this.owner.dismiss();
            if (this.owner.callback != null)
            {
                this.owner.callback.onSend(this.owner.pendingText);
            }
        }
    }
}
