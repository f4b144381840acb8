/*
 * Ranks and orders DLNA devices. getPriority checks a remote JSON rule set from app config, with
 * keys upper-cased at construction, and falls back to a built-in table in which each rule scores
 * 2. mergeDevicesByHost builds the display order: hosts of recently available devices first, then
 * one device per remaining host, then available devices not currently seen. pickBestDevice sorts a
 * list and returns its head only if that device was ever active.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cybergarage.http.HTTP;
import org.cybergarage.upnp.Device;
import org.json.JSONArray;
import org.json.JSONObject;

public class DlnaDevicePolicy {
	private static DlnaDevicePolicy instance;

	/**
	 * Lookups are exact map gets on the upper-cased strings, so a search key matches only if it
	 * equals a pattern with its asterisks included.
	 */
	private static final String[] knownDeviceRules = new String[] {
			"mikan_tv_*_*",//Z4极米
			"*_AllShare1.0_Samsung Electronics",//三星TV
			"TCL Media Render_*_TCL",//TCL
			"*_MINT1.7.0.1_Sony Corporation", //索尼天猫
			"*_*_Hisense",				// 海信
			"*_*_SkyworthSRI",			// 创维
			"*_*_Skyworth",             //创维
	};

	private Map<String, Integer> ruleScores = new HashMap<String, Integer>();

	private JSONObject remoteRules;

	public static DlnaDevicePolicy getInstance() {
		if (instance == null) {
			synchronized (DlnaDevicePolicy.class) {
				if (instance == null) {
					instance = new DlnaDevicePolicy();
				}
			}
		}
		return instance;
	}

	/**
	 * A missing config key means only the built-in rules apply; any parse error is swallowed.
	 */
	private DlnaDevicePolicy() {
		loadRules();
		String dlnaJsonText = AppConfig.getConfig("DlnaHlsDeviceList", null);
		if (dlnaJsonText != null) {
			try{
				remoteRules = new JSONObject(dlnaJsonText);
				JSONArray names = remoteRules.names();
				if(names != null){
					// The key names are read once, before any change; each key is removed and put
					// back upper-cased, so "abc_x" becomes "ABC_X" with its value unchanged.
					for(int i = names.length() - 1; i >= 0; i--){
						String key = names.getString(i);
						Object value = remoteRules.remove(key);
						if(value != null){
							remoteRules.put(key.toUpperCase(), value);
						}
					}
				}
			} catch(Exception ex){

			}
		}
		AppLog.info("DLNAPolicy", String.format("jsonObj=%s dlnaJsonText=%s", remoteRules, dlnaJsonText));
	}

	private void loadRules() {
		for (String rule : knownDeviceRules) {
			ruleScores.put(rule.toUpperCase(), 2);
		}
	}

	/**
	 * connected is true only when a UPnP device is attached, and only then is deviceKey set to its
	 * model name.
	 */
	public DlnaDeviceItem toDeviceInfo(DlnaDevice device) {
		DlnaDeviceItem info = new DlnaDeviceItem();
		info.connected = device.getUpnpDevice() != null;
		if (info.connected) { 
			info.deviceKey = device.getUpnpDevice().getModelName();
		}
		info.name = device.getDisplayName();
		return info;
	}

	public static void sortDevices(List<DlnaDevice> device_arr) {
		if (device_arr != null && device_arr.size() > 0) {
			// Sorts in place with DlnaDeviceComparator; a null or empty list is left as is.
			Collections.sort(device_arr, new DlnaDeviceComparator());
		}
	}

	/**
	 * The caller's list is reordered. The result is null for a null or empty list, or when the top
	 * device's lastActiveTime is 0 or less.
	 */
	public DlnaDevice pickBestDevice(List<DlnaDevice> device_arr) {//选出最优设备
		DlnaDevice dev = null;
	    if (device_arr != null && device_arr.size() > 0) {
	      sortDevices(device_arr);
	      dev = (DlnaDevice)device_arr.get(0);
	      if (dev.getLastActiveTime() <= 0L) {
	        dev = null;
	      }
	    }
	    return dev;
	}

	/**
	 * Devices without a UPnP device are skipped. Example: A1 and A2 on host h1, B on h2, and A2 is
	 * available for the ssid: A2 comes first and h1 is dropped from the groups, B follows as h2's
	 * first device, and then copies of available devices seen on no current host are added. A1 and
	 * A2 are not added again.
	 */
	public List<DlnaDevice> mergeDevicesByHost(List<DlnaDevice> deviceList, String ssid) {

	    Map<String,List<DlnaDevice>> dlnaDevices = new LinkedHashMap();
	    Map<String,DlnaDevice> devices = new HashMap();
	    Map localDeviceList = new HashMap();
	    ArrayList hosts = new ArrayList();
	    Object dlnaDevs;
	    if (deviceList != null){
	    	for(DlnaDevice device : deviceList) {
		        Device upnpDevice = device.getUpnpDevice();
		        if (upnpDevice != null) {
		          String host = HTTP.getHost(upnpDevice.getLocation());
		          List<DlnaDevice> list = (List)dlnaDevices.get(host);
		          if (list == null) {
		            list = new ArrayList();
		            dlnaDevices.put(host, list);//同一host下的所有设备列表
		          }
		          list.add(device);
		          devices.put(device.identity, device);//全部可用设备
		        }
	        }

	    	// With a null ssid or a null list, the result is just the first device of each host,
	    	// in scan order.
	    	if (ssid != null) {//对于可用设备在当前wifi和ssid置顶的情况进行处理
	    		dlnaDevs = new ArrayList(DlnaDeviceManager.getAvailableDevices(ssid));
	    		if (dlnaDevs != null && ((List)dlnaDevs).size() > 0) {
	    			//按时间排序可用设备
	    			Collections.sort((List)dlnaDevs, new TimeComparator(this));
	    			// Devices are visited in TimeComparator order, so a host is placed by the
	    			// first available device found on it; later devices on the same host find no
	    			// group left and add nothing.
	    			for (int i = 0, size = ((List)dlnaDevs).size(); i < size; i++) {
	    				DlnaDevice deviceInfo = (DlnaDevice)((List)dlnaDevs).get(i);
	    				DlnaDevice info = (DlnaDevice)devices.get(deviceInfo.identity);
	    				if(info != null){
	    					String host = HTTP.getHost(info.getUpnpDevice().getLocation());
	    					List<DlnaDevice> hostList = (List)dlnaDevices.get(host);//当前wifi下可用设备
	    					if (hostList != null){//找到了在当前wifi可用的
	    						hosts.add(info);//hosts置顶
	    						dlnaDevices.remove(host);
	    						for(DlnaDevice infoCp:hostList){
	    							localDeviceList.put(infoCp.identity, infoCp);//这些ssid可见设备就不再排在后面了
	    						}
	    					}
	    				}
	    			}
	    		}
	    	} else {
	    		dlnaDevs = null;
	    	}
	    } else {
	    	dlnaDevs = null;
	    }
		
	    for (List<DlnaDevice> dlnaDeviceList : dlnaDevices.values()) {//全部设备添加到后面
	    	if(dlnaDeviceList != null && dlnaDeviceList.size() > 0){
	    		hosts.add(dlnaDeviceList.get(0));//每个host只取第一个设备
	    	}
	    }
	    
	    if (dlnaDevs != null) {
	    	Iterator devIt = ((List)dlnaDevs).iterator();
	    	while (devIt.hasNext()) {
	    		DlnaDevice deviceInfo = (DlnaDevice)devIt.next();
		        if (localDeviceList.get(deviceInfo.identity) == null) {
		        	hosts.add(deviceInfo.copy());//未在当前host分组中出现的可用设备，排在后面
		        }
	    	}
	    }
	    return hosts;
	  }
	/**
	 * Remote rules take precedence: the first search key present there decides, with optInt giving
	 * 0 for a non-numeric value, and even that 0 stops the built-in check. Built-in rules are
	 * tried only when no remote key matched. With no keys, or no match, the result is 0.
	 */
	public int getPriority(DlnaDevice deviceReady){
		Integer score = 0;
		String[] searchKeys = deviceReady.getSearchKeys();
		if (searchKeys != null) {
			boolean match = false;
			if(remoteRules != null){
				for (String searchKey : searchKeys) {
					if(remoteRules.has(searchKey)){
						match = true;
						score = remoteRules.optInt(searchKey, 0);
						break;
					}
				}
			}

			if(!match){
				for (String searchKey : searchKeys) {
					Integer ruleScore = ruleScores.get(searchKey);
					if (ruleScore != null) {
						return ruleScore;
					}
				}
			}
		}

		return score.intValue();
	}
	
}
