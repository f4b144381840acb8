/*
 * Enforces the dialog's maxLength on its EditText. onTextChanged records the latest text. When
 * that text is too long, afterTextChanged deletes characters up to the cursor, writes the text
 * back into the field, restores the cursor and shows a toast that names the limit.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.comment;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class InputTextWatcher
        implements TextWatcher
{
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;
    final CommentInputDialog owner;

    InputTextWatcher(CommentInputDialog dialog)
    {
        this.owner = dialog;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        this.lastText = text;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void afterTextChanged(Editable s)
    {
        this.selectionStart = this.owner.editText.getSelectionStart();
        this.selectionEnd = this.owner.editText.getSelectionEnd();
        if (this.lastText.length() > CommentInputDialog.maxLength)
        {
            // Deletes from one position before the selection start to the selection end. For
            // example, with maxLength 25 and the cursor at 26 after typing a 26th character, only
            // index 25 is removed.
            s.delete(this.selectionStart - 1, this.selectionEnd);
            // The selection start is saved first because setText below replaces both the content
            // and the cursor.
            int sl = this.selectionStart;
            this.owner.editText.setText(s);
            this.owner.editText.setSelection(sl);
            ToastUtils.showToast(String.format(QQLiveApplication.getAppContext().getString(R.string.bullet_input_limit), new Object[] { Integer.valueOf(CommentInputDialog.maxLength) }), 1);
        }
    }
}
