/*
 * Warms the model cache for actions that open the video detail screen. Each action flagged for
 * pre-reading whose URL targets VideoDetailActivity has its URL parameters parsed. Those
 * parameters fetch or create the cached VideoDetailModel, and the model is then told to refresh.
 */
package com.tencent.qqlive.ona.manager;

import com.tencent.qqlive.ona.channel2.VideoDetailModel;
import com.tencent.qqlive.ona.protocol.jce.Action;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoDetailPreloader {
    /**
     * A null list is ignored, and each element goes through preloadAction's own checks.
     */
    public static void preloadActions(ArrayList<Action> actions) {
        if (null != actions) {
            for (Action action : actions) {
                preloadAction(action);
            }
        }
    }

    public static void preloadAction(Action action) {
        // A preReadType of 0 skips the action, as does a missing action or URL.
        if(null != action && null != action.url && 0 != action.preReadType){
            String target = ActionManager.getActionTarget(action.url);
            if (null != target && target.equals("VideoDetailActivity")) {
                preloadVideoDetail(action.url);
            }
        }
    }

    private static void preloadVideoDetail(String url) {
        HashMap<String, String> params = ActionManager.getUrlParams(url);
        VideoDetailModel videoDetailModel = ModelCacheFactory.getVideoPlayModel(params.get("lid"), params.get("cid"), params.get("vid"), params.get("outWebId"), params.get("expansion"));
        // getVideoPlayModel returns null when the URL carries none of lid, cid and vid, so nothing
        // is refreshed.
        if (null != videoDetailModel) {
            videoDetailModel.onRefresh();
        }
    }
}
