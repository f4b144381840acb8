/*
 * Test listener that shows a short toast naming whichever text button or image slot was clicked;
 * any other code does nothing.
 */
package com.tencent.qqlive.ona.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tencent.qqlive.ona.utils.ToastUtils;

class DialogTestClickListener implements DialogInterface.OnClickListener {

    final DialoaTestActivity activity;
    
    DialogTestClickListener(DialoaTestActivity activity){
        this.activity = activity;
    }
                
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative codes -4 top, -5 left, -6 right and -7 bottom match the slot numbers that
        // CustomDialogBuilder.setButtonImage accepts.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ToastUtils.showToast("first", Toast.LENGTH_SHORT);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                ToastUtils.showToast("second", Toast.LENGTH_SHORT);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                ToastUtils.showToast("third", Toast.LENGTH_SHORT);
                break;
            case -4:
                ToastUtils.showToast("topImage", Toast.LENGTH_SHORT);
                break;
            case -5:
                ToastUtils.showToast("leftImage", Toast.LENGTH_SHORT);
                break;
            case -6:
                ToastUtils.showToast("rightImage", Toast.LENGTH_SHORT);
                break;
            case -7:
                ToastUtils.showToast("bottomImage", Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

}
