/*
 * Serializable record of one fan circle, used as the element type of the circle lists and as the
 * circle attached to a post list. Every field is public, so code may set values directly or
 * through the setters. Several fields, such as isFan, muted, createTime and summary, have a setter
 * but no getter and are read straight from the field.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 粉丝圈实体类
 */
public class BarInfoPO implements Serializable {

	/**
	 * Explicit serialization version: with it fixed, adding or removing fields still lets older
	 * serialized copies load, with absent fields left at their Java defaults.
	 */
	private static final long serialVersionUID = 1L;
	public String barId;		// 圈id
	public String barName; 	// 圈名称
	public String barIcon; 	// 圈头像
	public String barDesc; 	// 圈描述
	public long createTime; 	// 创建时间
	public long updateTime; 	// 更新时间
	public boolean muted; 		// 是否已开启免打扰
	public String coverUrl; 	//封面url
	public String extra;
	public String tag;
	public String title;
	public String subtitle;
	public String url;
	/**
	 * One list backs both getUsers and getOwners, so a change made through either is seen by the
	 * other; it stays null until set.
	 */
	public ArrayList<FanCircleUserInfo> users;
	public String summary;
	/**
	 * Set from outside and never recalculated from users, so it can differ from users.size().
	 */
	public int memberCount;
	public String headUrl;
	public String bgUrl;
	public boolean joined;// 是否加入粉丝圈
	public boolean recommended;
	public boolean isFan;// 是否是圈子的粉丝
	public int type;	// 1: a star's circle, 2: a show's circle
	public long postCount;
	public String relationId;	// the related star's id (type 1) or show's cid (type 2)
	public String relationVid;

	/**
	 * Only writer for isFan; there is no getter, so readers use the public field.
	 */
	public void setFan(boolean isFan) {
		this.isFan = isFan;
	}

	/**
	 * Returns the same users reference as getUsers, not a separate list of owners.
	 */
	public ArrayList<FanCircleUserInfo> getOwners() {
		return users;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<FanCircleUserInfo> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<FanCircleUserInfo> users) {
		this.users = users;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public boolean isJoined() {
		return joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getBarId() {
		return barId;
	}

	public void setBarId(String barId) {
		this.barId = barId;
	}

	public String getBarName() {
		return barName;
	}

	public void setBarName(String barName) {
		this.barName = barName;
	}

	public String getBarIcon() {
		return barIcon;
	}

	public void setBarIcon(String barIcon) {
		this.barIcon = barIcon;
	}

	public String getBarDesc() {
		return barDesc;
	}

	public void setBarDesc(String barDesc) {
		this.barDesc = barDesc;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
