/*
 * Sends three kinds of pay-related server requests and relays a ticket-count load from
 * TickListInfoModel, delivering every outcome to one PayCallback on the main thread. Each request
 * kind keeps the id of its latest send in its own field. onResult routes a response by matching
 * those ids, and the handler resets the field to -1, so an older request of the same kind goes
 * unreported. Handlers run under the instance lock and hand results to small Runnable tasks posted
 * to a main-looper Handler.
 */
package com.tencent.qqlive.ona.model.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginActionRouter;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.GetVideoPayInfoRequest;
import com.tencent.qqlive.ona.protocol.jce.GetVideoPayInfoResponse;
import com.tencent.qqlive.ona.protocol.jce.PriceCloudRequest;
import com.tencent.qqlive.ona.protocol.jce.PriceCloudResponse;
import com.tencent.qqlive.ona.protocol.jce.TicketTradeRequest;
import com.tencent.qqlive.ona.protocol.jce.TicketTradeResponse;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.Map;

/**
 * 视频点播功能的model类，包括获取vid点播信息、价格云请求、观影券数量查询和观影券交易
 */
public class VideoPayModel implements LoadFinishListener, ResultCallback {

	private int payInfoRequestId = -1;
	private int priceCloudRequestId = -1;
	private int ticketTradeRequestId = -1;
	
	/**
	 * Bound to the main looper so callbacks run on the UI thread whatever thread the network
	 * response arrived on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
    /**
     * Package-visible so the post tasks can read it when they run; null means results are dropped.
     */
    PayCallback listener = null;

	/**
	 * Returns -1 without sending when cid and vid are both null. Empty strings are not copied into
	 * the request, so two empty strings still send a request carrying neither. Otherwise returns
	 * the new id, which supersedes any pay-info request still in flight.
	 */
	public int requestVideoPayInfo(final String cid, final String vid, final int adFlag, final int payStatus){
		
		AppLog.info(this.getClass().getSimpleName(), "getVideoPayInfo：vid:" + cid);
		
		synchronized (this) {
			if(cid == null && vid == null){
				return -1;
			}
			
			GetVideoPayInfoRequest request = new GetVideoPayInfoRequest();
			if(!TextUtils.isEmpty(cid)){
				request.cid= cid;
			}
			if(!TextUtils.isEmpty(vid)){
				request.vid = vid;
			}
			request.type = adFlag;
			request.payStatus = payStatus;
			payInfoRequestId = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(payInfoRequestId, request, this);
			
			return payInfoRequestId;
		}
		
	}
	
	public int requestPriceCloud(String cid, String vid, int type){
		
		AppLog.info(this.getClass().getSimpleName(), "priceCloud");
		
		synchronized (this) {
			if(cid == null && vid == null){
				return -1;
			}
			
			PriceCloudRequest request = new PriceCloudRequest();
			
			if(!TextUtils.isEmpty(cid)){
				request.cid= cid;
			}
			if(!TextUtils.isEmpty(vid)){
				request.vid = vid;
			}
			request.type = type;
			// offerId is set only for login types 1 and 2; for any other login type it stays
			// unset.
			int loginType = LoginManager.getInstance().getLoginType();
			if (loginType == 2) {
				request.offerId = "YOUR_OFFER_ID";
			} else if (loginType == 1) {
				request.offerId = "YOUR_OFFER_ID";
			}
			priceCloudRequestId = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(priceCloudRequestId, request, this);
			
			return priceCloudRequestId;
		}
	}
	
	/**
	 * Registers before refreshing so the load-finish notification reaches this object;
	 * onLoadFinish unregisters after the first result.
	 */
	public void requestTickListInfo(){
		AppLog.info(this.getClass().getSimpleName(), "getTickListInfo");
		TickListInfoModel.getInstance().addListener(this);
		TickListInfoModel.getInstance().refreshTickListInfo();
		
	}

	/**
	 * Returns -1 only when lid, cid and vid are all null; otherwise it sends a trade and returns
	 * its id, replacing any trade still awaited.
	 */
	public int requestTicketTrade(String lid, String cid, String vid, int type){
		
		AppLog.info(this.getClass().getSimpleName(), "ticketTrade");
		
		synchronized (this) {
			if(lid == null && cid == null && vid == null){
				return -1;
			}
			
			TicketTradeRequest request = new TicketTradeRequest();
			
			if(!TextUtils.isEmpty(lid)){
				request.lid= lid;
			}
			if(!TextUtils.isEmpty(cid)){
				request.cid= cid;
			}
			if(!TextUtils.isEmpty(vid)){
				request.vid = vid;
			}
			request.type = type;
			ticketTradeRequestId = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(ticketTradeRequestId, request, this);
			
			return ticketTradeRequestId;
		}
	}
	
	public void setListener(PayCallback l) {
		this.listener = l;
	}
	
	@Override
	public void onResult(int requestId, int errCode, JceStruct request,
			JceStruct response) {
		synchronized (this) {
			// A response whose id matches none of the three current ids, such as one superseded by
			// a newer send, is dropped.
			if (requestId == payInfoRequestId) {
				handlePayInfoResponse(requestId, errCode, request, response);
			} else if (requestId == priceCloudRequestId) {
				handlePriceCloudResponse(requestId, errCode, request, response);
			} else if (requestId == ticketTradeRequestId) {
				handleTicketTradeResponse(requestId, errCode, request, response);
			}
		}
	}
	
