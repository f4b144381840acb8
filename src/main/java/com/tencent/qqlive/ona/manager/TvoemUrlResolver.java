package com.tencent.qqlive.ona.manager;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.qqlive.services.push.MessageReceiver;

import java.util.HashMap;
import java.util.Iterator;

import log.LogReport;

import vspi.ITable;

/**
 * 支持tvoem的URL解析
 */
public class TvoemUrlResolver {

	/**
	 * Returns whatever parseTvoemUrl produced, including "". When file logging is enabled, a long
	 * toast shows the input and the result separated by "---", so the mapping can be checked on a
	 * device.
	 */
	public static String resolveUrl(String actionUrl) {
		String url = parseTvoemUrl(actionUrl);
		QQLiveApplication.getAppContext();
		if (AppLog.isFileLogEnabled()) {
			ToastUtils.showLong(actionUrl + "\r\n---\r\n" + url);
		}
		return url;
	}

	private static String parseTvoemUrl(String actionUrl){
		String url = "";
		// 1. 解析URL
		if (TextUtils.isEmpty(actionUrl)) {
			return url;
		} else if (actionUrl.startsWith("tvoem://v.qq.com/")) {
			// In page form the parameters are parsed only to check for a push deletion. A redirect
			// from handlePushDelete wins; otherwise the URL is returned as it came.
			HashMap<String,String> params = ActionManager.getUrlParams(actionUrl);
			String result = handlePushDelete(params);
			if(!TextUtils.isEmpty(result)){
				url = result;
			}
			else {
				// 已是页面地址，原样返回
				url = actionUrl;
			}

		} else if (actionUrl.startsWith("tvoem://?")) {
			// 2. 获取参数
			HashMap<String,String> params = ActionManager.getUrlParams(actionUrl);
			// If no parameters can be parsed, the result is "".
			if (params != null) {
				// 3. 获取行为ID
				String actionIdString = params.get("action");
				// isDigitsOnly rejects signs and mixed text, so "-1" and "1a" give "". The action
				// key is dropped before the map is passed on to the builders.
				if (actionIdString != null && TextUtils.isDigitsOnly(actionIdString)) {
					params.remove("action");
					int actionId;
					// A digit-only string too long for an int, for example "99999999999", throws
					// here and yields "".
					try {
						actionId = Integer.parseInt(actionIdString);
					} catch (NumberFormatException e) {
						return "";
					}
					// The push redirect takes precedence over the action. dispatchAction runs only
					// when handlePushDelete returns null or empty.
					String result = handlePushDelete(params);
					if(TextUtils.isEmpty(result)){
						// 4. 分发行为
						url = dispatchAction(actionId, params);
					}
					else {
						url = result;
					}
				}
			}
		}

		return url;
	}
	/**
	 * Copies a fixed set of tracking and context keys under their own names. Null or empty values
	 * are skipped, so they never appear in the built query. Builders may later overwrite these
	 * keys in requestParams.
	 */
	private static void copyCommonParams(HashMap<String,String> params, HashMap<String,String> requestParams) {
		String src = params.get("sender");
		if (!TextUtils.isEmpty(src)) {
			requestParams.put("sender", src);
		}
		String from = params.get("from");
		if (!TextUtils.isEmpty(from)) {
			requestParams.put("from", from);
		}
		String jumpaction = params.get("jumpaction");
		if (!TextUtils.isEmpty(jumpaction)) {
			requestParams.put("jumpaction", jumpaction);
		}
		String dlFlag = params.get("dl_flag");
		if (!TextUtils.isEmpty(dlFlag)) {
			requestParams.put("dl_flag", dlFlag);
		}
		String dlTypeId = params.get("dl_typeid");
		if (!TextUtils.isEmpty(dlTypeId)) {
			requestParams.put("dl_typeid", dlTypeId);
		}
		String fromSplash = params.get("splash");
		if (!TextUtils.isEmpty(fromSplash)) {
			requestParams.put("splash", fromSplash);
		}
		String homeTabId = params.get("homeTabId");
		if (!TextUtils.isEmpty(homeTabId)) {
			requestParams.put("homeTabId", homeTabId);
		}
		String needAuthorize = params.get("needAuthorize");
		if (!TextUtils.isEmpty(needAuthorize)) {
			requestParams.put("needAuthorize", needAuthorize);
		}
		String userid = params.get("userid");
		if (!TextUtils.isEmpty(userid)) {
			requestParams.put("userid", userid);
		}
		String userType = params.get("userType");
		if (!TextUtils.isEmpty(userType)) {
			requestParams.put("userType", userType);
		}
		String nickname = params.get("nickname");
		if (!TextUtils.isEmpty(nickname)) {
			requestParams.put("nickname", nickname);
		}

		String pushSeq = params.get("push_msg_seq");
		if (!TextUtils.isEmpty(pushSeq)) {
			requestParams.put("push_msg_seq", pushSeq);
		}
		String pushType = params.get("push_msg_type");
		if (!TextUtils.isEmpty(pushType)) {
			requestParams.put("push_msg_type", pushType);
		}
		String pushSrc = params.get("push_msg_src");
		if (!TextUtils.isEmpty(pushSrc)) {
			requestParams.put("push_msg_src", pushSrc);
		}
	}
	/**
	 * Acts only when sender is "push" and push_msg_type is "5" or "6". It then broadcasts to
	 * MessageReceiver with the subscribe_notify_id value under the extra "nofityId" and the type
	 * as an Integer. In every other case it returns null, which callers treat as "no redirect".
	 */
	private static String handlePushDelete(HashMap<String,String> params){

		//发送广播给MessageReceiver，删除对应的推送消息
		if(params == null){
			return null;
		}
		String src = params.get("sender");
		if ("push".equals(src)) {
			String msgType = params.get("push_msg_type");
			if(!TextUtils.isEmpty(msgType) &&("5".equals(msgType) || "6".equals(msgType))){
				Context context = QQLiveApplication.getAppContext();
				Intent intent=new Intent(context,MessageReceiver.class);
				intent.setAction("com.tencent.wseals" + ".ACTION_DELETE_PUSH_MSG_RECEIVE");
				intent.putExtra("nofityId",params.get("subscribe_notify_id"));
				// Integer.valueOf cannot throw here, because msgType is known to be "5" or "6".
				intent.putExtra("msgType",Integer.valueOf(msgType));
				context.sendBroadcast(intent);
				// The broadcast has already been sent whatever push_type is. Only push_type "4"
				// turns it into a redirect: type 5 goes to AttentActivity with no parameters, and
				// type 6 goes to HomeActivity with tabIndex=1.
				if(params.containsKey("push_type") && "4".equals(params.get("push_type"))){
					if("5".equals(msgType)){
						return buildActivityUrl("AttentActivity",null);
					}
					else if("6".equals(msgType)){
						HashMap<String,String> tempParams = new HashMap<String, String>();
						tempParams.put("tabIndex", "1");
						return buildActivityUrl("HomeActivity",tempParams);
					}
				}
			}
		}
		return null;
	}
	/**
	 * Ids not listed in the switch, such as 9, 12 or 15, leave url as "". Cases that pass null
	 * instead of requestParams (17, 34, 37, 38, 41, 42) build a bare page URL and drop the common
	 * parameters.
	 */
	private static String dispatchAction(int actionId, HashMap<String,String> params) {
		String url = "";
		HashMap<String,String> requestParams = new HashMap<String, String>();
		copyCommonParams(params,requestParams);

		switch (actionId) {
			case 1:
			case 2:
			case 5:
			case 22:
				// The last argument selects PersonalizeDetailActivity only for action 22. Actions
				// 1, 2 and 5 open VideoDetailActivity.
				url = buildVideoDetailUrl(params, requestParams, false, actionId == 22);
				break;
			case 3:
			case 4:
				// The third argument is the default tab used when tabIndex is absent or invalid: 0
				// here, 3 for action 18, 2 for action 26.
				url = buildHomeUrl(params, requestParams, 0);
				break;
			case 6:
				url = buildTopicUrl(params,requestParams);
				break;
			case 7:
				url = buildVideoDetailUrl(params, requestParams, true, false);
				break;
			case 8:
				url = buildStreamUrl(params,requestParams);
				break;
			case 10:
				url = buildHtml5Url(params,requestParams);
				break;
			case 11:
			case 24:
				url = buildLiveUrl(params,requestParams);
				break;
			case 13:
				url = buildActivityUrl("AttentActivity",requestParams);
				break;
			case 14:
				url = buildCircleUrl(params, requestParams);
				break;
			case 16:
				url = buildMsgOrPayUrl(params,requestParams);
				break;
			case 17:
				url = buildActivityUrl("UnicomHtml5Activity",null);
				break;
			case 18:
				url = buildHomeUrl(params,requestParams,3);
				break;
			case 19:
				url = buildStarThemeUrl(params,requestParams);
				break;
			case 20:
				url = buildPayUrl(5,requestParams);
				break;
			case 21:
				url = buildStarHomeUrl(params,requestParams);
				break;
			case 23:
				url = buildFanCircleUrl(params,requestParams);
				break;
			case 26:
				url = buildHomeUrl(params,requestParams,2);
				break;
			case 30:
				// Failures while reporting logs are logged and swallowed, so action 30 still opens
				// the home page at tab 0.
				try {
					reportLog(params);
				} catch (Throwable e) {
					AppLog.logException("ActionTransition", e);
				}
				url = buildHomeUrl(params,requestParams,0);
				break;
			case 32:
				url = buildPersonalizeUrl(params,requestParams);
				break;
			case 33:
				url = buildUserTimelineUrl(params,requestParams);
				break;
			case 34:
				url = buildActivityUrl("SelectVideoActivity",null);
				break;
			case 35:
				url = buildFeedDetailUrl(params,requestParams);
				break;
			case 36:
				url = buildStarThemeListUrl(params,requestParams);
				break;
			case 37:
				url = buildActivityUrl("HomeTimelineActivity",null);
				break;
			case 38:
				url = buildActivityUrl("FriendListActivity",null);
				break;
			case 40:
				url = buildHotspotUrl(params,requestParams);
				break;
			case 41:
				url = buildActivityUrl("CircleNewMsgListActivity",null);
				break;
			case 42:
				url = buildActivityUrl("GameHomeActivity",null);
				break;
			case 43:
				url = buildGameDownloadUrl(params, requestParams);
				break;
			case 44:
				url = buildGameGiftUrl(params,requestParams);
				break;
			case 45:
				url = buildGameDetailUrl(params,requestParams);
				break;
			case 46:
				url = buildGiftPackUrl(params,requestParams);
				break;
			case 54:
				url = buildDlnaUrl(params,requestParams);
				break;
		}
		return url;
	}
	private static String buildActivityUrl(String className,HashMap<String, String> params){
		StringBuffer url = new StringBuffer();
		url.append("tvoem://v.qq.com/")
				.append(className);
		boolean hasParams = false;
		if(params != null && !params.isEmpty()){
			url.append("?");
			boolean isFirst = true;
			for (Iterator iterator = params.keySet().iterator(); iterator.hasNext();) {
				String key = (String)iterator.next();
				String value = params.get(key);
				// Null values are left out entirely; isFirst makes sure "&" only separates written
				// pairs.
				if (value != null) {
					if (isFirst) {
						isFirst = false;
					} else {
						url.append("&");
					}
					url.append(key).append("=").append(UriCodec.encodeNullSafe(value));
					hasParams = true;
				}
			}

			// A non-empty map whose values are all null returns "" rather than a URL ending in
			// "?".
			return hasParams ? url.toString(): "";
		}
		else {
			// A null or empty map gives the bare page URL with no "?".
			return url.toString();
		}
	}
	/**
	 * At least one of cover_id, video_id or column_id must be present; otherwise the result is ""
	 * and no page opens. The first flag adds isFullScreen=1, and the second switches the target
	 * page.
	 */
	private static String buildVideoDetailUrl(HashMap<String,String> params, HashMap<String,String> requestParams,boolean isFullScreen,boolean isPersonalize){
		boolean hasVideoId = false;

		String cid = params.get("cover_id");
		if (!TextUtils.isEmpty(cid)) {
			requestParams.put("cid", cid);
			hasVideoId = true;
		}
		String vid = params.get("video_id");
		if (!TextUtils.isEmpty(vid)) {
			requestParams.put("vid", vid);
			hasVideoId = true;
		}
		String play = params.get("auto_play");
		if (!TextUtils.isEmpty(play)) {
			// Only the exact string "YES" sets isAutoPlay=1. buildLiveUrl, by contrast, forwards
			// the raw value.
			if (play.equals("YES")) {
				requestParams.put("isAutoPlay", "1");
			}
		}
		if(isFullScreen){
			requestParams.put("isFullScreen", "1");
		}
		// notice is copied even when absent. The null value is then skipped by buildActivityUrl.
		requestParams.put("isAutoAttent", params.get("notice"));

		// dl_flag "1" adds outerJump=CacheList. dl_flag itself has already been copied by
		// copyCommonParams.
		if ("1".equals(params.get("dl_flag"))) {
			requestParams.put("outerJump", "CacheList");
		}
		String columnId = params.get("column_id");
		if(!TextUtils.isEmpty(columnId)){
			requestParams.put("lid", columnId);
			hasVideoId = true;
		}
		String skipStart = params.get("position");
		if(!TextUtils.isEmpty(skipStart)){
			requestParams.put("skipStart", skipStart);
		}

		// dataKey, type and tabId are forwarded with a week_ prefix. buildPersonalizeUrl renames
		// them the same way.
		String week_dataKey = params.get("dataKey");
		if(!TextUtils.isEmpty(week_dataKey)){
			requestParams.put("week_dataKey", week_dataKey);
		}
		String week_type = params.get("type");
		if(!TextUtils.isEmpty(week_type)){
			requestParams.put("week_type", week_type);
		}

		String week_tablid = params.get("tabId");
		if(!TextUtils.isEmpty(week_tablid)){
			requestParams.put("week_tabId", week_tablid);
		}

		if(hasVideoId){
				return buildActivityUrl(isPersonalize ? "PersonalizeDetailActivity" : "VideoDetailActivity",requestParams);
		}
		else {
			return "";
		}
	}
	/**
	 * tabIndex is always written. An incoming tabIndex replaces the default only if it is all
	 * digits and fits in an int. For example, "2" with default 0 gives tabIndex=2, while "abc" or
	 * "99999999999" keep the default.
	 */
	private static String buildHomeUrl(HashMap<String,String> params, HashMap<String,String> requestParams,int defaultTabIndex){
		String tabIndexString = params.get("tabIndex");
		int tabIndex = defaultTabIndex;
		if (!TextUtils.isEmpty(tabIndexString) && TextUtils.isDigitsOnly(tabIndexString)) {
			try {
				tabIndex = Integer.parseInt(tabIndexString);
			} catch (NumberFormatException e) {
				// 无法解析时使用默认tab
			}

		}
		requestParams.put("tabIndex", "" + tabIndex);

		String tabName = params.get("tabName");
		if (!TextUtils.isEmpty(tabName)) {
			requestParams.put("tabName", tabName);
		}

		String channelId = params.get("home_channel_code");
		if (!TextUtils.isEmpty(channelId)) {
			requestParams.put("channelId", channelId);
		}
		return buildActivityUrl("HomeActivity",requestParams);
	}
	private static String buildHtml5Url(HashMap<String,String> params, HashMap<String,String> requestParams){
		String url = params.get("openurl");
		if (!TextUtils.isEmpty(url)) {
			requestParams.put("url", url);
			return buildActivityUrl("Html5Activity",requestParams);
		}
		return "";
	}
	/**
	 * Logged-out users go to HomeTimelineActivity at tab 1, and any ids are ignored. When logged
	 * in, msg_id beats publish_id. With neither, the result is CircleNewMsgListActivity without
	 * parameters.
	 */
	private static String buildCircleUrl(HashMap<String,String> params, HashMap<String,String> requestParams){
		if (!LoginManager.getInstance().isLoggedIn()) {
			requestParams.put("tabIndex", String.valueOf(1));
			return buildActivityUrl("HomeTimelineActivity",requestParams);
		}
		String feedId = params.get("publish_id");
		String msgId = params.get("msg_id");
		if (!TextUtils.isEmpty(msgId)) {
			requestParams.put("msg_id",msgId);
			return buildActivityUrl("CircleJumpActivity",requestParams);
		}
		else if (!TextUtils.isEmpty(feedId)) {
			requestParams.put("feedId", feedId);
			return buildActivityUrl("PrimaryFeedDetailTimelineActivity",requestParams);
		}

		return buildActivityUrl("CircleNewMsgListActivity",null);
	}
	/**
	 * nameID is required and becomes actorId; name is optional and becomes actorName.
	 */
	private static String buildStarHomeUrl(HashMap<String,String> params, HashMap<String,String> requestParams){
		String actorId = params.get("nameID");
		if (TextUtils.isEmpty(actorId)) {
			return "";
		}
		requestParams.put("actorId", actorId);

		String actorName = params.get("name");
		if (!TextUtils.isEmpty(actorName)) {
			requestParams.put("actorName", actorName);
		}

		return buildActivityUrl("StarHomeActivity",requestParams);
	}
	/**
	 * With cover_id this opens the detail page with the week_ keys. Without it, the list page
	 * opens with no parameters, so common keys are dropped.
	 */
	private static String buildPersonalizeUrl(HashMap<String,String> params, HashMap<String,String> requestParams){
		String cid = params.get("cover_id");
		if (!TextUtils.isEmpty(cid)) {
			requestParams.put("cid",cid);

			String weekDataKey = params.get("dataKey");
			if(!TextUtils.isEmpty(weekDataKey)){
				requestParams.put("week_dataKey", weekDataKey);
			}
			String weekType = params.get("type");
			if(!TextUtils.isEmpty(weekType)){
				requestParams.put("week_type", weekType);
			}
			String weekTabId = params.get("tabId");
			if(!TextUtils.isEmpty(weekTabId)){
				requestParams.put("week_tabId", weekTabId);
			}

			return buildActivityUrl("PersonalizeDetailActivity",requestParams);
		}
		else {
			return buildActivityUrl("PersonalizeListActivity",null);
		}
	}
	/**
	 * nick is put before the userid check, but it is discarded along with everything else when
	 * userid is missing.
	 */
	private static String buildUserTimelineUrl(HashMap<String,String> params, HashMap<String,String> requestParams) {
		String nick = params.get("nick");
		if (!TextUtils.isEmpty(nick)) {

			requestParams.put("actorName",nick);
		}

		String userId = params.get("userid");
		if (!TextUtils.isEmpty(userId)) {
			requestParams.put("actorId",userId);
			return buildActivityUrl("UserTimelineActivity",requestParams);
		}
		return "";
	}
	/**
	 * publishid is required and is forwarded as feedId.
	 */
	private static String buildFeedDetailUrl(HashMap<String,String> params, HashMap<String,String> requestParams){
		String publishId = params.get("publishid");
		if (!TextUtils.isEmpty(publishId)) {

			requestParams.put("feedId",publishId);
			return buildActivityUrl("PrimaryFeedDetailTimelineActivity",requestParams);
		}
		return "";
	}
	private static String buildMsgOrPayUrl(HashMap<String,String> params, HashMap<String,String> requestParams){
		//有msgId时进入消息列表，否则进入支付页
		if(params.containsKey("msgId"))
		{
			return buildActivityUrl("CircleNewMsgListActivity",null);
		}else {
			return buildPayUrl(5, requestParams);
		}
	}
	/**
	 * The type is written as decimal text. Both callers pass 5.
	 */
	private static String buildPayUrl(int type,HashMap<String,String> requestParams){
		requestParams.put("service_type", "" + type);
		return buildActivityUrl("TencentVideoPayActivity",requestParams);
	}
	/**
	 * topic_id is required. It is sent as dataKey with type fixed to "topic".
	 */
	private static String buildTopicUrl(HashMap<String,String> params, HashMap<String,String> requestParams){
		String dataKey = params.get("topic_id");
		if (!TextUtils.isEmpty(dataKey)) {
			requestParams.put("dataKey", dataKey);
			requestParams.put("type","topic");
			return buildActivityUrl("OperationPageActivity",requestParams);
		}
		return "";
	}
	/**
	 * StarThemeMainActivity is always returned. The six keys are copied only when starthemeid
	 * exists, and null ones are then skipped. The MTA event fires in both cases, with starthemeid
	 * possibly null.
	 */
	private static String buildStarThemeUrl(HashMap<String,String> params, HashMap<String,String> requestParams){
		String starthemeid = params.get("starthemeid");
		String autoDownload = params.get("autoDownload");
		String userType = params.get("userType");
		String userId = params.get("userid");
		String nickname = params.get("nickname");
		String needAuthorize = params.get("needAuthorize");
		if (!TextUtils.isEmpty(starthemeid)) {
			requestParams.put("starthemeid", starthemeid);
			requestParams.put("autoDownload", autoDownload);
			requestParams.put("userType", userType);
			requestParams.put("userid", userId);
			requestParams.put("nickname", nickname);
			requestParams.put("needAuthorize", needAuthorize);
		}
		MTAReport.reportUserEvent("video_jce_startheme_setup_btn", "starthemeid", starthemeid);
		return buildActivityUrl("StarThemeMainActivity",requestParams);
	}
	/**
	 * isAutoPlay is put before the program_id check. Without program_id the result is still "".
	 */
	private static String buildLiveUrl(HashMap<String,String> params, HashMap<String,String> requestParams){
		String play = params.get("auto_play");
		if (!TextUtils.isEmpty(play)) {
			requestParams.put("isAutoPlay", play);
		}
		String values = params.get("program_id");
		if (!TextUtils.isEmpty(values)) {
			requestParams.put("pid", values);
			return buildActivityUrl("TencentLiveActivity",requestParams);
		}
		return "";
	}
	/**
	 * A groupid opens StarThemeMoreActivity and is forwarded. Without one the main list opens;
	 * title is forwarded either way.
	 */
	private static String buildStarThemeListUrl(HashMap<String,String> params, HashMap<String,String> requestParams){
		String className;
		String groupId = params.get("groupid");
		if (TextUtils.isEmpty(groupId)) {
			className = "StarThemeMainActivity";
		}
		else {
			className = "StarThemeMoreActivity";
			requestParams.put("groupid", groupId);
		}
		String title = params.get("title");
		if (!TextUtils.isEmpty(title)) {
			requestParams.put("title", title);
		}
		return  buildActivityUrl(className,requestParams);
	}
	/**
	 * Always opens HomeActivity at tab 1. hotspotChannelID is renamed to channelId and title to
	 * channelTitle.
	 */
	private static String buildHotspotUrl(HashMap<String,String> params, HashMap<String,String> requestParams){
		requestParams.put("tabIndex","1");
		String channelID = params.get("hotspotChannelID");
		if (!TextUtils.isEmpty(channelID)) {
			requestParams.put("channelId", channelID);
		}
		String title = params.get("title");
		if (!TextUtils.isEmpty(title)) {
			requestParams.put("channelTitle", title);
		}
		return buildActivityUrl("HomeActivity",requestParams);

	}
	/**
	 * fans_fandomId is required and becomes starid. A topic id switches the page to
	 * ThemeDetailActivity and is sent as postid.
	 */
	private static String buildFanCircleUrl(HashMap<String,String> params, HashMap<String,String> requestParams){
		String fandomId = params.get("fans_fandomId");
		String topicId = params.get("fans_topicId");

		if (TextUtils.isEmpty(fandomId)) {
			return "";
		}

		requestParams.put("starid",fandomId);
		String className;
		if (TextUtils.isEmpty(topicId)) {
			className = "FanCircleActivity";
		} else {
			className = "ThemeDetailActivity";
			requestParams.put("postid",topicId);
		}
		return  buildActivityUrl(className,requestParams);
	}
	/**
	 * channel_id is required and is forwarded as streamId.
	 */
	private static String buildStreamUrl(HashMap<String,String> params, HashMap<String,String> requestParams){
		String channelId = params.get("channel_id");
		if (!TextUtils.isEmpty(channelId)) {
			requestParams.put("streamId", channelId);
			return buildActivityUrl("StreamLiveActivity",requestParams);
		}
		return  "";
	}

