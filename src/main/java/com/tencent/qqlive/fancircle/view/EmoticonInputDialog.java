/*
 * Hosts a FanCircleEmoticonInputView inside a full-screen Dialog and acts as that view's send
 * listener. The constructor inflates the dialog layout, binds its root layout to this host and
 * stretches the window to match its parent. show or showWithImages configures the input view
 * before showing the dialog, then attaches a dismiss listener that fires dismissCallback and hides
 * the keyboard. The screenshot methods forward to the input view's upload panel. A send goes first
 * to the outer listener, whose answer decides whether the dialog closes.
 */
package com.tencent.qqlive.fancircle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class EmoticonInputDialog extends EmoticonInputHost {

	private Context context;
	private EmoticonSendListener sendListener;
	private Dialog dialog;
	private EmoticonRelativeLayout rootLayout;
	FanCircleEmoticonInputView emoticonInputView;

	public EmoticonInputDialog(Context context) {
		this(context, null);
	}

	/**
	 * sendListener may be null; in that case every send counts as consumed and closes the dialog.
	 */
	public EmoticonInputDialog(Context context, EmoticonSendListener sendListener) {
		this.context = context;
		dialog = new Dialog(context, R.style.EmoticonInputDialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.fancircle_emoticon_input_dialog,
				null);
		dialog.setContentView(dialogView);
		rootLayout = (EmoticonRelativeLayout)dialogView.findViewById(R.id.root_layout);
		emoticonInputView = (FanCircleEmoticonInputView)dialogView.findViewById(R.id.emoticon_input_view);
		emoticonInputView.setAutoShow(true);
		rootLayout.bindInput(this);

		Window w = dialog.getWindow();
		// Window attributes are read, widened to MATCH_PARENT in both directions and written back,
		// so the dialog covers its parent.
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
		emoticonInputView.setSendListener(this);
		this.sendListener = sendListener;
	}

	@Override
	public void show() {
		if (dialog.isShowing()) {
			return;
		}
		emoticonInputView.setImageUploadEnabled(false);
		emoticonInputView.setEmoticonChecked(false);
		dialog.show();
		// The dismiss listener is attached after each real show; a call made while the dialog is
		// already showing returns early and keeps the listener already attached.
		dialog.setOnDismissListener(new EmoticonDialogDismissListener(this)
			);
	}

	public void showWithImages(ImageFetcher imageFethcer,  AddImageListener addImageListener,
							   ImagePreviewListener imagePreviewListener) {
		// The upload config and preview listener are applied even when the dialog is already
		// showing; only opening the image panel and showing the dialog are skipped.
		emoticonInputView.setUploadConfig(imageFethcer, addImageListener);
		emoticonInputView.setImagePanelData(imagePreviewListener);
		if (dialog.isShowing()) {
			return;
		}
		emoticonInputView.showImagePanel();
		dialog.show();
		dialog.setOnDismissListener(new EmoticonDialogDismissHandler(this));
	}

	public void setScreenShots(ArrayList<SingleScreenShotInfo> resources) {
		emoticonInputView.getUploadPanel().setSelectedImages(resources);
	}

	public void addScreenShots(ArrayList<SingleScreenShotInfo> resources) {
		emoticonInputView.getUploadPanel().appendImages(resources);
	}

	public void clearScreenShots() {
		emoticonInputView.getUploadPanel().clearImages();
	}

	public ArrayList<SingleScreenShotInfo> getScreenShots() {
		return emoticonInputView.getUploadPanel().getSelectedImages();
	}

	@Override
	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean isShowing() {
		return dialog.isShowing();
	}

	@Override
	public EmoticonEditText getEditText() {
		return emoticonInputView.getEditText();
	}

	@Override
	public FanCircleEmoticonInputView getInputView() {
		return emoticonInputView;
	}

	@Override
	public boolean onSendIntercept(View sendBtn, String msg) {
		// Consuming is the default, so a dialog with no outer listener closes on send; a false
		// answer from the listener keeps it open.
		boolean consume = true;
		if (sendListener != null) {
			consume = sendListener.onSendIntercept(sendBtn, msg);
		}
		if (consume) {
			dismiss();
		}
		return consume;
	}
}
