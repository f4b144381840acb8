/*
 * Process-wide singleton that fetches the ticket total from the server, caches it and notifies
 * DelayedLoadModel listeners when each fetch ends. requestId doubles as an in-flight flag: a
 * refresh sends only while it is -1 and onResult resets it, so overlapping refreshes collapse into
 * one request. Every state change happens under the instance lock.
 */
package com.tencent.qqlive.ona.model.pay;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.GetTicketListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetTicketListResponse;
import com.tencent.qqlive.ona.utils.AppLog;

public class TickListInfoModel extends DelayedLoadModel implements
		ResultCallback {
	private int requestId = -1;
	/**
	 * -1 means no total is known yet or it was cleared on logout; a failed fetch keeps whatever
	 * value was there before.
	 */
	private int ticketTotal = -1;
	private static TickListInfoModel instance;
	
	private TickListInfoModel(){
	}
	
	public synchronized static TickListInfoModel getInstance(){
		if(instance == null){
			instance = new TickListInfoModel();
		}
		return instance;
	}
	
	public void refreshTickListInfo(){
		AppLog.info("TickListInfoModel","refreshTickListInfo");
		
		// Writes the caller's stack to the file log so each refresh can be traced to what
		// triggered it.
		if(AppLog.isFileLogEnabled()) {
			StackTraceElement[] stes = Thread.currentThread().getStackTrace();
			for (StackTraceElement ste : stes) {
				AppLog.info("TickListInfoModel",ste.toString());
			}
		}
		synchronized (this) {
			if (requestId == -1) {
				GetTicketListRequest request = new GetTicketListRequest();

				requestId = ProtocolManager.nextRequestId();
				ProtocolManager.getInstance().send(requestId, request, this);
			}
		}
	}
	
	public void clearOnLogOut(){
		AppLog.info("TickListInfoModel","logOut");
		synchronized (this) {
			ticketTotal = -1;
		}
	}
	
	public int getTicketTotal(){
		AppLog.info("TickListInfoModel","getTicketTotal:" + ticketTotal);
		synchronized (this) {
			return ticketTotal;			
		}
	}
	
	@Override
	public void onResult(int requestId, int errCode, JceStruct request,
			JceStruct response) {
		AppLog.info("TickListInfoModel","onProtocoRequestFinish:" + errCode);
		synchronized (this) {
			this.requestId = -1;
			if (errCode != 0 || response == null) {
				notifyLoadFinish(this, errCode, true, false);
				return;
			}
			GetTicketListResponse resp = (GetTicketListResponse) response;
			// The server's error code replaces the transport code, so listeners see a nonzero
			// result when the response itself reports failure.
			errCode = resp.errCode;
			if (resp.errCode == 0) {
				ticketTotal = resp.total;
			}
			
			notifyLoadFinish(this, errCode, true, false);
		}
	}

}
