/*
 * Maps a clicked view id to a button code (confirm 1, cancel 2, close 3) and passes it to the
 * dialog's callback. The dialog is dismissed unless the callback returns true. With no callback,
 * any recognized button dismisses it.
 */
package com.tencent.qqlive.ona.upgrade;

import android.view.View;

import com.tencent.tvoem.R;

class ConfirmDialogClickListener implements View.OnClickListener {

  final ConfirmDialog dialog;

  ConfirmDialogClickListener(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View view) {
    int id = view.getId();
    // 1 = confirm, 2 = cancel, 3 = close
    int which = 0;
    switch (id) {
      case R.id.download_storage_exception_button_sure:
        which = 1;
        break;
      case R.id.download_storage_exception_button_cancel:
        which = 2;
        break;
      case R.id.double_selection_dialog_right_coner:
        which = 3;
        break;

    }
    // A view with any other id leaves which at 0 and is ignored: no callback and no dismiss.
    if (which != 0) {
      if(dialog.callback != null){
        boolean isPrevent = dialog.callback.onButtonClick(dialog, which);
        if(!isPrevent) {
          dialog.dismiss();
        }
      }else{
        dialog.dismiss();
      }
    }
  }
}
