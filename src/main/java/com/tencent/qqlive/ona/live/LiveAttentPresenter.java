/*
 * Drives the attent view through a pay check. loadAttentState resets the fields and asks
 * PayLogicModel to check pay state, and the model answers through callbacks; most of them record a
 * state code and the data it needs, then redraw the view. The state field lets refreshView replay
 * the last screen to a view set later. A load from LiveTicketModel moves to state 8 with its
 * ticket info, and logout arrives through LoginListener. Call release when done to undo the
 * registrations made in the constructor.
 */
package com.tencent.qqlive.ona.live;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.live.model.LiveTicketModel;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.model.pay.PayLogicListener;
import com.tencent.qqlive.ona.model.pay.PayLogicModel;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveTicketInfo;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.Map;

public class LiveAttentPresenter implements LoginListener, PayLogicListener, LoadFinishListener {

	private LiveAttentView view;
	private Activity activity;
	/**
	 * Runs the pay check; release sets it to null, so the methods that use it check for null
	 * first.
	 */
	private PayLogicModel attentModel;
	/**
	 * Shared VideoAttentModel instance that answers isAttention and takes setAttention.
	 */
	private VideoAttentModel vipManager;
	private LiveTicketModel attentDataModel;
	private String videoId;
	/**
	 * Taken from the constructor's playState argument and passed on to checkPayState.
	 */
	private int sourceType;

	/**
	 * -1：初始状态
	 *  0：请求数据中
	 *  1：请求完成，返回错误码
	 *  2：请求完成，无错误
	 *  3：展示登录按钮
	 *  4：登录后，未获取VIP信息
	 *  5：展示单点按钮
	 *  6：展示开通VIP和单点按钮
	 *  7：展示开通VIP按钮
	 *  8：展示预约成功界面
	 *  9：展示任务购买按钮
	 */
	private int state = -1;

	private int errorCode;       // 失败码
	private int payStatus;       // 付款状态
	private int vipStatus;       // VIP状态
	private String payPrice;     // 单点视频价格
	private String vipPrice;     // VIP 价格
	/**
	 * Last ticket info from LiveTicketModel; it is shown again while state is 8.
	 */
	private LiveTicketInfo ticketInfo;
	/**
	 * Kept from showTickList so refreshView can redraw the task pay buttons in state 9.
	 */
	private Map<Integer, String> taskPriceMap;
	private ActionBarInfo actionBarInfo;

	/**
	 * Registers this presenter with the pay model, the ticket model and LoginManager; release
	 * undoes all three registrations.
	 */
	public LiveAttentPresenter(final Activity activity, final String videoId, final int playState) {
		this.activity = activity;
		this.videoId = videoId;
		this.sourceType = playState;
		state = -1;
		errorCode = 0;
		payStatus = -1;
		vipStatus = -1;
		attentModel = new PayLogicModel();
		attentModel.setListener(this);
		vipManager = VideoAttentModel.getInstance();
		attentDataModel = new LiveTicketModel(videoId);
		attentDataModel.addListener(this);
		LoginManager.getInstance().addLoginListener(this);
	}

	/**
	 * May be called after callbacks have already arrived; call refreshView afterwards to draw the
	 * state already recorded.
	 */
	public void setView(final LiveAttentView popAttentschduleView) {
		this.view = popAttentschduleView;
	}

	/**
	 * Resets the status fields, then onChange moves to state 0 and shows the loading view before
	 * the pay check is requested.
	 */
	public void loadAttentState() {
		state = -1;
		errorCode = 0;
		payStatus = -1;
		vipStatus = -1;
		onChange(payStatus);
		attentModel.checkPayState(videoId, null, sourceType, 1, activity);
	}

	/**
	 * Replays the screen for the recorded state without a new request, except state -1, which
	 * starts loading. States 1 and 2 draw the same pay-check result.
	 */
	public void refreshView() {
		switch (state) {
		case -1:
			loadAttentState();
			break;
		case 0:
			if (view != null) {
				view.showLoadingView();
			}
			break;
		case 1:
			if (view != null) {
				view.onCheckPayStateFinish(errorCode, payStatus, vipStatus);
			}
			break;
		case 2:
			if (view != null) {
				view.onCheckPayStateFinish(errorCode, payStatus, vipStatus);
			}
			break;
		case 3:
			if (view != null) {
				view.showLoginBtn();
			}
			break;
		case 5:
			if (view != null) {
				view.showSiglePayBtn(payPrice, vipPrice);
			}
			break;
		case 6:
			if (view != null) {
				view.showOpenVIPBtnAndSiglePayBtn(payPrice, vipPrice);
			}
			break;
		case 7:
			if (view != null) {
				view.showOpenVIPBtn();
			}
			break;
		case 8:
			if (view != null) {
				view.showAttentSuccess(ticketInfo);
			}
			break;
		case 9:
			if (view != null) {
				view.showTaskPayBth(actionBarInfo, taskPriceMap);
			}
			break;
		}
	}

