package com.tencent.qqlive.ona.player.plugin.bullet.comment;

import android.app.Activity;

/**
 * onSend gets trimmed, non-empty text. onDismiss fires on cancel or close. getDialogActivity supplies
 * the dialog context.
 */
public abstract interface CommentInputCallback
{
    public abstract void onSend(String text);

    public abstract void onDismiss();

    public abstract Activity getDialogActivity();
}
