package com.tencent.ads.network;

import android.content.SharedPreferences;

import com.tencent.ads.utility.AdUtils;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The ad servers' cookies, kept in memory and in shared preferences (one JSON entry per uri and
 * cookie name), so a restart keeps them until they expire or clear() runs.
 */
public class PersistentCookieStore implements CookieStore {
	private static final String SP_NAME = "com.tencent.ads.cookies";
	private final CookieStore store = new CookieManager().getCookieStore();

	public PersistentCookieStore() {
		if (AdUtils.CONTEXT == null) {
			return;
		}
		for (Map.Entry<String, ?> entry : getSp().getAll().entrySet()) {
			try {
				JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
				HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
				cookie.setDomain(json.optString("domain", null));
				cookie.setPath(json.optString("path", null));
				cookie.setMaxAge(json.optLong("expiry") <= 0 ? -1 : (json.optLong("expiry") - System.currentTimeMillis()) / 1000);
				if (!cookie.hasExpired()) {
					store.add(json.has("uri") ? new URI(json.getString("uri")) : null, cookie);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void add(URI uri, HttpCookie cookie) {
		store.add(uri, cookie);
		if (AdUtils.CONTEXT == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("uri", uri == null ? null : uri.toString());
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			json.put("expiry", cookie.getMaxAge() < 0 ? 0 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
			getSp().edit().putString(uri + "|" + cookie.getName(), json.toString()).apply();
		} catch (Exception e) {
		}
	}

	@Override
	public List<HttpCookie> get(URI uri) {
		return store.get(uri);
	}

	@Override
	public List<HttpCookie> getCookies() {
		return store.getCookies();
	}

	@Override
	public List<URI> getURIs() {
		return store.getURIs();
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		if (AdUtils.CONTEXT != null) {
			getSp().edit().remove(uri + "|" + cookie.getName()).apply();
		}
		return store.remove(uri, cookie);
	}

	@Override
	public boolean removeAll() {
		if (AdUtils.CONTEXT != null) {
			getSp().edit().clear().apply();
		}
		return store.removeAll();
	}

	public void clear() {
		removeAll();
	}

	private SharedPreferences getSp() {
		return AdUtils.getSp(SP_NAME, 0);
	}
}