	/**
	 * Fetches the singleton again if the field is null, and returns false when no instance is
	 * available.
	 */
	public boolean checkAttentItem(final VideoAttentItem item) {
		if (vipManager == null) {
			vipManager = VideoAttentModel.getInstance();
		}
		return vipManager != null ? vipManager.isAttention(item) : false;
	}

	/**
	 * Returns true whether or not a VideoAttentModel instance was found.
	 */
	public boolean setAttentItem(final VideoAttentItem item, final boolean add) {
		if (vipManager == null) {
			vipManager = VideoAttentModel.getInstance();
		}
		if (vipManager != null) {
			vipManager.setAttention(item, add);
		}
		return true;
	}

	/**
	 * If the ticket has already loaded (state 8), the success view is redrawn at once; otherwise
	 * onChange(10) enters loading with payStatus 10. Neither happens without a view, but the
	 * ticket request is still sent, and its result arrives in onLoadFinish.
	 */
	public void refreshAttentSuccess() {
		if (view != null) {
			if (state == 8) {
				view.showAttentSuccess(ticketInfo);
			} else {
				onChange(10);
			}
		}
		attentDataModel.requestTicket();
	}

	/**
	 * On error this stores the code and the callback's payStatus and moves to state 1. On success
	 * it moves to state 2 and keeps the earlier payStatus, since the callback's value is stored
	 * only on error. vipStatus is stored either way and drives isVipPaid and isVipPending.
	 */
	@Override
	public void showPayResult(final int errCode, final int payStatus, final int vipStatus, final int operatorStatus) {
		if (errCode != 0) {
			state = 1;
			this.errorCode = errCode;
			this.payStatus = payStatus;
		} else {
			state = 2;
			this.errorCode = 0;
		}
		this.vipStatus = vipStatus;
		if (view != null) {
			view.onCheckPayStateFinish(this.errorCode, this.payStatus, this.vipStatus);
		}
	}

	@Override
	public void showLogin(final boolean isAuto, final String actionType, final String reportKey, final int type,
			final boolean isShowAdNextVideo) {
		state = 3;
		if (view != null) {
			view.showLoginBtn();
		}
	}

	/**
	 * State 4 has no case in refreshView, so a later refreshView draws nothing for it.
	 */
	@Override
	public void hideLoading() {
		state = 4;
		if (view != null) {
			view.showAfterLoginBeforeGetVip();
		}
	}

	/**
	 * Only the state change is recorded; the vipStatus argument is not stored, so isVipPaid keeps
	 * the value from the last showPayResult.
	 */
	@Override
	public void showOpenVip(final int type, final int vipStatus, final boolean isShowAdNextVideo) {
		state = 7;
		if (view != null) {
			view.showOpenVIPBtn();
		}
	}

	@Override
	public void showTicketCount(final int count, final boolean isSingalPay, final int actionBarId,
			final boolean isShowAdNextVideo) {
		// 不做处理
	}

	@Override
	public void showSinglePay(final String singlePrice, final String vipPrice, final int actionBarId,
			final boolean isShowAdNextVideo) {
		this.payPrice = singlePrice;
		this.vipPrice = vipPrice;
		state = 5;
		if (view != null) {
			view.showSiglePayBtn(this.payPrice, this.vipPrice);
		}
	}
	
	/**
	 * Reuses showVipPay with vidOrCid as the ticket price and the stored vipPrice. isVipTicket is
	 * passed as false and reportKey goes in as the action bar id.
	 */
	@Override
	public void showVipTicket(final int pay_sale_type, final boolean isAuto, final String vidOrCid, final int reportKey, final boolean reportParam) {
		showVipPay(vidOrCid, vipPrice, false, reportKey, reportParam);
	}
	
