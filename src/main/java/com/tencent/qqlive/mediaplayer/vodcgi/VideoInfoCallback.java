/*
 * Handles the HTTP reply of one video-info request for a VideoInfoProcess and turns it into a
 * Message on that process's main handler. The response-handler base calls onStart, onReadStart and
 * onReadEnd to stamp the request phases, and onRetry to record the retry number; onSuccess and
 * onFailure then report timing or the exception. onSuccess sends XML and JSON bodies through
 * separate but parallel paths: a server "85" time-check error re-executes the request, and any
 * other body is parsed and posted. onFailure retries against the alternate host a bounded number
 * of times before posting an error. Retry counters and the host switch live on the shared process
 * object.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.TextHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.report.HttpReporter;
import com.tencent.qqlive.mediaplayer.utils.ErrorCodeUtil;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.Utils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds no result itself; every outcome is written back to videoInfoProcess, as counters, a
 * re-execute call or a handler message whose arg1 is the play id.
 */
class VideoInfoCallback extends TextHttpResponseHandler {
    /**
     * Wall-clock stamps of the request phases; their differences give the connect and read
     * durations reported in onSuccess.
     */
    private long mStartTime = 0L;
    private long mReadEndTime = 0L;
    private long mReadStartTime = 0L;
    /**
     * Last retry number given by the response handler; it is only reported, and retry decisions
     * use the counters on videoInfoProcess.
     */
    private int mRetry = 0;

    VideoInfoCallback(VodInfoProcess.VideoInfoProcess process, final String uri) {
        super(uri);
        this.videoInfoProcess = process;
    }

