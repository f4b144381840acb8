/*
 * Dismisses the star theme dialog on the back key and reports button 2 to its callback, the same
 * id the close button sends; returning false leaves other keys to default handling.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AlertKeyListener implements DialogInterface.OnKeyListener {
	final StarThemeDialog dialog;
	AlertKeyListener(StarThemeDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		//Handle the back button
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			dialog.dismiss();
			if (dialog.callback != null) {
				dialog.callback.onButtonClicked(2);
			}
			return true;
		}else{
			return false;
		}
	}


}
