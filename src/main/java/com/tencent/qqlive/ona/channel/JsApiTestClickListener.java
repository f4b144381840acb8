/*
 * Test entry that launches the H5 activity with a second wrapped test page address in the
 * "actionUrl" extra.
 */
package com.tencent.qqlive.ona.channel;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.jsapi.acitvity.H5Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class JsApiTestClickListener implements View.OnClickListener {
    JsApiTestClickListener(SettingCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), H5Activity.class);
        String url = null;
        try {
            // Encoding the inner address as UTF-8 keeps its characters from being read as part of
            // the outer scheme URL's query.
            url = "tvoem://v.qq.com/Html5Activity?url=" + URLEncoder.encode("http://jsapi-test.example", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // A failed encoding starts no activity, rather than passing a null extra.
            return;
        }
        intent.putExtra("actionUrl", url);
        fragment.startActivity(intent);
    }

    final SettingCenterFragment fragment;
}
