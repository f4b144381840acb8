/*
 * Sends a join-or-quit request for a circle and returns the server's result code. setRequestParams
 * stores the star id, join type and apply info. When the base loader posts to the bar operation
 * URL, buildParams copies those values and the login parameters into the JSON body. parseResponse
 * then turns the reply into a JoinOrQuitCirclePO. setRequestParams does not start a load, so the
 * caller must start one after it.
 */
package com.tencent.qqlive.fancircle.loader;

import android.content.Context;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader.LoaderMode;
import com.tencent.qqlive.fancircle.entity.JoinOrQuitCirclePO;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.ona.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinCircleLoader extends BaseFanCircleLoader{
    /**
     * Sent as "type" in the body. It reads as 0 until setRequestParams runs.
     */
    private int joinType;
    private String applyInfo;
    private String starId;

    public JoinCircleLoader(Context context, LoaderListener listener) {
        super(context, listener);
        setLoaderMode(LoaderMode.MODE_REMOTE_ONLY);
    }

    @Override
    protected String getRequestUrl() {
        return FanCircleUrls.barOpUrl;
    }

    @Override
    public Object parseResponse(String response) throws JSONException {
        return parseJoinOrQuit(response);
    }

    public void setRequestParams(String starId, int joinType,String applyInfo){
        this.starId = starId;
        this.joinType = joinType;
        this.applyInfo = applyInfo;
    }

    public JoinOrQuitCirclePO parseJoinOrQuit(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        JoinOrQuitCirclePO po = new JoinOrQuitCirclePO();
        // optInt returns 0 when "code" is absent, so a reply with no code looks the same as code
        // 0.
        po.setResult(root.optInt("code"));
        return po;
    }

    @Override
    protected String buildParams(JSONObject requestBody) {
        PostUtils.putLoginParams(requestBody);
        try {
            requestBody.put("applyinfo",applyInfo);
            requestBody.put("type",joinType);
            AppLog.verbose("------","introduction request type " + joinType);
            requestBody.put("starid",starId);
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw keyword only lets the compiler treat the catch
            // block as ending here.
            throw sneakyThrow(e);
        }
        return null;
    }

    // 不经声明直接抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original JSONException propagates
        // unchanged although nothing declares it.
        throw (T) thrown;
    }
}
