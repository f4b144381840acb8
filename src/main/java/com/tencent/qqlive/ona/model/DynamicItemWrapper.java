/*
 * Pairs one server item with its owner model and a red-dot flag that convertItems sets after
 * comparing versions.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.jce.DynamicItemInfo;

public class DynamicItemWrapper {
	
	final DynamicItemModel owner;
	
	public DynamicItemInfo itemInfo;//对应jce
	
	public boolean hasRedDot;

	public DynamicItemWrapper(DynamicItemModel owner, DynamicItemInfo itemInfo){
		this.owner = owner;
		this.hasRedDot = false;
		this.itemInfo = itemInfo;
	}
	
}
