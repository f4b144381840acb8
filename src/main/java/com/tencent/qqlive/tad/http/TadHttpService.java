package com.tencent.qqlive.tad.http;

import com.tencent.qqlive.tad.manager.TadConfig;
import com.tencent.qqlive.tad.utils.TadHttpUtils;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the queued ad requests one after another on its own thread and hands each answer (null
 * when the request failed) to the request's listener.
 */
public class TadHttpService {
	private static final TadHttpService INSTANCE = new TadHttpService();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static TadHttpService getInstance() {
		return INSTANCE;
	}

	public void addRequestTask(final TadHttpRequest request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int timeout = TadUtil.isWifi() ? TadConfig.getInstance().getWifiTimeout() : TadConfig.getInstance().getWwanTimeout();
				TadRequestListener net = new TadRequestListener("lv");
				String json = TadHttpUtils.getHttpJson(request.getUrl(), request.getPostJson(), timeout * 1000);
				if (json == null) {
					net.onFailed();
				} else {
					net.onReceived();
				}
				if (request.getListener() != null) {
					request.getListener().onReceived(json);
				}
			}
		});
	}
}
