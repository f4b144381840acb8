/*
 * Singleton that drives QQ fast login. startFastLogin stores the callback, shows the loading
 * dialog, generates an RSA key pair and starts QQFastEntryActivity with the public key. The reply
 * returns through handleLoginResult or handleLoginCancel. On success, the returned buffer is
 * decrypted by the same RSACrypt and exchanged for tickets through WtloginHelper, whose listener
 * then calls buildLoginInfo and onLoginSuccess, or notifyFail. Every outcome reaches the caller
 * through runnables posted to the main-thread handler; these dismiss the dialog and read the
 * callback field at run time, so only the latest callback set is notified.
 */
package com.tencent.qqlive.component.fastlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.component.login.AppIdProvider;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.ui.LoginDialogs;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppLog;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.RSACrypt;
import oicq.wlogin_sdk.tools.util;

public class QQFastLoginManager {
	private static QQFastLoginManager instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RSACrypt rsaCrypt;
	private WtloginHelper loginHelper;
	private int sigFlags = 266944;
	/**
	 * Package-private so that the posted result runnables can read it; each startFastLogin
	 * replaces it.
	 */
	FastLoginCallback callback;
	private WtloginListener listener = new QQFastLoginListener(this);
	
	private QQFastLoginManager(){
		
		Context context = QQLiveApplication.getAppContext();
		rsaCrypt = new RSACrypt(context);
		util.set_cp_pubkey(context, AppIdProvider.appId, 1);

	}
	
	public static QQFastLoginManager getInstance(){
		if(instance == null){
			synchronized (QQFastLoginManager.class) {
				if(instance == null){
					instance = new QQFastLoginManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The helper is created on first use and then reused; its listener and image type are set only
	 * at creation.
	 */
	private WtloginHelper getLoginHelper(){
		if(loginHelper == null){
			loginHelper = new WtloginHelper(QQLiveApplication.getAppContext());
			loginHelper.SetListener(listener);
			loginHelper.SetImgType(4);
		}
		return loginHelper;
	}
	
	public void startFastLogin(Activity activity, FastLoginCallback callback){
		this.callback = callback;
		LoginDialogs.showLoading();
		Intent intent = new Intent(activity, QQFastEntryActivity.class);
		try {
			// A new key pair is made for every attempt; handleLoginResult later decrypts the reply
			// with this same rsaCrypt.
			rsaCrypt.GenRSAKey();
			byte[] pub_key = rsaCrypt.get_pub_key();
			Bundle bundle = new Bundle();
			bundle.putLong("dstSsoVer", 1);
			bundle.putLong("dstAppid", AppIdProvider.appId);
			bundle.putLong("subDstAppid", 1L);
			bundle.putByteArray("dstAppVer", "1".getBytes());
			bundle.putByteArray("publickey", pub_key);
			intent.putExtra("key_params", bundle);
			intent.putExtra("key_action", "action_quick_login");
		} catch (Exception e1) {
			AppLog.logException("QQFastLoginManager", e1);
			LoginDialogs.dismissLoading();
		}
		activity.startActivity(intent);
	}
	
	QQAccount buildLoginInfo(String uin, WUserSigInfo info){
		QQAccount account = new QQAccount();
		account.setUin(uin);
		// Each ticket type is read separately; a missing ticket leaves that key unset, and the
		// signature bytes become a String in the platform default charset.
		Ticket t = WtloginHelper.GetUserSigInfoTicket(info, 512);
		if(t != null){
			account.setLsKey(new String(t._sig));
		}
		
		t = WtloginHelper.GetUserSigInfoTicket(info, 4096);
		if(t != null){
			account.setSKey(new String(t._sig));
		}
		
		t = WtloginHelper.GetUserSigInfoTicket(info, 1048576);
		if(t != null){
			account.setPsKey(new String(t._sig));
		}
		
		t = WtloginHelper.GetUserSigInfoTicket(info, 128);
		if(t != null){
			account.setStKey(new String(t._sig));
		}
		// Nickname and avatar URL come from what GetBasicUserInfo fills into simpleInfo;
		// getLoginHelper creates the helper here if it does not exist yet.
		WloginSimpleInfo simpleInfo = new WloginSimpleInfo();
		getLoginHelper().GetBasicUserInfo(uin, simpleInfo);
		account.setNickName(new String(simpleInfo._nick));
		account.setHeadImgUrl(new String(simpleInfo._img_url));
		return account;
	}
	
	public void handleLoginCancel() {
		AppLog.info("QQFastLoginManager", "handelLoginCancel");
		notifyCancel();
	}

	public void handleLoginResult(int ret, String errMsg, String uin, byte[] fastLoginReq) {
		AppLog.info("QQFastLoginManager", "handleLoginResult" + uin + ",ret:" + ret);
		// Any nonzero code, including -1 from QQFastEntryActivity when the launch fails, goes
		// straight to failure without touching the SDK.
		if (ret != 0) {
			notifyFail(ret, errMsg);
            return;
        }
		WUserSigInfo userSigInfo = new WUserSigInfo();
		// The decrypted buffer is sent with the ticket request; the outcome comes back through the
		// listener set in getLoginHelper.
		userSigInfo._fastLoginBuf = rsaCrypt.DecryptData(null, fastLoginReq);
		getLoginHelper().GetStWithPasswd(uin, AppIdProvider.appId, 1L, sigFlags, "", userSigInfo);
	}

	final void onLoginSuccess(QQAccount result) {
		String uin = LoginManager.getInstance().getQQToken();
		// When the stored QQ token is null or differs from the new uin, the SDK's saved login data
		// for the new uin is cleared; success is still reported either way.
		if(uin == null || !uin.equals(result.getUin())){
			getLoginHelper().ClearUserLoginData(result.getUin(),AppIdProvider.appId);
		}
		// Posting to the main-looper handler keeps dialog dismissal and the callback on the main
		// thread, whatever thread the SDK used.
		handler.post(new LoginSuccessRunnable(this, result));
	}

	void notifyFail(int ret, String msg) {
		handler.post(new LoginFailRunnable(this, ret, msg));
	}

	private void notifyCancel() {
		handler.post(new LoginCancelRunnable(this));
	}
}
