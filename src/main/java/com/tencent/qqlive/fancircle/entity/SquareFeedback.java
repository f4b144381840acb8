/*
 * Serializable feedback record with content, contact, image URL, remark and an integer type.
 * Package-private fields let SquareFeedbackCreator fill it straight from a parcel.
 */
package com.tencent.qqlive.fancircle.entity;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * <h1>广场反馈实体类</h1>
 */
public class SquareFeedback implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared creator instance that rebuilds feedback from a parcel through SquareFeedbackCreator.
	 */
	public static final Parcelable.Creator<SquareFeedback> CREATOR = new SquareFeedbackCreator();
	
	/**
	 * Package-private rather than private so the creator in this package can assign them directly.
	 */
	String content;
	String contact;
	String imageUrl;
	String remark;
	int type;
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
