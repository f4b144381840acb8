/*
 * Serializable profile of a fan-circle user: names, pictures, badges, level, role, counts and
 * personal details. Its fields are package-private, so code in this package can read or fill them
 * without accessors. Outside the package, only the getters for nickname, avatar and headUrl read
 * anything back.
 */
package com.tencent.qqlive.fancircle.entity;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * 个人资料
 *
 */
public class FanCircleUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = FanCircleUserInfo.class.getSimpleName();

	/**
	 * Single shared creator, built once at class load from FanCircleUserInfoCreator.
	 */
	public static final android.os.Parcelable.Creator<FanCircleUserInfo> CREATOR =
			new FanCircleUserInfoCreator();
	String nickname;
	/**
	 * avatar and headUrl are separate fields with separate accessors; setting one leaves the other
	 * unchanged.
	 */
	String avatar;
	String headUrl;	//	头像
	String badge;	//	角标
	int level;	//	等级
	String role;	//	角色
	boolean verified;
	String medal;	//	勋章
	String vipIcon;	//	vip标识
	/**
	 * Counts are plain ints with no check, so negative values are kept as given.
	 */
	int fansCount;	//	粉丝数
	int followCount;	//	关注数
	String intro;	//	简介
	String birthday; //生日
	String location; //地址

	public void setLocation(String location) {
		this.location = location;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public void setMedal(String medal) {
		this.medal = medal;
	}

	public void setVipIcon(String vipIcon) {
		this.vipIcon = vipIcon;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
