/*
 * Asks the server whether an item may be downloaded and keeps the answer for later reads.
 * checkDownloadCopyright cancels any earlier pending request and sends a new one. onResult resets
 * the three result fields, fills them only when both the transport and the server report success,
 * and then notifies listeners through notifyLoadFinish. Callers read the getters after that
 * notification.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.CheckDownloadCopyrightRequest;
import com.tencent.qqlive.ona.protocol.jce.CheckDownloadCopyrightResponse;
import com.tencent.qqlive.ona.utils.AppLog;

public class CheckDownloadCopyrightModel extends DelayedLoadModel implements ResultCallback {
	private int requestId = -1;

	private int downloadState = -1;
	private int detailCode = -1;
	private String detailTips = null;

	public void checkDownloadCopyright(int type,String lid, String cid, String vid) {
		// A new check replaces the previous one, so the earlier request id is cancelled before a
		// new one is issued.
		if(requestId != -1){
			ProtocolManager.getInstance().cancel(requestId);
		}
		CheckDownloadCopyrightRequest request = new CheckDownloadCopyrightRequest();
		request.type = type;
		request.lid = lid;
		request.cid = cid;
		request.vid = vid;
		requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
	}

	@Override
	public void onResult(int seq, int errCode, JceStruct request, JceStruct response) {
		// Results are cleared first, so a failed check leaves -1, -1 and null rather than the
		// previous check's values.
		downloadState = -1;
		detailCode = -1;
		detailTips = null;
		if ((errCode == 0) && (response != null)) {
			CheckDownloadCopyrightResponse checkDownloadCopyrightResponse = (CheckDownloadCopyrightResponse) response;

			// The server's own error code replaces the transport code of 0 so listeners see it;
			// when it is nonzero the fields keep their reset values.
			errCode = checkDownloadCopyrightResponse.errCode;

			if (0 == errCode ) {
				downloadState = checkDownloadCopyrightResponse.downloadState;
				detailCode = checkDownloadCopyrightResponse.detailCode;
				detailTips = checkDownloadCopyrightResponse.detailTips;
			}

		} else {
			// A successful transport with no response body is reported as -841, so listeners never
			// see success with empty data.
			if (errCode == 0 && null == response) {
				errCode = -841;
			}
		}
		AppLog.verbose("CheckDownloadCopyrightModel", "errCode:"+errCode+"  downloadState:"+downloadState+" detailCode:"+detailCode+" detailTips:"+detailTips);
		notifyLoadFinish(this, errCode, true, false);
	}

	public int getDownloadState() {
		return downloadState;
	}

	public int getDetailCode() {
		return detailCode;
	}

	public String getDetailTips() {
		return detailTips;
	}
}
