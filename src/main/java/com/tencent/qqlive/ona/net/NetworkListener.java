/*
 * Callbacks for APN changes, fired through NetworkChangeNotifier by NetworkUtils.refreshNetwork().
 */
package com.tencent.qqlive.ona.net;

public interface NetworkListener {

	void onApnConnected(APN apn);
	
	void onApnSwitched(APN oldApn, APN newApn);
	
	void onApnDisconnected(APN apn);
}
