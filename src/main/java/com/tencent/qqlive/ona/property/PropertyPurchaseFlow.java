/*
 * Runs an item purchase: startPayWithItems stores the request, opens login when the user is logged
 * out and asks PropertyPayModel to pay. The result arrives through onLoadFinish, or at once when
 * pay refuses, and dispatchResult shows any shortage dialog, notifies the PropertyPayListeners and
 * resets the stored request. A completed login replays the stored request, while a failed or
 * cancelled one is dispatched as an error or cancel. The shared instance holds one pending request
 * at a time.
 */
package com.tencent.qqlive.ona.property;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.property.model.PropertyPayModel;
import com.tencent.qqlive.ona.property.model.RemainingSumModel;
import com.tencent.qqlive.ona.protocol.jce.ProductItem;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 道具购买流程
 *
 */
public class PropertyPurchaseFlow implements LoginListener, LoadFinishListener {
    private static PropertyPurchaseFlow instance;
    private Activity activity;
    /**
     * Listeners receiving each dispatched result; ActPopManager adds itself before paying and
     * removes itself on release.
     */
    private WeakRefList<PropertyPayListener> listeners = new WeakRefList<>();
    /**
     * These fields hold the pending request so onLoginFinish can replay it; dispatchResult resets
     * them to null or -1.
     */
    private String payItemId;
    private int payScene;
    private ArrayList<ProductItem> productItems;
    private int sourceType;
    /**
     * Package-private so CoinPayClickListener can read refType and refId.
     */
    int refType;
    String refId;
    private String extraInfo;

    private PropertyPurchaseFlow() {
    }

    /**
     * Builds the pay query used for any refType other than 6, e.g. refType 7 with refId "" gives
     * "curtype=7&curid="; a null refId becomes the text null.
     */
    public static String buildQueryString(int refType, String refId) {
        return "curtype=" + refType + "&curid=" + refId;
    }

    public static PropertyPurchaseFlow getInstance() {
        if (null == instance) {
            synchronized (PropertyPurchaseFlow.class) {
                if (null == instance) {
                    instance = new PropertyPurchaseFlow();
                }
            }
        }
        return instance;
    }

    /**
     * Single-product shortcut with payScene 0 and an empty item list.
     */
    public void startPay(Activity act, String productId, int sourceType, int refType, String refId,String extraInfo) {
        startPayWithItems(act, productId, 0, new ArrayList<ProductItem>(), sourceType, refType, refId,extraInfo);
    }

    public void startPayWithItems(Activity act, String productId, int payScene, ArrayList<ProductItem>
            productItems, int sourceType, int refType, String refId,String extraInfo) {
        // Returns silently when act is null or finishing or productId is empty; no listener is
        // told.
        if (!(null == act || TextUtils.isEmpty(productId) || act.isFinishing())) {
            this.activity = act;
            this.payItemId = productId;
            this.payScene = payScene;
            this.productItems = productItems;
            this.sourceType = sourceType;
            this.refType = refType;
            this.refId = refId;
            this.extraInfo = extraInfo;
            if (!LoginManager.getInstance().isLoggedIn()) {
                LoginManager.getInstance().addLoginListener(this);
                LoginManager.getInstance().startLoginActivity(act,
                        LoginSource.PROPERTY_PAY);
            }
            PropertyPayModel.getInstance().addListener(this);
            // refType 6 sends extraInfo as the query; any other refType sends the curtype/curid
            // pair.
            if (!PropertyPayModel.getInstance().pay(productId, payScene, productItems, sourceType, refType == 6 ? extraInfo : buildQueryString(refType, refId))) {
                // A false return from pay is reported at once as a purchase failure with msgType
                // -802, and the model listener is dropped again.
                dispatchResult(3, -802, -1);
                PropertyPayModel.getInstance().removeListener(this);
            }
        }
    }

    @Override
    public void onLoadFinish(DelayedLoadModel delayedLoadModel, int errCode, boolean succeeded, boolean isReset) {
        // 不管成功失败都要取消观察者
        PropertyPayModel.getInstance().removeListener(this);

        // Error code 0 becomes result 4 (success); any other code goes to result 3 with that code
        // as msgType, which selects the shortage dialogs.
        if (errCode == 0) {
            // 成功
            dispatchResult(4, 0, 0);
        } else {
            dispatchResult(3, errCode, 0);
        }
    }

