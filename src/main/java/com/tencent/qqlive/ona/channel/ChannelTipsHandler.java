/*
 * Relays the new-channel tips popup to its host fragment. Cancelling hides the tip and opens the
 * channel pager. Picking an item hides the tip, runs the item's action on the host's activity and
 * reports the click with the item id.
 */
package com.tencent.qqlive.ona.channel;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.view.NewChannelTipsListener;

class ChannelTipsHandler implements NewChannelTipsListener {
	final RecommendPagerFragment host;

	ChannelTipsHandler(RecommendPagerFragment host) {
		this.host = host;
	}

	@Override
	public void onCancel() {
		host.hideNewChannelTip();
		host.openChannelPager();
	}

	@Override
	public void onItemSelected(ChannelListItem item) {
		host.hideNewChannelTip();
		ActionManager.doAction(item.action, host.getActivity());
		MTAReport.reportUserEvent("NEW_CHANNEL_TIPS_CLICK", "newChannelID", item.id);
	}
}
