/*
 * Bridges calls from an H5 page's JavaScript to the video player and host app through methods
 * marked @JsApiMethod, each of which answers through a JsCallback. Most methods forward straight
 * to the inherited webAppInterface and answer with its result, or with success when it returns
 * nothing. The other methods read their arguments from JSON, reject missing ones with
 * callbackParamError, and post a Runnable to uiHandler. That Runnable dispatches a numbered Event
 * through eventProxy or reads playerInfo, so the answer for those calls arrives later, from the
 * handler's thread. The handler, dispatcher and player info are fixed at construction and shared
 * by every call.
 */
package com.tencent.qqlive.jsapi.api;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.component.EventWebView;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DeviceUtils;
import com.tencent.qqlive.ona.web.QQLiveWebViewManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerJsApi extends OldVersionJsApi {

    /**
     * Work that touches the player is posted here, and the callback is sent from inside the posted
     * Runnable; when it is null, every method that needs it reports a parameter error instead.
     */
    protected final Handler uiHandler;
    final EventDispatcher eventProxy;
    /**
     * Only the first constructor sets this, so for an instance built from a QQLiveWebViewManager
     * it stays null and isShouldHideH5 always answers "0".
     */
    WebView webView;
    PlayerInfo playerInfo;

    public PlayerJsApi(Activity activity, WebView webview, Handler uiHandler, EventDispatcher eventProxy, PlayerInfo playerInfo) {
        super(activity, webview);
        this.uiHandler = uiHandler;
        this.eventProxy = eventProxy;
        this.webView = webview;
        this.playerInfo = playerInfo;
    }

    public PlayerJsApi(Activity activity, QQLiveWebViewManager webViewManager, Handler uiHandler, EventDispatcher eventProxy, PlayerInfo playerInfo) {
        super(activity, webViewManager);
        this.uiHandler = uiHandler;
        this.eventProxy = eventProxy;
        this.playerInfo = playerInfo;
    }



    @JsApiMethod
    public void hideH5(JSONObject data, JsCallback jsCallback) {
        // The default of 1 is what the no-argument hideH5 passes; optInt also falls back to 1 when
        // the key holds something that is not a number.
        int isShowControl = 1;
        if (data != null && data.has("isShowControl")) {
            isShowControl = data.optInt("isShowControl", 1);
        }
        webAppInterface.hideH5(isShowControl);
        callbackSuccessToH5(jsCallback);
    }

    @Override
    @JsApiMethod
    public void hideH5(JsCallback jsCallback) {
        webAppInterface.hideH5(1);
        callbackSuccessToH5(jsCallback);
    }

    @Override
    @JsApiMethod
    public void showH5(JsCallback jsCallback) {
        webAppInterface.showH5();
        callbackSuccessToH5(jsCallback);
    }

    @Override
    @JsApiMethod
    public void closeH5(JsCallback jsCallback) {
        webAppInterface.closeH5();
        callbackSuccessToH5(jsCallback);
    }


    @JsApiMethod
    public void getPlayerSize(JsCallback jsCallback) {
        callbackToH5(jsCallback, webAppInterface.getPlayerSize());
    }

    @JsApiMethod
    public void getCurrentTime(JsCallback jsCallback) {
        // Appending "" turns the numeric result into the string form the callback takes;
        // getAttentionState and setAttentionState do the same.
        callbackToH5(jsCallback, webAppInterface.getCurrentTime() + "");
    }


    @JsApiMethod
    public void qllogs(String logs, JsCallback jsCallback) {
        webAppInterface.qllogs(logs);
        callbackSuccessToH5(jsCallback);
    }

    @JsApiMethod
    public void getAppId(JsCallback jsCallback) {
        callbackToH5(jsCallback, webAppInterface.getAppId());
    }

    @JsApiMethod
    public void getDeviceId(JsCallback jsCallback) {
        callbackToH5(jsCallback, webAppInterface.getDeviceId());
    }


    @JsApiMethod
    public void getVideoInfo(JsCallback jsCallback) {
        callbackToH5(jsCallback,  webAppInterface.getVideoInfo());
    }


    @JsApiMethod
    public void getTagInfos(JsCallback jsCallback) {
        callbackToH5(jsCallback,  webAppInterface.getTagInfos());
    }

    @JsApiMethod
    public void getAttentionState(JsCallback jsCallback) {
        callbackToH5(jsCallback, webAppInterface.getAttentionState() + "");
    }

    @JsApiMethod
    public void setAttentionState(int state, JsCallback jsCallback) {
        callbackToH5(jsCallback, webAppInterface.setAttentionState(state) + "");
    }


    @JsApiMethod
    public void getCookieValue(String key, JsCallback jsCallback) {
        callbackToH5(jsCallback, webAppInterface.getCookieValue(key));
    }


    @JsApiMethod
    public void gotoLoginView(String type, JsCallback jsCallback) {
        webAppInterface.gotoLoginView(type);
        callbackSuccessToH5(jsCallback);
    }

    @JsApiMethod
    public void gotoLoginView(JsCallback jsCallback) {
        webAppInterface.gotoLoginView();
        callbackSuccessToH5(jsCallback);
    }




    @JsApiMethod
    public void shareTo(JSONObject data, JsCallback jsCallback) {
        // The page's JSON object is passed on as its serialized string, not as a parsed object;
        // setShareInfo works the same way.
        callbackToH5(jsCallback, webAppInterface.shareTo(data.toString()));
    }

    @JsApiMethod
    public void setShareInfo(JSONObject data, JsCallback jsCallback) {
        callbackToH5(jsCallback, webAppInterface.setShareInfo(data.toString()));
    }

    @JsApiMethod
    public void showShareDlg(JsCallback jsCallback) {
        webAppInterface.showShareDlg();
        callbackSuccessToH5(jsCallback);
    }

    @JsApiMethod
    public void isWXLogin(JsCallback jsCallback) {
        callbackToH5(jsCallback, webAppInterface.isWXLogin());
    }

    @JsApiMethod
    public void getWXCookieValue(JSONObject data, JsCallback jsCallback) {
        if (data == null) {
            callbackParamError(jsCallback);
            return;
        }

        // optString gives "" for a missing key, so an absent key is still forwarded rather than
        // rejected.
        String key = data.optString("key");
        callbackToH5(jsCallback, webAppInterface.getWXCookieValue(key));
    }


    @JsApiMethod
    public void isAppInstall(JSONObject data, JsCallback jsCallback) {
        if (data == null) {
            callbackParamError(jsCallback);
            return;
        }

        String pkgName = data.optString("pkgName");
        // Unlike getWXCookieValue, an empty package name is refused here before webAppInterface is
        // reached; launchAPP applies the same check.
        if (TextUtils.isEmpty(pkgName)) {
            callbackParamError(jsCallback);
            return;
        }
        callbackToH5(jsCallback, webAppInterface.isAppInstall(pkgName));
    }

    @JsApiMethod
    public void launchAPP(JSONObject data, JsCallback jsCallback) {
        if (data == null) {
            callbackParamError(jsCallback);
            return;
        }
        String pkgName = data.optString("pkgName");
        if (TextUtils.isEmpty(pkgName)) {
            callbackParamError(jsCallback);
            return;
        }
        callbackToH5(jsCallback, webAppInterface.launchAPP(pkgName));
    }

    @JsApiMethod
    public void installMtt(JsCallback jsCallback) {
        webAppInterface.installMtt();
        callbackSuccessToH5(jsCallback);
    }

    @JsApiMethod
    public void skipMttGuide(JsCallback jsCallback) {
        webAppInterface.skipMttGuide();
        callbackSuccessToH5(jsCallback);
    }

    @JsApiMethod
    public void jumpWatchTimeInVideo(JSONObject data, JsCallback jsCallback) {
        if (data == null) {
            callbackParamError(jsCallback);
            return;
        }
        // A missing toWatchTime becomes 0, so the jump still happens, to time zero.
        long time = data.optLong("toWatchTime");
        webAppInterface.jumpWatchTimeInVideo(time);
        callbackSuccessToH5(jsCallback);
    }

    @JsApiMethod
    public void jumpVideo(JSONObject data, JsCallback jsCallback) {
        if (data == null) {
            callbackParamError(jsCallback);
            return;
        }
        String lid = data.optString("lid");
        String cid = data.optString("cid");
        String vid = data.optString("vid");
        // Missing ids arrive as "", a missing watchTime as 0 and a missing notPlayAD as false,
        // which means ads are not skipped unless the page asks.
        long watchTime = data.optLong("watchTime");
        boolean notPlayAD = data.optBoolean("notPlayAD");
        webAppInterface.jumpVideo(lid, cid, vid, watchTime, notPlayAD);
        callbackSuccessToH5(jsCallback);
    }

    @JsApiMethod
    public void shareFromH5(JSONObject data, JsCallback jsCallback) {
        if (data == null) {
            callbackParamError(jsCallback);
            return;
        }
        // Every field is optional: missing strings become "" and a missing payType becomes 0.
        webAppInterface.shareFromH5(data.optString("title"), data.optString("content"),
                data.optString("imageUrl"), data.optString("url"), data.optString("cid"),
                data.optString("vid"), data.optInt("payType"));
        callbackSuccessToH5(jsCallback);
    }

    @JsApiMethod
    public void triggerAppRefresh(JSONObject data, JsCallback jsCallback) {
        // The key must be present, but a non-numeric mod still passes and becomes 0.
        if (uiHandler == null || eventProxy == null || data == null || !data.has("mod")) {
            callbackParamError(jsCallback);
            return;
        }

        final int mod = data.optInt("mod", 0);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventProxy != null) {
                    eventProxy.dispatchEvent(Event.create(30900, mod));
                }
                // Success is only reported after the event has been dispatched on the handler's
                // thread.
                callbackSuccessToH5(jsCallback);
            }
        });
    }

    @JsApiMethod
    public void setH5Size(JSONObject data, JsCallback jsCallback) {
        if (uiHandler == null || eventProxy == null || data == null || !data.has("sizeArr")) {
            callbackParamError(jsCallback);
            return;
        }
        // Declared final so the posted Runnable can read the list after this method returns.
        final List<Rect> sizeRects = new ArrayList<Rect>();
        try {
            // optJSONArray returns null when sizeArr is not an array, which leaves the list empty,
            // so an empty list is still dispatched.
            JSONArray jsonArray = data.optJSONArray("sizeArr");
            Rect rect = null;
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    rect = new Rect();
                    // Page values are scaled by DeviceUtils.density and truncated one at a time,
                    // so with density 2.0 and left 10, width 100 the rect gets left 20 and right
                    // 20 + 200 = 220.
                    rect.left = (int)(jsonArray.getJSONObject(i).optInt("left") * DeviceUtils.density);
                    rect.top = (int)(jsonArray.getJSONObject(i).optInt("top") * DeviceUtils.density);
                    rect.right = rect.left + (int)(jsonArray.getJSONObject(i).optInt("width") * DeviceUtils.density);
                    rect.bottom = rect.top + (int)(jsonArray.getJSONObject(i).optInt("height") * DeviceUtils.density);
                    sizeRects.add(rect);
                }
            }
            // Success is sent before the event is posted, so the page hears back before the size
            // change is applied. A non-object element makes getJSONObject throw, which reports an
            // app error and dispatches nothing.
            callbackSuccessToH5(jsCallback);
        }catch(Exception e){
            callbackAppErro(jsCallback);
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventProxy != null) {
                    eventProxy.dispatchEvent(Event.create(30901, sizeRects));
                }
            }
        });

    }

    @JsApiMethod
    public void showGiftButton(JSONObject data, JsCallback jsCallback) {
        // Logs the raw request, or "null", before validation, so rejected calls are visible too.
        AppLog.info("PlayerBottomLargeView", "showGiftButton:" + (data == null ? "null" : data.toString()));
        if (uiHandler == null || eventProxy == null || data == null || !data.has("state")) {
            callbackParamError(jsCallback);
            return;
        }
        // Only a state of exactly 1 shows the button, and a non-numeric state also falls back to
        // 1. A missing imgUrl is sent as "".
        final boolean isShown = data.optInt("state", 1) == 1;
        final String imgUrl = data.optString("imgUrl");
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                eventProxy.dispatchEvent(Event.create(30905, new Object[]{isShown, imgUrl}));
                callbackSuccessToH5(jsCallback);
            }
        });
    }

    @JsApiMethod
    public void getControllerState(JsCallback jsCallback) {
        // eventProxy is checked here even though this method never dispatches; playerInfo is what
        // it actually reads.
        if (uiHandler == null || eventProxy == null || playerInfo == null) {
            callbackParamError(jsCallback);
            return;
        }

        // The controller is read on the handler's thread, and the answer is sent from there.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playerInfo.isControllerShowing()) {

                    // Each panel type maps to a code string: Small "1", Large "2", More "3",
                    // Definition "4", both selection layouts "5", and the gift, share and
                    // video-cut share panels all "6".
                    switch (playerInfo.getControllerShowType()) {
                        case Small:
                            callbackToH5(jsCallback, 0, "", "1");
                            break;
                        case Large:
                            callbackToH5(jsCallback, 0, "", "2");
                            break;
                        case More:
                            callbackToH5(jsCallback, 0, "", "3");
                            break;
                        case Definition:   /**清晰度面板 */
                            callbackToH5(jsCallback, 0, "", "4");
                            break;
                        case Selection_Grid:  /**选集窗口网络布局 */
                        case Selection_List:   /**选集窗口列表布局 */
                            callbackToH5(jsCallback, 0, "", "5");
                            break;
                        case Gift_List:   /**礼物面板 */
                            callbackToH5(jsCallback, 0, "", "6");
                            break;
                        case Share_Panel: //分享面板
                            callbackToH5(jsCallback, 0, "", "6");
                            break;
                        case Video_Cut_Share_Panel: //分享剪辑视频面板
                            callbackToH5(jsCallback, 0, "", "6");
                            break;
                        // Any other showing type gets the same answer as a hidden controller: "-1"
                        // when the state is invalid, otherwise "0".
                        default:
                            if (playerInfo.isControllerStateInvalid()) {
                                callbackToH5(jsCallback, 0, "", "-1");
                            }else{
                                callbackToH5(jsCallback, 0, "", "0");
                            }
                            break;
                    }
                }else {
                    if (playerInfo.isControllerStateInvalid()) {
                        callbackToH5(jsCallback, 0, "", "-1");
                    }else{
                        callbackToH5(jsCallback, 0, "", "0");
                    }
                }
            }
        });
    }

    @JsApiMethod
    public void isShouldHideH5(JsCallback jsCallback) {
        if (uiHandler == null || eventProxy == null) {
            callbackParamError(jsCallback);
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Answers "1" only when the view is an EventWebView that is not intercepted. A
                // null view fails instanceof and gets "0".
                if(webView instanceof  EventWebView && !((EventWebView) webView).isIntercepted()){
                    callbackToH5(jsCallback, 0, "", "1");
                } else {
                    callbackToH5(jsCallback, 0, "", "0");
                }
            }
        });
    }

    @JsApiMethod
    public void setH5ControlNotMutual(JSONObject data, JsCallback jsCallback) {
        // The payload is ignored; the call always answers success.
        callbackSuccessToH5(jsCallback);
    }

    @JsApiMethod
    public void showAppPage(JSONObject data, JsCallback jsCallback) {
        // Both keys are required, even though args is only read when mod is 1.
        if (uiHandler == null || eventProxy == null || data == null || !data.has("mod") || !data.has("args")) {
            callbackParamError(jsCallback);
            return;
        }
        final int mod = data.optInt("mod", 0);
        // Only mod 1 does anything. Any other value answers success straight away, with no event.
        switch (mod) {
            case 1:
            {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // args is parsed inside the Runnable, so if it is not a JSON object
                            // the app-error callback comes from the handler's thread rather than
                            // from this call.
                            JSONObject jsonObject = data.getJSONObject("args");
                            ActorInfo actorInfo = new ActorInfo();
                            actorInfo.actorId = jsonObject.optString("starId");
                            actorInfo.actorName = jsonObject.optString("starName");
                            actorInfo.faceImageUrl = jsonObject.optString("starFaceImg");
                            // A missing pt becomes 0 and is boxed so it can travel in the event's
                            // Object array together with the actor.
                            Long pt = jsonObject.optLong("pt");
                            eventProxy.dispatchEvent(Event.create(10406, new Object[]{actorInfo, pt}));
                            callbackSuccessToH5(jsCallback);
                        }catch (Exception e){
                            callbackAppErro(jsCallback);
                        }
                    }
                });
            }
                break;
            default:
                callbackSuccessToH5(jsCallback);
                break;
        }
    }

    @JsApiMethod
    public void setPlayerState(int playerState, JsCallback jsCallback) {
        // The state is forwarded unchecked, and success is reported whatever value was passed.
        webAppInterface.setPlayerState(playerState);
        callbackSuccessToH5(jsCallback);
    }

}
