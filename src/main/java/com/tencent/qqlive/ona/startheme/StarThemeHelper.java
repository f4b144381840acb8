/*
 * Static helpers for the theme screens. buildListItems turns a group-list response into typed list
 * items, and createThemeView makes the view for each type code. toStarThemeInfo maps protocol data
 * to StarThemeInfo. formatElapsedTime and getPullRefreshText build the time text from a theme's
 * timestamp and offset. Shared preferences hold the red-dot flag and the last show time.
 */
package com.tencent.qqlive.ona.startheme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupItem;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupListResponse;
import com.tencent.qqlive.ona.startheme.view.StarThemeBaseView;
import com.tencent.qqlive.ona.startheme.view.StarThemeGalleryView;
import com.tencent.qqlive.ona.startheme.view.StarThemeGroupView;
import com.tencent.qqlive.ona.startheme.view.StarThemeListHost;
import com.tencent.qqlive.ona.startheme.view.StarThemeSummeryView;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StarThemeHelper {
	public static String STAR_INFO_KEY = "star_info";
	public static String STAR_INFO_UPPER_KEY = "STAR_INFO";
	/**
	 * type is one of the codes that createThemeView switches on.
	 */
	private static void addListItem(ArrayList<StarThemeItem> itemList, int type, Object data) {
		StarThemeItem item = new StarThemeItem();
		item.type = type;
		item.data = data;
		itemList.add(item);
	}

	public static void setRedDotShown() {
		// The red-dot flag lives in app preferences under one key and defaults to false.
		AppUtils.setValueToPrefrences("star_theme_has_show_red_dot", true);
	}
	
	public static void resetRedDot() {
		AppUtils.setValueToPrefrences("star_theme_has_show_red_dot", false);
	}
	
	public static boolean isRedDotShown() {
		return AppUtils.getValueFromPrefrences("star_theme_has_show_red_dot", false);
	}
	
	public static ArrayList<StarThemeItem> buildListItems(Context context, StarThemeGroupListResponse response, boolean isFirstPage) {
		AppLog.error("StarThemeGroupListModel", "start addItemHolder : " + isFirstPage);
		// Groups with more than this many themes get type 3 instead of type 2.
		final int viewCount = 8;
		
		ArrayList<StarThemeItem> dataList = new ArrayList<StarThemeItem>();
		
		// A type-4 item leads the first page only while a theme other than the default is set.
		if (isFirstPage && !StarThemeManager.getInstance().isDefaultTheme()) {
			addListItem(dataList, 4, null);
		}

		if (response.groupList != null && !response.groupList.isEmpty()) {
			for (StarThemeGroupItem groupItem : response.groupList) {
				if (groupItem != null && groupItem.starThemeList != null && !groupItem.starThemeList.isEmpty()) {
				    boolean needAdd = false;
                    // Only group "1" is reworked, and its list is changed in place inside the
                    // response.
                    if("1".equals(groupItem.groupId)) {
                        if(StarThemeManager.getInstance().isDefaultTheme()) {
                            for(SingleStarThemeData themedata: groupItem.starThemeList){
                                // Removes the first entry with id "-1" or "0". The break right
                                // after remove ends the loop, so the for-each iterator is not
                                // advanced over a changed list.
                                if(themedata != null && ("-1".equals(themedata.startThemeId) || "0".equals(themedata.startThemeId))) {
                                    groupItem.starThemeList.remove(themedata);
                                    break;
                                }
                            }
                        } else {
                            boolean hasAddThisTheme = false;
                            for(SingleStarThemeData themedata: groupItem.starThemeList){
                                if(themedata != null &&("-1".equals(themedata.startThemeId) || "0".equals(themedata.startThemeId))) {
                                    hasAddThisTheme = true;
                                    break;
                                }
                            }
                            // Adds an entry with id "0" at the head when the list has none.
                            if(!hasAddThisTheme){
                                SingleStarThemeData themedata = new SingleStarThemeData();
                                themedata.startThemeId = "0";
                                groupItem.starThemeList.add(0, themedata);
                                needAdd = true;
                            }
                            // Once the list holds more than 8 entries after the insert, entries 1
                            // and 2 trade places, e.g. [0, A, B, C, ...] becomes [0, B, A, C,
                            // ...].
                            if(needAdd && groupItem.starThemeList.size() > viewCount){
                                SingleStarThemeData currentTheme = groupItem.starThemeList.get(1);
                                SingleStarThemeData newTheme = groupItem.starThemeList.get(2);
                                groupItem.starThemeList.remove(1);
                                groupItem.starThemeList.remove(1);
                                groupItem.starThemeList.add(1, newTheme);
                                groupItem.starThemeList.add(2, currentTheme);
                            }
                        }   
                    }
        
					// Size is measured after the edits above, so an added entry can move a group
					// of 8 to 9 and to type 3.
					if (groupItem.starThemeList.size() > viewCount) {
						addListItem(dataList, 3, groupItem);
					} else {
						addListItem(dataList, 2, groupItem);
					}
				} else {
				    // Null groups and groups with no themes add no item.
				    AppLog.error("StarThemeGroupListModel", "invalid data from remote");
				}
			}
		}
		
		AppLog.error("StarThemeGroupListModel", "end addItemHolder : " + dataList.size());
		return dataList;
	}

	/**
	 * Maps 4, 2, 3 and 1 to their views. It returns null for other codes or a null context.
	 */
	public static StarThemeBaseView createThemeView(int feedType, Context context, Handler handler) {
		StarThemeBaseView view = null;

		if (context != null) {
			switch (feedType) {
			case 4:
				view = new StarThemeSummeryView(context, handler);
				break;

			case 2:
				view = new StarThemeGroupView(context);
				break;

			case 3:
				view = new StarThemeListHost(context);
				break;

			case 1:
				view = new StarThemeGalleryView(context);
				break;
			}
		}

		return view;
	}

	public static StarThemeInfo toStarThemeInfo(SingleStarThemeData item) {
		StarThemeInfo info = new StarThemeInfo();
		// startThemeId must parse as a long; Long.valueOf throws NumberFormatException otherwise.
		info.setThemeId(Long.valueOf(item.startThemeId));

		// State 2 marks the theme offline, and an offline info keeps only its id and that flag.
		info.setOffline(2 == item.state);

		if (!info.isOffline()) {
			info.setName(item.name);

			info.setUserNum(item.userNum);
			info.setIsNew(1 == item.isNewFlag);
			info.setSource(item.source);
			info.setSettingStarImg(item.setting_star_img);
			info.setCoverStarImg(item.cover_star_img);
			info.setRecommendStarImg(item.recommend_star_img);
			info.setPullStarImg(item.pull_star_img);
			info.setCoverEffectImg(item.cover_effect_img);
			info.setRecommendEffectImg(item.recommend_effect_img);
			info.setPullEffectImg(item.pull_effect_img);
			info.setPlayerEffectImg(item.player_effect_img);
			
			// Keys are tab_img_1 to tab_img_4 in order, matching getTabImage(1..4) and the index +
			// 1 lookups in StarThemeInfo.
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("tab_img_1", item.tab_img_1);
			map.put("tab_img_2", item.tab_img_2);
			map.put("tab_img_3", item.tab_img_3);
			map.put("tab_img_4", item.tab_img_4);
			info.setTabImgs(map);
			info.setThemeBgColor(item.star_theme_bgColor);
			info.setGroupId(item.groupId);
			info.setWeiboName(item.star_weibo_name);
		}
		return info;
	}

	/**
	 * Whole hours from the theme timestamp (seconds) to the manager's current-day millis. It is 0
	 * for null or up to 3600 seconds, e.g. 7300 seconds gives 2.
	 */
	public static int getElapsedHours(StarThemeInfo info) {
		int reval = 0;
		
		if (info == null) {
			return reval;
		}
		
		long time = StarThemeManager.getInstance().getCurrentDayMillis() / 1000L - info.getTimestamp();
		
		if (time > 3600) {
			reval = (int) (time / 3600);
		}
		
		return reval;
	}

	public static String getPullRefreshText() {
		String text = "";
		
		// Returns an empty string for the default theme; otherwise the elapsed text fills the
		// resource pattern.
		if (StarThemeManager.getInstance().isDefaultTheme()) {
			return text;
		}
		
		StarThemeInfo info = StarThemeManager.getInstance().getCurrentTheme();
		String elapsedText = formatElapsedTime(info);
		
		text += String.format(QQLiveApplication.getAppContext().getResources().getString(R.string.star_theme_pull_refresh), elapsedText);
		
		return text;
	}
	
	public static String formatElapsedTime(StarThemeInfo info) {
		String text = "";
		
		// Ids -1 and 0 get no text. The long and Long comparison unboxes, so values are compared,
		// not references.
		if (info == null || info.getThemeId() == Long.valueOf("-1") || info.getThemeId() == Long.valueOf("0")) {
			return text;
		}
		
		int hours = getElapsedHours(info);
		long timeOffset = info.getTimeOffset();
		// Adds the offset to the hours. With both zero it uses 1, and any result below 1 becomes
		// 1.
		if (timeOffset != 0 || hours != 0) {
			hours += timeOffset;
		} else {
			hours = 1;
		}
		hours = hours > 0 ? hours : 1;
		
		// For example, 9000 hours gives 375 days, so 1 year and 10 days. 300 hours gives 12 days
		// and 12 hours.
		int days = hours / 24;
		int years = days / 365;
		
		days = days % 365;
		int extHours = hours % 24;
		StringBuilder builder = new StringBuilder();
		if (years > 0) {
			builder.append(years);
			builder.append(QQLiveApplication.getAppContext().getResources().getString(R.string.star_theme_time_year));
			if (days > 0) {
				builder.append(days);
				builder.append(QQLiveApplication.getAppContext().getResources().getString(R.string.star_theme_time_day));
			}
		} else if (days < 10) {
			builder.append(hours);
			builder.append(QQLiveApplication.getAppContext().getResources().getString(R.string.star_theme_time_hour));
		} else {
			builder.append(days);
			builder.append(QQLiveApplication.getAppContext().getResources().getString(R.string.star_theme_time_day));
			if (extHours > 0) {
				builder.append(extHours);
				builder.append(QQLiveApplication.getAppContext().getResources().getString(R.string.star_theme_time_hour));
			}
		}
		
		text = builder.toString();
		
		return text;
	}

	/**
	 * Stored under one preferences key. It returns 0 when never set, and the setter commits
	 * synchronously.
	 */
	public static int getLastShowTime() {
		SharedPreferences prefs = AppUtils.getAppSharedPreferences();
		return prefs.getInt("star_theme_last_show_time", 0);
	}
	
	public static void setLastShowTime(int time) {
		SharedPreferences prefs = AppUtils.getAppSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("star_theme_last_show_time", time);
		editor.commit();
	}
}
