/*
 * Click handler that only dismisses the dialog it was built with, whatever view was clicked.
 */
package com.tencent.qqlive.ona.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    final Dialog dialog;
        
    DismissOnClickListener(Dialog dlg){
        dialog = dlg;
    }
        
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
