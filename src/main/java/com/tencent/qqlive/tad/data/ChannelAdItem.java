/*
 * Holds one channel's serializable ad slots (stream, focus and splash), each a TadLocItem. The
 * splash slot is transient, so after a write and read through serialization it comes back null,
 * and toString leaves it out.
 */
package com.tencent.qqlive.tad.data;

import java.io.Serializable;

public class ChannelAdItem implements Serializable{

	/**
	 * Changing this value makes previously cached channel data unreadable.
	 */
	private static final long serialVersionUID = -403246324521102665L;
	private String channel;

	//缓存广告列表
	private transient TadLocItem splashAd;
	private TadLocItem streamAd;
	private TadLocItem focusAd;
	

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	public TadLocItem getStreamAd() {
		return streamAd;
	}

	public void setStreamAd(TadLocItem streamAd) {
		this.streamAd = streamAd;
	}

	public TadLocItem getFocusAd() {
		return focusAd;
	}

	public void setFocusAd(TadLocItem focusAd) {
		this.focusAd = focusAd;
	}

	public TadLocItem getSplashAd() {
		return splashAd;
	}

	public void setSplashAd(TadLocItem splashAd) {
		this.splashAd = splashAd;
	}
	
	/**
	 * Copies only the non-null stream and focus slots from the other item, so a partial update
	 * keeps the existing slots. The channel name and the splash slot are never changed, and a null
	 * argument does nothing.
	 */
	public void merge(ChannelAdItem item) {
		if (item != null) {
			if (item.streamAd != null) {
				streamAd = item.streamAd;
			}

			if (item.focusAd != null) {
				focusAd = item.focusAd;
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(channel);
		builder.append(",Focus:").append(focusAd);
		builder.append(",Stream:").append(streamAd);
		return builder.toString();
	}
}
