/*
 * Builds the query URL for a preview-text data service and turns its JSON reply into PayVipEntity
 * objects. The constructor fixes the base URL, which the app config key can override, and the four
 * query values. buildUrl joins these URL-encoded and remembers the result in lastUrl.
 * parseEntities is static and independent of any instance; it reads the "hlw_pre_view_text" array.
 */
package com.tencent.qqlive.ona.player.component;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.player.entity.PayVipEntity;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.UriCodec;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayVipRequest {
	private final String baseUrl;
	private String auto_id;
	private String version;
	private String platform;
	private String otype;
	private String lastUrl;
	public PayVipRequest() {
		baseUrl = AppConfig.getConfig("pay_vip_data_url", "http://data.example/fcgi-bin/dlib/dataout") + "?";
		auto_id = selectAutoId();
		platform = "8";
		otype = "json";
		version = "43100";
		lastUrl = "";
	}

	private static String selectAutoId() {
		boolean test = AppLog.isFileLogEnabled() && AppLog.isServerSwitchEnabled();
		// "1885" is chosen only when both file logging and the server switch are on; otherwise the
		// id is "1971".
		return test ? "1885" : "1971";
	}

	public String buildUrl() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("auto_id", this.auto_id);
		params.put("version", this.version);
		params.put("platform", this.platform);
		params.put("otype", this.otype);

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		// HashMap iteration order is unspecified, so the order of parameters in the query string
		// is not fixed.
		for (Object key : params.keySet()) {
			if (first) {
				first = false;
			} else {
				sb.append('&');
			}
			Object value = params.get(key);
			// A null value still produces "key=" rather than failing the encode.
			if (value == null) {
				value = "";
			}
			sb.append(UriCodec.encodeNullSafe(key.toString()));
			sb.append('=');
			sb.append(UriCodec.encodeNullSafe(value.toString()));
		}
		lastUrl = baseUrl + sb.toString();
		return lastUrl;
	}

	public static ArrayList<PayVipEntity> parseEntities(JSONObject jsonObject) {
		ArrayList<PayVipEntity> entities = new ArrayList<PayVipEntity>();
		try {
			if (jsonObject != null) {
				JSONArray hlwInfos = jsonObject
						.getJSONArray("hlw_pre_view_text");
				for (int i = 0; i < hlwInfos.length(); i++) {
					JSONObject object = hlwInfos.getJSONObject(i);
					PayVipEntity entity = new PayVipEntity();
					// The setter names do not follow the JSON keys. VipPreviewCache matches
					// entries through the same getters, so changing a mapping here changes which
					// entries its lookups find.
					entity.setVipId(object.optString("action_down"));
					entity.setTitle(object.optString("action_up"));
					entity.setType(object.optString("btn_action"));
					entity.setPrice(object.optString("atext"));
					entity.setDuration(object.optString("btext"));
					entity.setDesc(object.optString("btn_text"));

					// optString gives an empty string for a missing key, so absent fields become
					// "" rather than null.
					entity.setIcon(object.optString("has_ticket"));
					entity.setUrl(object.optString("is_login"));
					entity.setExpireTime(object.optString("is_vip"));
					entity.setStatus(object.optString("movie_type"));
					entity.setTip(object.optString("version"));
					entity.setPayUrl(object.optString("display_stytle"));
					entities.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entities;
	}
}
