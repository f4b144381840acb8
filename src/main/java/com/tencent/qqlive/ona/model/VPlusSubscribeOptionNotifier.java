/*
 * Visitor used by VPlusSubscribeListener.notifyOptionStated: applied to each registered option
 * listener, it forwards the result code and feed captured at construction, with a null feed when
 * the request failed at the transport level.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.base.ItemVisitor;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;

class VPlusSubscribeOptionNotifier implements ItemVisitor<VPlusSubscribeOptionListener> {
	
	final VPlusSubscribeListener owner;
	final int optionType;
	final ONAVRSSFeed feed;

	VPlusSubscribeOptionNotifier(VPlusSubscribeListener owner, int optionType, ONAVRSSFeed feed) {
		this.owner = owner;
		this.optionType = optionType;
		this.feed = feed;
	}

	@Override
	public void visit(VPlusSubscribeOptionListener item) {
		item.onVPlusSubscribeOptionStated(optionType, feed);
	}
}
