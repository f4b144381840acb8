/*
 * Plain serializable holder for twelve string fields, each null until its setter is called and
 * stored without any checking. Every field has a getter except title and type, which can be set
 * from outside but never read back.
 */
package com.tencent.qqlive.ona.player.entity;

import java.io.Serializable;

public class PayVipEntity implements Serializable {
	/**
	 * A fixed serialVersionUID lets Java serialization read back instances written before
	 * compatible field changes; changing the value makes those earlier serialized instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 60L;
	private String vipId;
	private String title;
	private String type;
	private String price;
	private String duration;
	private String desc;
	private String icon;
	private String url;
	private String expireTime;
	private String status;
	private String tip;
	private String payUrl;

	public String getVipId() {
		return vipId;
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getPayUrl() {
		return payUrl;
	}
}
