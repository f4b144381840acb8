/*
 * Loader whose request carries name-value params through processor.submitParams instead of submit.
 * Params added with putParam live in one params object for the loader's life. Each createRequest
 * adds the getExtraParams() entries into that same object before submitting.
 */
package com.tencent.qqlive.fancircle.baseloader;

import android.content.Context;

import com.tencent.qqlive.fancircle.http.HttpRequestHandle;
import com.tencent.qqlive.fancircle.http.FanCircleRequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicHeader;

/**
 * 使HTTP请求参数输入更简单的Loader
 *
 * 提供方法name-value的参数的输入 
 *
 */
public abstract class ParamsDataLoader<D> extends RemoteDataLoader<D> {

	private String cacheKey = null;

	FanCircleRequestParams params = new FanCircleRequestParams();

	public ParamsDataLoader(Context context,LoaderListener listener) {
		super(context,listener);
	}

	protected void putParam(String name,String value){
		params.put(name,value);
	}

	/**
	 * 获取额外的参数，当各个参数变化且有些参数不适合预先生产的时候实现这个方法获取额外参数
	 * @return 参数
	 */
	protected HashMap<String,String> getExtraParams(){
		return null;
	}

	@Override
	HttpRequestHandle createRequest(LoadRequestProcessor processor, String url,
                               BasicHeader[] headers, LoaderMode useMode) {

		//非预定义参数
		HashMap<String,String> extraParams = getExtraParams();
		//加载器的额外参数
		if(extraParams != null){
			Set<Map.Entry<String,String>> set = extraParams.entrySet();
			for(Map.Entry<String,String> entry:set){
				putParam(entry.getKey(), entry.getValue());
			}
		}
		// cacheKey is private here and passed as extrCacheKey. While it is null, the cache is
		// keyed by url plus params.toString().
		return processor.submitParams(this, url, headers, params, useMode,cacheEnabled, cacheKey);
	}

}
