/*
 * Visitor that hands one stored result, a type code and a feed, to each
 * VPlusSubscribeOptionListener it visits, so a model can deliver a single subscribe or unsubscribe
 * outcome across its listener collection.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.base.ItemVisitor;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;

class VPlusSubscribeOptionCallback implements ItemVisitor<VPlusSubscribeOptionListener> {

	final VPlusSubscribeModel owner;
	final int optionType;
	final ONAVRSSFeed feed;
	
	VPlusSubscribeOptionCallback(VPlusSubscribeModel owner, int optionType, ONAVRSSFeed feed) {
		this.owner = owner;
		this.optionType = optionType;
		this.feed = feed;
	}
	
	@Override
	public void visit(VPlusSubscribeOptionListener item) {
		item.onVPlusSubscribeOptionStated(optionType, feed);
	}
}
