/*
 * Keeps process-wide casting state in static fields (enabled flag, current device, cast state,
 * pending cast count, chosen definition). It also keeps counters and flags in app preferences that
 * cap how often casting tips appear, each tip pairing a should-show check with a mark method
 * called once the tip is displayed. It picks the definition to request for a play mode from stored
 * preferences, the player setting and DlnaManager. It decides whether an activity's cast entrance
 * is visible by comparing that activity's action URL with the URL being cast, and rebuilds URL
 * query strings. Only the quick-tips methods are synchronized.
 */
package com.tencent.qqlive.dlna;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqlive.ona.activity.HotSpotPlayerLandActivity;
import com.tencent.qqlive.ona.activity.StreamLiveActivity;
import com.tencent.qqlive.ona.activity.VideoDetailActivity;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.live.TencentLiveActivity;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.startheme.view.StarThemeDialog;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DlnaUtils {
	/**
	 * Per-process guard: once set, the new-feature tip stops showing for this process and its
	 * stored count is not bumped again, until setNewFeatureShown(false) clears it.
	 */
	private static boolean newFeatureShown = false;
	/**
	 * Per-process guard for the full-screen definition tip; once markFullScreenDefinitionShown
	 * sets it, the stored count rises no further in this process.
	 */
	private static boolean fullScreenDefinitionShown = false;
	/**
	 * When false, the small-screen definition tip is hidden whatever the stored flag says.
	 */
	private static boolean smallScreenDefinitionEnabled = true;
	/**
	 * 0 shows quick tips and counts each showing, 1 shows them without counting, any other value
	 * hides them; read and written only under the class lock.
	 */
	private static int quickTipsMode = 0;
	
	// off by default whether or not file logging is enabled
	private static final int homeIntroDefault = AppLog.isFileLogEnabled() ? 0 : 0;
	/**
	 * Preference keys: stored counts and flags live under these exact strings, so changing one
	 * resets that tip's history.
	 */
	public static final String DLNA_NEW_FEATURE_TIMES = "DLNA_NEW_FEATURE_TIMES";
	public static final String DLNA_QIUCK_TIPS_TIMES = "DLNA_QIUCK_TIPS_TIMES";
	private static final String DLNA_FIRST_CAST_SUCCESS = "DLNA_FIRST_CAST_SUCCESS";
	public static final String DLNA_FULL_SCREEN_DEFINITION_TIMES = "DLNA_FULL_SCREEN_DEFINITION_TIMES";
	/**
	 * Despite its name, this key holds a boolean, read and written as one by the small-screen tip
	 * methods.
	 */
	public static final String DLNA_SMALL_SCREEN_DEFINITION_TIMES = "DLNA_SMALL_SCREEN_DEFINITION_TIMES";
	private static final String DLNA_FIRST_START_UP = "DLNA_FIRST_START_UP";
	/**
	 * Key for the casting definition in app shared preferences, read by getDefaultDefinition.
	 */
	private static final String VIDEO_DEFINITION = "default_dlna_definition";
	/**
	 * The fields below live only in memory, so they start over in each process, and their getters
	 * and setters use no locking.
	 */
	private static int pendingCastCount = 0;
	private static int castState = 0;
	private static DlnaDevice currentDevice = null;
	private static boolean castEnabled = false;
	private static VideoDefinition selectedDefinition = null;
	
	public static void setCastEnabled(boolean spcp) {
		DlnaUtils.castEnabled = spcp;
	}
	
	public static boolean getCastEnabled() {
		return castEnabled;
	}
	public static void setCurrentDevice(DlnaDevice device) {
		DlnaUtils.currentDevice = device;
	}
	
	public static DlnaDevice getCurrentDevice() {
		return currentDevice;
	}
	
	public static void setCastState(int state) {
		DlnaUtils.castState = state;
	}

	public static int getCastState() {
		return castState;
	}
	
	/**
	 * 设置发送的Count
	 * @param count
	 */
	public static void setPendingCastCount(int count) {
		DlnaUtils.pendingCastCount = count;
	}
	
	/**
	 * 重置发送Count
	 */
	public static void resetPendingCastCount() {
		DlnaUtils.pendingCastCount = 0;
	}
	
	/**
	 * 获取被发送的Count
	 */
	public static int getPendingCastCount() {
		return DlnaUtils.pendingCastCount;
	}
	
	/**
	 * Shows while the stored count is below 3 and the mode is 0 or 1; e.g. count 2 with mode 1
	 * returns true, count 3 returns false whatever the mode.
	 */
	public static synchronized boolean shouldShowQuickTips() {
		return AppUtils.getValueFromPrefrences(DLNA_QIUCK_TIPS_TIMES, 0) < 3
				&& (DlnaUtils.quickTipsMode == 0
						|| DlnaUtils.quickTipsMode == 1);
	}

	public static synchronized void incrementQuickTipsTimes() {
		// Only mode 0 uses up a showing, so mode 1 can show tips without moving toward the limit
		// of 3.
		if(quickTipsMode != 0){
			return;
		}
		// Read then write of the count; holding the class lock keeps two callers here from reading
		// the same value and losing an increment.
		int times = AppUtils.getValueFromPrefrences(DLNA_QIUCK_TIPS_TIMES, 0);
		AppUtils.setValueToPrefrences(DLNA_QIUCK_TIPS_TIMES, times + 1);
	}
	
	public static synchronized void setQuickTipsMode(int mode) {
		quickTipsMode = mode;
	}
	
	public synchronized static int getQuickTipsMode() {
		return quickTipsMode;
	}
	
	/**
	 * Shows while the stored count is below the configured limit (default 1 when absent) and the
	 * tip is not yet marked in this process, so at most once per process.
	 */
	public static boolean shouldShowNewFeature() {
		int newFeatureShowTimes = AppUtils.getValueFromPrefrences(
				DLNA_NEW_FEATURE_TIMES, 0);
		return newFeatureShowTimes < AppConfig.getConfig(
				"DlnaNewFunctionShowTimes ", 1) && !newFeatureShown;
	}

	public static void markNewFeatureShown() {
		// Bump the stored count only on the first mark in a process; later calls just keep the
		// flag set.
		if(!newFeatureShown){
			int times = AppUtils.getValueFromPrefrences(DLNA_NEW_FEATURE_TIMES, 0);
			AppUtils.setValueToPrefrences(DLNA_NEW_FEATURE_TIMES, times + 1);
		}
		newFeatureShown = true;
	}

	public static void setNewFeatureShown(boolean newFeatureShown) {
		DlnaUtils.newFeatureShown = newFeatureShown;
	}
	
	/**
	 * Persisted flag, false until markFirstCastSuccess is called, and kept across restarts.
	 */
	public static boolean hasFirstCastSuccess() {
		boolean result = AppUtils.getValueFromPrefrences(DLNA_FIRST_CAST_SUCCESS, false);
		return result;
	}
	
	public static void markFirstCastSuccess() {
		AppUtils.setValueToPrefrences(DLNA_FIRST_CAST_SUCCESS, true);
	}
	
	public static boolean hasFirstStartUp() {
		boolean result = AppUtils.getValueFromPrefrences(DLNA_FIRST_START_UP, false);
		return result;
	}
	
	public static void markFirstStartUp() {
		AppUtils.setValueToPrefrences(DLNA_FIRST_START_UP,true);
	}
	
	/**
	 * Allows two showings across runs, at most one per process; e.g. stored count 1 and not yet
	 * marked returns true.
	 */
	public static boolean shouldShowFullScreenDefinitionTip() {
		int times = AppUtils.getValueFromPrefrences(DLNA_FULL_SCREEN_DEFINITION_TIMES, 0); 
		return times < 2 && !fullScreenDefinitionShown;
	}
	
	public static void markFullScreenDefinitionShown(){
		if(!fullScreenDefinitionShown){	
			int times = AppUtils.getValueFromPrefrences(DLNA_FULL_SCREEN_DEFINITION_TIMES, 0); 
			AppUtils.setValueToPrefrences(DLNA_FULL_SCREEN_DEFINITION_TIMES, times + 1);
		}
		fullScreenDefinitionShown = true;
	}
	
	public static boolean shouldShowSmallScreenDefinitionTip() {
		// Shown at most once overall, since the mark method sets this flag for good;
		// setSmallScreenDefinitionEnabled(false) also hides it.
		boolean showed = AppUtils.getValueFromPrefrences(DlnaUtils.DLNA_SMALL_SCREEN_DEFINITION_TIMES, false); 
		return !showed && smallScreenDefinitionEnabled;
	}
	
	public static void markSmallScreenDefinitionShown(){
		AppUtils.setValueToPrefrences(DlnaUtils.DLNA_SMALL_SCREEN_DEFINITION_TIMES, true);
	}

	public static void setSmallScreenDefinitionEnabled(boolean smallScreenDefinitionEnabled) {
		DlnaUtils.smallScreenDefinitionEnabled = smallScreenDefinitionEnabled;
	}
	
	/**
	 * Config value 1 enables the intro; any other value, including the default used when the key
	 * is absent, disables it.
	 */
	public static boolean isDlnaHomeIntroEnabled() {
		return AppConfig.getConfig("DlnaHomeIntroEnable", homeIntroDefault) == 1;
	}
	
	/**
	 * Starts from the stored definition key, falling back to HD's first key, then raises it to the
	 * player setting when that has a higher level; e.g. stored level 2 and setting level 3 yield
	 * the setting, while equal levels keep the stored one.
	 */
	private static VideoDefinition getDefaultDefinition(){
		VideoDefinition definition = VideoDefinition.fromKey(AppUtils.getAppSharedPreferences().getString(VIDEO_DEFINITION, VideoDefinition.HD.getKeys()[0]));
		if(SettingManager.getPlayerDefinition().getLevel() > definition.getLevel()){
			definition = SettingManager.getPlayerDefinition();
		}
		return definition;
	}

	/**
	 * Session type 2 first replaces the default with selectedDefinition, or SHD when none is
	 * chosen. Play modes 2, 4 and 6 then take DlnaManager's selected definition, and mode 3 takes
	 * selectedDefinition as is in session type 2 or the player setting otherwise. Any other mode
	 * keeps the first step's value, e.g. session type 1 with mode 5 returns getDefaultDefinition's
	 * result.
	 */
	public static VideoDefinition getDefinitionForMode(int playMode) {
		VideoDefinition definition = getDefaultDefinition();
		if (DlnaManager.getInstance().getSessionType() == 2) {
			if (selectedDefinition == null) {
				definition = VideoDefinition.SHD;
			} else {
				definition = selectedDefinition;
			}
		}
		switch (playMode) {
		case 2:
			definition = DlnaManager.getInstance().getSelectedPlayer();
			break;
		case 3:
			if(DlnaManager.getInstance().getSessionType() == 2){
				definition = selectedDefinition;
			}else{
				definition = SettingManager.getPlayerDefinition();
			}
			break;
		case 4:
			definition = DlnaManager.getInstance().getSelectedPlayer();
			break;
		case 6:
			definition = DlnaManager.getInstance().getSelectedPlayer();
			break;
		}

		return definition;
	}

	public static void setSelectedDefinition(VideoDefinition selectedDefinition) {
		DlnaUtils.selectedDefinition = selectedDefinition;
	}
	
	/**
	 * With no URL being cast the entrance is hidden. Otherwise detail, live and stream activities
	 * hide it when isSameActionUrl says they show the content already cast, and show it otherwise.
	 * The hot-spot landscape activity always hides it, and any other activity shows it only in
	 * portrait.
	 */
	public static void updateDlnaIconOnActivityStart(CommonActivity curActivity) {
		if(TextUtils.isEmpty(DlnaManager.getInstance().getVideoUrl())){
			AppLog.info("DlnaUtils", String.format("handleDlnaIconOnActivityStart-->curActivity = %s hideDlnaView",curActivity.getClass().getSimpleName()));
			curActivity.hideDlnaEntrance();
		}else{
			if(curActivity instanceof VideoDetailActivity){
				if(isSameActionUrl(((VideoDetailActivity) curActivity).getActionUrl())){
					AppLog.info("DlnaUtils", String.format("handleDlnaIconOnActivityStart-->curActivity = %s hideDlnaView, actionUrl = %s",curActivity.getClass().getSimpleName(),DlnaManager.getInstance().getVideoUrl()));
					curActivity.hideDlnaEntrance();
				}else{
					// A detail page not in portrait gets neither call, so its entrance keeps
					// whatever visibility it already had.
					if(((VideoDetailActivity)curActivity).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
						AppLog.info("DlnaUtils", String.format("handleDlnaIconOnActivityStart-->curActivity = %s showDlnaView, actionUrl = %s",curActivity.getClass().getSimpleName(),DlnaManager.getInstance().getVideoUrl()));
						curActivity.showDlnaEntrance();
					}
				}
			}else if(curActivity instanceof TencentLiveActivity){
				if(isSameActionUrl(((TencentLiveActivity) curActivity).getActionUrl())){
					AppLog.info("DlnaUtils", String.format("handleDlnaIconOnActivityStart-->curActivity = %s hideDlnaView, actionUrl = %s",curActivity.getClass().getSimpleName(),DlnaManager.getInstance().getVideoUrl()));
					curActivity.hideDlnaEntrance();
				}else{
					AppLog.info("DlnaUtils", String.format("handleDlnaIconOnActivityStart-->curActivity = %s showDlnaView, actionUrl = %s",curActivity.getClass().getSimpleName(),DlnaManager.getInstance().getVideoUrl()));
					curActivity.showDlnaEntrance();
				}
			}else if(curActivity instanceof StreamLiveActivity){
				if(isSameActionUrl(((StreamLiveActivity) curActivity).getActionUrl())){
					AppLog.info("DlnaUtils", String.format("handleDlnaIconOnActivityStart-->curActivity = %s hideDlnaView, actionUrl = %s",curActivity.getClass().getSimpleName(),DlnaManager.getInstance().getVideoUrl()));
					curActivity.hideDlnaEntrance();
				}else{
					AppLog.info("DlnaUtils", String.format("handleDlnaIconOnActivityStart-->curActivity = %s showDlnaView, actionUrl = %s",curActivity.getClass().getSimpleName(),DlnaManager.getInstance().getVideoUrl()));
					curActivity.showDlnaEntrance();
				}
			}else if(curActivity instanceof HotSpotPlayerLandActivity){
				AppLog.info("DlnaUtils", String.format("handleDlnaIconOnActivityStart-->curActivity = %s hideDlnaView, actionUrl = %s",curActivity.getClass().getSimpleName(),DlnaManager.getInstance().getVideoUrl()));
				curActivity.hideDlnaEntrance();
			}else if(curActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				AppLog.info("DlnaUtils", String.format("handleDlnaIconOnActivityStart-->curActivity = %s showDlnaView, actionUrl = %s",curActivity.getClass().getSimpleName(),DlnaManager.getInstance().getVideoUrl()));
				curActivity.showDlnaEntrance();
			}else{
				curActivity.hideDlnaEntrance();
			}
		}
	}
	
	/**
	 * Returns null without showing anything when the activity is null or finishing; the button
	 * listener is empty, so a press runs no code of its own.
	 */
	public static StarThemeDialog showDefinitionTipDialog(Activity activity) {
		StarThemeDialog dialog = null;
		if (activity != null && !activity.isFinishing()) {
			dialog = new StarThemeDialog(activity, activity.getString(R.string.dlna_setting_definition_tips), activity.getString(R.string.dlna_i_known), new EmptyTipListener());
			if (dialog != null) {
				dialog.show();
			}
		}
		return dialog;
	}
	
	/**
	 * Matches by pid for play-type-one videos and by vid otherwise, against DlnaManager's stream
	 * id or vid. The definition level must equal the selected definition's level, and both URLs
	 * must have the same action target. Any null or empty argument gives false.
	 */
	public static boolean isCurrentlyPlaying(VideoInfo videoInfo, VideoDefinition definition, String videoUrl){
		if(videoInfo == null || definition == null || TextUtils.isEmpty(videoUrl)){
			return false;
		}
		if(videoInfo.isPlayTypeOne()){
			if(TextUtils.equals(videoInfo.getPid(),DlnaManager.getInstance().getStreamId()) && DlnaManager.getInstance().getSelectedPlayer() != null && definition.getLevel() == DlnaManager.getInstance().getSelectedPlayer().getLevel() 
					&& TextUtils.equals(ActionManager.getActionTarget(videoUrl), ActionManager.getActionTarget(DlnaManager.getInstance().getVideoUrl()))){
				return true;
			}
		}else{
			if(TextUtils.equals(videoInfo.getVid(), DlnaManager.getInstance().getVid()) && DlnaManager.getInstance().getSelectedPlayer() != null && definition.getLevel() == DlnaManager.getInstance().getSelectedPlayer().getLevel() 
					&& TextUtils.equals(ActionManager.getActionTarget(videoUrl), ActionManager.getActionTarget(DlnaManager.getInstance().getVideoUrl()))){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Both URLs must be non-empty with equal, non-empty action targets; the target then chooses
	 * which ids are compared, and targets other than the four named return false. The cast URL
	 * goes to the helpers first and the candidate second.
	 */
	public static boolean isSameActionUrl(String actionUrl2) {
		if(!TextUtils.isEmpty(DlnaManager.getInstance().getVideoUrl()) && !TextUtils.isEmpty(actionUrl2)){
			String videoUrl = DlnaManager.getInstance().getVideoUrl();
			String videoAction = ActionManager.getActionTarget(videoUrl);
			String targetAction = ActionManager.getActionTarget(actionUrl2);
			if(!TextUtils.isEmpty(videoAction) && videoAction.equals(targetAction)){
				if(targetAction.equals("VideoDetailActivity") || targetAction.equals("PersonalizeDetailActivity")){
					return isSameVideoDetail(videoUrl, actionUrl2);
				}else if(targetAction.equals("TencentLiveActivity")){
					return isSameTencentLive(videoUrl, actionUrl2);
				}else if(targetAction.equals("StreamLiveActivity")){
					return isSameStreamLive(videoUrl, actionUrl2);
				}
			}
		}
		return false;
	}
	
	/**
	 * params1 comes from actionUrl2 (the candidate) and params2 from actionUrl1 (the cast URL), so
	 * only ids present in the candidate are checked; a jumpData value in either gives false. E.g.
	 * candidate cid=a&vid=1 against cast cid=a&vid=2 is true, because vid is ignored once cid is
	 * present.
	 */
	private static boolean isSameVideoDetail(String actionUrl1, String actionUrl2) {
		HashMap<String, String> params1 = ActionManager.parseParams(actionUrl2);
		if(params1 != null && TextUtils.isEmpty(params1.get("jumpData"))){
			String lid1 = params1.get("lid");
			String cid1 = params1.get("cid");
			String vid1 = params1.get("vid");
			
			HashMap<String, String> params2 = ActionManager.parseParams(actionUrl1);
			if(params2 != null && TextUtils.isEmpty(params2.get("jumpData"))){
				String lid2 = params2.get("lid");
				String cid2 = params2.get("cid");
				String vid2 = params2.get("vid");
				// a differing id means a different video; vid is only compared without lid and cid
				if (lid1 != null && !lid1.equals(lid2)) {
					return false;
				}
				if (cid1 != null && !cid1.equals(cid2)) {
					return false;
				}
				if (cid1 == null && lid1 == null && vid1 != null && !vid1.equals(vid2)) {
					return false;
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True only when the candidate has a pid equal to the cast URL's; a candidate without a pid
	 * gives false.
	 */
	private static boolean isSameTencentLive(String actionUrl1, String actionUrl2) {
		HashMap<String, String> params1 = ActionManager.parseParams(actionUrl2);
		if(params1 != null){
			String pid1 = params1.get("pid");
			
			HashMap<String, String> params2 = ActionManager.parseParams(actionUrl1);
			if(params2 != null){
				String pid2 = params2.get("pid");
				return pid1 != null && pid1.equals(pid2);
			}
		}
		return false;
	}
	
	private static boolean isSameStreamLive(String actionUrl1, String actionUrl2) {
		HashMap<String, String> params1 = ActionManager.parseParams(actionUrl2);
		if(params1 != null){
			String streamId1 = params1.get("streamId");
			
			HashMap<String, String> params2 = ActionManager.parseParams(actionUrl1);
			if(params2 != null){
				String streamId2 = params2.get("streamId");
				return streamId1 != null && streamId1.equals(streamId2);
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds the URL as the part before '?' plus the surviving parsed pairs in their original
	 * order, joined with '?' and '&'. Pairs that parseQueryParams drops vanish, and if nothing
	 * remains the query is removed; e.g. a?x=1&y=2&z with keys {y} gives a?x=1. A URL without '?'
	 * or an empty key array is returned unchanged.
	 */
	public static String removeQueryParams(String originUrl, String[] originKeys){
		String destUrl = originUrl;
		if(!TextUtils.isEmpty(originUrl) && originKeys != null && originKeys.length > 0){
			int index = originUrl.indexOf("?");
			if(index != -1){
				String headStr = originUrl.substring(0,index);
				StringBuilder builder = new StringBuilder();
				builder.append(headStr);
				LinkedHashMap<String, String> params = parseQueryParams(originUrl);
				if(params != null && params.size() > 0){
					for(String key : originKeys){
						if(params.containsKey(key)){
							params.remove(key);
						}
					}
					if(params.size() > 0){
						boolean isFirst = true;
						for(Map.Entry<String,String> entry : params.entrySet()){
							if(isFirst){
								isFirst = false;
								builder.append("?" + entry.getKey() + "=" + entry.getValue());
							}else{
								builder.append("&" + entry.getKey() + "=" + entry.getValue());
							}
						}
					}
				} 
				destUrl = builder.toString();
			}
		} 
		return destUrl;
	}
	
	public static String addQueryParam(String originUrl, String key, String value){
		String destUrl = originUrl;
		// Returns the URL unchanged if any argument is empty. An existing key keeps its position
		// with the new value, and a new key goes last; e.g. p?vid=1&t=2 plus vid=3 gives
		// p?vid=3&t=2, and p plus vid=3 gives p?vid=3.
		if(!TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
			String headStr = originUrl;
			int index = originUrl.indexOf("?");
			if(index != -1){
				headStr = originUrl.substring(0,index);
			}
			StringBuilder builder = new StringBuilder();
			builder.append(headStr);
			LinkedHashMap<String, String> params = parseQueryParams(originUrl);
			params.put(key, value);
			if(params.size() > 0){
				boolean isFirst = true;
				for(Map.Entry<String,String> entry : params.entrySet()){
					if(isFirst){
						isFirst = false;
						builder.append("?" + entry.getKey() + "=" + entry.getValue());
					}else{
						builder.append("&" + entry.getKey() + "=" + entry.getValue());
					}
				}
			}
			destUrl = builder.toString();
		} 
		return destUrl;
	}
	
	/**
	 * 只解析name=value格式的参数对,不对参数进行urldecode操作
	 * @param originUrl
	 * @return
	 */
	private static LinkedHashMap<String, String> parseQueryParams(String originUrl){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		if(!TextUtils.isEmpty(originUrl)){
			int index = originUrl.indexOf("?");
			if(index != -1){
				String tailStr = originUrl.substring(index + 1);
				String[] tokens = tailStr.split("&");
				for(String token : tokens){
					// A token must split into exactly two non-empty parts: a=b=c, a=, =b and a
					// bare a are dropped, and a repeated key keeps its first position with the
					// last value.
					String[] values = token.split("=");
					if(values.length == 2){
						String key = values[0];
						String value = values[1];
						if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
							params.put(key, value);
						}
					}
				}
			}
		}
		return params;
	}
	
	/**
	 * Adds or replaces vid only for URLs with neither lid nor cid; otherwise, or when parsing
	 * yields null, the URL is returned unchanged.
	 */
	public static String appendVidParam(String vid, String actionUrl){
		String newActionUrl = actionUrl;
		if(!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(actionUrl)){
			HashMap<String, String> params = ActionManager.parseParams(actionUrl);
			if(params != null){
				String lid = params.get("lid");
				String cid = params.get("cid");
				if(TextUtils.isEmpty(lid) && TextUtils.isEmpty(cid)){
					newActionUrl = addQueryParam(actionUrl, "vid", vid);
				}
			}
		}
		return newActionUrl;
	}
	
	/**
	 * True when lid and cid are both empty and vid is set, the case in which isSameVideoDetail
	 * compares vid.
	 */
	public static boolean isVidOnlyUrl(String actionUrl){
		if(!TextUtils.isEmpty(actionUrl)){
			HashMap<String, String> params = ActionManager.parseParams(actionUrl);
			if(params != null){
				String lid = params.get("lid");
				String cid = params.get("cid");
				String vid = params.get("vid");
				if(TextUtils.isEmpty(lid) && TextUtils.isEmpty(cid) && !TextUtils.isEmpty(vid)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Equal when both are the same object or their UDNs match, the UDN being compared only when
	 * the first one is non-null; a null device or UPnP device on either side gives false.
	 */
	public static boolean isSameDevice(DlnaDevice device1, DlnaDevice device2){
		if(device1 != null && device1.getUpnpDevice() != null && device2 != null && device2.getUpnpDevice() != null){
			if(device1 == device2 || (device1.getUpnpDevice().getUDN() != null && device1.getUpnpDevice().getUDN().equals(device2.getUpnpDevice().getUDN()) ) ){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Finishes nothing: for each activity on the stack other than exceptActivity, a detail page
	 * has its player info shown and a live page its overlay shown; other activities are left
	 * alone.
	 */
	public static void stopOtherDlnaActivities(BaseActivity exceptActivity){
		SparseArray<BaseActivity> dlnaActivities = ActivityStack.getActivityStack();
		if(dlnaActivities != null){
			int count = dlnaActivities.size();
			for(int i = 0; i < count; i++){
				BaseActivity activity = dlnaActivities.valueAt(i);
				if(activity != null && activity != exceptActivity){
					if(activity instanceof VideoDetailActivity){
						((VideoDetailActivity) activity).setPlayerInfoVisible();
					}else if(activity instanceof TencentLiveActivity){
						((TencentLiveActivity) activity).showOverlay();
					}
				}
			}
		}
	}
	
}
