package com.tencent.qqlive.ona.protocol;

import java.util.ArrayList;

/**
 * The disaster-recovery servers that the NAC request returned. getServer hands them out in turn;
 * callers lock NACManager.class.
 */
class RcServerList {
	private ArrayList<ServerEndpoint> servers = new ArrayList<ServerEndpoint>();
	private int next = 0;

	void update(ArrayList<ServerEndpoint> list) {
		servers = new ArrayList<ServerEndpoint>(list);
		next = 0;
	}

	boolean hasServers() {
		return !servers.isEmpty();
	}

	/**
	 * null when the list is empty.
	 */
	ServerEndpoint getServer() {
		if (servers.isEmpty()) {
			return null;
		}
		return servers.get(next++ % servers.size());
	}
}
