/*
 * Connects the manager's introduction loader to the LoaderManager and turns each finished load
 * into a handler message: 0x100 with the PO for success, 0x101 for failure.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.tencent.qqlive.fancircle.entity.FanCircleIntroductionPO;

class IntroductionLoaderCallbacks implements LoaderManager.LoaderCallbacks<FanCircleIntroductionPO> {
	
	final CircleDataManager manager;
	IntroductionLoaderCallbacks(CircleDataManager manager) {
		this.manager = manager;
	}
	
	@Override
	public Loader<FanCircleIntroductionPO> onCreateLoader(int arg0, Bundle arg1) {
		// The shared loader is reloaded each time the LoaderManager asks for a loader, and the
		// same instance is returned.
		manager.introductionLoader.reloadData();
        return manager.introductionLoader;
	}

	@Override
	public void onLoadFinished(Loader<FanCircleIntroductionPO> loader, FanCircleIntroductionPO introductionPO) {
		Message msg = manager.handler.obtainMessage();
    	// Only a non-null PO whose result is 0 counts as success; a null PO becomes 0x101 with
    	// arg1 left at 0, otherwise arg1 carries the failing result code.
    	if(introductionPO != null && introductionPO.getResult() == 0) {
    		msg.what = 0x100;
    		msg.obj = introductionPO;
    	} else {
    		msg.what = 0x101;
    		if(introductionPO != null) {
    			msg.arg1 = introductionPO.getResult();
    		}
    	}
    	msg.sendToTarget();
	}

	@Override
	public void onLoaderReset(Loader<FanCircleIntroductionPO> arg0) {
	}

}
