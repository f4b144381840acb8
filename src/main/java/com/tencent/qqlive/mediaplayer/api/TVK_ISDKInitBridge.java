package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

/**
 * Initialisation and settings of the player SDK, behind TVK_SDKMgr.
 */
public interface TVK_ISDKInitBridge {

	void initSdk(Context context, String eid, String vinfo);

	void setOnLogListener(TVK_SDKMgr.OnLogListener listener);

	boolean isAuthorized();

	String getSdkVersion();

	String getPlatform();

	String getAdChid();

	void useFileConfigBeforeInitSDK(Context ctx);

	void setHostConfigBeforeInitSDK(String hostConfig);

	void setGuid(String guid);

	void setDebugEnable(boolean b);

	boolean isUseFileConfig();

	void setExtraMapInfo(String key, Object value);
}
