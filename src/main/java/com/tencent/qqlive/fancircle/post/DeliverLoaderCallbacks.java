/*
 * Receives the result of the comment-delivery loader for ThemeDetailLoader and hands LoaderManager
 * the loader kept in outer.deliverLoader. It reports back through outer's handler and closes the
 * loading dialog first. A result code of 0 clears the input and posts 264 with the result.
 * Anything else, including a null result, posts 263 with the code in arg1 when there is one.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Bundle;
import android.os.Message;

import com.tencent.qqlive.fancircle.entity.FanCircleDeliverTextCallbackPO;

class DeliverLoaderCallbacks implements
		android.support.v4.app.LoaderManager.LoaderCallbacks<FanCircleDeliverTextCallbackPO> {
	final ThemeDetailLoader outer;

	DeliverLoaderCallbacks(ThemeDetailLoader o) {
		outer = o;
	}

	@Override
	public android.support.v4.content.Loader<FanCircleDeliverTextCallbackPO> onCreateLoader(
			int id, Bundle args) {
		return outer.deliverLoader;
	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<FanCircleDeliverTextCallbackPO> loader,
			FanCircleDeliverTextCallbackPO po) {
		outer.dismissLoadingDialog();
		Message msg = outer.handler.obtainMessage();
		if (po != null && po.getResultCode() == 0) {
			outer.clearInput();
			msg.what = 264;
			msg.obj = po;
		} else {
			msg.what = 263;
			if (po != null) {
				msg.arg1 = po.getResultCode();
			}

			// On failure the current post's update time is lowered by one, so 1000 becomes 999.
			if (outer.currentTheme != null) {
				long t = outer.currentTheme.getUpdateTime();
				t -= 1;
				outer.currentTheme.setUpdateTime(t);
			}
		}

		msg.sendToTarget();
	}

	@Override
	public void onLoaderReset(
			android.support.v4.content.Loader<FanCircleDeliverTextCallbackPO> loader) {

	}
}
