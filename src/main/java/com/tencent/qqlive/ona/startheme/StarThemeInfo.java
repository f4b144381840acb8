/*
 * A Parcelable value holding one theme's images, texts and timing. toStarThemeInfo in
 * StarThemeHelper fills it, and StarThemeInfoCreator rebuilds it from a Parcel in the same field
 * order writeToParcel uses. timestamp and timeOffset feed the elapsed-time text. The image getters
 * give the URLs in a fixed order, recommend and pull first, then the numbered tabs.
 */
package com.tencent.qqlive.ona.startheme;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqlive.common.CollectionUtils;

import java.util.Map;

public class StarThemeInfo implements Parcelable {
	private long themeId;
	private String coverStarImg;
	private String settingStarImg;
	private String pullStarImg;
	private String recommendStarImg;
	private String name;
	private String source;
	private String coverEffectImg;
	private String recommendEffectImg;
	private String pullEffectImg;
	private String playerEffectImg;
	private String userNum;
	private boolean isNew;
	private boolean offline;
	/**
	 * Keys follow "tab_img_" plus a number starting at 1.
	 */
	private Map<String, String> tabImgs;
	/**
	 * Extra hours added to the elapsed hours in StarThemeHelper.formatElapsedTime.
	 * StarThemeLoadListener sets it from the history request.
	 */
	private long timeOffset = 0;
	/**
	 * Seconds, compared with the current-day millis divided by 1000.
	 */
	private long timestamp;
	public String themeBgColor;
	public String groupId;
	public String weiboName;
	
	public long getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(long timeOffset) {
		this.timeOffset = timeOffset;
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}	
	public String getThemeBgColor() {
		return themeBgColor;
	}

	public void setThemeBgColor(String themeBgColor) {
		this.themeBgColor = themeBgColor;
	}
	
	
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public String getWeiboName() {
		return weiboName;
	}

	public void setWeiboName(String name) {
		this.weiboName = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUserNum() {
		return userNum;
	}

	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}

	public long getThemeId() {
		return themeId;
	}

	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public String getCoverStarImg() {
		return coverStarImg;
	}

	public void setCoverStarImg(String coverStarImg) {
		this.coverStarImg = coverStarImg;
	}
	
	public String getSettingStarImg() {
		return settingStarImg;
	}

	public void setSettingStarImg(String imgUrl) {
		this.settingStarImg = imgUrl;
	}
	
	/**
	 * index is the key's number, so the first tab is 1, not 0. It returns null when the map is
	 * null or empty, or lacks the key.
	 */
	public String getTabImage(int index) {
		if (!CollectionUtils.isEmpty(tabImgs)) {
			String key = "tab_img_" + index;
			return tabImgs.get(key);
		}
		return null;
	}

	public String getPullStarImg() {
		return pullStarImg;
	}

	public void setPullStarImg(String pullStarImg) {
		this.pullStarImg = pullStarImg;
	}

	public String getRecommendStarImg() {
		return recommendStarImg;
	}

	public void setRecommendStarImg(String recommendStarImg) {
		this.recommendStarImg = recommendStarImg;
	}

	public String getRecommendEffectImg() {
		return recommendEffectImg;
	}

	public void setRecommendEffectImg(String recommendEffectImg) {
		this.recommendEffectImg = recommendEffectImg;
	}

	public String getPullEffectImg() {
		return pullEffectImg;
	}

	public void setPullEffectImg(String pullEffectImg) {
		this.pullEffectImg = pullEffectImg;
	}

	public String getPlayerEffectImg() {
		return playerEffectImg;
	}

	public void setPlayerEffectImg(String playerEffectImg) {
		this.playerEffectImg = playerEffectImg;
	}

	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public Map<String, String> getTabImgs() {
		return tabImgs;
	}

	public void setTabImgs(Map<String, String> map) {
		tabImgs = map;
	}

	/**
	 * Needs non-empty recommend and pull images and a non-null map. Each key tab_img_1 up to the
	 * map's size must then hold a non-empty value, so an empty map passes.
	 */
	public boolean isValid() {
		boolean result = false;

		if(!CollectionUtils.isEmpty(recommendStarImg)
				&& !CollectionUtils.isEmpty(pullStarImg)
				&& tabImgs != null && tabImgs.size() >= 0) {
		
			result = true;
			
			for(int index = 0; index < tabImgs.size(); index++) {
				if(CollectionUtils.isEmpty(tabImgs.get("tab_img_" + String.valueOf(index + 1)))) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Two fixed images plus one per tab, e.g. 4 tabs give 6.
	 */
	public int getImageCount() {
		return (tabImgs != null ? tabImgs.size() : 0 ) + 2;
	}

	/**
	 * Slot 0 is recommendStarImg, slot 1 is pullStarImg, and slot k+2 is tab_img_(k+1). A missing
	 * key leaves null in its slot.
	 */
	public String[] getImageUrls() {
		String[] result = new String[getImageCount()];
		
		result[0] = recommendStarImg;
		result[1] = pullStarImg;
		
		if(tabImgs != null) {
			for(int index = 0; index < tabImgs.size(); index++) {
				result[index + 2] = tabImgs.get("tab_img_" + String.valueOf(index + 1));
			}
		}
		
		return result;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (dest != null) {
			dest.writeLong(themeId);
			dest.writeString(coverStarImg);
			dest.writeString(settingStarImg);
			dest.writeString(pullStarImg);
			dest.writeString(recommendStarImg);
			dest.writeString(name);
			dest.writeString(source);
			dest.writeString(coverEffectImg);
			dest.writeString(recommendEffectImg);
			dest.writeString(pullEffectImg);
			dest.writeString(playerEffectImg);
			dest.writeMap(tabImgs);
			dest.writeString(themeBgColor);
			dest.writeString(groupId);
			dest.writeString(weiboName);
			dest.writeLong(timeOffset);
			dest.writeLong(timestamp);
			dest.writeInt(offline ? 1 : 0);
			dest.writeString(userNum);
		}
	}

	/**
	 * Parcelable.Creator used to rebuild instances. Here it is a separate class,
	 * StarThemeInfoCreator.
	 */
	public static final Parcelable.Creator<StarThemeInfo> CREATOR = new StarThemeInfoCreator();

	public String getCoverEffectImg() {
		return coverEffectImg;
	}

	public void setCoverEffectImg(String coverEffectImg) {
		this.coverEffectImg = coverEffectImg;
	}
	
}
