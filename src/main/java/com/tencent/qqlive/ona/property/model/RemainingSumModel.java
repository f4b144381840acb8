/*
 * Holds the user's coin and diamond balances in one shared instance. The balances are seeded from
 * a cache file keyed by the active login token and refreshed by a PropertyMineRequest. getCoinItem
 * and getDiamondItem look entries up by propertyType (1 and 2) and fall back to zero-count
 * placeholders, so callers always get an item. refreshIfLoggedIn either requests at once or
 * registers for a token refresh. The listener is removed afterwards through UnregisterLoginTask
 * posted on mainHandler.
 */
package com.tencent.qqlive.ona.property.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.property.PropertyConstants;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.PropertyItemData;
import com.tencent.qqlive.ona.protocol.jce.PropertyMineRequest;
import com.tencent.qqlive.ona.protocol.jce.PropertyMineResponse;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.JceCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 我拥有的虚拟币数量</p>
 */
public class RemainingSumModel extends DelayedLoadModel implements TickVipListener, ResultCallback {
    private static RemainingSumModel instance;

    /**
     * -1 means idle. requestProperty sends only then, and onResult resets it.
     */
    private int requestId = -1;
    private final List<PropertyItemData> propertyItems = new ArrayList<>();
    /**
     * Placeholders with count 0, returned when the loaded list has no entry of their type.
     */
    private final PropertyItemData coinItem;
    private final PropertyItemData diamondItem;

    private RemainingSumModel() {
        PropertyMineResponse response = new PropertyMineResponse();
        // The cache path depends on the active token, so each account reads its own saved
        // balances.
        JceCacheUtils.readFromCache(response, CachePaths.getRemainingPropertyModelPath(LoginManager.getInstance().getActiveToken()));
        if(response.errCode == 0 && response.myProperty != null && !response.myProperty.isEmpty()){
            propertyItems.addAll(response.myProperty);
        }

        coinItem = new PropertyItemData();
        coinItem.propertyCount = 0;
        coinItem.propertyName = PropertyConstants.coinName;
        coinItem.propertyType = 1;

        diamondItem = new PropertyItemData();
        diamondItem.propertyCount = 0;
        diamondItem.propertyName = PropertyConstants.diamondName;
        diamondItem.propertyType = 2;
    }

    public static RemainingSumModel getInstance() {
        if (null == instance) {
            synchronized (RemainingSumModel.class) {
                if (null == instance) {
                    instance = new RemainingSumModel();
                }
            }
        }
        return instance;
    }

    public void resetData() {
        // With the list cleared, the getters return the zero-count placeholders, which is what
        // listeners see after this notification.
        propertyItems.clear();
        notifyLoadFinish(this, 0, true, false);
    }

    /**
     * 重新加载缓存的数据
     */
    public void reloadProperty(){
        PropertyMineResponse response = new PropertyMineResponse();
        JceCacheUtils.readFromCache(response, CachePaths.getRemainingPropertyModelPath(LoginManager.getInstance().getActiveToken()));
        // A failed or empty cache read keeps the current items. Listeners are not notified.
        if(response.errCode == 0 && response.myProperty != null && !response.myProperty.isEmpty()){
            propertyItems.clear();
            propertyItems.addAll(response.myProperty);
        }
    }

    public long getDiamondCount() {
        return getDiamondItem().propertyCount;
    }

    public String getCoinCountText() {
        // Passes scale 6 for coins, while getDiamondCountText passes 8.
        return FormatUtils.formatCountWithScale(getCoinItem().propertyCount, 6);
    }

    public String getDiamondCountText() {
        return FormatUtils.formatCountWithScale(getDiamondItem().propertyCount, 8);
    }

    public PropertyItemData getDiamondItem() {
        // The first entry of type 2 wins, and duplicates after it are ignored.
        for (PropertyItemData itemData: propertyItems) {
            if(itemData.propertyType == 2) {
                return itemData;
            }
        }
        return diamondItem;
    }

    public PropertyItemData getCoinItem() {
        for (PropertyItemData itemData: propertyItems) {
            if(itemData.propertyType == 1) {
                return itemData;
            }
        }
        return coinItem;
    }

    public void refreshIfLoggedIn(){
        if(LoginManager.getInstance().isLoggedIn()) {
            // The request goes out now only in login state 2. In any other state this waits for
            // onRefreshTokenFinish.
            if(LoginManager.getInstance().getLoginState(false) == 2){
                requestProperty();
            }else{
                LoginManager.getInstance().addLoginListener(this);
            }
        }
    }

    public void requestProperty() {
        if(LoginManager.getInstance().isLoggedIn()) {
            AppLog.info("RemainingSumModel", "loadData");
            if (AppLog.isFileLogEnabled()) {
                StackTraceElement[] stack = Thread.currentThread().getStackTrace();
                for (StackTraceElement element : stack) {
                    AppLog.info("RemainingSumModel", element.toString());
                }
            }
            synchronized (this) {
                if (requestId == -1) {
                    PropertyMineRequest request = new PropertyMineRequest();
                    // Login type 2 selects qqPf, and every other type selects wxPf.
                    if (LoginManager.getInstance().getLoginType() == 2) {
                        request.strPf = PropertyConstants.qqPf;
                    } else {
                        request.strPf = PropertyConstants.wxPf;
                    }
                    request.vecCoinType = new ArrayList<>();
                    request.vecCoinType.add(1);//央币
                    request.vecCoinType.add(2);//钻石
                    request.bCheckLogin = true;
                    requestId = ProtocolManager.nextRequestId();
                    ProtocolManager.getInstance().sendWithRetries(requestId, -1, AutoFlag.Unknown, request, this, 11001);
                }
            }
        }
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct jceStructRequest, JceStruct jceStructResponse) {
        RemainingSumModel.this.requestId= -1;
        if (errCode == 0 && jceStructResponse != null && jceStructResponse instanceof PropertyMineResponse) {
            PropertyMineResponse response = (PropertyMineResponse) jceStructResponse;
            if (response.errCode == 0){
                if(response.myProperty != null && !response.myProperty.isEmpty()) {
                    propertyItems.clear();
                    propertyItems.addAll(response.myProperty);
                    // The cache is written under the token active when the response arrives.
                    JceCacheUtils.writeToCache(response, CachePaths.getRemainingPropertyModelPath(LoginManager.getInstance().getActiveToken()));
                } else{
                    // A successful but empty result is turned into -865 by changing
                    // response.errCode, so listeners see a failure and the old items stay.
                    response.errCode = -865;
                }
            }
            notifyLoadFinish(this, response.errCode, true, false);
        }else{
            notifyLoadFinish(this, errCode, true, false);
        }
    }

    @Override
    public void onLoginFinish(boolean success, int fromAction, int loginFrom, String gearId) {

    }

    @Override
    public void onRefreshTokenFinish(boolean success, int userType, int errorCode) {
        // A failed refresh sends no request, but the listener is still removed.
        if(success && errorCode == 0) {
            requestProperty();
        }
        // The removal is posted to mainHandler instead of running inside this callback, so it
        // happens after the callback returns.
        mainHandler.post(new UnregisterLoginTask(this));
    }

    @Override
    public void onLogoutFinish(boolean success, int fromAction, int loginFrom) {

    }

    @Override
    public void onLoginCancel(boolean fromLoginFrame, int loginFrom) {

    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {

    }

    @Override
    public void onGetTickTotalFinish(int errCode) {

    }
}
