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

	AdViewJsCallbackRunnable(AdView adview, String as[], String s) {
		super();
		adView = adview;
		keys = as;
		callback = s;
	}

	public void run() {
		try {
			String s = TextUtils.join("|", keys);
			ArrayList arraylist = (new AdDataLoader(adView.requestInfo, s))
					.load();
			JSONObject jsonobject = new JSONObject();
			String as[] = keys;
			int i = as.length;
			for (int j = 0; j < i; j++) {
				String s1 = as[j];
				Iterator iterator = arraylist.iterator();
				while (iterator.hasNext()) {
					AdDataEntry addataentry = (AdDataEntry) iterator.next();
					if (s1.equals(addataentry.getKey()))
						jsonobject.put(s1,
								((String) addataentry.getValues().get(0)));
				}

			}

			if (adView.richMediaView != null) {
				StringBuilder stringbuilder = new StringBuilder(String
						.valueOf(callback));
				StringBuilder stringbuilder1 = new StringBuilder(String
						.valueOf(stringbuilder.append("(").toString()));
				String s2 = JSONObject.quote(jsonobject.toString());
				String s3 = (new StringBuilder(String.valueOf(stringbuilder1
						.append(s2).toString()))).append(")").toString();
				adView.richMediaView.injectJavaScript(s3);
			}
		} catch (Exception exception) {
			if (adView.richMediaView != null)
				adView.richMediaView.injectJavaScript(callback + "("
						+ JSONObject.quote("{}") + ")");
		}
	}
}
