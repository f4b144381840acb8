/*
 * Receives the user's answer to the mobile-data dialog: allow or deny.
 */
package com.tencent.qqlive.ona.player.plugin;

public interface DialogResultCallback
{
	void onAllow();
	void onDeny();
}
