/*
 * Hands out lazily created manager instances shared across the process. Each getter is
 * synchronized on the class, so concurrent first calls build a single instance. getPlayManager
 * picks its implementation once: PlayManager when FacadeFactory reports a p2p or non-p2p proxy,
 * otherwise DownloadFacadeOnlyGetUrl's instance. That choice is then kept, and
 * getPlayManagerOnlyUrl always uses DownloadFacadeOnlyGetUrl.
 */
package com.tencent.httpproxy.apiinner;

import com.tencent.httpproxy.ComponentManager;
import com.tencent.httpproxy.DownloadManager;
import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.PlayManager;
import com.tencent.httpproxy.api.IComponentManager;
import com.tencent.httpproxy.api.IDownloadManager;

public class FactoryManager {
	
//	全部权限
	public static final int ALL=5;
//	p2p 权限
	public static final int P2P=1;
//	nonp2p 权限 
	public static final int NONP2P=2;
//	default 权限	
	public static final int DEFAULT=2;
//	drm proxy 权限
	public static final int DRM_PROXY=4;
//	java download 权限
	public static final int JAVA_DW_LIB=3;
	
	public static final int PLAY = 101;
	public static final int DOWNLOAD = 102;
	
	private static IPlayManager playManager;
	private static IPlayManager playManagerOnlyUrl;
	private static IDownloadManager downloadManager;
	private static IComponentManager componentManager;
	/**
	 * Not cached: every call goes straight to FacadeFactory.getvinfo with the given code.
	 */
	public static IGetvinfoCGI getvinfo(int code){
		return FacadeFactory.getvinfo(code);
	}
	
	public static synchronized IPlayManager getPlayManager()
	{
		if(playManager == null)
		{
			if(FacadeFactory.isExistP2pOrNonp2pproxy())
			{
				playManager = new PlayManager();
			}else
			{
				playManager = com.tencent.qqlive.mediaplayer.vodcgi.DownloadFacadeOnlyGetUrl.instance();
			}
		}
		return playManager;
	}
	
	public static synchronized IDownloadManager getDownloadManager()
	{
		if(downloadManager == null)
		{
			downloadManager = new DownloadManager();
		}
		return downloadManager;
	}
	
	
	public static synchronized IComponentManager getComponentManager()
	{
		if(componentManager == null)
		{
			componentManager = new ComponentManager();
		}
		return componentManager;
	}
	public static synchronized IPlayManager getPlayManagerOnlyUrl() {
		if(playManagerOnlyUrl == null)
		{
			playManagerOnlyUrl = com.tencent.qqlive.mediaplayer.vodcgi.DownloadFacadeOnlyGetUrl.instance();
		}
		return playManagerOnlyUrl;
	}
}
