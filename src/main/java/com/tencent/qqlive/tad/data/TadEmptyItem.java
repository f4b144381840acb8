/*
 * Placeholder item for a slot that has no real ad; its position lets ChannelAdLoader.checkEmpty
 * report it once the list has scrolled past it.
 */
package com.tencent.qqlive.tad.data;

/**
 * 空广告
 * 
 */
public class TadEmptyItem extends TadPojo {

	public int position;// 空广告被替换的广告位的位置，用来判断过几屏自动消失

	public TadEmptyItem() {
		super();
		// cid is set to an empty string rather than left at its inherited value.
		this.cid = "";
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TadEmptyItem");
		sb.append("[");
		sb.append(oid).append(",").append(channel).append(",").append(loc)
				.append(",");
		sb.append(loid);

		sb.append(",").append(serverData).append(",").append(seq).append(",");
		sb.append(index).append(",").append(",").append(loadId).append(",").append(requestId);
		sb.append("]");

		return sb.toString();
	}

}
