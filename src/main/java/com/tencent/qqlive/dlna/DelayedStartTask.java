/*
 * Runnable that starts the model's media controller and logs the result. Only on success does it
 * clear the controller's device list, call search(false) and notify the model's listeners.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.utils.AppLog;

class DelayedStartTask implements Runnable
{
	final DlnaDeviceSearchModel model;
	
	DelayedStartTask(DlnaDeviceSearchModel model) {
		this.model = model;
	}

	public void run()
	{
		boolean result = model.mediaController.start();
		AppLog.info("DlnaDeviceSearchModel", "delayStart() = " + result);
		
		if(result){
        	//Controller started----->扫描设备,清空devicelist
        	model.mediaController.removeAllDevices();
        	model.search(false);
        	model.notifyListeners();
		}
	}
}
