/*
 * Abstract support-library Loader that builds a request URL, submits it to a LoadRequestProcessor
 * for cache and network loading, and turns the returned text into results. Raw text reaches
 * dispatchSuccessResult on a worker thread; it strips the prefix, calls parseResponse, and posts a
 * SuccessNotifier or FailureNotifier to the main thread through mainHandler. request holds the
 * in-flight handle and is cleared when a result is dispatched. pendingStart and the
 * content-changed flag decide whether a start loads.
 */
package com.tencent.qqlive.fancircle.baseloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.fancircle.helper.UrlParamBuilder;
import com.tencent.qqlive.fancircle.http.HttpRequestHandle;
import com.tencent.qqlive.mediaplayer.report.HttpReporter;
import com.tencent.qqlive.ona.utils.AppLog;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 * 从缓存或远端加载数据的加载器
 */
public abstract class RemoteDataLoader<D> extends android.support.v4.content.Loader<D> {
    private HttpRequestHandle request;
    /**
     * Defaults to the shared processor on LoadManagerThread.
     */
    private final LoadRequestProcessor processor;

    private int apiVersion = 20500;
    boolean cacheEnabled = true;
    /**
     * Set by the notifiers while listener callbacks for a network result run.
     */
    boolean dispatching = false;
    // 是否对url进行改变检测
    private boolean urlChangeCheck = false;
    private String lastUrl = null;
    private Handler mainHandler;
    private boolean useDefaultParams = true;
    private long cacheTime;
    private String cacheKey = null;

    private LoaderMode loaderMode = LoaderMode.MODE_CACHE_AND_REMOTE;
    private int cgiId;
    private int paramFlags = 8;

    private String cookie;

    /**
     * True at creation, so the first onStartLoading loads without loadData being called.
     */
    private boolean pendingStart = true;
    LoaderListener listener;

    public void setCacheEnabled(boolean cacheEnabled){
        this.cacheEnabled = cacheEnabled;
    }


    /**
     * Loads when a start is pending or the content was marked changed (onContentChanged before the
     * start, as a re-created loader's callbacks do). Both flags are cleared, so a second call
     * without either only logs.
     */
    @Override
    protected void onStartLoading() {
        if (takePendingStart() | takeContentChanged()) {
            doLoad(false);
        } else {
            AppLog.trace("RemoteDataLoader", "onStartLoading called, but request not change!! mCgiId = " + cgiId);
        }
    }

    /**
     * After super.stopLoading(), a loader that already holds a request is marked so the next
     * onStartLoading() loads again.
     */
    @Override
    public void stopLoading() {
        super.stopLoading();

        // request is cleared when a result is dispatched, so only a stop during an in-flight load
        // makes the next start load again.
        if (request != null) {
            markPendingStart();
        }
    }

    HttpRequestHandle createRequest(LoadRequestProcessor processor, String url, BasicHeader[] headers,  LoaderMode mode) {
        // An empty or null cacheKey leaves the cache keyed by the final URL.
        return processor.submit(this, url, headers, mode, cacheEnabled, cacheTime, cacheKey);
    }

    void doLoad(boolean force) {
        String requestUrl = getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            AppLog.error("RemoteDataLoader", "requestUrl is null");
            return;
        }

        if (useDefaultParams) {
            if (requestUrl.contains("?")) {
                requestUrl = requestUrl + "&otype=json";
            } else {
                requestUrl = requestUrl + "?" + "&otype=json".substring(1);
            }
            requestUrl = requestUrl + UrlParamBuilder.buildParams(paramFlags);
            //增加协议版本
            if (!requestUrl.contains("&version=")) {
                requestUrl += "&version="+apiVersion;
            }
        }
        AppLog.info("RemoteDataLoader", "force: " + force + " requestUrl: " + requestUrl);
        BasicHeader[] headers = null;
        if (!TextUtils.isEmpty(cookie)) {
            headers = new BasicHeader[]{
                    new BasicHeader("Cookie", cookie)
            };
        }
        // Cancel the previous request
        if (request != null) {
            // Cancelled before the replacement is created, so the loader keeps one current handle.
            request.cancel(false);
        }
        LoaderMode useMode = loaderMode;
        if (force) {
            // A forced load skips the initial cache read.
            useMode = LoaderMode.MODE_REMOTE_ONLY;
        }
        request = createRequest(processor, requestUrl, headers, useMode);
        // Set after createRequest. The URL check in dispatchSuccessResult compares network results
        // against it.
        lastUrl = requestUrl;

