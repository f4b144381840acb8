/*
 * Callback pair fired when the app moves to the front or to the background.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;

public interface AppSwitchListener {

	public void onSwitchFront(Context context);

	public void onSwitchBackground(Context context);
}
