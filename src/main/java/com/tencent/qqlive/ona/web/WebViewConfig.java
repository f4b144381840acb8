/*
 * Holds static web-view rules parsed from a JSON config. These are lists of per-source and per-URL
 * items carrying a user agent and jump type, plus a download whitelist of exact hosts and URL
 * prefixes. loadConfig fills these and persists the whitelist through AppUtils preferences.
 * findUrlRule picks the URL item for a page, and isDownloadAllowed checks a download URL,
 * reloading the whitelist from AppConfig when both lists are empty. All state is static and shared
 * by every caller.
 */
package com.tencent.qqlive.ona.web;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewConfig {
	private static ArrayList<SourceItem> sources;
	private static ArrayList<UrlItem> urls;
	/**
	 * Exact host names allowed to download; when null or empty, no host rule applies.
	 */
	private static ArrayList<String> hostWhitelist;
	/**
	 * URL prefixes allowed to download.
	 */
	private static ArrayList<String> urlWhitelist;

	/**
	 * 加载初始
	 * @param jo
	 */
	public static void loadConfig(JSONObject jo) {
	try {
		JSONArray jsarr;
		if (jo != null) {
			// Each section is replaced only when its key holds an array; an absent or non-array
			// key keeps the previous list.
			if (jo.has("sources")) {
				jsarr = jo.optJSONArray("sources");
				if (jsarr != null) {
					if (sources == null) {
						sources = new ArrayList<SourceItem>();
					}
					sources.clear();
					int len = jsarr.length();
					for (int i = 0; i < len; i++) {
						SourceItem sourceItem = new SourceItem();
						// A non-object entry makes item null. The resulting exception is caught
						// below and ends loadConfig: items added so far are kept, and later
						// sections, including the whitelist, are not read.
						JSONObject item = jsarr.optJSONObject(i);
						sourceItem.setUa(item.optString("ua"));
						sourceItem.setSource(item.optString("source"));
						sourceItem.setCnName(item.optString("cnName"));
							// jumpType defaults to 0 when absent.
							sourceItem.setJumpType(item.optInt("jumpType", 0));
						sources.add(sourceItem);
					}
				}
			}
			if (jo.has("urls")) {
				JSONArray urlarr = jo.optJSONArray("urls");
				if (urlarr != null) {
					if (urls == null) {
						urls = new ArrayList<UrlItem>();
					}
					urls.clear();
					int len = urlarr.length();
					for (int i = 0; i < len; i++) {
						UrlItem urlItem = new UrlItem();
						JSONObject item = urlarr.optJSONObject(i);
						urlItem.setUa(item.optString("ua"));
						urlItem.setCnName(item.optString("cnName"));
						urlItem.setUrl(item.optString("url"));
						urlItem.setJumpType(item.optInt("jumpType", 0));
						urls.add(urlItem);
					}
				}
			}

			// A config without download_whitelist clears both whitelists and the saved copy.
			JSONObject whitelistObj = jo.optJSONObject("download_whitelist");
			parseWhitelist(whitelistObj, true);
			}
		} catch (Throwable t) {
			AppLog.logException("WebViewConfig", t);
		}
	}

	/**
	 * needToSave is true only for loadConfig, so a whitelist reloaded from AppConfig is not
	 * written back. A non-null object replaces only the lists whose keys it contains.
	 */
	private static void parseWhitelist(JSONObject jo, boolean needToSave) {
		if (jo == null) {
			saveWhitelist(null);
			hostWhitelist = null;
			urlWhitelist = null;
		} else {
		if (jo.has("host")) {
				hostWhitelist = parseStringArray(jo.optJSONArray("host"));
		}
		if (jo.has("url")) {
				urlWhitelist = parseStringArray(jo.optJSONArray("url"));
		}
			if (needToSave) {
				saveWhitelist(jo.toString());
			}
		}
	}

	private static void saveWhitelist(String json) {
		if (TextUtils.isEmpty(json)) {
			// An empty value removes the stored key rather than saving an empty string.
			AppUtils.removeSharePrefrenceKey("webview_download_whitelist");
		} else {
			AppUtils.setValueToPrefrences("webview_download_whitelist", json);
		}
	}

	/**
	 * Never returns null: a missing array gives an empty list, and empty strings are dropped.
	 */
	private static ArrayList<String> parseStringArray(JSONArray arr) {
		ArrayList<String> list = new ArrayList<String>();
		if (arr != null) {
			int count = arr.length();
			for (int i = 0; i < count; i++) {
				String s = arr.optString(i);
				if (!TextUtils.isEmpty(s)) {
					list.add(s);
				}
			}
		}
		return list;
	}

	public static ConfigItem findUrlRule(String url) {
		ConfigItem range = null;
		if (!TextUtils.isEmpty(url) && (urls != null)) {
			int size = urls.size();
			for (int i = 0; i < size; i++) {
				UrlItem item = urls.get(i);
				if (item.getUrl() != null && url.indexOf(item.getUrl()) != -1) {
					range = item;
				}
			}
		}
		return range;
	}
	
	/**
	 * Denies by default: a URL is allowed only if its host exactly equals a listed host
	 * (case-sensitive, no subdomains) or the whole URL starts with a listed prefix. A URL without
	 * a host is refused even if a prefix would match.
	 */
	public static boolean isDownloadAllowed(String url) {
		boolean isAllowed = false;
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			if (!TextUtils.isEmpty(host))  {
				// Loading happens before the check, so the first call after startup can use the
				// stored config.
				ensureWhitelistLoaded();
				if (!CommonUtils.isEmpty(hostWhitelist) || !CommonUtils.isEmpty(urlWhitelist)) {
					if (hostWhitelist != null) {
						for (String configHost : hostWhitelist) {
							if (host.equals(configHost)) {
								isAllowed = true;
								break;
							}
						}
					}

					if (!isAllowed && urlWhitelist != null) {
						for (String configUrl : urlWhitelist) {
							if (url.startsWith(configUrl)) {
								isAllowed = true;
								break;
							}
						}
					}
				}
			}
		}

		return isAllowed;
	}

	private static void ensureWhitelistLoaded() {
		// Reloads on every call while both lists are empty; the "{}" default parses to an object
		// with no keys, which leaves both lists empty and downloads denied.
		if (CommonUtils.isEmpty(hostWhitelist) && CommonUtils.isEmpty(urlWhitelist)) {
			try {
				String json = AppConfig.getConfig("webview_download_whitelist", "{}");
				parseWhitelist(new JSONObject(json), false);
			} catch (JSONException e) {
			}
		}
	}
}
