/*
 * Builds the encrypted device-and-session payload for ad requests: getDataMap gathers the fields,
 * getEncryptDataStr turns them into a URL-encoded query string, encrypt pads it, runs DES and
 * Base64-encodes it, and createUrl appends the result as a data parameter. It also handles a
 * launch intent that carries a cookie-report link. cookiePing tries the "ckurl" path first and
 * uses "tad_ckurl" only when that path is not taken. Each path clears the intent's data and
 * action, sends the report on a new thread and then refreshes the ad config. mid is cached after
 * its first non-null lookup, while netStatus and qq are overwritten on every call to their
 * getters.
 */
package com.tencent.qqlive.tad.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.ads.service.AdSessionState;
import com.tencent.ads.service.CookieManagerHolder;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.AppEnv;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.tad.manager.TadConfig;
import com.tencent.qqlive.tad.manager.TadManager;
import com.tencent.stat.StatConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers only; CONTEXT, isEmpty, isHttpUrl, initParams and toHexString are used
 * unqualified and not declared here, so they are inherited from AdUtils.
 */
public final class TadUtil extends AdUtils {
    private static final String TAG = "TadUtil";

    public static final String SP_AD_CONFIG = "com.tencent.tad.config";
    public static final String SP_AD_PING = "com.tencent.tad.ping";
    public static final String SP_AD_STORE = "com.tencent.tad.store";
    public static final String SP_AD_STAT = "com.tencent.tad.stat";

    // 广告类型对应广告位
    public static final int LOID_SPLASH = 0;
    /**
     * Only the loid values 0, 1 and 4 have a type string in getAdTypeStrByID.
     */
    public static final int LOID_NEWS_FLOW = 1;
    public static final int LOID_FOCUS = 4;
    public static final String LOST_SPLASH = "splash";
    public static final String LOST_FOCUS = "focus";
    public static final String LOST_NEWS_FLOW = "stream";

    // 开屏广告样式
    public static final int SPLASH_IMAGE = 0;
    public static final int SPLASH_VIDEO = 1;
    public static final int SPLASH_H5 = 2;
    
    // 使用的加密key和向量
    private static final String DES_PASSWORD = "KEY_HERE";
    /**
     * Both are passed as strings to DESUtil.encode by encrypt.
     */
    private static final String DES_IV = "12345678";
    
    public static final String TAG_SPLASH = "splash";
    public static final String TAG_STREAM = "stream";
    public static final String TAG_CONFIG = "config";
    
    public static final String PARAM_OPEN_TYPE = "OPEN_TYPE";
    public static final String PARAM_AD_LANDING_PAGE_URL = "AD_LANDING_PAGE_URL";
    public static final String PARAM_AD_LANDING_PAGE_ORDER = "AD_LANDING_PAGE_OERDER";
    // 打开方式
    public static final String PARAM_OPEN_TYPE_BROWSER = "1";
    public static final int OPEN_TYPE_WEBPAGE = 0;
    public static final int OPEN_TYPE_VIDEO = 1;
    public static final int OPEN_TYPE_URI = 2;
    
    // 曝光类型
    public static final int EXP_TYPE_VIEW = 0;
    public static final int EXP_TYPE_PV = 1;
    
    public static final String PARAM_ADTYPE = "adtype";
    public static final String PARAM_OID = "oid";
    
    // 广告标识文字
    public static final String ICON_NORMAL = "广告";
    public static final String ICON_SPLASH = "跳过广告"; 
    
    // 网络类型
    private static String netStatus = null;
    
    // 用户qq
    private static String qq = "";
    
    // 用户GUID
    private static  String mid = null;
    
    /**
     * Bound to the main looper, so runnables posted through runOnUiThread run on the UI thread
     * whichever thread posts them.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static String getWifiName() {
		return AppEnv.getWifiName();
	}

	public static String getRouterMacAddress() {
		return AppEnv.getRouterMacAddress();
	}

	/** 根据loid获取广告类型 */
	public static String getAdTypeStrByID(int loid) {
	    // Stays null for any loid other than 0, 1 or 4, so callers must handle a null type.
	    String adTypeStr = null;
	    switch (loid) {
	    case LOID_SPLASH:
	        adTypeStr = LOST_SPLASH;
	        break;
	    case LOID_NEWS_FLOW:
	        adTypeStr = LOST_NEWS_FLOW;
	        break;
	    case LOID_FOCUS:
	        adTypeStr = LOST_FOCUS;
	        break;
	    }
	    return adTypeStr;
	}
	
