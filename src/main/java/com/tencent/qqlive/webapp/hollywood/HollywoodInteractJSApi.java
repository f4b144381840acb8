/*
 * Exposes JsApiMethod entry points that let the Hollywood H5 page buy VIP, count and open orders,
 * log out, open URLs and obtain QQ cookies. Each asynchronous call stores its JsCallback in
 * callbackMap under a fixed key: openPay, getOrderNum or logout. The later result takes that
 * callback back with getAndRemoveCallBack, whether the result comes from a login-manager event,
 * the order model's onLoadFinish or PayCallback. A purchase runs openPay → openPayVip →
 * AndroidPayHelper.launchVipSubscribe, with login handled first by a dialog listener or by
 * performLoginClick; the js_login flag makes onLoginFinish re-run openPay with the saved params.
 * Results for the hosting activity are posted to uiHandler under the ACTIVITY_MESSAGE_* codes.
 */
package com.tencent.qqlive.webapp.hollywood;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.component.fastlogin.QQFastLoginManager;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.jsapi.acitvity.HollywoodH5Activity;
import com.tencent.qqlive.jsapi.api.JsApiMethod;
import com.tencent.qqlive.jsapi.api.JsCallback;
import com.tencent.qqlive.jsapi.api.JsCallback.JsCallbackException;
import com.tencent.qqlive.jsapi.api.WebappJsApi;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel2.VipOrderListModel;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.model.pay.AndroidPayHelper;
import com.tencent.qqlive.ona.usercenter.activity.ShoppingHistoryActivity;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.web.QQLiveWebViewManager;
import com.tencent.tvoem.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * HollywoodH5与app之间的jsapi交互
 */
public class HollywoodInteractJSApi extends WebappJsApi implements LoadFinishListener {
    private static final String TAG = "HollywoodInteractJSApi";
    private static final String GET_ORDER_NUM = "getOrderNum";
    private static final String OPEN_PAY = "openPay";
    private static final String LOG_OUT = "logout";
    /**
     * These values are used as Message.what on uiHandler, so the hosting activity must match these
     * exact numbers.
     */
    public static final int ACTIVITY_MESSAGE_GETVIPINFO_FINISH = 10003;
    public static final int ACTIVITY_MESSAGE_PAY_SUCCESS = 10004;
    public static final int ACTIVITY_MESSAGE_GET_VIP_ORDER_LIST_SUCCESS = 10005;
    /**
     * Fixed replies in the {errCode, errMsg, result} shape that every callback here uses, where
     * errCode 0 means success and -1 means a failed or cancelled action.
     */
    private static final String RESULT_ERROR_PAY_VIP = "{\"errCode\":-1, \"errMsg\":\"pay vip fail\", \"result\":{}}";
    private static final String RESULT_ERROR_LOGOUT = "{\"errCode\":-1, \"errMsg\":\"qq logout fail\", \"result\":{}}";
    private static final String RESULT_SUCCESS_LOGOUT = "{\"errCode\":0, \"errMsg\":\"qq logout success\", \"result\":{}}";
    private static final String RESULT_ERROR_ERROR_LOGIN = "{\"errCode\":-1, \"errMsg\":\"cancel login\", \"result\":{}}";

    /**
     * Holds logout params keyed by their callback, so that onLogoutFinish can look up the needBack
     * flag for the callback it is answering.
     */
    private Map<JsCallback, JSONObject> paramsMap = new HashMap<JsCallback, JSONObject>();

