/*
 * Click handler that dismisses its dialog first and then, if a listener is set, forwards the
 * click, passing the stored button rather than the view that was clicked.
 */
package com.tencent.qqlive.ona.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class DialogButtonClickListener implements View.OnClickListener {
    final Dialog dialog;
    final View.OnClickListener listener;
    final Button button;
    
    DialogButtonClickListener(Dialog dlg, View.OnClickListener listener, Button button){
        dialog = dlg;
        this.listener = listener;
        this.button = button;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if(listener != null){
            listener.onClick(button);
        }
    }
}
