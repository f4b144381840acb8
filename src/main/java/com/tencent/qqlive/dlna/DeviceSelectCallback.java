/*
 * Callback for device selection state, with a variant that carries a Wi-Fi switch flag.
 */
package com.tencent.qqlive.dlna;

public interface DeviceSelectCallback
{
	void onStateChanged( int deviceState);

	void onStateChangedWithFlag( int deviceState, boolean isWifiSwitch);
}
