/*
 * A dialog that hands its whole layout to a DialogController bound to its window. The constructor
 * creates the controller and registers for app front and background switches. onCreate has the
 * controller build the views, then tells the optional created listener. Back key handling, dismiss
 * on background, and access to buttons, images and the message view all go through the controller,
 * so its fields must be filled before the dialog is created.
 */
package com.tencent.qqlive.ona.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.tencent.qqlive.ona.base.AppSwitchListener;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.view.TXSimpleImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;

public class CommonDialog extends CommonPriorityDialog implements DialogInterface, AppSwitchListener, DialogHost{

	private DialogCreatedListener showListener;

	DialogController controller;
	
	protected CommonDialog(Context context) {
		super(context);
		initController(context);
	}

	private void initController(Context context) {
		controller = new DialogController(context, this, getWindow());
		AppSwitchNotifier.addListener(this);
		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
	}
	
	/** A non-zero theme is applied to the dialog's context; 0 keeps the dialog theme. */
	public void setTheme(int theme) {
		if (theme != 0) {
			getContext().setTheme(theme);
		}
	}

	public void setOnShowListener(DialogCreatedListener listener) {
		this.showListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller.setupDialog();
		if (this.showListener != null) {
			this.showListener.onDialogCreated(this);
		}
	}
	
	@Override
	public void dismiss(){
		try {
			// Dismissal only happens while showing with a live owner activity; a dialog built on a
			// non-Activity context has no owner set, so this call leaves it on screen.
			if (getOwnerActivity() == null || getOwnerActivity().isFinishing() || !this.isShowing()) {
				return;
			} else {
				super.dismiss();
			}
		} catch (Exception e) {
			AppLog.logException(TAG, e);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The controller consumes back when it was made not cancelable, so super never sees that
		// key.
		if (controller.onKeyBack(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	private static final String TAG = "CommonDialog";

	@Override
	public void onSwitchFront(Context context) {
		
	}

	@Override
	public void onSwitchBackground(Context context) {
		if (controller.isDismissOnBackground()){
			dismiss();
		}
	}

	@Override
	public Button getButton(int whichButton) {
		return controller.getButton(whichButton);
	}

	public TXSimpleImageView getImage(int whichImage) {
		return controller.getImage(whichImage);
	}
	
	public ExpandableEllipsizeText getMessageView() {
		return controller.getMessageView();
	}
}