    @Override
    public void onStart() {
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onReadEnd() {
        mReadEndTime = System.currentTimeMillis();
    }

    @Override
    public void onReadStart() {
        mReadStartTime = System.currentTimeMillis();
    }

    @Override
    public void onRetry(int retryNo) {
        mRetry = retryNo;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        // Logging and duration reporting happen before the cancel check, so a cancelled request is
        // still measured.
        LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "videoinfo callback canceled: " + videoInfoProcess.mVideoInfoProcessCallBack.isCancelled() + ", reponse: " + response);

        // 上报连接和读取过程耗时及重试次数
        final int nConnectTime = (int) (mReadStartTime - mStartTime);
        // For example, start=1000, readStart=1150 and readEnd=1400 give connectTime 150 ms and
        // readTime 250 ms.
        final int nReadTime = (int) (mReadEndTime - mReadStartTime);

        LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "moduleId=" + videoInfoProcess.getModuleId() + ",connectTime=" + nConnectTime + ",readTime=" + nReadTime
                + ",Retry=" + mRetry);
        HttpReporter
                .reportDuration(TencentVideo.getApplicationContext(), videoInfoProcess.getModuleId(), videoInfoProcess.mRequestUrl
                        + videoInfoProcess.mRequestParams.toString(), nConnectTime, nReadTime, mRetry, statusCode);
        // A cancelled request stops here, so it sends no message and does not touch the retry
        // counters.
        if (videoInfoProcess.mVideoInfoProcessCallBack.isCancelled() == true) {
            return;
        }
        // Any reply that reaches this point ends the host-switch retries that onFailure counts.
        videoInfoProcess.mGetUrlCount = 0;
        // A body containing an XML declaration is handled as XML; everything else, including a
        // null body, takes the JSON branch below.
        if (response != null && response.contains("<?xml")) {
            try {
                // The 85 check runs at most three times in a row: with the counter at 0, 1 and 2
                // the request is re-executed, and a fourth consecutive 85 reply is parsed as a
                // normal result.
                if (videoInfoProcess.mErr85RetryCount < 3 && isXMLErrCode85(response) == true) {
                    videoInfoProcess.mErr85RetryCount++;
                    LogUtil.printTag("VodInfoProcess.java", 679, 20, "MediaPlayerMgr",
                            "[getvInfo] isErrCode85 time is wrong, retry :" + videoInfoProcess.mErr85RetryCount);
                    videoInfoProcess.execute();
                    return;
                }
                // Resetting here makes the three-retry limit apply per run of consecutive 85
                // replies.
                videoInfoProcess.mErr85RetryCount = 0;
                VideoInfo _info = videoInfoProcess.parseOutput(response);
                // A null parse result ends handling without posting anything.
                if (_info == null) {
                    return;
                }
                Message msg = new Message();
                msg.arg1 = videoInfoProcess.mVideoInfoProcessPlayId;
                msg.obj = _info;
                // A cgi code of 0 means success. what=2 marks a UPC request and what=1 a normal
                // one; in this XML branch the return value of processVideoInfo is not checked.
                if (_info.getCgiCode() == 0) {
                    videoInfoProcess.processVideoInfo(_info);
                    // UPC字段非空时返回UPC请求结果，否则返回正常视频信息请求结果
                    if (TextUtils.isEmpty(videoInfoProcess.mVodRequestParas.getUpc()) == false) {
                        // 返回UPC请求结果信息
                        msg.what = 2;
                    } else {
                        // 返回正常视频信息请求结果
                        msg.what = 1;
                    }
                } else {
                    // A nonzero cgi code is posted with what=0, and the parsed VideoInfo carries
                    // the server's code.
                    msg.what = 0;
                    msg.arg2 = 10006;
                }
                videoInfoProcess.mMainHandler.sendMessage(msg);
            } catch (Exception e) {
                Message msg = new Message();
                VideoInfo _info = new VideoInfo();
                int errCode = ErrorCodeUtil.getErrCodeByThrowable(e);
                _info.setCgiCode(errCode);

                msg.what = 0;
                msg.arg1 = videoInfoProcess.mVideoInfoProcessPlayId;
                msg.arg2 = 40000;
                msg.obj = _info;
                videoInfoProcess.mMainHandler.sendMessage(msg);
            }
        } else {
            try {
                // If the JSON cannot be parsed, or lacks the s, em or type keys, isErrCode85
                // throws a JSONException, which is handled by the JSONException catch below.
                if (videoInfoProcess.mErr85RetryCount < 3 && isErrCode85(response) == true) {
                    videoInfoProcess.mErr85RetryCount++;
                    LogUtil.printTag("VodInfoProcess.java", 679, 20, "MediaPlayerMgr",
                            "[getvInfo] isErrCode85 time is wrong, retry :" + videoInfoProcess.mErr85RetryCount);
                    videoInfoProcess.execute();
                    return;
                }
                videoInfoProcess.mErr85RetryCount = 0;
                VideoInfo _info = videoInfoProcess.parseOutput(response);
                if (_info == null) {
                    return;
                }
                Message msg = new Message();
                msg.arg1 = videoInfoProcess.mVideoInfoProcessPlayId;
                msg.obj = _info;
                if (_info.getCgiCode() == 0) {
                    // Unlike the XML branch, a false result from processVideoInfo ends handling
                    // here without any message.
                    if (videoInfoProcess.processVideoInfo(_info) != true) {
                        return;
                    }
                    // UPC字段非空时返回UPC请求结果，否则返回正常视频信息请求结果
                    if (TextUtils.isEmpty(videoInfoProcess.mVodRequestParas.getUpc()) == false) {
                        // 返回UPC请求结果信息
                        msg.what = 2;
                    } else {
                        // 返回正常视频信息请求结果
                        msg.what = 1;
                    }
                } else {
                    msg.what = 0;
                    msg.arg2 = 10006;
                }
                videoInfoProcess.mMainHandler.sendMessage(msg);
            } catch (JSONException e) {
                Message msg = new Message();
                VideoInfo _info = new VideoInfo();
                int errCode = ErrorCodeUtil.getErrCodeByThrowable(e);
                _info.setCgiCode(errCode);

                msg.what = 0;
                msg.arg1 = videoInfoProcess.mVideoInfoProcessPlayId;
                msg.arg2 = 10008;
                msg.obj = _info;
                videoInfoProcess.mMainHandler.sendMessage(msg);
            } catch (Exception e) {
                Message msg = new Message();
                VideoInfo _info = new VideoInfo();
                int errCode = ErrorCodeUtil.getErrCodeByThrowable(e);
                _info.setCgiCode(errCode);

                msg.what = 0;
                msg.arg1 = videoInfoProcess.mVideoInfoProcessPlayId;
                msg.arg2 = 40000;
                msg.obj = _info;
                videoInfoProcess.mMainHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "videoinfo callback canceled: " + videoInfoProcess.mVideoInfoProcessCallBack.isCancelled());
        // Report
        LogUtil.printTag("VodInfoProcess.java", 0, 20, "MediaPlayerMgr",
                "getModuleId=" + videoInfoProcess.getModuleId());
        // The exception is reported even when the request was cancelled.
        HttpReporter.reportException(videoInfoProcess.getModuleId(), videoInfoProcess.mRequestUrl + videoInfoProcess.mRequestParams.toString(), throwable, true);
        if (videoInfoProcess.mVideoInfoProcessCallBack.isCancelled() == true) {
            return;
        }
        LogUtil.printTag("VodInfoProcess.java", 679, 20, "MediaPlayerMgr",
                "[getvInfo]return = statusCode" + statusCode + "; responseString " + responseString + "; throwable"
                        + (throwable != null ? throwable.toString() : ""));
        // A transport failure breaks any run of 85 retries, so the next 85 reply gets a fresh
        // count of three.
        videoInfoProcess.mErr85RetryCount = 0;
        // With mGetUrlCount starting from 0, failures at counts 0, 1 and 2 each flip the host and
        // retry. The fourth consecutive failure, at count 3, posts an error with what=0 and
        // arg2=10001.
        if (videoInfoProcess.mGetUrlCount > 2) {
            int errCode = ErrorCodeUtil.getErrCodeByThrowable(throwable);
            // The error message is empty when no throwable was supplied.
            String errMsg = throwable != null ? throwable.toString() : "";
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setCgiCode(errCode);
            videoInfo.setErrMsg(errMsg);
            Message msg = new Message();
            msg.obj = videoInfo;
            msg.what = 0;
            msg.arg1 = videoInfoProcess.mVideoInfoProcessPlayId;
            msg.arg2 = 10001;
            videoInfoProcess.mMainHandler.sendMessage(msg);
        } else {
            // Flipping mUseBkurl before execute makes the retries alternate between the primary
            // and backup URL.
            videoInfoProcess.mUseBkurl = !videoInfoProcess.mUseBkurl;
            LogUtil.printTag("VodInfoProcess.java", 0, 20, "MediaPlayerMgr", " change host, retry " + videoInfoProcess.mGetUrlCount);
            videoInfoProcess.mGetUrlCount++;
            videoInfoProcess.execute();
        }
    }

