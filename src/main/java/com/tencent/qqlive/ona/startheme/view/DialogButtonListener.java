package com.tencent.qqlive.ona.startheme.view;

/**
 * Callback for the dialog's buttons
 *
 */
public interface DialogButtonListener {

	/**
	 * 
	 * @param buttonId 0 for the positive button, 2 for the close button or the back key
	 */
	public void onButtonClicked(int buttonId);
}