        if (listener != null) {
            listener.onStart(this);
        }

        //调试日志开启时检查参数
        if (AppLog.isFileLogEnabled()){
            CgiDebugger.checkParams(cgiId, requestUrl);
        }

    }

    /**
     * Loads now when the loader is started; otherwise marks a start pending, so that the next
     * start loads.
     */
    public void loadData() {
        if (isStarted()) {
            // Clears the pending flag, so a later onStartLoading does not load again unless
            // content was marked changed.
            takePendingStart();
            doLoad(false);
        } else {
            markPendingStart();
        }
    }

    public int getCgiId() {
        return cgiId;
    }


    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public RemoteDataLoader(Context context, LoaderListener listener) {
        this(context, listener, defaultProcessor());
    }

    public RemoteDataLoader(Context context, LoaderListener listener, LoadRequestProcessor processor) {
        super(context);
        this.processor = processor;
        mainHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    public static LoadRequestProcessor defaultProcessor() {
        return LoadManagerThread.getProcessor();
    }

    protected abstract String getRequestUrl();

    public void setLoaderMode(LoaderMode loadMode) {
        this.loaderMode = loadMode;
    }

    /**
     * 强制从远端获取数据
     */
    @Override
    protected final void onForceLoad() {
        // Clearing the pending flag keeps the next onStartLoading from loading a second time.
        takePendingStart();
        doLoad(true);
    }

    @Override
    protected void onAbandon() {
        // Results that arrive later are dropped by the isAbandoned checks in both dispatch
        // methods.
        if (request != null) {
            request.cancel(false);
            request = null;
        }
    }


    public abstract D parseResponse(String jsonData) throws JSONException;

    /**
     * Parses the answer to requestUrl. A loader whose answer depends on what its request asked for
     * reads the URL here.
     */
    protected D parseResponse(String requestUrl, String jsonData) throws JSONException {
        return parseResponse(jsonData);
    }

    /**
     * 将Json中的QZOutputJson=前缀去掉
     */
    public static String stripJsonPrefix(String jsonData) {
        // replaceFirst takes a regex, but this literal has no special characters. It removes the
        // first occurrence wherever it is, e.g. "QZOutputJson={}" gives "{}".
        return jsonData != null ? jsonData.replaceFirst("QZOutputJson=", "")
                : null;
    }

    /**
     * When true, a null parse counts as success. The result is true so the text can be cached, but
     * nothing is posted because only non-null data is delivered.
     */
    protected boolean allowEmptyData() {
        return false;
    }



    /**
     * 通过Handler分发结果
     */
    final boolean dispatchSuccessResult(String requestUrl, boolean fromCache, String data) {
        // Runs on a CacheWriteTask thread. The return value tells that task whether to store the
        // text, and is true only when parsing gave data or empty data is allowed.
        boolean result = false;


        if (isAbandoned()) {
            AppLog.trace("RemoteDataLoader", "loadReq success, but it has cancel, mCgiId =" + cgiId);
        } else {
            request = null; // Release the request

            AppLog.info("RemoteDataLoader","dispatchSuccessResult, datalen= "+data.length());
            boolean isParseFail = false;
            Exception ex = null;
            String error = "response data is:";
            // -11101 stays for a null parse and for IllegalLoaderResultException, whose retCode
            // goes into bizCode. JSONException gives -11102 and any other throwable -11100.
            int errorCode = -11101;
            int bizCode = 0;
            try {
                D notifyData = parseResponse(requestUrl, stripJsonPrefix(data));
                if (notifyData != null || allowEmptyData()) {
                    isParseFail = false;
                } else {
                    isParseFail = true;
                }

                // 排除url地址更改的数据
                boolean urlOk = fromCache || requestUrl.equals(lastUrl) || !urlChangeCheck;
                // urlOk holds for cached results or when urlChangeCheck is off. A network result
                // whose URL differs from lastUrl can still be cached but is not delivered.
                if (notifyData != null && urlOk) {
                    AppLog.info("RemoteDataLoader", "dispatchSuccessResult, data class:= " + notifyData.getClass().getSimpleName() + ", cached: " + fromCache);
                    Runnable nt = new SuccessNotifier(this, fromCache, notifyData);
                    mainHandler.post(nt);
                }

                result = !isParseFail;
            } catch (JSONException e) {
                AppLog.logException("RemoteDataLoader", e);
                error = e.toString();
                isParseFail = true;
                ex = new JSONException(error + " data:" + stripJsonPrefix(data));
                errorCode = -11102;
            }catch (IllegalLoaderResultException e){
                ex = e;
                AppLog.logException("RemoteDataLoader", e);
                error = e.toString();
                isParseFail = true;
                bizCode = e.getRetCode();
            }catch (Throwable t){
                AppLog.logException("RemoteDataLoader", t);
                error = t.toString();
                isParseFail = true;
                ex = new JSONException(error + " data:" + stripJsonPrefix(data));
                errorCode = -11100;
            }
            if (isParseFail) {
                // Parse failures of cached text are neither reported nor dispatched.
                if (!fromCache) {
                    //应用获取的拿到cgi返回数据，解析却出错
                    if (ex == null) {
                        // A null parse throws nothing, so an exception is built from the error
                        // text and the stripped data for the report.
                        ex = new IllegalCgiResultException(error + ":" + stripJsonPrefix(data));
                    }
                    HttpReporter.reportException(getCgiId(), requestUrl, ex, true);
                    dispatchFailureResult(requestUrl, fromCache, errorCode, bizCode,error);
                }
            }
        }
        return result;
    }

    /**
     * Dropped when isAbandoned() is true or there is no listener; otherwise posted to the main thread.
     */
    final void dispatchFailureResult(String requestUrl, boolean fromCache,int code,int bizcode, String errMsg) {
        AppLog.error("RemoteDataLoader", "dispatchFailureResult, error= " + code);

        if (isAbandoned()) {
            AppLog.trace("RemoteDataLoader", "loadReq error, but it has cancel, mCgiId =" + cgiId);
        } else {
            request = null; // Release the request
            if (listener != null) {
                Runnable nt = new FailureNotifier(this,fromCache, code,bizcode,errMsg);
                mainHandler.post(nt);
            }
        }
    }




    /**
     * Returns whether a start was pending and clears the flag, so each pending start is used once.
     */
    protected boolean takePendingStart() {
        boolean result = pendingStart;
        pendingStart = false;
        return result;
    }

    protected void markPendingStart() {
        pendingStart = true;
    }

    @Override
    public void reset() {
        // Cleared so a loader started after reset waits for loadData, unless content was marked
        // changed.
        pendingStart = false;
        super.reset();
    }

    /**
     * Built for a network response that parsed to null. toString returns only the given message.
     */
    public static class IllegalCgiResultException extends RuntimeException{

        private static final long serialVersionUID = 6471530038896789057L;

        String message;
        public IllegalCgiResultException(String message){
            this.message = message;
        }

        @Override
        public String toString(){
            return message;
        }
    }

    /**
     * When parseResponse throws this, retCode becomes the failure's second code, and the message
     * reads like "retCode=5;retMsg=bad".
     */
    public static class IllegalLoaderResultException extends RuntimeException{

        private static final long serialVersionUID = 6471530038893589057L;

        int retCode;
        public IllegalLoaderResultException(int retCode,String retMsg){
            super("retCode="+retCode+";retMsg="+retMsg);
            this.retCode = retCode;
        }

        public int getRetCode(){
            return retCode;
        }
    }

    /**
     * CACHE_AND_REMOTE, the default, delivers cached text and then sends the request. CACHE_ONLY
     * fails with -11103 on a miss and sends nothing. REMOTE_ONLY skips the first cache read.
     */
    public enum LoaderMode {
        MODE_CACHE_AND_REMOTE,
        MODE_CACHE_ONLY,
        MODE_REMOTE_ONLY,
    }

}
