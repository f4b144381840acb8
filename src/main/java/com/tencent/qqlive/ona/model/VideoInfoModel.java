/*
 * Fetches video details for a list of poster items. requestVideoInfo turns each item that has a
 * non-empty vid into a vid/cid key and sends them all in one request. onResult then either
 * replaces the stored items or reports an error code through notifyLoadFinish. Both request
 * methods return -1 without sending when there is nothing to ask for.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.VideoInfoPosterItem;
import com.tencent.qqlive.ona.protocol.jce.VideoKeyItem;
import com.tencent.qqlive.ona.protocol.jce.VideoListVideoInfoRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoListVideoInfoResponse;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;

public class VideoInfoModel extends DelayedLoadModel implements ResultCallback {
	private ArrayList<VideoInfoPosterItem> videoInfoItems = new ArrayList<VideoInfoPosterItem>();
	public long requestVideoInfo(ArrayList<VideoInfoPosterItem> posterItems){
		if(CommonUtils.isEmpty(posterItems)){
			return -1;
		}
		ArrayList<VideoKeyItem> keyItems = new ArrayList<VideoKeyItem>();
		for (VideoInfoPosterItem item : posterItems) {
			// Items with no video or an empty vid are skipped. If none qualify, the key list is
			// empty and sendVideoInfoRequest returns -1.
			if(item.videoItem!=null&&!TextUtils.isEmpty(item.videoItem.vid)){
				VideoKeyItem keyItem = new VideoKeyItem();
				keyItem.vid = item.videoItem.vid;
				keyItem.cid=item.videoItem.cid;
				keyItems.add(keyItem);
			}
				
		}
		return sendVideoInfoRequest(keyItems);
	}
	
	public long sendVideoInfoRequest(ArrayList<VideoKeyItem> keyItems){
		if(CommonUtils.isEmpty(keyItems))
			return -1;
		VideoListVideoInfoRequest request = new VideoListVideoInfoRequest();
		request.keyItems=keyItems;
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}
	
	public ArrayList<VideoInfoPosterItem> getVideoInfoItems(){
		return this.videoInfoItems;
	}

	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {   
    	// Checks run in this order: transport error, wrong response type (-865), server error
    	// code, empty item list (-865). Each failure notifies listeners and leaves the previously
    	// stored items untouched.
    	if (errCode != 0) {
            notifyLoadFinish(this, errCode, false, false);
            return;
        }
    	if(!(response instanceof VideoListVideoInfoResponse)){
    		notifyLoadFinish(this, -865, false, false);
    		return;
    	}
    	VideoListVideoInfoResponse data = (VideoListVideoInfoResponse)response;
    	if(data.errCode!=0){
    		notifyLoadFinish(this, data.errCode, false, false);
    		return;
    	}
    	if(CommonUtils.isEmpty(data.itemDatas)){
    		notifyLoadFinish(this, -865, false, false);
    		return;
    	}
    	// The same list object is refilled in place, so callers holding the result of
    	// getVideoInfoItems see the new contents.
    	videoInfoItems.clear();
    	videoInfoItems.addAll(data.itemDatas);
    	notifyLoadFinish(this, 0, false, false);
	}
}
