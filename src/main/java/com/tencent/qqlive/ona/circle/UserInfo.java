package com.tencent.qqlive.ona.circle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A friend as the privacy and select-friend screens list them: id, nickname and avatar.
 */
public class UserInfo implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel in) {
			UserInfo info = new UserInfo();
			info.userId = in.readString();
			info.nickname = in.readString();
			info.avatarUrl = in.readString();
			return info;
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};
	private String userId;
	private String nickname;
	private String avatarUrl;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	@Override
	public String toString() {
		return "UserInfo[" + userId + ", " + nickname + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(userId);
		out.writeString(nickname);
		out.writeString(avatarUrl);
	}
}