    private VipOrderListModel mVipOrderListModel;
    /**
     * Static, so the last known order total is shared across instances and can be returned at once
     * by getOrderNum before any refresh finishes.
     */
    private static int shopCount = 0;
    LoginListener mAutoBuyListener;
    /**
     * Params of the latest openPay call, replayed by onLoginFinish after a login that
     * performLoginClick started.
     */
    JSONObject mMessageJsonObject;
    /**
     * Set only by performLoginClick and cleared by every login finish or cancel; it marks a login
     * as belonging to a pending openPay.
     */
    private boolean js_login = false;
    /**
     * Selects the "openfrom" value in openPayVip's click report: 1→"9", 2→"3", 3→"5", 4→"8", any
     * other→"0".
     */
    private int mPayType;
    public HollywoodInteractJSApi(Activity activity, Handler handler, WebView webView, String packageId, int mPayType) {
        super(activity,handler,webView,packageId);
        this.mPayType=mPayType;
    }
    public HollywoodInteractJSApi(Activity activity, Handler handler, QQLiveWebViewManager qqLiveWebViewManager, String packageId, int mPayType) {
        super(activity,handler,qqLiveWebViewManager,packageId);
        this.mPayType=mPayType;
    }
    /**
     * Reads code, id, ap, wx_code and wx_id from param, then picks a path by login state. When not
     * logged in, it shows a QQ/WeChat/cancel dialog whose listener logs in and then pays. When
     * logged in, VIP or not, it uses the QQ pair if getLoginType() is 2 and the WeChat pair
     * otherwise, then calls openPayVip. PayCallback answers the callback once payment ends; the
     * callback gets an "id is null" error when the chosen id is empty, or an app error if anything
     * throws.
     */
    @JsApiMethod
    public void openPay(JSONObject param, JsCallback callback){
        if(callback==null){
            return;
        }
        try {
            mMessageJsonObject=param;
            // Stored before any branch so that PayCallback, the login events or the empty-id check
            // below can take it back under OPEN_PAY.
            callbackMap.put(OPEN_PAY, callback);
            String id=null;
            int ap=0;
            String qqServiceCode = null;
            String wxServiceCode=null;
            String wxId=null;
            if(param!=null){
                qqServiceCode=param.has("code")?param.optString("code"):null;
                id=param.has("id")?param.optString("id"):null;
                // ap is read as an int, and only the value 1 later becomes autoPay true.
                ap=param.has("ap")?param.optInt("ap"):0;
                wxServiceCode=param.has("wx_code")?param.optString("wx_code"):null;
                wxId=param.has("wx_id")?param.optString("wx_id"):null;
            }
            // Stays false on the not-logged-in path, so a missing id is not reported there while
            // the dialog is open.
            boolean idEmpty = false;
            //未登录则弹出登录弹窗
            if(!LoginManager.getInstance().isLoggedIn()) {
                QQLiveApplication.getAppContext();
                DialogInterface.OnClickListener loginListener = new AutoBuyDialogClickListener(this,qqServiceCode,id,ap==1,wxServiceCode,wxId);
                new CustomDialogBuilder(activity)
                        .setMessage(R.string.hollywood_openpay_list_title)
                        .setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.hollywood_openpay_loginqq, loginListener)
                        .setButtonText(DialogInterface.BUTTON_NEGATIVE, R.string.hollywood_openpay_loginwx, loginListener)
                        .setButtonText(DialogInterface.BUTTON_NEUTRAL, R.string.hollywood_openpay_cancel, loginListener)
                        .setButtonColor(DialogInterface.BUTTON_POSITIVE, R.color.orange)
                        .setButtonColor(DialogInterface.BUTTON_NEGATIVE, R.color.orange)
                        .setWindowAnimations(2)
                        .setCancelable(true)
                        .show();
            } else if(!LoginManager.getInstance().isVip()){
                QQLiveApplication.getAppContext();
                // Login type 2 counts as QQ and any other type as WeChat; with type 1, for
                // example, code and id are replaced by wx_code and wx_id.
                boolean isQQ = 2 == LoginManager.getInstance().getLoginType();
                if(!isQQ) {
                    qqServiceCode=wxServiceCode;
                    id=wxId;
                }
                // Normalises ap, so ap=2 becomes 0 and autoPay is false.
                ap = 1==ap?1:0;
                idEmpty = TextUtils.isEmpty(id);
                if(!idEmpty) openPayVip(qqServiceCode, id, ap==1);
            } else {
                // Users who are already VIP reach the same pair choice and openPayVip call as
                // non-VIP users.
                boolean isQQ = 2 == LoginManager.getInstance().getLoginType();
                if(!isQQ) {
                    qqServiceCode=wxServiceCode;
                    id=wxId;
                }
                ap = 1==ap?1:0;
                idEmpty = TextUtils.isEmpty(id);
                if(!idEmpty) openPayVip(qqServiceCode, id, ap==1);
            }
            if(idEmpty) {
                JsCallback payCallback = getAndRemoveCallBack(OPEN_PAY);
                if (payCallback != null) {
                    try {
                        String msgResult = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", -1, "id is null", "");
                        payCallback.apply(msgResult);
                    } catch (JsCallbackException e) {
                        // If applying the stored callback throws, an app-error reply goes to the
                        // callback passed into this call.
                        callbackToH5(callback,"{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
                    }
                }
            }
        } catch (Exception e) {
            callbackToH5(callback,"{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    /**
     * Only stores the callback; performOrderNum answers it, and any exception from there is
     * printed rather than passed to the page.
     */
    @JsApiMethod
    public void getOrderNum(JsCallback callback){
        if(callback==null){
            return;
        }
        callbackMap.put(GET_ORDER_NUM, callback);
        try {
            performOrderNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies success as soon as ShoppingHistoryActivity is started, without waiting for that
     * screen.
     */
    @JsApiMethod
    public void openOrder(JsCallback callback){
        if(callback==null){
            return;
        }
        try {
            Intent intent = new Intent(activity,ShoppingHistoryActivity.class);
            activity.startActivity(intent);
            callback.apply(String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "", ""));
        } catch (Exception e) {
            callbackToH5(callback,"{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    /**
     * The reply is sent later from onLogoutFinish; when the user is not logged in, performLogout
     * shows nothing and the stored callback stays in callbackMap.
     */
    @JsApiMethod
    public void logout(JsCallback callback){
        if(callback == null) {
            return;
        }
        try {
            callbackMap.put(LOG_OUT, callback);
            performLogout();
        } catch (Exception e) {
            callbackToH5(callback,"{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    /**
     * Same as logout(JsCallback), but it also keeps param so that onLogoutFinish can read
     * needBack: false reloads the H5 page, while true or missing goes back.
     */
    @JsApiMethod
    public void logout(JSONObject param, JsCallback callback){
        if(callback == null) {
            return;
        }
        if(param!=null){
            paramsMap.put(callback,param);
        }
        try {
            callbackMap.put(LOG_OUT, callback);
            performLogout();
        } catch (Exception e) {
            callbackToH5(callback,"{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    /**
     * With an active token, answers at once with the static shopCount, for example {"errCode":0,
     * "errMsg":"", "result":{"num":3}}. It then asks the token's order-list model to refresh, and
     * onLoadFinish updates the count. Without a token it answers num 0.
     */
    private void performOrderNum() throws JsCallbackException {
        String activeToken = LoginManager.getInstance().getActiveToken();
        if (!CommonUtils.isEmpty(activeToken)) {
            JsCallback orderNum = getAndRemoveCallBack(GET_ORDER_NUM);
            if (orderNum != null) {
                String msgResult = "{\"num\":" + shopCount + "}";
                msgResult = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "", msgResult);
                orderNum.apply(msgResult);
            }
            mVipOrderListModel = ModelCacheFactory.getWebIdModel(activeToken);
            mVipOrderListModel.addListener(this);
            if (mVipOrderListModel != null) {
                mVipOrderListModel.refreshIfNeeded();
            }
        } else {
            JsCallback orderNum = getAndRemoveCallBack(GET_ORDER_NUM);
            jsCallbackException(orderNum,String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}",0,"","{\"num\":0}"));
        }
    }

    /**
     * Applies msg when the callback is not null, and falls back to the generic app-error reply if
     * apply throws; callers use it for success replies as well as errors.
     */
    final void jsCallbackException(JsCallback callback, String msg) {
        if(callback!=null){
            try {
                callback.apply(msg);
            } catch (Exception e){
                callbackToH5(callback,"{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
            }
        }
    }

    /**
     * Acts only on errCode 0. reinitH5 runs only when the total differs from shopCount, for
     * example going from 3 to 4, not on every refresh. A non-empty order list is also posted to
     * uiHandler as the message obj.
     */
    @Override
    public void onLoadFinish(DelayedLoadModel delayedLoadModel, int errCode, boolean isFirstPageData, boolean hasNextPage) {
        if (errCode == 0 && mVipOrderListModel != null) {
            try {
                int count = mVipOrderListModel.getOrderListTotal();
                if (count != shopCount) {
                    shopCount = count;
                    reinitH5();
                }
                if (uiHandler != null && !CollectionUtils.isEmpty(mVipOrderListModel.getDataList())) {
                    Message msgBox = uiHandler.obtainMessage();
                    msgBox.what = ACTIVITY_MESSAGE_GET_VIP_ORDER_LIST_SUCCESS;
                    msgBox.obj = mVipOrderListModel.getDataList();
                    uiHandler.sendMessage(msgBox);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Login type 2 selects the QQ exit text and any other type the WeChat text. Only the negative
     * button, labelled hollywood_exit_positive, carries the listener that logs out; the positive
     * button has no listener.
     */
    private void performLogout() {
        if (LoginManager.getInstance().isLoggedIn()) {
            int rid=LoginManager.getInstance().getLoginType()==2?R.string.hollywood_exit_content:R.string.circle_content_confirm_exit_wx;
            new CustomDialogBuilder(activity).setMessage(rid)
                    .setTitle(R.string.hollywood_exit_title)
                    .setButtonText(DialogInterface.BUTTON_NEGATIVE, R.string.hollywood_exit_positive, new LogoutDialogClickListener(this))
                    .setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.hollywood_exit_negative,null)
                    .setCancelable(true).show();
        }
    }

    /**
     * Always reports the product id first. If logged in, it reports the click with mPayType's
     * openfrom value and launches the subscription with a PayCallback for this id. Otherwise it
     * calls performLoginClick, so that onLoginFinish can replay openPay.
     */
    final void openPayVip(String serviceCode, final String id, boolean autoPay) {
        MTAReport.reportUserEvent("video_jce_pay_vip_good", "productId", id);
        if (LoginManager.getInstance().isLoggedIn() ) {
            switch (mPayType) {
                case 1:
                    MTAReport.reportUserEvent("hollywood_openpage_buy_click", "productId", id, "jump_from",
                            CriticalPathLog.getFrom(), "openfrom", "9");
                    break;
                case 2:
                    MTAReport.reportUserEvent("hollywood_openpage_buy_click", "productId", id, "jump_from",
                            CriticalPathLog.getFrom(), "openfrom", "3");
                    break;
                case 3:
                    MTAReport.reportUserEvent("hollywood_openpage_buy_click", "productId", id, "jump_from",
                            CriticalPathLog.getFrom(), "openfrom", "5");
                    break;
                case 4:
                    MTAReport.reportUserEvent("hollywood_openpage_buy_click", "productId", id, "jump_from",
                            CriticalPathLog.getFrom(), "openfrom", "8");
                    break;
                default:
                    MTAReport.reportUserEvent("hollywood_openpage_buy_click", "productId", id, "jump_from",
                            CriticalPathLog.getFrom(), "openfrom", "0");
                    break;
            }
            AndroidPayHelper.launchVipSubscribe(activity, null, serviceCode, id, autoPay, new PayCallback(this,id));
        } else {
            performLoginClick();
        }
    }

    /**
     * When js_login is set, the pending openPay callback is taken back and openPay runs again with
     * the saved params, which stores it again. Succeeded is not checked here, so if the user is
     * still logged out the replay shows the login dialog.
     */
    @Override
    public void onLoginFinish(boolean succeeded, int failType, int errCode, String errMsg) {
        super.onLoginFinish(succeeded,failType,errCode,errMsg);
        if(js_login){
            JsCallback openPay = getAndRemoveCallBack(OPEN_PAY);
            openPay(mMessageJsonObject,openPay);
        }
        // Cleared on every finish, so a later login from elsewhere does not replay a purchase.
        js_login = false;
    }

    /**
     * Answers a pending openPay with the "cancel login" error when the login started by
     * performLoginClick is cancelled.
     */
    @Override
    public void onLoginCancel(boolean isAutoLogin, int type) {
        super.onLoginCancel(isAutoLogin,type);
        if(js_login){
            JsCallback openPay = getAndRemoveCallBack(OPEN_PAY);
            jsCallbackException(openPay,RESULT_ERROR_ERROR_LOGIN);
        }
        js_login = false;
    }
    /**
     * Forwards the VIP info result to the activity with errCode in arg1.
     */
    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        super.onGetUserVIPInfoFinish(errCode);
        if(uiHandler!=null){
            Message msgBox = uiHandler.obtainMessage();
            msgBox.what = ACTIVITY_MESSAGE_GETVIPINFO_FINISH;
            msgBox.arg1 = errCode;
            uiHandler.sendMessage(msgBox);
        }
    }
    @Override
    public void onGetTickTotalFinish(int errCode) {
        super.onGetTickTotalFinish(errCode);
    }
    /**
     * The callback is taken back before errCode is checked, so it is cleared either way. On
     * errCode 0, a success reply is followed by reinitH5 when needBack is false, or goBack
     * otherwise. Any other errCode gets the logout failure reply.
     */
    @Override
    public void onLogoutFinish(boolean isAutoLogin, int type, int errCode) {
        super.onLogoutFinish(isAutoLogin, type, errCode);
        JsCallback jyCallback = getAndRemoveCallBack(LOG_OUT);
        if (errCode == 0) {
            if (jyCallback != null) {
                try {
                    jyCallback.apply(RESULT_SUCCESS_LOGOUT);
                    JSONObject json = paramsMap.get(jyCallback);
                    if(json!=null&&!json.optBoolean("needBack",true)){
                        reinitH5();
                    } else {
                        goBack(null);
                    }
                } catch (Exception e) {
                    callbackToH5(jyCallback,"{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
                }
            }
        } else {
            jsCallbackException(jyCallback, RESULT_ERROR_LOGOUT);
        }
    }

    /**
     * js_login must be set before the login activity starts, so that the login events treat the
     * login as part of a pending openPay.
     */
    public void performLoginClick() {
        js_login = true;
        LoginManager.getInstance().startLoginActivity(activity, LoginSource.HOLLYWOOD);
        MTAReport.reportUserEvent("video_jce_vip_btn_click", "state","login");
    }

    @Override
    @JsApiMethod
    public void openUrl(JSONObject object, JsCallback callback) {
        String url = null;
        if(object!=null&&object.has("url")){
            url = object.optString("url");
        }
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent(activity, HollywoodH5Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("style", object.optString("style"));
            if(url.startsWith("file://")){
                intent.putExtra("packageId", mPackageId);
            }
            activity.startActivity(intent);
            callbackSuccessToH5(callback);
        } else {
            callbackParamError(callback);
        }
    }
    /**
     * 获取cookies
     */
    @JsApiMethod
    public void qqVip2WX(JsCallback callback) {
        // Starts QQ fast login only; QQVip2WxLoginCallback sends every reply for this call.
        QQFastLoginManager.getInstance().startFastLogin(activity, new QQVip2WxLoginCallback(this,callback));
    }

    /**
     * Replies success right after requesting the refresh and does not wait for it to finish.
     */
    @JsApiMethod
    public void refreshVipInfo(JsCallback callback) {
        LoginManager.getInstance().refreshUserInfo();
        callbackSuccessToH5(callback);
    }
}
