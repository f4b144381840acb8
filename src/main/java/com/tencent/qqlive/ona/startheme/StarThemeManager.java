/*
 * A process-wide singleton that holds the active star theme, keeps it as JSON in the app shared
 * preferences, loads its images and drives home-screen refreshes, recommendation and
 * watch-continue popups, sharing and usage reports to the server. getCurrentTheme lazily restores
 * the theme from the "current_star_theme" key, or falls back to id 0. setCurrentTheme writes the
 * theme back, appends it to the "star_theme_history" list, reloads pictures and posts a home
 * refresh. Ids 0 and -1 both mean the default theme throughout. Login and logout callbacks sync or
 * reset the theme and report usage through one reused history model. UI work is posted to
 * mainHandler so it runs on the main looper.
 */
package com.tencent.qqlive.ona.startheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginStorage;
import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.image.BatchProgressListener;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.utils.FileUtil;
import com.tencent.qqlive.ona.player.view.controller.PlayerResidentTipsController;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.protocol.jce.StarThemeHistoryItemData;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.startheme.activity.StarThemeRefreshCallback;
import com.tencent.qqlive.ona.startheme.activity.StarThemeSelectPopActivity;
import com.tencent.qqlive.ona.startheme.loader.AccountBindInfoModel;
import com.tencent.qqlive.ona.startheme.loader.SingleStarThemeDetailModel;
import com.tencent.qqlive.ona.startheme.loader.StarThemeHistoryModel;
import com.tencent.qqlive.ona.startheme.loader.StarThemeUpdateModel;
import com.tencent.qqlive.ona.startheme.loader.StarThemeUseTaskModel;
import com.tencent.qqlive.ona.startheme.view.DialogButtonListener;
import com.tencent.qqlive.ona.startheme.view.StarThemeDialog;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;
import com.tencent.qqlive.ona.view.PersonalizedGirlAnimView;
import com.tencent.qqlive.ona.view.PersonalizedPlaceHolderView;
import com.tencent.qqlive.views.PullToRefreshBase;
import com.tencent.tvoem.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for login and logout so it can sync or reset the theme, and for share-icon clicks so it
 * can share the current theme.
 */
public class StarThemeManager implements LoginListener, ShareIconClickListener {
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static StarThemeManager instance = null;
	/**
	 * Set through setHomeActivity; the tab, animation and tip calls skip their work while it is
	 * null.
	 */
	HomeActivity homeActivity;

	public static enum StarThemeType {
		TYPE_COVER, TYPE_PULL, TYPE_TAB, TYPE_RECOMMEND, TYPE_SETTING, TYPE_COVER_EXT, TYPE_COVER_EFFECT, TYPE_RECOMMEND_EFFECT, TYPE_PULL_EFFECT, TYPE_PLAYER_EFFECT, }

	/**
	 * When true, loadThemePic returns at once without delivering any picture.
	 */
	private boolean disabled = false;

	private boolean hasLoaded = false;

	/**
	 * Cache of the active theme; null means the preferences have not been read yet, and
	 * getCurrentTheme always leaves it non-null.
	 */
	StarThemeInfo currentTheme = null;

	/**
	 * Slot layout used by loadThemePic: 0 is the recommend picture, 1 is the pull picture, and 2
	 * to 5 are tabs 0 to 3. Sized on the first setThemeBitmap call and dropped by
	 * refreshAllThemePics.
	 */
	private Bitmap[] themeBitmaps = null;

	/**
	 * isRecommendPending ignores this flag when lastThemeId equals the current theme id;
	 * clearRecommend resets it.
	 */
	boolean recommendPending = false;

	String recommendTag = "";

	String lastThemeId = "";

	/**
	 * Weakly held, so a registered view that is no longer referenced elsewhere can still be
	 * collected.
	 */
	WeakRefList<ThemeRefreshable> themeListeners = new WeakRefList<ThemeRefreshable>();

	/**
	 * Records the caller's source code passed to requestRecommend.
	 */
	int recommendSource = 0;

	/**
	 * When false, a successful login does not trigger a theme sync.
	 */
	public boolean autoShow = true;

	/**
	 * Created on first report and reused; each report overwrites its historyItem before loading.
	 */
	StarThemeHistoryModel historyRequest = null;

	/**
	 * When its startThemeId matches the id given to setCurrentTheme, pendingUsedTime becomes that
	 * theme's time offset and both fields are cleared.
	 */
	SingleStarThemeData pendingStarTheme = null;

	long pendingUsedTime = 0;

	/**
	 * Inner id of the logged-in user, or null after logout; the logout report reads it before it
	 * is reloaded.
	 */
	private String loginOpenId = null;

	private StarThemeRefreshCallback selectListener = null;

	/**
	 * Each callback receives this manager so its results can update the shared fields.
	 */
	ImageLoadListenerAdapter picLoadCallback = new StarThemeRequestListener(this);

