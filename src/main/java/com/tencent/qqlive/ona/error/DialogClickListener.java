/*
 * Relays clicks on an error dialog's buttons to the dispatcher's callback. The negative button
 * reports the first stored code and the positive button the second. Both buttons also tell the
 * dispatcher that the dialog is gone, so it drops out of the shown list.
 */
package com.tencent.qqlive.ona.error;

import android.content.DialogInterface;

import java.util.List;

/**
 * Listener of error dialog button. 
 */
class DialogClickListener  implements DialogInterface.OnClickListener {

    final Object target;
    final List codes;//buttonCode of buttons
    final ErrorShowInfo info;
    final ErrorDispatcher dispatcher;
    
    DialogClickListener(ErrorDispatcher dispatcher, ErrorShowInfo info,
            List codes, Object target) {
        this.dispatcher = dispatcher;
        this.info = info;
        this.codes = codes;
        this.target = target;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_NEGATIVE:
            if (null != dispatcher.callback)  {
                // The negative button maps to index 0, which exists even with the one-code default
                // list. Here the callback runs before the dispatcher forgets the dialog.
                dispatcher.callback.onButtonClick(info, (Integer)codes.get(0), target);
            }
            
            dispatcher.onDismissed(info, dialog);
            break;
        case DialogInterface.BUTTON_POSITIVE:
            dispatcher.onDismissed(info, dialog);
            
            if (null != dispatcher.callback)  {
                // Index 1 is only reached when showDialog added a positive button, which needs at
                // least two codes.
                dispatcher.callback.onButtonClick(info, (Integer)codes.get(1), target);
            }
            break;
        default:
            break;
        }
        
    }

}
