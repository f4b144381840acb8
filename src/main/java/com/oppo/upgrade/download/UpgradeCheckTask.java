/*
 * Runs an upgrade check: in the background it posts an XML request describing the device, the app
 * and an MD5 of its installed package to the upgrade URL, then fills an UpgradeInfo from the
 * product node of an HTTP 200 reply. The computed resultCode is stored on the response, and when
 * the task finishes handleResult reads it to tell the callback whether an upgrade is offered, or
 * reports error 11 when the background step returned false. onPreExecute calls onStart first, so
 * callers see onStart before onResult or onError.
 */
package com.oppo.upgrade.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oppo.upgrade.model.DeviceInfo;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.ServerConfig;
import com.oppo.upgrade.util.SystemInfo;
import com.oppo.upgrade.http.DownloadConfig2;
import com.oppo.upgrade.http.HttpResponse2;

import java.io.File;
import java.net.HttpURLConnection;

import org.w3c.dom.Node;

public class UpgradeCheckTask extends AsyncTask<Boolean, Void, Boolean> {

	private Context context = null;
	private DeviceInfo deviceInfo = null;
	/**
	 * Set in doInBackground and read in handleResult, where it is only dereferenced after the
	 * background step returned true, which needs a non-null response.
	 */
	private HttpResponse2 response;

	private UpgradeCallback listener = null;
	/**
	 * Filled field by field in doInBackground and passed to onResult; a failed parse can leave it
	 * partly filled, but then false is returned and it is not delivered.
	 */
	private UpgradeInfo upgradeInfo = new UpgradeInfo();

	public UpgradeCheckTask(Context context, DeviceInfo deviceInfo,
			UpgradeCallback listener) {
		this.context = context;
		this.deviceInfo = deviceInfo;
		this.listener = listener;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onStart();
		}
	}

	@Override
	public Boolean doInBackground(Boolean... params) {
		boolean isSuccess = false;
		try {

			PackageInfo info = null;
			try {
				PackageManager pm = context.getPackageManager();
				if (pm != null) {
					info = pm.getPackageInfo(context.getPackageName(), 0);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// If the package lookup failed, info is null and this throws into the outer catch, so
			// the task returns false.
			String md5 = SystemInfo.getFileMd5(new File(
					info.applicationInfo.sourceDir));

			StringBuilder params2 = new StringBuilder();
			params2.append("<request version=\"1\">");
			params2.append("<product_code>" + deviceInfo.productCode + "</product_code>");
			params2.append("<version_code>" + deviceInfo.versionCode + "</version_code>");
			params2.append("<screen_size>" + deviceInfo.screenSize + "</screen_size>");
			params2.append("<platform>" + deviceInfo.platform + "</platform>");
			params2.append("<system_type>" + deviceInfo.systemType + "</system_type>");
			params2.append("<rom_version>" + deviceInfo.romVersion + "</rom_version>");
			params2.append("<model>" + deviceInfo.model + "</model>");
			params2.append("<brand>" + deviceInfo.brand + "</brand>");
			params2.append("<rom_type>" + deviceInfo.romType + "</rom_type>");
			params2.append("<language>" + SystemInfo.getLanguage() + "</language>");
			params2.append("<checkMd5>" + md5 + "</checkMd5>");
			params2.append("<upgrade_module_vers>"
					+ 200 + "</upgrade_module_vers>");
			params2.append("</request>");
			response = new DownloadConfig2(context).post(ServerConfig.upgradeUrl,
					params2.toString());

			Node doc;
			if (response != null) {
				// Any other status, or a null response, leaves isSuccess false, so the callback
				// gets onError.
				if (response.statusCode == HttpURLConnection.HTTP_OK) {

					String resultStr = SystemInfo.parseResponse(response.content);
					doc = SystemInfo.getNode(resultStr, "product");
					upgradeInfo.versionCode = SystemInfo.parseInt(SystemInfo.getChildText(doc,
							"version_code"));
					upgradeInfo.versionName = SystemInfo.getChildText(doc, "version_name");
					upgradeInfo.downloadUrl = SystemInfo.getChildText(doc, "download_url");

					// The product's own text is the comment; its first child is an element when the
					// comment comes as <upgrade_comment>.
					if (doc.getFirstChild() != null && doc.getFirstChild().getNodeType() == Node.TEXT_NODE) {
						upgradeInfo.upgradeComment = doc.getFirstChild().getNodeValue();
					} else {
						String comment = SystemInfo.getChildText(doc, "upgrade_comment");
						upgradeInfo.upgradeComment = (comment != null) ? comment : "";
					}

					upgradeInfo.upgradeFlag = SystemInfo.parseInt(SystemInfo.getChildText(doc,
							"upgrade_flag"));
					upgradeInfo.apkFileSize = SystemInfo.parseLong(SystemInfo.getChildText(doc, "file_size"));
					upgradeInfo.patchFileSize = SystemInfo.parseInt(SystemInfo.getChildText(doc, "patch_size"));
					
					upgradeInfo.patchFileUrl = SystemInfo.getChildText(doc, "patch_url");
					
					String patchMd5 = SystemInfo.getChildText(doc, "patchMd5");
					upgradeInfo.patchFileMd5 = (TextUtils.isEmpty(patchMd5)) ? "" : patchMd5;
					
					// 0: an upgrade is offered, 304: no upgrade
					if (upgradeInfo.versionName != null && upgradeInfo.upgradeFlag != 1) {
						response.resultCode = 0;
					} else {
						response.resultCode = 304;
					}

					String md5_2 = SystemInfo.getChildText(doc, "fileMD5");
					upgradeInfo.fileMd5 = (TextUtils.isEmpty(md5_2)) ? "" : md5_2;
					// Reached only after every field has been read; an exception in any parse
					// above skips it.
					isSuccess = true;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Routes the cancellation through handleCancel, which only forwards to the default
	 * implementation.
	 */
	protected void onCancelled(Boolean result) {
		handleCancel(result);
	}

	protected void handleCancel(Boolean result) {
		super.onCancelled(result);
	}

	protected void onCancelled() {
		super.onCancelled();
	}

	public void onPostExecute(Boolean result) {
		handleResult(result);
	}

	public void handleResult(Boolean result) {
		super.onPostExecute(result);
		// A cancelled task delivers neither onResult nor onError.
		if (!isCancelled()) {
			if (result) {
				if (listener != null) {
					boolean needUpgrade = ((response.resultCode == 0) ? true
							: false);
					listener.onResult(needUpgrade, upgradeInfo);

				}
			} else {
				if (listener != null) {
					listener.onError(11);
				}
			}
		}
	}

}
