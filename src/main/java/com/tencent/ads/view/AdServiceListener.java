package com.tencent.ads.view;

import org.json.JSONObject;

/**
 * What the app's AdServiceApi hands back to the ad code: share and login results, each as a JSON
 * object of one callback type, which callbackCommonResponse turns into the matching handle call.
 * The handlers do nothing unless a subclass reacts.
 */
public abstract class AdServiceListener {
	public enum CallbackType {
		Share, Login
	}

	public enum ShareAction {
		launched, shareClicked, refreshClicked
	}

	public enum ShareItem {
	}

	public enum LoginType {
		qq, wx
	}

	public enum LoginAction {
		loginFinish, logoutFinish, loginCancel, getUserVIPInfoFinish, getTickTotalFinish, refreshTokenFinish
	}

	public void callbackCommonResponse(CallbackType type, JSONObject json) {
		if (type == null || json == null) {
			return;
		}
		if (type == CallbackType.Share) {
			Object action = json.opt("shareAction");
			if (action instanceof ShareAction) {
				handleShareResponse((ShareAction) action, null);
			}
			return;
		}
		Object action = json.opt("loginAction");
		boolean main = json.optBoolean("loginIsMainAccount");
		int loginType = json.optInt("loginType");
		int errCode = json.optInt("loginErrCode");
		if (action == LoginAction.loginFinish) {
			handleLoginFinish(main, loginType, errCode, json.optString("loginErrMessage"), json.optString("loginUserInfo"));
		} else if (action == LoginAction.logoutFinish) {
			handleLogoutFinish(main, loginType, errCode);
		} else if (action == LoginAction.loginCancel) {
			handleLoginCancel(main, loginType);
		} else if (action == LoginAction.getUserVIPInfoFinish) {
			handleGetUserVIPInfoFinish(errCode);
		} else if (action == LoginAction.getTickTotalFinish) {
			handleGetTickTotalFinish(errCode);
		} else if (action == LoginAction.refreshTokenFinish) {
			handleRefreshTokenFinish(main, loginType, errCode);
		}
	}

	public boolean handleShareResponse(ShareAction action, ShareItem target) {
		return false;
	}

	protected void handleLoginFinish(boolean success, int loginType, int loginRet, String userid, String accessToken) {
	}

	protected void handleLoginCancel(boolean success, int loginType) {
	}

	protected void handleLogoutFinish(boolean success, int loginType, int logoutRet) {
	}

	protected void handleGetUserVIPInfoFinish(int vipInfo) {
	}

	protected void handleGetTickTotalFinish(int tickTotal) {
	}

	protected void handleRefreshTokenFinish(boolean success, int loginType, int refreshRet) {
	}
}
