/*
 * Builds one statistics record about the user, device, network and app versions and posts it in
 * the background to a statistics endpoint picked by the server environment. doInBackground gathers
 * the fields through getUid, getNetworkType and utility helpers, appends the event id to the URL
 * from getStatUrl, and passes both to DownloadConfig2.post. getUid reads a uid from a content
 * provider; if that query throws, it falls back to the account that refreshAccount stores in the
 * shared static field.
 */
package com.oppo.upgrade.download;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.oppo.config.Environment2;
import com.oppo.upgrade.util.LogUtil2;
import com.oppo.upgrade.util.SystemInfo;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.http.DownloadConfig2;

public class StatisticsUploadTask extends AsyncTask<Void, Void, Boolean> {
	private Context context;
	private String eventId = "ClientUpgradeUpload";

	/**
	 * Shared by every instance: refreshAccount clears it and then sets it to the first flagged
	 * account, and getUid reads it afterwards.
	 */
	static Account account;

	public StatisticsUploadTask(Context context) {
		this.context = context;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		boolean isSuccess = false;

		LogUtil2.d("do UploadStatisticsTask");

		// The event id is appended directly, so the base URL must end with a slash, as every
		// branch of getStatUrl does.
		String url = getStatUrl() + eventId;
		StringBuilder param = new StringBuilder();

		// Fields are joined by "#\t#" with no separator after the last one; if a step throws, the
		// record keeps only the fields appended before it and is still posted.
		try {
			param.append(getUid(context) + "#\t#");
			param.append(SystemInfo.getDeviceId(context) + "#\t#");
			param.append(Build.MODEL + "#\t#");
			param.append(Build.VERSION.RELEASE + "#\t#");
			param.append(SystemInfo.getMobileInfo(context)
							+ "#\t#");
			param.append(getNetworkType() + "#\t#");
			param.append(context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionCode
							+ "#\t#");
			param.append(UpgradePrefs.getNewVersionCode(context));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			DownloadConfig2 downloadConfig = new DownloadConfig2(context);
			downloadConfig.post(url, param.toString());
			isSuccess = true;

		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = true;
		}

		return isSuccess;
	}

	public String getStatUrl() {
		String url = "http://stats.example/statistics/";
		// Values other than 0 to 3 keep the initial URL, which is the same as the case 0 one.
		switch (Environment2.serverEnv) {
		case 0:
			url = "http://stats.example/statistics/";
			break;
		case 1:
			url = "http://203.0.113.10:8080/statistics/";
			break;
		case 2:
			url = "http://203.0.113.11:8089/statistics/";
			break;
		case 3:
			url = "http://stats-sgp.example/statistics/";
			break;
		}
		return url;
	}

	public static String getUid(Context context) {
		String uid = "-1";

		Cursor c = null;

		try {
			c = context.getContentResolver().query(
					Uri.parse("content://com.oppo.usercenter.accountinfo"),
					null, null, null, null);
			if (c != null) {

				// On an empty cursor moveToFirst returns false and getString throws, which reaches
				// the catch and so triggers the account fallback.
				c.moveToFirst();
				uid = c.getString(1);
				if (!TextUtils.isEmpty(uid)) {
					// A non-numeric uid throws here and also reaches the catch; a number of 0 or
					// below, such as "0", becomes "-1".
					int uidNum = Integer.parseInt(uid);
					if (uidNum <= 0) {
						uid = "-1";
					}
				} else {
					uid = "-1";
				}

			} else {
				uid = "-1";
			}

		} catch (Exception e) {
			// the provider query failed: fall back to the system account's uid
			uid = "-1";
			LogUtil2.d("getUid warning:" + e.getMessage());
			refreshAccount(context);
			if (account != null) {
				try {
					AccountManager am = AccountManager.get(context);
					if (am != null) {
						// This value is returned as it is, without the positive-number check, and
						// can be null when the key is absent.
						uid = am.getUserData(account, "user.data.uid");
					}
				} catch (Exception e2) {
					uid = "-1";
				}
			}

		} finally {
			try {
				if (c != null) {
					c.close();
					c = null;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return uid;
	}

	public static void refreshAccount(Context context) {
		AccountManager am = AccountManager.get(context);
		if (am != null) {
			Account[] accounts = am.getAccountsByType("com.oppo");
			// Cleared before the search so an account from an earlier call does not remain when
			// none is flagged now.
			account = null;
			if (accounts != null) {
				String systemAccountTag;
				for (int i = 0; i < accounts.length; i++) {
					systemAccountTag = am.getUserData(accounts[i],
							"SystemAccount");
					if ((systemAccountTag != null)
							&& ("true".equals(systemAccountTag))) {
						account = accounts[i];
						break;
					}
				}

			}
		}

	}

	private int getNetworkType() {
		int netType = 0;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			// With no active network, info is null and the exception is swallowed, so 0 is
			// returned; the same happens when a mobile network has no extra info.
			String typeName = info.getTypeName().toLowerCase();

			if (typeName.equals("mobile")) {
				typeName = info.getExtraInfo().toLowerCase();
			}
			if (typeName.equals("3gnet")) {
				netType = 3;
			} else if (typeName.equals("3gwap")) {
				netType = 4;
			} else if (typeName.equals("cmnet")) {
				netType = 7;
			} else if (typeName.equals("cmwap")) {
				netType = 8;
			} else if (typeName.equals("ctnet")) {
				netType = 9;
			} else if (typeName.equals("ctwap")) {
				netType = 10;
			} else if (typeName.equals("uninet")) {
				netType = 5;
			} else if (typeName.equals("uniwap")) {
				netType = 6;
			} else if (typeName.equals("wifi")) {
				netType = 2;
			}

		} catch (Exception e) {
		}
		return netType;
	}

}
