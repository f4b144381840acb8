/*
 * Holds process-wide static device state: one lazily created MediaController, a global map of
 * devices by identity, and per-network maps keyed by SSID or stored location. start() loads stored
 * devices into both maps before it starts the controller. buildDeviceList merges a UPnP scan into
 * one network's map and hands new devices to a pool thread for saving. setDeviceState changes an
 * entry's active flag and saves it the same way. getLooper gives the looper of a lazily started
 * "DLNA" HandlerThread.
 */
package com.tencent.qqlive.dlna;

import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.logreport.MTAReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.std.av.controller.MediaController;

/**
 * 管理全局的设备列表。
 * <p>
 *  这些列表数据一方面从UPNP扫描结果中构建，一方面从数据库缓存。两种方式的设备列表进入一个统一的映射表devicesByUdn。
 * </p>
 */
public class DlnaDeviceManager
{
	/**
	 * Created lazily in getMediaController, which start() also goes through.
	 */
	private static MediaController mediaController = null;
	
	/**
	 * 维护从统一UDN到设备的映射
	 */
	private static HashMap<String, DlnaDevice> devicesByUdn = new HashMap<String, DlnaDevice>();
	
	/**
	 * 维护从不同的组辨识到设备映射的二级映射。
	 * <p>
	 *    一般情况下，一级Key的数据来源于当前的WIFI SSID
	 * </p>
	 */
	private static HashMap<String, Map<String, DlnaDevice>> devicesByGroup = new HashMap<String, Map<String,DlnaDevice>>();
	
	static DlnaDbHelper deviceStore; 
	private static HandlerThread workerThread; 
	
	/**
	 * Created at most once under the lock; later calls return the same controller.
	 */
	public static MediaController getMediaController(){
		if(null == mediaController){
			synchronized(MediaController.class){
				if(null == mediaController){
					mediaController = new MediaController();
				}
			}
		}
		return mediaController;
	}

	public static void start(){
		// The store is loaded first, so stored devices are already in the maps when the controller
		// starts finding devices.
		ensureDeviceStore();
		getMediaController().start();
	}

	private static void ensureDeviceStore(){
		if(null == deviceStore){
			synchronized(DlnaDeviceManager.class){
				if(null == deviceStore){
					deviceStore = new DlnaDbHelper();
					List<DlnaDevice> history = deviceStore.loadDevices();
					// Each stored device goes into devicesByUdn under its identity and into the
					// group map keyed by its location, the same key buildDeviceList gets as
					// fromNet.
					for(DlnaDevice device : history){//从数据库的所有历史设备初始化devicesByUdn、devicesByGroup
						devicesByUdn.put(device.identity, device);
						Map<String, DlnaDevice> map = getDeviceMap(device.location);
						map.put(device.identity, device);
					}
				}
			}
		}
	}

	private static void ensureWorkerThread(){
		if(null == workerThread){
			synchronized(DlnaDeviceManager.class){
				if(null == workerThread){
					workerThread = new HandlerThread("DLNA");
					workerThread.start();
				}
			}
		}
	}
	
	/**
	 * Starts the worker thread on first use, so callers can build a Handler on it at any time.
	 */
	public static Looper getLooper() {
		ensureWorkerThread();
		return workerThread.getLooper();
	}

