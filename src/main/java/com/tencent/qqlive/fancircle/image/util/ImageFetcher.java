/*
 * Turns a URL or file path into a Bitmap for the inherited image loading pipeline. Strings
 * starting with "file:" are decoded from local storage. Anything else is fetched with a new Apache
 * HttpClient for each call, using Wi-Fi or mobile timeouts and an optional webp query parameter;
 * both paths decode through the inherited decodeBitmap together with the image cache. Timeout and
 * webp settings are static, taken from AppConfig when an instance is built. Alongside the
 * superclass cache hooks it opens, flushes, clears and closes a separate HTTP disk cache, and
 * cacheLock guards that field.
 */
package com.tencent.qqlive.fancircle.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.fancircle.http.HttpConfig;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.tvoem.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ImageFetcher extends ImageWorker {
    private static String EMPTY_STRING;
    /**
     * Stays null until loadWebpConfig runs; ensureWebpConfig treats null as "not loaded yet", and
     * an empty value turns the webp parameter off.
     */
    public static String webpFormatParameter;
    private static String[] domainsUseWebp;
    /**
     * A value of 1 allows the webp parameter on Wi-Fi; any other value suppresses it on Wi-Fi but
     * not on mobile networks.
     */
    private static int useWebpInWifi;
    /**
     * The four timeouts are in milliseconds. They start at these defaults and are replaced by
     * AppConfig values in loadTimeOuts.
     */
    public static int timeOutWifiConnect;
    public static int timeOutMobileConnect;
    public static int timeOutWifiRead;
    public static int timeOutMobileRead;
    private DiskLruCache httpCache;
    private File cacheDir;
    /**
     * Guards httpCache; initHttpCache calls notifyAll on it after each open attempt.
     */
    private final Object cacheLock;
    /**
     * Starts true for each instance and is switched off for good after a downloaded image fails to
     * decode.
     */
    private boolean webpEnabled;
    static {
        ImageFetcher.EMPTY_STRING = "";
        ImageFetcher.timeOutWifiConnect = 5000;
        ImageFetcher.timeOutMobileConnect = 10000;
        ImageFetcher.timeOutWifiRead = 10000;
        ImageFetcher.timeOutMobileRead = 20000;
    }

    public ImageFetcher(final Context context) {
        super(context);
        this.cacheLock = new Object();
        this.webpEnabled = true;
        this.init(context);
    }

    /**
     * Uses the application context, so the fetcher and its cache keep no reference to the caller's
     * context. The cache gets a size fraction of 0.05 and a default loading drawable.
     */
    public static ImageFetcher create(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        final ImageFetcher fetcher = new ImageFetcher(applicationContext);
        final ImageCache imageCache = new ImageCache(applicationContext);
        imageCache.setCacheSizePercent(0.05f);
        fetcher.setLoadingImage(R.drawable.pic_bkd_default);
        fetcher.setImageCache(imageCache);
        return fetcher;
    }

    /**
     * The connection check only logs, so construction goes ahead offline. Timeouts are reloaded
     * for every instance, but the webp config is loaded only while the static parameter is still
     * null.
     */
    private void init(final Context context) {
        this.checkConnection(context);
        this.cacheDir = DiskCacheUtils.getDiskCacheDir(context, "http");
        initConfig();
        ensureWebpConfig();
    }

    @Override
    protected void initCacheInternal() {
        super.initCacheInternal();
        this.initHttpCache();
    }

    /**
     * The cache is opened only when more than 10485760 bytes (10 MiB) are usable, the same figure
     * as its size limit. Example: with 8 MiB free, nothing is opened and httpCache keeps its old
     * value. A failed open leaves it null. Waiters are notified whether or not the open worked.
     */
    private void initHttpCache() {
        if (this.cacheDir != null && !this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        synchronized (this.cacheLock) {
            if (this.cacheDir != null && DiskCacheUtils.getUsableSpace(this.cacheDir) > 10485760L) {
                try {
                    this.httpCache = DiskLruCache.open(this.cacheDir, 1, 1, 10485760L);
                    if (AppLog.isFileLogEnabled()) {
                        Log.d("ImageFetcher", "HTTP cache initialized");
                    }
                }
                catch (IOException e) {
                    this.httpCache = null;
                }
            }
            this.cacheLock.notifyAll();
        }
    }

    @Override
    protected void clearCacheInternal() {
        // Clearing deletes the disk cache and then reopens an empty one through initHttpCache.
        // Java monitors are reentrant, so the nested lock on cacheLock there does not block.
        // Nothing happens when the cache is null or already closed.
        super.clearCacheInternal();
        synchronized (this.cacheLock) {
            if (this.httpCache != null && !this.httpCache.isClosed()) {
                try {
                    this.httpCache.delete();
                    if (AppLog.isFileLogEnabled()) {
                        Log.d("ImageFetcher", "HTTP cache cleared");
                    }
                }
                catch (IOException e) {
                    Log.e("ImageFetcher", "clearCacheInternal - " + e);
                }
                this.httpCache = null;
                this.initHttpCache();
            }
        }
    }

    @Override
    protected void flushCacheInternal() {
        super.flushCacheInternal();
        synchronized (this.cacheLock) {
            if (this.httpCache != null) {
                try {
                    this.httpCache.flush();
                    if (AppLog.isFileLogEnabled()) {
                        Log.d("ImageFetcher", "HTTP cache flushed");
                    }
                }
                catch (IOException e) {
                    Log.e("ImageFetcher", "flush - " + e);
                }
            }
        }
    }

    @Override
    protected void closeCacheInternal() {
        // httpCache is nulled only after a successful close; if close throws, the field keeps its
        // reference.
        super.closeCacheInternal();
        synchronized (this.cacheLock) {
            if (this.httpCache != null) {
                try {
                    if (!this.httpCache.isClosed()) {
                        this.httpCache.close();
                        this.httpCache = null;
                        if (AppLog.isFileLogEnabled()) {
                            Log.d("ImageFetcher", "HTTP cache closed");
                        }
                    }
                }
                catch (IOException e) {
                    Log.e("ImageFetcher", "closeCacheInternal - " + e);
                }
            }
        }
    }

    private void checkConnection(final Context context) {
        // "connectivity" is the Context.CONNECTIVITY_SERVICE name; a null network info means no
        // active network.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            Log.e("ImageFetcher", "checkConnection - no connection found");
        }
    }

    private Bitmap processBitmap(final String url, final boolean useDefaultSize, final int width, final int height, final String extra) throws IOException {
        if (AppLog.isFileLogEnabled()) {
            Log.d("ImageFetcher", "processBitmap - " + url);
        }
        Bitmap bitmap;
        if (null != null) {
            bitmap = null;
        }
        // Local files are addressed with a "file:" prefix
        else if (url != null && url.indexOf("file:") == 0) {
            // Drops the five characters of the prefix, for example "file:/sdcard/a.jpg" becomes
            // "/sdcard/a.jpg".
            bitmap = this.decodeFile(url.substring(5), useDefaultSize, width, height);
        }
        else {
            bitmap = this.downloadBitmap(url, useDefaultSize, width, height, extra);
        }
        return bitmap;
    }

    /**
     * A missing file makes the FileInputStream constructor throw FileNotFoundException. With
     * useDefaultSize set, the instance's imageWidth and imageHeight replace the width and height
     * arguments. Local decodes pass no extra and a start time of 0, and the stream is closed in
     * finally.
     */
    public Bitmap decodeFile(final String path, final boolean useDefaultSize, final int width, final int height) throws IOException {
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            final File file = new File(path);
            if (file != null) {
                fileInputStream = new FileInputStream(file);
            }
            if (fileInputStream != null) {
                final ImageDecoder imageDecoder = new ImageDecoder(fileInputStream);
                final int length = (int)file.length();
                if (useDefaultSize) {
                    bitmap = this.decodeBitmap(imageDecoder, length, this.imageWidth, this.imageHeight, this.getImageCache(), path, null, 0L);
                }
                else {
                    bitmap = this.decodeBitmap(imageDecoder, length, width, height, this.getImageCache(), path, null, 0L);
                }
            }
        }
        finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        return bitmap;
    }

    private static boolean isCheckedUrl(final String url) {
        boolean listed = false;
        final String config = AppConfig.getConfig("UrlArrayForImageResponseCheck", "video.qpic.cn,p.qpic.cn,wx.qlogo.cn");
        if (!TextUtils.isEmpty(config)) {
            final String[] split = config.split(",");
            if (split != null && split.length > 0) {
                for (final String entry : split) {
                    if (!TextUtils.isEmpty(entry) && url.indexOf(entry) > -1) {
                        listed = true;
                        break;
                    }
                }
            }
        }
        return listed;
    }

    /**
     * Acts only when both X-ErrNo and X-RtFlag headers are present and the URL passes
     * isCheckedUrl. For either listed error number, a retry flag of "0" gives RETRY and any other
     * flag gives ABOUT. Every other case gives SUCCESS.
     */
    private static RESPONSE_CHECK_RLT checkResponse(final HttpResponse httpResponse, final String url) {
        RESPONSE_CHECK_RLT responseCheckResult = RESPONSE_CHECK_RLT.SUCCESS;
        if (httpResponse != null && httpResponse.containsHeader("X-ErrNo") && httpResponse.containsHeader("X-RtFlag")) {
            final String value = httpResponse.getLastHeader("X-ErrNo").getValue();
            final String value2 = httpResponse.getLastHeader("X-RtFlag").getValue();
            AppLog.info("ImageFetcher", "errorNo : " + value + ", retryFlag : " + value2 + ", url : " + url);
            if (("-6101".equals(value) || "-5062".equals(value)) && isCheckedUrl(url)) {
                if ("0".equals(value2)) {
                    responseCheckResult = RESPONSE_CHECK_RLT.RETRY;
                }
                else {
                    responseCheckResult = RESPONSE_CHECK_RLT.ABOUT;
                }
            }
        }
        return responseCheckResult;
    }

    public Bitmap downloadBitmap(final String url, final boolean useDefaultSize, final int width, final int height, final String extra) throws IOException {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        // An empty or null URL sends no request and returns null.
        if (TextUtils.isEmpty(url)) {}
        else {
            final BasicHttpParams httpParams = new BasicHttpParams();
            setTimeouts(httpParams);
            HttpProtocolParams.setUserAgent(httpParams, HttpConfig.userAgent);
            final HttpClient httpClient = new DefaultHttpClient(httpParams);
            final String webpParameter = getWebpParameter(url);
            String requestUrl;
            if (this.webpEnabled && !TextUtils.isEmpty(webpParameter)) {
                if (url.indexOf("?") > 0) {
                    requestUrl = url + "&" + webpParameter;
                }
                else {
                    requestUrl = url + "?" + webpParameter;
                }
            }
            else {
                requestUrl = url;
            }
            final HttpGet httpGet = new HttpGet(requestUrl);
            try {
                final long startTime = SystemClock.uptimeMillis();
                final HttpResponse response = httpClient.execute(httpGet);
                final StatusLine statusLine = response.getStatusLine();
                // Any status other than 200 aborts the request and reaches the caller as an
                // HttpResponseException, not as a null bitmap.
                if (statusLine.getStatusCode() != 200) {
                    httpGet.abort();
                    throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
                }
                // The header check uses the URL without the webp parameter. ABOUT and RETRY both
                // abort and throw with the 200 status, and no second request is made here.
                final RESPONSE_CHECK_RLT checkResult = checkResponse(response, url);
                if (RESPONSE_CHECK_RLT.ABOUT.equals(checkResult)) {
                    AppLog.error("ImageFetcher", "1. download bitmap fail from jp server, url : " + url);
                    httpGet.abort();
                    throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
                }
                if (RESPONSE_CHECK_RLT.RETRY.equals(checkResult)) {
                    AppLog.error("ImageFetcher", "2. download bitmap fail from jp server, url : " + url);
                    httpGet.abort();
                    throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
                }
                final HttpEntity entity = response.getEntity();
                if (null != entity) {
                    try {
                        inputStream = entity.getContent();
                        // The length is cast to int; HttpEntity reports a negative value when the
                        // length is unknown.
                        final int contentLength = (int)entity.getContentLength();
                        final ImageDecoder imageDecoder = new ImageDecoder(inputStream);
                        if (useDefaultSize) {
                            bitmap = this.decodeBitmap(imageDecoder, contentLength, this.imageWidth, this.imageHeight, this.getImageCache(), url, extra, startTime);
                        }
                        else {
                            bitmap = this.decodeBitmap(imageDecoder, contentLength, width, height, this.getImageCache(), url, extra, startTime);
                        }
                        // A failed decode turns off the webp parameter for later downloads by this
                        // fetcher.
                        if (bitmap == null) {
                            this.webpEnabled = false;
                        }
                        return bitmap;
                    }
                    finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        // Consuming the entity after closing the stream lets the connection be
                        // released before the connection manager shuts down.
                        entity.consumeContent();
                    }
                }
                return bitmap;
            }
            catch (Exception ex) {
                // Aborting before rethrowing drops the half-read connection; the finally block
                // still shuts down the client's connection manager.
                httpGet.abort();
                throw ex;
            }
            finally {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return bitmap;
    }

    private static void setTimeouts(final BasicHttpParams basicHttpParams) {
        if (basicHttpParams != null) {
            // The network type is checked on every request, so the same fetcher switches between
            // Wi-Fi and mobile timeouts as the connection changes.
            basicHttpParams.setParameter("http.connection.timeout", NetworkUtils.isWifi() ? ImageFetcher.timeOutWifiConnect : ImageFetcher.timeOutMobileConnect);
            basicHttpParams.setParameter("http.socket.timeout", NetworkUtils.isWifi() ? ImageFetcher.timeOutWifiRead : ImageFetcher.timeOutMobileRead);
        }
    }

    @Override
    protected Bitmap processBitmap(final Object data) throws IOException {
        // String.valueOf turns null data into the string "null", which is not empty, so it goes
        // down the download path. These overloads use the default size; the width and height one
        // passes its own size.
        return this.processBitmap(String.valueOf(data), true, 0, 0, null);
    }

    @Override
    protected Bitmap processBitmap(final Object data, final String extra) throws IOException {
        return this.processBitmap(String.valueOf(data), true, 0, 0, extra);
    }

    @Override
    protected Bitmap processBitmap(final Object data, final int width, final int height, final String extra) throws IOException {
        return this.processBitmap(String.valueOf(data), false, width, height, extra);
    }

    /**
     * Returns the parameter only when it is configured, Wi-Fi use is allowed or the device is not
     * on Wi-Fi, and the URL is a webp domain. Example: with useWebpInWifi 0 on Wi-Fi, the result
     * is empty.
     */
    private static String getWebpParameter(final String url) {
        String parameter;
        if (TextUtils.isEmpty(ImageFetcher.webpFormatParameter)) {
            parameter = ImageFetcher.EMPTY_STRING;
        }
        else if (ImageFetcher.useWebpInWifi != 1 && NetworkUtils.isWifi()) {
            parameter = ImageFetcher.EMPTY_STRING;
        }
        else if (!isWebpDomain(url)) {
            parameter = ImageFetcher.EMPTY_STRING;
        }
        else {
            if (AppLog.isFileLogEnabled()) {
                AppLog.info("ImageFetcher", "getWebpParas:" + ImageFetcher.webpFormatParameter + " for url:" + url);
            }
            parameter = ImageFetcher.webpFormatParameter;
        }
        return parameter;
    }

    /**
     * A null or empty domain list accepts every non-null URL, and a null URL is rejected. Because
     * "".split(";") yields one empty string and indexOf("") is 0, the default empty config also
     * accepts every non-null URL.
     */
    private static boolean isWebpDomain(final String url) {
        boolean accepted = true;
        if (url != null) {
            if (ImageFetcher.domainsUseWebp != null && ImageFetcher.domainsUseWebp.length > 0) {
                final String[] domainsUseWebp = ImageFetcher.domainsUseWebp;
                for (int length = domainsUseWebp.length, i = 0; i < length; ++i) {
                    if (url.indexOf(domainsUseWebp[i]) >= 0) {
                        return accepted;
                    }
                }
                accepted = false;
            }
        }
        else {
            accepted = false;
        }
        return accepted;
    }

    public static void loadWebpConfig() {
        if (CompatUtils.isApi14()) {
            // Below API 14 the parameter is set to the empty string rather than null, so
            // ensureWebpConfig does not load it again, and the domain list stays null.
            ImageFetcher.webpFormatParameter = AppConfig.getConfig("webp_format_parameter", "");
            ImageFetcher.domainsUseWebp = AppConfig.getConfig("domains_use_webp", "").split(";");
            ImageFetcher.useWebpInWifi = AppConfig.getConfig("use_webp_in_wifi", 1);
        }
        else {
            ImageFetcher.webpFormatParameter = ImageFetcher.EMPTY_STRING;
        }
        AppLog.info("ImageFetcher", "webpFormatParameter:" + ImageFetcher.webpFormatParameter + " and domainsUseWebp:" + ((ImageFetcher.domainsUseWebp == null) ? "domainsUseWebp is null" : ImageFetcher.domainsUseWebp[0]) + " and useWebpInWifi:" + ImageFetcher.useWebpInWifi);
    }

    private static void loadTimeOuts() {
        // Each key falls back to the current value, so a missing key keeps the default or any
        // value loaded earlier.
        ImageFetcher.timeOutWifiConnect = AppConfig.getConfig("time_out_wifi_connect", ImageFetcher.timeOutWifiConnect);
        ImageFetcher.timeOutMobileConnect = AppConfig.getConfig("time_out_mobile_connect", ImageFetcher.timeOutMobileConnect);
        ImageFetcher.timeOutWifiRead = AppConfig.getConfig("time_out_wifi_read", ImageFetcher.timeOutWifiRead);
        ImageFetcher.timeOutMobileRead = AppConfig.getConfig("time_out_mobile_read", ImageFetcher.timeOutMobileRead);
    }

    private static void initConfig() {
        loadTimeOuts();
    }

    private static void ensureWebpConfig() {
        if (ImageFetcher.webpFormatParameter == null) {
            loadWebpConfig();
        }
    }

    /**
     * checkResponse sets ABOUT when the retry flag is anything but "0" and RETRY when it is "0";
     * downloadBitmap throws on both.
     */
    enum RESPONSE_CHECK_RLT {
        SUCCESS,
        ABOUT,
        RETRY;

        private RESPONSE_CHECK_RLT() {
        }
    }
}
