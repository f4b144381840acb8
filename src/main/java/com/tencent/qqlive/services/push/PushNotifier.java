/*
 * Turns incoming push Msg objects into Android notifications. startNotification filters the
 * message, and buildSeqVideoItem classifies it into a msgType. For types PushConfig.isVPlusMsgType
 * accepts, it merges the message with history stored as JSON in PushConfig (subscribe titles or
 * VPP lists) and produces a summary. The resulting PushItem goes to dispatchNotification on a new
 * thread. That step either shows the item at once or first loads a thumbnail through ImageCache,
 * keeping the item in pendingItems until ThumbnailListener calls showNotification.
 * showNotification builds the click URL, intent extras, delete intent and RemoteViews layout, and
 * takes its notification id from PushConfig.
 */
package com.tencent.qqlive.services.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.services.push.bean.Msg;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifier {

	/**
	 * Volatile, so the double-checked lazy creation in getInstance publishes a fully built
	 * instance to other threads.
	 */
	private static volatile PushNotifier instance;

	/**
	 * Items waiting for a thumbnail, keyed by the picture URL passed to ImageCache;
	 * ThumbnailListener removes the entry when its load completes, fails or is cancelled. A second
	 * item with the same URL replaces the first.
	 */
	Map<String, PushItem> pendingItems;

	/**
	 * One listener serves every thumbnail load and finds the waiting item by URL in pendingItems.
	 */
	ImageLoadListener thumbnailListener = new ThumbnailListener(this);

	private PushNotifier() {
		pendingItems = new HashMap<String, PushItem>();
	}

	public static PushNotifier getInstance() {
		if (instance == null) {
			synchronized (PushNotifier.class) {
				if (instance == null) {
					instance = new PushNotifier();
				}
			}
		}

		return instance;
	}

	/* 是否是有效的推送消息 */
	private boolean isValidMsg(Msg info) {
		// Valid means non-null with a non-empty push id; buildSeqVideoItem uses this to choose
		// msgType 3, and startNotification uses it to detect watch-later messages.
		if (info != null && !TextUtils.isEmpty(info.getPushId())) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * msgbject 转 msg json String格式
	 */
	public static String toJsonString(List<Msg> subscribeMsgs) {
		// A null or empty list yields an empty string; a JSONException leaves the result null.
		String msgJson = null;

		// 当参数为null或长度为0时，返回空字符串
		if (subscribeMsgs != null && !subscribeMsgs.isEmpty()) {

			JSONArray jsonArray = new JSONArray();
			try {
				// title, content, pic, seq

				for (Msg item : subscribeMsgs) {
					JSONObject jsonObj = new JSONObject();

					jsonObj.put("title", item.getTitle());
					jsonObj.put("content", item.getContent());
					jsonObj.put("pic", item.getPic());
					jsonObj.put("seq", item.getSeq());

					jsonArray.put(jsonObj);
				}

				msgJson = jsonArray.toString();

			} catch (JSONException ex) {
				AppLog.error("PushNotifier", "convertMsbObjToJsonString error : " + ex);
			}
		} else {
			msgJson = "";
		}

		return msgJson;
	}

	/*
	 * parseSubscribeMsgs && remove old same title, because needs to merge with
	 * new receive msgs.
	 */
	public static int parseSubscribeMsgs(String msgJson, Msg msg, List<Msg> subscribeMsgs) {

		// title, content, pic, seq
		int existSeq = 0; // 存在该消息的最大序号

		// do-while(false) acts as a block that break can leave early; on empty or unparsable JSON
		// the list is left untouched and 0 is returned.
		do {
			if (TextUtils.isEmpty(msgJson)) {
				break;
			}

			JSONArray array = null;
			try {
				array = new JSONArray(msgJson);
			} catch (JSONException ex) {
				AppLog.error("PushNotifier", "1. build jsonarray error : " + ex);
			}

			if (array != null && array.length() > 0) {
				JSONObject jsonObject = null;
				for (int i = 0; i < array.length(); ++i) {
					try {
						jsonObject = array.getJSONObject(i);
					} catch (JSONException ex) {
						AppLog.error("PushNotifier", "2. get JSONObject error : " + ex);
						jsonObject = null;
					}

					// subscribe msg obj
					Msg msgObj = new Msg();

					// When an entry is not a JSON object, jsonObject is null and the blank Msg is
					// still added below.
					if (jsonObject != null) {
						// Entries with an empty title, or with the incoming msg's title, are
						// dropped and do not count toward existSeq, so the new message replaces
						// the old one of that name.
						String key = jsonObject.optString("title");
						if (TextUtils.isEmpty(key)) // jump to next, maybe 丢弃
						{
							AppLog.error("PushNotifier", "invalid title from json object");
							continue;
						} else if (key.equals(msg.getTitle())) // title equals with new
						// title, 相同的就丢弃，用新的内容
						{
							AppLog.error("PushNotifier", "this old data will be replaced");
							continue;
						} else {
							msgObj.setTitle(jsonObject.optString("title"));
							msgObj.setContent(jsonObject.optString("content"));
							msgObj.setPic(jsonObject.optString("pic"));

							// optInt gives 0 for a missing or non-numeric seq; existSeq keeps the
							// largest seen, e.g. stored seqs 2 and 5 return 5.
							int seqValue = jsonObject.optInt("seq");
							if (seqValue > existSeq) {
								existSeq = seqValue;
							}

							msgObj.setSeq(seqValue);
						}
					}

					subscribeMsgs.add(msgObj);
				}
			}
		} while (false);

		return existSeq;
	}

	private Msg saveMsgByType(Msg msg, int msgType) {
		AppLog.info("PushNotifier", "start saveSubscriberMsg : " + msg);

		Msg msgRet = null;

		// Only types 5 and 6 are handled; any other type returns null.
		switch (msgType) {
		case 5:
			msgRet = saveSubscribeMsg(msg);
			break;
		case 6:
			msgRet = buildVppMsg(msg);
			break;
		}

		return msgRet;
	}

	private Msg saveSubscribeMsg(Msg msg) {

		// read old&parse json to subscribeObjs
		String oldJsonMsg = PushConfig.getSubscribePushMsgContent();
		List<Msg> subscribeObjs = new ArrayList<Msg>();
		int existNewMsgMaxSeq = 0;
		// Stored entries, minus any with the incoming title, are loaded first and the largest
		// surviving seq is returned, so new entries are numbered above every kept one.
		existNewMsgMaxSeq = parseSubscribeMsgs(oldJsonMsg, msg, subscribeObjs);

		// set new seq
		int newSeq = existNewMsgMaxSeq + 1;

		// With a titles list, each title becomes its own entry with the shared actionUrl and
		// consecutive seqs; for example, a stored max of 3 and two titles give seqs 4 and 5.
		// Without a titles list, one entry copies the title and content.
		if (msg.getTitles().size() > 0) {
			for (String str : msg.getTitles()) {

				Msg subItem = new Msg();
				subItem.setTitle(str);
				subItem.setSeq(newSeq);
				subItem.setActionUrl(msg.getActionUrl());

				subscribeObjs.add(subItem);
				newSeq++;
			}
		} else {
			Msg subItem = new Msg();
			subItem.setTitle(msg.getTitle());
			subItem.setContent(msg.getContent());
			subItem.setSeq(newSeq);
			subItem.setActionUrl(msg.getActionUrl());

			subscribeObjs.add(subItem);
		}

		// Descending seq order puts the newest entries first in both the stored JSON and the
		// joined content text.
		Collections.sort(subscribeObjs, new MsgSeqComparator(this));

		// objects to string(json) and save
		String newJsonMsg = toJsonString(subscribeObjs);
		AppLog.info("PushNotifier", "save new subcreibe msg json : " + newJsonMsg);
		PushConfig.setSubscribePushMsgContent(newJsonMsg);

		// modify notification content
		if (subscribeObjs.size() > 1) {
			msg.setSubscribe(true);
			StringBuilder textBuilder = new StringBuilder();
			int index = 0;
			for (Msg itemobj : subscribeObjs) {
				if (!CollectionUtils.isEmpty(itemobj.getTitle())) {
					index++;
					textBuilder.append(itemobj.getTitle()).append("/");
				}
			}

			String names = textBuilder.toString();
			if (!TextUtils.isEmpty(names)) {
				// Drops the "/" added after the last title.
				names = names.substring(0, names.length() - 1);
			}

			msg.setTitle("你关注的" + index + "个节目已更新");
			msg.setContent(names);
		} else {
			msg.setSubscribe(false);
		}

		return msg;
	}

	/**
	 * Fills the ordered list and the id lookup table from the stored VPP JSON and returns the
	 * largest stored seq. It returns 0 when nothing is stored or the JSON cannot be parsed. If the
	 * stored data repeats a vppId, the list holds both entries and the table only the later one.
	 */
	private int loadSavedVpps(List<VppItem> vppListSaved, HashMap<String, VppItem> vppItemsTable){
		
		// read saved vpp json
		String vppJsons = PushConfig.getVPlusPushMsgContent();
		
		//读取已保存的VPP
		int maxSeq = 0;
		
		if(!TextUtils.isEmpty(vppJsons)){
			
			JSONArray array = null;
			try {
				array = new JSONArray(vppJsons);
			} catch (JSONException ex) {
				AppLog.error("PushNotifier", "1. build jsonarray error : " + ex);
			}
			
			if(null != array && array.length() > 0){
				
				JSONObject item = null;
				for (int i = 0; i < array.length(); ++i) {
					
					try {
						item = array.getJSONObject(i);
					} catch (JSONException ex) {
						AppLog.error("PushNotifier", "2. get JSONObject error : " + ex);
						item = null;
					}
					
					if (item != null) {
						
						VppItem vppItem = new VppItem();

						int seqValue = item.optInt("seq");
						
						if (seqValue > maxSeq) {
							maxSeq = seqValue;
						}

						vppItem.vppId = item.optString("vppId");
						vppItem.vppNick = item.optString("vppNick");
						vppItem.vppUpdateVideoName = item.optString("vppUpdateVideoName");
						// Update counts default to 1 and are raised to at least 1, since
						// buildVppNotification sums them later.
						vppItem.vppUpdateNumber = item.optInt("vppUpdateNumber", 1);
						vppItem.seq = item.optInt("seq");
						
						
						if(vppItem.vppUpdateNumber < 1){
							vppItem.vppUpdateNumber = 1;
						}

						vppListSaved.add(vppItem);
						vppItemsTable.put(vppItem.vppId, vppItem);						
					}
				} 
			}			
				
		}
		
		return maxSeq;
	}
	
	/**
	 * Reads the incoming message's VPP JSON: an object with an optional vpplist array using
	 * snake_case keys, unlike the camelCase keys of the stored form. A JSONException ends parsing
	 * but keeps the entries already added.
	 */
	private List<VppItem> parseVppList(Msg msg) {
		List<VppItem> list = new ArrayList<VppItem>();

		String content = msg.getVppContent();
		
		if( !TextUtils.isEmpty(content) ){
			
			try {
				
				JSONObject jsonObj = new JSONObject(content);
				JSONArray dataArray = jsonObj.optJSONArray("vpplist");
				
				// vpplist 可能不存在
				for(int i = 0; dataArray != null && i < dataArray.length(); i++){
					
					JSONObject item = dataArray.getJSONObject(i);
					
					if(item != null){
						
						VppItem vppItem = new VppItem();
						
						vppItem.vppId = item.optString("vpp_id");
						vppItem.vppNick = item.optString("vpp_nick");
						vppItem.vppUpdateVideoName = item.optString("vpp_update_video_name");
						vppItem.vppUpdateNumber = item.optInt("vpp_update_number", 1);
						
						if(vppItem.vppUpdateNumber < 1){
							vppItem.vppUpdateNumber = 1;
						}
						
						list.add(vppItem);
					}
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
		return list;
	}

	/**
	 * Merges incoming entries into the saved ones and returns the first unused seq. Each incoming
	 * entry takes the next seq, starting from the value passed in. An id already present is
	 * updated in place: nick and video name are replaced, counts are added and seq is renumbered.
	 * Example: with start 5, incoming X (stored count 1, new count 2) then a new Y, X gets count 3
	 * and seq 5, Y is appended with seq 6, and 7 is returned.
	 */
	private int mergeVppList( List<VppItem> vppItemsToUpdate, HashMap<String, VppItem> hashItemsTable, int seq, Msg msg) {		
		
		List<VppItem> vppList = parseVppList(msg);
		
		for( VppItem item : vppList ){
			
			if( hashItemsTable.containsKey(item.vppId) ){
				
				VppItem existItem = hashItemsTable.get(item.vppId);
				existItem.vppNick = item.vppNick;
				existItem.vppUpdateNumber += item.vppUpdateNumber;
				existItem.vppUpdateVideoName = item.vppUpdateVideoName;
				existItem.seq = seq;
				
				seq++;
				
			}
			else{
				item.seq = seq;
				vppItemsToUpdate.add(item);
				// Registering the new id makes a later incoming entry with the same id merge into
				// this one instead of being appended twice.
				hashItemsTable.put(item.vppId, item);
				seq++;
			}
		}			
		
		return seq;
	}
	
	private void saveVppList(List<VppItem> vppListToSave){
		
		String jsonData = null;
		// An empty list writes nothing, leaving the previous stored value in place; a
		// JSONException stores null.
		if( !(null == vppListToSave || vppListToSave.isEmpty()) ){
			JSONArray jsonArray = new JSONArray();
			try {
				for(VppItem item : vppListToSave){
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("vppId", item.vppId);
					jsonObj.put("vppNick", item.vppNick );
					jsonObj.put("vppUpdateVideoName", item.vppUpdateVideoName);
					jsonObj.put("vppUpdateNumber", item.vppUpdateNumber);
					jsonObj.put("seq", item.seq );
					jsonArray.put(jsonObj);
				}
				
				jsonData = jsonArray.toString();
				
			}catch (JSONException ex) {
				jsonData = null;
			}					
			PushConfig.setVPlusPushMsgContent(jsonData);
		}
	}
	
	/**
	 * Rewrites msg from the merged list. With more than one entry, it builds a summary from the
	 * non-empty nicks joined by "/" and the sum of all update counts; for example, A(2) and B(1)
	 * give "A/B" and 3. With one entry, it uses that entry's own formatted text only when the
	 * count exceeds 1; otherwise isSubscribe is cleared and the received text stays. An empty list
	 * leaves msg unchanged.
	 */
	private void buildVppNotification(List<VppItem> vppItemsSorted, Msg msg){
		
		if( vppItemsSorted.size() > 1 ){
			msg.setSubscribe(true);
			StringBuilder titleBuilder = new StringBuilder();
			int totalUpdates = 0;
			for(VppItem item : vppItemsSorted){
				if( ! CollectionUtils.isEmpty(item.vppNick) ){					
					titleBuilder.append(item.vppNick).append("/");					
				}
				
				totalUpdates += item.vppUpdateNumber;
			}
			
			String nickNames = titleBuilder.toString();
			if( !TextUtils.isEmpty(nickNames) ){
				nickNames = nickNames.substring(0, nickNames.length() - 1);
			}
			else{
				nickNames = "";
			}
			
			msg.setTitle(QQLiveApplication.getAppContext().getString(R.string.push_v_plus_mulitple_title));
			msg.setContent(String.format(QQLiveApplication.getAppContext().getString(R.string.push_v_plus_mulitple_content), 
					nickNames, totalUpdates));	
			
			// Summaries open a fixed home-screen link instead of the message's own action.
			String msgaction = "tvoem://v.qq.com/" + "HomeActivity" + "?" + "tabIndex" + "=" + "1";
			msg.setActionUrl(msgaction);	
			
		}
		else if( vppItemsSorted.size() == 1 ){
			VppItem item = vppItemsSorted.get(0);
			if( item.vppUpdateNumber > 1 ){
				msg.setSubscribe(true);
				//update title & content
				msg.setTitle(String.format(QQLiveApplication.getAppContext().getString(R.string.push_v_plus_single_title), item.vppNick));
				msg.setContent(String.format(QQLiveApplication.getAppContext().getString(R.string.push_v_plus_single_content), 
						item.vppNick, item.vppUpdateVideoName, item.vppUpdateNumber));	
				
				String msgaction = "tvoem://v.qq.com/" + "HomeActivity" + "?" + "tabIndex" + "=" + "1";
				msg.setActionUrl(msgaction);
				
			}
			else{
				msg.setSubscribe(false);
			}
		}	
	}
	
	private Msg buildVppMsg(Msg msg) {
		
		List<VppItem> vppItemsSorted = new ArrayList<VppItem>();
		HashMap<String, VppItem> vppItemsTable = new HashMap<String, VppItem>();
		
		int seq = loadSavedVpps(vppItemsSorted, vppItemsTable);		
		
		// Starting at max+1 numbers incoming entries above every stored seq, so after the
		// descending sort the entries just updated come first.
		seq = mergeVppList(vppItemsSorted, vppItemsTable, seq + 1 , msg);

		Collections.sort(vppItemsSorted, new VppSeqComparator(this));
		
		// The saved list holds every stored entry plus the merged ones, written in sorted order.
		saveVppList(vppItemsSorted);
		
		buildVppNotification(vppItemsSorted, msg);
		
		return msg;
	}

	/* msgActionUrl 中的 参数 */
	public static Map<String, String> parseUrlParams(String url) {
		AppLog.info("PushNotifier", "start getParamFromUrl, url : " + url);

		Map<String, String> resultMap = new HashMap<String, String>();
		do {

			// 解析url中参数
			if (!TextUtils.isEmpty(url)) {
				// get subString after ? sign
				url = url.substring(url.indexOf("?") + 1);

				if (!TextUtils.isEmpty(url)) {
					// subString after ? sign, maybe like this: type=2&cover=3
					String[] urlSigns = url.split("&");

					if (null != urlSigns && urlSigns.length > 0) {
						for (String signItem : urlSigns) {
							if (!TextUtils.isEmpty(signItem)) {
								// signItem like this: type=2
								String[] keyValues = signItem.split("=");

								if (null != keyValues && keyValues.length > 1) {
									resultMap.put(keyValues[0], keyValues[1]);
								}
							}
						}
					}
				}
			}
		} while (false);

		AppLog.info("PushNotifier", "end getParamFromUrl, map : " + resultMap);

		return resultMap;
	}

	/* 获取传入的参数, 或者使用默认值 */
	public static int getIntParam(Map<String, String> params, String key, int defaultValue) {
		// A key that is present but has an empty or non-numeric value also falls back to
		// defaultValue through parseIntOrDefault.
		return params.containsKey(key) ? parseIntOrDefault(params.get(key), defaultValue) : defaultValue;
	}

	/* 解析参数为 int 内容, 或者使用默认值 */
	public static int parseIntOrDefault(String value, int defaultValue) {
		int retIntValue = defaultValue;

		try {
			if (!TextUtils.isEmpty(value)) {
				retIntValue = Integer.parseInt(value);
			}
		} catch (NumberFormatException e) {
			AppLog.error("PushNotifier", e == null ? "" : e.toString());
		}

		return retIntValue;
	}

	/* 构造item */
	private PushItem buildSeqVideoItem(Msg msg) {

		AppLog.info("PushNotifier", "start buildSeqVideoItem, msg : " + msg);

		PushItem result = null;

		// msg must be non-null with groupType of at least 1; otherwise null is returned and
		// startNotification shows nothing.
		do {

			// 过滤
			if (msg != null && msg.getGroupType() >= 1) {
				result = new PushItem(this);

				int seq = msg.getSeq();
				int type = msg.getType();
				// msgType starts at 5 and is chosen in this order: type 4 gives 4, a positive seq
				// gives 1, and a valid push id or an action URL containing either listed action
				// gives 3. Failing those, type 6 gives 6 and anything else stays 5.
				int msgType = 5;

				if (type == 4) {
					msgType = 4;
				} else if (seq > 0) { // 带引用的消息
					msgType = 1;
				} else {
					// 直接用title和content构造内容

					if (isValidMsg(msg)) { // 有效的消息内容

						msgType = 3;
					} else {

						// 判断url是否包含一些需要的内容
						String action_url = msg.getActionUrl();
						if (action_url != null
								&& (action_url.contains("tenvideo2://?action=14")
										|| action_url.contains("tenvideo2://?action=16"))) {
							msgType = 3;
						} else if (type != 5 && type == 6) {
							msgType = 6;
						}
					}

					// 带上msgId
					if (msgType == 3 && !TextUtils.isEmpty(msg.getMsgId())
							&& !TextUtils.isEmpty(msg.getActionUrl())) {
						// The msgId is appended as a query parameter, e.g. "a?x=1" becomes
						// "a?x=1&msgId=9" and "a" becomes "a?msgId=9".
						String action_url = msg.getActionUrl();
						msg.setActionUrl(action_url.contains("?") ? action_url + "&msgId=" + msg.getMsgId()
								: action_url + "?msgId=" + msg.getMsgId());
					}
				}

				// 关注或VPP&更新类型
				if (PushConfig.isVPlusMsgType(msgType)) {
					// For these types msg is replaced by the merged result from saveMsgByType,
					// whose title, content, action and isSubscribe feed the item below.
					msg = saveMsgByType(msg, msgType);
				}

				String action_url = msg.getActionUrl();

				if (!TextUtils.isEmpty(action_url)) {
					String LowerCaseAction = action_url.toLowerCase();
					if (LowerCaseAction.startsWith("tenvideo2")) { // 适配
						action_url = "tvoem" + action_url.substring(9);
					} else if (LowerCaseAction.startsWith("tenvideo2")) {
						action_url = "tvoem" + action_url.substring(7);
					}
				}

				Log.i("pushtrace", "action url push:" + action_url);
				
				Map<String, String> paramsMap = parseUrlParams(action_url);
				// The count query parameter becomes coverCount; it is 0 when absent or not an
				// integer.
				int cover = getIntParam(paramsMap, "count", 0);

				// 构造item
				result.seq = seq;
				result.msgType = msgType;
				result.coverCount = cover;
				result.actionUrl = action_url;
				
				result.title = msg.getTitle();
				result.content = msg.getContent();				

				result.status = msg.getStatus();
				result.isSubscribe = msg.isSubscribe();
			
				// Only these types carry the message image, so a subscribe summary of an
				// isVPlusMsgType type gets a picture only through fallbackPicUrl.
				if (1 == msgType
					|| 3 == msgType
					|| (PushConfig.isVPlusMsgType(msgType) && !msg.isSubscribe()) 
					|| 4 == msgType) {
					
					result.picUrl = msg.getPic(); /* message's image */
				}
				
				result.fallbackPicUrl = msg.getFallbackPic();

				AppLog.info("PushNotifier", "end buildSeqVideoItem : " + result);
			} else {
				AppLog.error("PushNotifier", "invalid msg&msgRet : " + msg);
			}
		} while (false);

		return result;
	}

	public void startNotification(Msg msg, int flag) {
		AppLog.info("PushNotifier", "start startNotification, msg : " + msg);
		if(msg==null){
			AppLog.error("PushNotifier", "invalid msg info");
			return;
		}
		// The GUID is fetched here only to be logged.
		String guid = GUIDManager.getInstance().getGuid();
		AppLog.info("GUIDManager", "startNotification===>"+guid);

		// 只是稍后观看的不需要
		if (isValidMsg(msg) && !TextUtils.isEmpty(msg.getWatchLaterInfo())) {
			// A message with a valid push id and watch-later info produces no notification.
			AppLog.info("PushNotifier", "this msg not need notify!");
			return;
		}

		// 业务逻辑
		PushItem playItem = buildSeqVideoItem(msg);

		do {

			if (null == playItem) {
				AppLog.error("PushNotifier", "build infomation failed");
				break;
			}

			NotifyRunnable runnable = new NotifyRunnable(this, playItem);
			// dispatchNotification, and any thumbnail load it starts, runs off the caller's
			// thread.
			new Thread(runnable).start();

			AppLog.info("PushNotifier", "end startNotification");
		} while (false);

	}

	/**
	 * Shows the item at once unless the picture its type uses is set and the network type is 1.
	 * In that case ThumbnailListener shows it after the image loads.
	 */
	void dispatchNotification(PushItem item) {
		
		if (null == item) {
			AppLog.info("PushNotifier", "invalid SeqVideoItem");
			return;
		}

		int msgType = item.msgType;
				
		Context context = QQLiveApplication.getAppContext();
		
		do {		
			// When neither picture URL is set, or network type 1 is not reported, the item is
			// shown at once without a thumbnail.
			if ( (!CollectionUtils.isEmpty(item.picUrl)) || (!CollectionUtils.isEmpty(item.fallbackPicUrl)) ) { /* picture */
					
				if(AppUtils.getNetWorkType(context) == 1){
					
					/* load pic first */
					String picUrl = "";
					
					// Type 3 uses the fallback picture uncropped. Other types use picUrl and ask
					// ThumbnailListener to crop it with cropBitmap. If the chosen URL is empty,
					// the item is shown at once.
					if( 3 == msgType){
						picUrl = item.fallbackPicUrl;//image use fallback pic (头像)
						item.needsRoundCrop = false;
					}
					else{
						picUrl = item.picUrl;
						item.needsRoundCrop = true;
					}
										
					if (!CollectionUtils.isEmpty(picUrl)) {
						pendingItems.put(picUrl, item);
						ImageCache.getInstance().loadImage(picUrl, thumbnailListener);
						
						// Leaves the block so that showNotification waits for ThumbnailListener.
						break;
					}
				}
			}
		
			showNotification(item);
		} while (false);
	}
	
	/**
	 * True from 23:00 through 08:59 local time, e.g. hour 8 is quiet and hour 9 is not;
	 * showNotification uses it to suppress sound.
	 */
	public static boolean isQuietHour(){//SilentHour	
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);	
		
		return (hour >= 23) || (hour <= 8);		
	}
	
	/* 裁剪一下图片, 非圆角图片 */
	public static Bitmap cropBitmap(Bitmap source) {
		// 取宽高
		Bitmap ret = null;

		do {
			if (null == source) {
				break;
			}

			// Cuts a centered 3:2 region: a wider image keeps its height and trims the sides, and
			// a narrower one keeps its width and trims top and bottom. Example: 300x100 gives
			// width 150 from x 75, and 100x100 gives height 66 from y 17. A null source or a
			// failed createBitmap returns null.
			int width = source.getWidth();
			int height = source.getHeight();

			// 重新设置
			float wh = ((float) width / (float) height);
			int outAxisX = 0;
			int outAxisY = 0;
			int outWidth = width;
			int outHeight = height;

			if (wh > 1.5f) { // 太宽,按照6:4截取
				outWidth = height + height / 2;
				outAxisX = (width - outWidth) / 2;

			} else if (wh < 1.5f) {
				outHeight = width * 2 / 3;
				outAxisY = (height - outHeight) / 2;
			}

			// 裁剪
			try {
				ret = Bitmap.createBitmap(source, outAxisX, outAxisY, outWidth, outHeight);	
			} catch (Throwable e) {
				
			}						

		} while (false);

		return ret;
	}
	
	/**
	 * Draws a filled rounded rectangle with corner radii width/round and height/round, then paints
	 * the bitmap with SRC_IN so only the pixels inside that shape remain on a transparent
	 * ARGB_8888 copy. Round 2 gives an ellipse, which is a circle for a square image.
	 */
	public static Bitmap toRoundedBitmap(Bitmap bitmap, float round) {	
		   Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);  
		   Canvas canvas = new Canvas(output);
		   Paint paint = new Paint();  
		   
		   final Rect rect = new Rect(0, 0, bitmap.getWidth(),
		     bitmap.getHeight() );  
		   final RectF rectF = new RectF(rect);  
		   
		   paint.setAntiAlias(true);  
		   canvas.drawARGB(0, 0, 0, 0);  
		   canvas.drawRoundRect(rectF, bitmap.getWidth() / round,bitmap.getHeight() / round, paint);//圆角  
		   paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		   canvas.drawBitmap(bitmap, rect, rect, paint);
		   return output;  
	}  
	
	/* 显示 */
	void showNotification(PushItem item) {		
		
		AppLog.info("PushNotifier", "start showNotification");    
		
		Throwable error = null;
		
		Context context = QQLiveApplication.appContext;
		
		try {
			NotificationManager notificationManager = null;
			int msgType = item.msgType;
			
			if (context != null) {
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			
			List<Integer> common = PushConfig.getUsableNotifyId(msgType);
			// The last usable id from PushConfig becomes both the notification id and the
			// PendingIntent request codes. An empty list throws here, and the catch below logs it,
			// so nothing is shown.
			int id = common.get(common.size() - 1);	
						
			long timeStamp = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.icon_small,
					context.getText(R.string.app_name),
					timeStamp);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
			String message = item.actionUrl;
			
			// "&" is added when the URL already has parameters, "?" when it has no query.
			Map<String, String> params = ActionManager.getUrlParams(message);
			if((params != null && !params.isEmpty())){
				message += "&";
			} else if (message != null && !message.contains("?")) {
				message += "?";
			}
			message += "sender=push";
			message += "&push_msg_type=" + msgType;
			message += "&push_msg_seq=" + item.seq;
			
			
			// Type 1 vibrates for status 2 and plays sound only for status 0 outside quiet hours.
			// isVPlusMsgType types stay silent but record the subscribe state and notify id in the
			// URL. Every other type plays sound.
			if(msgType == 1) {//默认允许非关注的消息推送
				if(item.status == 2) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}else {
				//SilentHour	
					if(item.status == 0 && isQuietHour() == false){//防止silentHour响声		
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
				}	
			}
			else if( PushConfig.isVPlusMsgType(msgType) ){//允许关注的消息推送
				
				message += "&push_type=";
				
				message += item.isSubscribe ? "4" : "1";
				
				message += "&subscribe_notify_id=" + id;
			}			
			else {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			
			Uri uri = Uri.parse(message);
			Intent notificationIntent = new Intent(Intent.ACTION_VIEW, uri);			
			
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			
			String path = "com.tencent.qqlivecore.pushmessage.PMService";			
			AppLog.error("JUMP", "PMReciver showNotification 开始首页");
			
			notificationIntent.putExtra(path, true);//PMReciver 收到此通知
			// Falls back to the notification id when the item has no positive seq.
			notificationIntent.putExtra("com.tencent.qqlivecore.pushmessage.msgseq", item.seq > 0 ? item.seq:id);
			notificationIntent.putExtra("com.tencent.qqlivecore.pushmessage.msgtype", msgType);
			notificationIntent.putExtra("com.tencent.qqlivecore.pushmessage.msg.covercount", item.coverCount);
			notificationIntent.putExtra("com.tencent.qqlivecore.pushmessage.msgactionurl", message);
			
			if(item.thumbnail == null){
				notificationIntent.putExtra("push_message_click_style", 1);
			}else{
				notificationIntent.putExtra("push_message_click_style", 2);
			}
			
			//sender already added here.
			
			Intent deleteIntent = new Intent(context, MessageReceiver.class);
			deleteIntent.setAction("com.tencent.wseals.ACTION_DELETE_PUSH_MSG_RECEIVE");
			deleteIntent.putExtra("nofityId", id);
			deleteIntent.putExtra("msgType", msgType);
			// Dismissing the notification broadcasts to MessageReceiver with the same id and type.
			notification.deleteIntent = PendingIntent.getBroadcast(context, id, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
			PendingIntent pendingIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);//如果重复，则被覆盖
			
			String title = item.title;
			String detailTitle = TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title;

			String subTitle = item.content;
			// A blank content becomes a single space.
			subTitle = CollectionUtils.isEmpty(subTitle) ? " " : subTitle;

			notification.contentIntent = pendingIntent;
						
			long when = timeStamp;
			
			RemoteViews contentView;
			// Type 3 always uses the circular layout with a rounded thumbnail; other types pick
			// the picture layout only when a thumbnail was loaded.
			if(msgType == 3) {
				contentView = new RemoteViews(context.getPackageName(), R.layout.notification_pic_circle_style_one);
			}
			else if (item.thumbnail == null) {
				contentView = new RemoteViews(context.getPackageName(), R.layout.notification_style_one);
			} else {
				contentView = new RemoteViews(context.getPackageName(), R.layout.notification_pic_style_one);
			}
			
			if(item.thumbnail != null) {
				if( 3 == msgType){
					// 对bitmap进行圆角处理, 然后设置
					Bitmap bitmapNew = toRoundedBitmap(item.thumbnail, 2);
					contentView.setImageViewBitmap(R.id.circle_head, bitmapNew);
				}
				else{
					contentView.setImageViewBitmap(R.id.icon_video, item.thumbnail);
				}
			}
			
			// Type 3 shows a fixed string title instead of item.title.
			if(msgType == 3){
				contentView.setTextViewText(R.id.title, context.getString(R.string.video_circel));
			}
			else{
				contentView.setTextViewText(R.id.title, detailTitle);
			}
			// Value 0 is View.VISIBLE, which forces the title to show.
			contentView.setInt(R.id.title, "setVisibility", 0);
			contentView.setTextViewText(R.id.content, subTitle);			
			
			if (when != 0) {
				contentView.setLong(R.id.time, "setTime", when);
			}
			
			notification.contentView = contentView;
			
			// A notification already shown with this id is replaced.
			notificationManager.notify(id, notification);			
			
			// Notify state is saved only after notify returns; any earlier failure skips it and is
			// logged below.
			PushConfig.saveNotifyState(msgType, common);
			return;
			
		} catch (Throwable e) {
			error = e;
		}
		
		// Reached only when the try block threw.
		AppLog.info("PushNotifier", "showNotification Throwable:" + error);
	}
}
