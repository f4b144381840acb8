package com.tencent.qqlive.mediaplayer.vodcgi;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.http.TextHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.ErrorCodeUtil;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 * Posts one media key request, switching between the main and backup hosts on failure, and reports
 * to mMainHandler.
 */
class VodInfoProcess$MediaKeyProcessor
{
  final VodInfoProcess mVodInfoProcess;
  private VideoInfo mVideoInfo;
  boolean mUseBkurl;
  int mMediaKeyProcessorPlayId;
  int mGetUrlCount;
  Handler mMainHandler;
  VideoInfoCallBack mMediaKeyProcessorCallBack;

  private AsyncHttpResponseHandler mMediaKeyResponseHandler = new TextHttpResponseHandler("UTF-8")
  {
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
      LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "MediaKey callback canceled: " + mMediaKeyProcessorCallBack.isCancelled());
      // A cancelled callback gets no message at all.
      if(mMediaKeyProcessorCallBack.isCancelled())
      {
        return;
      }
      LogUtil.printTag("VodInfoProcess.java", 679, 20, "MediaPlayerMgr", "[getvkey]return = " + "statusCode" + statusCode + "; responseString " + responseString + "; throwable" + (throwable != null ? throwable.toString() : ""));
      // The count starts at 0 and is tested before it is incremented, so up to three retries
      // follow the first request. The hosts go main, backup, main, backup; after that, failure is
      // reported with arg2 10001.
      if(mGetUrlCount <= 2)
      {
        // retry with the other host
        mUseBkurl = (!mUseBkurl);
        LogUtil.printTag("VodInfoProcess.java", 0, 20, "MediaPlayerMgr", " change host, retry");
        mGetUrlCount = (1 + mGetUrlCount);
        VodInfoProcess$MediaKeyProcessor.this.execute();
        return;
      }
      int errCode = ErrorCodeUtil.getErrCodeByThrowable(throwable);
      String errMsg = throwable != null ? throwable.toString() : "";
      VideoInfo videoInfo = new VideoInfo();
      videoInfo.setCgiCode(errCode);
      videoInfo.setErrMsg(errMsg);
      Message message = new Message();
      message.obj = videoInfo;
      message.what = 0;
      message.arg1 = mMediaKeyProcessorPlayId;
      message.arg2 = 10001;
      mMainHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString)
    {
      LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "MediaKey callback canceled: " + mMediaKeyProcessorCallBack.isCancelled());
      if(mMediaKeyProcessorCallBack.isCancelled())
      {
        return;
      }
      try
      {
        LogUtil.printTag("VodInfoProcess.java", 679, 40, "MediaPlayerMgr", "[getvkey]return = " + responseString);
        // Success resets the retry count.
        mGetUrlCount = 0;
        VideoInfo videoInfo = parseOutput(responseString);
        if(videoInfo != null)
        {
          Message message = new Message();
          message.arg1 = mMediaKeyProcessorPlayId;
          message.obj = videoInfo;
          // Cgi code 0 means success; any other code reports failure 10006 with the same
          // VideoInfo.
          if(videoInfo.getCgiCode() == 0)
          {
            message.what = 1;
          }
          else
          {
            message.what = 0;
            message.arg2 = 10006;
          }
          mMainHandler.sendMessage(message);
        }
      }
      catch(JSONException jsonException)
      {
        Message message = new Message();
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setCgiCode(ErrorCodeUtil.getErrCodeByThrowable(jsonException));
        message.what = 0;
        message.arg1 = mMediaKeyProcessorPlayId;
        message.arg2 = 10008;
        message.obj = videoInfo;
        mMainHandler.sendMessage(message);
      }
      catch(Exception exception)
      {
        Message message = new Message();
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setCgiCode(ErrorCodeUtil.getErrCodeByThrowable(exception));
        message.what = 0;
        message.arg1 = mMediaKeyProcessorPlayId;
        message.arg2 = 40000;
        message.obj = videoInfo;
        mMainHandler.sendMessage(message);
      }
    }
  };


  /**
   * Replaces the params stored on the owning VodInfoProcess, which getQueryParams and getHeaders
   * read.
   */
  protected VodInfoProcess$MediaKeyProcessor(VodInfoProcess process, int playId, Handler handler, VodRequestParas vodRequestParas, VideoInfo videoInfo, VideoInfoCallBack mediaKeyProcessorCallBack)
  {
    mVodInfoProcess = process;
	  mUseBkurl = false;
      mMediaKeyProcessorPlayId = 0;
      mGetUrlCount = 0;
    mMediaKeyProcessorPlayId = playId;
    process.mVodRequestParas = vodRequestParas;
    mUseBkurl = false;
    mVideoInfo = videoInfo;
    mMainHandler = handler;
    mGetUrlCount = 0;
    mMediaKeyProcessorCallBack = mediaKeyProcessorCallBack;
  }

  protected String getRequestUrl()
  {
	  String str;
	  if (mUseBkurl)
		  str = ConfigUrl.vkey_cgi_host_bk;
	  else
		  str = ConfigUrl.vkey_cgi_host;
	  return str;
  }

  protected RequestParams getQueryParams()
  {
    // Starts from the extra params map and then adds the fixed keys.
    RequestParams params = new RequestParams(mVodInfoProcess.mVodRequestParas.getExtraParamsMap());
    params.put("vid", mVideoInfo.getVid());
    params.put("filename", mVideoInfo.getFileName());
    params.put("format", String.valueOf(mVideoInfo.findMatchedFormatId(mVideoInfo.getSelectedFormat())));
    params.put("vt", String.valueOf(mVideoInfo.getFirstCdnId()));
    params.put("otype", "json");
    params.put("platform", PlayerStrategy.getPlatform());
    params.put("uin", mVodInfoProcess.mVodRequestParas.getUin());
    // randnum and cKey are rebuilt on every call, so each retry sends fresh values.
    params.put("randnum", String.valueOf(Math.random()));
    params.put("guid", TencentVideo.getStaGuid());
    params.put("linkver", "1");
    // with a upc, the paths, spips and ports of the refer urls are sent joined by '|'
    if (!TextUtils.isEmpty(mVodInfoProcess.mVodRequestParas.getUpc())) {
	    String tempPath = "";
	    String tempSpip = "";
	    String tempSpport = "";
	    // Each value gets a leading '|'; two refer URLs give "|p1|p2".
	    for (int i = 0; i < mVideoInfo.getUrlList().size(); ++i) {
	      VideoInfo.ReferUrl refurl = (VideoInfo.ReferUrl) mVideoInfo.getUrlList().get(i);
	      tempPath += "|" + refurl.getPath();
	      tempSpport += "|" + refurl.getSpPort();
	      tempSpip += "|" + refurl.getSpip();
	    }
	    params.put("path", tempPath);
	    params.put("spip", tempSpip);
	    params.put("spport", tempSpport);
	    params.put("unicom", mVodInfoProcess.mVodRequestParas.getUpc());
	}

	// encrypt_ver 65 sends "4.1"; any other value sends "5.1".
	String encryptVer = 65 == MediaPlayerConfig.PlayerConfig.encrypt_ver ? "4.1" : "5.1";
    params.put("appVer", PlayerStrategy.getPlayerVersion());
    params.put("encryptVer", encryptVer);
    params.put("cKey", VodInfoProcess.genCkey(mVodInfoProcess.mVodRequestParas));

    return params;
  }

  protected VideoInfo parseOutput(String vodMediaKeyString)
    throws JSONException
  {
    // The response is passed through HttpUtils.escapeQZOutputJson before parsing.
    VodInfoProcess$MediaKey mediaKey = VodInfoProcess.parserMediaKey(HttpUtils.escapeQZOutputJson(vodMediaKeyString));
	VideoInfo videoInfo;
	// Both branches update and return the same mVideoInfo instance.
	if (mediaKey.getErr() != 0) {
	  mVideoInfo.setCgiCode(mediaKey.getErr());
	  mVideoInfo.setErrMsg(mediaKey.getErrMsg());
	  videoInfo = mVideoInfo;
	} else {
	  // Only the first URL is used; an empty list throws here.
	  mVideoInfo.setPlayUrl(((String) mediaKey.getUrlList().get(0)).toString());
	  videoInfo = mVideoInfo;
	}
    return videoInfo;
  }

  /**
   * Also the retry path: the host and params are recomputed on each call, so a flipped mUseBkurl
   * takes effect.
   */
  protected void execute()
  {
    String url = getRequestUrl();
    RequestParams requestParams = getQueryParams();
    LogUtil.printTag("VodInfoProcess.java", 522, 40, "MediaPlayerMgr", "[getvkey] getRequestUrl = " + url);
    LogUtil.printTag("VodInfoProcess.java", 522, 40, "MediaPlayerMgr", "[getvkey] getQueryParams = " + requestParams.toString());
    HttpUtils.post(TencentVideo.getApplicationContext(), url, getHeaders(), requestParams, null, mMediaKeyResponseHandler);
  }

  private Header[] getHeaders() {
	  Header[] headerArray;
	  // The Cookie header is sent only with a non-empty login cookie; User-Agent is always sent.
	  if ((mVodInfoProcess.mVodRequestParas != null) && (!TextUtils.isEmpty(mVodInfoProcess.mVodRequestParas.getLoginCookie())))
	  {
		LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "cookie is not empty");
		headerArray = new Header[] { new BasicHeader("Cookie", mVodInfoProcess.mVodRequestParas.getLoginCookie()), new BasicHeader("User-Agent", "qqlive") };
	  } else {
		LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "cookie is empty");
		headerArray = new Header[] { new BasicHeader("User-Agent", "qqlive") };
	  }
	  return headerArray;
  }

}
