/*
 * Runnable that starts the shared DLNA device manager when it runs.
 */
package com.tencent.qqlive.dlna;

class ControllerStartTask implements Runnable
{
	final DlnaDeviceSearchModel model;
	
	ControllerStartTask(DlnaDeviceSearchModel model) {
		this.model = model;
	}

	public void run()
	{
		DlnaDeviceManager.start();
	}
}
