package com.tencent.ads.offline;

class OfflineManagerStarter extends Thread {

	@Override
	public void run() {
		// Runs OfflineManager.access$6300 with true on this separate thread.
		OfflineManager.download(true);
	}
}
