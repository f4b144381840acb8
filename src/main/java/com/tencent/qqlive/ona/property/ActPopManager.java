/*
 * Shows a marketing offer and its paid effect. queryActPop stores the activity, WebView and views
 * and asks ActPopModel for a pop-up, and onLoadFinish turns the result into a two-button dialog
 * whose -2 button starts a PropertyPurchaseFlow payment with this manager listening. On success
 * the effect URL, if there is one, loads into the stored WebView, and the pop-up later closes
 * through hidePopView, which blanks the page and calls release.
 */
package com.tencent.qqlive.ona.property;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.qqlive.jsapi.api.InteractJSApi;
import com.tencent.qqlive.jsapi.api.OldVersionJsApi;
import com.tencent.qqlive.jsapi.webclient.sys.InjectedChromeClient;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.property.model.ActPopModel;
import com.tencent.qqlive.ona.protocol.jce.ActPopItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.web.PropsListener;
import com.tencent.tvoem.R;

/**
 * 营销活动管理类
 *
 */
public class ActPopManager implements DialogInterface.OnClickListener, InteractJSApi.JsApiWebViewOperation,
        PropsListener, LoadFinishListener, PropertyPayListener {
    /**
     * Single instance; the constructor registers it as an ActPopModel listener, and onLoadFinish
     * handles that model's results.
     */
    private static ActPopManager instance;
    /**
     * Tapping this view hides the pop-up once a paid effect page is shown.
     */
    private View actionView;
    private Activity activity;
    /**
     * Effect page container; dismissIfShowing reads its visibility.
     */
    private View popView;
    /**
     * Set in onLoadFinish and sent with every later report event.
     */
    private String showText = "";//弹窗包含文字,埋点上报
    private long showTime = 0;//弹窗时间,埋点上报
    /**
     * Null after release, which turns hidePopView into a no-op.
     */
    private WebView webView;
    /**
     * 请求所在页面类型
     */
    private int pageType;

    private ActPopManager() {
        ActPopModel.getInstance().addListener(this);
    }

    public static ActPopManager getInstance() {
        if (null == instance) {
            synchronized (ActPopManager.class) {
                if (null == instance) {
                    instance = new ActPopManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when activity is null or finishing; otherwise overwrites earlier references, so
     * the latest caller owns the pop-up.
     */
    public void queryActPop(Activity activity, WebView webview, View actPopView, View actPopTouchView, int pageType) {
        AppLog.info("ActPopManager", "queryActPop");
        if (!(null == activity || activity.isFinishing())) {
            this.activity = activity;
            this.webView = webview;
            popView = actPopView;
            actionView = actPopTouchView;
            this.pageType = pageType;
            ActPopModel.getInstance().queryActPop(pageType);
        }
    }

    /**
     * Shows the dialog only on error code 0 with the model allowing display, an item with show
     * text, both button texts and an activity id, and a live activity; otherwise it returns
     * silently.
     */
    @Override
    public void onLoadFinish(DelayedLoadModel delayedLoadModel, int errorCode, boolean succeeded, boolean isReset) {
        AppLog.info("ActPopManager", "onLoadFinish:errCode:" + errorCode);
        if (errorCode == 0) {
            AppLog.info("ActPopManager", "onLoadFinish:isShow:" + ActPopModel.getInstance().isShow());
            if (ActPopModel.getInstance().isShow()) {
                ActPopItemData item = ActPopModel.getInstance().getPopItem();
                showText = item.strShowTxt;
                showTime = ActPopModel.getInstance().getLastShowTime(pageType);
                if (null != item && !TextUtils.isEmpty(item.strShowTxt) && !TextUtils.isEmpty(item.strRightTxt)
                        && !TextUtils.isEmpty(item.strLeftTxt) && !TextUtils.isEmpty(item.strActivityId)
                        && null != activity && !activity.isFinishing()) {
                    // Any Throwable from building the dialog is swallowed; the show event is still
                    // reported.
                    try {
                        // Both buttons route to onClick below: -2 (strRightTxt) starts payment and
                        // -1 (strLeftTxt) reports a refusal.
                        new CustomDialogBuilder(activity).setButtonImage(-4, item.strImageUrl, null,
                                R.drawable.icon)
                                .setMessage(item.strShowTxt)
                                .setButton(-2, item.strRightTxt, this)
                                .setButton(-1, item.strLeftTxt, this).show();
                    } catch (Throwable e) {

                    }
                    MTAReport.reportUserEvent("PROPERTY_ACTPOP_SHOW", "showTxt",
                            showText, "showTime", showTime + "");
                    return;
                }
            }
        }
    }

    /**
     * Drops the activity and view references and unregisters from PropertyPurchaseFlow; showText,
     * showTime and pageType survive.
     */
    private void release() {
        activity = null;
        webView = null;
        actionView = null;
        popView = null;
        PropertyPurchaseFlow.getInstance().removeListener(this);
    }

    @Override
    public void onError(int errCode, int payState) {

    }

    @Override
    public void onCancel() {

    }


    @Override
    public void onFailed(int errorCode) {
        // Only -10009 shows the model's fail text; every failure is reported.
        if (errorCode == -10009) {
            ToastUtils.showLong(ActPopModel.getInstance().getFailText());
        }
        MTAReport.reportUserEvent("GET_COIN_GIFT_FAILD", "showTxt",
                showText, "showTime", showTime + "");
    }

    /**
     * With no effect URL only a success toast appears; otherwise the stored WebView is configured
     * and loads the URL, unless release already cleared it.
     */
    @Override
    public void onSuccess() {
        MTAReport.reportUserEvent("GET_COIN_GIFT_SUCCESS", "showTxt",
                showText, "showTime", showTime + "");
        if (TextUtils.isEmpty(ActPopModel.getInstance().getEffectUrl())) {
            ToastUtils.showLong(ActPopModel.getInstance().getSuccessText());
        } else {
            if (null != webView) {
                actionView.setOnClickListener(new ActPopViewClickListener(this));
                WebSettings ws = webView.getSettings();
                if (null != ws) {
                    // LOAD_NO_CACHE fetches the effect page from the network every time.
                    ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
                    ws.setDatabaseEnabled(true);
                    ws.setBuiltInZoomControls(true);
                    ws.setSupportZoom(false);
                    // setPluginState exists only from API level 8.
                    if (Build.VERSION.SDK_INT >= 8) {
                        ws.setPluginState(WebSettings.PluginState.ON);
                    }
                    ws.setSaveFormData(false);
                    ws.setJavaScriptEnabled(true);
                    ws.setSavePassword(false);
                    ws.setUserAgentString(ws.getUserAgentString() + " QQLiveBrowser/4.3.1.9677 qqlive4Android");
                }
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.requestFocus();
                webView.setFocusableInTouchMode(true);
                webView.setWebViewClient(new ActPopWebViewClient(this));
                webView.setWebChromeClient(new ActPopChromeClient(this));
                AppUtils.removeJavascriptInterface(webView);
                // The bridge reports back to this manager, so its hide and close callbacks reach
                // hidePopView.
                OldVersionJsApi jsApi = new OldVersionJsApi(activity, webView);
                jsApi.setOnWebInterfaceListenerForPorps(this);
                jsApi.setWebViewOperationInterface(this);
                webView.setWebChromeClient(new InjectedChromeClient(activity, "TenvideoJSBridge", jsApi));
                webView.setDownloadListener(new ActPopDownloadListener(this));
                webView.setOnLongClickListener(new ActPopLongClickListener(this));
                // Colour 0 is fully transparent, so the container shows behind the page.
                webView.setBackgroundColor(0);
                // Made visible before loading, so dismissIfShowing counts the pop-up as shown from
                // here.
                popView.setVisibility(View.VISIBLE);
                webView.loadUrl(ActPopModel.getInstance().getEffectUrl());
            }
        }
    }

    /**
     * Returns true when popView exists and is not GONE; INVISIBLE still counts as showing.
     */
    public boolean dismissIfShowing() {
        boolean hasShowing = false;
        if (!(null == popView || popView.getVisibility() == View.GONE)) {
            hidePopView();
            hasShowing = true;
        }
        return hasShowing;
    }

    /**
     * Blanks the page, hides the container and releases references; does nothing once webView is
     * null.
     */
    final void hidePopView() {
        if (webView != null) {
            webView.loadUrl("about:blank");
            popView.setVisibility(View.GONE);
            release();
        }
    }


    /**
     * Which -2 registers for pay results and starts payment for the item's activity id with source
     * type 3 on pageType 2, else 5, plus refType 7 and empty refId and extra info. Which -1
     * reports a refusal, then falls through to release like any other value.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case -2:
            // Must precede startPay, which can dispatch a failure synchronously.
            PropertyPurchaseFlow.getInstance().addListener(this);
            if (pageType == 2) {
                PropertyPurchaseFlow.getInstance().startPay(activity, ActPopModel.getInstance().getPopItem()
                        .strActivityId, 3, 7, "" , "");
            } else {
                PropertyPurchaseFlow.getInstance().startPay(activity, ActPopModel.getInstance().getPopItem()
                        .strActivityId, 5, 7 , "" , "");
            }
            MTAReport.reportUserEvent("CLICK_GET_COIN_GIFT", "showTxt",
                    showText, "showTime", showTime + "");
            break;
        case -1:
            MTAReport.reportUserEvent("CLICK_REFUSE_COIN_GIFT", "showTxt",
                    showText, "showTime", showTime + "");
        default:
            release();
            break;
        }

    }

    @Override
    public void onScreenCapture(String downloadUrl) {

    }

    @Override
    public String loadEffectInfo(String url) {
        return "";
    }

    @Override
    public void hideProps(int delayMilliseconds) {
        hidePopView();

    }

    @Override
    public void showProps() {

    }

    @Override
    public boolean showH5InJsapi() {
        return false;
    }

    /**
     * Hide and close from the bridge both tear the pop-up down and report true.
     */
    @Override
    public boolean hideH5InJsapi() {
        hidePopView();
        return true;
    }

    @Override
    public boolean closeH5InJsapi() {
        hidePopView();
        return true;
    }
}
