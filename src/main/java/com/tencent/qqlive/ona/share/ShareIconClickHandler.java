/*
 * Handles taps in the ad share dialog. Action 202 only reports a refresh click to the ad listener.
 * Every other action id reports a share click and then starts a share through ShareSessionManager,
 * using the action id as the share type and the fields captured at construction as content. When
 * the listener is null, the share still runs without any report.
 */
package com.tencent.qqlive.ona.share;

import android.app.Activity;

import com.tencent.ads.view.AdServiceListener;
import com.tencent.qqlive.ona.share.ShareUIData.UIType;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享事件监听
 */
class ShareIconClickHandler implements ShareIconClickListener {
    /**
     * All fields are captured when the dialog is created and reused for every tap.
     */
    final ShareDialogBridge bridge;
    final AdServiceListener listener;
    final String imageUrl;
    final String title;
    final String desc;
    final String shareUrl;
    final Activity activity;

    ShareIconClickHandler(ShareDialogBridge bridge, AdServiceListener listener, String imageUrl, String title, String desc, String shareUrl, Activity activity) {
        this.bridge = bridge;
        this.listener = listener;
        this.imageUrl = imageUrl;
        this.title = title;
        this.desc = desc;
        this.shareUrl = shareUrl;
        this.activity = activity;
    }

    @Override
    public boolean onShareIconClick(int actionId, ShareIcon sharePlatformIcon) {

        switch (actionId) {

            case 202:
                if (listener != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("shareAction", AdServiceListener.ShareAction.refreshClicked);
                    } catch (JSONException e) {
                        // do nothing
                    }
                    listener.callbackCommonResponse(AdServiceListener.CallbackType.Share, jsonObject);
                }
                break;

            case 104:
            case 105:
            case 106:
            // The listed ids and any unknown id all take this path.
            default:

                if (listener != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("shareAction", AdServiceListener.ShareAction.shareClicked);
                    } catch (JSONException e) {
                        // do nothing
                    }
                    listener.callbackCommonResponse(AdServiceListener.CallbackType.Share, jsonObject);
                }

                // The one image URL is wrapped in a list for the ShareData constructor; a null
                // imageUrl gives a one-element list that holds null.
                ArrayList<String> imageUrlList = new ArrayList<String>();
                imageUrlList.add(imageUrl);
                ShareData shareData = new ShareData(title, desc, imageUrlList, shareUrl);
                ShareUIData uiData = new ShareUIData(UIType.ActivityEdit, false, true, true);
                ShareSessionManager.getInstance().share(activity, actionId, shareData, uiData);
                break;
        }

        // Always reports the click as handled.
        return true;
    }
}