	private void postPayInfoResult(int requestId, int errCode, int payState, String singlePrice, String vipPrice,int canUsedCount, int endTime,
			int displayStyle, boolean canUseTicket, Map<Integer, ActionBarInfo> moreActionBar, Map<Integer, String> copywriteConfig) {
		mHandler.post(new PayInfoPostTask(this, requestId, errCode, payState, singlePrice, vipPrice,canUsedCount, endTime,
				  displayStyle,  canUseTicket,  moreActionBar,  copywriteConfig));
	}

	
	private void handlePayInfoResponse(int requestId, int errCode,
			JceStruct request, JceStruct response) {

		if (errCode != 0 || response == null) {
			// Transport failure or empty response: reports the transport code with zeroed state,
			// null prices and canUseTicket true.
			postPayInfoResult(payInfoRequestId, errCode, 0, null, null,0, 0, 0, true, null, null);
			payInfoRequestId = -1;
			return;
		}

		GetVideoPayInfoResponse resp = (GetVideoPayInfoResponse) response;
		errCode = resp.errCode;
		// A server-side error is reported with the same default values as a transport failure.
		if (resp.errCode != 0) {
			// -11: login authorization failure
			if (resp.errCode == -11) {
				LoginActionRouter.dispatchAction(-11);
			}
			postPayInfoResult(payInfoRequestId, resp.errCode, 0, null, null,0, 0,0, true, null, null);
		} else {
			// endTime is cast to int for the callback.
			postPayInfoResult(payInfoRequestId, resp.errCode, resp.payState, resp.singlePrice, resp.vipPrice,resp.canUsedCount, (int)resp.endTime,
					  resp.displayStyle, resp.canUseTicket, resp.moreActionBar, resp.copywriteConfig);
		}
		
		// Reset after posting because the post above reads this field as the reported id;
		// resetting first would report -1.
		payInfoRequestId = -1;
	}
	
	private void postPriceCloudResult(int requestId, int errCode, String token, String urlParams) {
		mHandler.post(new PriceCloudPostTask(this, requestId, errCode, token, urlParams));
	}
	
	private void handlePriceCloudResponse(int requestId, int errCode, JceStruct request, JceStruct response) {
		// Follows the pay-info pattern: transport failure, server error with -11 sent to the login
		// router, or success carrying the token and url parameters.
		if (errCode != 0 || response == null) {
			postPriceCloudResult(priceCloudRequestId, errCode, null, null);
			priceCloudRequestId = -1;
			return;
		}

		PriceCloudResponse resp = (PriceCloudResponse) response;
		errCode = resp.errCode;
		if (resp.errCode != 0) {
			if (resp.errCode == -11) {
				LoginActionRouter.dispatchAction(-11);
			}
			postPriceCloudResult(priceCloudRequestId, errCode, null, null);
		} else {
			postPriceCloudResult(priceCloudRequestId, errCode, resp.token, resp.url_params);
		}
		
		priceCloudRequestId = -1;
	}
	
	private void postTicketListResult(int requestId, int errCode) {
		mHandler.post(new TicketListPostTask(this, requestId, errCode));
	}
	
	private void postTicketTradeResult(int requestId, int errCode, String errMsg) {
		mHandler.post(new TicketTradePostTask(this, requestId, errCode, errMsg));
	}
	
	private void handleTicketTradeResponse(int requestId, int errCode, JceStruct request, JceStruct response) {
		// Transport failures and server errors both report a null errMsg; only a successful trade
		// forwards the server's message.
		if (errCode != 0 || response == null) {
			postTicketTradeResult(ticketTradeRequestId, errCode, null);
			ticketTradeRequestId = -1;
			return;
		}

		TicketTradeResponse resp = (TicketTradeResponse) response;
		errCode = resp.errCode;
		if (resp.errCode != 0) {
			if (resp.errCode == -11) {
				LoginActionRouter.dispatchAction(-11);
			}
			postTicketTradeResult(ticketTradeRequestId, resp.errCode, null);
		} else {
			postTicketTradeResult(ticketTradeRequestId, resp.errCode, resp.errMsg);
		}
		
		ticketTradeRequestId = -1;
	}
	
	@Override
	public void onLoadFinish(DelayedLoadModel model, int resultCode, boolean hasNextPage, boolean isAll) {
		// Ignores load notifications from any other DelayedLoadModel.
		if(model != TickListInfoModel.getInstance()) {
			return;
		}
		// Unregisters before posting, so later refreshes started elsewhere do not reach this
		// object unless requestTickListInfo is called again.
		TickListInfoModel.getInstance().removeListener(this);
		if(resultCode != 0){
			// On failure the count is reported as 0 alongside the nonzero result code.
			postTicketListResult(resultCode, 0);
			return;
		}

		int total = TickListInfoModel.getInstance().getTicketTotal();
		// An unknown total of -1 is posted as 0; a total of 3 is posted as 3.
		postTicketListResult(resultCode, total < 0 ? 0 : total);
	}
	
	/**
	 * Cancels each request kind whose id is not -1 and leaves the id fields as they are.
	 */
	public void cancelRequests(){
		if(priceCloudRequestId != -1){
			ProtocolManager.getInstance().cancel(priceCloudRequestId);
		}
		if(ticketTradeRequestId != -1){
			ProtocolManager.getInstance().cancel(ticketTradeRequestId);
		}
		if(payInfoRequestId != -1){
			ProtocolManager.getInstance().cancel(payInfoRequestId);
		}
	}
	
}
