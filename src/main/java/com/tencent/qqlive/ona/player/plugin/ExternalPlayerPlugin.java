/*
 * Shows a placeholder view for videos that cannot play in the app, and opens them in an H5
 * activity on request. Event 20000 stores the VideoInfo and returns showExternalView's result.
 * Event 20002 stores the episode list whose tag items fill the view's source choices, and event
 * 20003 clears the video and hides the view. Play requests from event 10202, event 10000 and
 * onStop first ask for confirmation when a network is up but not Wi-Fi; the dialog callbacks then
 * call openH5Player. Videos of type 102 are never opened here and are passed on as event 20022
 * instead.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.jsapi.acitvity.H5Activity;
import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.EpisodeListInfo;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.ResidentTipsInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.ExternalPlayerView;
import com.tencent.qqlive.ona.player.view.PlayerInfoCallback;
import com.tencent.qqlive.ona.player.view.controller.PlayerResidentTipsController.State;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.tvoem.R;

public class ExternalPlayerPlugin extends BasePlayerController implements ActivityProvider, PlayerInfoCallback{

    private final UIType uiType;
    private final ViewStub viewStub;
    private final MobileDataDialogHelper networkConfirm;
    /**
     * Package-visible so that OpenCurrentVideoCallback can read the current video at the moment
     * the user allows playback.
     */
    VideoInfo videoInfo;
    private ExternalPlayerView externalView;
    private EpisodeListInfo extraInfo;

    ExternalPlayerPlugin(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, View parent, UIType uiType) {
        super(context, playerInfo, eventProxy);
        this.uiType = uiType;
        viewStub = (ViewStub) parent.findViewById(R.id.external);
        networkConfirm = new MobileDataDialogHelper(this);
    }
    
    /**
     * ViewStub.inflate may be called only once, so the view is inflated on first use and reused
     * after that.
     */
    private void initExternalView(){
        if(externalView == null){
            externalView = (ExternalPlayerView) viewStub.inflate();
            externalView.setListener(this);
        }
    }
    
    private boolean showExternalView(){
        if(videoInfo != null){
            // Videos that are playable by type, and videos with no data tag unless they are type
            // 102, hide the view.
            if(videoInfo.isPlayableByType() || (TextUtils.isEmpty(videoInfo.getDataTag()) && videoInfo.getType() != 102)){
                if(externalView != null){
                    externalView.setVisibility(View.GONE);
                }
                return false;
            }
            if(videoInfo.getType() == 101){
                ResidentTipsInfo errorInfo = new ResidentTipsInfo();
                errorInfo.setState(State.CopyRight);
                errorInfo.setLinkUrl(getContext().getString(R.string.copyright_restrictions_tip));
                errorInfo.setSubtitleText(getContext().getString(R.string.copyright_go_to_web_play));
                if(mEventProxy != null){
                    mEventProxy.dispatchEvent(Event.create(12, errorInfo));
                }
                return true;
            }
            
            // A payable type 102 video is also passed on as 20022, but the view is still shown.
            if(videoInfo.getType() == 102 && videoInfo.isPayable()){
                if(mEventProxy != null){
                    mEventProxy.dispatchEvent(Event.create(20022, videoInfo));
                }
            }
        }
        if(videoInfo == null){
            return false;
        }
        initExternalView();
        externalView.setVisibility(View.VISIBLE);
        if(mEventProxy != null){
            mEventProxy.dispatchEvent(Event.create(20012, videoInfo));
        }
        videoInfo.setDownloaded(true);
        // The extra string is preferred over the poster URL; with neither, the cover stays as it
        // was.
        if(externalView != null && !TextUtils.isEmpty(videoInfo.getExtra())){
            externalView.setCoverImage(videoInfo.getExtra());
        }else if(externalView != null && videoInfo.getPoster() != null && !TextUtils.isEmpty(videoInfo.getPoster().imageUrl)){
            externalView.setCoverImage(videoInfo.getPoster().imageUrl);
        }
        if(externalView != null){
            externalView.updateLayoutState(videoInfo.getType());
        }
        
        //增加提示语
        if (extraInfo != null && extraInfo.getTagItems() != null && extraInfo.getTagItems().size() > 0) {
            if (externalView != null) {
                externalView.setItems(extraInfo.getTagItems());
                // With tag item {key "a", value "HD"} and more item {key "a", value "Hint"}, the
                // source reads "HD" and "Hint" is toasted; only the first match is used.
                externalView.setCurrentFrom(extraInfo.getTagItems().get(0).itemValue);
                
                String key = extraInfo.getTagItems().get(0).itemKey;
                if (key != null && !CollectionUtils.isEmpty(extraInfo.getMoreItems())) {
                    for (KVItem item : extraInfo.getMoreItems()) {
                        if (key.equals(item.itemKey) && !TextUtils.isEmpty(item.itemValue)) {
                            ToastUtils.showShort(item.itemValue);
                            break;
                        }
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Requires a non-empty data tag. Only a network that is up but not Wi-Fi shows the dialog, so
     * both Wi-Fi and no network open the video directly.
     */
    private void tryPlayVideo(VideoInfo info){
        if(info != null && !TextUtils.isEmpty(info.getDataTag())){
            if(NetworkUtils.isNetworkAvailable() && !NetworkUtils.isWifi()){
                if(networkConfirm != null){
                    networkConfirm.showMobileDataDialog(new OpenH5Callback(this, info), true, false);
                }
            }else{
                openH5Player(info);
            }
        }
    }

    /**
     * Type 102 is passed on as 20022; other types open only when the top activity is a
     * CommonActivity, and otherwise are not even marked as played.
     */
    void openH5Player(VideoInfo info) {
        if (info.getType() == 102){
            if(mEventProxy != null){
                mEventProxy.dispatchEvent(Event.create(20022, info));
            }
        } else {
            Activity activity = ActivityStack.getCurrentActivity();
            if (activity instanceof CommonActivity) {
                info.setPlayed(true);

                Intent intent = new Intent(activity, H5Activity.class);
                // The data tag is URI-encoded. Sharing follows the external_video_is_show_share
                // config with a default of 0, and downloading is always disabled.
                String url = "tvoem://v.qq.com/Html5Activity?url="
                        + UriCodec.encodeNullSafe(info.getDataTag());
                url += "&isNeedShare=" + AppConfig.getConfig("external_video_is_show_share", 0);
                url += "&isDownloadEnable=0";
                intent.putExtra("actionUrl", url);
                if (activity instanceof HomeActivity) {
                    intent.putExtra("original_from", true);
                }
                activity.startActivity(intent);
            }

        }
    }

    /**
     * Unlike tryPlayVideo, uses the stored video, accepts type 102 without a data tag, and skips
     * videos that are playable by type.
     */
    private void retryPlayVideo(){
        if(videoInfo != null && (!TextUtils.isEmpty(videoInfo.getDataTag()) || videoInfo.getType() == 102) && !videoInfo.isPlayableByType()){
            if(NetworkUtils.isNetworkAvailable() && !NetworkUtils.isWifi()){
                if(networkConfirm != null){
                    // The callback reads videoInfo only once the user allows, so it opens
                    // whichever video is current at that moment.
                    networkConfirm.showMobileDataDialog(new OpenCurrentVideoCallback(this), true, false);
                }
            }else{
                openH5Player(videoInfo);
            }
        }
    }
    
    @Override
    public boolean onEvent(Event event) {
        switch (event.getCode()) {
        case 20000:
            videoInfo = (VideoInfo) event.getData();
            // The only case that can return true.
            return showExternalView();
        case 10202:
            if (event.getData() instanceof VideoInfo) {
                tryPlayVideo((VideoInfo)event.getData());
            }
            break;
        case 10000:
            retryPlayVideo();
            break;
        case 20003:
            videoInfo = null;
            if (externalView != null) {
                externalView.setCoverImage("");
                externalView.setVisibility(View.GONE);
            }
            break;
        case 20002:
            extraInfo = (EpisodeListInfo) event.getData();
            break;
        }
        return false;
    }

    @Override
    public void onStart() {
        if(mEventProxy != null){
            mEventProxy.dispatchEvent(Event.create(10004));
        }
    }

    @Override
    public void onStop() {
        // Retries the current video, with the same checks and network dialog as event 10000.
        retryPlayVideo();
    }

    @Override
    public Activity getDialogActivity() {
        return getAttachedActivity();
    }

    @Override
    public void onDataLoaded(String value, String fromName) {
        if (mEventProxy != null) {
            externalView.setCurrentFrom(fromName);
            mEventProxy.dispatchEvent(Event.create(30200, value));
            
            if (value != null && !CollectionUtils.isEmpty(extraInfo.getMoreItems())) {
                for (KVItem item : extraInfo.getMoreItems()) {
                    if (value.equals(item.itemKey) && !TextUtils.isEmpty(item.itemValue)) {
                        ToastUtils.showShort(item.itemValue);
                        break;
                    }
                }
            }
        }
    }
    
}
