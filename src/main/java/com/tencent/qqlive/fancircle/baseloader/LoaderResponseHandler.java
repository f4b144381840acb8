/*
 * Receives one HTTP request's lifecycle callbacks for a loader. These cover timing marks for
 * connect and read, failures mapped to error codes and dispatched to the loader, and successful
 * bodies passed to processor.dispatchCached, where cacheWrite decides caching. Timings and
 * exceptions are also reported through HttpReporter.
 */
package com.tencent.qqlive.fancircle.baseloader;

import com.tencent.qqlive.fancircle.http.ResponseCallback;
import com.tencent.qqlive.mediaplayer.report.HttpReporter;
import com.tencent.qqlive.ona.utils.AppLog;

import org.apache.http.Header;

class LoaderResponseHandler extends ResponseCallback {

	final LoadRequestProcessor processor;
	RemoteDataLoader<?> loader;
	String url;
	boolean cacheWrite;
	String cacheKey;

	long connectStart = 0;
	long readStart = 0;
	long readEnd = 0;
	int retryCount = 0;
	private long requestId;


	public LoaderResponseHandler(LoadRequestProcessor processor,RemoteDataLoader loader,String url,boolean cacheWrite,String cacheKey) {
		this.processor = processor;
		this.loader = loader;
		this.url = url;
		this.cacheWrite = cacheWrite;
		this.cacheKey = cacheKey;
		LoadRequestProcessor.instanceCount ++;
	}

	@Override
	public void onStart() {
		requestId = System.currentTimeMillis();
		AppLog.info("LoaderResponseHandler", "onStart,requestId:"+requestId+" url:"+url);
		this.connectStart = System.currentTimeMillis();
		retryCount = 0;
	}

	@Override
	public void onReadStart() {
		AppLog.info("LoaderResponseHandler", "onReadStart,requestId:"+requestId);
		readStart = System.currentTimeMillis();
	}

	@Override
	public void onReadEnd() {
		AppLog.info("LoaderResponseHandler", "onReadEnd,requestId:"+requestId);
		readEnd = System.currentTimeMillis();
	}

	@Override
	public void onRetry(int retryNumber) {
		//如果有重试，统计最后一次的请求时间
		retryCount = retryNumber;
		AppLog.info("LoaderResponseHandler", "onRetry:"+retryCount+" requestId:"+requestId);
		connectStart = System.currentTimeMillis();
	}

	@Override
	public void onFailure(int statusCode,
			Header[] headers, String responseBody, Throwable error) {
		AppLog.info("LoaderResponseHandler", "onFailure, requestId:"+requestId+"  errMsg:"+(error==null? "null":error.toString()));
		// With no throwable there is no cause to map, so the generic -10005 is dispatched and
		// nothing is reported.
		if(error == null){
			loader.dispatchFailureResult(url,false,-10005,0,null);
		}else{
			int errorCode = ErrorCodeMapper.toErrorCode(error);
			loader.dispatchFailureResult(url,false, errorCode,0, error.toString());

			HttpReporter.reportException(loader.getContext(), loader.getCgiId(), errorCode,
					url, error.toString(), error, true);
		}

	}

	@Override
	public void onSuccess(int statusCode,Header[] headers, String responseBody) {

		if(responseBody == null){
			loader.dispatchFailureResult(url,false,-10005,0,null);
		}else{
			// cached=false, so the loader treats this as a fresh result. cacheWrite decides
			// whether a successful parse is stored under cacheKey.
			processor.dispatchCached(false,cacheWrite, responseBody, url, cacheKey, loader);
			
			// E.g. connectStart 1000, readStart 1250 and readEnd 1400 give 250 ms connect and 150
			// ms read. Both are cast to int for the log and the report.
			long connectDuration = readStart-connectStart;
			long readDuration = readEnd - readStart;
			
			AppLog.info("LoaderResponseHandler", "onSuccess,  requestId:"+requestId+" connectDuration:"+(int)connectDuration+"  readDuration:"+(int)readDuration);
			HttpReporter.reportDuration(loader.getContext(), loader.getCgiId(), url, (int)connectDuration, (int)readDuration,retryCount, statusCode);
		}
	}

	@Override
	public void onRedirect(String url){
		// 重定向后更改url
		this.url = url;
	}

	@Override
	public void onSendException(Throwable t){
		// Only reported, not dispatched, so the loader gets no result from this callback.
		if(t != null){
			AppLog.info("LoaderResponseHandler", "onSendException,requestId:"+requestId+"  errMsg:"+t.toString());
			int errorCode = ErrorCodeMapper.toErrorCode(t);
			HttpReporter.reportException(loader.getContext(), loader.getCgiId(), errorCode,
					url, t.toString(), t, false);

		}

	}
}
