/*
 * Turns a loader's URL into cache lookups and an HTTP request. It derives a cache key, delivers
 * cached text first according to the loader mode, then sends the request with a
 * LoaderResponseHandler that routes the response back. Results from cache and from network both go
 * through dispatchCached, which parses and optionally caches on a new thread. The returned handle
 * is null whenever no network request was sent.
 */
package com.tencent.qqlive.fancircle.baseloader;

import android.text.TextUtils;

import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader.LoaderMode;
import com.tencent.qqlive.fancircle.http.FanCircleHttpClient;
import com.tencent.qqlive.fancircle.http.HttpRequestHandle;
import com.tencent.qqlive.fancircle.http.FanCircleRequestParams;
import com.tencent.qqlive.mediaplayer.config.FsCache;
import com.tencent.qqlive.ona.utils.AppLog;

import org.apache.http.Header;

/**
 * 请求处理管理器
 *
 */
public class LoadRequestProcessor {

	private FanCircleHttpClient httpClient;
	private String urlSuffix;

	static int instanceCount = 0;

	/**
	 * Created in LoadManagerThread.run, so the FanCircleHttpClient is built on that thread.
	 */
	LoadRequestProcessor(){
		httpClient = new FanCircleHttpClient();
	}


	public HttpRequestHandle submitParams(final ParamsDataLoader<?> loader,String url, Header[] headers, FanCircleRequestParams params,LoaderMode loaderMode, boolean cacheEnabled,String extrCacheKey){
		
		long requestId = System.currentTimeMillis();
		AppLog.info("LoadRequestProcessor","submitLoader ,requestId:"+requestId+"  url:"+url);

		HttpRequestHandle request = null;
		if(urlSuffix != null){
			url += urlSuffix;
		}
		
		// The key is url plus "&" and either extrCacheKey or params.toString(), e.g. url "h/a?x=1"
		// with extrCacheKey "p2" gives "h/a?x=1&p2".
		String cacheKey = url;
		if(extrCacheKey != null){
			cacheKey = cacheKey+"&"+extrCacheKey;
		}else if(params != null){
			cacheKey = cacheKey+"&"+params.toString();
		}
		
		if(loaderMode != LoaderMode.MODE_REMOTE_ONLY){
			//先请求cache
			String cacheData = FsCache.getInstance().get(cacheKey);
			if(cacheData != null){
				// cached=true with cacheOnSuccess=false, so cached text is delivered but not
				// written back.
				dispatchCached(true, false,cacheData, url, cacheKey, loader);
			}else{
				AppLog.info("LoadRequestProcessor","no cache,requestId:"+requestId);
				if(loaderMode == LoaderMode.MODE_CACHE_ONLY){
					// A miss in cache-only mode ends the load with -11103, marked as a cached
					// result.
					loader.dispatchFailureResult(url,true,-11103,0,null);
				}
			}
		}
		
		if(loaderMode != LoaderMode.MODE_CACHE_ONLY){

			LoaderResponseHandler responseHandler = new LoaderResponseHandler(this, loader, url,cacheEnabled, cacheKey);

			try {
				request = httpClient.sendParamsRequest(null, url, headers, params, null,responseHandler);
			} catch (Throwable e) {
				// A throwing send becomes a failure on the handler with status 0 and no headers or
				// body, and the returned handle stays null.
				responseHandler.sendFailureMessage(0, null, null, e);
			}

		}
		return request;
	}

	public HttpRequestHandle submit(final RemoteDataLoader<?> loader, String url, Header[] headers,LoaderMode loaderMode, boolean cacheEnabled, long cacheTime,String extrCacheKey){


		long requestId = System.currentTimeMillis();
		AppLog.info("LoadRequestProcessor","submitLoader,requestId:"+requestId+"  url:"+url);
		
		HttpRequestHandle request = null;
		if(urlSuffix != null){
			url += urlSuffix;
		}
		
		// Unlike submitParams, a non-empty extrCacheKey replaces the url as the key instead of
		// being appended.
		String cacheKey = url;
		if(!TextUtils.isEmpty(extrCacheKey)){
			cacheKey = extrCacheKey;
		}
		if(loaderMode != LoaderMode.MODE_REMOTE_ONLY){
			//先请求cache
			String cacheData = FsCache.getInstance().get(cacheKey);
			if(cacheData != null){
				dispatchCached(true, false,cacheData, url, cacheKey, loader);
			}else{
				AppLog.info("LoadRequestProcessor","no cache,requestId:"+requestId);
				if(loaderMode == LoaderMode.MODE_CACHE_ONLY){
					loader.dispatchFailureResult(url,true,-11103,0,null);
				}
			}
		}
		


		if(loaderMode != LoaderMode.MODE_CACHE_ONLY){

			// With cacheTime of zero or less, the request is sent every time. Otherwise an entry
			// still valid for cacheTime skips the network, and the entry is read and dispatched
			// again here.
			boolean hasCache = false;
			if(cacheTime > 0){
				hasCache = FsCache.getInstance().hasValidCache(cacheKey, cacheTime);
			}
			//没有有效的cache
			if(!hasCache){
				LoaderResponseHandler responseHandler = new LoaderResponseHandler(this, loader, url,cacheEnabled, cacheKey);
				try {
					request = httpClient.sendRequest(null, url, headers,  null,responseHandler);
				} catch (Throwable e) {
					responseHandler.sendFailureMessage(0, null, null, e);
					request = null;
				}
			}else{
				String cacheData = FsCache.getInstance().get(cacheKey);
				if(cacheData != null){
					dispatchCached(true,false, cacheData, url, cacheKey, loader);
				}else{
					AppLog.info("LoadRequestProcessor","no cache,requestId:"+requestId);
					if(loaderMode == LoaderMode.MODE_CACHE_ONLY){
						loader.dispatchFailureResult(url,true,-11103,0,null);
					}
				}
			}

		}
		return request;
	}


	/**
	 * 分发请求结果到请求者
	 * @param cached 是否来自缓存
	 * @param data 数据
	 */
	final void dispatchCached(boolean cached, boolean cacheOnSuccess, String data, String url, String cacheKey, RemoteDataLoader<?> loader) {
		// One new thread per result, so parsing and the cache write run off both the calling
		// thread and the HTTP callback thread.
		new Thread(new CacheWriteTask(this, loader, url, cached, data, cacheOnSuccess, cacheKey)).start();
	}

}
