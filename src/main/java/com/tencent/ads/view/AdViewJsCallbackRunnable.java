/*
 * Answers a JavaScript data request from rich media: it loads the requested keys through
 * AdDataLoader, builds a JSON object of the first value for each key, and calls the named JS
 * callback with that object as a quoted string. Any failure on the way sends the callback an
 * empty-object string instead, so the page always gets an answer when richMediaView exists.
 */
package com.tencent.ads.view;

import android.text.TextUtils;

import com.tencent.ads.data.AdDataEntry;
import com.tencent.ads.data.AdDataLoader;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

class AdViewJsCallbackRunnable implements Runnable {
	final AdView adView;

	private final String callback;

	private final String keys[];

	AdViewJsCallbackRunnable(AdView adview, String requestedKeys[], String callbackName) {
		super();
		adView = adview;
		keys = requestedKeys;
		callback = callbackName;
	}

	public void run() {
		try {
			// Keys are joined with "|", so {"a","b"} becomes "a|b" for a single loader call.
			String joinedKeys = TextUtils.join("|", keys);
			ArrayList entries = (new AdDataLoader(adView.requestInfo, joinedKeys))
					.load();
			JSONObject values = new JSONObject();
			String keyArray[] = keys;
			int keyCount = keyArray.length;
			// Each key is checked against every entry; if several entries share a key, the last
			// match wins, since put replaces the earlier value.
			for (int j = 0; j < keyCount; j++) {
				String key = keyArray[j];
				Iterator iterator = entries.iterator();
				while (iterator.hasNext()) {
					AdDataEntry entry = (AdDataEntry) iterator.next();
					if (key.equals(entry.getKey()))
						values.put(key,
								entry.getValues().get(0));
				}

			}

			if (adView.richMediaView != null) {
				StringBuilder stringbuilder = new StringBuilder(String
						.valueOf(callback));
				StringBuilder stringbuilder1 = new StringBuilder(String
						.valueOf(stringbuilder.append("(").toString()));
				// The JSON is passed as a quoted JS string literal, so {"a":"x"} with callback f
				// gives the script f("{\"a\":\"x\"}").
				String quotedValues = JSONObject.quote(values.toString());
				String script = (new StringBuilder(String.valueOf(stringbuilder1
						.append(quotedValues).toString()))).append(")").toString();
				adView.richMediaView.injectJavaScript(script);
			}
		} catch (Exception exception) {
			// The fallback calls the callback with the quoted string "{}", which keeps the same
			// argument shape as the success path.
			if (adView.richMediaView != null)
				adView.richMediaView.injectJavaScript(callback + "("
						+ JSONObject.quote("{}") + ")");
		}
	}
}
