/*
 * Serializable snapshot of splash data (orders, splash slots by key and a play round counter),
 * written and read as one object by TadCache.
 */
package com.tencent.qqlive.tad.data;

import java.io.Serializable;
import java.util.HashMap;

public class TadCacheSplash implements Serializable{

	private static final long serialVersionUID = -7891271544087833221L;
	private HashMap<String, TadOrder> orderMap;
	private HashMap<String, TadLocItem> splashAdMap;
	private int playRound;

	public HashMap<String, TadOrder> getOrderMap() {
		return orderMap;
	}
	public void setOrderMap(HashMap<String, TadOrder> orderMap) {
		this.orderMap = orderMap;
	}
	public HashMap<String, TadLocItem> getSplashAdMap() {
		return splashAdMap;
	}
	public void setSplashAdMap(HashMap<String, TadLocItem> splashAdMap) {
		this.splashAdMap = splashAdMap;
	}

	public int getPlayRound() {
		return playRound;
	}
	/**
	 * Subtracts 10000 only once: 10003 becomes 3, 20005 becomes 10005, and 10000 stays as it is.
	 */
	public void setPlayRound(int playRound) {
		this.playRound = playRound;

		//如果总轮播已经超过1W则减去1W
		if(playRound > 10000){
			this.playRound = this.playRound - 10000;
		}
	}
}
