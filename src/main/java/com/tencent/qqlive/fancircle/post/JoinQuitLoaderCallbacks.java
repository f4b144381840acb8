/*
 * Supplies the join/quit loader to the LoaderManager and maps its outcome to one of four handler
 * messages chosen by manager.applyType and the result code.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.entity.JoinOrQuitCirclePO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.loader.JoinCircleLoader;

class JoinQuitLoaderCallbacks implements LoaderManager.LoaderCallbacks<JoinOrQuitCirclePO> {
	
	final CircleDataManager manager;
	JoinQuitLoaderCallbacks(CircleDataManager manager) {
		this.manager = manager;
	}
	@Override
	public Loader<JoinOrQuitCirclePO> onCreateLoader(int id, Bundle arg1) {
		if(manager.joinLoader == null) {
    		// manager.context must also implement LoaderListener, or this cast throws
    		// ClassCastException.
    		manager.joinLoader = new JoinCircleLoader(manager.context,
    				(LoaderListener)manager.context);
    		manager.joinLoader.setRequestParams(manager.starId,
    				manager.applyType, manager.applyMessage);
    		// Parameters and cookie are applied only when the loader is first built; later calls
    		// return the same instance.
    		manager.joinLoader.setCookie(PictureUtil.buildLoginCookie());
    	}
    	return manager.joinLoader;
	}
	@Override
	public void onLoadFinished(Loader<JoinOrQuitCirclePO> loader,
			JoinOrQuitCirclePO joinPO) {
		Message msg = manager.handler.obtainMessage();
    	// The PO is attached on both success and failure, so the handler can read it either way.
    	msg.obj = joinPO;
    	// result 61 is treated as success as well
    	if(joinPO != null && (joinPO.getResult() == 0 || joinPO.getResult() == 61)) {
    		// applyType 1 maps to 0x103 on success and 0x104 on failure; any other applyType maps
    		// to 0x105 and 0x106. For example, a result of 61 with applyType 2 posts 0x105.
    		if(manager.applyType == 0x1) {
    			msg.what = 0x103;
    		} else {
    			msg.what = 0x105;
    		}
    	} else {
    		if(joinPO != null) {
    			msg.arg1 = joinPO.getResult();
    		}
    		if(manager.applyType == 0x1) {
    			msg.what = 0x104;
    		} else {
    			msg.what = 0x106;
    		}
    	}
    	msg.sendToTarget(); 
	}
	@Override
	public void onLoaderReset(Loader<JoinOrQuitCirclePO> arg0) {
	}

}
