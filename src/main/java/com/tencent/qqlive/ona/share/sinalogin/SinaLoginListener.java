/*
 * Callbacks SinaLoginManager delivers on login success, cancellation or failure.
 */
package com.tencent.qqlive.ona.share.sinalogin;

public interface SinaLoginListener {
	public void onLoginSuccess();

	public void onSinaLoginCancel();

	public void onLoginFailure(int errorCode);
}
