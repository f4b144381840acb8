/*
 * Exposes operator subscription functions to a web page: each public method takes the page's JSON
 * or URL text, checks it, updates the shared UnicomManager record, and returns a small JSON reply
 * whose errcode is 4 when input is missing or rejected, 1 when MD5 is unavailable, and otherwise
 * 0. Asynchronous number lookups answer later through ScriptCallback or RemoteUserMobCallback,
 * which run their scripts through the ScriptExecutor given to setListener. The order-result
 * handlers act on a return URL only after verifyUnicomUrl accepts its query parameters. Malformed
 * JSON is not caught here; the JSONException reaches the caller.
 */
package com.tencent.qqlive.ona.unicom;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;
import com.tencent.qqlive.ona.utils.UriCodec;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicomBridge {

	private UnicomManager subscription;

	private Context context;

	/**
	 * Package-visible so the callback classes can run scripts; null until setListener is called.
	 */
	ScriptExecutor listener;

	/**
	 * Holds the page function name from registerNetworkListener; it is assigned before the blank
	 * check, so a blank name also ends up stored.
	 */
	private String networkCallback = null;

	private static boolean isSubscribed() {
		return subscribed;
	}

	/**
	 * Passed as the subscribed flag to every saveSubscriptionDate2 call in this class.
	 */
	private static boolean subscribed = false;

	public void setListener(ScriptExecutor listener) {
		this.listener = listener;
	}

	public UnicomBridge(Context context) {
		this.context = context;
		subscription = UnicomManager.getInstance();
	}

	/**
	 * Snapshot for the page; with no stored number, userMob is the literal string "null", and with
	 * no current record both record times are -1.
	 */
	public String buildUserInfo() throws JSONException {
		JSONObject response = new JSONObject();
		response.put("cpid", UnicomUtils.getCpId());
		response.put("cpkey", UnicomUtils.getCpKey());
		response.put("isUnicom3G", subscription.checkLocalUnicomIp());
		String mob = subscription.getLocalUserMob();
		if (mob != null) {
			response.put("userMob", mob);
		} else {
			response.put("userMob", "null");
		}
		response.put("subscriptionStatus", subscription.getLocalSubscribeState());
		SubscriptionState subState = subscription.getCurrentRecord();
		if (subState != null) {
			response.put("lastStateChangeTime", subState.stateChangeTime);
			response.put("endTime", subState.endTime);
		} else {
			response.put("lastStateChangeTime", -1);
			response.put("endTime", -1);
		}

		// Raw types 2 and 3 become 0, 1 stays 1 and every other value becomes 2, so the page only
		// sees the codes 0, 1 and 2.
		int networkType = AppUtils.getNetWorkType(context);
		if (networkType == 2 || networkType == 3) {
			networkType = 0;
		} else if (networkType == 1) {
			   networkType = 1;
		} else {
			   networkType = 2;
		}
		response.put("networkType", networkType);
		response.put("version", AppUtils.getAppVersionName(context));
		response.put("errcode", 0);
		return response.toString();
	}

	public String buildCookie() throws JSONException {
		JSONObject response = new JSONObject();
		// The guid= part, ending in a semicolon, is added only when a GUID exists; the login
		// cookie text follows directly.
		String guidStr = GUIDManager.getInstance().getGuid() != null ? ("guid=" + GUIDManager.getInstance().getGuid() + ";") : "";
		response.put("cookie", guidStr + LoginManager.getInstance().buildLoginCookie());
		response.put("errcode", 0);
		return response.toString();
	}

	public String buildNetworkInfo() throws JSONException {
		JSONObject response = new JSONObject();
		// Same mapping as in buildUserInfo: 2 or 3 gives 0, 1 gives 1, anything else gives 2.
		int networkType = AppUtils.getNetWorkType(context);
		if (networkType == 2 || networkType == 3) {
			networkType = 0;
		} else if (networkType == 1) {
			   networkType = 1;
		} else {
			   networkType = 2;
		}
		response.put("networkType", networkType);
		response.put("errcode", 0);
		return response.toString();
	}

	public String refreshState() throws JSONException {
		// The reply is 0 whatever the report's outcome, since no result of reportOrderState is
		// checked.
		UnicomUtils.reportOrderState(context);
		return buildErrorResponse(0);
	}

	public String saveUnicomFlag(String json) throws JSONException {
		if (json == null) {
			AppLog.error("UnicomInterface", "call function saveUnicomFlag-->param value is null");
			return buildErrorResponse(4);
		}
		String errMsg = "call function saveUnicomFlag-->param value is null";
		// Removes the first QZOutputJson= so a wrapped reply parses as a plain JSON object.
		json = json.replaceFirst("QZOutputJson=", "");
		JSONObject response = new JSONObject(json);
		// A missing returncode defaults to -1 and is rejected like any non-zero code.
		int returnCode = response.optInt("returncode", -1);
		if (returnCode != 0) {
			AppLog.error("UnicomInterface", errMsg);
			return buildErrorResponse(4);
		}

		// Only is3g equal to 1 gives true; any other value or a missing key gives false.
		boolean isUnicom3G = response.optInt("is3g") == 1;
		subscription.updateRecordState(isUnicom3G);
		return buildErrorResponse(0);
	}

	public String saveUserMob(String json) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		if (json == null) {
			AppLog.error("UnicomInterface", "call function saveUserMob-->param value is null");
			return buildErrorResponse(4);
		}
		String errMsg = "function saveUserMob-->json result is error!";
		json = json.replaceFirst("QZOutputJson=", "");
		JSONObject response = new JSONObject(json);
		// optString yields an empty string for a missing key, so a missing, empty or "null" mob
		// (any letter case) is rejected with 4.
		String mob = response.optString("mob");
		if (mob.length() == 0 || "null".equalsIgnoreCase(mob)) {
			AppLog.error("UnicomInterface", errMsg);
			return buildErrorResponse(4);
		}

		// Passes false as the by-user flag, unlike processUserMobResult, which passes true.
		subscription.saveUserMob2(mob, false);
		return buildErrorResponse(0);
	}

	public String saveSubscriptionStatus(String json) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		if (json == null) {
			AppLog.error("UnicomInterface", "call function saveSubscriptionStatus-->param value is null");
			return buildErrorResponse(4);
		}
		// Times are read as yyyyMMddHHmmss in the device's default time zone and stored as epoch
		// milliseconds.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String errMsg = "function saveSubscriptionStatus-->json result is error!";
		json = json.replaceFirst("QZOutputJson=", "");
		JSONObject response = new JSONObject(json);
		int returnCode = response.optInt("returncode", -1);
		String endTimeStr, cancelTimeStr, orderTimeStr;
		if (returnCode != 0) {
			AppLog.error("UnicomInterface", errMsg);
			return buildErrorResponse(4);
		}

		OrderInfo orderInfo = new OrderInfo();
		// getInt and getString throw JSONException when type or a needed time key is missing;
		// types other than 0 and 1 leave all three times at 0.
		orderInfo.status = response.getInt("type");
        if (orderInfo.status == 1) {
            endTimeStr = response.getString("endtime");
            cancelTimeStr = response.getString("canceltime");
			// Both parses share one try, so a bad endtime also leaves cancelTime at 0; the failure
			// is only logged.
			try {
				orderInfo.endTime = df.parse(endTimeStr).getTime();
				orderInfo.cancelTime = df.parse(cancelTimeStr).getTime();
			} catch (ParseException e) {
				AppLog.logException("UnicomInterface", e);
			}
		} else if (orderInfo.status == 0) {
            orderTimeStr = response.getString("ordertime");
			try {
				orderInfo.orderTime = df.parse(orderTimeStr).getTime();
			} catch (ParseException e) {
				AppLog.logException("UnicomInterface", e);
			}
		}
		orderInfo.hollywoodStatus = response.optInt("hollywoodstatus", -1);

		// The record is saved under the locally stored number rather than a number from this
		// reply.
		String mob = subscription.getLocalUserMob();
		subscription.saveSubscriptionDate2(mob, isSubscribed(), orderInfo);
		return buildErrorResponse(0);
	}

	/**
	 * The page passes {"url": ...}. A URL must carry pay=1 to be acted on; when it fails
	 * verification nothing is saved, yet the reply is still errcode 0.
	 */
	public String processSubscriptionResult(String param) throws JSONException {
		if (param == null) {
			AppLog.error("UnicomInterface", "call function processSubsriptionResult-->param value is null");
			return buildErrorResponse(4);
		}
		JSONObject response = new JSONObject(param);
		String url = response.optString("url");
		if (url.trim().length() == 0) {
			AppLog.error("UnicomInterface", "function processSubsriptionResult-->url's length is 0!");
			return buildErrorResponse(4);
		}

		Uri uri = Uri.parse(url);
		if (verifyUnicomUrl(uri, 1, true)) {
			String decodedUsermob;
			String usermob = uri.getQueryParameter("usermob");
			if (usermob == null) {
				AppLog.error("UnicomInterface", "function processSubsriptionResult-->usermob is null!");
				return buildErrorResponse(4);
			}
			decodedUsermob = UriCodec.decodeNullSafe(usermob);
			UnicomUtils.reportEvent("unicom_order_success", context);
			AppLog.info("UnicomInterface", "订购成功:" + uri.toString());
			// A new order is saved as status 0 with no end time and the current server time as its
			// order time.
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.endTime = 0;
			orderInfo.status = 0;
			orderInfo.orderTime = ServerTimeUtils.fetchServerTime(null);
			// Save errors are logged and swallowed so the page still receives errcode 0.
			try {
				subscription.saveSubscriptionDate2(decodedUsermob, isSubscribed(), orderInfo);
			} catch (Exception e) {
				AppLog.logException("UnicomInterface", e);
			}
		}
		return buildErrorResponse(0);
	}

	/**
	 * Passing false for includeEndtime means the return URL must carry an endtime parameter and
	 * pay=3 to be acted on.
	 */
	public String processCancelSubscriptionResult(String param) throws JSONException {
		if (param == null) {
			AppLog.error("UnicomInterface", "call function processCancelSubscriptionResult-->param value is null");
			return buildErrorResponse(4);
		}
		JSONObject response = new JSONObject(param);
		String url = response.optString("url");
		if (url.trim().length() == 0) {
			AppLog.error("UnicomInterface", "function processCancelSubscriptionResult-->url's length is 0!");
			return buildErrorResponse(4);
		}

		Uri uri = Uri.parse(url);
		if (verifyUnicomUrl(uri, 3, false)) {
			String decodedUsermob;
			String usermob = uri.getQueryParameter("usermob");
			if (usermob == null) {
				AppLog.error("UnicomInterface", "function processSubsriptionResult-->usermob is null!");
				return buildErrorResponse(4);
			}
			decodedUsermob = UriCodec.decodeNullSafe(usermob);
			String endTime = uri.getQueryParameter("endtime");
			UnicomUtils.reportEvent("unicom_cancel_order_success", context);
			AppLog.info("UnicomInterface", "退订成功:" + uri.toString());
			OrderInfo orderInfo = new OrderInfo();
			// A cancellation becomes status 1, so isActive keeps the subscription live until ten
			// minutes before endTime.
			orderInfo.cancelTime = ServerTimeUtils.fetchServerTime(null);
			orderInfo.status = 1;
            // endtime is read as yyyyMMddHHmmss; when it is empty or fails to parse, the end of
            // the month from getMonthEndMillis is used instead.
            if (!CommonUtils.isEmpty(endTime)) {
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				try {
					orderInfo.endTime = df.parse(endTime).getTime();
				} catch (ParseException e) {
					AppLog.logException("UnicomInterface", e);
					orderInfo.endTime = ServerTimeUtils.getMonthEndMillis();
				}
			} else {
				orderInfo.endTime = ServerTimeUtils.getMonthEndMillis();
			}
			try {
				subscription.saveSubscriptionDate2(decodedUsermob, isSubscribed(), orderInfo);
			} catch (Exception e) {
				AppLog.logException("UnicomInterface", e);
			}
		}
		return buildErrorResponse(0);
	}

	/**
	 * Unlike the order handlers, no verifyUnicomUrl check is made here; the number is saved as
	 * user-set only when mob decodes to something other than null or the exact text "null" and
	 * flowwarn is present, even with an empty value.
	 */
	public String processUserMobResult(String param) throws JSONException {
		if (param == null) {
			AppLog.error("UnicomInterface", "call function processUserMobResult-->param value is null");
			return buildErrorResponse(4);
		}
		JSONObject response = new JSONObject(param);
		String url = response.optString("url");
		if (url.trim().length() == 0) {
			AppLog.error("UnicomInterface", "function processUserMobResult-->url's length is 0!");
			return buildErrorResponse(4);
		}
		AppLog.info("UnicomInterface", "call function processUserMobResult-->param value is " + param);
		Uri uri = Uri.parse(url);

		String decodedMob;
		String usermob = uri.getQueryParameter("mob");
		decodedMob = UriCodec.decodeNullSafe(usermob);
		String flowwarn = uri.getQueryParameter("flowwarn");
		if (decodedMob != null && !decodedMob.equals("null") && flowwarn != null) {
			try {
				subscription.saveUserMob2(decodedMob, true);
			} catch (Exception e) {
				AppLog.logException("UnicomInterface", e);
			}
		}
		return buildErrorResponse(0);
	}

	/**
	 * Hashes the untrimmed data with the platform default charset and the same 32-hex formatting
	 * as buildSign; data that is empty or only whitespace is rejected with 4, and an MD5 failure
	 * returns errcode 1.
	 */
	public String generateMd5(String param) throws JSONException {
		if (param == null) {
			AppLog.error("UnicomInterface", "call function generateMd5-->param value is null");
			return buildErrorResponse(4);
		}
		JSONObject response = new JSONObject(param);
		String origin = response.optString("data");
		if (origin.trim().length() == 0) {
			AppLog.error("UnicomInterface", "function generateMd5-->data's length is 0!");
			return buildErrorResponse(4);
		}
		AppLog.info("UnicomInterface", "call function generateMd5-->param value is " + param);
		String md5 = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(origin.getBytes());
			BigInteger bi = new BigInteger(1, digest.digest());
			md5 = String.format("%1$032x", bi);
		} catch (GeneralSecurityException e) {
			AppLog.logException("RetrieveNetNumberLoader", e);
			return buildErrorResponse(1);
		}
		response = new JSONObject();
		response.put("value", md5);
		response.put("errcode", 0);
		return response.toString();
	}

	public String generateBase64(String param) throws JSONException {
		if (param == null) {
			AppLog.error("UnicomInterface", "call function generateBase64-->param value is null");
			return buildErrorResponse(4);
		}
		JSONObject response = new JSONObject(param);
		String origin = response.optString("data");
		if (origin.trim().length() == 0) {
			AppLog.error("UnicomInterface", "function generateBase64-->data's length is 0!");
			return buildErrorResponse(4);
		}
		// NO_WRAP keeps the output on one line; the data is encoded untrimmed with the platform
		// default charset.
		String base64 = Base64.encodeToString(origin.getBytes(), Base64.NO_WRAP);
		response = new JSONObject();
		response.put("value", base64);
		response.put("errcode", 0);
		return response.toString();
	}

	public String getRemoteUserMob(String param) throws JSONException {
		if (param == null) {
			AppLog.error("UnicomInterface", "call function getRemoteUserMob-->param value is null");
			return buildErrorResponse(4);
		}
		JSONObject response = new JSONObject(param);
		String callback = response.optString("callback");
		if (callback.trim().length() == 0) {
			AppLog.error("UnicomInterface", "function getRemoteUserMob-->data's length is 0!");
			return buildErrorResponse(4);
		}

		// The named page function is called later through ScriptCallback with the lookup's error
		// code and result; this reply only confirms the request was started.
		subscription.getRemoteUserMob2(context, new ScriptCallback(this, callback));
		return buildErrorResponse(0);
	}

	/**
	 * Only checks param for null and never parses it; the page function name comes from the
	 * separate callback argument.
	 */
	public String getRemoteUserMobWithCallback(String param, String callback) throws JSONException {
		if (param == null) {
			AppLog.error("UnicomInterface", "call function getRemoteUserMob-->param value is null");
			return buildErrorResponse(4);
		}
		if (callback == null || callback.trim().length() == 0) {
			AppLog.error("UnicomInterface", "function getRemoteUserMob-->callback's length is 0!");
			return buildErrorResponse(4);
		}
		subscription.getRemoteUserMob2(context, new RemoteUserMobCallback(this, callback));
		return buildErrorResponse(0);
	}

	public String clearSubscription() throws JSONException {
		// Clears the stored subscription data and answers 0.
		subscription.reset();
		return buildErrorResponse(0);
	}

	public String registerNetworkListener(String param) throws JSONException {
		if (param == null) {
			AppLog.error("UnicomInterface", "call function registerNetworkListener-->param value is null");
			return buildErrorResponse(4);
		}
		JSONObject response = new JSONObject(param);
		networkCallback = response.optString("callback");
		if (networkCallback.trim().length() == 0) {
			AppLog.error("UnicomInterface", "function registerNetworkListener-->data's length is 0!");
			return buildErrorResponse(4);
		}
		AppLog.info("UnicomInterface", "call function registerNetworkListener-->param value is " + param);
		return buildErrorResponse(0);
	}

	/**
	 * Valid only when pay, channel, usermob, a Base64 callback and sign are all present and pay
	 * equals type; when includeEndtime is false an endtime parameter must also exist. E.g. pay=3
	 * with type 3 passes, pay=1 with type 3 fails. A non-numeric pay throws NumberFormatException,
	 * and callback text that is not valid Base64 makes Base64.decode throw.
	 */
	private boolean verifyUnicomUrl(Uri uri, int type, boolean includeEndtime) {
		String pay = uri.getQueryParameter("pay");		// 插件通知的订购状态
        String channel = uri.getQueryParameter("channel");	// 渠道号
        String usermob = uri.getQueryParameter("usermob"); // 需解码
        String decodedUsermob = null;
		if (null != usermob) {
			decodedUsermob = UriCodec.decodeNullSafe(usermob);
		}
        String callback = uri.getQueryParameter("callback"); // Base64编码的字符串
        String decodedCallback = null;
		if (null != callback) {
			decodedCallback = new String(Base64.decode(callback, Base64.DEFAULT));
		}

		boolean valid = false;
		if (includeEndtime || uri.getQueryParameter("endtime") != null) {
			String sign = uri.getQueryParameter("sign");

			valid = pay != null
					&& channel != null
					&& decodedUsermob != null
					&& decodedCallback != null
					&& sign != null
					&& Integer.parseInt(pay) == type;
		}
		return valid;
	}

	/**
	 * The reply has only the errcode key, e.g. 4 gives {"errcode":4}.
	 */
	public static String buildErrorResponse(int errorCode) throws JSONException {
		JSONObject response = new JSONObject();
		response.put("errcode", errorCode);
		return response.toString();
	}
}
