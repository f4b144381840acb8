/*
 * Delivers a square-page result into FanCircleSquareActivity. When the result is a
 * FanCricleSquarePO, it ends the tip view's loading state, creates and attaches the expandable
 * adapter on first use, gives it the data and expands every group. Afterwards, whether or not data
 * arrived, the error tip is shown if no adapter exists yet, or if the adapter is empty while the
 * network is down.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.fancircle.adapter.SquareExpandableAdapter;
import com.tencent.qqlive.fancircle.entity.FanCricleSquarePO;
import com.tencent.qqlive.fancircle.helper.ResultCallback;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.tvoem.R;

class SquareCircleCallback implements ResultCallback {
	final FanCircleSquareActivity activity;

	SquareCircleCallback(FanCircleSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result, int version) {
		// instanceof is false for null, so a null result or one of another type skips straight to
		// the error check below.
		if (result != null && result instanceof FanCricleSquarePO) {
			FanCricleSquarePO po = (FanCricleSquarePO) result;

			if (activity.tipView.isShown()) {
				activity.tipView.setLoading(false);
			}
			if (po != null) {
				// The adapter is built on the first result and kept on the activity, so later
				// results reuse it instead of setting a new adapter on the list.
				if (activity.adapter == null) {
					activity.adapter = new SquareExpandableAdapter(
							activity.context, activity.imageFetcher);
					activity.expandableListView.setAdapter(activity.adapter);
				}
				activity.adapter.setData(po);
				activity.adapter.notifyDataSetChanged();
				// Groups are expanded after notifyDataSetChanged, so the loop sees the new group
				// count; for example, three groups expand indexes 0, 1 and 2.
				for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
					activity.expandableListView.expandGroup(i);
				}
			}
		}

		if (activity.adapter == null
				|| (activity.adapter.getGroupCount() == 0 && !NetworkUtils
						.isNetworkAvailable())) {
			activity.tipView.showErrorHideIcon(activity.context
					.getString(R.string.fancircle_error_tips));
		}
	}
}