	/** 获取网络类型 */
	public static String getNetStatus() {
	    // Looked up again on each call; the static field only keeps the latest answer and is not
	    // used as a cache.
	    netStatus = AppEnv.getNetworkType(CONTEXT);
        return netStatus;
    }

    /** 在主线程中执行 */
    /** The body of a GET of this URL, or null when it fails or answers 400 and above. */
    public static InputStream fetchUrl(String link) {
        HttpURLConnection connection = null;
        try {
            // Both timeouts are 10 seconds; getResponseCode is what actually sends the request.
            connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            // On success the connection is left open because the returned stream still reads from
            // it, so the caller must close that stream.
            if (connection.getResponseCode() < 400) {
                return connection.getInputStream();
            }
        } catch (Throwable e) {
            TLog.d(TAG, "fetchUrl failed: " + link);
        }
        // Reached only after an exception or a status of 400 or above.
        if (connection != null) {
            connection.disconnect();
        }
        return null;
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            // A null runnable is ignored; a delay of 0 still queues the runnable behind work
            // already posted to the main thread.
            HANDLER.postDelayed(runnable, delayMillis);
        }
    }
    
    /** 获取当前时间戳 */
    public static String getTimestamp() {
        // Whole seconds, truncated: 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
    
    /** 获取qq */
    public static String getQq() {
        qq = TencentVideo.getQQ();
        return qq;
    }
    /** 获取sdkversion */
    public static String getSdkVersion() {
        return AppEnv.getSdkVersion();
    }
    /** 获取guid */
    public static String getMid() {
        // A null result is not cached, so StatConfig is asked again on the next call.
        if (mid == null ) {
          mid = StatConfig.getMid(CONTEXT);
        }
        return mid;
    }
    
    /** 获取打包数据 */
    public static Map<String, String> getDataMap() {
        // A HashMap, so the order of pairs in the encrypted query string is unspecified; values
        // may be null and getEncryptDataStr sends them as empty.
        Map<String, String> data = new HashMap<String, String>();
        data.put("openudid", AppEnv.getOpenUdid());
        data.put("macaddress", AppEnv.getMacAddress());
        data.put("wifiName", AppEnv.getWifiName());
        data.put("routerMacAddress", AppEnv.getRouterMacAddress());
        data.put("hwmodel", AppEnv.getHwModel());
        data.put("hwmachine", AppEnv.getHwMachine());
        data.put("timestamp", TadUtil.getTimestamp());
        data.put("osversion", AppEnv.getOsVersion());
        data.put("appname", AppEnv.getAppName());
        data.put("imei", AppEnv.getImei());
        data.put("resolution", AppEnv.getResolution());
        data.put("screenSize", AppEnv.getScreenSize());
        data.put("brands", AppEnv.getBrands());
        data.put("qq", TadUtil.getQq());
        data.put("netstatus", AppEnv.getNetStatus());
        data.put("sdkversion", AppEnv.getSdkVersion());
        data.put("androidid", AppEnv.getAndroidId());
        data.put("mid", TadUtil.getMid());
        data.put("mobileNetworkCode", AppEnv.getMobileNetworkCode());
        data.put("chid", String.valueOf(0));
        data.put("appversion", "151020");
        
        return data;
    }

    /** 创建url string */
    public static String createUrl(String baseUrl) {
        // baseUrl must not be null; "p?a=1" becomes "p?a=1&data=..." and "p?a=1&" is kept as it
        // is.
        if (!baseUrl.endsWith("&")) {
            baseUrl += "&";
        }
        
        String data = getEncryptDataStr();
        String d = "";
        try {
            // Base64 output can contain '+', '/' and '='. URLEncoder escapes these, so only
            // encoded spaces would become '+', and those are rewritten as %20. If encoding fails,
            // the URL ends in "data=" with no value.
            d = URLEncoder.encode(data, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return baseUrl += "data=" + d;
    }

    /** 获取加密的data */
    public static String getEncryptDataStr() {
        return getEncryptDataStr(null);
    }

    /** 获取加密的data */
    public static String getEncryptDataStr(String requestId) {
        String result = "";
        Map<String, String> data = getDataMap();
        // Only a non-empty requestId is added, and it overwrites nothing because no other field
        // uses that key.
        if (!TextUtils.isEmpty(requestId)) {
            data.put("requestid", requestId);
        }
        
        String kstr;
        String vstr;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            kstr = entry.getKey();
            // Keys are written raw and values are URL-encoded, so every character of the result is
            // ASCII and its char count equals its byte count in encrypt.
            vstr = entry.getValue() != null ? entry.getValue() : "";
            try {
                vstr = URLEncoder.encode(vstr, "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                vstr = "";
            }
            result += kstr + "=" +vstr + "&";
        }
        
        // Drops the separator after the last pair; an empty map leaves the string empty.
        if (result.endsWith("&")) {
            result = result.substring(0, result.length() -1);
        }
        
        return encrypt(result);
    }

    /** 加密 */
    private static String encrypt(String data) {
        // Pads to a multiple of 8 with '&', which keeps the text a valid query string. For
        // example, a length of 13 gives 13 % 8 = 5, so 3 '&' are added to reach 16. A length of 16
        // gives len = 8, and nothing is added.
        int len = 8 - data.length() % 8;
        if (len < 8) {
            for (int i = 0; i < len; i++) {
                data += "&";
            }
        }

        byte[] encode = null;
        
        try {
            // getBytes uses the platform charset, which is safe for the length rule above only
            // because the padded text is all ASCII.
            encode = DESUtil.encode(DES_PASSWORD, DES_IV, data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String result;
        if (encode == null) {
            result = "";
        } else {
            // The cipher bytes are prefixed with a single byte of value 1 before Base64. NO_WRAP
            // keeps the result on one line so it can sit in a URL. If encryption fails, the result
            // is an empty string.
            byte[] encodeByte = new byte[encode.length + 1];
            encodeByte[0] = 1;
            System.arraycopy(encode, 0, encodeByte, 1, encode.length);
            result = Base64.encodeToString(encodeByte, Base64.NO_WRAP);
        }
        
        return result;
    }

    /** 获取MD5码 */
    public static String toMd5(File file) {
        String result = null;
        // Returns null for anything that is not a regular file. Any I/O or digest exception also
        // yields null, because the error is swallowed before result is set.
        if (file.isFile()) {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[1024];
                int len;
                FileInputStream in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
                byte[] b = digest.digest();
                result = toHexString(b, "");
            } catch (Exception e) {
            }
        }
        
        return result;
    }
    
    /** 返回今天（yyyy-MM-dd） */
    public static String getTodayDate() {
        // A new formatter on each call, since SimpleDateFormat instances must not be shared across
        // threads; the default locale and time zone apply.
        SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdfDay.format(new Date());
    }
    
    /** 返回今天时间的毫秒数 */
    public static long getTodayTimestamp() {
        // Midnight at the start of today in the default time zone, as epoch milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }
    
    /** 当前网络是否wifi */
    public static boolean isWifi() {
    	return AppEnv.isWifi();
    }
    
    /** 网络是否可用 */
    public static boolean isNetworkAvaiable() {
    	return AppEnv.isNetworkAvailable();
    }
    
    /** 文件是否存在 */
    public static boolean isFileExist(String fileName) {
        // Null or empty names count as missing without touching the file system.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(fileName);
        return file.exists();
    }
    
	/**
	 * 两者均为null时返回true
	 */
	public static final boolean isSameIgnoreCase(String first, String second) {
		if (first == null)
			return second == null;
		// A non-null first with a null second gives false.
		return first.equalsIgnoreCase(second);
	}
	
	public static final void removeNullFromMap(Map<?, ?> map) {
		if (isEmpty(map))
			return;
		// Removes the null key and then every entry whose value is null, so the map must support
		// removal.
		map.remove(null);
		map.values().removeAll(Collections.singleton(null));
	}
	
	/** 获取文件所在挂载点的可用大小，文件不存在时返回-1 */
	public static long getAvailableSize(File file) {
        long size = -1;
        if (file != null && file.exists()) {
            try {
                StatFs stat = new StatFs(file.getPath());
                // Both values are widened to long before multiplying, so large volumes do not
                // overflow int; any StatFs failure leaves -1.
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                size = blockSize * availableBlocks;
            } catch (Throwable e) {
            }
        }
        
        return size;
    }
	
	public static String getApkName() {
	    return AppEnv.getApkName();
	}
	
	public static boolean isSame(String value, String valueCompare) {
		if (value == null)
			return valueCompare == null;
		return value.equals(valueCompare);
	}
	
    public static String urlEncode(Object o) {
        String result = "";
        if (o == null)
            return result;
        
        // A String is used directly and other types go through toString. Null or an empty string
        // gives "", and spaces are encoded as %20.
        boolean same = o.getClass() == String.class;
        String oo = same ? (String)o : o.toString();
        if (TextUtils.isEmpty(oo))
            return result;
        
        try {
            result = URLEncoder.encode(oo, "UTF-8").replace("+", "%20");
        } catch (Throwable t) {
        }
        
        return result;
    }
    
    /** 解析getIntent().getData()中的cookie上报链接并上报 */
    public static final boolean cookiePing(Context context, Intent intent) {
        // Returns true only when the ckurl path starts its request thread. A launch from history
        // returns false and pings nothing.
        boolean bPlayVideo = false;
        TLog.d(TAG, "cookiePing");
        if(intent==null || context==null)
            return bPlayVideo;
        
        //如果是从历史记录里面启动的，不上报cookie
        if((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)!=0) {
        	TLog.d(TAG, "cookiePing from History!");
        	return bPlayVideo;
        }
        
        // The banner path runs only when there was no usable ckurl, so at most one report is sent
        // per intent.
        bPlayVideo = TadUtil.cookiePingVideo(context, intent);
        
        if(!bPlayVideo) {
            TadUtil.cookiePingBanner(context, intent);
        }
        
        return bPlayVideo;
    }
    
    /** 处理ckurl，上报成功后按vid或cid跳转 */
    private static final boolean cookiePingVideo(Context context, Intent intent) {
        boolean result = false;
        Uri data = intent.getData();
        if(data==null) {
            TLog.d(TAG, "cookiePing data is null");
            return result;
        }
        
        final String ckurl = data.getQueryParameter("ckurl");;
        TLog.d(TAG, "ckurl: " + ckurl);
        // A missing or non-http ckurl returns false, which lets cookiePing fall back to tad_ckurl.
        if (!isHttpUrl(ckurl)) {
            return result;
        }
        
        // 链接最后一个参数值不为0时设置状态
        int pos = ckurl.lastIndexOf("=");
        // Takes the text after the last '='; "...&order=3" marks the ad session finished, while
        // "...=0" or a trailing '=' does not.
        if(pos>=0 && pos<ckurl.length()-1) {
            String playOrder = ckurl.substring(pos+1);
            if(playOrder!=null && !playOrder.equals("0")) {
                AdSessionState.getInstance().setAdFinished(true);
            }
        }
        
        // Parameters and cookie handling are set up on this thread before the request thread
        // starts.
        TadUtil.initParams(context);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.GINGERBREAD) {
            CookieManagerHolder.getInstance().install();
        }
        
        // 如果上报cookie后跳转页面，将跳转页面参数算上
        final Intent jump = new Intent(intent);
        // The copy made just above keeps the original extras and flags for the later jump.
        // Clearing data and action makes a later pass over this intent find no data and do
        // nothing.
        intent.setData(null);
        intent.setAction(null);
        
        // The request runs off the calling thread. The method returns before the outcome is known,
        // so the result reports only that the ping was started.
        Thread thread = new Thread(){
            public void run(){
                TLog.d(TAG, "cookiePing run");
                HttpURLConnection urlConnection = null;
                boolean succ = false;
                // This path sends the AdUtils user data, not the encrypted map used by the banner
                // path.
                String powerInfo = AdUtils.getUserData();
                try{
                    powerInfo = URLEncoder.encode(powerInfo, "UTF-8").replace("+", "%20");
                }catch (Throwable e) {
                }
                
                try {
                    URL url = new URL(ckurl + "&data=" + powerInfo);
                    TLog.d(TAG, "url: " + url);
                    urlConnection = (HttpURLConnection)url.openConnection();
                    urlConnection.setInstanceFollowRedirects(true);
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(10000);
                    urlConnection.connect();
                    final int nStatus = urlConnection.getResponseCode();
                    TLog.d(TAG, "cookiePing response:" + nStatus);
                    // Only statuses 1 to 399 count as success; -1 for a non-HTTP reply, and any
                    // exception, leave succ false.
                    if(nStatus>0 && nStatus<400) {
                        // 请求成功(返回码为2xx、3xx)
                        succ = true;
                    }
                }
                catch (final MalformedURLException e) {
                    e.printStackTrace();
                }
                catch (final IOException e) {
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

                // data still holds the Uri captured before the intent was cleared, so its vid and
                // cid can be read here.
                if(succ && context!=null) {
                    TLog.d(TAG, "cookiePing run finish!");
                    // vid takes priority over cid. With neither present, no activity is started,
                    // even after a successful ping.
                    String video_id = data.getQueryParameter("vid");
                    TLog.d(TAG, "jump: " + data + "--" + video_id);
                    if(!TextUtils.isEmpty(video_id)) {
                        jump.setData(Uri.parse("tvoem://?action=5&video_id=" + video_id));
                        context.startActivity(jump);
                    } else {
                        String cid = data.getQueryParameter("cid");
                        if(!TextUtils.isEmpty(cid)) {
                            jump.setData(Uri.parse("tvoem://?action=1&cover_id=" + cid + "&notice=1"));
                            context.startActivity(jump);
                        }
                    }
                }
 
                // Runs whether or not the ping succeeded.
                TadConfig.getInstance().update(true);
            }
        };
        thread.start();
        // Set as soon as the thread starts, not when the request succeeds.
        result = true;
        
        return result;
    }
    
    /** 处理tad_ckurl */
    private static void cookiePingBanner(Context context, Intent intent) {
        // Repeats the checks from cookiePing, so this method also behaves correctly when called on
        // its own.
        if(intent==null || context==null)
            return;
        
        //如果是从历史记录里面启动的，不上报cookie
        if((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)!=0) {
        	TLog.d(TAG, "cookiePing from History!");
        	return;
        }
        
        Uri data = intent.getData();
        if(data==null) {
            TLog.d(TAG, "cookiePing data is null");
            return;
        }
        
        final String ckurl = data.getQueryParameter("tad_ckurl");;
        TLog.d(TAG, "tad_ckurl: " + ckurl);
        if (!isHttpUrl(ckurl)) {
            return;
        }
        
        intent.setData(null);
        intent.setAction(null);
        // Parameters are initialised from the application context; the passed context is only
        // checked for null.
        final Context applicationContext = QQLiveApplication.appContext;
        AdUtils.initParams(applicationContext);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.GINGERBREAD) {
            CookieManagerHolder.getInstance().install();
        }
        
        Thread thread = new Thread(){
            public void run(){
                TLog.d(TAG, "cookiePing run");
                HttpURLConnection urlConnection = null;
                // The encrypted device payload is URL-encoded again for use as the data parameter;
                // if encoding fails, it is sent unescaped.
                String encryptDataStr = getEncryptDataStr();
                try{
                    encryptDataStr = URLEncoder.encode(encryptDataStr, "UTF-8").replace("+", "%20");
                }catch (Throwable e) {
                }
                
                try {
                    URL url = new URL(ckurl + "&data=" + encryptDataStr);
                    TLog.d(TAG, "url: " + url);
                    urlConnection = (HttpURLConnection)url.openConnection();
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(10000);
                    urlConnection.connect();
                    final int nStatus = urlConnection.getResponseCode();
                    TLog.d(TAG, "cookiePing response:" + nStatus);
                    // Cached ad state is cleared only on a 1–399 status; network and URL errors
                    // are ignored.
                    if(nStatus>0 && nStatus<400) {
                        // 请求成功(返回码为2xx、3xx)
                        TadManager.clear();
                    }
                }
                catch (final MalformedURLException e) {
                } catch (final IOException e) {
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

                // Config and splash ads are refreshed after every attempt, successful or not.
                TadConfig.getInstance().update(true);
                TadManager.updateSplashAd(true);
            }
        };
        thread.start();
        
        return;
    }
}
