/*
 * Serializable holder for share content: a title, a summary, a link and an image URL. Its fields
 * are public and also reachable through getters and setters.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;

public class ShareContentPO implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Public fields and setters both write the same storage, so either route changes what the
	 * getters return.
	 */
	public String title;
    public String summary;
    public String link; //分享连接
    public String imageUrl; // 分享图片链接
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
}