	/**
	 * 构建新设备列表，包括：
	 * <ol>
	 * <li>遍历UPNP设备列表，构建映射
	 * <li>依次与之前的设备映射进行二级查询
	 * <li>一旦发现新增设备，则调用数据库的插入操作
	 * </ol>
	 * <p>
	 * 仅仅保存新增的设备。对于已找到的设备，并不更新数据库的记录
	 * </p>
	 */
	public synchronized static List<DlnaDevice> buildDeviceList(DeviceList ndevices, String fromNet) {
		ArrayList<DlnaDevice> devices = new ArrayList<DlnaDevice>();
	    // A null or empty scan, or an empty fromNet, returns an empty list and changes no map.
	    if (ndevices != null && ndevices.size() != 0 && !TextUtils.isEmpty(fromNet))
	    {
	      ArrayList<DlnaDevice> device_arr = new ArrayList<DlnaDevice>();
		      for (int i = 0, size = ndevices.size(); i < size; i ++) {
		        Device dev = ndevices.getDevice(i);
		        String key = DlnaDevice.buildIdentity(dev);
		        Map<String, DlnaDevice> pmap = getDeviceMap(fromNet);//当前分组下的设备映射表
		        DlnaDevice deviceInfo = pmap.get(key);//先从组映射表获取设备信息
		        // New to this group: a copy is stored in the group map and queued for saving,
		        // while the new object itself goes into the returned list.
		        if (deviceInfo == null) {
		        	//该设备是当前组里新增的
		          deviceInfo = new DlnaDevice(dev, fromNet);
		          DlnaDevice info_copy = deviceInfo.copy();
				  device_arr.add(info_copy);
		          pmap.put(key, info_copy);
		          DlnaDevice ddd = devicesByUdn.get(key);//再从全局设备表查找
		          // Reported only when the identity is also absent from the global map, so a
		          // device already known under another network is not reported again.
		          if (ddd == null)
		          {
		        	  //该设备是全局新增的
		            devicesByUdn.put(key, info_copy);
		            //上报更新
		            MTAReport.reportUserEvent("dlna_device_report", 
		            						 "modelName", dev.getModelName(),
		            						 "modelNumber", dev.getModelNumber(),
		            						 "Manufacterer", dev.getManufacture(),
		            						 "FriendlyName", dev.getFriendlyName(),
		            						 "UDN", dev.getUDN());
		          }
		        } else {
		          // Known device: a copy carrying the fresh UPnP Device is returned; the stored
		          // entry is left as it was.
		          deviceInfo = deviceInfo.copy();
		          deviceInfo.setUpnpDevice(dev);//设备信息存在，更新一下UPNP设备信息
		        }
		        devices.add(deviceInfo);
			}
	        if (device_arr.size() > 0) {//保存新增设备
	        	// Saving runs on a pool thread, so this synchronized method does not wait on the
	        	// database.
	        	ThreadPoolManager.getInstance().execute(new DeviceAddedNotifier(device_arr));
	        }

	    } 
		return devices;
	}

	/**
	 * Policy priority comes first; only a priority of 0 falls back to the device's own rank.
	 */
	public static int getDeviceScore(DlnaDevice dev) {
		int score = DlnaDevicePolicy.getInstance().getPriority(dev);
		if (score == 0) {
			score = dev.getRank();
		}
		return score;
	}

	/**
	 * Only entries with a lastActiveTime above 0 are returned; an unknown fromNet gets a new,
	 * empty group map and an empty list.
	 */
	public synchronized static List<DlnaDevice> getAvailableDevices(String fromNet) {
		List<DlnaDevice> ret = new ArrayList<DlnaDevice>();
		Map<String, DlnaDevice> map = getDeviceMap(fromNet);
		if (map.size() > 0) {
			Iterator<DlnaDevice> device_it = map.values().iterator();
			while (device_it.hasNext()) {
				DlnaDevice device_info = device_it.next();
				if (device_info.getLastActiveTime() > 0) {//仅仅保存为可用的
					ret.add(device_info);
				}
	        }
		}
		return ret;
	}
	
	/**
	 * 根据ssid，获取某组对应的设备映射表，如果还未创建，则创建之
	 * 
	 * @param ssid 网络标识
	 * @return Map<key:identity, value:设备信息实体>
	 */
	public synchronized static Map<String, DlnaDevice> getDeviceMap(String ssid) {
		Map<String, DlnaDevice> map = DlnaDeviceManager.devicesByGroup.get(ssid);
		if(null == map){
			map = new HashMap<String, DlnaDevice>();
			DlnaDeviceManager.devicesByGroup.put(ssid, map);
		}
		
		return map;
	}

	/**
	 * 写入设备状态，并更新数据库。同时在高速缓存（活动设备映射表）中更新状态 
	 */
	public synchronized static void setDeviceState(DlnaDevice info, boolean activate) {
		Map<String, DlnaDevice> map = getDeviceMap(info.location);
		DlnaDevice deviceInfo = map.get(info.identity);
		if (deviceInfo == null) {
			deviceInfo = info.copy();
			map.put(info.identity, deviceInfo);
			devicesByUdn.put(info.identity, deviceInfo);
		}
		deviceInfo.setActive(activate);
		info.setActive(activate);
		List<DlnaDevice> devices = new ArrayList<DlnaDevice>(1);
		devices.add(deviceInfo);
		ThreadPoolManager.getInstance().execute(new DeviceUpdateNotifier(devices));
	}
}
