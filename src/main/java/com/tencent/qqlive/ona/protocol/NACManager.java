/*
 * Picks the server endpoint for outgoing requests by cycling through three states: a default
 * domain endpoint, a server list loaded by NacServerInfoModel, and a fixed IP read from AppConfig.
 * Load outcomes arrive through onLoadFinish, which either advances the state through
 * moveToNextServer or refreshes the server list, while getServer and getIPServer read the current
 * choice. Within this class, state changes happen under the NACManager class lock that these
 * methods share.
 */
package com.tencent.qqlive.ona.protocol;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.model.NacServerInfoModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.net.NetworkChangeNotifier;
import com.tencent.qqlive.ona.net.NetworkListener;
import com.tencent.qqlive.ona.utils.AppLog;

public class NACManager {
	NacServerInfoModel serverListRequest;
	private static volatile NACManager instance;
	private ServerEndpoint omaServer = new ServerEndpoint("service.example", "80", 1);

	private final String defaultIp = AppConfig.getConfig("JCE_Service_Default_IP","203.0.113.25");
	private ServerEndpoint fixedServer = new ServerEndpoint(defaultIp, "80", 2);

	NACState state = NACState.domin;
	/**
	 * Time of the last state change; onLoadFinish drops outcomes of requests started at or before
	 * it.
	 */
	long stateChangeTime = 0;
	private boolean lastLoadSuccess = false;

	private NetworkListener networkListener = new NetworkChangeListener(this);

	private LoadFinishListener serverListListener = new NacLoadListener(this);

	RcServerList rcServerList = new RcServerList();

	private NACManager() {
		NetworkChangeNotifier.getInstance().addListener(networkListener);
	}

	public static NACManager getInstance() {
		if (instance == null) {
			synchronized (NACManager.class) {
				if (instance == null) {
					instance = new NACManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The model and its listener are created once and then reused, so repeated calls never attach
	 * the listener twice.
	 */
	public void requestServerList() {
		if(null == serverListRequest){
			serverListRequest = new NacServerInfoModel();
			serverListRequest.addListener(serverListListener);
		}
		serverListRequest.requestServerList();
		AppLog.verbose("NACManager", "requestServerList");
	}

	public ServerEndpoint getServer() {
		ServerEndpoint server = omaServer;
		synchronized (NACManager.class) {
			if (state == NACState.domin) {
				server = omaServer;
			} else if (state == NACState.rcServer) {
				server = rcServerList.getServer();
				// An empty result from the list switches to the fixed IP and stamps the time, so
				// outcomes of requests sent earlier are then ignored.
				if (server == null) {
					server = fixedServer;
					state = NACState.fixIP;
					stateChangeTime = System.currentTimeMillis();
				}
			} else if (state == NACState.fixIP) {
				server = fixedServer;
			}
		}
		AppLog.verbose("NACManager", "getServer curState:" + state + "  server ip:" + server.host);
		return server;
	}

	/**
	 * Ignores state: a listed server is preferred, and the fixed IP is used only when the list
	 * yields none.
	 */
	public ServerEndpoint getIPServer(){
		AppLog.verbose("NACManager", "getIPServer");

		ServerEndpoint server = fixedServer;
		synchronized (NACManager.class) {
			server = rcServerList.getServer();
			if (null == server) {
				server = fixedServer;
			}
		}
		return server;
	}

	/**
	 * Called only from onLoadFinish under the class lock; rcServer stays put while the list still
	 * has servers, so each failure there retries the list.
	 */
	private void moveToNextServer() {
		if (state == NACState.domin) {
			state = NACState.rcServer;
		} else if (state == NACState.rcServer) {
			if (!rcServerList.hasServers()) {
				state = NACState.fixIP;
			}
		} else if (state == NACState.fixIP) {
			state = NACState.domin;
		}
		stateChangeTime = System.currentTimeMillis();
		AppLog.verbose("NACManager", "nextServer curState:" + state);
	}

	public void onLoadFinish(long triggerTime, boolean suc) {
		AppLog.verbose("NACManager", "onLoadFinish suc:" + suc);
		synchronized (NACManager.class) {
			// 只处理最近一次状态切换之后发起的请求
			if (triggerTime > stateChangeTime) {
				if (lastLoadSuccess) {
					if (suc == false) {
						moveToNextServer();
					}
				} else {
					if (suc == true) {
						requestServerList();
					} else {
						moveToNextServer();
					}
				}
			}
			// Updated even for skipped outcomes, so the next fresh outcome is compared with the
			// latest one seen.
			lastLoadSuccess = suc;
		}
	}

	enum NACState {
			domin, // 默认域名
			rcServer, // 容灾
			fixIP // 固定IP
		}
}