    /**
     * The process object that owns the request state, the counters and the handler; this callback
     * reads and writes its fields directly.
     */
    final VodInfoProcess.VideoInfoProcess videoInfoProcess;

    /**
     * 检查服务器返回的JSON是否为85错误（时间校验失败），是则记录服务器时间和随机串
     */
    private boolean isErrCode85(String content) throws JSONException {
        // The body is escaped with HttpUtils before parsing. An 85 error requires s equal to "f",
        // em equal to 85 and type equal to -3, and the getString and getInt lookups throw if any
        // of these keys is missing. On a match, the server's curTime and rand (when present) are
        // stored in static PreFetchedParams fields, together with the elapsedRealtime at which
        // they were captured.
        boolean isErr85 = false;
        String response = HttpUtils.escapeQZOutputJson(content);
        JSONObject object = new JSONObject(response);
        if ("f".equals(object.getString("s")) && object.getInt("em") == 85 && object.getInt("type") == -3) {
            if (object.has("curTime")) {
                MediaPlayerConfig.PreFetchedParams.sServerTime = object.getInt("curTime");
            }
            if (object.has("rand")) {
                MediaPlayerConfig.PreFetchedParams.sRandKey = object.getString("rand");
            }
            MediaPlayerConfig.PreFetchedParams.sElapsedRealTime = SystemClock.elapsedRealtime();
            isErr85 = true;
        }
        return isErr85;
    }

    /**
     * 检查服务器返回的XML是否为85错误（时间校验失败），是则记录服务器时间和随机串
     */
    private boolean isXMLErrCode85(String content) throws IOException, ParserConfigurationException, SAXException {
        // This is the XML counterpart of isErrCode85 and stores the same static fields. The first
        // s element must exist and have a child; otherwise item(0) or getFirstChild yields null
        // and the resulting exception reaches the caller's generic catch.
        boolean isErr85 = false;
        String response = HttpUtils.escapeQZOutputJson(content);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Forbidding DOCTYPE declarations prevents DTDs and entity definitions in the response
            // from being processed.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // 解析器不支持该特性时，至少不展开实体引用
            factory.setExpandEntityReferences(false);
        }
        Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(response)));

        // em and type are only read when both elements exist. Their text is converted with
        // Utils.optInt, with 0 passed as the fallback, so non-numeric text cannot match 85 or -3.
        if ("f".equals(doc.getElementsByTagName("s").item(0).getFirstChild().getNodeValue())) {
            NodeList emNodeList = doc.getElementsByTagName("em");
            NodeList typeNodeList = doc.getElementsByTagName("type");
            if (emNodeList.getLength() > 0 && typeNodeList.getLength() > 0) {
                int errCode = Utils.optInt(emNodeList.item(0).getFirstChild().getNodeValue(), 0);
                int type = Utils.optInt(typeNodeList.item(0).getFirstChild().getNodeValue(), 0);
                if (errCode == 85 && type == -3) {
                    NodeList servertime = doc.getElementsByTagName("curTime");
                    if (servertime != null && servertime.getLength() > 0) {
                        // curTime and rand are read only from the first matching element, and each
                        // must have a text child.
                        MediaPlayerConfig.PreFetchedParams.sServerTime = Utils.optInt(servertime.item(0).getFirstChild().getNodeValue(), 0);
                    }
                    NodeList random = doc.getElementsByTagName("rand");
                    if (random != null && random.getLength() > 0) {
                        MediaPlayerConfig.PreFetchedParams.sRandKey = random.item(0).getFirstChild().getNodeValue();
                    }
                    // The elapsedRealtime stamp is taken on every 85 match, whether or not curTime
                    // or rand was present.
                    MediaPlayerConfig.PreFetchedParams.sElapsedRealTime = SystemClock.elapsedRealtime();
                    isErr85 = true;
                }
            }
        }
        return isErr85;
    }
}
