/*
 * Loads a paged relation list of one listType for a user, showing cached data first and then
 * refreshing from the server page by page. Pages are merged into accumulatedResponse; when paging
 * ends, the merged list becomes shownResponse and pendingResponse, and a pool task writes
 * pendingResponse to the cacheKey file. For listType 0, the server's pageContext is stored per
 * user in shared preferences and used as the starting cursor of the next refresh. init does not
 * read the cache; saveCache schedules that read. Methods touching the shared fields are
 * synchronized.
 */
package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.circle.index.ContactItem;
import com.tencent.qqlive.ona.circle.util.PinyinHelper;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.CircleGetRelationListRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetRelationListResponse;
import com.tencent.qqlive.ona.protocol.jce.RelationUserInfo;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.JceCacheUtils;

import java.util.ArrayList;
import java.util.Collections;

public class CircleFriendListModel extends DelayedLoadModel implements ResultCallback {
	String cacheKey;
	CircleGetRelationListResponse pendingResponse;// = response kept in the cache file
	private CircleGetRelationListResponse shownResponse;// = latest refreshed/cache/read response
	private CircleGetRelationListResponse accumulatedResponse;// = latest chain of responses, to back shownResponse
	private int requestSerial = -1;
	private String userId;
	/**
	 * Fixed at construction. init's listType argument only changes the cache path, while requests
	 * and the type-0 and type-8 branches use this field.
	 */
	private final int listType;
	private final PinyinHelper nameIndexer;

	public CircleFriendListModel(String userId,int listType) {
		this.listType = listType;
		nameIndexer = new PinyinHelper();
		init(userId,listType);
	}

	public synchronized void init(String userId,int listType) {
		shownResponse = null;
		accumulatedResponse = null;
		this.userId = userId;
		cacheKey = CachePaths.getCircleFriendListModelPath(userId,listType);
		// Starts empty and is filled only when the task scheduled by saveCache reads the file.
		pendingResponse = new CircleGetRelationListResponse();
	}

	/**
	 * Schedules SaveFriendCacheTask, which reads the cache file into pendingResponse on a pool
	 * thread. The read is asynchronous, so a loadFromCache called right after may still see the
	 * empty response.
	 */
	public synchronized void saveCache() {
		ThreadPoolManager.getInstance().execute(new SaveFriendCacheTask(this));
	}
	
	public synchronized ArrayList<RelationUserInfo> getUserList() {
		// Returns the shown list object itself, or null before anything is shown.
		return shownResponse!=null? shownResponse.vecUserList:null;
	}

	/**
	 * Same indexing as the blacklist model: "*" for newFlag 1, otherwise the first pinyin letter
	 * if it is A–Z, otherwise "#". Users without a name are skipped and the result is sorted.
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
					}
					indexedUserList.add(new ContactItem(index, info));
				}
			}
			Collections.sort(indexedUserList);
		}
		return indexedUserList;
	}

	public synchronized void loadFromCache() {
		// Cleared only when no request is in flight, so a page chain already running keeps
		// accumulating.
		if (requestSerial == -1) {
			accumulatedResponse = null;
		}
		if (pendingResponse!=null && !CommonUtils.isEmpty(pendingResponse.vecUserList)) {
			shownResponse = pendingResponse;
			notifyLoadFinish(this, 0, true, false);//return cached list 
		}
		sendRequest("");//call for refresh
	}
	
	/**
	 * Clears newFlag in the shown list in place, so the next getIndexedUsers puts nobody under
	 * "*", then schedules writing that list to the cache file. If nothing is shown,
	 * pendingResponse becomes null.
	 */
	public synchronized void markAllRead() {
		if (shownResponse!=null && !CommonUtils.isEmpty(shownResponse.vecUserList)) {
			for (RelationUserInfo info : shownResponse.vecUserList) {
				info.newFlag = 0;
			}
		}
		pendingResponse = shownResponse;
		ThreadPoolManager.getInstance().execute(new SaveFriendReadTask(this));//save to cache file

	}

