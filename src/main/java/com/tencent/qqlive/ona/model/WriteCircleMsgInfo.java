/*
 * Serializable holder for what a circle post works with: share text and title, video and page ids,
 * pay and outer flags, and four lists of screenshots and short videos. fromIntent first takes a
 * ready object from the intent's bundle. Otherwise it builds one from the query parameters of the
 * actionUrl extra and from the parameters nested inside its datakey. It always returns an object,
 * an empty one when neither source works, and copyOf makes a new object with new lists holding the
 * same elements.
 */
package com.tencent.qqlive.ona.model;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.ShareToken;
import com.tencent.qqlive.ona.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class WriteCircleMsgInfo implements Serializable {

	private static final long serialVersionUID = 101L;

	public ShareItem shareItem;
	public String dataKey = null;
	public String vid = null;
	public String cid = "";
	public String timeLineTitle = null; // timeline
	public String shareContent; 		// 分享内容
	public String shareTitle = null; 	// 分享标题
	public String posterUrl; 			// 剧集海报
	public boolean isOuter = false; 	// 是否为外围

	public UIType uiType;
	public int payStatus; 				// VIP付费状态标记
	public boolean needSync = true; 	// 是否同步
	public ArrayList<SingleScreenShotInfo> friendsScreenShotList; 				// 截图列表数据，朋友界面使用
	public ArrayList<CircleShortVideoUrl> circleShortVideoList; 					// 朋友界面视频数据
	public ArrayList<SingleScreenShotInfo> playerScreenShotList; 				// 截图列表数据，播放页使用
	public ArrayList<CircleShortVideoUrl> playerVideoShotList; 					// 播放页视频数据
	public ShareToken shareToken;


	/**
	 * All four lists start empty and never null, which copyOf relies on when it calls addAll.
	 */
	public WriteCircleMsgInfo() {
		friendsScreenShotList = new ArrayList<SingleScreenShotInfo>();
		circleShortVideoList = new ArrayList<CircleShortVideoUrl>();
		playerScreenShotList = new ArrayList<SingleScreenShotInfo>();
		playerVideoShotList = new ArrayList<CircleShortVideoUrl>();
	}

	/**
	 * 从Intent生成WriteCircleMsgInfo，无法生成时返回空对象
	 */
	public static WriteCircleMsgInfo fromIntent(Intent intent) {
		WriteCircleMsgInfo writeCircleMsgInfo = null;
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("Bundle_WriteCircleMsg");
			// A serialized object under Bundle_WriteCircleMsg wins; the URL path runs only when it
			// is absent.
			writeCircleMsgInfo = bundle != null ? (WriteCircleMsgInfo) bundle.getSerializable("WriteCircleMsg") : null;
			if (writeCircleMsgInfo == null) {
				String url = intent.getStringExtra("actionUrl");

				HashMap<String, String> param = ActionManager.getUrlParams(url);
				if (param != null) {
					String dataKey = param.get("datakey");
					String timeLineTitle = param.get("timeline_title");
					// Both datakey and timeline_title must be non-empty, or the method falls
					// through to an empty object.
					if (!TextUtils.isEmpty(dataKey) && !TextUtils.isEmpty(timeLineTitle)) {
						writeCircleMsgInfo = new WriteCircleMsgInfo();
						writeCircleMsgInfo.dataKey = dataKey;
						writeCircleMsgInfo.timeLineTitle = timeLineTitle;
						// The videoid extra takes priority; the vid inside datakey is used only
						// when the extra is empty.
						writeCircleMsgInfo.vid = intent.getStringExtra("videoid");
						writeCircleMsgInfo.uiType = UIType.Vod;
						String posterUrl = param.get("posterUrl");
						if (!TextUtils.isEmpty(posterUrl)) {
							writeCircleMsgInfo.posterUrl = posterUrl;
						}

						// datakey is itself a parameter string and is parsed again for vid, cid,
						// pay_status and isOuter.
						HashMap<String, String> dataKeyParam = ActionManager.parseParams(dataKey);
						if (TextUtils.isEmpty(writeCircleMsgInfo.vid)) {
							writeCircleMsgInfo.vid = dataKeyParam.get("vid");
						}
						writeCircleMsgInfo.cid = dataKeyParam.get("cid");
						// A missing or non-numeric pay_status throws NumberFormatException, which
						// is swallowed, so payStatus stays 0.
						try {
							writeCircleMsgInfo.payStatus = Integer.valueOf(dataKeyParam.get("pay_status")).intValue();
						} catch (NumberFormatException e) {
							// NumberFormatException ignored
						}
						String outerStr = dataKeyParam.get("isOuter");
						// isOuter is true only for a string accepted by JsonUtils.isDecimalString
						// whose value is 1; for example "1" gives true, while "2" or "abc" give
						// false.
						if(!TextUtils.isEmpty(outerStr) && JsonUtils.isDecimalString(outerStr)) {
							writeCircleMsgInfo.isOuter = Integer.parseInt(outerStr) == 1;
						} else {
							writeCircleMsgInfo.isOuter = false;
						}
					}
				}
			}
		}
		if(writeCircleMsgInfo == null) {
			writeCircleMsgInfo = new WriteCircleMsgInfo();
		}
		return writeCircleMsgInfo;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("dataKey [")
		  .append(dataKey)
		  .append("], timeLineTitle [")
		  .append(timeLineTitle)
		  .append("], vid [")
		  .append(vid)
		  .append("], isOuter [")
		  .append(isOuter)
		  .append("], friendsScreenShotSpList size : ")
		  .append(friendsScreenShotList == null ? "null" : friendsScreenShotList.size())
		  .append("], playerScreenShotSpList size : ")
		  .append(playerScreenShotList == null ? "null" : playerScreenShotList.size())
		  .append("], playerVideoShotSpList size : ")
		  .append(playerVideoShotList == null ? "null" : playerVideoShotList.size());
		if(friendsScreenShotList != null && !friendsScreenShotList.isEmpty()) {
			sb.append("\nfriendsScreenShotSpList:\n");
			for(SingleScreenShotInfo ssi : friendsScreenShotList) {
				sb.append(ssi).append("\n");
			}
		}
		if(playerScreenShotList != null && !playerScreenShotList.isEmpty()) {
			sb.append("\nplayerScreenShotSpList:\n");
			for(SingleScreenShotInfo ssi : playerScreenShotList) {
				sb.append(ssi).append("\n");
			}
		}
		if(playerVideoShotList != null && !playerVideoShotList.isEmpty()) {
			sb.append("\nplayerVideoShotSpList:\n");
			for(CircleShortVideoUrl scvu : playerVideoShotList) {
				sb.append(scvu).append("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Copies the scalar fields and the elements of all four lists into the new object's fresh
	 * lists. shareItem and shareToken are not copied and stay null. A null argument throws
	 * NullPointerException on the first field read.
	 */
	public static WriteCircleMsgInfo copyOf(WriteCircleMsgInfo writeCircleMsgInfo) {
		WriteCircleMsgInfo newObj = new WriteCircleMsgInfo();
		newObj.dataKey = writeCircleMsgInfo.dataKey;
		newObj.vid = writeCircleMsgInfo.vid;
		newObj.cid = writeCircleMsgInfo.cid;
		newObj.isOuter = writeCircleMsgInfo.isOuter;
		newObj.payStatus = writeCircleMsgInfo.payStatus;
		newObj.needSync = writeCircleMsgInfo.needSync;
		newObj.timeLineTitle = writeCircleMsgInfo.timeLineTitle;
		newObj.uiType = writeCircleMsgInfo.uiType;
		newObj.shareContent = writeCircleMsgInfo.shareContent;
		newObj.shareTitle = writeCircleMsgInfo.shareTitle;
		newObj.posterUrl = writeCircleMsgInfo.posterUrl;
		if (!CollectionUtils.isEmpty(writeCircleMsgInfo.friendsScreenShotList)) {
			newObj.friendsScreenShotList.addAll(writeCircleMsgInfo.friendsScreenShotList);
		}
		if (!CollectionUtils.isEmpty(writeCircleMsgInfo.circleShortVideoList)) {
			newObj.circleShortVideoList.addAll(writeCircleMsgInfo.circleShortVideoList);
		}
		if (!CollectionUtils.isEmpty(writeCircleMsgInfo.playerScreenShotList)) {
			newObj.playerScreenShotList.addAll(writeCircleMsgInfo.playerScreenShotList);
		}
		if (!CollectionUtils.isEmpty(writeCircleMsgInfo.playerVideoShotList)) {
			newObj.playerVideoShotList.addAll(writeCircleMsgInfo.playerVideoShotList);
		}
		return newObj;
	}
}
