/*
 * Keeps all navigation of FancircleWebviewActivity inside the same WebView and updates its tip
 * view when a page finishes or fails.
 */
package com.tencent.qqlive.fancircle.activty;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.tvoem.R;

public class WebViewClientImpl extends WebViewClient
{
    final FancircleWebviewActivity activity;
    public WebViewClientImpl(FancircleWebviewActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Loads the URL into the same view and returns true, so the WebView itself handles the
        // link. With a null view nothing loads, yet true is still returned.
        if (view != null)
        {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // onReceivedError uses the same check: with a network the loading indicator just stops,
        // and only without one is the error text shown.
        if (NetworkUtils.isNetworkAvailable())
        {
            activity.tipView.setLoading(false);
        }
        else
        {
            activity.tipView.setMessage(activity.context.getString(R.string.fancircle_error_tips));
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (NetworkUtils.isNetworkAvailable())
        {
            activity.tipView.setLoading(false);
        }
        else
        {
            activity.tipView.setMessage(activity.context.getString(R.string.fancircle_error_tips));
        }
    }
}
