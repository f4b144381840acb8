/*
 * Mutable holder of display fields for one item, with plain getters and setters and no checks.
 */
package com.tencent.qqlive.model.info;

public class ItemInfo {

	private String title;
	private String subtitle;
	private String cover;

	private String url;
	
	private String summary;
	
	/**
	 * count and total start at 0, and status takes Java's default of 0, so an unset item reads as
	 * zero.
	 */
	private int count = 0;
	
	private int total = 0;
	private int status;
	
	public String getTitle() {
		return title;
	}
	public void setTitle( String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setSummary(String summary){
		this.summary=summary;
	}
	public String getSummary(){
		return summary;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
