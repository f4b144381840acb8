/*
 * Runnable that, when it runs, asks the search model to schedule a search round of the stored
 * type.
 */
package com.tencent.qqlive.dlna;

class DelayedSelectTask implements Runnable
{
	final DlnaDeviceSearchModel model;
	final int type;
	
	DelayedSelectTask(DlnaDeviceSearchModel model, int type) {
		this.model = model;
		this.type = type;
	}

	public void run()
	{
		model.scheduleSearchRound(this.type);
	}
}
