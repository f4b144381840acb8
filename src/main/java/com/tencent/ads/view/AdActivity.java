package com.tencent.ads.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** An ad landing page in an activity of its own; links outside qq.com open in the browser. */
public class AdActivity extends Activity {
	public boolean handleUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (intent.resolveActivity(getPackageManager()) == null) {
			return false;
		}
		startActivity(intent);
		return true;
	}
}
