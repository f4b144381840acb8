/*
 * Turns action URLs into screen launches. An action URL carries a target name in its path and its
 * parameters in a query string. Callers pass an Action or ActionParams to doAction and related
 * entry points. dispatchAction drops fast repeat clicks, may send an auto-report, and posts an
 * ActionRunnable to the main thread. There routeAction pulls the target out of the URL and calls
 * the matching go* helper. Most helpers either hand the URL to an instance of that screen already
 * on top of ActivityStack, or start a new activity with the full URL in the "actionUrl" extra.
 * Click reporting happens only after an action has actually been posted.
 */
package com.tencent.qqlive.ona.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.dlna.DlnaDeviceListActivity;
import com.tencent.qqlive.fancircle.activty.FanCircleActivity;
import com.tencent.qqlive.fancircle.activty.FanCircleSquareActivity;
import com.tencent.qqlive.fancircle.activty.ThemeDetailActivity;
import com.tencent.qqlive.jsapi.acitvity.H5Activity;
import com.tencent.qqlive.jsapi.acitvity.HollywoodH5Activity;
import com.tencent.qqlive.oem.localvideo.activity.OemPlayerActivity;
import com.tencent.qqlive.ona.activity.AttentActivity;
import com.tencent.qqlive.ona.activity.BusinessVoteListActivity;
import com.tencent.qqlive.ona.activity.CommonShareActivity;
import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.activity.HotSpotPlayerLandActivity;
import com.tencent.qqlive.ona.activity.OperationNavPageActivity;
import com.tencent.qqlive.ona.activity.OperationPageActivity;
import com.tencent.qqlive.ona.activity.PersonalizeListActivity;
import com.tencent.qqlive.ona.activity.PlayHistroryActivity;
import com.tencent.qqlive.ona.activity.StarHomeActivity;
import com.tencent.qqlive.ona.activity.StreamLiveActivity;
import com.tencent.qqlive.ona.activity.TextIntroductionActivity;
import com.tencent.qqlive.ona.activity.VRSSHomeActivity;
import com.tencent.qqlive.ona.activity.VRssFeedActivity;
import com.tencent.qqlive.ona.activity.VideoDetailActivity;
import com.tencent.qqlive.ona.activity.VideoListExhibitActivity;
import com.tencent.qqlive.ona.activity.VideoPlayerActivity;
import com.tencent.qqlive.ona.activity.VideoPreviewActivity;
import com.tencent.qqlive.ona.activity.WeekFollowTvActivity;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.VideoDataInfo;
import com.tencent.qqlive.ona.circle.activity.CircleFriendListActivity;
import com.tencent.qqlive.ona.circle.activity.CircleJumpActivity;
import com.tencent.qqlive.ona.circle.activity.CircleMsgListActivity;
import com.tencent.qqlive.ona.circle.activity.CircleNewMsgListActivity;
import com.tencent.qqlive.ona.circle.activity.CirclePrivacyMultiFriendsActivity;
import com.tencent.qqlive.ona.circle.activity.FriendsScreenShotActivity;
import com.tencent.qqlive.ona.circle.activity.HomeTimelineActivity;
import com.tencent.qqlive.ona.circle.activity.PrimaryFeedDetailTimelineActivity;
import com.tencent.qqlive.ona.circle.activity.SelectVideoActivity;
import com.tencent.qqlive.ona.circle.activity.UserTimelineActivity;
import com.tencent.qqlive.ona.game.activity.GameDetailActivity;
import com.tencent.qqlive.ona.game.activity.GameDownloadListActivity;
import com.tencent.qqlive.ona.game.activity.GameGiftListActivity;
import com.tencent.qqlive.ona.game.activity.GameGiftPackDetailActivity;
import com.tencent.qqlive.ona.game.activity.GameHomeActivity;
import com.tencent.qqlive.ona.game.activity.GameMyApkListActivity;
import com.tencent.qqlive.ona.game.activity.GameMyCenterActivity;
import com.tencent.qqlive.ona.live.TencentLiveActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.model.QQLiveActionModel;
import com.tencent.qqlive.ona.offlinecache.activity.DownloadActivity;
import com.tencent.qqlive.ona.photo.activity.VideoPhotoPreviewActivity;
import com.tencent.qqlive.ona.property.activity.CoinPayActivity;
import com.tencent.qqlive.ona.property.activity.DiamondPayActivity;
import com.tencent.qqlive.ona.property.activity.MyPropertyActivity;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.VideoImage;
import com.tencent.qqlive.ona.rank.SuperRankActivity;
import com.tencent.qqlive.ona.startheme.activity.StarThemeGroupMoreActivity;
import com.tencent.qqlive.ona.startheme.activity.StarThemeMainActivity;
import com.tencent.qqlive.ona.startheme.activity.StarThemeSelectPopActivity;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.qqlive.tad.splash.AdLandingPageActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionManager {
	/**
	 * Bound to the main looper, so every routed action runs on the UI thread whatever thread
	 * called doAction, and only after the caller has returned.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
    
    private static String pendingUrl = null, pendingTitle = null ,pendingSource = null;
    
	/**
	 * 解析完整的url，去掉参数部分，留下路径
	 */
	public static String getActionTarget(String url) {
		// Returns the path between the tvoem prefix and the first '?', or null when the URL is
		// empty or lacks the prefix. For example, prefix + "VideoDetailActivity?vid=1" gives
		// "VideoDetailActivity", and prefix + "HomeActivity" gives "HomeActivity".
		String ret = null;
		if (!TextUtils.isEmpty(url)){
			
			// URLs using the txvideo scheme are rewritten to the tvoem scheme first, so both
			// schemes route the same way.
			if (url.indexOf("txvideo://v.qq.com/") != -1) {
				url = url.replace("txvideo://v.qq.com/", "tvoem://v.qq.com/");
			}
			int iStart = url.indexOf("tvoem://v.qq.com/");
			if (iStart != -1) {
				// The '?' is searched from the start of the whole string, not from the end of the
				// prefix, so the query is assumed to come after the prefix.
				int iEnd = url.indexOf("?");
				if (iEnd == -1)
					ret = url.substring(iStart + "tvoem://v.qq.com/".length());
				else
					ret = url.substring(iStart + "tvoem://v.qq.com/".length(), iEnd);
			}
		}
		return ret;
	}
	
	/**
	 * 返回url中所有的参数
	 */
	public static HashMap<String, String> getUrlParams(String url) {
		// Returns null when the URL is empty or has no '?'. Otherwise everything after the first
		// '?' is handed to parseParams.
		HashMap<String, String> ret = null;
		if (!TextUtils.isEmpty(url)) {
			int iStart = url.indexOf("?");
			if (iStart != -1)
				ret = parseParams(url.substring(iStart + 1));
		}

		return ret;
	}

	/**
	 * Splits "k1=v1&k2=v2" into a map and returns null for empty input. Later duplicates of a key
	 * overwrite earlier ones, because HashMap.put replaces the old value.
	 */
	public static HashMap<String, String> parseParams(String urlParams) {
		HashMap<String, String> ret = null;
		if (TextUtils.isEmpty(urlParams)) return ret;
		
		ret = new HashMap<String, String>();
		String[] params = urlParams.split("&");
		for (String param : params) {
			// Pairs that do not split into exactly two parts are skipped. Both "b=" (one part) and
			// "c=x=y" (three parts) are dropped, so values containing a raw '=' are lost.
			String[] keyvalue = param.split("=");
			if (keyvalue.length != 2)
				continue;
			String key = keyvalue[0];
			// Only the value is decoded, through UriCodec; the key is used as written.
			String value = UriCodec.decodeNullSafe(keyvalue[1]);
			// Pairs whose key or decoded value is empty are left out of the map.
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				ret.put(key, value);
			}
		}
		return ret;
	}

    /**
     * Convenience entry that wraps a bare URL in a new Action with no report fields, so no click
     * report follows.
     */
    public static void startAction(String url, Context context) {
        Action action = new Action();
        action.url = url;
        // Integer.MIN_VALUE stands for "no request code". Only goH5 checks it, and only a value
        // above zero triggers startActivityForResult there.
        doActionWithReport(action, context, false,Integer.MIN_VALUE);
    }

    public static void doAction(Action action, Context context) {
        doActionWithReport(action,context,false,Integer.MIN_VALUE);
    }

    /**
     * The request code is honoured only for H5 targets and only when the context is an Activity.
     * Every other target ignores it.
     */
    public static void doActionForResult(Action action,Context context,int requestCode) {
        doActionWithReport(action,context,false,requestCode);
    }
    
    /**
     * Routes through doActionWithFlag, so the report also carries params.keyValues.
     */
    public static void doAction(ActionParams params, Context context) {
    	doActionWithFlag(params, context, false);
    }
    
    /**
     * Dispatches the action and, only when it was actually posted, reports a click event if the
     * action has a report key or report params.
     */
    public static void doActionWithReport(Action action, Context context, boolean ignoreDoubleClick,int requestCode) {
        boolean sent = dispatchAction(action, context, ignoreDoubleClick,requestCode);
        // A dropped action (null, empty URL, or fast double click) produces no report.
        if (!sent) return;

        if (!TextUtils.isEmpty(action.reportParams) || !TextUtils.isEmpty(action.reportKey)) {
            MTAReport.reportUserEvent(
                    "video_jce_action_click",
                    "reportKey", action.reportKey,
                    "reportParams", action.reportParams);
        }
    }
    
    /**
     * Same flow as doActionWithReport but starting from ActionParams. A null params or null action
     * returns silently, and the request code is always the "none" sentinel.
     */
    public static void doActionWithFlag(ActionParams params, Context context, boolean ignoreDoubleClick) {
    	if (params == null) return;
    	
    	Action action = params.action;
    	if (action == null) return;
    	
        boolean sent = dispatchAction(action, context, ignoreDoubleClick,Integer.MIN_VALUE);
        if (!sent) return;

        if (!TextUtils.isEmpty(action.reportParams) || !TextUtils.isEmpty(action.reportKey)) {
            // The caller's extra key/value map is passed to the report alongside the action's own
            // report fields.
            MTAReport.reportUserEvent(
                    "video_jce_action_click",
                    params.keyValues,
                    "reportKey", action.reportKey,
                    "reportParams", action.reportParams);
        }
    }
    
    /**
     * Returns true only when a non-null action with a non-empty URL was posted to the main
     * handler. The caller uses that result to decide whether to report.
     */
    private static boolean dispatchAction( Action action, Context context, boolean ignoreDoubleClick,int requestCode) {
        // The URL is logged before any validation, so even null or rejected actions appear in the
        // file log.
        if(AppLog.isFileLogEnabled()) {
            String logInfo;
            if(action == null) {
                logInfo = "doAction(null)";
            } else {
                    logInfo = "doAction:" + action.url;
            }
            AppLog.info("ActionManager",logInfo);
            if(action==null||TextUtils.isEmpty(action.url)){
            }
        }
        boolean sent = false;
        // Null actions and empty URLs are rejected here and return false.
        if(action != null && !TextUtils.isEmpty(action.url)) {
            // When AppUtils reports a fast double click, the action is dropped and false is
            // returned. The ignoreDoubleClick argument does not affect this check.
            if (!AppUtils.isFastDoubleClick()) {
                // The auto-report is sent synchronously, before routing, for URLs containing
                // "autoReport". It is skipped when ignoreDoubleClick is true.
                if (action.url.contains("autoReport") && !ignoreDoubleClick) {
                    QQLiveActionModel.getInstance().sendAction(null, action.url, 0);
                }
                ActionRunnable sr = new ActionRunnable(action, context,requestCode);
                // Posting, rather than routing inline, means the activity starts on the main
                // thread after the current call stack unwinds.
                mainHandler.post(sr);
                sent = true;
            }
        }

        return sent;
    }

    /**
     * Holds the action, context and request code between the post and the main-thread run. The
     * context is kept strongly until the runnable runs.
     */
    private static class ActionRunnable implements Runnable {
        private Action action;
        private Context context;
        private int requestCode = Integer.MIN_VALUE;

        public ActionRunnable(Action action, Context context,int requestCode) {
            this.action = action;
            this.context = context;
            this.requestCode = requestCode;
        }

        @Override
        public void run() {
            // Only the URL and report params are routed; the report key has already been handled
            // by the caller.
            routeAction(action.url, action.reportParams,context,requestCode);
        }
    }
    
    /**
     * Dispatches on the exact target string from getActionTarget through a chain of equals checks.
     * An unknown target, an empty URL or a null context does nothing.
     */
    static void routeAction(String actionUrl,
    		String reportParams, Context context,int requestCode) {
    	
    	if (TextUtils.isEmpty(actionUrl) || context == null) return;
    	
    	// Null means the URL lacks the tvoem or txvideo prefix, so it is not an in-app action.
    	String target = getActionTarget(actionUrl);
    	if (target == null) {
    		return;
    	}
    	
    	if (context instanceof CommonActivity) {
    	}
    	
    	// Several target names differ from the class they open. "PersonalizeDetailActivity" goes
    	// to the video detail page, "Html5Activity" to H5Activity, "StarThemeMoreActivity" to the
    	// group-more page, and "FriendListActivity" to the circle friend list.
    	if (target.equals("HomeActivity")) {
			goHome(actionUrl, context);
		} else if (target.equals("CommonShareActivity")) {
			startCommonShare(context, null, actionUrl, 1);
		} else if (target.equals("VideoDetailActivity")
				|| target.equals("PersonalizeDetailActivity")) {  // 个性推荐与播放页面合二为一
    		goVideoDetail(actionUrl, reportParams, context);
    	} else if (target.equals("PersonalizeListActivity")) {
    		goPersonalizeList(actionUrl, context);
    	} else if (target.equals("VideoListExhibitActivity")) {
    		goVideoListExhibit(actionUrl, context);
    	} else if (target.equals("Html5Activity")) {
    		// This is the only branch that passes the request code on.
    		goH5(actionUrl, context,requestCode);
        } else if (target.equals("HollywoodH5Activity")) {
            goHollywoodH5(actionUrl, context);
        } else if (target.equals("OperationPageActivity")) {
    		goOperationPage(actionUrl, context);
    	} else if (target.equals("OperationNavPageActivity")) {
    		goOperationNavPage(actionUrl, context);
    	} else if (target.equals("StarHomeActivity")) {
    		goStarHome(actionUrl, context);
    	} else if (target.equals("SelectVideoActivity")) {
    		goSelectVideo(actionUrl, context);
    	} else if (target.equals("FriendsScreenShotActivity")) {
    		goFriendsScreenShot(actionUrl, context);
    	} else if (target.equals("HomeTimelineActivity")) {
    		goHomeTimeline(actionUrl, context);
    	} else if (target.equals("UserTimelineActivity")) {
    		goUserTimeline(actionUrl, context);
    	} else if (target.equals("PrimaryFeedDetailTimelineActivity")) {
    		goPrimaryFeedDetailTimeline(actionUrl, context);
    	} else if (target.equals("CircleNewMsgListActivity")) {
            goCircleNewMsgList(actionUrl, context);
        } else if (target.equals("CircleJumpActivity")) {
            goCircleJump(actionUrl, context);
        } else if (target.equals("TencentLiveActivity")) {
    		goTencentLive(actionUrl, context, false);
    	} else if (target.equals("AttentActivity")) {
    		// original_from is true only when the route started from HomeActivity.
    		Intent intent = new Intent(context, AttentActivity.class);
    		intent.putExtra("actionUrl", actionUrl);
    		boolean originalFrom = context instanceof HomeActivity;
    		intent.putExtra("original_from", originalFrom);
    		context.startActivity(intent);
    	} else if (target.equals("VRssFeedActivity")) {
    		goVRssFeed(actionUrl,context);
    	} else if (target.equals("TencentVideoPayActivity")) {
    		// The pay target is delegated to PageLauncher instead of an intent built here.
    		goTencentVideoPay(actionUrl, context);
    	} else if(target.equals("PlayHistroryActivity")){
    		goPlayHistory(actionUrl, context);
    	} else if (target.equals("StarThemeMainActivity")) {
    		goStarThemeMain(actionUrl, context);
    	} else if (target.equals("StarThemeMoreActivity")) {
    		goStarThemeGroupMore(actionUrl, context);
    	} else if (target.equals("StarThemeSelectPopActivity")) {
    		goStarThemeSelectPop(actionUrl, context);
    	} else if (target.equals("FriendListActivity")) {
    		// This branch ignores the URL entirely; the friend list gets no extras.
    		goCircleFriendList(context);
    	} else if (target.equals("StreamLiveActivity")) {
    		goStreamLive(actionUrl, context);
    	}else if (target.equals("GameHomeActivity")) {// 游戏首页
    		goGameHome(actionUrl, context);
    	}else if (target.equals("GameDownloadListActivity")) {// 游戏下载列表
    		goGameDownloadList(actionUrl, context);
    	}else if (target.equals("GameGiftListActivity")) {// 游戏礼包列表
    		goGameGiftList(actionUrl, context);
    	}else if (target.equals("GameGiftPackDetailActivity")) {// 游戏礼包详情
    		goGameGiftPackDetail(actionUrl, context);
    	}else if (target.equals("GameDetailActivity")) {// 游戏详情
    		goGameDetail(actionUrl, context);
    	}else if (target.equals("GameMyCenterActivity")) {// 游戏我的
    		goGameMyCenter(actionUrl, context);
    	}else if (target.equals("GameMyApkListActivity")) {// 游戏安装
    		goGameMyApkList(actionUrl, context);
    	} else if (target.equals("DownloadActivity")) {
			goDownload(actionUrl, context);
		} else if (target.equals("FanCircleSquareActivity")) {// 追星频道
    		goFanCircleSquare(actionUrl, context);
    	} else if (target.equals("ThemeDetailActivity")) { //追星 专辑详情页
    		goThemeDetail(actionUrl, context);
    	} else if (target.equals("FanCircleActivity")) { // 追星 个人主页
    	    goFanCircle(actionUrl, context);
    	} else if (target.equals("AdLandingPage")) {
    		// The ad landing target reads its own parameters out of the raw URL instead of using
    		// getUrlParams.
    		goAdLandingPage(actionUrl, context);
    	} else if (target.equals("WeekFollowTvActivity")) {  //每周追剧秀
    	    goWeekFollowTv(actionUrl, context);
    	} else if (target.equals("BusinessVoteListActivity")) { // 商家快捷功能列表页
    		goBusinessVoteList(actionUrl, context);
    	} else if (target.equals("MyPropertyActivity")) { // 我的资产
    	    goMyProperty(actionUrl, context);
    	} else if (target.equals("DiamondPayActivity")) {  // 钻石购买
    	    goDiamondPay(actionUrl, context);
    	} else if (target.equals("CoinPayActivity")) { //  微币购买
    	    goCoinPay(actionUrl, context);
    	}  else if (target.equals("LaunchApp")) {// 拉起APP
    		goLaunchApp(actionUrl, context);
    	} else if (target.equals("VRSSHomeActivity")) { // 订阅首页
    	    goVRSSHome(actionUrl, context);
    	} else if (target.equals("SuperRankActivity")) { // 超级排行榜
            goSuperRank(actionUrl, context);
        } else if (target.equals("TextIntroductionActivity")) { // 文本介绍
            goTextIntroduction(actionUrl, context);
        } else if (target.equals("DlnaDeviceListActivity")) { // 投屏设备列表
            goDlnaDeviceList(actionUrl, context);
        } else if (target.equals("OemPlayerActivity")) { // 本地视频播放
            // The local video player gets only the URL, with no reuse of an existing instance.
            context.startActivity(new Intent(context, OemPlayerActivity.class).putExtra("actionUrl", actionUrl));
        }
    }
    
    
    // 如果是首页，尝试切换频道
    protected static void goHome(String actionUrl, Context context) {
        // If HomeActivity is already current, it switches tab from the URL in place. Otherwise a
        // new launch with CLEAR_TOP brings the existing HomeActivity instance forward, or creates
        // one, and drops any activities above it.
        BaseActivity currentActivity = ActivityStack.getCurrentActivity();
        if(null != currentActivity && currentActivity instanceof HomeActivity){
            ((HomeActivity)currentActivity).applyTabFromUrl(actionUrl);
        }else{
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("actionUrl", actionUrl);
            context.startActivity(intent);
        }
    }
    
    // 视频播放器，如果已经在播放器，则直接播放
    public static void goVideoDetail(String actionUrl, String reportParams,
    		Context context) {
        // Routed video details are never marked offline.
        goVideoDetailWithOffline(actionUrl,reportParams,context,false);
    }
    
    public static void goVideoDetailWithOffline(String actionUrl, String reportParams,
            Context context, boolean offLine) {

        //运营名单跳转
        HashMap<String, String> params = getUrlParams(actionUrl);
        // The week_dataKey/week_type/week_tabId parameters open the operation nav page when either
        // of the first two is non-empty. Execution then continues into the detail-page logic
        // below.
        if (null != params) {
            String dataKey = params.get("week_dataKey");
            String type = params.get("week_type");
            String tabId = params
                    .get("week_tabId");
            if (!TextUtils.isEmpty(dataKey) || !TextUtils.isEmpty(type)) {
                Intent intent = new Intent(context, OperationNavPageActivity.class);
                intent.putExtra("dataKey", dataKey);
                intent.putExtra("type", type);
                intent.putExtra("tabId", tabId);
                context.startActivity(intent);
            }
        }
        // Reusing a VideoDetailActivity that is already current avoids stacking a second player.
        // The offLine flag is not passed in that case.
        BaseActivity currentActivity = ActivityStack.getCurrentActivity();
        if (null != currentActivity && currentActivity instanceof VideoDetailActivity) {
            ((VideoDetailActivity)currentActivity).openActionUrl(actionUrl, reportParams);
        } else {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("actionUrl", actionUrl);
            intent.putExtra("reportParam", reportParams);
            // Note the extra key is "reportParam", singular, while the argument is reportParams.
            intent.putExtra("isOffLine", offLine);
            context.startActivity(intent);
        }
    }
    
    protected static void goPersonalizeList(String actionUrl, Context context) {
    	// Starts the list only when it is not already current. The URL is not passed to the new
    	// activity.
    	BaseActivity currentActivity = ActivityStack.getCurrentActivity();
    	if (currentActivity != null && (currentActivity instanceof PersonalizeListActivity)) {
    	} else {
    		Intent intent = new Intent(context, PersonalizeListActivity.class);
    		context.startActivity(intent);
    	}
    }

    protected static void goStarHome(String actionUrl, Context context) {
    	// Same reuse pattern as the other screens: a current StarHomeActivity handles the URL
    	// itself instead of being started again.
    	BaseActivity currentActivity = ActivityStack.getCurrentActivity();
    	if (currentActivity != null && (currentActivity instanceof StarHomeActivity)) {
    		((StarHomeActivity)currentActivity).handleActionUrl(actionUrl);
    	} else {
    		Intent intent = new Intent(context, StarHomeActivity.class);
    		intent.putExtra("actionUrl", actionUrl);
    		context.startActivity(intent);
    	}
    }

    protected static void goVideoListExhibit(String actionUrl, Context context) {
    	BaseActivity currentActivity = ActivityStack.getCurrentActivity();
    	// A current exhibit page switches channel from the URL; otherwise a new one is started
    	// with it.
    	if (currentActivity != null && currentActivity instanceof VideoListExhibitActivity) {
    		((VideoListExhibitActivity)currentActivity).updateChannelFromUrl(actionUrl);
    	     } else {
    		Intent intent = new Intent(context, VideoListExhibitActivity.class);
    		intent.putExtra("actionUrl", actionUrl);
    		context.startActivity(intent);
    	}
        }

    /**
     * For example, requestCode 5 from an Activity gives startActivityForResult(..., 5). The
     * sentinel Integer.MIN_VALUE from a non-Activity context gives a plain start with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    protected static void goH5(String actionUrl, Context context,int requestCode) {
    	Intent intent = new Intent(context, H5Activity.class);
    	intent.putExtra("actionUrl", actionUrl);
        if(requestCode>0&&context instanceof Activity){
            ((Activity) context).startActivityForResult(intent, requestCode);
        }else {
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
                // that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    protected static void goHollywoodH5(String actionUrl, Context context) {
        Intent intent = new Intent(context, HollywoodH5Activity.class);
        intent.putExtra("actionUrl", actionUrl);
        context.startActivity(intent);
    }
    
    protected static void goOperationPage(String actionUrl, Context context) {
    	Intent intent = new Intent(context, OperationPageActivity.class);
    	intent.putExtra("actionUrl", actionUrl);
    	context.startActivity(intent);
    }
    
    protected static void goOperationNavPage(String actionUrl, Context context) {
    	Intent intent = new Intent(context, OperationNavPageActivity.class);
    	intent.putExtra("actionUrl", actionUrl);
    	context.startActivity(intent);
    }
    
    protected static void goSelectVideo(String actionUrl, Context context) {
    	BaseActivity currentActivity = ActivityStack.getCurrentActivity();
    	// A current SelectVideoActivity receives the URL as a view click instead of being
    	// restarted.
    	if (currentActivity != null && (currentActivity instanceof SelectVideoActivity)) {
    		((SelectVideoActivity)currentActivity).onViewActionClick(actionUrl);
    	} else {
    		Intent intent = new Intent(context, SelectVideoActivity.class);
    		intent.putExtra("actionUrl", actionUrl);
    		context.startActivity(intent);
    	}
    }
    
    protected static void goFriendsScreenShot(String actionUrl, Context context) {
    	Intent intent = new Intent(context, FriendsScreenShotActivity.class);
    	intent.putExtra("actionUrl", actionUrl);
        // The caller's class name is passed so the screenshot page knows which screen launched it.
        intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", context.getClass().getName());
        // setFlags replaces any earlier flags, so REORDER_TO_FRONT is the only flag on this
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	context.startActivity(intent);
    }
    
    public static void goHomeTimeline(String actionUrl, Context context) {
    	BaseActivity currentActivity = ActivityStack.getCurrentActivity();
    	if (currentActivity != null && (currentActivity instanceof HomeTimelineActivity)) {
    		((HomeTimelineActivity)currentActivity).handleActionUrl(actionUrl);
    	} else {
    		Intent intent = new Intent(context, HomeTimelineActivity.class);
    		intent.putExtra("actionUrl", actionUrl);
    		context.startActivity(intent);
    	}
    }
    
    protected static void goUserTimeline(String actionUrl, Context context) {
    	BaseActivity currentActivity = ActivityStack.getCurrentActivity();
    	// A current UserTimelineActivity handles the action itself through onDoAction.
    	if (currentActivity != null && (currentActivity instanceof UserTimelineActivity)) {
    		((UserTimelineActivity)currentActivity).onDoAction(actionUrl);
    	} else {
    		Intent intent = new Intent(context, UserTimelineActivity.class);
    		intent.putExtra("actionUrl", actionUrl);
    		context.startActivity(intent);
    	}
    }
    
    protected static void goPrimaryFeedDetailTimeline(String actionUrl, Context context) {
        
        Intent intent = new Intent(context, PrimaryFeedDetailTimelineActivity.class);
        intent.putExtra("actionUrl", actionUrl);
        
        context.startActivity(intent);
    }
    
    public static void goCircleNewMsgList(String actionUrl, Context context) {
        Intent intent = new Intent(context, CircleNewMsgListActivity.class);
        intent.putExtra("actionUrl", actionUrl);
        context.startActivity(intent);
    }
    
    public static void goCircleJump(String actionUrl, Context context) {
        
        Intent intent = new Intent(context, CircleJumpActivity.class);
        intent.putExtra("actionUrl", actionUrl);
        context.startActivity(intent);
    }
    
    public static void goTencentLive(String actionUrl, Context context, boolean fromScreenShot) {
    	BaseActivity currentActivity = ActivityStack.getCurrentActivity();
    	// A live activity that is already current handles the URL directly. Otherwise
    	// REORDER_TO_FRONT brings back an existing instance from the task instead of creating
    	// another.
    	if (currentActivity != null && (currentActivity instanceof TencentLiveActivity)) {
    		((TencentLiveActivity)currentActivity).handleActionUrl(actionUrl);
    	} else {
    		Intent intent = new Intent(context, TencentLiveActivity.class);
    		intent.putExtra("actionUrl", actionUrl);
    		intent.putExtra("from_screen_shot", fromScreenShot);
    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		context.startActivity(intent);
    	}
    }
    
    protected static void goTencentVideoPay(String actionUrl, Context context) {
    	// Passes -1 as the last argument to PageLauncher for every routed pay action.
    	PageLauncher.openVipPageForVideo(context, actionUrl, -1);
    }
    
    protected static void goVRssFeed(String actionUrl, Context context) {
    	Intent intent = new Intent(context, VRssFeedActivity.class);
    	intent.putExtra("actionUrl", actionUrl);
    	// As with AttentActivity, original_from records whether the launch came from HomeActivity.
    	boolean originalFrom = context instanceof HomeActivity;
    	intent.putExtra("original_from", originalFrom);
    	context.startActivity(intent);
    	
    }
    
    
    protected static void goPlayHistory(String actionUrl, Context context) {
        Intent i = new Intent(context, PlayHistroryActivity.class);
        i.putExtra("actionUrl", actionUrl);
        context.startActivity(i); 
    }
    
    protected static void goStreamLive(String actionUrl, Context context) {
        Intent i = new Intent(context, StreamLiveActivity.class);
        i.putExtra("actionUrl", actionUrl);
        context.startActivity(i);
    }
    
    
    /**
     * Precondition: the context must be an Activity, since it is cast for startActivityForResult;
     * another context throws ClassCastException. The data key goes under the extra name
     * "shareDataKay" as spelled.
     */
    public static void startVideoPlayer(Context context, String actionUrl, String dataKey, int requestCode) {
    	Intent intent = new Intent(context, VideoPlayerActivity.class);
    	intent.putExtra("actionUrl", actionUrl);
    	intent.putExtra("shareDataKay", dataKey);
    	((Activity)context).startActivityForResult(intent, requestCode);
    }
    
    /**
     * The VideoDataInfo is wrapped in a Bundle under "video_bundle". Like startVideoPlayer, this
     * requires an Activity context.
     */
    public static void startVideoPreview(Context context, VideoDataInfo data, int fromwhere, int pos, int requestCode) {
		Intent intent = new Intent(context, VideoPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("video_data_params", data);
		intent.putExtra("video_bundle", bundle);
		intent.putExtra("video_from_where", fromwhere);
		intent.putExtra("video_current_position", pos);
		((Activity)context).startActivityForResult(intent, requestCode);
    }
    
    /**
     * Unlike startVideoPreview, this starts without a result and works from any context that can
     * start an activity.
     */
    public static void startVideoPreviewSelect(Context context, VideoDataInfo data, boolean isNeedSelectView) {
		Intent intent = new Intent(context, VideoPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("video_data_params", data);
		intent.putExtra("video_bundle", bundle);
		intent.putExtra("video_is_need_show_select_view", isNeedSelectView);
		context.startActivity(intent);
    }

    public static void startFriendsScreenShot(Context context, WriteCircleMsgInfo msgInfo, int limit, boolean isNeedResult, int requestCode, int requtest) {
    	
    	// The current activity decides whether REORDER_TO_FRONT is added, so an existing
    	// screenshot page is brought back instead of duplicated.
    	BaseActivity activity = ActivityStack.getCurrentActivity();
    	
        Intent intent = new Intent(context, FriendsScreenShotActivity.class);
        intent.putExtra("requtest", requtest);
        intent.putExtra("param_limit", limit);
        intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", context.getClass().getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("WriteCircleMsg", msgInfo);
        intent.putExtra("Bundle_WriteCircleMsg", bundle);
        // REORDER_TO_FRONT is added when the current activity is either the screenshot page itself
        // or HotSpotPlayerLandActivity.
        if(activity != null && activity instanceof FriendsScreenShotActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else if(activity != null && activity instanceof HotSpotPlayerLandActivity) {
        	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        
        // When isNeedResult is true, the context must be an Activity.
        if(isNeedResult) {
        	((Activity)context).startActivityForResult(intent, requestCode);
        } else {
        	context.startActivity(intent);
        }
    }
    
    /**
     * 有返回的
     */
    public static void startFriendsScreenShotForResult(Context context, WriteCircleMsgInfo msgInfo, int limit, int requestCode, int requtest, boolean isNeedHidModule) {
        // Always starts for a result, so the context must be an Activity. is_need_hid_module is
        // passed through as given.
        Intent intent = new Intent(context, FriendsScreenShotActivity.class);
        intent.putExtra("requtest", requtest);
        intent.putExtra("param_limit", limit);
        intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", context.getClass().getName());
        intent.putExtra("is_need_hid_module", isNeedHidModule);
        Bundle bundle = new Bundle();
        bundle.putSerializable("WriteCircleMsg", msgInfo);
        intent.putExtra("Bundle_WriteCircleMsg", bundle);
        ((Activity)context).startActivityForResult(intent, requestCode);

    }
    
    /**
     * Builds the share intent with the caller's class name and the share mask. The routed path
     * passes a null msgInfo and mask 1.
     */
    public static void startCommonShare(Context context, WriteCircleMsgInfo msgInfo, String actionUrl, int syncShareMask) {
    	Intent intent = new Intent(context, CommonShareActivity.class);
		intent.putExtra("original_from_class_name", context.getClass().getName());
		intent.putExtra("actionUrl", actionUrl);
		intent.putExtra("sync_share_mask", syncShareMask);
		Bundle bundle = new Bundle();
		// An empty dataKey is replaced on the caller's own msgInfo object with a key string whose
		// fields are all blank. A null msgInfo is still put into the bundle as null.
		if(msgInfo != null){
			if(TextUtils.isEmpty(msgInfo.dataKey)){
				msgInfo.dataKey = "lid=&cid=&vid=&pid=&type=";
			}
		}
		bundle.putSerializable("WriteCircleMsg", msgInfo);
		intent.putExtra("Bundle_WriteCircleMsg", bundle);
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, the same rule as in goH5.
		if (context instanceof Activity) {
			context.startActivity(intent);
		}else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
    }

    public static void showPhotoPreview(Context context, int current,
			ArrayList<String> photoPaths, ArrayList<String> thumbPhotoPath) {
		// The launch goes through the activity ActivityStack reports as current, not the given
		// context. When there is none, nothing is shown.
		Activity activity = ActivityStack.getCurrentActivity();
		if(activity != null){
			Intent intent = new Intent(context, VideoPhotoPreviewActivity.class);
			intent.putExtra("from_current_index", current);
			intent.putStringArrayListExtra("from_photo_paths",
					photoPaths);
			// The thumbnail list is added only when it is non-null and non-empty.
			if (null != thumbPhotoPath && !thumbPhotoPath.isEmpty())
				intent.putStringArrayListExtra("from_thumb_photo_paths",
						thumbPhotoPath);
			activity.startActivity(intent);
		}
	}
    
    public static void showVideoImagePreview(Context context, int current,
			ArrayList<VideoImage> photoImgs){
		// Same flow as showPhotoPreview, but passes VideoImage objects under "from_photo_imgs".
		Activity activity = ActivityStack.getCurrentActivity();
		if(activity != null){
			Intent intent = new Intent(context, VideoPhotoPreviewActivity.class);
			intent.putExtra("from_current_index", current);
			intent.putExtra("from_photo_imgs", photoImgs);
			activity.startActivity(intent);
		}
	}
    
    public static void goCircleFriendList(Context context) {
    	AppLog.info("ActionManager", "try goCircleMsgListActivity");
		context.startActivity(new Intent(context, CircleFriendListActivity.class));
	}
    
    public static void goCircleMsgList(Context context) {
    	AppLog.info("ActionManager", "try goCircleMsgListActivity");
		context.startActivity(new Intent(context, CircleMsgListActivity.class));
	}
    
    public static void goCirclePrivacyMultiFriends(Context context) {
		AppLog.info("ActionManager", "start goCirclePrivacySetUpMultiFriends");
    	// Same effect as the Intent(context, class) constructor used elsewhere, written with
    	// setClass.
    	Intent intent = new Intent();
    	intent.setClass(context, CirclePrivacyMultiFriendsActivity.class);
    	context.startActivity(intent);
    }
    

	public static void goStarThemeMain(String actionUrl, Context context) {
		Intent intent = new Intent(context, StarThemeMainActivity.class);
		intent.putExtra("actionUrl", actionUrl);
		context.startActivity(intent);
	}

	public static void goStarThemeGroupMore(String actionUrl, Context context) {
		Intent intent = new Intent(context, StarThemeGroupMoreActivity.class);
		intent.putExtra("actionUrl", actionUrl);
		// Only StarThemeMainActivity starts this page for a result, with request code 1000. Other
		// contexts start it plainly.
		if (context instanceof StarThemeMainActivity) {
			((StarThemeMainActivity)context).startActivityForResult(intent, 1000);
		} else {
			context.startActivity(intent);
		}
	}

	/**
	 * Always starts for a result with code 1000, so the context must be an Activity.
	 */
	public static void goStarThemeSelectPop(String actionUrl, Context context) {
		Intent intent = new Intent(context, StarThemeSelectPopActivity.class);
		intent.putExtra("actionUrl", actionUrl);
		((Activity)context).startActivityForResult(intent, 1000);
	}
	
	// 游戏首页
	public static void goGameHome(String actionUrl, Context context) {
		// If the game home is already current nothing happens; the URL is not handed to it. This
		// applies to every game screen below.
		BaseActivity currentActivity = ActivityStack.getCurrentActivity();
		if(currentActivity != null && currentActivity instanceof GameHomeActivity) {
		} else {
			Intent intent = new Intent(context, GameHomeActivity.class);
			intent.putExtra("actionUrl", actionUrl);
			context.startActivity(intent);
		}
	}
	
	//游戏下载列表
	public static void goGameDownloadList(String actionUrl, Context context) {
		// Same rule: no second download list is started over a current one.
		BaseActivity currentActivity = ActivityStack.getCurrentActivity();
		if(currentActivity != null && currentActivity instanceof GameDownloadListActivity) {
		} else {
			Intent intent = new Intent(context, GameDownloadListActivity.class);
			intent.putExtra("actionUrl", actionUrl);
			context.startActivity(intent);
		}
	}
	
	
	//游戏礼包列表
	public static void goGameGiftList(String actionUrl, Context context) {
		BaseActivity currentActivity = ActivityStack.getCurrentActivity();
		if(currentActivity != null && currentActivity instanceof GameGiftListActivity) {
		} else {
			Intent intent = new Intent(context, GameGiftListActivity.class);
			intent.putExtra("actionUrl", actionUrl);
			context.startActivity(intent);
		}
	}
	
	
	//游戏礼包详情
	public static void goGameGiftPackDetail(String actionUrl, Context context) {
		BaseActivity currentActivity = ActivityStack.getCurrentActivity();
		if(currentActivity != null && currentActivity instanceof GameGiftPackDetailActivity) {
		} else {
			Intent intent = new Intent(context, GameGiftPackDetailActivity.class);
			intent.putExtra("actionUrl", actionUrl);
			context.startActivity(intent);
		}
	}
	
	
	
	//游戏详情
	public static void goGameDetail(String actionUrl, Context context) {
		BaseActivity currentActivity = ActivityStack.getCurrentActivity();
		if(currentActivity != null && currentActivity instanceof GameDetailActivity) {
		} else {
			Intent intent = new Intent(context, GameDetailActivity.class);
			intent.putExtra("actionUrl", actionUrl);
			context.startActivity(intent);
		}
	}
	
	//游戏我的
	public static void goGameMyCenter(String actionUrl, Context context) {
		BaseActivity currentActivity = ActivityStack.getCurrentActivity();
		if(currentActivity != null && currentActivity instanceof GameMyCenterActivity) {
		} else {
			Intent intent = new Intent(context, GameMyCenterActivity.class);
			intent.putExtra("actionUrl", actionUrl);
			context.startActivity(intent);
		}
	}
	
	//游戏安装列表
	public static void goGameMyApkList(String actionUrl, Context context) {
		BaseActivity currentActivity = ActivityStack.getCurrentActivity();
		if(currentActivity != null && currentActivity instanceof GameMyApkListActivity) {
		} else {
			Intent intent = new Intent(context, GameMyApkListActivity.class);
			intent.putExtra("actionUrl", actionUrl);
			context.startActivity(intent);
		}
	}
	// 跳转离线缓存页面
	public static void goDownload(String actionUrl, Context context) {
		// Offline cache page; opened unconditionally with the URL.
		Intent intent = new Intent(context, DownloadActivity.class);
		intent.putExtra("actionUrl", actionUrl);
		context.startActivity(intent);
	}
	
	
	// 追星广场
	public static void goFanCircleSquare(String actionUrl, Context context) {
		Intent intent = new Intent(context, FanCircleSquareActivity.class);
		intent.putExtra("actionUrl", actionUrl);
		// original_from marks whether the square was opened from HomeActivity.
		boolean originalFrom = context instanceof HomeActivity;
		intent.putExtra("original_from", originalFrom);
		context.startActivity(intent);
	}
	
	public static void goThemeDetail(String actionUrl, Context context) {
		Intent intent = new Intent(context, ThemeDetailActivity.class);
    	intent.putExtra("actionUrl", actionUrl);
    	context.startActivity(intent);
	}
	
	public static void goFanCircle(String actionUrl, Context context) {
        Intent intent = new Intent(context, FanCircleActivity.class);
        intent.putExtra("actionUrl", actionUrl);
        // Works from any context: non-Activity contexts get FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            context.startActivity(intent);
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
	
	/**
	 * Reads the landing URL and optional order number straight out of the raw action URL, then
	 * opens it either through an external VIEW intent or through AdLandingPageActivity.
	 */
	public static void goAdLandingPage(String actionUrl, Context context){
		String landingPageUrlKey = "AD_LANDING_PAGE_URL=";
		String landingPageOrderKey = "AD_LANDING_PAGE_OERDER=";
		// Without the URL key, the method does nothing.
		int start = actionUrl.indexOf(landingPageUrlKey);
		if(start >= 0){
			String landingPageUrl = null;
			String scheduleOrder = null;
			int scheduleOrderStart = actionUrl.indexOf(landingPageOrderKey);
			// The order key must come after position zero to be used; otherwise the landing URL
			// runs to the end of the string.
			if(scheduleOrderStart > 0){
				// The -1 drops the separator before the order key. For
				// "...AD_LANDING_PAGE_URL=U&AD_LANDING_PAGE_OERDER=7", this gives landingPageUrl
				// "U" and scheduleOrder "7".
				landingPageUrl = actionUrl.substring(start + landingPageUrlKey.length(), scheduleOrderStart -1);
				scheduleOrder =actionUrl.substring(scheduleOrderStart + landingPageOrderKey.length());
			}else{
				landingPageUrl = actionUrl.substring(start + landingPageUrlKey.length());
			}
			// This matches only when OPEN_TYPE is the first query parameter right after the target
			// name. It sends the landing URL to any app that handles VIEW.
			if (actionUrl.contains("AdLandingPage?OPEN_TYPE")){
				Intent intent = new Intent("android.intent.action.VIEW");
				Uri content_url = Uri.parse(landingPageUrl);
				intent.setData(content_url);
				// If no app can handle the URI, the ActivityNotFoundException is caught and the
				// click is silently ignored.
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					
				}
			}else {
				Intent intent = new Intent(context, AdLandingPageActivity.class);
                // NEW_TASK is always added here, so the landing page opens correctly from a
                // non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("AD_LANDING_PAGE_URL", landingPageUrl);
				// The order extra is set only when the order key was found.
				if(scheduleOrder != null){
					intent.putExtra("AD_LANDING_PAGE_OERDER", scheduleOrder);
				}
				context.startActivity(intent);
			}
		}

	}

	public static void goWeekFollowTv(String actionUrl, Context context) {
        Intent intent = new Intent(context, WeekFollowTvActivity.class);
        intent.putExtra("actionUrl", actionUrl);
        context.startActivity(intent);
    }
	
	public static void goMyProperty(String actionUrl, Context context) {
        Intent intent = new Intent(context, MyPropertyActivity.class);
        intent.putExtra("actionUrl", actionUrl);
        context.startActivity(intent);
    }
	
	public static void goDiamondPay(String actionUrl, Context context) {
        Intent intent = new Intent(context, DiamondPayActivity.class);
        intent.putExtra("actionUrl", actionUrl);
        context.startActivity(intent);
    }
	
	public static void goCoinPay(String actionUrl, Context context) {
        Intent intent = new Intent(context, CoinPayActivity.class);
        intent.putExtra("actionUrl", actionUrl);
        context.startActivity(intent);
    }
	
	// 订阅首页
	public static void goVRSSHome(String actionUrl, Context context) {
		// A current subscription home handles the URL in place; otherwise a new one is started
		// with it.
		BaseActivity currentActivity = ActivityStack.getCurrentActivity();
		if(currentActivity != null && currentActivity instanceof VRSSHomeActivity) {
			((VRSSHomeActivity) currentActivity).handleActionUrl(actionUrl);
		} else {
			Intent intent = new Intent(context, VRSSHomeActivity.class);
			intent.putExtra("actionUrl", actionUrl);
			context.startActivity(intent);
		}
	}
	
	// 超级排行榜
		public static void goSuperRank(String actionUrl, Context context) {
			BaseActivity currentActivity = ActivityStack.getCurrentActivity();
			// A current rank page re-parses the URL instead of being started again.
			if(currentActivity != null && currentActivity instanceof SuperRankActivity) {
				((SuperRankActivity) currentActivity).parseActionUrl(actionUrl);
			} else {
				Intent intent = new Intent(context, SuperRankActivity.class);
				intent.putExtra("actionUrl", actionUrl);
				context.startActivity(intent);
			}
		}
		
		public static void goBusinessVoteList(String actionUrl, Context context) {
			BaseActivity currentActivity = ActivityStack.getCurrentActivity();
			// A current vote list only reloads its title from the URL.
			if (currentActivity != null && currentActivity instanceof BusinessVoteListActivity) {
				((BusinessVoteListActivity) currentActivity).loadTitle(actionUrl);
			} else {
				Intent intent = new Intent(context, BusinessVoteListActivity.class);
				intent.putExtra("actionUrl", actionUrl);
				context.startActivity(intent);
			}
		}
		
		//打开第三方APP
		public static void goLaunchApp(String actionUrl, Context context) {
			// Tries the dataKey parameter first as a VIEW URI and falls back to packageName.
			// Nothing happens when both are missing.
			if (!TextUtils.isEmpty(actionUrl)) {
				HashMap<String, String> params = getUrlParams(actionUrl);
				// Continues only when CommonUtils reports the parsed map as non-empty, which
				// includes the case where the URL has no query.
				if (!CommonUtils.isEmpty(params)) {
					if (!TextUtils.isEmpty(params.get("dataKey"))) {
						try {
							String action = params.get("dataKey");
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
							context.startActivity(intent);
							// A successful VIEW start returns here, so packageName is used only
							// when dataKey is empty or its start threw.
							return;
						} catch (Exception e) {
							// Any exception, such as no app handling the URI, is logged, and
							// execution falls through to the packageName launch.
							AppLog.error("ActionManager", "goLaunchApp:"+e.toString());
						}
					}
					if (!TextUtils.isEmpty(params.get("packageName"))) {
						// Launching by package is delegated to AppUtils.launchAPP.
						AppUtils.launchAPP(context, params.get("packageName"));
					}
				}
			}
	}

		public static void goTextIntroduction(String actionUrl, Context context) {
		    Intent intent = new Intent(context, TextIntroductionActivity.class);
		    intent.putExtra("actionUrl", actionUrl);
		    context.startActivity(intent);
		}

    public static void goDlnaDeviceList(String actionUrl, Context context) {
        // The device list page receives the routed URL unchanged.
        Intent intent = new Intent(context, DlnaDeviceListActivity.class);
        intent.putExtra("actionUrl", actionUrl);
        context.startActivity(intent);
    }

}
