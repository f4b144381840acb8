/*
 * Runnable that runs one UPnP search on the model's media controller.
 */
package com.tencent.qqlive.dlna;

class SearchTask implements Runnable
{
	final DlnaDeviceSearchModel model;
	
	SearchTask(DlnaDeviceSearchModel model) {
		this.model = model;
	}

	public void run()
	{
		model.mediaController.search();
	}
}
