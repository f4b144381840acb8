package com.tencent.httpproxy.api;

import android.content.Context;

import java.util.List;

/**
 * The download engine's optional components.
 */
public interface IComponentManager {
	void setServerConfig(String serverConfig, String localConfig, Context context);

	void pushEvent(int type, int event);

	void setCookie(String cookie);

	void setUserData(List<UserDataClass> userData);

	void setQQIsVip(boolean isVip);

	boolean isExistP2P();

	boolean getMPreferP2P();

	String getCurrentVersion();

	void appToBack();

	void appToFront();

	void clearCache();

	void deinit();
}
