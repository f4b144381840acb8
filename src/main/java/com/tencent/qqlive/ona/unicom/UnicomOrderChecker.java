/*
 * Builds the order-check URL for one usermob and parses the reply into an OrderInfo, or null when
 * any part of the reply cannot be read.
 */
package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.protocol.ServerSwitchManager;
import com.tencent.qqlive.ona.utils.UriCodec;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicomOrderChecker {
	/**
	 * Chosen once at class load from the server switch value at that moment; later switch changes
	 * do not affect it.
	 */
	private static final String ORDER_URL = ServerSwitchManager.getInstance().getServerSwitch() == 0 ? "http://api.video.example/unicom/check_user_order" : "http://203.0.113.10/unicom/check_user_order";
	/**
	 * Shared parser for the reply's fourteen-digit timestamps, giving epoch milliseconds in the
	 * default time zone.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
	private String usermob = "";
	
	public UnicomOrderChecker(String usermob) {
		this.usermob =  usermob != null ? usermob : "";
	}
	
	public OrderInfo parseOrderResult(byte[] json) {
		String orderJson = null;
	  	try {
	  		orderJson = new String(json, "utf-8");
	  	}catch (UnsupportedEncodingException e) {
	  		return null;
	  	}
	  	orderJson = stripJsonPrefix(orderJson);
		JSONObject jo = null;
		try {
			jo = new JSONObject(orderJson);
		}catch (JSONException e) {
			return null;
		}
		int returnCode = jo.optInt("returncode" , -1);
		// A missing returncode defaults to -1 and is rejected like any nonzero code.
		if(returnCode != 0) {
			return null;
		}
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.status = jo.optInt("type");
		// type 1 needs endtime and canceltime, type 0 needs ordertime; a missing field reads as an
		// empty string, fails to parse and nulls the whole result, and other types set no dates.
		if(orderInfo.status == 1){
			String endTime = jo.optString("endtime");
			String cancelTime = jo.optString("canceltime");
			try {
				orderInfo.endTime = dateFormat.parse(endTime).getTime();
				orderInfo.cancelTime = dateFormat.parse(cancelTime).getTime();
			} catch (ParseException e) {
				return null;
			}
		}else if(orderInfo.status == 0){
			String orderTime = jo.optString("ordertime");
			try {
				orderInfo.orderTime = dateFormat.parse(orderTime).getTime();
			} catch (ParseException e) {
				return null;
			}
		}
		
		orderInfo.hollywoodStatus = jo.optInt("hollywoodstatus" , -1);
		
		return orderInfo;
	  }
	
	protected String getUrl() {
		// The configured unicom_order_url overrides ORDER_URL; usermob is URI-encoded before it is
		// appended.
		return AppConfig.getConfig("unicom_order_url", ORDER_URL) + "?usermob=" + UriCodec.encode(usermob) + "&otype=json";
	}
	
	private static String stripJsonPrefix(String json){
		return json != null ? json.replaceFirst("QZOutputJson=", "") : null;
	}
}
