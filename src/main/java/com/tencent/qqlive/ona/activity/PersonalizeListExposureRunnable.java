/*
 * Runs when the pager has a current page. It reports an exposure for the current item, moves the
 * animation view onto the current page and rebinds the shared bar view to that page. The bar is
 * hidden when the item is missing or is the placeholder, when the current page is not a
 * PersonalizedBarView2, or while the first-use tip is showing.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.ona.adapter.PersonalizedPagerAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.PersonalizedVideoModel;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;
import com.tencent.qqlive.ona.view.PersonalizedBarView2;

class PersonalizeListExposureRunnable implements Runnable {
	final PersonalizeListActivity activity;
	PersonalizeListExposureRunnable(PersonalizeListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		PersonalizeVideoItem item1 = activity.adapter.getItem(activity.viewPager.getCurrentItem());
		if (item1 != null) {
			PersonalizedVideoModel.reportItem((byte) 1, item1);
			// MTA report
			MTAReport.reportUserEvent("video_jce_poster_exposure", "index", activity.viewPager.getCurrentItem() + "",
					"id", item1.id, "reportKey", item1.reportKey, "reportParams", item1.reportParams);
		}
		View currView = activity.viewPager.getCurrentView();
		if (currView != null && currView instanceof PersonalizedBarView2) {
			((PersonalizedBarView2) currView).attachGirlAnimView(activity.girlAnimView);
		}
		// The listener is cleared first so that no branch below leaves the bar wired to a previous
		// page.
		activity.barView.setBarListener(null);
		if (item1 == null || item1 == PersonalizedPagerAdapter.PLACEHOLDER_ITEM) {
			activity.barView.setVisibility(View.INVISIBLE);
		} else {
			activity.barView.SetData(item1);
			activity.girlAnimView.setShareInfo(item1.shareItem, item1.title, activity.getVid(item1), item1.imageUrl);

			View v = activity.viewPager.getCurrentView();
			if (v != null && v instanceof PersonalizedBarView2) {
				// The tip covers the bar, so the bar stays invisible until the tip's hide
				// animation ends and shows it.
				if (activity.firstTipView.isShown())
					activity.barView.setVisibility(View.INVISIBLE);
				else
					activity.barView.setVisibility(View.VISIBLE);
				activity.barView.setBarListener((PersonalizedBarView2) activity.viewPager.getCurrentView());
			} else {
				activity.barView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
