/*
 * Hands LoaderManager the upvote loader from outer.upvoteLoader and, when it finishes, clears
 * outer.upPending and may post 272.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Bundle;
import android.os.Message;

import com.tencent.qqlive.fancircle.entity.UpCallbackPO;

class UpvoteLoaderCallbacks implements android.support.v4.app.LoaderManager.LoaderCallbacks<UpCallbackPO> {
	final ThemeDetailLoader outer;

	UpvoteLoaderCallbacks(ThemeDetailLoader o) {
		outer = o;
	}

	@Override
	public android.support.v4.content.Loader<UpCallbackPO> onCreateLoader(
			int id, Bundle args) {
		return outer.upvoteLoader;
	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<UpCallbackPO> loader,
			UpCallbackPO po) {
		// Cleared on every finish, null results included, so isUpPending turns false even when no
		// message follows; 272 is posted only for a result of type 43.
		outer.upPending = false;
		if (po != null && po.getType() == 43) {
			Message msg = outer.handler.obtainMessage();
			msg.what = 272;
			msg.sendToTarget();
		}

	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<UpCallbackPO> loader) {

	}
}
