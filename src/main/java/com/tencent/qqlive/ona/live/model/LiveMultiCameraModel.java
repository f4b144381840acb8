/*
 * Fetches the camera list for one live program, identified by pid, and keeps it together with the
 * server's refresh interval. loadCameras sends a request on every call without checking for one in
 * flight, and sends nothing for an empty pid, so no notification follows. onResult replaces the
 * list only on success and notifies listeners in both outcomes.
 */
package com.tencent.qqlive.ona.live.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.LiveCameraInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveMultiCameraInfoRequest;
import com.tencent.qqlive.ona.protocol.jce.LiveMultiCameraInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class LiveMultiCameraModel extends DelayedLoadModel implements
		ResultCallback {
	private int refreshInterval;
	private ArrayList<LiveCameraInfo> cameraList = new ArrayList<LiveCameraInfo>();
	private String pid;

	public LiveMultiCameraModel(String pid) {
		this.pid = pid;
	}

	public void loadCameras() {
		if (!TextUtils.isEmpty(pid)) {
			LiveMultiCameraInfoRequest request = new LiveMultiCameraInfoRequest(
					pid);
			int nextRequestId = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(nextRequestId, request, this);
		}
	}

	@Override
	public void onResult(int requestId, int errCode, JceStruct request,
			JceStruct response) {
		// On failure the previous cameras and interval stay as they were.
		if (errCode == 0 && response != null) {
			LiveMultiCameraInfoResponse liveMultiCameraInfoResponse = (LiveMultiCameraInfoResponse) response;
			refreshInterval = liveMultiCameraInfoResponse.refreshInterval;
			// The list is cleared before it is refilled, so a successful response without cameras
			// leaves it empty.
			synchronized (cameraList) {
				cameraList.clear();
				if (!CollectionUtils.isEmpty(liveMultiCameraInfoResponse.cameraInfos)) {
					cameraList.addAll(liveMultiCameraInfoResponse.cameraInfos);
				}
			}
			notifyLoadFinish(this, errCode, true, false);
		} else {
			notifyLoadFinish(this, errCode, true, false);
		}
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	public List<LiveCameraInfo> getCameraList() {
		return cameraList;
	}
}
