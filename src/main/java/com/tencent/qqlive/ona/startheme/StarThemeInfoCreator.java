/*
 * Rebuilds StarThemeInfo from a Parcel and supplies typed arrays for the Parcelable framework.
 */
package com.tencent.qqlive.ona.startheme;

import android.os.Parcel;
import android.os.Parcelable;

final class StarThemeInfoCreator implements
		Parcelable.Creator<StarThemeInfo> {
	@Override
	public StarThemeInfo createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public StarThemeInfo[] newArray(int size) {
		return newInfoArray(size);
	}

	public StarThemeInfo[] newInfoArray(int size) {
		return new StarThemeInfo[size];
	}

	/**
	 * Reads the values in the order StarThemeInfo.writeToParcel writes them. A change on one side
	 * needs the same change on the other, or later fields read the wrong values.
	 */
	public StarThemeInfo readFromParcel(Parcel source) {
		StarThemeInfo info = new StarThemeInfo();
		info.setThemeId(source.readLong());
		info.setCoverStarImg(source.readString());
		info.setSettingStarImg(source.readString());
		info.setPullStarImg(source.readString());
		info.setRecommendStarImg(source.readString());
		info.setName(source.readString());
		info.setSource(source.readString());
		info.setCoverEffectImg(source.readString());
		info.setRecommendEffectImg(source.readString());
		info.setPullEffectImg(source.readString());
		info.setPlayerEffectImg(source.readString());
		// readHashMap needs a class loader for the map's values; the creator's own loader is used.
		info.setTabImgs(source.readHashMap(getClass().getClassLoader()));
		info.setThemeBgColor(source.readString());
		info.setGroupId(source.readString());
		info.setWeiboName(source.readString());
		info.setTimeOffset(source.readLong());
		info.setTimestamp(source.readLong());
		info.setOffline(source.readInt() == 1);
		info.setUserNum(source.readString());
		
		return info;
	}

}
