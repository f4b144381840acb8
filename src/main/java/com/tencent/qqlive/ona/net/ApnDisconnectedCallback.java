/*
 * Visitor handed to the listener list's forEach that calls onApnDisconnected with the lost APN on
 * each listener it visits.
 */
package com.tencent.qqlive.ona.net;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ApnDisconnectedCallback implements ItemVisitor<NetworkListener> {

	final NetworkChangeNotifier notifier;
	final APN apn;
	
	ApnDisconnectedCallback(NetworkChangeNotifier networkChangeNotifier, APN apn) {
		this.notifier = networkChangeNotifier;
		this.apn = apn;
	}
	
	@Override
	public void visit(NetworkListener listener) {
		listener.onApnDisconnected(apn);
	}
	
}
