/*
 * Hands LoaderManager the theme list loader from outer.themeLoader and reports each result to
 * outer's handler, as 256 with the list or as 257 on failure.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Bundle;
import android.os.Message;

import com.tencent.qqlive.fancircle.entity.ThemeDetailListPO;

class ThemeDetailLoaderCallbacks implements
		android.support.v4.app.LoaderManager.LoaderCallbacks<ThemeDetailListPO> {
	final ThemeDetailLoader outer;

	ThemeDetailLoaderCallbacks(ThemeDetailLoader o) {
		outer = o;
	}

	@Override
	public android.support.v4.content.Loader<ThemeDetailListPO> onCreateLoader(
			int id, Bundle args) {
		return outer.themeLoader;
	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<ThemeDetailListPO> loader,
			ThemeDetailListPO po) {
		Message msg = outer.handler.obtainMessage();
		// A total of zero or more counts as success and also refreshes the deliverLimit and
		// blacklisted values checked before the reply box opens. On failure, a result with a total
		// of -1 posts 257 with an arg1 of -1.
		if (po != null && po.getTotal() >= 0) {
			outer.deliverLimit = po.getTimestamp();
			outer.blacklisted = po.isHasMore();
			msg.what = 256;
			msg.obj = po;
		} else {
			msg.what = 257;
			if (po != null) {
				msg.arg1 = po.getTotal();
			}
		}

		msg.sendToTarget();
	}

	@Override
	public void onLoaderReset(
			android.support.v4.content.Loader<ThemeDetailListPO> loader) {
	}
}
