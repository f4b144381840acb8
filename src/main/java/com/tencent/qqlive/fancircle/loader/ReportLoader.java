/*
 * Reports a comment. setReportParams stores the comment and target ids and starts a load at once.
 * buildParams posts them with the login parameters and an app id, and parseReportCallback reduces
 * the reply to its error code.
 */
package com.tencent.qqlive.fancircle.loader;

import android.content.Context;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader.LoaderMode;
import com.tencent.qqlive.fancircle.entity.ReportCallbackPO;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;
import com.tencent.qqlive.fancircle.helper.PostUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报
 */
public class ReportLoader extends BaseFanCircleLoader {
    private String commentId;
    private String targetId;

    public ReportLoader(Context context, LoaderListener listener) {
        super(context, listener);
        setLoaderMode(LoaderMode.MODE_REMOTE_ONLY);
    }

    @Override
    protected String getRequestUrl() {
        return FanCircleUrls.reportUrl;
    }

    @Override
    public Object parseResponse(String response) throws JSONException {
        return parseReportCallback(response);
    }

    public void setReportParams(String commentId, String targetId) {
        this.commentId = commentId;
        // Both ids are set before reload so the body built for that request contains them.
        this.targetId = targetId;
        reload();
    }

    public void reload() {
        super.loadData();
    }

    @Override
    protected String buildParams(JSONObject requestBody) {
        PostUtils.putLoginParams(requestBody);
        try {
            requestBody.put("appid", "YOUR_WX_APP_ID");
            requestBody.put("targetid", targetId);
            requestBody.put("commentid", commentId);
        } catch (JSONException e) {
            // sneakyThrow rethrows the JSONException itself; the throw keyword only satisfies the
            // compiler.
            throw sneakyThrow(e);
        }

        return null;
    }

    public ReportCallbackPO parseReportCallback(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ReportCallbackPO po = new ReportCallbackPO();
        // Status comes from "errCode" rather than "code". optInt gives 0 when it is missing.
        po.setStatus(json.optInt("errCode"));
        return po;
    }

    // 不经声明直接抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original exception propagates as it is.
        throw (T) thrown;
    }
}
