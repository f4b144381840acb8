/*
 * Holds the current heart count and the previous one; lastHeartCount has only a setter here, so it
 * is written but never read through this class.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;

public class FanCircleHeartMessagePO implements Serializable {

	private static final long serialVersionUID = 1L;
	private int heartCount; // 动态表情数量
	private int lastHeartCount; // 上次表情数量
	
	public void setLastHeartCount(int lastHeartCount) {
		this.lastHeartCount = lastHeartCount;
	}

	public int getHeartCount() {
		return heartCount;
	}

	public void setHeartCount(int heartCount) {
		this.heartCount = heartCount;
	}

}
