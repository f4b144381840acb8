/*
 * Serves as the player SDK's single factory: callers obtain one shared instance and ask it for
 * players, render views, the DLNA manager, the SDK init bridge and download components. Most
 * methods only construct a new object or forward to another singleton. The DLNA manager alone is
 * located by reflection, so if it is absent the caller gets null instead of a failure.
 */
package com.tencent.qqlive.mediaplayer.wrapper;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.httpproxy.api.IComponentManager;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.api.TVK_IDlnaMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IProxyFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_ISDKInitBridge;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.lang.reflect.Method;

/**
 * @brief 播放器顶层框架工厂类，创建播放器顶层对象
 */
public class MediaPlayerFactory implements TVK_IProxyFactory {
    private static final String TAG = "MediaPlayerFactory";

    private MediaPlayerFactory() {
    }

    /**
     * Created lazily by getProxyFactoryInstance and never reset, so every caller after the first
     * receives the same object.
     */
    private static MediaPlayerFactory mInstance = null;

    /**
     * Synchronized on the class so two threads making the first call cannot each create an
     * instance.
     */
    public static synchronized TVK_IProxyFactory getProxyFactoryInstance() {

        if (null == mInstance) {
            mInstance = new MediaPlayerFactory();
        }

        return mInstance;
    }

    /**
     * @brief 点播类播放器创建接口
     * @param[in] context
     *            上下文
     * @param[in] videoview
     *            渲染View
     */
    @Override
    public TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoview) {
        // Returns a new MediaPlayerManager per call; the factory keeps no reference to it.
        return new MediaPlayerManager(context, videoview);
    }

    @Override
    public TVK_IDlnaMgr getDlnaInstance() {

        TVK_IDlnaMgr dlnaMgr = null;
        // Looks up the class by name and calls its static getInstance with a null receiver. Any
        // Throwable, such as a missing class or method or a result not of type TVK_IDlnaMgr, is
        // printed, logged and swallowed, so callers must handle a null return.
        try {
            // DLNA模块为可选模块，通过反射加载
            Class<?> dlnaMgrClazz = Class.forName("com.tencent.qqlive.mediaplayer.dlna.DlnaManager");
            Method getInstanceMethod = dlnaMgrClazz.getMethod("getInstance");
            dlnaMgr = (TVK_IDlnaMgr)getInstanceMethod.invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.printTag("", 0, 20, TAG, "TVK_DlnaFactory: " + e.toString());
        }

        return dlnaMgr;
    }

    @Override
    public IVideoViewBase createVideoView(Context context) {
        // Each createVideoView overload builds a fresh TVK_PlayerVideoView, passing its arguments
        // to the matching constructor.
        return new TVK_PlayerVideoView(context);
    }

    @Override
    public IVideoViewBase createVideoView(Context context, boolean isSurfaceView, boolean isTextureViewHardwareAccelerated) {
        return new TVK_PlayerVideoView(context, isSurfaceView, isTextureViewHardwareAccelerated);
    }

    @Override
    public IVideoViewBase createVideoView(Context context, AttributeSet attrs) {
        return new TVK_PlayerVideoView(context, attrs);
    }

    @Override
    public IVideoViewBase createVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        return new TVK_PlayerVideoView(context, attrs, defStyleAttr);
    }

    @Override
    public IVideoViewBase createVideoView_Scroll(Context context) {
        // The _Scroll overloads do the same with TVK_PlayerVideoView_Scroll.
        return new TVK_PlayerVideoView_Scroll(context);
    }

    @Override
    public IVideoViewBase createVideoView_Scroll(Context context, AttributeSet attrs) {
        return new TVK_PlayerVideoView_Scroll(context, attrs);
    }

    @Override
    public IVideoViewBase createVideoView_Scroll(Context context, AttributeSet attrs, int defStyleAttr) {
        return new TVK_PlayerVideoView_Scroll(context, attrs, defStyleAttr);
    }

    @Override
    public TVK_ISDKInitBridge getSdkMgrInstance() {

        // Returns the shared SDKMgrWrapper singleton rather than a new object.
        return SDKMgrWrapper.getSdkMgrWarpperInstance();
    }

    public IDownloadManager getDownloadManager() {

        return FactoryManager.getDownloadManager();
    }

    public IComponentManager getDwComponentManager() {

        return FactoryManager.getComponentManager();
    }
}
