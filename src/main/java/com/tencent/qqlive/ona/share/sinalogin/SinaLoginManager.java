/*
 * Process-wide singleton that decides whether a Sina Weibo login is still valid, starts
 * SinaOuthActivity when it is not, and broadcasts success, failure or cancellation to registered
 * listeners. The account lives in the private preferences file sina_config as an absolute expiry
 * in seconds, a token and a screen name. Every validity check rereads that file and replaces
 * userAccount, so getAccessToken reads whatever isLoginInvalid just loaded. SinaOuthActivity saves
 * new accounts through saveAccount, and SinaLoginHandler calls back into notifySuccess or
 * notifyFailure.
 */
package com.tencent.qqlive.ona.share.sinalogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import org.json.JSONObject;

public class SinaLoginManager {
	private volatile static SinaLoginManager instance = null;

	private WeakRefList<SinaLoginListener> listenerList;
	private SinaUserAccount userAccount = null;

	private SinaLoginManager() {
		listenerList = new WeakRefList<SinaLoginListener>();
	}

	/**
	 * Double-checked locking; the volatile field keeps other threads from seeing a partly built
	 * instance.
	 */
	public static SinaLoginManager getInstance() {
		if (instance == null) {
			synchronized (SinaLoginManager.class) {
				if (instance == null) {
					instance = new SinaLoginManager();
				}
			}
		}
		return instance;
	}

	public synchronized void addListener(SinaLoginListener listener) {
		listenerList.add(listener);
	}

	public synchronized void removeListener(SinaLoginListener listener) {
		listenerList.remove(listener);
	}

	/**
	 * A null context throws only when file logging is enabled and otherwise returns silently. If
	 * startActivity fails, the exception is logged and listeners are told the login was cancelled.
	 */
	public void login(Context context) {

		if (context == null) {
			if (AppLog.isFileLogEnabled()) {
				throw new IllegalArgumentException("SinaLoginManager:argument can't be null!");
			}
			return;
		}

		// A login that is still valid skips the activity and reports success straight away, on the
		// caller's thread.
		if (isLoginInvalid()) {
			Intent intent = new Intent();
			intent.setClass(context, SinaOuthActivity.class);
			AppLog.info("SinaLoginManager", "新浪微博登录过期，请重新登录");

			// start login activity

			try {
				context.startActivity(intent);
			} catch (Exception e) {
				AppLog.error("SinaLoginManager", e.toString());
				notifyCancel();
			}

		} else {
			notifySuccess();
		}
	}

	public void logout() {
		// Clearing the whole file drops expiry, token and name together; listeners then get a
		// cancel, the same event as an aborted login.
		clearAccount(QQLiveApplication.getAppContext());
		notifyCancel();
	}

	public boolean isLoggedIn() {
		return !isLoginInvalid();
	}

	public String getAccessToken() {
		if (isLoginInvalid()) {
			return null;
		} else {
			return userAccount.getAccessToken();
		}
	}

	synchronized void notifySuccess() {
		// Each notify method shows a toast, then visits every listener while holding the manager's
		// lock.
		ToastUtils.showShort(R.string.sina_login_success);
		listenerList.forEach(new LoginSuccessCallback(this));
	}

	synchronized void notifyFailure(int errerCode) {
		ToastUtils.showShort(R.string.sina_login_failed);
		listenerList.forEach(new LoginFailureCallback(this, errerCode));
	}

	synchronized void notifyCancel() {
		ToastUtils.showShort(R.string.sina_login_cancel);
		listenerList.forEach(new LoginCancelCallback(this));
	}

	synchronized SinaUserAccount loadAccountFromPrefs() {
		SinaUserAccount account = null;
		SharedPreferences prefs = QQLiveApplication.getAppContext().getSharedPreferences("sina_config",
				Context.MODE_PRIVATE);
		if (prefs != null) {
			// Missing keys read as expiry 0 and empty strings, which isLoginInvalid rejects, so a
			// never-saved or cleared file counts as logged out.
			userAccount = new SinaUserAccount();
			userAccount.setExpireTime(prefs.getLong("expire", 0));
			userAccount.setAccessToken(prefs.getString("access_token", ""));
			userAccount.setScreenName(prefs.getString("screen_name", ""));

			account = userAccount;
		}

		return account;
	}

	synchronized void saveAccount(Context context, String responseText, long loginTime) {
		SharedPreferences.Editor editor = context.getSharedPreferences("sina_config", Context.MODE_PRIVATE).edit();
		userAccount = parseAccount(responseText);
		if (userAccount != null) {
			// 设置的时候，加上目前距离本次登录的时间即可
			editor.putLong("expire", userAccount.getExpireTime() + loginTime);
			AppLog.info("SinaLoginManager", "save sina login info time = " + loginTime);
			AppLog.info("SinaLoginManager",
					"sina login expire time = " + String.valueOf(userAccount.getExpireTime() + loginTime));
			editor.putString("access_token", userAccount.getAccessToken());
			editor.putString("screen_name", userAccount.getScreenName());

			editor.commit();
		}
	}

	/**
	 * Returns null when the text or a present field fails to parse; absent keys leave expire 0 and
	 * the token and name null.
	 */
	synchronized SinaUserAccount parseAccount(final String responseText) {
		SinaUserAccount account = null;
		try {
			final JSONObject rootObject = new JSONObject(responseText);

			long expire = 0;
			String token = null;
			if (rootObject.has("expire")) {
				expire = rootObject.getLong("expire");
			}

			if (rootObject.has("access_token")) {
				token = rootObject.getString("access_token");
			}

			String sname = null;
			if (rootObject.has("screen_name")) {
				sname = rootObject.getString("screen_name");
			}

			account = new SinaUserAccount();
			account.setExpireTime(expire);
			account.setAccessToken(token);
			account.setScreenName(sname);

		} catch (Exception e) {
			AppLog.error("SinaLoginManager", e.toString());
		}
		return account;
	}

	synchronized void clearAccount(Context context) {
		SharedPreferences pref = context.getSharedPreferences("sina_config", Context.MODE_PRIVATE);
		pref.edit().clear().commit();
	}

	boolean isLoginInvalid() {
		SinaUserAccount account = loadAccountFromPrefs();
		userAccount = account;
		// The stored expiry is in epoch seconds, so it is compared with the clock divided by 1000;
		// with expiry 1007200 the login is invalid from second 1007200 onward.
		if (account == null || account.getExpireTime() <= System.currentTimeMillis() / 1000) {
			return true;
		}

		return TextUtils.isEmpty(account.getAccessToken());
	}
}
