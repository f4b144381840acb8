package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * Creates the SDK's players and render views.
 */
public interface TVK_IProxyFactory {

	TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoview);

	TVK_IDlnaMgr getDlnaInstance();

	IVideoViewBase createVideoView(Context context);

	IVideoViewBase createVideoView(Context context, boolean isSurfaceView, boolean isTextureViewHardwareAccelerated);

	IVideoViewBase createVideoView(Context context, AttributeSet attrs);

	IVideoViewBase createVideoView(Context context, AttributeSet attrs, int defStyleAttr);

	IVideoViewBase createVideoView_Scroll(Context context);

	IVideoViewBase createVideoView_Scroll(Context context, AttributeSet attrs);

	IVideoViewBase createVideoView_Scroll(Context context, AttributeSet attrs, int defStyleAttr);

	TVK_ISDKInitBridge getSdkMgrInstance();
}
