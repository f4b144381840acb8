/*
 * Action-button handler for AppGuideDialog: reports type 1 to the dialog's callback, or does
 * nothing when none is set, and does not itself close the dialog.
 */
package com.tencent.qqlive.ona.dialog;

import android.view.View;

class GuideActionClickListener implements View.OnClickListener {
    final AppGuideDialog guideDialog;
        
    GuideActionClickListener(AppGuideDialog dialog){
        guideDialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if(guideDialog.callback != null){
            guideDialog.callback.onAction(1);
        }
    }

}
