/*
 * Dismiss hook installed by every CommonPriorityDialog. It removes the dismissed dialog from the
 * shared showingDialogs list, so it no longer blocks others or gets dismissed by them. It then
 * forwards the event to the user's listener, if one was set.
 */
package com.tencent.qqlive.ona.dialog;

import android.content.DialogInterface;

import com.tencent.qqlive.ona.utils.AppLog;

class PriorityDismissListener implements DialogInterface.OnDismissListener {

    PriorityDismissListener(CommonPriorityDialog dialog){
        this.dialog = dialog;
    }
    
    final CommonPriorityDialog dialog;
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(CommonPriorityDialog.showingDialogs != null){
            if(CommonPriorityDialog.showingDialogs.size() > 0){
                AppLog.info("CommonPriorityDialog", "remove showingDialog");
                // Removes the dialog passed in by the platform; this parameter shadows the field
                // of the same name.
                CommonPriorityDialog.showingDialogs.remove(dialog);
            }
        }
        
        if(this.dialog.userDismissListener != null){
            this.dialog.userDismissListener.onDismiss(dialog);
        }
    }

}
