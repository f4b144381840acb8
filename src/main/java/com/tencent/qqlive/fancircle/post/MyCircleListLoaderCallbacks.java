package com.tencent.qqlive.fancircle.post;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.tencent.qqlive.fancircle.entity.MyCircleListPO;

/**
 * Returns the manager's circle-list loader to the LoaderManager and posts each finished load to
 * the handler as 0x100 or 0x101.
 */
class MyCircleListLoaderCallbacks implements LoaderManager.LoaderCallbacks<MyCircleListPO> {
	
	final CircleDataManager manager;
	
	MyCircleListLoaderCallbacks(CircleDataManager manager) {
		this.manager = manager;
	}
	
	@Override
	public Loader<MyCircleListPO> onCreateLoader(int id, Bundle arg1) {
		return manager.myCircleLoader;
	}

	@Override
	public void onLoadFinished(Loader<MyCircleListPO> loader,
			MyCircleListPO barListPO) {
		Message msg = manager.handler.obtainMessage();
    	// A non-null PO with getTotal() equal to 0 stores its page index in the manager and is
    	// posted as 0x100 with the PO; anything else becomes 0x101, with getTotal() in arg1 when a
    	// PO exists.
    	if(barListPO != null && barListPO.getTotal() == 0) {
    		manager.setPage(barListPO.getPageIndex());
    		msg.what = 0x100;
    		msg.obj = barListPO;
    	} else {
    		msg.what = 0x101;
    		if(barListPO != null) {
    			msg.arg1 = barListPO.getTotal();
    		}
    	}
    	msg.sendToTarget();
	}

	@Override
	public void onLoaderReset(Loader<MyCircleListPO> arg0) {
	}
}