	//sendRequest (1/3): preparation
	private synchronized void sendRequest(String pageContext) {
		if (requestSerial == -1) {
			CircleGetRelationListRequest request = new CircleGetRelationListRequest();
			// For listType 0, a request without a cursor resumes from the pageContext saved for
			// this user after the last successful response.
			if (TextUtils.isEmpty(pageContext)&&listType==0) {
				pageContext = AppUtils.getAppSharedPreferences().getString("last_friend_time_key_" + userId, "");
			}
			AppLog.info("CircleFriendListModel", "sendRequest,pageContext:" + pageContext);
			request.pageContext = pageContext;
			request.type=listType;
			requestSerial = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(requestSerial, request, this);

		}
	}
	
	/**
	 * Writes the given list as one complete page (no next page, empty cursor, errCode 0) to the
	 * logged-in user's cache file for listType. The write happens on the calling thread.
	 */
	public static void saveListCache(ArrayList<RelationUserInfo> vecUserList,int listType){
		final String cacheKey = CachePaths.getCircleFriendListModelPath(LoginManager.getInstance().getVuserId(), listType);
		CircleGetRelationListResponse response=new CircleGetRelationListResponse();
		response.hasNextPage=false;
		response.pageContext="";
		response.errCode=0;
		response.vecUserList=vecUserList;
		JceCacheUtils.writeToCache(response, cacheKey);
	}
	//sendRequest (2/3): receive call back
	@Override
	public synchronized void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		requestSerial = -1; //preparation for next batch
		int extraErrCode = -865;
		//onLoadFinish (3/3): notify ui/pagecontroller
		if (errCode == 0 && response != null && response instanceof CircleGetRelationListResponse && ((CircleGetRelationListResponse) response).errCode == 0) {
			CircleGetRelationListResponse rsp = (CircleGetRelationListResponse) response;
			
			//1. update & save PageContext for next time
			if (listType==0) {
				AppLog.info("CircleFriendListModel", "save,pageContext:" + rsp.pageContext);
				// commit() writes synchronously, so the cursor is stored before the next page is
				// requested.
				AppUtils.getAppSharedPreferences().edit().putString("last_friend_time_key_" + userId, rsp.pageContext).commit();
			}

			
			//2. complete the accumulating
			if (accumulatedResponse == null) {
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
				if (!CommonUtils.isEmpty(accumulatedResponse.vecUserList)) {
					//4. notify page controller to finish loading
					shownResponse = accumulatedResponse;
					// The per-user verbose log runs only when file logging is enabled.
					if (AppLog.isFileLogEnabled()) {
						for (RelationUserInfo info : accumulatedResponse.vecUserList) {
							if(info.user!=null)
								AppLog.verbose("CircleFriendListModel", info.user.actorName + " " + info.newFlag);
						}
					}
					pendingResponse = shownResponse;
					notifyLoadFinish(CircleFriendListModel.this, 0, false, false);
					//5. save updated list to file, as new list cache
					ThreadPoolManager.getInstance().execute(new RefreshFriendListTask(CircleFriendListModel.this));
				} else {
					// For listType 8, an empty result counts as success: the empty list is shown,
					// cached and reported with 0. Other types report -865 and keep the old list.
					if(listType==8){
						shownResponse = accumulatedResponse;
						//write empty result to cache
						pendingResponse = shownResponse;
						ThreadPoolManager.getInstance().execute(new RefreshFriendCacheTask(CircleFriendListModel.this));
						extraErrCode=0;
					}
					notifyLoadFinish(this, extraErrCode, true, false);
				}
			}
		} else {
			if (errCode != 0) {
				extraErrCode = errCode;
			} else if (response != null && response instanceof CircleGetRelationListResponse && (((CircleGetRelationListResponse) response).errCode != 0)) {
				extraErrCode = ((CircleGetRelationListResponse) response).errCode;
			}
			// A transport errCode wins over the response's own errCode; otherwise the fallback
			// -865 is kept.
			notifyLoadFinish(this, extraErrCode, true, false);
		}
	}


}
