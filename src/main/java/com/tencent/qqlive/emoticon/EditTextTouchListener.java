/*
 * Shows the emoticon panel each time a finger lifts off the edit text.
 */
package com.tencent.qqlive.emoticon;

import android.view.MotionEvent;
import android.view.View;

class EditTextTouchListener implements View.OnTouchListener {
    final EmoticonEditText    editText;
    final EmoticonPanel       callback;

    EditTextTouchListener(EmoticonEditText editText, EmoticonPanel callback) {
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            callback.show();
        }
        // Returning false leaves the touch unconsumed, so the edit text still handles it, placing
        // the cursor and taking focus.
        return false;
    }

}
