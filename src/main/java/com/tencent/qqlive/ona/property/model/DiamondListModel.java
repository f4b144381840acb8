/*
 * Builds the diamond purchase list by joining two asynchronous results: the server's
 * DiamondListResponse and a MidasPayLauncher.launchNet call that supplies gift tiers and an
 * activity title. The constructor seeds the items from the disk cache. loadData clears both done
 * flags, reports any cached items and starts both calls. Each success callback sets its flag and
 * calls notifyIfReady, which acts only once both are set: it writes gift descriptions, settles
 * activityDesc, caches the response and notifies. Failure paths report their error code directly
 * instead of waiting.
 */
package com.tencent.qqlive.ona.property.model;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.midas.api.IAPMidasNetCallBack;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.property.MidasPayLauncher;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.DiamondConsumeItem;
import com.tencent.qqlive.ona.protocol.jce.DiamondListRequest;
import com.tencent.qqlive.ona.protocol.jce.DiamondListResponse;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.JceCacheUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 钻石列表数据
 *
 */
public class DiamondListModel extends DelayedLoadModel implements IAPMidasNetCallBack, ResultCallback{
    private int requestId = -1;
    private final ArrayList<DiamondConsumeItem> diamondItems = new ArrayList<>();
    /**
     * Maps a minimum purchase count to a gift value. MidasNetFinish fills it from the
     * present_level pairs.
     */
    private final Map<Integer, Integer> giftRules = new HashMap<>();
    private String activityDesc = "";
    private Activity activity;
    /**
     * These flags are volatile so that a write from one callback is seen by whichever thread runs
     * the other.
     */
    private volatile boolean midasDone = false;
    private volatile boolean listDone = false;
    /**
     * The last list response. notifyIfReady writes it to the cache, including the settled
     * activityDesc.
     */
    private DiamondListResponse response;

    public DiamondListModel(Activity activity) {
        this.activity = activity;
        response = new DiamondListResponse();
        JceCacheUtils.readFromCache(response, CachePaths.getDiamondListPath());
        // The cached activityDesc is used only when the cached list is non-empty. Otherwise it
        // stays "".
        if(response!= null && !CollectionUtils.isEmpty(response.diamondList)) {
            diamondItems.addAll(response.diamondList);
            activityDesc = response.activityDesc;
        }
    }

    public ArrayList<DiamondConsumeItem> getDiamondItems() {
        return diamondItems;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void loadData() {
        AppLog.info("DiamondListModel", "loadData");
        if(AppLog.isFileLogEnabled()) {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : stack) {
                AppLog.info("DiamondListModel", element.toString());
            }
        }
        synchronized (this) {
            if (requestId == -1) {
                // Clearing both flags keeps a completion from an earlier load from counting toward
                // this one.
                midasDone = false;
                listDone = false;
                if(!CollectionUtils.isEmpty(diamondItems)) {
                    notifyLoadFinish(this, 0, true, false);
                }

                DiamondListRequest request = new DiamondListRequest();
                request.showType = 0;
                requestId = ProtocolManager.nextRequestId();
                ProtocolManager.getInstance().sendWithRetries(requestId, -1, AutoFlag.Unknown, request, this, 11001);

                // The Midas call starts only here, inside the requestId guard, so it runs once per
                // list request.
                MidasPayLauncher.launchNet(activity, this);
            }
        }
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct jceStructRequest, JceStruct jceStructResponse) {
        DiamondListModel.this.requestId= -1;
        if (errCode == 0 && jceStructResponse != null && jceStructResponse instanceof DiamondListResponse) {
            response = (DiamondListResponse) jceStructResponse;
            if (!CollectionUtils.isEmpty(response.diamondList) && response.errCode == 0) {
                for(DiamondConsumeItem item: response.diamondList){
                    // A new item without a Description takes the text of a cached item with the
                    // same count. If several cached items share that count, the last one wins.
                    if(TextUtils.isEmpty(item.Description)) {
                        for (DiamondConsumeItem item1 : diamondItems) {
                            if (item.count == item1.count) {
                                item.Description = item1.Description;
                            }
                        }
                    }
                }
                diamondItems.clear();
                diamondItems.addAll(response.diamondList);
                listDone = true;
                notifyIfReady();
            } else {
                // If the server fails but cached items exist, those items count as the list
                // result, and the load still waits for the Midas data.
                if(!CollectionUtils.isEmpty(diamondItems)) {
                    listDone = true;
                    notifyIfReady();
                }else {
                    // With no items at all, the error is reported straight away, without waiting
                    // for the Midas call.
                    notifyLoadFinish(this, errCode, true, false);
                }
            }
        } else {
            if(!CollectionUtils.isEmpty(diamondItems)) {
                listDone = true;
                notifyIfReady();
            }else {
                notifyLoadFinish(this, errCode, true, false);
            }
        }
    }

