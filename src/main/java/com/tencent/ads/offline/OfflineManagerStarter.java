package com.tencent.ads.offline;

class OfflineManagerStarter extends Thread {

	@Override
	public void run() {
		// Runs OfflineManager.download with true on this separate thread.
		OfflineManager.download(true);
	}
}
