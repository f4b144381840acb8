/*
 * Supplies the Activity that MobileDataDialogHelper builds its dialog on.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.app.Activity;

public interface ActivityProvider 
{
	Activity getDialogActivity();
}