    private void applyGiftDescription(DiamondConsumeItem item){
        // Picks the largest threshold that does not exceed item.count. For example, with rules
        // {100:10, 500:60}, a count of 300 picks 100 and gets the tip filled with "10", while a
        // count of 50 matches nothing and its description becomes "".
        int rule = -1;
        int value = -1;
        for(Map.Entry<Integer, Integer> rules: giftRules.entrySet()){
            if(item.count >= rules.getKey() && rule < rules.getKey()){
                rule = rules.getKey();
                value = rules.getValue();
            }
        }
        // A matched threshold with a gift value of 0 or less also clears the description.
        if(rule > -1 && value > 0){
            item.Description = AppConfig.getConfigTips("diamond_pay_give", R.string.diamond_pay_give, value + "");
        }else{
            item.Description = "";
        }
    }

    private void notifyIfReady(){
        // Proceeds only when both the list result and the Midas result have arrived for this load.
        if(midasDone && listDone) {
            if(!diamondItems.isEmpty()){
                for(DiamondConsumeItem item: diamondItems){
                    applyGiftDescription(item);
                }
            }

            // A title from Midas overrides the response's activityDesc before caching. Without
            // one, the response's own value is kept.
            if(!TextUtils.isEmpty(activityDesc)){
                response.activityDesc = activityDesc;
            }else{
                activityDesc = response.activityDesc;
            }
            JceCacheUtils.writeToCache(response, CachePaths.getDiamondListPath());
            notifyLoadFinish(this, 0, true, false);
        }
    }

    @Override
    public void MidasNetError(String reqType, int ret, String result) {
        notifyLoadFinish(this, ret, true, false);
    }

    @Override
    public void MidasNetFinish(String reqType, String result) {
        try {
            JSONObject retJson = new JSONObject(result);
            // A missing "ret" key counts as a failure with -865.
            int ret = retJson.optInt("ret", -865);
            AppLog.info("DiamondListModel", "MidasNetFinish:reqType:"+reqType+",ret" + ret + ",result:" + result);
            // A non-zero ret leaves midasDone false and is reported to listeners as an error.
            if (ret == 0) {
                // getString throws when present_level is absent, and the catch below reports -865.
                String present_level = retJson.getString("present_level");
                giftRules.clear();
                activityDesc = "";
                if(!TextUtils.isEmpty(present_level)) {
                    JSONArray levels = new JSONArray(present_level);
                    // The array is read as threshold/value pairs. For example, [100,10,500,60] has
                    // length 4, so num is 3 and the loop stores 100→10 and 500→60. With 5 elements
                    // num is 4, and the unpaired last element is ignored.
                    int num = levels.length() - 1;
                    for (int i = 0; i < num; i += 2) {
                        giftRules.put(levels.optInt(i), levels.optInt(i + 1));
                    }

                    // The title comes from first_mpinfo_ex if present, otherwise from
                    // utp_mpinfo_ex.
                    JSONObject activity = retJson.optJSONObject("mp_info");
                    if(null != activity){
                        JSONObject first = activity.optJSONObject("first_mpinfo_ex");
                        if(null != first){
                            activityDesc = first.optString("title");
                        }else{
                            JSONObject update = activity.optJSONObject("utp_mpinfo_ex");
                            if(null != update){
                                activityDesc = update.optString("title");
                            }
                        }
                    }
                }

                // midasDone is set even when present_level was empty, which leaves giftRules and
                // activityDesc empty.
                midasDone = true;
                notifyIfReady();
            } else {
                notifyLoadFinish(this, ret, true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error, including invalid JSON or a missing present_level, is reported as
            // -865.
            notifyLoadFinish(this, -865, true, false);
        }
    }

    @Override
    public void MidasNetStop(String reqType) {
        notifyLoadFinish(this, -865, true, false);
    }

}
