/*
 * Shows a paid-content page and reads cid, vid, from and a service type from the intent. The page
 * loads with an encoded report parameter appended, and the activity closes with RESULT_OK once an
 * order list holds a matching unpaid-status entry or a VIP check passes for the service type.
 * After markVipCheckPending, a failed or non-VIP refresh is retried on the handler after a
 * configured delay, up to a configured count.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.jsapi.api.HollywoodAndUnicomJsApi;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.pay.AndroidPayHelper;
import com.tencent.qqlive.ona.protocol.jce.VipOrderItem;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.unicom.ScriptExecutor;
import com.tencent.qqlive.ona.unicom.UnicomBridge;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.UriCodec;

import java.util.HashMap;
import java.util.List;

public class HollywoodH5Activity extends WebAppH5Activity implements ScriptExecutor {


    private String cid;
    private String vid;
    private String from;// 开通会员的入口页面

    private String extraParams;

    /**
     * Set by markVipCheckPending; service type 2 may finish on a VIP result only while this is
     * set, whereas types 1 and 3 need no such flag.
     */
    private boolean vipCheckPending = false;
    // 支付完成，有可能刷新vip缓存失败或延时，重试次数
    private boolean retryPending = false;
    private int retryCount = 0;
    /**
     * With the default of 1, a failed refresh triggers one retry and a second failure stops the
     * loop.
     */
    private final int maxVipRetryTimes = AppConfig.getConfig("hollywood_charged_vip_try_max_times", 1);
    // 刷新vip缓存重试的延时时间
    private final int vipRefreshDelay = AppConfig.getConfig("hollywood_charged_vip_refresh_delay", 300);

    // 业务类型
    private int serviceType = 4;

    /**
     * Guards finish so that repeated success paths, such as several matching orders in
     * checkOrderPaid, reach super.finish only once.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default result; only the success paths below replace it with RESULT_OK before finishing.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void releaseMemory() {
        // Replaces the base hook so the handler used by the JS API and by the retries is a
        // HollywoodMessageHandler. The base onCreate calls this before initWebView, which passes
        // the handler on.
        handler = new HollywoodMessageHandler(this);
    }

    @Override
    protected void initWebView(WebView webView) {
        // Both branches create the same JS API; the config switch only decides whether a
        // UnicomBridge, with this activity as its script executor, is registered on it.
        if (AppConfig.getConfig("jsapi_switch_hollywood_unicom", 1) > 0) {
            jsApi = new HollywoodAndUnicomJsApi(this, handler, webView, bid, serviceType);
            UnicomBridge unicomBridge = new UnicomBridge(this);
            unicomBridge.setListener(this);
            ((HollywoodAndUnicomJsApi) jsApi).registerUnicomInterface(unicomBridge);
        } else {
            jsApi = new HollywoodAndUnicomJsApi(this, handler, webView, bid, serviceType);
        }
        webView.setWebChromeClient(new WebAppChromeClient(this, this, "TenvideoJSBridge", jsApi, resultHandler));
    }

    @Override
    protected String getExtraParams() {
        // Built lazily on the first call and cached; the base class appends it to each URL it
        // loads.
        if (TextUtils.isEmpty(extraParams)) {
            final StringBuilder sb = new StringBuilder();
            sb.append("aid=").append(UriCodec.encodeNullSafe(AndroidPayHelper.buildReportParams()));
            extraParams = sb.toString();
        }
        return extraParams;
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        Intent dataIntent = getIntent();
        if (dataIntent != null) {
            AppLog.info("HollywoodH5Activity", "tencent video pay create" + dataIntent.getBooleanExtra("original_from", false));
            // An actionUrl takes precedence over direct extras, and a missing or non-numeric
            // service_type falls back to 4. If the URL yields no params, cid, vid, from and
            // serviceType keep their current values.
            if (dataIntent.hasExtra("actionUrl")) {
                final String actionUrl = getIntent().getStringExtra("actionUrl");
                HashMap<String, String> params = ActionManager.getUrlParams(actionUrl);
                if (params != null) {
                    String tmp = params.get("service_type");
                    if (!TextUtils.isEmpty(tmp)) {
                        try {
                            serviceType = Integer.parseInt(tmp);
                        } catch (NumberFormatException e) {
                            serviceType = 4;
                        }
                    } else {
                        serviceType = 4;
                    }

                    cid = params.get("cid");
                    vid = params.get("vid");
                    from = params.get("from");
                }
            } else {
                serviceType = dataIntent.getIntExtra("service_type", 4);
                cid = dataIntent.getStringExtra("cid");
                vid = dataIntent.getStringExtra("vid");
                from = dataIntent.getStringExtra("from");
            }
        }
        // isDigitsOnly accepts strings too long for an int, so parseInt can still throw; such
        // values are dropped without logging.
        if (!TextUtils.isEmpty(from) && TextUtils.isDigitsOnly(from)) {
            try {
                int fromId = Integer.parseInt(from);
            CriticalPathLog.setOpenVipRefPageId(fromId);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void executeScript(final String script) {
        // Runs a script for the bridge by loading it as a URL; an empty script or a missing web
        // view makes this a no-op.
        if (webView != null && !TextUtils.isEmpty(script)) {
            webView.loadUrl(script);
        }
    }

    void checkOrderPaid(final List<VipOrderItem> orders) {
        if (CollectionUtils.isEmpty(orders)) {
            return;
        }
        if (TextUtils.isEmpty(vid) && TextUtils.isEmpty(cid)) {
            return;
        }
        for (VipOrderItem order : orders) {
            // An order matches when c_status is 0 and either its vid or its cid equals this
            // page's. Because && binds tighter than ||, each id check is null-guarded on its own.
            if (order.c_status == 0 &&
                    (vid != null && vid.equals(order.vid) || cid != null && cid.equals(order.cid))) {
                setResult(RESULT_OK);
                AppLog.info("HollywoodH5Activity", "has pay this item");
                finish();
            }
        }

    }

    protected void markVipCheckPending() {
        // Arms both the VIP-finish path for service type 2 and the retry loop, and restarts the
        // retry count from 0.
        vipCheckPending = true;
        retryPending = true;
        retryCount = 0;
    }

    @Override
    public void finish() {
        if (!finished) {
            finished = true;
            super.finish();
        }

    }

    protected void onGetUserVipInfoFinish(int errorCode) {
        AppLog.info("HollywoodH5Activity", "onGetUserVIPInfoFinish:errCode:" + errorCode);
        if (errorCode == 0) {
            VipUserInfo vipUserInfo = LoginManager.getInstance().getVipUserInfo();

            if (vipUserInfo != null && vipUserInfo.isVip && (serviceType == 3
                    || serviceType == 1)) {
                setResult(RESULT_OK);
                AppLog.info("HollywoodH5Activity", "onGetUserVIPInfoFinish case 1");
                finish();
            } else if (vipCheckPending && vipUserInfo != null && vipUserInfo.isVip && (serviceType == 2)) {
                setResult(RESULT_OK);
                AppLog.info("HollywoodH5Activity", "onGetUserVIPInfoFinish case 2");
                finish();
            } else {
                AppLog.info("HollywoodH5Activity", "onGetUserVIPInfoFinish case 3");
            }
            // A VIP result ends retrying, whether or not it finished the activity.
            if (vipUserInfo != null && vipUserInfo.isVip) {
                retryPending = false;
                retryCount = 0;
            }
            // For example, with a max of 1, the first non-VIP result while retryPending posts a
            // refresh runnable and sets retryCount to 1. The next non-VIP result fails the 1 < 1
            // test and stops.
            if ((vipUserInfo == null || !vipUserInfo.isVip) && retryPending && retryCount < maxVipRetryTimes) {
                retryCount++;
                handler.postDelayed(new HollywoodLoginRefreshRunnable(this), vipRefreshDelay);
            }
        } else {
            // A failed refresh retries with a different runnable, under the same count and limit.
            if (retryPending && retryCount < maxVipRetryTimes) {
                retryCount++;
                handler.postDelayed(new HollywoodLoginCheckRunnable(this), vipRefreshDelay);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().refreshUserInfo();
        }

    }
}
