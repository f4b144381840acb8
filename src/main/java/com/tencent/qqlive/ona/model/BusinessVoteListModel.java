/*
 * Loads a paged list of actor vote entries from the server and keeps the page-level vote settings
 * that come with the first page. The paging base class drives it: a refresh sends an empty
 * request, and a next-page request sends the stored attachInfo cursor. For each response the base
 * calls the parse hooks to read the error code, the next cursor, the has-more flag and the list.
 * Only a first-page response overwrites the vote icon, limits, counts, lines, dialogs and share
 * data, so later pages leave them unchanged.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.BusinessVoteListRequest;
import com.tencent.qqlive.ona.protocol.jce.BusinessVoteListResponse;
import com.tencent.qqlive.ona.protocol.jce.CommonDialogInfo;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;

import java.util.ArrayList;
import java.util.Map;

public class BusinessVoteListModel extends PagedListModel<ActorInfo> {
	public GameDownloadItemData apkInfo = null;
	public String voteIcon;
	public int voteLimit;
	public int votedCount;
	public int bottleCount;
	public ArrayList<String> lines = new ArrayList<String>();
	public Map<String, CommonDialogInfo> dialogs = null;
	public ShareItem shareItem;
	public Action sharePageAction;

	/**
	 * Any list already held is reported at once as a finished load (error 0, true, and the stored
	 * hasNextPage), and refreshIfNeeded is called afterwards; with an empty list only the refresh
	 * call runs.
	 */
	public void loadData() {
		if (!CollectionUtils.isEmpty(dataList)) {
			notifyLoadFinish(this, 0, true, hasNextPage);
		}
		refreshIfNeeded();
	}

	@Override
	protected int sendRefreshRequest() {
		BusinessVoteListRequest request = new BusinessVoteListRequest();
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}

	@Override
	protected int sendNextPageRequest() {
		// Carries the attachInfo cursor that parseAttachInfo took from the previous response's
		// pageContext.
		BusinessVoteListRequest request = new BusinessVoteListRequest(attachInfo);
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}

	@Override
	protected int parseErrCode(JceStruct jceStruct) {
		// A null response maps to the fixed code -862 instead of being cast, so the base class
		// sees a non-zero error.
		return jceStruct == null ? -862 : ((BusinessVoteListResponse) jceStruct).errCode;
	}

	@Override
	protected String parseAttachInfo(JceStruct jceStruct) {
		// A null response gives an empty cursor, and parseHasNext gives false, so paging stops.
		return jceStruct == null ? "" : ((BusinessVoteListResponse) jceStruct).pageContext;
	}

	@Override
	protected boolean parseHasNext(JceStruct jceStruct) {
		return jceStruct == null ? false : ((BusinessVoteListResponse) jceStruct).isHaveNextPage;
	}

	@Override
	protected ArrayList<ActorInfo> parseDataList(JceStruct jceStruct, boolean isFirstPageReq) {
		if (jceStruct == null) {
			return null;
		}
		BusinessVoteListResponse response = (BusinessVoteListResponse) jceStruct;
		if (isFirstPageReq) {
			this.apkInfo = response.apkInfo;
			this.voteIcon = response.voteIcon;
			this.voteLimit = response.voteLimit;
			this.votedCount = response.votedCount;
			this.bottleCount = response.bottleCount;
			// The same list object is cleared and refilled rather than replaced; a null or empty
			// response list leaves it empty.
			this.lines.clear();
			if (!CollectionUtils.isEmpty(response.lines)) {
				this.lines.addAll(response.lines);
			}
			this.dialogs = response.dialogs;
			this.shareItem = response.shareItem;
			this.sharePageAction = response.sharePageAction;
		}
		return response.voteList;
	}
}
