/*
 * Opens the given url in H5Activity. The url is URL-encoded as UTF-8 and wrapped as the url
 * parameter of a tvoem scheme action string, which is passed in the actionUrl extra.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.jsapi.acitvity.H5Activity;
import com.tencent.tvoem.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class H5LinkClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final String url;

    H5LinkClickListener(SettingActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        View arrorView = v.findViewById(R.id.config_arrow);
        if (arrorView != null) {
            // Selected is set and then cleared right away on the row's arrow view, when the row
            // has one.
            arrorView.setSelected(true);
            arrorView.setSelected(false);
        }
        Intent intent = new Intent(activity, H5Activity.class);
        String actionUrl;
        try {
            // Encoding keeps reserved characters inside the parameter: for example, "a b&c"
            // becomes "a+b%26c". If UTF-8 is unsupported, nothing is launched.
            actionUrl = "tvoem://v.qq.com/Html5Activity?url=" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        intent.putExtra("actionUrl", actionUrl);
        activity.startActivity(intent);
    }
}