    /**
     * Removes itself first so one login triggers at most one replay; success with msgType 0 reruns
     * the stored request, anything else dispatches result 1 with msgType and subErrorCode.
     */
    @Override
    public void onLoginFinish(boolean succeeded, int subErrorCode, int msgType, String loginMessage) {
        LoginManager.getInstance().removeLoginListener(this);
        if (msgType == 0 && succeeded) {
            startPayWithItems(activity, payItemId, payScene, productItems, sourceType, refType, refId,extraInfo);
        } else {
            dispatchResult(1, msgType, subErrorCode);
        }
    }

    @Override
    public void onLogoutFinish(boolean succeeded, int subErrorCode, int pagePosition) {

    }

    /**
     * A cancelled login dispatches result 2 and clears the stored request.
     */
    @Override
    public void onLoginCancel(boolean succeeded, int subErrorCode) {
        LoginManager.getInstance().removeLoginListener(this);
        dispatchResult(2, 0, subErrorCode);
    }

    public void addListener(PropertyPayListener t) {
        listeners.add(t);
    }

    public void removeListener(PropertyPayListener t) {
        listeners.remove(t);
    }

    /**
     * result picks the branch: 4 refreshes RemainingSumModel then notifies success, 2 cancel, 3
     * may show a dialog before notifying failure, 1 login error; any other value notifies nobody.
     */
    private void dispatchResult(int result, int msgType, int pageNum) {
        switch (result) {
        // 购买流程结束
        case 4:
            RemainingSumModel.getInstance().requestProperty();
            listeners.forEach(new PaySuccessCallback(this));
            break;
        // 用户取消登录
        case 2:
            listeners.forEach(new PayCancelCallback(this));
            break;
        // 购买失败
        case 3:
            // Dialogs need a live activity; the failure is still broadcast without one.
            if (!(null == activity || activity.isFinishing())) {
                // 钻石不够，钻石界面
                if (msgType == -10006) {
                    CustomDialogBuilder builder = new CustomDialogBuilder(activity);
                    String body = AppConfig.getConfigTips("property_diamond_insufficient_body",
                            R.string.property_diamond_insufficient_body);
                    String positive = AppConfig.getConfigTips("property_diamond_insufficient_positive",
                            R.string.property_diamond_insufficient_positive);
                    String negative = AppConfig.getConfigTips("property_diamond_insufficient_negative",
                            R.string.property_diamond_insufficient_negative);
                    // The positive button gets DiamondPayClickListener; the negative button gets
                    // no listener.
                    final DiamondPayClickListener listener = new DiamondPayClickListener(this);
                    builder.setMessage(body)
                            .setButton(-2, positive, listener)
                            .setButton(-1, negative, null)
                            .setCancelable(true).show();
                } else if (msgType == -10007) {
                    // -10007 shows the coin counterpart, whose positive button opens
                    // CoinPayActivity.
                    final CoinPayClickListener coinPayClickListener = new CoinPayClickListener(this);
                    String body = AppConfig.getConfigTips("property_coin_insufficient_body",
                            R.string.property_coin_insufficient_body);
                    String positive = AppConfig.getConfigTips("property_coin_insufficient_positive",
                            R.string.property_coin_insufficient_positive);
                    String negative = AppConfig.getConfigTips("property_coin_insufficient_negative",
                            R.string.property_coin_insufficient_negative);
                    new CustomDialogBuilder(activity)
                            .setMessage(body)
                            .setButton(-2, positive, coinPayClickListener)
                            .setButton(-1, negative, null)
                            .setCancelable(true).show();
                } else if (msgType == -10010) {
                    //登录态失效,需要重新刷新登录态
                    LoginManager.getInstance().refreshCurrentLogin();
                }
            }
            // Listeners get msgType as the failure code; -10009, for example, makes ActPopManager
            // toast its fail text.
            listeners.forEach(new PayFailedCallback(this, msgType));
            break;
        // 登录失败
        case 1:
            listeners.forEach(new PayErrorCallback(this, msgType, pageNum));
            break;
        }
        // The reset runs after every branch: ints go to -1 and references to null, so the next
        // startPayWithItems must supply a full request.
        activity = null;
        payItemId = null;
        payScene = -1;
        productItems = null;
        sourceType = -1;
        refType = -1;
        refId = null;
        extraInfo = null;
    }

}
