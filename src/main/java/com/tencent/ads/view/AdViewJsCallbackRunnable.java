package com.tencent.ads.view;

import android.text.TextUtils;

import com.tencent.ads.data.AdDataEntry;
import com.tencent.ads.data.AdDataLoader;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

class AdViewJsCallbackRunnable implements Runnable {
	final AdView $this;

	private final String callback;

	private final String keys[];

	AdViewJsCallbackRunnable(AdView adview, String as[], String s) {
		super();
		$this = adview;
		keys = as;
		callback = s;
	}

	public void run() {
		try {
			String s = TextUtils.join("|", keys);
			ArrayList arraylist = (new AdDataLoader($this.requestInfo, s))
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

			if ($this.richMediaView != null) {
				StringBuilder stringbuilder = new StringBuilder(String
						.valueOf(callback));
				StringBuilder stringbuilder1 = new StringBuilder(String
						.valueOf(stringbuilder.append("(").toString()));
				String s2 = JSONObject.quote(jsonobject.toString());
				String s3 = (new StringBuilder(String.valueOf(stringbuilder1
						.append(s2).toString()))).append(")").toString();
				$this.richMediaView.injectJavaScript(s3);
			}
		} catch (Exception exception) {
			if ($this.richMediaView != null)
				$this.richMediaView.injectJavaScript(callback + "("
						+ JSONObject.quote("{}") + ")");
		}
	}
}
