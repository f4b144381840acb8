/*
 * Runnable that asks the SDK's client, when getClient(false) returns one, to pause the yybUrl
 * download, printing any exception.
 */
package com.tencent.tmassistantsdk.selfUpdateSDK;

class PauseDownloadTask implements Runnable {
	final TMSelfUpdateSDK sdk;

	PauseDownloadTask(TMSelfUpdateSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		if (sdk.getClient(false) != null) {
			try {
				sdk.getClient(false).pauseDownloadTask(sdk.yybUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
