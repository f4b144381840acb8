/*
 * Parses an IP-check reply and builds the check URL, which AppConfig key unicom_ip_check_url can
 * override.
 */
package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.appconfig.AppConfig;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicomIpChecker{
	public UnicomIpChecker() {
	}
	
    /**
     * True only when the text, after its first QZOutputJson= is removed, parses as JSON with
     * returncode 0 and is3g 1; a missing returncode counts as -1 and gives false.
     */
    public boolean parseIs3g(byte[] json) {
    	String is3gJson = null;
	  	try {
	  		is3gJson = new String(json, "utf-8");
	  	}catch (UnsupportedEncodingException e) {
	  		return false;
	  	}
	
	  	is3gJson = stripJsonPrefix(is3gJson);
		JSONObject jo = null;
		try {
			jo = new JSONObject(is3gJson);
		}catch (JSONException e) {
			return false;
		}
		int returnCode = jo.optInt("returncode" , -1);
		return returnCode == 0 ? (jo.optInt("is3g") == 1) : false;
	  }
	
	
	protected String getUrl() {
		return AppConfig.getConfig("unicom_ip_check_url", "http://api.video.example/unicom/check_user_ip") + "?otype=json" ;
	}
	
	
	private static String stripJsonPrefix(String json){
		return json != null ? json.replaceFirst("QZOutputJson=", "") : null;
	}

}
