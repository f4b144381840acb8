package com.tencent.httpproxy;

import android.content.Context;

import com.tencent.httpproxy.api.IComponentManager;
import com.tencent.httpproxy.api.UserDataClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The download engine's optional components: each call goes to every proxy facade that is
 * present (p2p, non-p2p and the Java download lib).
 */
public class ComponentManager implements IComponentManager {
	private static List<IDownloadFacade> facades() {
		List<IDownloadFacade> list = new ArrayList<IDownloadFacade>();
		for (int type : new int[] { FacadeFactory.P2P, FacadeFactory.NONP2P, FacadeFactory.JAVA_DW_LIB }) {
			IDownloadFacade facade = FacadeFactory.getFacade(type);
			if (facade != null) {
				list.add(facade);
			}
		}
		return list;
	}

	@Override
	public void setServerConfig(String serverConfig, String localConfig, Context context) {
		FacadeFactory.setServerConfig(serverConfig, localConfig, context);
	}

	@Override
	public void pushEvent(int type, int event) {
		for (IDownloadFacade facade : facades()) {
			facade.pushEvent(event);
		}
	}

	@Override
	public void setCookie(String cookie) {
		for (IDownloadFacade facade : facades()) {
			facade.setCookie(cookie);
		}
	}

	@Override
	public void setUserData(List<UserDataClass> userData) {
		for (IDownloadFacade facade : facades()) {
			facade.setUserData(userData);
		}
	}

	@Override
	public void setQQIsVip(boolean isVip) {
		// the proxy facades take no VIP flag
	}

	@Override
	public boolean isExistP2P() {
		return FacadeFactory.isP2PExist();
	}

	@Override
	public boolean getMPreferP2P() {
		return FacadeFactory.getMPreferP2P();
	}

	@Override
	public String getCurrentVersion() {
		return FacadeFactory.getCurrentVersion();
	}

	@Override
	public void appToBack() {
		// the proxy facades take no foreground state
	}

	@Override
	public void appToFront() {
		// the proxy facades take no foreground state
	}

	@Override
	public void clearCache() {
		for (IDownloadFacade facade : facades()) {
			facade.clearCache();
		}
	}

	@Override
	public void deinit() {
		for (IDownloadFacade facade : facades()) {
			facade.deinit();
		}
	}
}
