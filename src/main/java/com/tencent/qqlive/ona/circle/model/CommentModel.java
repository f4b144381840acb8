/*
 * Checks whether a given user id appears among the entries of one CircleGetRelationListRequest
 * reply. loadData sends the request and ignores further calls while one is pending; onResult
 * clears the pending id, sets matched when any entry's actorId equals the id, and notifies
 * listeners. Both methods synchronize on the model, so requestId and matched change under one
 * lock.
 */
package com.tencent.qqlive.ona.circle.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.CircleGetRelationListRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetRelationListResponse;
import com.tencent.qqlive.ona.protocol.jce.RelationUserInfo;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CollectionUtils;

public class CommentModel extends DelayedLoadModel implements ResultCallback{

	private String userId;
	
	/**
	 * Reset at each new load, so it reads false while a request is pending.
	 */
	private boolean matched = false;
	
	/**
	 * -1 means no request is in flight; any other value makes loadData return at once.
	 */
	private int requestId = -1;
	
	public boolean isMatched(){
		return matched;
	}
	
	
	public synchronized void loadData(String id){
		// A pending request wins: the new id is dropped, not queued.
		if(requestId != -1){
			return;
		}
		this.userId = id;
		AppLog.error("CheckSinglePrivacyModel", "start loadData : " + this.userId);
		
		matched = false;
		
		CircleGetRelationListRequest reqNew = new CircleGetRelationListRequest();
		
		
		reqNew.pageContext = "";
		reqNew.type = 8;
		reqNew.userId = this.userId;
		
		requestId = ProtocolManager.nextRequestId();
		
		ProtocolManager.getInstance().send(requestId, reqNew, this);
	}
	
	
	@Override
	public synchronized void onResult(int requestId, int errCode, JceStruct request,
			JceStruct response) {

		// Cleared first so loadData works again after every exit path below.
		this.requestId = -1;
		
		if (errCode != 0 || response == null || !(response instanceof CircleGetRelationListResponse)
				|| ((CircleGetRelationListResponse) response).errCode != 0) {
			
			// Picks a code for the log: the response's own errCode when it is nonzero, else -865.
			if(errCode == 0){
				if(response != null && (response instanceof CircleGetRelationListResponse) && (((CircleGetRelationListResponse) response).errCode != 0)){
					errCode = ((CircleGetRelationListResponse) response).errCode;
				}
				else{
					errCode = -865;
				}
			}
			AppLog.error("CheckSinglePrivacyModel", "errorCodeR : " + errCode);
			
			
			// Failure, an empty list and success all call notifyLoadFinish with the same
			// arguments; only isMatched tells them apart.
			notifyLoadFinish(this, 0, true, false);
			return;
		}
		else{
				CircleGetRelationListResponse relationResponse = (CircleGetRelationListResponse)response;
				
				if ( CollectionUtils.isEmpty(relationResponse.vecUserList)) {
					notifyLoadFinish(this, 0, true, false);
					return;
				}
				
				for( RelationUserInfo info : relationResponse.vecUserList){
					// Null entries and users are skipped, and the first matching actorId ends the
					// scan.
					if( info != null && info.user != null && this.userId.equals(info.user.actorId)){
						matched = true;
						break;
					}
				}
		}
		
		
		notifyLoadFinish(this, 0, true, false);
		
	}

}
