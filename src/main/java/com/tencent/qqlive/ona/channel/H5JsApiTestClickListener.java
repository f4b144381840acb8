/*
 * Test entry that opens the H5 activity, passing it a wrapped page address under the "actionUrl"
 * extra.
 */
package com.tencent.qqlive.ona.channel;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.jsapi.acitvity.H5Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class H5JsApiTestClickListener implements View.OnClickListener {
    H5JsApiTestClickListener(SettingCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), H5Activity.class);
        String url = null;
		try {
			// The inner address is URL-encoded as UTF-8 so that its own separators are not read as
			// part of the outer query string.
			url = "tvoem://v.qq.com/Html5Activity?url=" + URLEncoder.encode("http://h5-docs.example/doc/appjsapi.html", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
            // If encoding fails, nothing is started.
            return;
		}
		intent.putExtra("actionUrl", url);
        fragment.startActivity(intent);
    }

    final SettingCenterFragment fragment;
}
