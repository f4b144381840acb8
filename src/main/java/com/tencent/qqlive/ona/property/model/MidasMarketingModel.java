/*
 * Fetches a marketing activity title through MidasPayLauncher.launchNet and reports success only
 * when a non-empty title is found. loadData starts the network call. The three Midas callbacks
 * parse the JSON result or report an error, and each ends in notifyLoadFinish.
 */
package com.tencent.qqlive.ona.property.model;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.midas.api.IAPMidasNetCallBack;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.property.MidasPayLauncher;
import com.tencent.qqlive.ona.utils.AppLog;

import org.json.JSONObject;

/**
 * Midas营销活动
 *
 */
public class MidasMarketingModel extends DelayedLoadModel implements IAPMidasNetCallBack {
    private String title = "";
    private Activity activity;

    public MidasMarketingModel(Activity activity) {
        this.activity = activity;
    }

    public String getTitle() {
        return title;
    }

    public void loadData() {
        AppLog.info("MidasMarketingModel", "loadData");
        if(AppLog.isFileLogEnabled()) {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : stack) {
                AppLog.info("MidasMarketingModel", element.toString());
            }
        }
        // No pending-request guard exists, so every loadData call starts a new network call.
        synchronized (this) {
            MidasPayLauncher.launchNet(activity, this);
        }
    }

    @Override
    public void MidasNetError(String reqType, int ret, String result) {
        // Midas's own ret code is passed through to listeners.
        notifyLoadFinish(this, ret, true, false);
    }

    @Override
    public void MidasNetFinish(String reqType, String result) {
        try {
            JSONObject retJson = new JSONObject(result);
            int ret = retJson.optInt("ret", -865);
            AppLog.info("MidasMarketingModel", "MidasNetFinish:reqType:"+reqType+",ret" + ret + ",result:" + result);
            if (ret == 0) {
                // getString throws if present_level is missing, and that path ends in the catch
                // with -865.
                String present_level = retJson.getString("present_level");
                if(!TextUtils.isEmpty(present_level)) {
                    // The title is looked up only when present_level is non-empty, preferring
                    // first_mpinfo_ex over utp_mpinfo_ex.
                    JSONObject activity = retJson.optJSONObject("mp_info");
                    if(null != activity){
                        JSONObject first = activity.optJSONObject("first_mpinfo_ex");
                        if(null != first){
                            title = first.optString("title");
                        }else{
                            JSONObject update = activity.optJSONObject("utp_mpinfo_ex");
                            if(null != update){
                                title = update.optString("title");
                            }
                        }
                    }
                }
                // Success needs both ret == 0 and a non-empty title. ret == 0 without a title
                // reports -865.
                if(!TextUtils.isEmpty(title)) {
                    notifyLoadFinish(this, ret, true, false);
                }else{
                    notifyLoadFinish(this, -865, true, false);
                }
            }else{
                notifyLoadFinish(this, -865, true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyLoadFinish(this, -865, true, false);
        }
    }

    @Override
    public void MidasNetStop(String reqType) {
        // A stopped call is reported as -865, the same code used for parse failures.
        notifyLoadFinish(this, -865, true, false);
    }

}
