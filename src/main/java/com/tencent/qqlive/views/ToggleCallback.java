package com.tencent.qqlive.views;

/**
 * Callback that receives the new on/off state of a toggle.
 */
public interface ToggleCallback {
	public void onStateChanged(boolean target);
}
