/*
 * Creates each ad controller in this package behind its interface, and sets the channel and device
 * id on AdConfig2. Each Create method forwards the context and view to the matching
 * implementation's constructor.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ads.service.AdConfig2;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * Every Create method returns null when its view argument is null, so callers must check the
 * result. adServiceHandler is passed through unchanged.
 */
public class VideoAdFactory {

    private static String TAG = "MediaPlayerMgr";

    public static IVideoPreAdBase CreateVideoPreAdBase(Context ctxt,IVideoViewBase videoBase,Object adServiceHandler) {

        if (videoBase == null) {
            return null;
        }
        return new VideoPreAdImpl(ctxt, videoBase,adServiceHandler);
    }

    public static IVideoMidAdBase CreateVideoMidAdBase(Context ctxt,IVideoViewBase videoBase,Object adServiceHandler) {

        if (videoBase == null) {
            return null;
        }
        return new VideoMidAdImpl(ctxt, videoBase,adServiceHandler);
    }
    
    public static IIvbAdBase CreateVideoIvbAdBase(Context ctxt,IVideoViewBase videoBase,Object adServiceHandler) {

        if (videoBase == null) {
            return null;
        }
        return new VideoIvbAdImpl(ctxt, videoBase,adServiceHandler);
    }
    
    /**
     * The pause ad attaches to the player's root ViewGroup instead of an IVideoViewBase, so its
     * null check is on that root.
     */
    public static IVideoPauseAdBase CreateVideoPauseAdBase(Context ctxt,ViewGroup videoPlayerRoot,Object adServiceHandler) {

        if (videoPlayerRoot == null) {
            return null;
        }
        return new VideoPauseAdImpl(ctxt, videoPlayerRoot,adServiceHandler);
    }
    
    public static IVideoPostrollAdBase CreateVideoPostrollAdBase(Context ctxt,IVideoViewBase videoBase,Object adServiceHandler) {

        if (videoBase == null) {
            return null;
        }
        return new VideoPostrollAdImpl(ctxt, videoBase,adServiceHandler);
    }
    
    /**
     * Reads the channel id from PlayerStrategy and hands it to AdConfig2 through setChidAndLog.
     */
    public static void initAdSdk() {
        AdConfig2.getInstance().setChidAndLog(PlayerStrategy.getAdChId());
    }
    
    /**
     * Stores devOaid as the device id in AdConfig2, while each loadAd call also takes an oaid of
     * its own.
     */
    public static void initAdAssets(String devOaid) {

    	AdConfig2.getInstance().setDeviceId(devOaid);
    }

}
