/*
 * Callbacks from OppoHintDialog; noLongerPrompts carries the checkbox state at click time.
 */
package com.tencent.qqlive.ona.dialog;

public interface OppoHintListener {
	public void onLeftClick(boolean noLongerPrompts);
	public void onRightClick(boolean noLongerPrompts);
	public void onCancel();
}
