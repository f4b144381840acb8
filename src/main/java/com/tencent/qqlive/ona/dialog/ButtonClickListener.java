/*
 * Turns a click on one of the dialog's image or button views into a message send. It picks the
 * stored Message for the clicked view id and sends a copy to that message's target. It then posts
 * a what=1 message carrying the dialog host to the controller's handler for every click, matched
 * id or not.
 */
package com.tencent.qqlive.ona.dialog;

import android.os.Message;
import android.view.View;

import com.tencent.tvoem.R;

class ButtonClickListener implements View.OnClickListener {
	final DialogController dialog;

	ButtonClickListener(DialogController dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v){
		Message m = null;

		switch (v.getId()) {
		case R.id.top_image:
			if (dialog.topMessage != null) {
				// Message.obtain copies the stored template, so the original stays intact and the
				// same click can be sent again.
				m = Message.obtain(dialog.topMessage);
			}
			break;
		case R.id.bottom_image:
			if (dialog.bottomMessage != null) {
				m = Message.obtain(dialog.bottomMessage);
			}
			break;
		case R.id.left_image:
			if (dialog.leftMessage != null) {
				m = Message.obtain(dialog.leftMessage);
			}
			break;
		case R.id.right_image:
			if (dialog.rightMessage != null) {
				m = Message.obtain(dialog.rightMessage);
			}
			break;

		case R.id.button1:
			if (dialog.positiveMessage != null) {
				m = Message.obtain(dialog.positiveMessage);
			}
			break;
		case R.id.button2:
			if (dialog.negativeMessage != null) {
				m = Message.obtain(dialog.negativeMessage);
			}
			break;
		case R.id.button3:
			if (dialog.neutralMessage != null) {
				m = Message.obtain(dialog.neutralMessage);
			}
			break;
		}
		if (m != null && m.getTarget() != null) {
			m.sendToTarget();
		}

		dialog.handler.obtainMessage(1,
				dialog.host).sendToTarget();

	}
}
