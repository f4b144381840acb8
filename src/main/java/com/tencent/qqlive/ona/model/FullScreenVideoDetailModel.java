/*
 * Fetches the detail data behind a full-screen video view, named by up to four ids plus an
 * optional data selector. It keeps the recommended videos, attention items and cover lists from
 * the latest successful response. pendingRequestId guards against duplicate sends: it is set when
 * a request goes out and reset to -1 when any result arrives. Every outcome reaches listeners
 * through notifyLoadFinish.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.FullScreenVideoDetailRequest;
import com.tencent.qqlive.ona.protocol.jce.FullScreenVideoDetailResponse;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;

public class FullScreenVideoDetailModel extends DelayedLoadModel implements ResultCallback {
	
	/**
	 * -1 means no request is in flight.
	 */
	private int pendingRequestId = -1;
	
	//for general video details 使用FullScreenVideoDetailModel作为全屏详情model，videoItemType主要标示具体视频类型
	
	public int videoItemType = 1;//详情视频类型
	
	/**
	 * The four lists are created in the constructor and are only cleared and refilled, so
	 * references held by callers stay valid and show new contents.
	 */
	public ArrayList<VideoItemData> recomVideos = null;
	
	public ArrayList<VideoAttentItem> attentItems = null;
	
	//for livevinfo details
	public ArrayList<CoverItemData> pastCovers = null;
	
	public ArrayList<CoverItemData> recomCovers = null;
	
	// 请求参数
	private String lid;

	private String cid;

	private String vid;
	
	private String pid;
	
	private ArrayList<Integer> dataSelector;

	public FullScreenVideoDetailModel(String lid, String cid, String vid, String pid, ArrayList<Integer> dataSelector) {
		this.lid = lid;
		this.cid = cid;
		this.vid = vid;
		this.pid = pid;
		this.dataSelector = dataSelector;
		recomVideos = new ArrayList<VideoItemData>();
		attentItems = new ArrayList<VideoAttentItem>();
		pastCovers = new ArrayList<CoverItemData>();
		recomCovers = new ArrayList<CoverItemData>();
	}

	public void load() {
		requestDetail();
	}

	public int requestDetail() {

		// While a request is in flight, its id is returned and nothing new is sent.
		if(pendingRequestId != -1)
		{
			return pendingRequestId;
		}

		// With all four ids empty, no request is sent: listeners get -802 at once and -1 is
		// returned.
		if (TextUtils.isEmpty(lid) && TextUtils.isEmpty(cid) && TextUtils.isEmpty(vid) && TextUtils.isEmpty(pid)) {
			notifyLoadFinish(this, -802, true, false);
		} else {
			pendingRequestId = ProtocolManager.nextRequestId();
			FullScreenVideoDetailRequest request = new FullScreenVideoDetailRequest();
			// Only non-empty ids and a non-empty selector are copied onto the request; other
			// fields keep the request's defaults.
			if (!TextUtils.isEmpty(vid)) {
				request.vid = vid;
			}
			if (!TextUtils.isEmpty(lid)) {
				request.lid = lid;
			}
			if (!TextUtils.isEmpty(cid)) {
				request.cid = cid;
			}

			if (!TextUtils.isEmpty(pid)) {
				request.pid = pid;
			}

			if (!CommonUtils.isEmpty(dataSelector)) {
				request.dataSelector = dataSelector;
			}
			
			ProtocolManager.getInstance().send(pendingRequestId, request,this);
		}
		return pendingRequestId;
	}

	private void clearData(){
		recomVideos.clear();
		attentItems.clear();
		recomCovers.clear();
		pastCovers.clear();
	}
	
	private void appendResponse(FullScreenVideoDetailResponse resData){
		if(resData!=null)
		{
			if (!CommonUtils.isEmpty(resData.recomVideodata)){
				recomVideos.addAll(resData.recomVideodata);
			}
			if(!CommonUtils.isEmpty(resData.attentData)){
				attentItems.addAll(resData.attentData);
			}
			
			if (!CommonUtils.isEmpty(resData.recomCoverData)){
				recomCovers.addAll(resData.recomCoverData);
			}
			if(!CommonUtils.isEmpty(resData.pastCoverData)){
				pastCovers.addAll(resData.pastCoverData);
			}
		}
	}

	@Override
	public void onResult(int requestId, int errCode, JceStruct request,JceStruct response) {
		synchronized(this)
		{
			pendingRequestId = -1;
			if(response!=null)
			{
				// A transport error that still carries a response keeps the old lists and
				// videoItemType. Even then, the code passed to listeners comes from the response's
				// own errCode.
				if(errCode == 0)
				{
					videoItemType = ((FullScreenVideoDetailResponse)response).videoItemType;
					// Clearing before appending makes each success replace the lists rather than
					// add to them.
					clearData();
					appendResponse((FullScreenVideoDetailResponse)response);
				}
				
				notifyLoadFinish(this, ((FullScreenVideoDetailResponse)response).errCode, true, false);
				
			}else{
				//对errCode进行处理
				notifyLoadFinish(this, errCode, true, false);
			}
		}
	}
	
}
