/*
 * Sends statistics data to the server and fetches data back over plain HTTP using the Apache HTTP
 * client. postData picks an endpoint from a table keyed first by Environment2.mode (0 to 3) and
 * then by upload type (0 to 6), gzips the body and POSTs it. getData performs a GET on a given
 * URL. Both build a fresh client with createHttpClient, read the reply with readEntityBytes,
 * decode it as UTF-8 and shut the connection manager down afterwards. Failures give null, and
 * callers judge success from the reply text.
 */
package com.oppo.statistics.upload2;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.config.Environment2;
import com.oppo.stats.GzipUtil;
import com.oppo.stats.Logger;
import com.oppo.stats.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 上传数据
 * 
 */
public final class HttpUploader {
    /**
     * 上传记录到服务器
     * 
     * @param type
     *            记录类型
     * @param body
     *            数据体
     * @return 服务器响应
     */
    public static String postData(Context context, int type, String body) {
        // Returns the server's reply text, or null when no endpoint matches, the body is empty, or
        // the request or read fails. The HTTP status code is not examined, so the body of any
        // reply is returned.
        Logger.debug("StatisticsSdk", "excuteHttpPost start.");
        String url = null;
        // 按运行环境选择上传地址
        switch (Environment2.mode) {
        case 0:
            switch (type) {
            case 0:
                url = "http://upload.stat.example:10086/StatisticsSvr/service/AppLog";
                break;
            case 1:
                url = "http://upload.stat.example:10018/statistics/ClientPageVisit";
                break;
            case 2:
                url = "http://upload.stat.example:10016/statistics/Exception";
                break;
            case 3:
                url = "http://upload.stat.example:10018/statistics/ClientStartUpload";
                break;
            case 4:
                url = "http://upload.stat.example:10018/statistics/UserActionUpload";
                break;
            case 5:
                url = "http://config.stat.example:10014/GetSDKConfig";
                break;
            case 6:
                url = "http://download.stat.example/stat/download";
                break;
            default:
                url = null;
            }
            break;
        case 1:
            switch (type) {
            case 0:
                url = "http://datacenter.example:10087/StatisticsSvr/service/AppLog";
                break;
            case 1:
                url = "http://datacenter.example:10032/statistics/ClientPageVisit";
                break;
            case 2:
                url = "http://datacenter.example:10016/statistics/Exception";
                break;
            case 3:
                url = "http://datacenter.example:10032/statistics/ClientStartUpload";
                break;
            case 4:
                url = "http://datacenter.example:10032/statistics/UserActionUpload";
                break;
            case 5:
                url = "http://datacenter.example:10014/GetSDKConfig";
                break;
            case 6:
                url = "http://datacenter.example:9080/stat/download";
                break;
            default:
                url = null;
            }
            break;
        case 2:
            switch (type) {
            case 0:
                url = "http://datacenter.example:10086/StatisticsSvr/service/AppLog";
                break;
            case 1:
                url = "http://datacenter.example:7806/statistics/ClientPageVisit";
                break;
            case 2:
                url = "http://datacenter.example:8806/statistics/Exception";
                break;
            case 3:
                url = "http://datacenter.example:7806/statistics/ClientStartUpload";
                break;
            case 4:
                url = "http://datacenter.example:7806/statistics/UserActionUpload";
                break;
            case 5:
                url = "http://datacenter.example:10011/GetSDKConfig";
                break;
            case 6:
                url = "http://datacenter.example:9080/stat/download";
                break;
            default:
                url = null;
            }
            break;
        case 3:
            switch (type) {
            case 0:
                url = "http://203.0.113.10:10086/StatisticsSvr/service/AppLog";
                break;
            case 1:
                url = "http://datacenter.example:7806/statistics/ClientPageVisit";
                break;
            case 2:
                url = "http://datacenter.example:8806/statistics/Exception";
                break;
            case 3:
                url = "http://datacenter.example:7806/statistics/ClientStartUpload";
                break;
            case 4:
                url = "http://datacenter.example:7806/statistics/UserActionUpload";
                break;
            case 5:
                url = "http://datacenter.example:10011/GetSDKConfig";
                break;
            case 6:
                url = "http://datacenter.example:9080/stat/download";
                break;
            default:
                url = null;
            }
            break;
        default:
            break;
        }

        String response = null;
        // A null URL from an unknown mode or type, or an empty body, ends the call here with null
        // before any request is made.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(body)) {
            return response;
        }
        // A new client is created for each call and shut down in the finally block, so no
        // connection outlives the call.
        HttpClient httpClient = createHttpClient(context);
        Logger.info("StatisticsSdk", "Url: " + url);
        Logger.info("StatisticsSdk", "send: " + body);
        HttpPost httpPost = new HttpPost(url);
        try {
            // The body is gzip-compressed by GzipUtil and marked with gzip content encoding so it
            // can be inflated on receipt. The content type declares UTF-8 JSON text.
            ByteArrayEntity dataEntity = new ByteArrayEntity(GzipUtil.compress(body));
            dataEntity.setContentEncoding("gzip");
            dataEntity.setContentType("text/json; charset=UTF-8");
            httpPost.setEntity(dataEntity);
            HttpResponse resp = httpClient.execute(httpPost);
            if (resp == null) {
                return response;
            }
            HttpEntity respEntity = resp.getEntity();
            if (respEntity == null) {
                return response;
            }
            // readEntityBytes returns whatever was read before a stream error, so a cut-off reply
            // can reach the caller as a shorter string.
            byte[] bres = readEntityBytes(respEntity);
            if (bres == null) {
                return response;
            }
            response = new String(bres, "UTF-8");
            Logger.info("StatisticsSdk", "response is " + response);
            return response;
        } catch (Exception e) {
            // Any exception from compression, execution or decoding is logged here. The method
            // then runs the finally block and returns null.
            Logger.error("StatisticsSdk", e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        Logger.debug("StatisticsSdk", "executeHttpPost finish.");
        return null;
    }

    /**
     * 从服务器获取数据
     * 
     * @param url
     *            请求url地址
     * @return 服务器响应
     */
    public static String getData(Context context, String url) {
        // Returns the reply body decoded as UTF-8, or null when the URL is empty or the request
        // fails. Like postData, it does not check the HTTP status.
        Logger.debug("StatisticsSdk", "executeHttpGet start.");
        Logger.info("StatisticsSdk", "executeHttpGet url is " + url);
        String response = null;
        if (TextUtils.isEmpty(url)) {
            return response;
        }
        HttpClient httpClient = createHttpClient(context);
        try {
            HttpGet httpget = new HttpGet(url);
            HttpResponse resp = httpClient.execute(httpget);
            if (resp == null) {
                return response;
            }
            HttpEntity respEntity = resp.getEntity();
            if (respEntity == null) {
                return response;
            }
            byte[] bres = readEntityBytes(respEntity);
            if (bres == null) {
                return response;
            }
            response = new String(bres, "UTF-8");
            Logger.info("StatisticsSdk", "response is " + response);
            return response;
        } catch (Exception e) {
            Logger.error("StatisticsSdk", e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        Logger.debug("StatisticsSdk", "executeHttpGet finish.");
        return null;
    }

    /**
     * 生成http客户端,处理wap接入
     * 
     * @return 客户端
     */
    private static DefaultHttpClient createHttpClient(Context context) {
        // Only the http scheme is registered, with default port 80, so this client executes only
        // http URLs. A URL that names its own port still connects to that port.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry
                .register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        HttpParams params = new BasicHttpParams();
        // When NetworkUtil reports one of the three listed network types, every request is routed
        // through a fixed proxy host on port 80. Other types connect directly.
        String networkType = NetworkUtil.getNetworkType(context);
        if (networkType.equals("CMWAP") || networkType.equals("3GWAP")
                || networkType.equals("UNIWAP")) {
            HttpHost proxyHost = new HttpHost("10.0.0.172", 80);
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
        }
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // Expect-continue is turned off, so the POST body is sent at once instead of waiting for
        // an interim 100 reply.
        HttpProtocolParams.setUseExpectContinue(params, false);
        // The connect timeout and the socket read timeout are both 50000 ms, so a single request
        // can block for about 50 seconds at each stage.
        HttpConnectionParams.setConnectionTimeout(params, 50000);
        HttpConnectionParams.setSoTimeout(params, 50000);
        // The returned client owns this connection manager, and callers release it through
        // getConnectionManager().shutdown().
        ClientConnectionManager mgr = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        return new DefaultHttpClient(mgr, params);
    }

    /**
     * 读取HttpEntity的字节
     * 
     * @param entity
     *            HttpEntity拿到的数据流
     * @return 字节数组,读取出错时为已读到的部分
     */
    private static byte[] readEntityBytes(HttpEntity entity) {
        // Copies the entity stream into memory in 1024-byte chunks until read returns -1.
        InputStream in = null;
        ByteArrayOutputStream baos = null;
        try {
            byte[] buf = new byte[1024];
            baos = new ByteArrayOutputStream();
            in = entity.getContent();
            while (true) {
                int count = in.read(buf);
                if (count == -1) {
                    break;
                }
                baos.write(buf, 0, count);
                baos.flush();
            }
        } catch (Exception e) {
            // On a read error the loop stops and the error is logged. The bytes gathered so far
            // are still returned, because baos is created before the stream is opened.
            Logger.error("StatisticsSdk", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception closeException) {
                Logger.error("StatisticsSdk", closeException);
            }
        }
        // Closing a ByteArrayOutputStream does not clear it, so toByteArray still returns the
        // collected data.
        return baos.toByteArray();
    }
}