	/**
	 * All four game builders share one shape: dataKey is required and title is optional. They
	 * differ only in the target page, here the download list.
	 */
	private static String buildGameDownloadUrl(HashMap<String,String> params, HashMap<String,String> requestParams) {
		String dataKey = params.get("dataKey");
		if (TextUtils.isEmpty(dataKey)) {
			return  "";
		}

		requestParams.put("dataKey",dataKey);

		String title = params.get("title");
		if (!TextUtils.isEmpty(title)) {
			requestParams.put("title", title);
		}

		return  buildActivityUrl("GameDownloadListActivity",requestParams);
	}

	/**
	 * Same shape as the download builder, but for the gift list page.
	 */
	private static String buildGameGiftUrl(HashMap<String,String> params, HashMap<String,String> requestParams) {
		String dataKey = params.get("dataKey");
		if (TextUtils.isEmpty(dataKey)) {
			return  "";
		}

		requestParams.put("dataKey",dataKey);

		String title = params.get("title");
		if (!TextUtils.isEmpty(title)) {
			requestParams.put("title", title);
		}

		return  buildActivityUrl("GameGiftListActivity",requestParams);
	}

	/**
	 * Same shape as the download builder, but for the game detail page.
	 */
	private static String buildGameDetailUrl(HashMap<String,String> params, HashMap<String,String> requestParams) {
		String dataKey = params.get("dataKey");
		if (TextUtils.isEmpty(dataKey)) {
			return  "";
		}

		requestParams.put("dataKey",dataKey);

		String title = params.get("title");
		if (!TextUtils.isEmpty(title)) {
			requestParams.put("title", title);
		}

		return  buildActivityUrl("GameDetailActivity",requestParams);
	}

