/*
 * Visitor handed to the listener list's forEach that calls onApnConnected with the stored APN on
 * each listener it visits.
 */
package com.tencent.qqlive.ona.net;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ApnConnectedCallback implements ItemVisitor<NetworkListener> {

	final NetworkChangeNotifier notifier;
	final APN apn;
	
	ApnConnectedCallback(NetworkChangeNotifier networkChangeNotifier, APN apn) {
		this.notifier = networkChangeNotifier;
		this.apn = apn;
	}
	
	@Override
	public void visit(NetworkListener listener) {
		listener.onApnConnected(apn);
	}
	
}
