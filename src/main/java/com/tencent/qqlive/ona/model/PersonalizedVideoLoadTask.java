/*
 * Restores PersonalizedVideoModel from disk on a pool thread, entirely under the model's lock: the
 * current and pending responses from their cache files, then refresh time, removal count and last
 * user from preferences. It then lets checkCacheState prune stale or foreign data, asks for a
 * refresh, and notifies listeners only if a non-empty current list remains.
 */
package com.tencent.qqlive.ona.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoListResponse;
import com.tencent.qqlive.ona.utils.AppUtils;

import java.util.ArrayList;

class PersonalizedVideoLoadTask implements Runnable {

	final PersonalizedVideoModel model;

	PersonalizedVideoLoadTask(PersonalizedVideoModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		synchronized (model) {
			PersonalizeVideoListResponse head = new PersonalizeVideoListResponse();
			if (ProtocolPackage.readFromCache(head, PersonalizedVideoModel.currentCachePath)) {
				model.currentResponse = head;
				// An empty list replaces a missing one so later size checks and removals do not
				// meet null.
				if (head.itemList == null) {
					head.itemList = new ArrayList<>();
				}
			}
			PersonalizeVideoListResponse update = new PersonalizeVideoListResponse();
			if (ProtocolPackage.readFromCache(update, PersonalizedVideoModel.pendingCachePath)) {
				model.pendingResponse = update;
				if (update.itemList == null) {
					update.itemList = new ArrayList<>();
				}
			}

			SharedPreferences sp = AppUtils.getSharedPreferences("personalized_share_prefs", Context.MODE_PRIVATE);
			model.nextRefreshTime = sp.getLong("lastRefreshTime", 0);
			model.removedCount = sp.getInt("lastRemovedCount", 0);
			model.lastLoginUser = sp.getString("lastLoginUser", null);

			model.checkCacheState();
			model.requestRefresh();
			if (model.currentResponse != null && model.currentResponse.itemList.size() > 0) {
				model.notifyLoadFinish(model, 0, true ,false);
			}
		}
	}
}
