/*
 * Copy button handler for the long-press dialog. It copies the text captured when the dialog was
 * shown to the clipboard, closes the owner's long-click dialog and shows a confirmation toast.
 */
package com.tencent.qqlive.ona.circle.util;

import android.view.View;

import com.tencent.qqlive.emoticon.EmoticonEditText;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class CopyClickListener implements View.OnClickListener{
    final CircleFeedActions owner;
    final String text;

    CopyClickListener(CircleFeedActions owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        EmoticonEditText.copyToClipboard(owner.context, text);
        owner.longClickDialog.dismiss();
        String tip = owner.context.getString(R.string.copy_to_clipboard);
        ToastUtils.showShort(tip);
    }
}