	LoadFinishListener themeCallback = new ThemeLoadListener(this);

	LoadFinishListener historyCallback = new TabLoadListener(this);

	private LoadFinishListener fetchCallback = new ThemeIdLoadListener(this);

	private LoadFinishListener syncCallback = new StarThemeLoadListener(this);

	WatchRecord watchRecord = null;

	/**
	 * While true, shouldShowRecommend does not preload the recommend picture.
	 */
	boolean recommendFetching = false;

	/**
	 * Dialog whose body setWatchRecord rewrites; showWatchContinuePopup clears it before posting a
	 * new one.
	 */
	StarThemeDialog starThemeDialog;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Registers for login events and caches the open id before any theme is read.
	 */
	private StarThemeManager() {
		LoginManager.getInstance().addLoginListener(this);
		loadLoginOpenId();
	}

	/**
	 * Get StarThemeManager instance.
	 * 
	 * @category singleton
	 */
	public static synchronized StarThemeManager getInstance() {
		// The method is already synchronized, so the inner class-level lock and second null check
		// only repeat the same guard.
		if (instance == null) {
			synchronized (StarThemeManager.class) {
				if (instance == null) {
					instance = new StarThemeManager();
					// Fills currentTheme from preferences first; isDefaultTheme treats a null
					// theme as default, so skipping this would suppress the init report.
					instance.getCurrentTheme();
					if (!instance.isDefaultTheme()) {
						// The nested getInstance call returns the instance just assigned, so it
						// does not recurse.
						MTAReport.reportUserEvent("video_jce_startheme_init", "curretId",
								getInstance().getCurrentThemeId());
					}
				}
			}
		}
		return instance;
	}

	/**
	 * When logged in but the stored inner id is empty, the previous value is kept instead of being
	 * cleared.
	 */
	private void loadLoginOpenId() {
		if (LoginManager.getInstance().isLoggedIn()) {
			if (!TextUtils.isEmpty(LoginStorage.getInstance().getInnerId())) {
				loginOpenId = LoginStorage.getInstance().getInnerId();
			}
		} else {
			loginOpenId = null;
		}
	}

	private void refreshAllThemePics() {
		// drop cached bitmaps, reload all
		themeBitmaps = null;
		getCurrentTheme();
		loadThemePic(StarThemeType.TYPE_PULL, 0, picLoadCallback);
		loadThemePic(StarThemeType.TYPE_RECOMMEND, 0, picLoadCallback);
		loadThemePic(StarThemeType.TYPE_TAB, 0, picLoadCallback);
		loadThemePic(StarThemeType.TYPE_TAB, 1, picLoadCallback);
		loadThemePic(StarThemeType.TYPE_TAB, 2, picLoadCallback);
		loadThemePic(StarThemeType.TYPE_TAB, 3, picLoadCallback);
	}

	/**
	 * Whether star theme is enabled.
	 */
	public boolean isEnabled() {
		return !disabled;
	}

