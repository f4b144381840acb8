/*
 * Submits a request to split a video segment, given by vid and a start and end time in ms, and
 * keeps the returned clip details as ShotVideoData. Nothing is sent until start(), which calls
 * doRequest under the instance lock. requestId stays set while a request is in flight, so repeated
 * starts reuse it, and onResult clears it. Success and failure are both reported through
 * notifyError, which forwards the code to notifyLoadFinish.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.ShotVideoData;
import com.tencent.qqlive.ona.protocol.jce.VideoGraffity;
import com.tencent.qqlive.ona.protocol.jce.VideoSplitRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoSplitResponse;

import java.util.Map;

/**
 * 提交视频分割信息的model，目前这个model已经做了延迟除了，只有在start之后才做真正的请求
 * 
 */
public class VideoSplitModel extends DelayedLoadModel implements
		ResultCallback {
	/**
	 * -1 means no request is in flight.
	 */
	private int requestId = -1;
	/**
	 * Created on the first successful response and updated in place afterwards, so a caller
	 * holding it sees later results.
	 */
	private ShotVideoData shotVideoData = null;

	private String vid;
	private int startMs;
	private int endMs;
	private int definition;
	private Map<String, VideoGraffity> graffiti = null;
	private String script;

	private String cid;
	private String pid;
	private String zid;
	private String columnId;
	private String title;
	private String subtitle;

	public VideoSplitModel(String vid, int start, int end) {
		this.vid = vid;
		this.startMs = start;
		this.endMs = end;
	}

	public void start() {
		synchronized (this) {
			doRequest();
		}
	}

	/**
	 * Returns the pending or newly sent request id, or -1 when validation fails.
	 */
	private int doRequest() {
		int ret = -1;
		if (requestId != -1) {
			ret = requestId;
		} else {
			// Rejected only when vid is empty and the range is also bad: an empty vid with start
			// 500 and end 200 gives -802, but a non-empty vid is sent even with that range.
			if (TextUtils.isEmpty(vid) && (startMs < 0 || endMs < 0
					|| startMs >= endMs)) {
				notifyError(-802);
			} else {
				// Stored before sending, so a later start() returns this id instead of sending
				// again.
				requestId = ProtocolManager.nextRequestId();

				VideoSplitRequest request = new VideoSplitRequest();
				if (!TextUtils.isEmpty(vid)) {
					request.vid = vid;
				}
				// Negative times are left out of the request; an endMs of 0 is also left out,
				// while a startMs of 0 is sent.
				if (startMs >= 0) {
					request.startMs = startMs;
				}
				if (endMs > 0) {
					request.endMs = endMs;
				}
				request.defn = definition;
				if (graffiti != null) {
					request.graffiti = graffiti;
				}
				if (!TextUtils.isEmpty(script)) {
					request.script = script;
				}
				if (!TextUtils.isEmpty(cid)) {
					request.cid = cid;
				}
				if (!TextUtils.isEmpty(pid)) {
					request.pid = pid;
				}
				if (!TextUtils.isEmpty(zid)) {
					request.zid = zid;
				}
				if (!TextUtils.isEmpty(columnId)) {
					request.columnId = columnId;
				}
				if (!TextUtils.isEmpty(title)) {
					request.title = title;
				}
				if (!TextUtils.isEmpty(subtitle)) {
					request.subtitle = subtitle;
				}

				sendRequest(requestId, request, this);
				ret = requestId;
			}
		}

		return ret;
	}

	/**
	 * Subclasses can override this to change how the request is sent.
	 */
	protected void sendRequest(int requestId, JceStruct request,
			ResultCallback callback) {
		ProtocolManager.getInstance().send(requestId, request, callback);
	}

	/**
	 * Also used for success, when the code passed is 0.
	 */
	protected void notifyError(int errCode) {
		super.notifyLoadFinish(this, errCode, true, false);
	}

	@Override
	public void onResult(int requestID, int errCode, JceStruct oRequest,
			JceStruct oResponse) {
		synchronized (this) {
			// Cleared first so a later start() can send again, whatever the outcome.
			requestId = -1;
			if (oResponse != null && errCode == 0) {
				VideoSplitResponse response = (VideoSplitResponse) oResponse;
				if (response.errCode == 0) {
					if (shotVideoData == null) {
						shotVideoData = new ShotVideoData();
					}
					shotVideoData.setVid(response.vid);
					shotVideoData.setH5Url(response.h5Url);
					shotVideoData.setImageUrl(response.imageUrl);
					shotVideoData.setTime(response.time);
					shotVideoData.setPlayUrl(response.playUrl);
					shotVideoData.setDescription(response.description);
					shotVideoData.setTitle(response.title);
					shotVideoData.setSubtitle(response.subtitle);
					// response.errCode is 0 here, so this reports success.
					notifyError(response.errCode);
				} else {
					notifyError(response.errCode);
				}
			} else {
				notifyError(errCode);
			}
		}
	}

	public ShotVideoData getShotVideoData() {
		return shotVideoData;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setZid(String zid) {
		this.zid = zid;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
}