	@Override
	public void showVipPay(final String ticketPrice, final String vipPrice, final boolean isVipTicket, final int actionBarId,
			final boolean isShowAdNextVideo) {
		this.payPrice = ticketPrice;
		this.vipPrice = vipPrice;
		state = 6;
		if (view != null) {
			view.showOpenVIPBtnAndSiglePayBtn(this.payPrice, this.vipPrice);
		}
	}

	/**
	 * Only the entry under key 3 is kept. actionBarInfo is reset to null first, so a null or empty
	 * map leaves no bar from an earlier call.
	 */
	@Override
	public void showTickList(final int count, final Map<Integer, ActionBarInfo> actionBarListMap,
			final Map<Integer, String> priceMap, final boolean isShowVipPrice) {
		state = 9;
		actionBarInfo = null;
		if (!CommonUtils.isEmpty(actionBarListMap)) {
			actionBarInfo = actionBarListMap.get(3);
		}
		taskPriceMap = priceMap;
		if (view != null) {
			view.showTaskPayBth(actionBarInfo, priceMap);
		}
	}

	@Override
	public void refreshVideoInfo() {
		//不做处理
	}

	/**
	 * Shared by loadAttentState and refreshAttentSuccess to enter loading state 0; the given value
	 * replaces payStatus.
	 */
	@Override
	public void onChange(final int payStatus) {
		state = 0;
		this.payStatus = payStatus;
		if (view != null) {
			view.showLoadingView();
		}
	}

	/**
	 * Moves to state 8 whatever errCode is, and reads the ticket from attentDataModel rather than
	 * from dataModel.
	 */
	@Override
	public void onLoadFinish(final DelayedLoadModel dataModel, final int errCode, final boolean done,
			final boolean isCache) {
		state = 8;
		ticketInfo = attentDataModel.getTicketInfo();
		if (view != null) {
			view.showAttentSuccess(ticketInfo);
		}

	}

	@Override
	public void onLoginFinish(final boolean isAuto, final int loginType, final int actionBarId, final String actionUrl) {
	}

	@Override
	public void onLoginCancel(final boolean isAuto, final int loginType) {
	}

	/**
	 * Notifies the view only when canLogin is true and errorCode is 0.
	 */
	@Override
	public void onLogoutFinish(final boolean canLogin, final int loginType, final int errorCode) {
		if (canLogin && errorCode == 0 && view != null) {
			view.onLogOut();
		}
	}

	public void onLoginClick() {
		if (attentModel != null) {
			attentModel.requestLogin(activity, LoginSource.LIVE_PAY);
		}
	}

	public void onRetryClick() {
		loadAttentState();
	}

	/**
	 * Maps vipType 2 to pay-from value 2 and any other value, including 1, to 1; the remaining
	 * arguments are fixed.
	 */
	public void openVipPage(final int vipType) {
		int vipPayFrom = 1;
		switch (vipType) {
		case 2:
			vipPayFrom = 2;
			break;
		case 1:
		default:
			vipPayFrom = 1;
			break;
		}

		PageLauncher.openVipPageForService(activity, 2, true, -1, vipPayFrom, 5);
	}

	/**
	 * Calls requestPriceCloud on the pay model, and does nothing after release.
	 */
	public void cancelPay() {
		if (attentModel != null) {
			attentModel.requestPriceCloud();
		}
	}

	/**
	 * Ignores a null bar, a bar without an action, and an empty action url.
	 */
	public void onActionBarClick(final ActionBarInfo actionBarInfo) {
		if ((actionBarInfo != null) && (actionBarInfo.action != null) && !TextUtils.isEmpty(actionBarInfo.action.url)) {
			ActionManager.doActionForResult(actionBarInfo.action, activity, 99);
		}
	}

	/**
	 * Both checks read vipStatus from the last showPayResult; both are false while it is still -1
	 * after loadAttentState.
	 */
	public boolean isVipPaid() {
		return vipStatus == 2;
	}

	public boolean isVipPending() {
		return vipStatus == 1;
	}

	/**
	 * After this, onLoginClick and cancelPay do nothing. attentDataModel is kept, so
	 * refreshAttentSuccess still requests a ticket, but this presenter no longer hears the result.
	 */
	public void release() {
		if (attentModel != null) {
			attentModel.release();
			attentModel.setListener(null);
			attentModel = null;
		}
		if (attentDataModel != null) {
			attentDataModel.removeListener(this);
		}
		LoginManager.getInstance().removeLoginListener(this);
	}

}