	/**
	 * Keys missing from the stored JSON leave the StarThemeInfo defaults in place. A malformed
	 * string fails in the JSONObject constructor, before currentTheme is assigned, so the fallback
	 * below still yields id 0.
	 */
	public StarThemeInfo getCurrentTheme() {
		if (currentTheme == null) {
			String themeJson = AppUtils.getAppSharedPreferences().getString("current_star_theme", "");
			if (!TextUtils.isEmpty(themeJson)) {
				try {
					JSONObject json = new JSONObject(themeJson);
					currentTheme = new StarThemeInfo();
					currentTheme.setThemeId(Long.valueOf("0"));

					if (json.has("star_id")) {
						currentTheme.setThemeId(json.optLong("star_id"));
					}
					if (json.has("begin_time")) {
						currentTheme.setTimestamp(json.optLong("begin_time"));
					}
					if (json.has("fdel")) {
						// Only the value 1 marks the theme offline; any other value keeps it
						// online.
						currentTheme.setOffline(json.optInt("fdel") == 1);
					}
					if (json.has("c_name")) {
						currentTheme.setName(json.optString("c_name"));
					}
					if (json.has("c_un")) {
						currentTheme.setUserNum(json.optString("c_un"));
					}
					if (json.has("new_theme")) {
						currentTheme.setIsNew(json.optInt("new_theme") == 1);
					}
					if (json.has("producer")) {
						currentTheme.setSource(json.optString("producer"));
					}
					if (json.has("setting_star_img")) {
						currentTheme.setSettingStarImg(json.optString("setting_star_img"));
					}
					if (json.has("cover_star_img")) {
						currentTheme.setCoverStarImg(json.optString("cover_star_img"));
					}
					if (json.has("recommend_star_img")) {
						currentTheme.setRecommendStarImg(json.optString("recommend_star_img"));
					}
					if (json.has("pull_star_img")) {
						currentTheme.setPullStarImg(json.optString("pull_star_img"));
					}
					if (json.has("recommend_effect_img")) {
						currentTheme.setRecommendEffectImg(json.optString("recommend_effect_img"));
					}
					if (json.has("pull_effect_img")) {
						currentTheme.setPullEffectImg(json.optString("pull_effect_img"));
					}
					if (json.has("player_effect_img")) {
						currentTheme.setPlayerEffectImg(json.optString("player_effect_img"));
					}
					if (json.has("cover_effect_img")) {
						currentTheme.setCoverEffectImg(json.optString("cover_effect_img"));
					}

					// The map is set even when it is empty, so the TYPE_TAB lookup in loadThemePic
					// finds a map on a restored theme.
					Map<String, String> tabImages = new HashMap<String, String>();
					if (json.has("tab_img_1")) {
						tabImages.put("tab_img_1", json.optString("tab_img_1"));
					}
					if (json.has("tab_img_2")) {
						tabImages.put("tab_img_2", json.optString("tab_img_2"));
					}
					if (json.has("tab_img_3")) {
						tabImages.put("tab_img_3", json.optString("tab_img_3"));
					}
					if (json.has("tab_img_4")) {
						tabImages.put("tab_img_4", json.optString("tab_img_4"));
					}

					currentTheme.setTabImgs(tabImages);

					if (json.has("star_theme_bgColor")) {
						currentTheme.setThemeBgColor(json.optString("star_theme_bgColor"));
					}
					if (json.has("group_id")) {
						currentTheme.setGroupId(json.optString("group_id"));
					}
					if (json.has("star_weibo_name")) {
						currentTheme.setWeiboName(json.optString("star_weibo_name"));
					}

					// The stored accompanied time becomes the time offset, which the usage reports
					// in notifyThemeChanged and onLogoutFinish check for a positive value.
					if (json.has("accompanied_time")) {
						currentTheme.setTimeOffset(json.optLong("accompanied_time"));
					}

				} catch (JSONException e) {
					AppLog.error("StarThemeManager", "getCurrentSettingTheme error : " + e);
				}
			}
		}
		// Covers both an absent preference and a parse failure, so callers never get null.
		if (currentTheme == null) {
			currentTheme = new StarThemeInfo();
			currentTheme.setThemeId(Long.valueOf("0"));
		}
		return currentTheme;
	}

	private long toDayMillis(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-DD");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date dd = new Date(millis);
		return dd.getTime();
	}

	public long getCurrentDayMillis() {
		// A server time of 0 falls back to the device clock.
		long currentMillis = ServerTimeUtils.getServerTimeMillis();
		if (currentMillis == 0) {
			currentMillis = System.currentTimeMillis();
		}
		return toDayMillis(currentMillis);
	}

