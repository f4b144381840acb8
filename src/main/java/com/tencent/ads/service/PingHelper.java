/*
 * Builds parameter maps and queues report requests on PingQueue for ad playback events: progress
 * points, exposure, clicks, load steps 100 and 200, the sampled media quality log, exceptions and
 * soid errors. buildParams and buildPlayParams collect the shared device, app and request values,
 * and each ping method adds its event fields and hands a ReportEvent to the queue. handlePing,
 * doApiPing and the MMA path set a report item's sent flag before queuing, so those items go out
 * once. MMA URLs pass through MmaSdk only when both config switches allow it.
 */
package com.tencent.ads.service;

import android.text.TextUtils;

import com.tencent.ads.data.AdConstants;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.AppEnv;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.mma.sdk.MmaSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PingHelper {
    /**
     * Base parameters for ping reports tied to a response; loadCount is sent as lcount. Response
     * values land under keys with other names: the ad index as dura, getPid as vid, getVid as
     * coverid, getUrl as l, getPageId as oadid and getReportUrl as tpid.
     */
    public static Map<String, String> buildParams(AdResponse response, int loadCount) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("pf", AppEnv.getPlatform());
        params.put("lcount", String.valueOf(loadCount));
        params.put("v", AppEnv.getSdkVersion());
        params.put("ty", "web");
        params.put("openudid", AppEnv.getOpenUdid());
        params.put("appversion", AppEnv.getAppVersion());
        params.put("chid", String.valueOf(AdSetting.getChid()));
        
        AdSessionState adSessionState = AdSessionState.getInstance();
        // guid comes from the session state's extra value.
        String guid = adSessionState.getExtra();
        
        params.put("guid", guid);

        if (response != null) {
            params.put("dura", String.valueOf(response.getAdIndex()));
            params.put("vid", response.getPid());
            params.put("coverid", response.getVid());
            params.put("l", response.getUrl());
            params.put("oadid", response.getPageId());
            params.put("tpid", response.getReportUrl());
            if (response.isPlayed()) {
                params.put("preload", "1");
            }

            final AdRequest request = response.getRequest();
            if (request != null) {
                // Request extras go in after the base and response keys, so an extra with the same
                // name replaces them; offline and zcindex are written afterwards and replace any
                // extra of that name.
                if (request.getExtraParams() != null) {
                    params.putAll(request.getExtraParams());
                }

                // offline is added only in play mode 2, and zcindex only for ad types 4 and 5.
                if (request.getPlayMode() == 2) {
                    params.put("offline", String.valueOf(request.getOffline()));
                }
                if (request.getAdType() == 4 || request.getAdType() == 5) {
                    params.put("zcindex", String.valueOf(request.getZIndex()));
                }
            }
        }
        return params;
    }

    /**
     * Parameters for a play or step request, built from the request itself; with a null request
     * only the device, app, selector and clip values are set.
     */
    public static Map<String, String> buildPlayParams(AdRequest request, boolean isClip) {
        final Map<String, String> params = new HashMap<String, String>();

        params.put("ty", "web");
        params.put("from", AdConstants.FROM_VALUE);

        params.put("v", AppEnv.getSdkVersion());
        params.put("pf", AppEnv.getPlatform());
        params.put("adaptor", String.valueOf(AdConfig.getInstance().getLviewAdaptor()));
        params.put("appversion", AppEnv.getAppVersion());
        params.put("chid", String.valueOf(AdSetting.getChid()));
        
        params.put("openudid", AppEnv.getOpenUdid());

        // adselector reports N when the played-ad store has the selector disabled, and Y
        // otherwise.
        if (PlayedAdStore.getInstance().isSelectorDisabled()) {
            params.put("adselector", "N");
        } else {
            params.put("adselector", "Y");
        }

        if (AdSetting.getApp() == AdSetting.APP.MUSIC) {
            params.put("pt", "6");
        }

        if (request != null) {
            params.put("vid", request.getVid());
            params.put("offline", String.valueOf(request.getOffline()));
            params.put("pu", String.valueOf(request.getPu()));
            params.put("live", String.valueOf(request.getLive()));
            // 视频cid
            params.put("coverid", request.getCid());
            params.put("guid", request.getGuid());

            // An offline type 3 request takes precedence and sends the plain loading value;
            // otherwise type 1 gets the loading value with _WK, and types 4 and 5 also send
            // zcindex. Any other type sends no ad_type.
            if (request.isOfflineType3()) {
                params.put("ad_type", AdConstants.AD_TYPE_LOADING_VALUE);
            } else if (request.getAdType() == 1) {
                params.put("ad_type", AdConstants.AD_TYPE_LOADING_VALUE + "_"
                        + "WK");
            } else if (request.getAdType() == 2) {
                params.put("ad_type", AdConstants.Ad_TYPE_PAUSE_VALUE);
            } else if (request.getAdType() == 3) {
                params.put("ad_type", AdConstants.AD_TYPE_POSTROLL_VALUE);
            } else if (request.getAdType() == 4) {
                params.put("ad_type", AdConstants.AD_TYPE_MIDROLL_VALUE);
                params.put("zcindex", String.valueOf(request.getZIndex()));
            } else if (request.getAdType() == 5) {
                params.put("ad_type", AdConstants.AD_TYPE_IVB_VALUE);
                params.put("zcindex", String.valueOf(request.getZIndex()));
            }

            if (request.isReady()) {
                params.put("preload", "1");
            }

            // Extras here override every key set above, but the clip keys below are written after
            // them.
            if (request.getExtraParams() != null) {
                params.putAll(request.getExtraParams());
            }

            if (isClip) {
                params.put("dtype", request.getDtype());
                params.put("defn", request.getFmt());
                params.put("platform", request.getPlatform());
            }
        }

        // clip and device are added whenever isClip is set, even with a null request.
        if (isClip) {
            params.put("clip", "1");
            params.put("device", AppEnv.getDevice());
        }
        
        return params;
    }

    public static Map<String, String> buildTargetParams(AdResponse response, int loadCount) {
        final Map<String, String> params = buildParams(response, loadCount);
        if (response != null) {
            // target repeats the response URL that is already sent as l.
            params.put("target", response.getUrl());
        }
        return params;
    }

    public static void handlePing(AdRequest request, int pingPoint, int t, boolean skipUserEvents, boolean isStart) {
        // Does nothing for a null request, a negative index, or a pingPoint past the end of the
        // response's ad array.
        if ((request != null) && (pingPoint >= 0)) {

            final AdResponse response = request.getAdService();
            if ((response != null) && !AdUtils.isEmpty(response.getAds())
                    && (pingPoint < response.getAds().length)) {
                final AdItem adItem = response.getAds()[pingPoint];
                if (adItem == null) {
                    AdLog.i("handlePing adItem == null");
                    return;
                }
                // t不能小于该item的上报时间点，开始上报时补齐
                final ReportItem report = adItem.getReportItem();
                // The internal report goes out once: when playback time t has reached the item's
                // report point, when user events are skipped, or on the start call. For a report
                // point of 5, t of 2 with isStart true passes and sends t as 5; t of 2 with no
                // flags does not pass.
                if (((t >= report.getType()) || skipUserEvents || isStart) && !report.getSent()) {
                    if (isStart && (t < report.getType())) {
                        t = report.getType();
                    }
                    // Offline type 3 requests also count a play round with the item's load count.
                    if (request.isOfflineType3()) {
                        OfflineManager.addPlayRound(adItem.getLoadCount());
                    }

                    // 内部地址，report
                    AdLog.d("doInnerPing:" + adItem);
                    // doInnerPing marks the item sent before queuing; the MMA and API pings after
                    // this block run on every call that reaches a non-null item, each filtering by
                    // its own flags.
                    doInnerPing(response, t, report, pingPoint);
                }

                // MMA、API ping
                doOtherPing(adItem, t, isStart);
            } else {
                AdLog.i("handlePing response empty");
            }
        } else {
            AdLog.i("request == null || index < 0");
        }
    }

    private static void doOtherPing(AdItem adItem, int t, boolean isStart) {
        if (adItem == null) {
            AdLog.i("doOtherPing adItem == null");
            return;
        }

        // 扩展地址
        final ReportItem[] items = adItem.getReportItems();
        // API items are passed with t of 0 and isStart true, so each unsent one is queued now
        // whatever the playback time.
        if (items != null) {
            for (ReportItem item : items) {
                if (item != null) {
                    doApiPing(item, 0, true);
                }
            }
        }

        // Mma
        boolean isMmaUsable = AdConfig.getInstance().isUseMma()
                && AdConfig2.getInstance().isOperatingClosed();
        // MMA reporting needs both config switches, isUseMma and isOperatingClosed.
        if (isMmaUsable) {
            final ReportItem[] extraItems = adItem.getExtraReportItems();
            if (extraItems != null) {
                for (ReportItem extraItem : extraItems) {
                    // An MMA item qualifies when it is unsent and either its point is reached or
                    // this is a start call.
                    boolean extPingCheck = (extraItem != null) && !extraItem.getSent()
                            && ((t >= extraItem.getType()) || isStart);
                    if (extPingCheck) {
                        // Marked sent before the URL check, so an item with an empty URL is used
                        // up without a request and is not tried again.
                        extraItem.setSent(true);
                        if (TextUtils.isEmpty(extraItem.getUrl())) {
                            extraItem.setSent(true);
                        } else {
                            AdLog.d("onExposed! SDK " + extraItem.getUrl());
                            // The SDK is initialised with the config URL before each tracking URL
                            // is built, and the resulting URL is queued without headers.
                            MmaSdk.getInstance().init(AdUtils.CONTEXT,
                                    AdConfig.getInstance().getMmaConfigUrl());

                            final String pingUrl = MmaSdk.getInstance().getTrackingUrl(
                                    extraItem.getUrl());

                            final ReportEvent newItem = new ReportEvent();
                            newItem.setUrl(pingUrl);
                            PingQueue.getInstance().add(newItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求上报
     * 
     * @param response 当前广告集
     * @param t 当前播放进度
     * @param reportItem 待上报的ReportItem
     * @param index 视频中的第几个广告
     */
    private static void doInnerPing(AdResponse response, int t, ReportItem reportItem, int index) {
        if (response != null) {
            // Marked sent before queuing, so a later handlePing for the same point skips it; the
            // load count comes from the ad at index, which handlePing has already bounds-checked.
            reportItem.setSent(true);

            ReportEvent pingItem = new ReportEvent();
            pingItem.setAppendRt(true);

            // 设置广告汇报参数
            final Map<String, String> params = buildParams(response, response.getAds()[index]
                    .getLoadCount());
            // t is the playback time, possibly raised to the report point by handlePing.
            params.put("t", String.valueOf(t));
            pingItem.setUrl(reportItem.getUrl());
            pingItem.setHeaders(params);
            pingItem.setReported(true);
            pingItem.name = response.getAdName();
            PingQueue.getInstance().add(pingItem);
        }
    }

    /**
     * 关于api上报的情况
     * 
     * @param item 待上报的ReportItem
     * @param t 当前播放时间
     * @param isStart 是否是开始上报
     */
    private static void doApiPing(ReportItem item, int t, boolean isStart) {
        // Same rule as the internal report: point reached or start call, and not yet sent; the
        // headers are an empty map.
        if (((t >= item.getType()) || isStart) && !item.getSent()) {
            Map<String, String> headers = new HashMap<String, String>();

            String pingUrl = item.getUrl();
            item.setSent(true);
            ReportEvent pingItem = new ReportEvent();
            pingItem.setUrl(pingUrl);
            pingItem.setHeaders(headers);

            AdLog.d("onExposed! API " + pingItem.getUrl());
            PingQueue.getInstance().add(pingItem);
        }
    }

    /**
     * 关于媒体质量上报的情况
     * 
     * @param report 待上报的AdReport
     */
    public static void doMonitorPing(AdReport report) {
        AdLog.d("doMonitorPing");
        if (report != null) {
            // getAndSetSent()判断如果未发送，则发送
            if (!report.getAndSetSent(true)) {
                // getAndSetSent(true) returns the earlier flag, so only the first call per report
                // records adtt and builds the JSON; later calls do nothing until the flag is set
                // back to false.
                report.recordAdTotalTime(System.currentTimeMillis());
                sendMonitorJson(report.toJson());
            }
        }
    }

    /**
     * 信息归总发送
     * 
     * @param json 待发送的信息JSON
     */
    private static void sendMonitorJson(JSONObject json) {
        if (json != null) {
            // Sampling: rand runs from 0 to 99, so a report limit of 30 sends about 30 percent of
            // logs, a limit of 100 or more sends all of them, and 0 or less sends none.
            final int rand = (int) (Math.random() * 100);
            if (AdConfig.getInstance().getReportLimit() > rand) {
                String url = AdConfig.getInstance().getLogUrl();

                ReportEvent pingItem = new ReportEvent();
                pingItem.setUrl(url);
                // The log travels as POST data rather than as headers.
                pingItem.setPostData(json.toString());
                PingQueue.getInstance().add(pingItem);
            }
        }
    }

    /**
     * step=100时的上报
     * 
     * @param request 当前广告请求
     * @param code /非离线情况的原始返回值
     */
    public static void sendStep100(AdRequest request, int code) {
        AdLog.d("Step100: " + request + "-" + code);
        // Codes 200, 201 and 605 send nothing; any other code is reported with l set to the code
        // and an empty oadid.
        if (code != 200 && code != 201
                && code != 605) {
            Map<String, String> headers = buildPlayParams(request, false);

            headers.put("l", String.valueOf(code));
            headers.put("oadid", "");
            headers.put("step", "100");
            headers.put("real_adid", request.getExtraData());
            // In play mode 2, offline is written again after buildPlayParams, so it replaces a
            // request extra of the same name.
            if (request.getPlayMode() == 2) {
                headers.put("offline", String.valueOf(request.getOffline()));
            }

            ReportEvent pingItem = new ReportEvent();
            pingItem.setAppendRt(true);
            pingItem.setHeaders(headers);
            pingItem.setUrl(AdConfig.getInstance().getOid());
            pingItem.setReported(true);
            pingItem.name = request.getRequestId();
            PingQueue.getInstance().add(pingItem);
        }
    }

    /**
     * step=200时的上报
     * 
     * @param adItem 待上报的AdItem
     * @param request 当前广告请求
     * @param code /非离线情况的原始返回值
     */
    public static void sendStep200(AdItem adItem, AdRequest request, int code) {
        AdLog.d("Step200: " + code);
        // Nothing is sent unless the item, the request and its response are all present.
        if(adItem == null || request == null || request.getAdService() == null){
            return;
        }
        AdResponse response = request.getAdService();
        Map<String, String> headers = buildParams(response,
                adItem.getLoadCount());

        headers.put("t", "0");
        headers.put("step", "200");
        // 记录cgi的返回
        headers.put("l", String.valueOf(code));
        // Here real_adid carries the response URL, while step 100 uses the request's extra data.
        headers.put("real_adid", response.getUrl());

        ReportEvent pingItem = new ReportEvent();
        pingItem.setAppendRt(true);
        // The l value in the item's report URL is replaced by the code, and the headers also send
        // the code as l.
        pingItem.setUrl(appendErrorCode(adItem.getReportItem().getUrl(), String.valueOf(code)));
        pingItem.name = request.getRequestId();
        pingItem.setHeaders(headers);
        pingItem.setReported(true);
        PingQueue.getInstance().add(pingItem);
    }

    /**
     * 替换上报地址中的l参数
     * 
     * @param url 要替换的上报地址
     * @param code cgi返回值
     */
    private static String appendErrorCode(String url, String code) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(code)) {
            // Looks for &l= first and falls back to ?l=; index + 3 is just past l=. For example,
            // a?x=1&l=5&y=2 with code 7 becomes a?x=1&l=7&y=2, and a?l=5 becomes a?l=7. A URL with
            // no l parameter, or empty input, comes back unchanged.
            int index = url.indexOf("&l=");
            if (index < 0) {
                index = url.indexOf("?l=");
            }

            if (index >= 0) {
                // &l=...& 或 ?l=...&
                int index1 = url.indexOf("&", index + 1);
                // index1 is searched from index + 1, past the leading & of &l=; with no later &,
                // the new code runs to the end of the URL.
                if (index1 < 0) {
                    url = url.substring(0, index + 3) + code;
                } else {
                    url = url.substring(0, index + 3) + code + url.substring(index1);
                }
            }
        }
        return url;
    }

    /**
     * 上报曝光
     * 
     * @param response 播放的视频广告的集合信息
     * @param adItem 播放的具体item
     */
    public static void doExposePing(AdResponse response, AdItem adItem) {
        if (response == null) {
            return;
        }

        if (adItem == null) {
            return;
        }
        final ReportItem reportItem = adItem.getReportItem();
        if (reportItem == null) {
            return;
        }

        // Unlike doInnerPing, this neither checks nor sets the report item's sent flag, so each
        // call queues a new exposure; the MMA and API pings then run as a start call with t of 0.
        Map<String, String> headers = buildParams(response, adItem.getLoadCount());
        ReportEvent pingItem = new ReportEvent();
        pingItem.setAppendRt(true);
        pingItem.setUrl(reportItem.getUrl());
        pingItem.setHeaders(headers);
        pingItem.setReported(true);
        pingItem.name = response.getAdName();
        PingQueue.getInstance().add(pingItem);

        // MMA等上报
        doOtherPing(adItem, 0, true);
    }

    /**
     * 上报点击动作
     */
    public static void sendActionPing(String cgi, String oid) {
        ReportEvent pingItem = new ReportEvent();
        Map<String, String> headers = new HashMap<String, String>();
        // The oid argument is sent as actid, and cgi is sent under both mid and oid.
        headers.put("actid", oid);
        headers.put("mid", cgi);
        headers.put("oid", cgi);
        pingItem.setHeaders(headers);
        pingItem.setUrl(AdConfig.getInstance().getSecClickUrl());
        pingItem.setReported(true);
        PingQueue.getInstance().add(pingItem);
    }

    /**
     * 点击上报主流程处理
     */
    public static void doClickPing(ReportClickItem[] clicks) {
        if (clicks == null || clicks.length == 0) {
            return;
        }
        // Read once before the loop, so every click in the call sees the same MMA switch state.
        boolean isMmaValid = AdConfig.getInstance().isUseMma()
                && AdConfig2.getInstance().isOperatingClosed();
        for (ReportClickItem clickItem : clicks) {
            // Only clicks of kind 1 are reported: source 1 goes out as a plain HTTP ping, and any
            // other source goes through MMA when allowed.
            if (clickItem != null && clickItem.getKind() == 1) {
                if (clickItem.getSource() == 1) {
                    AdLog.d("doClickPing API: " + clickItem.getUrl());
                    sendHttpPing(clickItem.getUrl());
                } else {
                    if (isMmaValid) {
                        AdLog.d("doClickPing SDK: " + clickItem.getUrl());
                        MmaSdk.getInstance().init(AdUtils.CONTEXT,
                                AdConfig.getInstance().getMmaConfigUrl());
                        final String pingUrl = MmaSdk.getInstance().getTrackingUrl(clickItem.getUrl());
                        final ReportEvent newItem = new ReportEvent();
                        newItem.setUrl(pingUrl);
                        PingQueue.getInstance().add(newItem);
                    }
                }
            }
        }
    }

    /**
     * 执行上报请求操作
     */
    public static void sendHttpPing(String url) {
        // URLs that fail AdUtils.isHttpUrl are dropped without a request.
        if (AdUtils.isHttpUrl(url)) {
            ReportEvent pingItem = new ReportEvent();
            pingItem.setUrl(url);
            PingQueue.getInstance().add(pingItem);
        }
    }

    /**
     * 异常上报
     */
    public static void reportException(Throwable throwable, String reason) {
        String json = null;
        try {
            // A failure while building the JSON is printed and leaves json null, so nothing is
            // queued.
            json = buildExceptionJson(throwable, reason);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(json)) {
            ReportEvent pingItem = new ReportEvent();
            pingItem.setUrl(AdConfig.getInstance().getExceptionUrl());
            pingItem.setPostData(json);
            PingQueue.getInstance().add(pingItem);
        }
    }

    /**
     * 生成异常信息JSON
     */
    private static String buildExceptionJson(Throwable throwable, String reason)
            throws JSONException {
        JSONObject json = new JSONObject();

        String exceptionName = "";
        String exceptionReason = "";
        String exceptionMsg = "";

        // With a null throwable, only the reason, user data, app name and platform are written.
        if (throwable != null) {
            if (throwable.getClass() != null) {
                // 设定异常名
                exceptionName = throwable.getClass().getName();
                json.put("ex_name", exceptionName);
            }

            // ex_reason holds the cause's toString, not its message.
            if (throwable.getCause() != null) {
                // 设定异常原因
                exceptionReason = throwable.getCause().toString();
            }

            if (throwable.getMessage() != null) {
                // 设定异常信息
                exceptionMsg = throwable.getMessage();
            }

            // 设置Stacktrace
            StackTraceElement[] elems = throwable.getStackTrace();
            if (elems != null && elems.length > 0) {
                JSONArray array = new JSONArray();
                int index = 0;
                for (StackTraceElement elem : elems) {
                    if (elem != null) {
                        // Null frames are skipped and the array index advances only for written
                        // frames, so the array has no gaps.
                        array.put(index++, elem.toString());
                    }
                }
                json.put("ex_callStackSymbols", array);
            }
        }
        if (!TextUtils.isEmpty(reason)) {
            // The reason is appended after a space: a message of boom with a reason of init gives
            // boom init, and with no message the result is a space followed by the reason.
            exceptionMsg += " " + reason;
        }
        if (!TextUtils.isEmpty(exceptionReason)) {
            json.put("ex_reason", exceptionReason);
        }
        if (!TextUtils.isEmpty(exceptionMsg)) {
            json.put("ex_msg", exceptionMsg);
        }
        json.put("data", AdUtils.getUserData());
        json.put("appname", AppEnv.getAppName());
        // pf is a fixed value here, while the other reports take it from AppEnv.
        json.put("pf", "aphone");
        return json.toString();
    }
    
    public static void reportSoidError(String vid, int errortype) {
        Map<String, String> headers = new HashMap<String, String>();
        // The vid argument is sent under the soid key.
        headers.put("soid", vid);
        headers.put("errortype", String.valueOf(errortype));
        
        ReportEvent pingItem = new ReportEvent();
        pingItem.setHeaders(headers);
        // status=400 and confid=0 are appended to the feedback URL as literal query text.
        pingItem.setUrl(new StringBuffer(AdConfig.getInstance().getFeedback()).append("&status=400&confid=0").toString());
        PingQueue.getInstance().add(pingItem);
    }
}
