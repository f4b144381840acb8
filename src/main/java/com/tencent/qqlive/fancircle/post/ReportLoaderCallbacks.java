/*
 * Hands LoaderManager the report loader prepared in outer.reportLoader and, when it finishes,
 * posts message 265 to outer's handler.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Bundle;
import android.os.Message;

import com.tencent.qqlive.fancircle.entity.ReportCallbackPO;

class ReportLoaderCallbacks implements
		android.support.v4.app.LoaderManager.LoaderCallbacks<ReportCallbackPO> {
	final ThemeDetailLoader outer;

	ReportLoaderCallbacks(ThemeDetailLoader o) {
		outer = o;
	}

	@Override
	public android.support.v4.content.Loader<ReportCallbackPO> onCreateLoader(
			int id, Bundle args) {
		return outer.reportLoader;
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader<ReportCallbackPO> loader,
			ReportCallbackPO po) {
		// Sent for every finish, whatever the result holds and even when it is null.
		Message msg = outer.handler.obtainMessage();
		msg.what = 265;
		msg.sendToTarget();
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<ReportCallbackPO> loader) {
	}
}
