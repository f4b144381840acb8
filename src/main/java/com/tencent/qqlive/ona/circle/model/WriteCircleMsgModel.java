/*
 * Publishes a circle post and handles its replies and image-URL rewrites. publish turns a
 * WriteCircleMsgInfo into a CirclePubMsgRequest and queues it on the circle queue when the
 * video-circle bit of the share mask is set, or on the common bind queue otherwise.
 * onNamedTaskResponse swaps local image URLs for uploaded ones found in the task's JSON;
 * onTaskResponse picks a success or failure text and posts a task to the main thread.
 */
package com.tencent.qqlive.ona.circle.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.doodle.ui.StartDoodleManager.ReportInfo;
import com.tencent.qqlive.ona.activity.HotSpotPlayerLandActivity;
import com.tencent.qqlive.ona.activity.VideoDetailActivity;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.circle.util.DoodleInfoCache;
import com.tencent.qqlive.ona.live.TencentLiveActivity;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.manager.TaskQueueListener;
import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.jce.CirclePosterInfo;
import com.tencent.qqlive.ona.protocol.jce.CirclePubMsgRequest;
import com.tencent.qqlive.ona.protocol.jce.CirclePubMsgResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleUploadImageUrl;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WriteCircleMsgModel implements TaskQueueListener {
	
	private static WriteCircleMsgModel instance = null;
	
	/**
	 * Carries result tasks to the main thread; onTaskResponse clears it before posting so only the
	 * newest result stays queued.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Returns null until createInstance has run.
	 */
	public static WriteCircleMsgModel getInstance() {
		return instance;
	}
	
	private WriteCircleMsgModel() {
		// The same task name is registered on both queues because publish may send on either one.
		TaskQueueManager.addListener("CircleTaskQueue", "WriteCircleMsgTaskModel", this);
		TaskQueueManager.addListener("CommonTaskQueueBind", "WriteCircleMsgTaskModel", this);
	}
	
	public static void createInstance() {
		if (instance == null)
			instance = new WriteCircleMsgModel();
	}
	
	public void publish(final WriteCircleMsgInfo msgInfo, int shareType, 
			final String dataKey, ArrayList<String> blackList, AutoFlag autoFlag) {
		// A null message publishes nothing.
		if (msgInfo == null)
			return;		
		
		CirclePubMsgRequest msgRequest = new CirclePubMsgRequest();
		if (!TextUtils.isEmpty(msgInfo.dataKey)) {
			msgRequest.dataKey = msgInfo.dataKey;
		} else {
			// When the message has no dataKey, a key with every field empty is sent.
			msgRequest.dataKey = "lid=&cid=&vid=&pid=&type=";
		}
		msgRequest.content = msgInfo.shareTitle;
		msgRequest.imageList = new ArrayList<CircleUploadImageUrl>();
		msgRequest.title = msgInfo.timeLineTitle;
		if (!CommonUtils.isEmpty(msgInfo.circleShortVideoList)) {
			msgRequest.videoList = new ArrayList<>();
			msgRequest.videoList.addAll(msgInfo.circleShortVideoList);
		}
		
		if (msgInfo.shareItem != null) {
			// This overwrites the content of the caller's share item with the share title before
			// it is attached.
			msgInfo.shareItem.shareContent = msgInfo.shareTitle;
		}
		
		msgRequest.shareInfo = msgInfo.shareItem;
		msgRequest.shareMask = shareType;
		msgRequest.shareToken = msgInfo.shareToken;
		if(!TextUtils.isEmpty(msgInfo.posterUrl)){
		    CirclePosterInfo info = new CirclePosterInfo();
		    info.Url = msgInfo.posterUrl;
		    msgRequest.videoInfo = info;
		}
		
		// Outer videos send an empty vid.
		msgRequest.vid = msgInfo.isOuter ? "" : msgInfo.vid;
		msgRequest.blackList = blackList;
		
		Set<String> doodleImageUrlSet = new HashSet<String>();
		List<SingleScreenShotInfo> friendsScreenShotList = msgInfo.friendsScreenShotList;
		if(friendsScreenShotList != null && !friendsScreenShotList.isEmpty()) {
			// Screenshots with an empty URL are skipped; every other one becomes an image entry
			// carrying its play time.
			for(SingleScreenShotInfo info : friendsScreenShotList) {
				String imgUrl = info.getUrl();
				if(!TextUtils.isEmpty(imgUrl)) {
					CircleUploadImageUrl cloudHostUrlSingle = new CircleUploadImageUrl();
					cloudHostUrlSingle.playTime = info.getPlayTime();
					cloudHostUrlSingle.url = info.getUrl();
					ReportInfo reportInfo = DoodleInfoCache.getInstance().getDoodleInfo(imgUrl);
					if(reportInfo != null) {
						doodleImageUrlSet.add(imgUrl);
						StringBuilder sb = new StringBuilder();
						// The doodle flags are packed as 1 or 0; for example face on, paint off
						// and text on with content "hi" give "bc=1#bh=0#wc=1#hi".
						sb.append("bc=").append(reportInfo.hasFaceLayer ? 1 : 0).append("#")
							.append("bh=").append(reportInfo.hasPaintLayer ? 1 : 0).append("#")
							.append("wc=").append(reportInfo.hasTextLayer ? 1 : 0).append("#")
							.append(reportInfo.writeContent);
						cloudHostUrlSingle.handWriteInfo = sb.toString(); 
					}
					msgRequest.imageList.add(cloudHostUrlSingle);
				}
			}
		}
		// One fresh random id tags both the queued task and the request itself.
		String seq = TaskQueueManager.randomId();
		msgRequest.seq = seq;
		// the lowest bit of the share mask stands for sharing to the video circle
		if (shareType % 2  == 1) {
			TaskQueueManager.getCircleQueue().sendRequest("WriteCircleMsgTaskModel",
					seq, 
					msgRequest, 
					dataKey,
					null,
					autoFlag);
		} else {
			TaskQueueManager.getCommonBindQueue().sendRequest("WriteCircleMsgTaskModel",
					seq, 
					msgRequest, 
					dataKey,
					null,
					autoFlag);
		}
		
		// Navigation happens only for video-circle shares: the video detail screen opens the home
		// timeline when needSync is false, the live and hot-spot player screens stay put, and any
		// other screen opens it when needSync is true.
		BaseActivity activity = ActivityStack.getCurrentActivity();
		if (activity != null && shareType % 2 == 1) {
			if (activity instanceof VideoDetailActivity) {
				if (!msgInfo.needSync) {
					String url = "txvideo://v.qq.com/HomeTimelineActivity" + "?tabIndex=1";
					ActionManager.goHomeTimeline(url, activity);
				}				
			} else if (activity instanceof TencentLiveActivity || activity instanceof HotSpotPlayerLandActivity) {
				//nothing to do here
			} else if (msgInfo.needSync) {
				String url = "txvideo://v.qq.com/HomeTimelineActivity" + "?tabIndex=1";
				ActionManager.goHomeTimeline(url, activity);
			}
		}
		
		// Doodle info for the images just queued is removed from the cache, so a later publish
		// will not find it.
		if (!doodleImageUrlSet.isEmpty()) {
			DoodleInfoCache.getInstance().removeDoodleInfos(doodleImageUrlSet);
		}
	}
	
	/**
	 * Turns a failure mask into a message: bit 1 adds the video-circle label, and bits 2, 4 and 8
	 * add the other three targets, joined by the separator between the prefix and the suffix. For
	 * 3 the text is the prefix, video circle, separator, the bit-2 target, then the suffix. Values
	 * outside 1 to 15 add nothing and fall back to the plain failure text.
	 */
	private String buildShareFailureText(int error) {
		String shareFailedString = "分享失败";
		String shareString = "分享到";
		String failedString = "失败";
		String separator = "，";
		String videoCircleString = "影视圈";
		String qqZoneString = "QQ空间";
		String tencentWeiboString = "腾讯微博";
		String sinaWeiboString = "新浪微博";
		
		String finalString = null;
		
		StringBuilder sb = new StringBuilder();
		sb.append(shareString);
		switch (error)
		{
			case 1:
				sb.append(videoCircleString);
				break;
			case 2:
				sb.append(qqZoneString);
				break;
			case 3:
				sb.append(videoCircleString).append(separator).append(qqZoneString);
				break;
			case 4:
				sb.append(tencentWeiboString);
				break;
			case 5:
				sb.append(videoCircleString).append(separator).append(tencentWeiboString);
				break;
			case 6:
				sb.append(qqZoneString).append(separator).append(tencentWeiboString);
				break;
			// Unlike the other combinations, 7 lists the bit-2 target before the video circle.
			case 7:
				sb.append(qqZoneString).append(separator).append(videoCircleString).append(separator).append(tencentWeiboString);
				break;
			case 8:
				sb.append(sinaWeiboString);
				break;
			case 9:
				sb.append(videoCircleString).append(separator).append(sinaWeiboString);
				break;
			case 10:
				sb.append(qqZoneString).append(separator).append(sinaWeiboString);
				break;
			case 11:
				sb.append(videoCircleString).append(separator).append(qqZoneString).append(separator).append(sinaWeiboString);
				break;
			case 12:
				sb.append(tencentWeiboString).append(separator).append(sinaWeiboString);
				break;
			case 13:
				sb.append(videoCircleString).append(separator).append(tencentWeiboString).append(separator).append(sinaWeiboString);
				break;
			case 14:
				sb.append(qqZoneString).append(separator).append(tencentWeiboString).append(separator).append(sinaWeiboString);
				break;
			case 15:
				sb.append(videoCircleString).append(separator).append(qqZoneString).append(separator).append(tencentWeiboString).append(separator).append(sinaWeiboString);
				break;
		}
		sb.append(failedString);
		
		finalString = sb.toString();
		// no known target was appended
		if ((shareString + failedString).equals(finalString)) {
			finalString = shareFailedString;
		}
		return finalString;
	}

	@Override
	public boolean onTaskResponse(int seq, JceStruct request, JceStruct response, PendingTask task) {
		boolean result = false;
		boolean shareSuc = false;
		String text = null;
		// Here seq is read as a result mask: 0 counts as success, and any other value goes to
		// buildShareFailureText.
		if(seq == 0) {
			shareSuc = true;
			if(request instanceof CirclePubMsgRequest) {
				if(response instanceof CirclePubMsgResponse) {
					// Server code 1013 triggers a login refresh, whatever the share outcome.
					if(1013 == ((CirclePubMsgResponse)response).errCode) {
						LoginManager.getInstance().refreshCurrentLogin();
					}
					// With the video-circle bit set, a nonzero server errCode turns this into a
					// failure; because seq is 0, the text becomes the plain failure message.
					if (((CirclePubMsgRequest)request).shareMask % 2 == 1 
							&& ((CirclePubMsgResponse)response).errCode != 0) {
						shareSuc = false;
					}
				}
				
			}
			AppLog.info("WriteCircleMsgTaskModel", "new feed success, save current time");
			CommonCircleHelper.setLastWriteFeedTime(System.currentTimeMillis());
		} 
		
		Activity activity = ActivityStack.getCurrentActivity();
		if(shareSuc) {
			// With no current activity, the success text is null.
			text = activity != null ? activity.getString(R.string.player_share_success) : null;
		} else {
			text = buildShareFailureText(seq);
		}
		// Every queued main-thread task is dropped first, so when replies arrive close together
		// only this result's task runs.
		mainHandler.removeCallbacksAndMessages(null);
		if(shareSuc) {
			mainHandler.post(new ShareCircleTask(this, request, response, text));
		} else {
			mainHandler.post(new ShareByIdTask(this, seq, text));
		}
		// Always false, since result is never changed.
		return result;
	}

	@Override
	public void onTaskRequest(int seq, String dataKey, String parentKey,
			JceStruct request) {

	}

	@Override
	public boolean onNamedTaskResponse(String taskName, JceStruct request,
			PendingTask task) {
		boolean result = false;
		// The entries expected here have the rawUrl/newUrl/waterFlagUrl keys that
		// UploadSingleImageRunnable writes.
		JSONArray array = CommonCircleHelper.parseJsonArray(task, false);
		AppLog.info("WriteCircleMsgTaskModel", "取出array : " + array);
		
		if (array != null && array.length() > 0) {
			int length = array.length();
			Map<String, String[]> matchMap = new HashMap<String, String[]>();
			for (int ii = 0; ii < length; ++ii) {
				try {
					JSONObject obj = array.getJSONObject(ii);
					// Entries without rawUrl are ignored; a missing newUrl or waterFlagUrl reads
					// as an empty string, and a repeated rawUrl keeps its last entry.
					if (obj != null && obj.has("rawUrl")) {
						matchMap.put(obj.optString("rawUrl"), new String[]{obj.optString("newUrl"), obj.optString("waterFlagUrl")});
					}
				} catch (Exception e) {
					// A bad entry is logged and skipped, and the rest are still read.
					AppLog.error("WriteCircleMsgTaskModel", "onHandleTask error : " + e);
				}
			}
			
			if (request != null && request instanceof CirclePubMsgRequest ) {
				CirclePubMsgRequest msgRequest = (CirclePubMsgRequest) request;
				if (msgRequest.imageList != null && !msgRequest.imageList.isEmpty() ) {
					for (CircleUploadImageUrl cloudHostUrl : msgRequest.imageList) {
						AppLog.info("WriteCircleMsgTaskModel", "处理图片 : " + cloudHostUrl.url);
						
						String raw = cloudHostUrl.url;
						String[] newUrl = matchMap.get(raw);
						
						// Matching images get the uploaded URL set in place on the request, and
						// the watermark URL is set only when it is non-empty.
						if (newUrl != null && newUrl.length > 1) {
							AppLog.info("WriteCircleMsgTaskModel", "需要做一次替换, from : " + raw + ", to : " + newUrl[0]);
							
							cloudHostUrl.url = newUrl[0];
							if (!TextUtils.isEmpty(newUrl[1])) {
								AppLog.info("WriteCircleMsgTaskModel", "有水印图片 : " + newUrl[1]);
								cloudHostUrl.waterFlagUrl = newUrl[1];
							}
						}
					}
				}
			}
		}
		
		return result;
	}

	@Override
	public void onTaskStatus(int seq, int status, TaskResponse response) {
		
	}
}
