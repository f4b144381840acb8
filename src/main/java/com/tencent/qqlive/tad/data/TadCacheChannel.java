/*
 * Serializable snapshot of channel ad data (play round, per-channel items, orders by key and a
 * date string), written and read as one object by TadCache.
 */
package com.tencent.qqlive.tad.data;

import java.io.Serializable;
import java.util.HashMap;

public class TadCacheChannel implements Serializable{

	/**
	 * Changing this value makes existing channel cache files unreadable, and reads then return
	 * null.
	 */
	private static final long serialVersionUID = 897570033068375845L;
	private TadPlayRound playRound;
	/**
	 * Each ChannelAdItem loses its transient splash slot when it passes through serialization.
	 */
	private HashMap<String, ChannelAdItem> channelMap;
	private HashMap<String, TadOrder> orderMap;
	private String date;
	
	public TadPlayRound getPlayRound() {
		return playRound;
	}
	public void setPlayRound(TadPlayRound playRound) {
		this.playRound = playRound;
	}
	public HashMap<String, ChannelAdItem> getChannelMap() {
		return channelMap;
	}
	public void setChannelMap(HashMap<String, ChannelAdItem> channelMap) {
		this.channelMap = channelMap;
	}
	public HashMap<String, TadOrder> getOrderMap() {
		return orderMap;
	}
	public void setOrderMap(HashMap<String, TadOrder> orderMap) {
		this.orderMap = orderMap;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
}
