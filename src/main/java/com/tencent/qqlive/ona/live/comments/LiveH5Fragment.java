/*
 * Shows a live page as a web view that loads dataKey as a URL. This happens only for ui type 3
 * with an HTTP URL; otherwise an invalid-parameter tip is shown. The URL reloads on each due tick
 * while the page is visible. It also reloads when the page becomes visible, but only if
 * voteCountLimit is positive.
 */
package com.tencent.qqlive.ona.live.comments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.jsapi.webview.H5OldVersionView;
import com.tencent.qqlive.ona.live.LiveColorScheme;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

public class LiveH5Fragment extends LiveCommentBaseFragment {
    private H5OldVersionView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ona_layout_fragment_live_h5, container, false);
        setupWebView(rootView);
        return rootView;
    }

    private void setupWebView(View rootView) {
        this.webView = (H5OldVersionView) rootView.findViewById(R.id.html5_view);
        this.webView.setScrollPosition(0, 2);
        String bgColor = LiveColorScheme.getColor(0);
        // The scheme colour is applied to the root, the web view and the web view's tips view when
        // one exists.
        if (!TextUtils.isEmpty(bgColor)) {
            int color = Color.parseColor(bgColor);
            rootView.setBackgroundColor(color);
            this.webView.setBackgroundColor(color);
            if (this.webView.getTipsView() != null) {
                this.webView.getTipsView().setBackgroundColor(color);
            }
        }
        // Both conditions must hold for a load: dataKey passes AppUtils.isHttpUrl and the ui type
        // is 3.
        if (AppUtils.isHttpUrl(this.dataKey) && this.uiType == 3) {
            this.webView.loadUrl(this.dataKey);
        } else {
            this.webView.showErrorTip(getActivity().getString(R.string.invalid_webview_parameter));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Every visible transition with a web view and a dataKey is reported. A reload here
        // additionally needs voteCountLimit above zero.
        if (isVisibleToUser && this.webView != null && !TextUtils.isEmpty(this.dataKey)) {
            MTAReport.reportUserEvent("video_jce_live_module", "moduleType", String.valueOf(this.uiType), "pid", this.pid);
            if (this.voteCountLimit > 0) {
                this.webView.loadUrl(this.dataKey);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean onTick() {
        // Reloads the same URL when the base tick is due, the page is visible and dataKey is
        // non-empty. It always returns false.
        if (super.onTick() && getUserVisibleHint() && this.webView != null && !TextUtils.isEmpty(this.dataKey)) {
            this.webView.loadUrl(this.dataKey);
        }
        return false;
    }
}
