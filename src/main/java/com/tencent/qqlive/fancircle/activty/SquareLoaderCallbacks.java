/*
 * Bridges the support LoaderManager to the square activity's uiHandler. onCreateLoader hands back
 * the activity's existing loader. Each finished load becomes one message: a result whose
 * getRecommendCount() is zero is sent as what 256 carrying the data, and any other count, or a
 * null result, is sent as 257 with no object.
 */
package com.tencent.qqlive.fancircle.activty;

import android.os.Bundle;
import android.os.Message;

import com.tencent.qqlive.fancircle.entity.FanCricleSquarePO;

class SquareLoaderCallbacks implements
		android.support.v4.app.LoaderManager.LoaderCallbacks<FanCricleSquarePO> {
	final FanCircleSquareActivity activity;

	SquareLoaderCallbacks(FanCircleSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public android.support.v4.content.Loader<FanCricleSquarePO> onCreateLoader(
			int arg0, Bundle arg1) {
		// onContentChanged is called on the shared loader before it is returned, so the loader
		// loads again, at once if it is started and otherwise when it next starts, instead of
		// reusing an earlier result.
		activity.loader.onContentChanged();
		return activity.loader;
	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<FanCricleSquarePO> loader,
			FanCricleSquarePO arg1) {
		Message uiHandlerMsg = activity.uiHandler.obtainMessage();
		if (arg1 != null) {
			if (arg1.getRecommendCount() == 0) {
				uiHandlerMsg.what = 256;
				uiHandlerMsg.obj = arg1;
			} else {
				uiHandlerMsg.what = 257;
			}
		} else {
			uiHandlerMsg.what = 257;
		}
		uiHandlerMsg.sendToTarget();
	}

	@Override
	public void onLoaderReset(
			android.support.v4.content.Loader<FanCricleSquarePO> arg0) {

	}
}
