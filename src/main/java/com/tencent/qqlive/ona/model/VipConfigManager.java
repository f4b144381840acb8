/*
 * A single shared instance fetches VIP display configuration and stores text pieces in the app's
 * shared preferences. refresh sends one request unless one is already in flight, which
 * pendingRequestId tracks. onResult clears that id, reads a JSON string under configKey, and for
 * each entry of its viewTextKey array saves msg under a preference key chosen by the entry's type.
 * Type 1 also saves a logo and an end time. Other code reads the results from preferences using
 * the public key constants.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.VipConfigRequest;
import com.tencent.qqlive.ona.protocol.jce.VipConfigResponse;
import com.tencent.qqlive.ona.utils.AppUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipConfigManager extends DelayedLoadModel implements ResultCallback{
	private static VipConfigManager instance = null;
	public static String configKey = "key_v420_config_personal";
	public static String viewTextKey = "hlw_personal_view_text";
	public static String vipLogoKey = "key_v420_vip_fufei_logo";
	public static String vipFufeiMsgKey = "key_v420_vip_fufei_msg";
	public static String vipFufeiEndTimeKey = "key_v420_vip_fufei_end_time";
	
	public static String vipToPassZeroKey = "key_v420_vip_to_pass_0";
	public static String vipToPassNKey = "key_v420_vip_to_pass_N";
	public static String vipToPassedKey = "key_v420_vip_to_passed";

	/**
	 * Id of the outstanding config request, or -1 when none is in flight.
	 */
	private int pendingRequestId = -1;
	public static VipConfigManager getInstance(){
		if(instance == null){
			synchronized (VipConfigManager.class) {
				if(instance == null)
					instance = new VipConfigManager();
			}
		}
		return instance;
	}
	
	public void refresh(){
		synchronized (this) {
			requestConfig();
		}
	}
	
    private int requestConfig(){
    	// While a request is in flight, its id is returned and no second request is sent.
    	if (pendingRequestId != -1) {
    		return pendingRequestId;
    	}
    	pendingRequestId = ProtocolManager.nextRequestId();
        VipConfigRequest request = new VipConfigRequest(0);
        sendRequest(pendingRequestId, request, this);
        return pendingRequestId;
    }
    
    /**
     * Protected so subclasses can replace how the request is sent.
     */
    protected void sendRequest(int requestId, JceStruct request, ResultCallback callback) {
        ProtocolManager.getInstance().send(requestId, request, callback);
    }
    
	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		synchronized (this) {
			System.out.println("video vip config return code:"+errCode);
			// Cleared before any checks, so even a failed or malformed reply lets the next refresh
			// send again.
			pendingRequestId = -1;
			if ((response == null)||(errCode != 0)) {
				return;
			}

			VipConfigResponse vipResponse = (VipConfigResponse)response;
			if (0 != vipResponse.errCode) {
				return;
			}
			
			String configText = "";
			Map<String,String> result = vipResponse.vipConfig;
			// If the key is absent, configText stays empty and nothing is written.
			if(result.containsKey(configKey))
				configText = result.get(configKey);
			
			if (!TextUtils.isEmpty(configText)) {
				try {
					JSONObject all = new JSONObject(configText);
					JSONArray itemArray = all.getJSONArray(viewTextKey);

					// A missing field in any entry throws JSONException, which stops the loop.
					// Entries saved before that point stay saved.
					for(int i=0;i<itemArray.length();i++){
						JSONObject oneItem = itemArray.getJSONObject(i);
						if(oneItem !=null){
							int type = oneItem.getInt("type");
							String logo = oneItem.getString("logo");
							String msg = oneItem.getString("msg");
							String endtimeStr = oneItem.getString("endtime");
							String targetKey = "";
							if (type == 1) {
								targetKey = vipFufeiMsgKey;
								AppUtils.getAppSharedPreferences().edit().putString(vipLogoKey, logo).apply();
								// An empty endtime is stored as 0.
								long endtime = TextUtils.isEmpty(endtimeStr)?0:Long.parseLong(endtimeStr);
								AppUtils.getAppSharedPreferences().edit().putLong(vipFufeiEndTimeKey, endtime).apply();
							} else if (type == 2) {
								targetKey = vipToPassNKey;
							} else if (type == 3) {
								targetKey = vipToPassedKey;
							} else if (type == 4) {
								targetKey = vipToPassZeroKey;
							}
							// Types outside 1 to 4 leave targetKey empty, so their msg is not
							// stored.
							if (!TextUtils.isEmpty(targetKey)) {
								AppUtils.getAppSharedPreferences().edit().putString(targetKey, msg).apply();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		
	}
}