	/**
	 * Same shape as the download builder, but for the gift pack detail page.
	 */
	private static String buildGiftPackUrl(HashMap<String,String> params, HashMap<String,String> requestParams) {
		String dataKey = params.get("dataKey");
		if (TextUtils.isEmpty(dataKey)) {
			return  "";
		}

		requestParams.put("dataKey",dataKey);

		String title = params.get("title");
		if (!TextUtils.isEmpty(title)) {
			requestParams.put("title", title);
		}

		return  buildActivityUrl("GameGiftPackDetailActivity",requestParams);
	}

	/**
	 * Collects platform 2, app version, the QQ token (null when not logged in with QQ), android_id
	 * and guid. This user data is attached only when reportLogID is present, but report() runs
	 * either way. The listener is set first so it receives the outcome.
	 */
	private static void reportLog(HashMap<String,String> params) {
		Context context = QQLiveApplication.getAppContext();
		ITable userData = ITable.create();
		LoginManager manager = LoginManager.getInstance();
		String openid = (manager.isQQLoggedIn()) ? manager.getQQToken()
				: null;

		userData.setI32("platform", 2);
		userData.setString("app_version", AppUtils
				.getAppVersionName(QQLiveApplication.getAppContext()));
		userData.setString("qq", openid);
		userData.setString("deviceid", Settings.System.getString(
				context.getContentResolver(), "android_id"));
		userData.setString("guid",GUIDManager.getInstance().getGuid());
		String reportLogID = params.get("reportLogID");
		if (!TextUtils.isEmpty(reportLogID)) {
			userData.setString("reportLogID", reportLogID);
			LogReport.setUserData(userData);
		}

		LogReport.setListener(new UploadLogListener());
		LogReport.report();
	}

	/**
	 * qrcode is required and is forwarded as data to the device list page.
	 */
	private static String buildDlnaUrl(HashMap<String,String> params, HashMap<String,String> requestParams) {
		String qrcodeString = params.get("qrcode");
		if (TextUtils.isEmpty(qrcodeString)) {
			return  "";
		}

		requestParams.put("data",qrcodeString);

		return  buildActivityUrl("DlnaDeviceListActivity",requestParams);
	}
}
