/*
 * Shows the emoticon panel when the edit text gains focus, unless it is already showing, and hides
 * it whenever focus is lost.
 */
package com.tencent.qqlive.emoticon;

import android.view.View;

class EditTextFocusListener implements View.OnFocusChangeListener {
    final EmoticonEditText    editText;
    final EmoticonPanel callback;

    EditTextFocusListener(EmoticonEditText editText, EmoticonPanel callback) {
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The flag starts true in EmoticonEditText, so the first focus gain only resets it and
            // leaves the panel alone; every later gain reaches the panel.
            if (editText.suppressFocus) {
                // 这里进行一下判断知道是不是需要主动抑制显示键盘
                editText.suppressFocus = false;
            }
            else {
                if (!callback.isShowing()) {
                    callback.show();
                }
            }
        }
        else {
            callback.hide();
        }
    }

}
