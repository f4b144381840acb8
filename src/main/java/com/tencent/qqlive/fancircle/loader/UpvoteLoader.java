/*
 * Upvotes a comment. setUpvoteParams stores the star, comment and target ids and starts a load.
 * buildParams posts them to the upvote URL with the login parameters and a "json" format flag.
 * parseUpCallback reads back the result code and, on success, the comment id and the new upvote
 * count.
 */
package com.tencent.qqlive.fancircle.loader;

import android.content.Context;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader.LoaderMode;
import com.tencent.qqlive.fancircle.entity.UpCallbackPO;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;
import com.tencent.qqlive.fancircle.helper.PostUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpvoteLoader extends BaseFanCircleLoader {
    private String starId;
    private String commentId;
    private String targetId;

    public UpvoteLoader(Context context, LoaderListener listener) {
        super(context, listener);
        setLoaderMode(LoaderMode.MODE_REMOTE_ONLY);
    }

    @Override
    protected String getRequestUrl() {
        return FanCircleUrls.upCommentUrl;
    }

    @Override
    public Object parseResponse(String response) throws JSONException {
        return parseUpCallback(response);
    }

    public void setUpvoteParams(String starId, String commentId, String targetId) {
        this.starId = starId;
        this.commentId = commentId;
        // All three ids are assigned before reload so the request body reads the new values.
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
            requestBody.put("format", "json");
            requestBody.put("starid", starId);
            requestBody.put("targetid", targetId);
            requestBody.put("commentid", commentId);
        } catch (JSONException e) {
            // sneakyThrow rethrows the JSONException itself; the throw keyword only tells the
            // compiler the block ends.
            throw sneakyThrow(e);
        }
        return null;
    }

    public UpCallbackPO parseUpCallback(String response) throws JSONException {
        UpCallbackPO po = new UpCallbackPO();
        JSONObject json = new JSONObject(response);
        // The code is stored as type. optInt gives 0 for a missing code, and that also takes the
        // success branch.
        po.setType(json.optInt("code"));
        if( po.getType() == 0){
            JSONObject data = json.optJSONObject("data");
            // On success the returned comment id goes into message and the "up" count into count,
            // with "" and 0 when they are absent.
            po.setMessage(data.optString("commentid"));
            po.setCount(data.optInt("up"));
        }
        return po;
    }

    // 不经声明直接抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast checks nothing, so the checked exception leaves without being declared.
        throw (T) thrown;
    }
}
