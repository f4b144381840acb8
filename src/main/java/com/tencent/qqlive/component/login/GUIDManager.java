package com.tencent.qqlive.component.login;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.appconfig.ChannelManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.StGuidGetRequest;
import com.tencent.qqlive.ona.protocol.jce.StGuidGetResponse;
import com.tencent.qqlive.ona.utils.AppUtils;

/**
 * Holds the device's GUID, which the server hands out once and every request head then carries.
 * It is kept in the app's preferences; refreshGuid asks the server for one while none is kept.
 */
public class GUIDManager implements ResultCallback {

	private static final String KEY_GUID = "guid";
	private static final int PLATFORM_ANDROID_PHONE = 3;
	private static GUIDManager instance;

	private String guid;
	private int requestId = -1;

	public static synchronized GUIDManager getInstance() {
		if (instance == null) {
			instance = new GUIDManager();
		}
		return instance;
	}

	public synchronized String getGuid() {
		if (TextUtils.isEmpty(guid)) {
			guid = AppUtils.getAppSharedPreferences().getString(KEY_GUID, "");
		}
		return guid;
	}

	public String getGUID() {
		return getGuid();
	}

	/** Asks the server for a GUID when none is kept yet and no request is out. */
	public synchronized void refreshGuid() {
		if (!TextUtils.isEmpty(getGuid()) || requestId != -1) {
			return;
		}
		StGuidGetRequest request = new StGuidGetRequest(ChannelManager.getInstance().getChannel(),
				PLATFORM_ANDROID_PHONE, System.currentTimeMillis() / 1000);
		requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
	}

	@Override
	public synchronized void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		if (requestId != this.requestId) {
			return;
		}
		this.requestId = -1;
		if (errCode != 0 || !(response instanceof StGuidGetResponse)) {
			return;
		}
		StGuidGetResponse guidResponse = (StGuidGetResponse) response;
		if (guidResponse.errCode == 0 && !TextUtils.isEmpty(guidResponse.strGuid)) {
			guid = guidResponse.strGuid;
			SharedPreferences.Editor editor = AppUtils.getAppSharedPreferences().edit();
			editor.putString(KEY_GUID, guid).apply();
		}
	}
}
