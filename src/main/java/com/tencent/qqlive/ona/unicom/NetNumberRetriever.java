/*
 * Builds the signed URL used to ask the server for the phone number it sees on this network, and
 * turns the reply into that number. buildRequestUrl takes one seconds timestamp, signs it with
 * buildSign and appends it to the configured base URL; parseMob later reads the response bytes
 * back into the "mob" value or null.
 */
package com.tencent.qqlive.ona.unicom;

import android.net.Uri;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class NetNumberRetriever {

	private static final String URL = "http://203.0.113.10:8090/video/";

	public NetNumberRetriever() {
	}

	/**
	 * The same seconds timestamp goes into both the query and the signature, so both must come
	 * from this one value; the base URL can be replaced through the unicom_net_number_url config
	 * key.
	 */
	protected String buildRequestUrl() {
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
		Uri.Builder uri = Uri.parse(AppConfig.getConfig("unicom_net_number_url", URL)).buildUpon().appendPath("netNumber.do");
		uri.appendQueryParameter("cpid", UnicomUtils.getCpId());
		uri.appendQueryParameter("timestamp", timestamp);
		uri.appendQueryParameter("apptype", "app");
		uri.appendQueryParameter("backurl", "");
		uri.appendQueryParameter("response", buildSign(timestamp));
		return uri.toString();
	}

	/**
	 * MD5 of cpid, timestamp and cpkey joined with no separators; %032x left-pads with zeros, so
	 * the hex is always 32 characters even when the digest starts with a zero byte. Returns null
	 * if MD5 is unavailable.
	 */
	private String buildSign(String timestamp) {
		String sb = UnicomUtils.getCpId() + timestamp + UnicomUtils.getCpKey();
		String md5 = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(sb.getBytes());
			BigInteger bi = new BigInteger(1, digest.digest());
			md5 = String.format("%1$032x", bi);
		} catch (GeneralSecurityException e) {
			AppLog.logException("RetrieveNetNumberLoader", e);
		}
		return md5;
	}

	/**
	 * Returns null on a decoding or JSON failure, and also when mob is missing, empty or the text
	 * "null" in any letter case.
	 */
	public String parseMob(byte[] data) {
		String json = null;
		try {
			json = new String(data, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		if (json != null) {
			// Removes the first occurrence of the QZOutputJson= wrapper so the rest parses as a
			// plain JSON object.
			json = stripJsonPrefix(json);
		}
		JSONObject response = null;
		try {
			response = new JSONObject(json);
		} catch (JSONException x) {
			return null;
		}
		String mob = response.optString("mob");
		if (mob.length() == 0 || "null".equalsIgnoreCase(mob)) {
			mob = null;
		}
		return mob;
	}

	private static String stripJsonPrefix(String json) {
		if (json != null) {
			json = json.replaceFirst("QZOutputJson=", "");
		}
		return json;
	}

}
