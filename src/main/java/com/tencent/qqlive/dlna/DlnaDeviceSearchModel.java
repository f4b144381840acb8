/*
 * Finds DLNA renderers on the local network through a cybergarage MediaController and tells
 * ProjectionListeners when the set may have changed. The lazily built singleton takes multicast
 * and wifi locks, registers for device and network changes, and starts the controller on a pool
 * thread. search() runs up to five search rounds one second apart on the main-looper handler and
 * notifies listeners at round 2. Network connects and switches schedule a delayed check, while a
 * disconnect clears the devices at once. Every reschedule first clears all pending callbacks on
 * the shared handler.
 */
package com.tencent.qqlive.dlna;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.ona.activity.StreamLiveActivity;
import com.tencent.qqlive.ona.activity.VideoDetailActivity;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.live.TencentLiveActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.net.NetworkChangeNotifier;
import com.tencent.qqlive.ona.net.NetworkListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;

import java.util.List;

import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.std.av.controller.MediaController;

/**
 * 局域网DLNA设备的搜索模块
 */
public class DlnaDeviceSearchModel implements NetworkListener {

	private static DlnaDeviceSearchModel instance;
	/**
	 * Listeners are held in a WeakRefList, so an activity that never calls removeListener is not
	 * kept alive by this model.
	 */
	private WeakRefList<ProjectionListener> listeners = new WeakRefList<ProjectionListener>();
	private String ssid = "";
	private DeviceChangeListener deviceChangeListener;
	MediaController mediaController;
	/**
	 * Round tasks and delayed start tasks share this one handler, so clearing it cancels both
	 * kinds.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	private boolean hasRendererDevices = false;// 记录之前是否已经发现设备了，如果没发现，现在有设备了就上报入口曝光
	
	/**
	 * The locks are reference-counted and acquired once, when the singleton is built; nothing in
	 * this class releases them.
	 */
	private DlnaDeviceSearchModel() {
		WifiManager wm = (WifiManager) QQLiveApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
		try {
			WifiManager.MulticastLock lock = wm.createMulticastLock("multicastLock");
			lock.setReferenceCounted(true);
			lock.acquire();
		} catch (Throwable e) {
			AppLog.logException("DlnaDeviceSearchModel", e);
		}
		try {
			WifiManager.WifiLock lock = null;
			// On API 12 and later the high-performance wifi mode is used; older versions fall back
			// to WIFI_MODE_FULL.
			if (CompatUtils.isApi12()) {
				lock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "wifiLock");
			} else {
				lock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "wifiLock");
			}
			lock.setReferenceCounted(true);
			lock.acquire();
		} catch (Throwable e) {
			AppLog.logException("DlnaDeviceSearchModel", e);
		}
		
		deviceChangeListener = new DeviceChangeHandler(this);
		mediaController = DlnaDeviceManager.getMediaController();
		mediaController.addDeviceChangeListener(deviceChangeListener);

		NetworkChangeNotifier.getInstance().addListener(this);
		ThreadPoolManager.getInstance().execute(new ControllerStartTask(this));
	}

	public static DlnaDeviceSearchModel getInstance() {
		if (instance == null) {
			synchronized (DlnaDeviceSearchModel.class) {
				if (instance == null) {
					instance = new DlnaDeviceSearchModel();
				}
			}
		}

		return instance;
	}

	/**
	 * With clear true, known renderers are dropped first, so only devices that answer the new
	 * rounds reappear.
	 */
	public void search(boolean clear) {
		WifiManager wm = (WifiManager) QQLiveApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			try {
				WifiInfo info = wm.getConnectionInfo();
				this.ssid = info == null ? "" : info.getSSID();
			} catch (Throwable e) {
			}
		}
		// getSSID can return null, and the catch above leaves ssid unchanged, so it is reset to ""
		// to keep getSsid non-null.
		if (this.ssid == null) {
			this.ssid = "";
		}
		if (clear) {
			mediaController.removeAllDevices();
		}

		// Restarting from round 0 cancels any rounds still pending from an earlier search, along
		// with any pending network check.
		handler.removeCallbacksAndMessages(null);

		int count = 0;
		scheduleSearchRound(count);
	}
	
	/**
	 * 第n次搜索设备
	 */
	void scheduleSearchRound(int round) {
		// 最多搜索5次，搜索时机为第0、1、2、3、4秒
		if (round < 5) {
			// Listeners hear of devices midway, about 2 seconds after the search starts; later
			// rounds only feed the controller through SearchTask.
			if (round == 2) {
				AppLog.info("DlnaDeviceSearchModel", "search dlna devices at 2 times and notifyListeners...");
				notifyListeners();
			}

			ThreadPoolManager.getInstance().execute(new SearchTask(this));

			AppLog.info("DlnaDeviceSearchModel", "search dlna devices at " + round + " times");
			// Rounds chain through the handler. Round 0 runs at once, rounds 1 to 4 each run 1000
			// ms after the one before, and round=5 stops.
			handler.postDelayed(new DelayedSelectTask(this, round + 1), 1000);
		}
	}

	public boolean hasDevices() {
		DeviceList devList = mediaController.getRendererDeviceList();
		return devList != null && devList.size() > 0;
	}

	/**
	 * The current ssid is passed along, and it is "" after a disconnect or when wifi info can't be
	 * read.
	 */
	public List<DlnaDevice> getDevices() {
		return DlnaDeviceManager.buildDeviceList(mediaController.getRendererDeviceList(), ssid);
	}

	public int getDeviceCount() {
		DeviceList devList = mediaController.getRendererDeviceList();
		if (devList != null) {
			return devList.size();
		} else {
			return 0;
		}
	}

	public String getSsid() {
		return ssid;
	}

	@Override
	public void onApnConnected(APN apn) {
		AppLog.info("DlnaDeviceSearchModel", "onConnected,apn = " + apn);
		scheduleNotifyCheck();
	}

	@Override
	public void onApnDisconnected(APN apn) {
		AppLog.info("DlnaDeviceSearchModel", "onDisconnected,apn = " + apn);
		// On disconnect the controller is stopped and emptied at once, without a delay, so
		// listeners see an empty list immediately.
		this.ssid = "";
		// remove all devices when network disconnected
		mediaController.stop();
		mediaController.removeAllDevices();
		notifyListeners();
	}

	@Override
	public void onApnSwitched(APN apn, APN newone) {
		AppLog.info("DlnaDeviceSearchModel", "onConnectivityChanged,apn1 = " + apn + ",apn2 = " + newone);
		scheduleNotifyCheck();
	}

	/**
	 * This debounces network events: each connect or switch within 1000 ms cancels the earlier
	 * check and restarts the wait.
	 */
	private void scheduleNotifyCheck() {
		handler.removeCallbacksAndMessages(null);

		handler.postDelayed(new DelayedStartTask(this), 1000);
	}

	public void addListener(ProjectionListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(ProjectionListener listener) {
		this.listeners.remove(listener);
	}

	final void notifyListeners() {
		// The flag is updated here rather than in reportEntryExposure, so exposure is measured
		// against the state at the last notification.
		hasRendererDevices = hasDevices();
		listeners.forEach(new ProjectionEventDispatcher(this));
	}

	final void reportEntryExposure() {
		// Reports only on a change from none to some. For example, if the last notify saw 0
		// renderers, 3 are now present and a detail or live screen is on top, the event is sent.
		if (!hasRendererDevices && hasDevices()) {
			Activity act = ActivityStack.getTopActivity();
			if (act != null && (act instanceof TencentLiveActivity || act instanceof StreamLiveActivity|| act instanceof VideoDetailActivity)) {
				MTAReport.reportUserEvent("dlna_entry_icon_exposure");
			}
		}
	}
}