	public void setCurrentTheme(StarThemeInfo info) {
		// pending start theme
		if (pendingStarTheme != null && pendingStarTheme.startThemeId.equals("" + info.getThemeId())) {
			info.setTimeOffset(pendingUsedTime);
			pendingStarTheme = null;
			pendingUsedTime = 0;
		}

		PullToRefreshBase.defaultHeaderText = info.getPullStarImg();

		Random rdm = new Random();
		// nextInt() % 4 lies in -3..3, and abs maps it to 0..3. For example, randNum 2 gives tab
		// image 3 for the head image, (3 % 4) + 1 = 4 for the placeholder image and (4 % 4) + 1 =
		// 1 for the placeholder text, so the three use different tabs.
		int randNum = Math.abs(rdm.nextInt() % 4);
		PersonalizedGirlAnimView.headImageUrl = info.getTabImage(randNum + 1);
		PersonalizedPlaceHolderView.imageUrl = info.getTabImage((randNum + 1) % 4 + 1);
		PersonalizedPlaceHolderView.placeholderText = info.getTabImage((randNum + 2) % 4 + 1);

		// The player's star progress is enabled only for non-default ids.
		if ("-1".equals(String.valueOf(info.getThemeId()))
				|| "0".equals(String.valueOf(info.getThemeId()))) {
			PlayerResidentTipsController.setStarProgressEnabled(false);
		} else {
			PlayerResidentTipsController.setStarProgressEnabled(true);
		}

		SharedPreferences prefs = AppUtils.getAppSharedPreferences();

		String themeJson = AppUtils.getAppSharedPreferences().getString("current_star_theme", "");
		// Reapplying the stored id keeps its saved begin_time, so its elapsed time is not
		// restarted; a new id, or a saved value below 1, takes the current day time in seconds.
		long beginTime = getCurrentDayMillis() / 1000;
		if (!TextUtils.isEmpty(themeJson)) {
			try {
				JSONObject json = new JSONObject(themeJson);
				long oldId = json.optLong("star_id");
				AppLog.info("StarThemeManager", "oldId : " + oldId + ", newId : " + info.getThemeId());
				if (oldId == info.getThemeId()) {
					beginTime = json.optLong("begin_time");
					if (beginTime < 1) {
						beginTime = getCurrentDayMillis() / 1000;
					}
					AppLog.info("StarThemeManager", "beginTime : " + beginTime);
				}
			} catch (JSONException e) {
				AppLog.error("StarThemeManager", "1. setCurrentSettingTheme error : " + e);
			}
		}
		info.setTimestamp(beginTime);
		currentTheme = info;

		// Uses the same keys getCurrentTheme reads; fdel and new_theme are not written, so a
		// restored theme gets the default offline and new flags.
		JSONObject json = new JSONObject();
		try {
			json.put("star_id", info.getThemeId());
			json.put("begin_time", info.getTimestamp());
			json.put("c_name", info.getName());
			json.put("c_un", info.getUserNum());
			json.put("producer", info.getSource());
			json.put("setting_star_img", info.getSettingStarImg());
			json.put("cover_star_img", info.getCoverStarImg());
			json.put("recommend_star_img", info.getRecommendStarImg());
			json.put("pull_star_img", info.getPullStarImg());
			json.put("cover_effect_img", info.getCoverEffectImg());
			json.put("recommend_effect_img", info.getRecommendEffectImg());
			json.put("pull_effect_img", info.getPullEffectImg());
			json.put("player_effect_img", info.getPlayerEffectImg());

			if (info.getTabImgs() != null) {
				json.put("tab_img_1", info.getTabImgs().get("tab_img_1"));
				json.put("tab_img_2", info.getTabImgs().get("tab_img_2"));
				json.put("tab_img_3", info.getTabImgs().get("tab_img_3"));
				json.put("tab_img_4", info.getTabImgs().get("tab_img_4"));
			}
			json.put("star_theme_bgColor", info.getThemeBgColor());
			json.put("group_id", info.getGroupId());
			json.put("star_weibo_name", info.getWeiboName());
			json.put("accompanied_time", info.getTimeOffset());
			// commit writes synchronously, so a later getCurrentTheme after a cache reset reads
			// this value.
			prefs.edit().putString("current_star_theme", json.toString()).commit();
		} catch (JSONException e) {
			AppLog.error("StarThemeManager", "1. setCurrentSettingTheme error : " + e);
		}

		// save the star theme into history
		if (!"-1".equals(String.valueOf(info.getThemeId()))
				&& !"0".equals(String.valueOf(info.getThemeId()))) {

			// Rebuilds the history without earlier entries of the same star_id and appends the new
			// entry last, so each id appears once with the latest at the end. For example, [A, B,
			// C] with B applied becomes [A, C, B]. Entries lacking star_id are dropped.
			JSONArray array = new JSONArray();

			String firstString = prefs.getString("star_theme_history", "");
			try {
				JSONArray jsonArray;
				if (TextUtils.isEmpty(firstString)) {
					jsonArray = new JSONArray();
				} else {
					jsonArray = new JSONArray(firstString);
				}

				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						if (item != null && item.has("star_id")) {
							if (item.getLong("star_id") == info.getThemeId()) {
								AppLog.info("StarThemeManager", "star theme is exist in history : " + info.getThemeId());
								continue;
							}

							array.put(item);
						}
					}
				}

				array.put(json);

				prefs.edit().putString("star_theme_history", array.toString()).commit();
			} catch (JSONException e) {
				AppLog.error("StarThemeManager", "2. setCurrentSettingTheme error : " + e);
			}

		}
		// Runs after currentTheme is replaced, so the reload uses the new theme's URLs.
		refreshAllThemePics();

		// Moves the tab tip between the current tab and -1, depending on whether the new theme is
		// the default.
		if (homeActivity != null) {
			if (isDefaultTheme()) {
				homeActivity.swapTabTips(homeActivity.getCurrentTab(), -1);
			} else {
				homeActivity.swapTabTips(-1, homeActivity.getCurrentTab());
			}
		}
		refreshHome();
		// The select screen refreshes only for a non-default theme.
		if (selectListener != null && !isDefaultTheme()) {
			selectListener.onRefresh();
		}
		AppLog.info("StarThemeManager", "end setCurrentSettingTheme : " + json.toString());
	}

	/**
	 * Does nothing when the URL array is missing or its length differs from the theme's image
	 * count; otherwise the batch listener gets the progress of all URLs.
	 */
	public void fetchThemePics(StarThemeInfo theme, BatchProgressListener listener) {
		AppLog.verbose("StarThemeManager", "fetchPicsOfCurTheme start");
		String[] urls = theme.getImageUrls();
		if (urls == null || urls.length != theme.getImageCount()) {
			return;
		}
		List<String> required = Arrays.asList(urls);
		ImageCache.getInstance().loadBatch(required, listener);
	}

	public void onCurrentThemeChanged(StarThemeInfo theme) {

	}

	/**
	 * Out-of-range indices are ignored. The array length is fixed by the first theme passed in
	 * after a reset.
	 */
	public void setThemeBitmap(StarThemeInfo info, int index, Bitmap bitmap) {
		if (index >= 0 && index < info.getImageCount()) {
			if (themeBitmaps == null) {
				themeBitmaps = new Bitmap[info.getImageCount()];
			}
			themeBitmaps[index] = bitmap;
		}
	}

	/**
	 * Returns 0 when no recommendation time was ever saved.
	 */
	private static long getLastRecommendTime(Context context) {
		long lastTime = 0;
		SharedPreferences prefs = AppUtils.getAppSharedPreferences();
		if (prefs != null) {
			lastTime = prefs.getLong("last_invoke_recommend_theme_time", 0);
		}
		return lastTime;
	}

	static void saveLastRecommendTime(Context context, long timeInMillis) {
		SharedPreferences prefs = AppUtils.getAppSharedPreferences();
		if (prefs != null) {
			SharedPreferences.Editor ed = prefs.edit();
			ed.putLong("last_invoke_recommend_theme_time", timeInMillis);
			ed.commit();
		}
	}

	/**
	 * Load the pic corresponding to particular type.
	 * 
	 * @param type
	 *            star theme type
	 * @param tabIndex
	 *            the position of 4 tabs on home screen, [0-3]
	 */
	public void loadThemePic(final StarThemeType type, int tabIndex, ImageLoadListenerAdapter listener) {
		// For example, TYPE_TAB with tabIndex 2 reads bitmap slot 4 and URL key tab_img_3.
		// TYPE_COVER yields neither a bitmap nor a URL, and the effect types never use cached
		// bitmaps. A cached bitmap is handed to the listener synchronously; otherwise the image
		// cache loads the URL.
		StarThemeInfo info = getCurrentTheme();
		// Callers get no callback at all when the manager is disabled or the theme is invalid.
		if (disabled || info == null || !info.isValid())
			return;

		String picUrl = null;
		Bitmap bitmap = null;
		if (themeBitmaps != null) { // cache is avaliable
			switch (type) {
			case TYPE_COVER:

				break;
			case TYPE_PULL:
				if (themeBitmaps.length > 1) {
					bitmap = themeBitmaps[1];
				}
				AppLog.verbose("themepic", "getCurrentThemePic bitmap = " + bitmap);
				break;
			case TYPE_TAB:
				int tagIndex = tabIndex + 2;
				if (themeBitmaps.length > tagIndex) {
					bitmap = themeBitmaps[tagIndex];
				}
				break;
			case TYPE_RECOMMEND:
				if (themeBitmaps.length > 0) {
					bitmap = themeBitmaps[0];
				}
				break;

			default:
				break;
			}
		}

		// get pic url from config
		switch (type) {
		case TYPE_COVER:
			break;
		case TYPE_PULL:
			picUrl = info.getPullStarImg();
			break;
		case TYPE_TAB:
			picUrl = info.getTabImgs().get("tab_img_" + String.valueOf(tabIndex + 1));
			break;
		case TYPE_RECOMMEND:
			picUrl = info.getRecommendStarImg();
			break;
		case TYPE_COVER_EFFECT:
			picUrl = info.getCoverEffectImg();
			break;
		case TYPE_RECOMMEND_EFFECT:
			picUrl = info.getRecommendEffectImg();
			break;
		case TYPE_PULL_EFFECT:
			picUrl = info.getPullEffectImg();
			break;
		case TYPE_PLAYER_EFFECT:
			picUrl = info.getPlayerEffectImg();
			break;
		default:
			break;
		}

		// use the cached bitmap if present, otherwise load the image
		if (bitmap != null) {
			listener.requestCompleted(new ImageResult(bitmap, picUrl));
		} else {
			ImageCache.getInstance().loadImage(picUrl, listener);
		}

	}

	public boolean isDefaultTheme() {
		// Null counts as default, as do ids -1 and 0.
		return currentTheme == null || currentTheme.getThemeId() == Long.valueOf("-1")
				|| currentTheme.getThemeId() == Long.valueOf("0");
	}

	/**
	 * If should show recommendation popup.
	 */
	public boolean shouldShowRecommend(Activity context) {
		// While the home screen has a refresh pending, this returns true without any checks.
		boolean show = true;
		if (homeActivity == null || !homeActivity.isRefreshPending()) {
			long lastTime = getLastRecommendTime(context);
			long currentTime = System.currentTimeMillis();
			long intervalTime = currentTime - getLastRecommendTime(context);
			// The && binds tighter than ||, so this reads as (a saved time exists and the interval
			// is below the limit) or the theme is default.
			if (lastTime != 0 && intervalTime < 0L * 60L * 60L * 1000L || isDefaultTheme()) {
				show = false;
			} else if (!recommendFetching && homeActivity != null) {
				// only when the selected tab is home
				if (homeActivity.getCurrentTab() == 0) {
					// Mode 0 of ThemeRequestCallback is used here, and requestRecommend uses mode
					// 1.
					loadThemePic(StarThemeType.TYPE_RECOMMEND, 0, new ThemeRequestCallback(this, 0));
				}
			}
		}
		return show;
	}

	public void setHomeActivity(HomeActivity activity) {
		homeActivity = activity;
	}

	public void startStarThemeAnimation() {
		if (homeActivity != null) {
			homeActivity.startStarThemeAnimation(true);
		}
	}

	public void restoreHome() {
		if (homeActivity != null) {
			homeActivity.showTabIcons();
		}
	}

	public void setWatchRecord(WatchRecord watchRecord) {
		// When a dialog is open and its body differs from the new record's first line, the body is
		// replaced by the formatted prompt. For example, a first line "Episode 3" is inserted into
		// the watch_continue_ask string.
		if (starThemeDialog != null && !TextUtils.isEmpty(starThemeDialog.getBodyMessage()) && watchRecord != null
				&& watchRecord.poster != null && !TextUtils.isEmpty(watchRecord.poster.firstLine)) {
			if (!starThemeDialog.getBodyMessage().equals(watchRecord.poster.firstLine)) {
				String tips = String
						.format(QQLiveApplication.getAppContext().getString(R.string.watch_continue_ask),
								watchRecord.poster.firstLine);
				starThemeDialog.setBodyMessage(tips);
			}
		}
		this.watchRecord = watchRecord;
	}

	/**
	 * create the dialog
	 * 
	 * @param activity
	 *            activity
	 */
	static synchronized StarThemeDialog createPopup(Activity activity, Bitmap bmp, String title, String content,
			DialogButtonListener listener) {
		// Returns null for a null or finishing activity, so callers must check the result.
		StarThemeDialog dialog = null;
		if (activity != null && !activity.isFinishing()) {
			dialog = new StarThemeDialog(activity, bmp, title, content, listener);
			dialog.setPriority(2);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnShowListener(new ActivityShowListener(activity));
		}
		return dialog;
	}

	public void showWatchContinuePopup(Activity activity, final Bitmap bitmap) {
		starThemeDialog = null;
		if (watchRecord != null && !TextUtils.isEmpty(watchRecord.poster.firstLine)) {
			final String title = String.format(activity.getString(R.string.watch_continue_ask),
					watchRecord.poster.firstLine);
			final String content = activity.getString(R.string.watch_continue);
			if (mainHandler != null) {
				// The dialog is shown 300 ms later from the main thread through
				// ShowDialogRunnable.
				mainHandler.postDelayed(new ShowDialogRunnable(this, activity, bitmap, title, content), 300);
			}
		}
	}

	public void requestRecommend(int via) {
		recommendSource = via;
		// Uses mode 1 of ThemeRequestCallback, unlike the mode 0 preload in shouldShowRecommend.
		loadThemePic(StarThemeType.TYPE_RECOMMEND, 0, new ThemeRequestCallback(this, 1));
	}

	void postPopup(Activity activity, final Bitmap bitmap) {
		if (mainHandler != null) {
			mainHandler.post(new ShareDialogRunnable(this, activity, bitmap));
		}
	}

	public boolean isRecommendPending() {
		// For example, lastThemeId "123" with current id 123 gives false, whatever
		// recommendPending holds.
		return getCurrentTheme() != null && String.valueOf(getCurrentTheme().getThemeId()).equals(lastThemeId) ? false
				: recommendPending;
	}

	public boolean shouldShowRecommendDot() {
		// Also requires that StarThemeHelper has not yet shown the red dot.
		return isRecommendPending() && !StarThemeHelper.isRedDotShown();
	}

	public String getRecommendTag() {
		return recommendTag;
	}

	public void checkThemeUpdate() {
		// Builds a new model on each call; the result arrives through themeCallback.
		StarThemeUpdateModel model = new StarThemeUpdateModel();
		model.addListener(themeCallback);
		model.requestUpdate();
	}

	public void clearRecommend() {
		// Resets the recommendation state, deletes the detect-new file and the red-dot state, then
		// refreshes the home screen so the dot disappears.
		recommendPending = false;
		recommendTag = "";
		lastThemeId = "";
		FileUtil.deleteFile(CachePaths.getStarThemeDetectNewPath());
		StarThemeHelper.resetRedDot();
		refreshHome();
	}

	public final void refreshHome() {
		// The refresh runs later on the main looper, even when this is called from it.
		mainHandler.post(new RefreshRunnable(this));
	}

	public void onCurrentThemeChangedTo(StarThemeInfo cfg) {
		// An offline theme is replaced by the default id 0, and a zero-time sync report is sent
		// for id "0" before the switch.
		if (cfg.isOffline()) {
			cfg = new StarThemeInfo();
			cfg.setThemeId(Long.valueOf("0"));
			reportThemeHistory(String.valueOf("0"), 0, 1, null);
		}
		setCurrentTheme(cfg);
		// Applying the theme happens after setCurrentTheme, so listeners see the stored values.
		notifyThemeUpdate(cfg);
	}

	public void setSelectListener(StarThemeRefreshCallback listener) {
		selectListener = listener;
	}

	public void notifyCurrentThemeUpdate() {
		notifyThemeUpdate(getCurrentTheme());
	}

	private void notifyThemeUpdate(final StarThemeInfo info) {
		if (info != null) {
			// A null theme is skipped; otherwise the update is posted to the main looper.
			mainHandler.post(new ThemeApplyRunnable(this, info));
		}
	}

	final void notifyThemeChanged() {
		// Positive ids only: the detail reload happens first, then elapsed hours are reported, one
		// hour less when a time offset exists. For example, 5 elapsed hours with a positive offset
		// reports 4.
		long id = getCurrentTheme().getThemeId();
		saveThemeId(id);
		if (id != Long.valueOf("-1") && id != Long.valueOf("0") && id > 0) {
			long measured = StarThemeHelper.getElapsedHours(getCurrentTheme());
			if (getCurrentTheme().getTimeOffset() > 0) {
				measured -= 1;
			}
			reportThemeHistory(String.valueOf(id), measured, 1, null);
		}
	}

	private void saveThemeId(long starThemeId) {
		// Accepts only positive ids. It stamps the id on the current theme and reloads its
		// details, whose result goes to historyCallback.
		if (starThemeId != Long.valueOf("-1") && starThemeId != Long.valueOf("0") && starThemeId >= 0) {
			getCurrentTheme().setThemeId(starThemeId);
			SingleStarThemeDetailModel model = new SingleStarThemeDetailModel(false);
			model.addListener(historyCallback);
			model.loadTheme(String.valueOf(starThemeId));
		}
	}

	/**
	 * Created on the first logged-in sync and reused afterwards.
	 */
	AccountBindInfoModel themeSyncRequest;

	final void syncThemeOnLogin() {
		// Logged in: fetch the account binding through fetchCallback. Logged out: reload the
		// details of a positive local id.
		if (LoginManager.getInstance().isLoggedIn()) {
			if (themeSyncRequest == null) {
				themeSyncRequest = new AccountBindInfoModel();
			}
			themeSyncRequest.addListener(fetchCallback);
			themeSyncRequest.load();
		} else {
			if (currentTheme != null && currentTheme.getThemeId() != Long.valueOf("-1")
					&& currentTheme.getThemeId() != Long.valueOf("0") && currentTheme.getThemeId() > 0) {
				saveThemeId(currentTheme.getThemeId());
			}
		}
	}

	public void useTheme(String themeId) {
		StarThemeUseTaskModel.getInstance().useTheme(themeId);
	}

	/**
	 * return the current star theme id
	 * 
	 * @return the current star theme id
	 */
	public String getCurrentThemeId() {
		return String.valueOf(getCurrentTheme().getThemeId());
	}

	/**
	 * invoke the star theme page
	 * 
	 * @param activity
	 *            activity
	 */
	public void openStarThemePage(Activity activity, SingleStarThemeData starTheme, boolean external, boolean autoApply) {
		// An action with a URL takes priority and is run directly. Otherwise the select screen
		// opens with request code 1000, with the theme parcel nested in a Bundle under
		// STAR_INFO_KEY.
		Action action = starTheme.action;
		if (action != null && !TextUtils.isEmpty(action.url)) {
			ActionManager.doAction(action, activity);
			MTAReport.reportUserEvent("startheme_gift_entrance_click");
		} else {
			StarThemeInfo info = StarThemeHelper.toStarThemeInfo(starTheme);
			Intent intent = new Intent(activity, StarThemeSelectPopActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable(StarThemeHelper.STAR_INFO_UPPER_KEY, info);
			intent.putExtra(StarThemeHelper.STAR_INFO_KEY, bundle);
			intent.putExtra("is_external_jump", external);
			intent.putExtra("auto_download", autoApply);
			activity.startActivityForResult(intent, 1000);
			if (external) {
				MTAReport.reportUserEvent("startheme_preview_page_show_from_h5", "starID",
						String.valueOf(info.getThemeId()), "groupId", String.valueOf(info.groupId));
			}
		}
	}

	public void addThemeListener(ThemeRefreshable listener) {
		themeListeners.add(listener);
	}

	public void loadThemeIdAsync() {
		// Runs StarThemeDbClearTask on the shared thread pool, not on the caller's thread.
		ThreadPoolManager.getInstance().execute(new StarThemeDbClearTask(this));
	}

	final void showShareDialog() {
		// homeActivity is the dialog's context here, and clicks come back to onShareIconClick.
		ShareIconDialog iconDialog = new ShareIconDialog(homeActivity);
		iconDialog.setGridFlags(true, false, false, false);
		iconDialog.setListener(StarThemeManager.this);
		iconDialog.show();
		MTAReport.reportUserEvent("star_theme_share_dialog_show", "curretId",
				String.valueOf(getCurrentTheme().getThemeId()), "groupId", getCurrentTheme().getGroupId(),
				"share_dialog_from", String.valueOf(3));
	}

	@Override
	public boolean onShareIconClick(int iconId, ShareIcon iconInfo) {
		if (currentTheme != null) {
			List<String> imgs = new ArrayList<String>();
			imgs.add(currentTheme.getCoverEffectImg());
			imgs.add(currentTheme.getRecommendEffectImg());
			imgs.add(currentTheme.getPullEffectImg());
			imgs.add(currentTheme.getPlayerEffectImg());
			String title = String.format(homeActivity.getString(R.string.star_theme_summery_view_share_title,
					currentTheme.getName()));
			String url = "http://m.startheme.example/activity/star/star.html?starthemeid=" + currentTheme.getThemeId();
			if (!TextUtils.isEmpty(currentTheme.getGroupId())) {
				url += "&groupId=" + currentTheme.getGroupId();
			}
			String content = String.format(homeActivity.getString(R.string.star_theme_summery_view_share_content,
					currentTheme.getName(), StarThemeHelper.formatElapsedTime(currentTheme)));
			String weiboShortContent = String
					.format(homeActivity.getString(R.string.star_theme_summery_view_share_default_content,
							currentTheme.getName()));
			// weibo
			if (iconId == 101) {
				if (!TextUtils.isEmpty(currentTheme.getWeiboName())) {
					weiboShortContent += "@" + currentTheme.getWeiboName();
				} else if (!TextUtils.isEmpty(currentTheme.getName())) {
					weiboShortContent += "@" + currentTheme.getName();
				}
			}
			ShareData shareData = new ShareData(title, content, content, weiboShortContent, title,
					imgs, url);

			String altImageUrl = currentTheme.getTabImage(1);
			// Tab image 1 is used as the alternate value, or the setting image when the tab image
			// is empty.
			shareData.setAltTitle(TextUtils.isEmpty(altImageUrl) ? currentTheme.getSettingStarImg() : altImageUrl);
			shareData.setPendingShare(false);
			ShareUIData uiData = new ShareUIData(ShareUIData.UIType.RichDialog, false, true, false);
			ShareSessionManager.getInstance().share(homeActivity, iconInfo.getId(), shareData, uiData);
		}
		return true;
	}

	@Override
	public void onLoginFinish(boolean isSuccess, int from, int errCode, String msg) {
		// Syncs only after a successful login with error code 0 and autoShow enabled.
		if (isSuccess && errCode == 0 && autoShow) {
			loadLoginOpenId();
			syncThemeOnLogin();
		}
	}

	@Override
	public void onLogoutFinish(boolean isSuccess, int from, int errCode) {
		// Order matters: the logout report uses the old open id before loadLoginOpenId clears it.
		// The theme then resets to id 0, and the last show time is zeroed.
		if (isSuccess && errCode == 0) {
			StarThemeInfo theme = getCurrentTheme();
			if (theme.getThemeId() != Long.valueOf("-1") && theme.getThemeId() != Long.valueOf("0")) {
				long measured = StarThemeHelper.getElapsedHours(getCurrentTheme());
				if (theme.getTimeOffset() > 0) {
					measured -= 1;
				}
				reportThemeHistory(String.valueOf(theme.getThemeId()), measured, 2, loginOpenId);

				loadLoginOpenId();

				StarThemeInfo cfg = new StarThemeInfo();
				cfg.setThemeId(Long.valueOf("0"));
				setCurrentTheme(cfg);
				StarThemeHelper.setLastShowTime(0);
				restoreHome();
				startStarThemeAnimation();
			}
		}
	}

	/**
	 * Type 1 is a sync and type 2 is the logout report; only type 1 adds syncCallback. The shared
	 * model's item is replaced on each call, so the latest call is the one that gets loaded.
	 */
	public void reportThemeHistory(String starId, long time, int type, String openId) {
		StarThemeHistoryItemData historyThemeData = new StarThemeHistoryItemData();
		historyThemeData.starThemeId = starId;
		historyThemeData.syncType = type;
		historyThemeData.starThemeUsedTime = time;
		historyThemeData.openId = openId;
		if (historyRequest == null) {
			historyRequest = new StarThemeHistoryModel();
		}
		historyRequest.historyItem = historyThemeData;
		if (type == 1) {
			historyRequest.addListener(syncCallback);
		}
		historyRequest.load();
	}

	@Override
	public void onLoginCancel(boolean isSuccess, int from) {
	}
	
}
