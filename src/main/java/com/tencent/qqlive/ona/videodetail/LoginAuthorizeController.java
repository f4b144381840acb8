/*
 * Checks an outgoing URL for an authorization request. When one applies, it asks the login
 * authorization manager whether the named user is already authorized and keeps an authorizing flag
 * while the user is not. checkAuthorize parses the URL parameters into user id, type and nickname;
 * startLogin then queries the manager and registers this as its callback. While authorizing, a
 * successful automatic login runs the check again. A cancelled automatic login or a decline resets
 * the flag, removes both callbacks and dispatches bus event 303. bindHolder always returns false,
 * so this controller never handles a list item.
 */
package com.tencent.qqlive.ona.videodetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.component.login.LoginAuthorizeManager;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginTipCallback;
import com.tencent.qqlive.ona.event.BusEvent;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public class LoginAuthorizeController extends DetailBasePresenter implements LoginTipCallback, LoginListener {

	private String userId;
	private String userType;
	private String nickname;
	private boolean authorizing = false;
	/**
	 * Context saved at construction so that startLogin can check whether it is an Activity.
	 */
	private Context context2;
	
	public LoginAuthorizeController(Context context, VideoDetailInfo detailInfo) {
		super(context, detailInfo);
		this.context2 = context;
	}
	
	/**
	 * The flag is reset first, so a URL without the parameter, or one that fails parsing, leaves
	 * authorizing false. The login listener is added only when authorization is pending.
	 */
	public void checkAuthorize(String outurl) {
		authorizing = false;
		if (!TextUtils.isEmpty(outurl) && outurl.contains("needAuthorize")) {
			if (parseAuthParams(outurl)) {
				authorizing = startLogin();
				if (authorizing) {
					LoginManager.getInstance().addLoginListener(this);
				}
			}
		}
	}
	
	public boolean isAuthorizing() {
		return authorizing;
	}
	
	/**
	 * Returns true only when needAuthorize is exactly "1" and both userid and userType are
	 * non-empty. The substring check in checkAuthorize is only a prefilter; this parsed value
	 * decides. The fields are overwritten on each call.
	 */
	private boolean parseAuthParams(String outurl) {
		HashMap<String, String> params = ActionManager.getUrlParams(outurl);
		if (CommonUtils.isEmpty(params)) {
			return false;
		}
		
		final String NEED_AUTHORIZE = "needAuthorize";
		String needAuthorize = params.containsKey(NEED_AUTHORIZE) ? params.get(NEED_AUTHORIZE) : null;
		if (!"1".equals(needAuthorize)) {
			return false;
		}
		
		final String USER_ID = "userid";
		userId = null;
		if (params.containsKey(USER_ID)) {
			userId = params.get(USER_ID);
		}
		final String USER_TYPE = "userType";
		userType = null;
		if (params.containsKey(USER_TYPE)) {
			userType = params.get(USER_TYPE);
		}
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userType)) {
			return false;
		}
		
		final String NICKNAME = "nickname";
		nickname = null;
		if (params.containsKey(NICKNAME)) {
			nickname = params.get(NICKNAME);
			try {
				// A decoding failure is logged, and the raw parameter value is kept.
				nickname = URLDecoder.decode(nickname, "UTF8");
			} catch (Exception e) {
				AppLog.error("DetailDialogController", "get nickname from outurl failed:" +  e.getMessage());
			}
		}
		
		// For user type "qq" the nickname is replaced by the user id, whatever was decoded.
		if (!TextUtils.isEmpty(userType) && userType.equals("qq")) {
			nickname = userId;
		}
		
		return true;
	}
	
	/**
	 * Authorization is pending only when the context is an Activity and the manager reports the
	 * user as not authorized. A context that is not an Activity always gives false.
	 */
	private boolean startLogin() {
		boolean isAuthorizing = false;
		if (context2 instanceof Activity) {
			//如果需要弹出授权对话框
			if (!LoginAuthorizeManager.getInstance().isAuthorized((Activity)context2, userType, userId, nickname)) {
				isAuthorizing = true;
			}
		}
		if (isAuthorizing) {
			LoginAuthorizeManager.getInstance().setCallback(this);
		}
		return isAuthorizing;
	}
	
	@Override
	public void onLoginFinish(boolean auto, int loginType, int errNo, String errMsg) {
		// Only a successful automatic login while authorizing triggers the check again. If the
		// user is now authorized, the flow ends through onDeclined, which also sends event 303.
		if (auto && errNo == 0) {
			
			if (authorizing) {
				authorizing = startLogin();
				if (!authorizing) {
					onDeclined();
				}
			}
		}
	}

	@Override
	public void onLogoutFinish(boolean auto, int loginType, int errNo) {
		
	}

	@Override
	public void onLoginCancel(boolean auto, int type) {
		// Only automatic login cancellations end the flow.
		if (auto) {
			onDeclined();
		}
	}

	@Override
	public void onAccepted() {
	}

	/**
	 * Clears all state tied to the pending authorization and notifies the page with event 303.
	 */
	@Override
	public void onDeclined() {
		authorizing = false;
		LoginManager.getInstance().removeLoginListener(this);
		LoginAuthorizeManager.getInstance().setCallback(null);
		dispatchEvent(BusEvent.of(303));
	}

	@Override
	void release() {
		
	}

	@Override
	void unbind() {
		
	}

	@Override
	void bindView(Object stuff, View view) {
		
	}

	@Override
	boolean bindHolder(ItemHolder holder, View view) {
		return false;
	}

	@Override
	void refresh() {
		
	}

	@Override
	public int getPriority() {
		return 1;
	}

}
