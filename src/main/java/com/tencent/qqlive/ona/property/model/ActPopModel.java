/*
 * Fetches the pop-up data for a scene from the server and keeps the latest result in one shared
 * instance. queryActPop sends the scene id together with the last show time saved in shared
 * preferences. onResult copies the response fields into this instance and, when the server says to
 * show, saves the server's show time so the next query for that scene reports it. Listeners hear
 * of each result through notifyLoadFinish, and requestId keeps at most one request in flight.
 */
package com.tencent.qqlive.ona.property.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.ActPopItemData;
import com.tencent.qqlive.ona.protocol.jce.ActPopRequest;
import com.tencent.qqlive.ona.protocol.jce.ActPopResponse;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;

/**
 * <p>Title: ActPopModel</p>
 * <p>Desc:弹窗数据</p>
 */
public class ActPopModel extends DelayedLoadModel implements ResultCallback {

    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * reference also sees a fully built object.
     */
    private static volatile ActPopModel instance;

    /**
     * -1 means no request is outstanding. queryActPop sets it and onResult resets it before doing
     * anything else.
     */
    private int requestId = -1;
    private boolean show;
    /**
     * Scene of the request in flight. It is written only while requestId is -1, so onResult saves
     * the show time under the scene that was actually asked for.
     */
    private int sceneId;
    private ActPopItemData popItem;
    private String effectUrl;
    private String successText;
    private String failText;

    private ActPopModel() {
    }

    public boolean isShow() {
        return show;
    }

    public ActPopItemData getPopItem() {
        return popItem;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public String getSuccessText() {
        return successText;
    }

    public String getFailText() {
        return failText;
    }

    public static ActPopModel getInstance() {
        if (null == instance) {
            synchronized (ActPopModel.class) {
                if (null == instance) {
                    instance = new ActPopModel();
                }
            }
        }
        return instance;
    }

    private void saveLastShowTime(int sceneId, long time) {
        // commit() writes synchronously before returning, so a getLastShowTime call made straight
        // after sees the new value.
        AppUtils.getAppSharedPreferences().edit()
                .putLong(buildPrefKey(sceneId), time).commit();
    }

    public long getLastShowTime(int sceneId){
        // Returns 0 when nothing has been stored under this key, and the request then carries 0 as
        // lLastShowTime.
        return AppUtils.getAppSharedPreferences()
                .getLong(buildPrefKey(sceneId), 0);
    }

    private String buildPrefKey(int sceneId) {
        // The key depends on login type, active token and scene, so each account keeps its own
        // times. For example, login type 2 and scene 5 give "ActPop2_" + token + "_5".
        return !LoginManager.getInstance().isLoggedIn() ? "" :
                "ActPop" + LoginManager.getInstance().getLoginType()
                        + "_"
                        + LoginManager.getInstance().getActiveToken()
                        + "_"
                        + sceneId;
    }

    public void queryActPop(int sceneId) {
        if(LoginManager.getInstance().isLoggedIn()) {
            synchronized (this) {
                // A call made while another request is pending is dropped, not queued, even when
                // it names a different scene.
                if (requestId == -1) {
                    this.sceneId = sceneId;

                    ActPopRequest request = new ActPopRequest();
                    request.iSenceId = sceneId;
                    request.lLastShowTime = getLastShowTime(sceneId);

                    AppLog.info("ActPopModel", "queryActPop:iSenceId:" + request.iSenceId + ",lLastShowTime:" + request.lLastShowTime);
                    requestId = ProtocolManager.nextRequestId();
                    ProtocolManager.getInstance().sendWithRetries(requestId, -1, AutoFlag.Unknown, request, this, 11001);
                }
            }
        }
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct jceStructRequest, JceStruct jceStructResponse) {
        ActPopModel.this.requestId = -1;
        AppLog.info("ActPopModel", "onProtocoRequestFinish:request:" + jceStructRequest + ",response:" + jceStructResponse);
        if (errCode == 0 && jceStructResponse != null && jceStructResponse instanceof ActPopResponse) {
            ActPopResponse response = (ActPopResponse) jceStructResponse;
            if (response.errCode == 0 && response.oPopData != null) {
                // These fields are replaced only on a fully successful response that carries pop
                // data. Otherwise the values from the previous result stay in place.
                show = response.bShow;
                this.popItem = response.oPopData;
                this.effectUrl = response.sEffectUrl;
                this.successText = response.sSuccessTxt;
                this.failText = response.sFailTxt;

                if(show) {
                    // Uses the show time supplied by the server, not the local clock.
                    saveLastShowTime(sceneId, response.lShowTime);
                }
            }
            // Listeners get the server's errCode even when oPopData was null and no field changed.
            notifyLoadFinish(this, response.errCode, true, false);
        } else {
            notifyLoadFinish(this, errCode, true, false);
        }
    }
}
