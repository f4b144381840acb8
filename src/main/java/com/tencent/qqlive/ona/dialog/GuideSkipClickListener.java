/*
 * Skip handler for AppGuideDialog: reports type 0, the same value the back key sends, and does not
 * itself close the dialog.
 */
package com.tencent.qqlive.ona.dialog;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener{
    final AppGuideDialog guideDialog;
    
    GuideSkipClickListener(AppGuideDialog dialog){
        guideDialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        if (guideDialog.callback != null) {
            guideDialog.callback.onAction(0);
        }
    }
}
