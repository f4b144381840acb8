/*
 * Process-wide holder of network listeners, kept in a WeakRefList. NetworkUtils.refreshNetwork()
 * reports connect, disconnect and switch events to it. Each notify method wraps its arguments in a
 * visitor and runs it over the list.
 */
package com.tencent.qqlive.ona.net;

import com.tencent.qqlive.ona.base.WeakRefList;

public class NetworkChangeNotifier {

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized NetworkChangeNotifier getInstance() {
		if(instance == null) {
			instance = new NetworkChangeNotifier();
		}
		return instance;
	}
	
	private static NetworkChangeNotifier instance;
	
	private WeakRefList<NetworkListener> listeners = new WeakRefList<NetworkListener>();
	
	protected NetworkChangeNotifier() {
		
	}
	
	public void addListener(NetworkListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(NetworkListener listener) {
		listeners.remove(listener);
	}
	
	protected void notifyApnConnected(final APN apn) {
		listeners.forEach(new ApnConnectedCallback(this, apn));
	}
	
	protected void notifyApnDisconnected(final APN apn) {
		listeners.forEach(new ApnDisconnectedCallback(this, apn));
	}
	
	protected void notifyApnSwitched(final APN old, final APN now) {
		listeners.forEach(new ApnSwitchedCallback(this, old, now));
	}
	
}
