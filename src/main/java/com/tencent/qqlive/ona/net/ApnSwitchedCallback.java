/*
 * Visitor handed to the listener list's forEach that calls onApnSwitched with the previous and
 * then the new APN on each listener it visits.
 */
package com.tencent.qqlive.ona.net;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ApnSwitchedCallback implements ItemVisitor<NetworkListener> {

	final NetworkChangeNotifier notifier;
	final APN oldApn;
	final APN newApn;
	
	ApnSwitchedCallback(NetworkChangeNotifier networkChangeNotifier, APN oldApn, APN newApn) {
		this.notifier = networkChangeNotifier;
		this.oldApn = oldApn;
		this.newApn = newApn;
	}
	
	@Override
	public void visit(NetworkListener listener) {
		listener.onApnSwitched(oldApn, newApn);
	}
	
}
