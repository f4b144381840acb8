/*
 * Loads the user's default blacklist. A copy read from the cache file at init is shown first, then
 * a network refresh pages through the server, appending each page to one accumulated response.
 * When paging ends with users, that response becomes both the shown and the cached one, listeners
 * are notified, and a pool task writes it to the cache file. getIndexedUsers turns the shown list
 * into sorted ContactItems keyed by an initial letter, and the methods touching the shared
 * response fields are synchronized on the model.
 */
package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.circle.index.ContactItem;
import com.tencent.qqlive.ona.circle.util.PinyinHelper;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.CircleGetDefBlackListRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetDefBlackListResponse;
import com.tencent.qqlive.ona.protocol.jce.RelationUserInfo;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.JceCacheUtils;

import java.util.ArrayList;
import java.util.Collections;

public class CircleBlackListModel extends DelayedLoadModel implements ResultCallback {
	/**
	 * Cache file path for the current user; SaveBlackListTask, in the same package, reads it
	 * directly.
	 */
	String cacheKey;
	CircleGetDefBlackListResponse pendingResponse;// = response kept in the cache file
	private CircleGetDefBlackListResponse shownResponse;// = latest refreshed/cache/read response
	private CircleGetDefBlackListResponse accumulatedResponse;// = latest chain of responses, to back shownResponse
	/**
	 * -1 means no request in flight; sendRequest sends only when it is -1 and onResult resets it,
	 * so at most one page request runs at a time.
	 */
	private int requestSerial = -1;
	private final PinyinHelper nameIndexer;

	public CircleBlackListModel(String userId) {
		nameIndexer = new PinyinHelper();
		init(userId);
	}

	/**
	 * Resets the shown and accumulated responses and reloads pendingResponse from the cache path
	 * for userId, so calling it again with another user switches the cache.
	 */
	public synchronized void init(String userId) {
		shownResponse = null;
		accumulatedResponse = null;
		cacheKey = CachePaths.getCircleDefBlackListPath(userId);
		pendingResponse = new CircleGetDefBlackListResponse();
		// Fills the new response in place; if this leaves vecUserList empty, loadFromCache shows
		// nothing from the cache.
		JceCacheUtils.readFromCache(pendingResponse, cacheKey);
	}

	/**
	 * Builds a new list on each call and skips users without a name. The index is "*" for newFlag
	 * 1, otherwise the upper-cased first pinyin letter if it is A–Z, otherwise "#". For example,
	 * pinyin starting with "z" gives "Z" and a leading digit gives "#". Order comes from
	 * ContactItem's own comparison.
	 */
	public synchronized ArrayList<ContactItem> getIndexedUsers() {
		ArrayList<ContactItem> indexedUserList = new ArrayList();
		if (shownResponse!=null && !CommonUtils.isEmpty(shownResponse.vecUserList)) {
			for (RelationUserInfo info : shownResponse.vecUserList) {
				if (info.user!=null && !TextUtils.isEmpty(info.user.actorName)) {
					String index;
					String nameInPinyinUpperCase = nameIndexer.getPinyin(info.user.actorName);
					if (info.newFlag==1) {
						index = "*";
					} else if (!TextUtils.isEmpty(nameInPinyinUpperCase)) {
						index = nameInPinyinUpperCase.substring(0, 1).toUpperCase();
						if (!index.matches("[A-Z]")) {
							index = "#";
						}
					} else {
						index = "#";
					}//end elseif 拼音非空
					indexedUserList.add(new ContactItem(index, info));
				}//end if user != null
			}//end for
			Collections.sort(indexedUserList);
		}//end if not empty
		return indexedUserList;
	}

	/**
	 * Clearing accumulatedResponse starts a fresh page chain. The cached list is shown at once
	 * only when it is non-empty, and a first-page refresh (empty pageContext) is then requested;
	 * sendRequest drops it if a request is already in flight.
	 */
	public synchronized void loadFromCache() {
		accumulatedResponse = null;
		if (pendingResponse!=null && !CommonUtils.isEmpty(pendingResponse.vecUserList)) {
			shownResponse = pendingResponse;
			notifyLoadFinish(this, 0, true, false);//return cached list
		}
		sendRequest("");//call for refresh
	}

	//sendRequest (1/3): preparation
	private synchronized void sendRequest(String pageContext) {
		if (requestSerial == -1) {
			CircleGetDefBlackListRequest request = new CircleGetDefBlackListRequest();
			request.pageContext = pageContext;
			request.flag = 0;
			requestSerial = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(requestSerial, request, this);

		}
	}

	//sendRequest (2/3): receive call back
	@Override
	public synchronized void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		// Cleared first so that the next-page sendRequest below is not blocked.
		requestSerial = -1; //preparation for next batch
		int extraErrCode = -865;
		//onLoadFinish (3/3): notify ui/pagecontroller
		if (errCode == 0 && response != null && response instanceof CircleGetDefBlackListResponse && ((CircleGetDefBlackListResponse) response).errCode == 0) {
			CircleGetDefBlackListResponse rsp = (CircleGetDefBlackListResponse) response;

			//2. complete the accumulating
			if (accumulatedResponse == null) {
				// The first page becomes the accumulator itself and later pages append to it; for
				// example, pages of 20 and 5 users give one list of 25.
				accumulatedResponse = rsp;
			} else {
				if (!CommonUtils.isEmpty(rsp.vecUserList)) {
					accumulatedResponse.vecUserList.addAll(rsp.vecUserList);
				}
			}

			// Paging stops at a page with no users even when hasNextPage is set.
			if (!CommonUtils.isEmpty(rsp.vecUserList) && rsp.hasNextPage) {
				//3. keep polling
				sendRequest(rsp.pageContext);
			} else {
				// An empty chain reports -865 and leaves the previously shown and cached lists in
				// place.
				if (!CommonUtils.isEmpty(accumulatedResponse.vecUserList)) {
					//4. notify page controller to finish loading
					shownResponse = accumulatedResponse;
					// pendingResponse is read by SaveBlackListTask when it runs, so this is the
					// object written to the file.
					pendingResponse = shownResponse;
					notifyLoadFinish(CircleBlackListModel.this, 0, false, false);
					//5. save updated list to file, as new list cache
					ThreadPoolManager.getInstance().execute(new SaveBlackListTask(CircleBlackListModel.this));
				} else {
					notifyLoadFinish(this, -865, true, false);
				}
			}
		} else {
			// A transport errCode wins over the response's own errCode; a null or wrongly typed
			// response with transport errCode 0 keeps -865.
			if (errCode != 0) {
				extraErrCode = errCode;
			} else if (response != null && response instanceof CircleGetDefBlackListResponse && (((CircleGetDefBlackListResponse) response).errCode != 0)) {
				extraErrCode = ((CircleGetDefBlackListResponse) response).errCode;
			}
			notifyLoadFinish(this, extraErrCode, true, false);
		}
	}

}
