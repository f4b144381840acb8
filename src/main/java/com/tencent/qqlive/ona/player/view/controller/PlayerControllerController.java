/*
 * Shows, swaps and auto-hides the player's control bar in response to player events and touches.
 * showController picks Small on a small screen or Large otherwise when no type is given,
 * dispatches 10006 only when the bar is hidden or the type changes, and restarts the hide timer;
 * hiding goes through notifyVisibility, which dispatches 10007. Cases 10006 and 10007 keep state
 * and showType and mirror them into PlayerInfo. The timer is an 8-second message on a main-looper
 * handler, cancelled by touch-down's 10012 and restarted by touch-up's 10013.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.logreport.MTASamplingUtil;
import com.tencent.qqlive.ona.player.CompositeUIController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.Event.Type;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.PlayerControllerView;
import com.tencent.qqlive.ona.player.view.TouchEventListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;

public class PlayerControllerController extends CompositeUIController implements TouchEventListener {

	/** 控制栏当前显示的内容 */
	public enum ShowType {
		/** 不显示 */
		Nothing, 
		/**
		 * Main controls in small-screen and full-screen layouts; with null, the only types that
		 * get the auto-hide timer.
		 */
		Small, 
		Large, 
		/** 显示更多面板 */
		More, 
		/** 显示清晰度切换列表 */
		Definition, 
		/** 显示剧集选择 */
		Selection_Grid, 
		/** 显示剧集选择 */
		Selection_List, 
		/** 显示投票列表**/
		Vote,
		/** 显示礼物列表**/
		Gift_List, 
		Share_Panel,
	
		Video_Cut_Share_Panel,
	
		/** 显示错误页面 */
		Error;
	
		/**
		 * True for six panel types; Nothing, Small, Large, Vote, Video_Cut_Share_Panel and Error
		 * return false.
		 */
		public boolean isPanel(){
			switch (this) {
			case More:
			case Definition:
			case Selection_Grid:
			case Selection_List:
			case Gift_List:
			case Share_Panel:
				return true;
			default:
				break;
			}
			return false;
		}

	}

	private static final int MSG_DELAY_HIDE = 1;
	/**
	 * 1 after a 10006 event, 0 after 10007; starts at 0.
	 */
	private int state;

	/**
	 * Holds the controller weakly, so a queued hide message does not keep it reachable; once it is
	 * collected the message is dropped.
	 */
	private static class ControllerHideHandler extends Handler {
		private final WeakReference<PlayerControllerController> controllerRef;

		protected ControllerHideHandler(PlayerControllerController controller, Looper looper) {
			super(looper);
			controllerRef = new WeakReference<PlayerControllerController>(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			PlayerControllerController controller = controllerRef.get();
			if (controller != null) {
				switch (msg.what) {
				case MSG_DELAY_HIDE:
					// A timeout counts as a user toggle: a bar without a panel is hidden, and a
					// panel returns to the main controls.
					controller.toggleShow(true);
					break;
				}
			}
		}
	}

	/**
	 * Delayed toggle posted after an expand request; it is a posted Runnable, so
	 * removeMessages(MSG_DELAY_HIDE) does not cancel it.
	 */
	final class ControllerEventRunnable implements Runnable {
		private final WeakReference<PlayerControllerController> controllerRef;

		protected ControllerEventRunnable(PlayerControllerController controller) {
			controllerRef = new WeakReference<PlayerControllerController>(controller);
		}
		
		@Override
		public void run() {
			PlayerControllerController controller = controllerRef.get();
			if (controller != null) {
				controller.toggleShow(true);
			}
		}
	}

    private VideoInfo videoInfo;
    private PlayerControllerView controllerView;

    private PlayerControllerController.ShowType showType = PlayerControllerController.ShowType.Nothing;
	/**
	 * Bound to the main looper, so the delayed hide runs on the UI thread.
	 */
	private Handler uiHandler;

	private boolean controlsVisible = false;
	/**
	 * Cleared by 10031, 10032, 10034 and 10035 and never set back here; when false, event 6 shows
	 * the main controls instead of hiding them.
	 */
	private boolean allowShow = true;

	public PlayerControllerController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int viewStubId, int layoutId) {
		super(context, playerInfo, eventProxy, viewStubId, layoutId);
		uiHandler = new ControllerHideHandler(this, Looper.getMainLooper());
	}

	@Override
	public void initView(int vid, View root) {
		Log.e("UIController", "initView:" + vid + ",root:" + root);
        controllerView = (PlayerControllerView) root.findViewById(vid);
		// Called before the null check below, so the layout must contain a PlayerControllerView
		// with id vid.
		controllerView.setTouchListener(this);
        Log.e("UIController", "mPlayerContainerView:" + controllerView);
		LayoutInflater.from(getContext()).inflate(mLayoutId, controllerView);
		if (controllerView != null) {
			for (UIController c : mChildrenControllers) {
				c.setRootView(controllerView);
			}
		}
	}

	@Override
	public void onChildControllerAdded(UIController controller) {
		if (controllerView != null) {
			controller.setRootView(controllerView);
		}
	}

	/***************************************
	 * 触摸事件处理
	 ***************************************/
	@Override
	public void onTouch(MotionEvent event) {
		// Masking drops the pointer index; secondary-finger downs and ups arrive as
		// ACTION_POINTER_* and fall to default.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (mPlayerInfo != null && mPlayerInfo.getUIType() != UIType.HotSpot) {
				LoadingIndicator.show();
			}
			// 10012 cancels auto-hide in case 10012 below, so the bar stays while a finger is
			// down; 10013 on release restarts it.
			if (mEventProxy != null)
				mEventProxy.dispatchEvent(Event.create(10012));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPlayerInfo != null && mPlayerInfo.getUIType() != UIType.HotSpot) {
				AppLog.verbose("ABC", "cancel in controller");
				LoadingIndicator.hide();
			}
			if (mEventProxy != null && !mPlayerInfo.isLive()) { // 直播时不由这里接管触摸结束
				mEventProxy.dispatchEvent(Event.create(10013));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 切换显示状态
	 * 
	 * @param userToggle
	 */
	private void toggleShow(boolean userToggle) {
		// For Nothing, Small and Large this dispatches a hide; for every other type it returns to
		// Small or Large, tagged User or Player by userToggle.
		switch (showType) {
		case Nothing:
		case Small:
		case Large:
			notifyVisibility(userToggle);
			break;
		default:
			// 当前显示的是面板, 回到主控制器
			showController(null, userToggle ? Event.Type.User : Event.Type.Player);
			break;
		}
	}
	
	/**
	 * 通知所有UIController隐藏控制器
	 */
	private void notifyVisibility(boolean userToggle) {
		// 移除隐藏的计时器
		uiHandler.removeMessages(MSG_DELAY_HIDE);
		// Only requests hiding; state and showType are reset by the 10007 case.
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(10007, userToggle));
		}
	}

	private void cancelAutoHide() {
		uiHandler.removeMessages(MSG_DELAY_HIDE);
	}

	/**
	 * Re-arms the timer for the current showType: Small and Large get 8 seconds again, while
	 * Nothing or a panel only has the pending hide removed.
	 */
	private void showWithCurrentType() {
		// 按当前的显示类型重新计时自动隐藏
		scheduleAutoHide(showType);
	}

	/**
	 * 显示Controller的哪个子模块
	 * 
	 * @param type
	 *            为空时显示mini或full
	 * @param eventType
	 *            显示类型，用户手动触发或者是播放器触发的
	 */
	final void showController(PlayerControllerController.ShowType type, Event.Type eventType) {
		if (mPlayerInfo == null) {
			return;
		}
		if (!mPlayerInfo.isPosterShowing() || videoInfo == null || !videoInfo.isPlayed()) { // 海报显示且视频已播放时，不显示主控制器
			if (controllerView.getVisibility() != View.VISIBLE) {
				controllerView.setVisibility(View.VISIBLE);
			}
			if (type == null) {
				// 全屏时显示Large的模式
				if (mPlayerInfo.isSmallScreen()) {
					type = PlayerControllerController.ShowType.Small;
				} else {
					type = PlayerControllerController.ShowType.Large;
				}
			}

			AppLog.verbose("PlayerControllerController", "state = " + state + ", shwoType = " + (type == null ? "" : type) + ", this showType = " + (showType == null ? "" : showType));
			// Showing the same type again sends no event and only re-arms the timer: state 1 with
			// Small plus a Small request just restarts the 8 seconds.
			if (state != 1 || (showType != type)) {
				if (mEventProxy != null)
					mEventProxy.dispatchEvent(Event.create(10006, type, eventType));
			}
			scheduleAutoHide(type);
		}
	}

	/**
	 * 设置自动隐藏事件的时间，只有小控制器以及全屏控制器才会自动隐藏，其余的子面板还是需要用户手动关闭
	 * 
	 * @param type
	 */
	private void scheduleAutoHide(PlayerControllerController.ShowType type) {
		uiHandler.removeMessages(MSG_DELAY_HIDE);
		// Any older hide message is removed first, so at most one is queued; null is accepted for
		// callers with no type, such as event 8.
		if (type == PlayerControllerController.ShowType.Large || type == PlayerControllerController.ShowType.Small || type == null) {
			// 重新发送延时隐藏的消息
			uiHandler.sendMessageDelayed(Message.obtain(uiHandler, MSG_DELAY_HIDE), 8000);
		}
	}

	@Override
	public void onUIEvent(Event event) {

		switch (event.getCode()) {

		case 0:
			showController(null, Event.Type.Player);
			break;
		case 2:
			videoInfo = (VideoInfo) event.getData();
			break;
		case 6:
			controllerView.setVisibility(View.VISIBLE);
			// && binds tighter than ||, so allowShow false always shows the controls, whatever
			// videoInfo holds.
			if (videoInfo != null && !videoInfo.isPayable() && !videoInfo.isPlayed() || !allowShow) {
				showController(null, Event.Type.Player);
			} else {
				notifyVisibility(false);
			}
			break;
		case 8:
		case 9:
		case 10:
		case 101:
			if (mPlayerInfo.shouldHideController()) {
				controllerView.setVisibility(View.GONE);
				notifyVisibility(true); // hidden: the next tap on the picture shows the controls
			} else {
				scheduleAutoHide(null);
			}
			controllerView.enableLowProfile();
			break;
		case 11:
			if (event.getData() instanceof VideoInfo) {
				if (!((VideoInfo) event.getData()).hasPayId()) {
					showController(null, Event.Type.Player);
				}
			}
			break;
		case 12:
			showController(PlayerControllerController.ShowType.Error, Event.Type.Player);
			// Error is not an auto-hide type and the 10012 dispatched next cancels the timer, so
			// no hide is scheduled for the error view.
			mEventProxy.dispatchEvent(Event.create(10204));
			mEventProxy.dispatchEvent(Event.create(10012));
			break;
		case 303:
		case 20003:
			notifyVisibility(true);
			break;
		case 10005:
			// A tap while shown hides the bar or leaves a panel; while hidden it shows the main
			// controls as a user action.
			if (state == 1) {
				toggleShow(true);
			} else {
				showController(null, Event.Type.User);
			}
			if (MTASamplingUtil.canReport()) {
				MTAReport.reportUserEvent("video_jce_video_detail_view_click", "state", String.valueOf(state));
			}
			break;
		case 10006:
			// Records the shown state and mirrors it into PlayerInfo; the event data must be a
			// ShowType.
			state = 1;
			showType = (PlayerControllerController.ShowType) event.getData();
			if (mPlayerInfo != null) {
				mPlayerInfo.setControllerState(state);
				mPlayerInfo.setShowType(showType);
			}
			break;
		case 10007:
			uiHandler.removeMessages(MSG_DELAY_HIDE);
			state = 0;
			showType = PlayerControllerController.ShowType.Nothing;
			if (mPlayerInfo != null) {
				mPlayerInfo.setControllerState(state);
				mPlayerInfo.setShowType(showType);
			}
			break;
		case 10012:
			cancelAutoHide();
			break;
		case 10013:
			showWithCurrentType();
			break;
		case 10015:
			// Data must be a Boolean; whatever its value, a hide is dispatched.
			controlsVisible = (Boolean) event.getData();
			if(!controlsVisible)
			{
				controllerView.enableLowProfile();
			}
			notifyVisibility(true);
			break;
		case 10018:
			// Ignored while any content is shown; otherwise shows the main controls with the
			// event's type, defaulting to Player.
			if (state == 1 && showType != PlayerControllerController.ShowType.Nothing) {
				break;
			}
			if (event.getType() == null) {
				showController(null, Event.Type.Player);
			} else {
				showController(null, event.getType());
			}
			break;
		case 10025:
			notifyVisibility(true);
			break;
		case 10030:
			showController(null, Event.Type.Loop);
			break;
		case 10031:
		case 10032:
		case 10034:
		case 10035:
			allowShow = false;
			break;
		case 10039:
			notifyVisibility(true);
			break;
		case 10101:
			showController(PlayerControllerController.ShowType.Definition, Event.Type.User);
			break;
		case 10102:
			showController(PlayerControllerController.ShowType.More, Event.Type.User);
			break;
		case 10103:
			showController(PlayerControllerController.ShowType.Selection_Grid, Event.Type.User);
			break;
		case 10104:
			showController(PlayerControllerController.ShowType.Selection_List, Event.Type.User);
			break;
		case 10401: {
			boolean isHide = (Boolean) event.getData();
			// A collapse hides the bar or leaves a panel if shown; an expand toggles after 300 ms,
			// the same value as PlayerAnimationController.ANIMATION_TIME.
			if (isHide) {
				if (state == 1) {
					toggleShow(true);
				}
			} else {
				uiHandler.postDelayed(new ControllerEventRunnable(this), 300);
			}
			break;
		}
		case 10402:
			showController(PlayerControllerController.ShowType.Vote, Event.Type.User);
			break;
		case 10406:
			showController(PlayerControllerController.ShowType.Gift_List, Event.Type.User);
			break;
		case 20000:
			// Data must be a VideoInfo; a payable video hides the controls instead of showing
			// them.
			if (!((VideoInfo) event.getData()).isPayable()) {
				showController(null, Event.Type.Player);
			} else {
				notifyVisibility(true);
			}
			break;
		case 20008:
			// Only an Integer 0 re-arms the timer for the current type; other values are ignored.
			if (event.getData() instanceof Integer && (Integer) event.getData() == 0) {
				showWithCurrentType();
			}
			break;
		case 20012:
			videoInfo = (VideoInfo) event.getData();
			break;
		case 31001:
		case 31005:
			showController(null, Event.Type.User);
			break;
		default:
			break;
		}
		// Children see each event after this controller has updated its state.
		super.onUIEvent(event);
	}
}
